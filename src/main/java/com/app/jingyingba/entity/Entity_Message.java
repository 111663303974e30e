/*
 * Builds the paged message and news list requests; both send identical parameters and differ only
 * in action name and request code, so a handler can tell the replies apart.
 */
package com.app.jingyingba.entity;

import android.os.Handler;

/**
 * 消息与资讯列表接口
 */
public class Entity_Message {
    public static final int MSG_LIST = 21;
    public static final int NEWS_LIST = 22;

    public void msgList(String token, String imei, String role, int index, int count, String institutions_id, Handler handler) {
        // Index and count go out as decimal strings; Fragment_Increment passes a 1-based index, so
        // the first page of 10 is index "1", count "10".
        EntityHeader.post("msgList", MSG_LIST, handler, "token", token, "imei", imei, "role", role,
                "index", String.valueOf(index), "count", String.valueOf(count), "institutions_id", institutions_id);
    }

    public void newsList(String token, String imei, String role, int index, int count, String institutions_id, Handler handler) {
        EntityHeader.post("newsList", NEWS_LIST, handler, "token", token, "imei", imei, "role", role,
                "index", String.valueOf(index), "count", String.valueOf(count), "institutions_id", institutions_id);
    }
}
