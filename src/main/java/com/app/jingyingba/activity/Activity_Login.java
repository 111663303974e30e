/*
 * Logs the user in. The button checks that both fields are non-empty, then posts the phone, the
 * password, the device id and the push registration id through Entity_Login. When the reply is
 * accepted, the handler stores it, along with its token, role and institutions_id, in the "user"
 * preferences that other screens read for every request. It then opens the main screen and
 * finishes. The class extends Activity directly, so the EXIT broadcast does not close it.
 */
package com.app.jingyingba.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.R;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.entity.Entity_Login;
import com.app.jingyingba.util.ToastUtil;
import com.app.jingyingba.util.Tool;

/**
 * 登录：成功后保存登录数据并进入主界面
 */
public class Activity_Login extends Activity {
    private EditText phone, password;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On a rejected reply the user stays on this screen, and success has already reported
            // the failure.
            JSONObject json = EntityHeader.success(Activity_Login.this, msg.obj);
            if (json == null) {
                return;
            }
            SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
            // The whole reply is kept under login, next to the separate fields.
            editor.putString("login", json.toJSONString());
            editor.putString("token", json.getString("token"));
            editor.putString("role", json.getString("role"));
            editor.putString("institutions_id", json.getString("institutions_id"));
            editor.putString("rid", JPushInterface.getRegistrationID(Activity_Login.this));
            // commit returns only after the write, so the values are stored before the main screen
            // starts and reads them.
            editor.commit();
            startActivity(new Intent(Activity_Login.this, Activity_Main_new.class));
            // Finished so that pressing back on the main screen does not return to login.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the server judges the values.
                if (phone.getText().length() == 0 || password.getText().length() == 0) {
                    ToastUtil.showMessage(Activity_Login.this, "请输入手机号和密码", null);
                    return;
                }
                new Entity_Login().login(phone.getText().toString(), password.getText().toString(),
                        Tool.getImei(Activity_Login.this), JPushInterface.getRegistrationID(Activity_Login.this), handler);
            }
        });
    }
}
