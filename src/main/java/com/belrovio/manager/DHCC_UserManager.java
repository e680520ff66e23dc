/*
 * Process-wide singleton holding one DHCC_UserEntity in memory; nothing is saved, so a bound
 * number lasts only as long as the process.
 */
package com.belrovio.manager;

import com.belrovio.entity.DHCC_UserEntity;

public class DHCC_UserManager {
    private static final DHCC_UserManager INSTANCE = new DHCC_UserManager();

    private final DHCC_UserEntity user = new DHCC_UserEntity();

    public static DHCC_UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * The current user, never null.
     */
    public DHCC_UserEntity getUserInfo() {
        return user;
    }
}
