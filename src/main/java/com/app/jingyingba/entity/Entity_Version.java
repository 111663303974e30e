/*
 * Wraps the version check and dynamic update requests, each posted through EntityHeader.post with
 * its own request code.
 */
package com.app.jingyingba.entity;

import android.os.Handler;

/**
 * 版本检查与热更新接口
 */
public class Entity_Version {
    public void checkVersion(String version, String type, String token, String institutions_id, String role, String rid, Handler handler) {
        // Codes 11 and 79 are literals, so any handler receiving these replies must match the same
        // numbers.
        EntityHeader.post("checkVersion", 11, handler, "version", version, "type", type, "token", token,
                "institutions_id", institutions_id, "role", role, "rid", rid);
    }

    public void DynamicUpdate(String imei, String dynamic_version, Handler handler) {
        EntityHeader.post("dynamicUpdate", 79, handler, "imei", imei, "dynamic_version", dynamic_version);
    }
}
