/*
 * Holds the SDK version string as a public constant for other code to read.
 */
package com.talsaren.android.sdkinfo;

public class TalsaRenVersion {

    /**
     * SDK version
     * SDK版本号，修改版本号时，修改这里就行了
     * */
    public static final String SDK_VERSION = "3.12.17";
}
