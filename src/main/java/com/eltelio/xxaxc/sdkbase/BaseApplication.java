package com.eltelio.xxaxc.sdkbase;

import android.app.Application;

/**
 * Adds nothing to Application as shown.
 */
public class BaseApplication extends Application {

}
