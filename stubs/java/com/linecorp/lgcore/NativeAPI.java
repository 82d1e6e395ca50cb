package com.linecorp.lgcore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in marker of the LGCore methods that the Unity plug-in may call by name (through
 * NativeSDKCaller).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NativeAPI {
}
