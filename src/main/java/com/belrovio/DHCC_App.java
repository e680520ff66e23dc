/*
 * Keeps the Application as a static context and reads the device's ANDROID_ID into
 * DHCC_CommonConstant, so neither is set until onCreate has run.
 */
package com.belrovio;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

public class DHCC_App extends Application {
    /**
     * The app context, for static calls that are given none.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        DHCC_CommonConstant.androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
