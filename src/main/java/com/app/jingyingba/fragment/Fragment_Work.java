/*
 * Builds the work tab: an evaluation entry that opens Activity_EduESubScore, a red dot shown when
 * pending evaluations exist, and for teachers their teaching role. Both requests share one
 * handler, which tells replies apart by msg.what.
 */
package com.app.jingyingba.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.R;
import com.app.jingyingba.activity.Activity_EduESubScore;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.entity.Entity_Staff_Work;
import com.app.jingyingba.util.Tool;

/**
 * 工作：考评入口（有待处理考评时显示红点），老师显示教务角色
 */
public class Fragment_Work extends Fragment_Base {
    private SharedPreferences sp;
    private View red;
    private TextView eduRole;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the teaching-role request shows a progress bar, so only its reply closes one;
            // the red-dot check runs silently.
            if (msg.what == Entity_Staff_Work.EDU_ROLE && getActivity() != null) {
                ((Activity_Main_new) getActivity()).closeProgressBar();
            }
            JSONObject json = EntityHeader.success(getActivity(), msg.obj);
            if (json == null) {
                return;
            }
            // 54 is myCheck's request code; any other reply code is treated as the teaching-role
            // reply.
            if (msg.what == 54) {
                // The dot shows if the list holds at least one entry and hides when it is empty.
                red.setVisibility(json.getJSONArray("list").size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                eduRole.setText(json.getString("edu_role"));
                eduRole.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        red = view.findViewById(R.id.red);
        eduRole = view.findViewById(R.id.edu_role);
        view.findViewById(R.id.evaluation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Activity_EduESubScore.class));
            }
        });
        // The red-dot check always runs; the teaching-role request is sent only when the stored
        // role is exactly "T".
        sendRed();
        if ("T".equals(sp.getString("role", ""))) {
            getEduRole();
        }
        return view;
    }

    /** 待处理的考评（type "1"）有记录时显示红点 */
    public void sendRed() {
        new Entity_Staff_Work().myCheck(Tool.getImei(getActivity()), sp.getString("token", ""),
                sp.getString("institutions_id", ""), sp.getString("role", ""), "1", handler);
    }

    /**
     * Shows the progress bar before posting, matching the close done for EDU_ROLE replies.
     */
    public void getEduRole() {
        ((Activity_Main_new) getActivity()).showProgressBar("数据加载中...");
        new Entity_Staff_Work().eduRole(Tool.getImei(getActivity()), sp.getString("token", ""),
                sp.getString("institutions_id", ""), sp.getString("role", ""), handler);
    }
}
