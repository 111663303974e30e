/*
 * Sets up the process. attachBaseContext stores the application as a static context. onCreate then
 * sets the patch folder path, hands the "user" preferences to SPUtil, starts push and starts
 * UpdateService. Both methods run before any activity's onCreate, so these statics are already set
 * when screens use them.
 */
package com.app.jingyingba.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.app.jingyingba.service.UpdateService;
import com.app.jingyingba.util.SPUtil;

/**
 * 应用入口：保存全局 Context，初始化偏好设置与推送，启动热更新服务
 */
public class MyApplication extends Application {
    private static Context context;
    /** 热更新补丁所在的文件夹 */
    public static String IMAGES_UPDATE;

    /** 全局 Context 在组件（如推送接收器）创建之前就要可用 */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Ends with a slash, for example <files dir>/apatch/, so callers can append file names
        // directly.
        IMAGES_UPDATE = getFilesDir().getPath() + "/apatch/";
        SPUtil.init(getSharedPreferences("user", MODE_PRIVATE));
        JPushInterface.init(this);
        startService(new Intent(this, UpdateService.class));
    }

    public static Context getContext() {
        return context;
    }
}
