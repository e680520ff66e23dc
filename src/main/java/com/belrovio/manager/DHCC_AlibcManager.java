/*
 * Thin wrapper over MemberSDK: one-time initialisation, sign-in through LoginService.auth, and
 * sign-out. Sign-in results are passed on as a bare success or failure. getInstance builds a new
 * wrapper on every call, but the initialised flag is static, so MemberSDK.init runs at most once
 * per process however many wrappers exist.
 */
package com.belrovio.manager;

import android.content.Context;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;

public class DHCC_AlibcManager {
    private static boolean initialized;

    private final Context context;

    private DHCC_AlibcManager(Context context) {
        this.context = context;
    }

    public static DHCC_AlibcManager getInstance(Context context) {
        return new DHCC_AlibcManager(context);
    }

    public interface OnResultListener {
        void onResult();
    }

    public interface OnLoginCallback {
        void onFailure();

        void onSuccess();
    }

    /**
     * 初始化阿里百川SDK (once)
     */
    public void initAliBaiChuan(OnResultListener listener) {
        if (!initialized) {
            // Passing the application context means an Activity given to getInstance is never
            // handed to the SDK.
            MemberSDK.init(context.getApplicationContext());
            initialized = true;
        }
        // The listener fires synchronously every time, including repeat calls where init is
        // skipped.
        listener.onResult();
    }

    /**
     * 淘宝登录
     */
    public void login(OnLoginCallback callback) {
        MemberSDK.getService(LoginService.class).auth(new LoginService.LoginCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The SDK's code and message are dropped, so callers only learn that sign-in
                // failed.
                callback.onFailure();
            }
        });
    }

    /**
     * 淘宝退出登录
     */
    public void logout() {
        MemberSDK.getService(LoginService.class).logout();
    }
}
