/*
 * Mutable static settings read across the app; the tests overwrite BASE_URL for each server and
 * reset taobaoBeianChecked.
 */
package com.belrovio.config;

public class DHCC_CommonConstants {
    /**
     * The Taobao SDK is initialised on first use.
     */
    public static boolean initAlibcOnFirstUse = true;
    /**
     * Taobao filing passed.
     */
    public static boolean taobaoBeianChecked;
    /**
     * The app's server.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";
}
