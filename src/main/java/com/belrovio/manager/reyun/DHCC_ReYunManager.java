/*
 * Singleton event logger: every call of logBeianEvent writes the same info line, tagged with the
 * class name, carrying no details of the filing.
 */
package com.belrovio.manager.reyun;

import android.util.Log;

/**
 * Event log; no ReYun SDK here, so events go to android.util.Log.
 */
public class DHCC_ReYunManager {
    private static final DHCC_ReYunManager INSTANCE = new DHCC_ReYunManager();

    public static DHCC_ReYunManager getInstance() {
        return INSTANCE;
    }

    /**
     * 备案事件
     */
    public void logBeianEvent() {
        Log.i("DHCC_ReYunManager", "beian");
    }
}
