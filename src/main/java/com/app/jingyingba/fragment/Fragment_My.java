/*
 * Shows the logged-in user's name, phone and job from the stored login JSON and sends a logout
 * request when the button is pressed. The logout reply is not handled here but forwarded to the
 * main screen's static exit handler.
 */
package com.app.jingyingba.fragment;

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
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.entity.Entity_Login;
import com.app.jingyingba.util.ToastUtil;
import com.app.jingyingba.util.Tool;

/**
 * 我的：登录用户的信息与退出登录
 */
public class Fragment_My extends Fragment_Base {
    private SharedPreferences sp;
    private TextView name, phone, job;

    /** 把退出登录的返回交给主界面的 exit 处理 */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null reply only shows a toast; otherwise the raw reply object is passed on
            // unchanged under EXITLOGIN, which needs Activity_Main_new.exit to be set.
            if (msg.obj == null) {
                ToastUtil.showMessage(getActivity(), "退出失败", null);
            } else {
                Activity_Main_new.exit.sendMessage(Activity_Main_new.exit.obtainMessage(Activity_Main_new.EXITLOGIN, msg.obj));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        name = view.findViewById(R.id.name);
        phone = view.findViewById(R.id.phone);
        job = view.findViewById(R.id.job);
        view.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token comes from prefs at click time, so it is "" when none is stored.
                new Entity_Login().logout(Tool.getImei(getActivity()), sp.getString("token", ""), handler);
            }
        });
        // Runs after the three TextViews are bound, since it writes into them.
        getUserInfo();
        return view;
    }

    public void getUserInfo() {
        // With no stored login the "{}" default gives an empty object, each getString returns null
        // and the fields show no text.
        JSONObject login = JSONObject.parseObject(sp.getString("login", "{}"));
        name.setText(login.getString("user_name"));
        phone.setText(login.getString("user_phone"));
        job.setText(login.getString("user_job"));
    }
}
