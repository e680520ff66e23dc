// Stand-in for the Taobao auth dialog's callback (a sign-in service that can't be had here).
package com.randy.alibcextend.auth;

public interface AuthCallback {
    void onError(String code, String msg);

    void onSuccess(String openId, String accessToken);
}
