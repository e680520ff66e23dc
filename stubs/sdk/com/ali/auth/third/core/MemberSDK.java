// Stand-in for the Taobao sign-in SDK's entry point (a sign-in service that can't be had here).
package com.ali.auth.third.core;

import android.content.Context;

import com.ali.auth.third.login.LoginService;

public class MemberSDK {
    private static final LoginService LOGIN_SERVICE = new LoginService();
    /**
     * Nothing to set up in this stand-in.
     */
    public static void init(Context appContext) {
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(LOGIN_SERVICE);
    }
}
