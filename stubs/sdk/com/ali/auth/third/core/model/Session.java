// Stand-in for the Taobao sign-in SDK's session (a sign-in service that can't be had here).
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
}
