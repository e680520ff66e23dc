// Stand-in for the Taobao auth dialog (a sign-in service that can't be had here): allow gives a
// new openId and token, cancel gives an error.
package com.randy.alibcextend.auth;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.UUID;

public class TopAuth {

    public static void showAuthDialog(Activity activity, int icon, String appName, String appKey, AuthCallback callback) {
        new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(appName)
                .setMessage(appName + " 申请使用你的淘宝账号授权")
                .setCancelable(false)
                .setPositiveButton("允许", (dialog, which) ->
                        callback.onSuccess(UUID.randomUUID().toString(), UUID.randomUUID().toString()))
                .setNegativeButton("取消", (dialog, which) -> callback.onError("CANCEL", "取消授权"))
                .show();
    }
}
