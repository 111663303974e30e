/*
 * Thin request wrappers for logging in and out: each method hands EntityHeader.post an action
 * name, a request code and the handler, then its parameters as alternating key and value strings.
 */
package com.app.jingyingba.entity;

import android.os.Handler;

import com.app.jingyingba.activity.Activity_Main_new;

/**
 * 登录与退出接口
 */
public class Entity_Login {
    public static final int LOGIN = 1;

    public void login(String phone, String password, String imei, String rid, Handler handler) {
        EntityHeader.post("login", LOGIN, handler, "phone", phone, "password", password, "imei", imei, "rid", rid);
    }

    public void logout(String imei, String token, Handler handler) {
        // Logout uses Activity_Main_new.EXITLOGIN as its code instead of a constant here;
        // Fragment_My passes this handler and forwards a non-null reply to the main screen under
        // that same code.
        EntityHeader.post("logout", Activity_Main_new.EXITLOGIN, handler, "imei", imei, "token", token);
    }
}
