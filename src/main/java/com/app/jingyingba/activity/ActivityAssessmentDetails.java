/*
 * Shows one assessment record. onCreate shows a progress dialog and asks the server for the
 * details of the assessment_id passed in the intent, using the token, institution and role saved
 * at login in the "user" preferences. The reply arrives on handler, which closes the dialog and
 * fills the five text views only when EntityHeader.success accepts the reply.
 */
package com.app.jingyingba.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.R;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.entity.Entity_Staff_Work;
import com.app.jingyingba.util.Tool;

/**
 * 考评详情
 */
public class ActivityAssessmentDetails extends Activity_Base {
    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views; msg.obj is the parsed reply or null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closed before the reply is checked so that a failed request does not leave the
            // dialog showing.
            closeProgressBar();
            JSONObject json = EntityHeader.success(ActivityAssessmentDetails.this, msg.obj);
            if (json == null) {
                return;
            }
            ((TextView) findViewById(R.id.title)).setText(json.getString("title"));
            ((TextView) findViewById(R.id.cause)).setText(json.getString("cause"));
            ((TextView) findViewById(R.id.score)).setText(json.getString("score"));
            ((TextView) findViewById(R.id.time)).setText(json.getString("time"));
            ((TextView) findViewById(R.id.state)).setText(json.getString("state"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_details);
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        showProgressBar("数据加载中...");
        // Any preference that is missing is sent as an empty string.
        new Entity_Staff_Work().assessmentDetails(Tool.getImei(this), sp.getString("token", ""), sp.getString("institutions_id", ""),
                sp.getString("role", ""), getIntent().getStringExtra("assessment_id"), handler);
    }
}
