/*
 * Process-wide device identifiers, held in mutable static fields; androidId keeps its initial
 * value until DHCC_App.onCreate runs.
 */
package com.belrovio;

public class DHCC_CommonConstant {
    /**
     * OAID; stays empty, as no OAID provider is here.
     */
    public static String oaid = "";
    /**
     * ANDROID_ID, set by DHCC_App.
     */
    public static String androidId = "";
}
