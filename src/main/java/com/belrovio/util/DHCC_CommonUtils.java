/*
 * Reads the app's display label from its ApplicationInfo. loadLabel resolves a label resource and
 * falls back to the package name when no label is set.
 */
package com.belrovio.util;

import android.content.Context;

public class DHCC_CommonUtils {

    /**
     * The app's label.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
