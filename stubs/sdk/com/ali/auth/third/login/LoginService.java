// Stand-in for the Taobao sign-in SDK's login service: signing in always succeeds and fills the
// session; signing out clears it.
package com.ali.auth.third.login;

import com.ali.auth.third.core.model.Session;

public class LoginService {
    private Session session;

    public interface LoginCallback {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    public Session getSession() {
        return session;
    }

    public void auth(LoginCallback callback) {
        session = new Session();
        session.nick = "taobao_user";
        session.avatarUrl = "";
        callback.onSuccess();
    }

    public void logout() {
        session = null;
    }
}
