/*
 * Tells whether an app is installed by asking PackageManager for its package info. The enum pins
 * the package names that can be checked, so only those apps can be asked about.
 */
package com.belrovio.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DHCC_AppCheckUtils {

    public enum PackNameValue {
        PDD("com.xunmeng.pinduoduo"),
        Vipshop("com.achievo.vipshop");

        public final String packageName;

        PackNameValue(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Whether the app is installed.
     */
    public static boolean b(Context context, PackNameValue packNameValue) {
        try {
            // Flags 0 asks for no extra info; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packNameValue.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
