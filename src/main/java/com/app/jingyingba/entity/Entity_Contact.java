/*
 * Builds the three address-book requests. Each one passes its path, a message code and its
 * name/value pairs to EntityHeader.post, and the reply comes back to the given handler with that
 * code as what.
 */
package com.app.jingyingba.entity;

import android.os.Handler;

/**
 * 通讯录接口
 */
public class Entity_Contact {
    /**
     * Only this code has a name; contacts uses 17 and contactSearch uses 65, so a handler shared
     * by several requests can tell the replies apart by what.
     */
    public static final int CONTACT_LIST = 18;

    public void contacts(String imei, String token, String institutions_id, String role, Handler handler) {
        EntityHeader.post("contacts", 17, handler, "imei", imei, "token", token,
                "institutions_id", institutions_id, "role", role);
    }

    public void contactSearch(String imei, String token, String institutions_id, String role, String keyword, Handler handler) {
        EntityHeader.post("contactSearch", 65, handler, "imei", imei, "token", token,
                "institutions_id", institutions_id, "role", role, "keyword", keyword);
    }

    public void contactList(String imei, String token, String institutions_id, String role, String contact_id, String contact_type, Handler handler) {
        EntityHeader.post("contactList", CONTACT_LIST, handler, "imei", imei, "token", token,
                "institutions_id", institutions_id, "role", role, "contact_id", contact_id, "contact_type", contact_type);
    }
}
