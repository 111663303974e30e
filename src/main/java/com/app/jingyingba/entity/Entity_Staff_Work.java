/*
 * Wraps the evaluation and teaching-role requests; all three methods send imei, token,
 * institutions_id and role, and Fragment_Work routes the replies by these request codes.
 */
package com.app.jingyingba.entity;

import android.os.Handler;

/**
 * 考评与工作接口
 */
public class Entity_Staff_Work {
    public static final int ASSESSMENT_DETAILS = 55;
    public static final int EDU_ROLE = 56;

    public void myCheck(String imei, String token, String institutions_id, String role, String type, Handler handler) {
        // Request code 54 has no named constant; Fragment_Work compares msg.what against the
        // literal 54 to recognise this reply, so both must change together.
        EntityHeader.post("myCheck", 54, handler, "imei", imei, "token", token,
                "institutions_id", institutions_id, "role", role, "type", type);
    }

    public void assessmentDetails(String imei, String token, String institutions_id, String role, String assessment_id, Handler handler) {
        EntityHeader.post("assessmentDetails", ASSESSMENT_DETAILS, handler, "imei", imei, "token", token,
                "institutions_id", institutions_id, "role", role, "assessment_id", assessment_id);
    }

    public void eduRole(String imei, String token, String institutions_id, String role, Handler handler) {
        EntityHeader.post("eduRole", EDU_ROLE, handler, "imei", imei, "token", token,
                "institutions_id", institutions_id, "role", role);
    }
}
