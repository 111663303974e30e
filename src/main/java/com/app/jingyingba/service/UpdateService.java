/*
 * Runs as a service that loads hot-fix patches and fetches newer ones. onCreate sets up the patch
 * manager with the app's versionName, loads stored patches, and sends a request carrying the
 * stored patch version along with the handler. The handler treats message 79 as the reply; on
 * status "2001" an UpdateThread downloads the patch to one fixed file and posts message 0. On
 * message 0 the handler adds every file in the patch directory and saves the new versioncode. A
 * broadcast to MyReceiver repeats the request.
 */
package com.app.jingyingba.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.euler.andfix.patch.PatchManager;
import com.app.jingyingba.activity.MyApplication;
import com.app.jingyingba.entity.Entity_Version;
import com.app.jingyingba.util.SPUtil;
import com.app.jingyingba.util.ToastUtil;
import com.app.jingyingba.util.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 热更新服务
 */
public class UpdateService extends Service {


    SharedPreferences sp;
    /**
     * Built when the service is constructed, on the main thread, so both the reply and
     * UpdateThread's result are handled there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 79:
                    JSONObject json = (JSONObject) msg.obj;
                    // A null reply object is treated as a failed request: a toast is shown and
                    // nothing more is done.
                    if (json == null) {
                        ToastUtil.showMessage(UpdateService.this, "获取数据失败", null);
                        return;
                    }
                    Log.i("YK", "热更新接口返回" + json.toString());
                    // Any other status leaves patches and the saved version unchanged.
                    if ("2001".equals(json.getString("status"))) {
                        // The "version" field is used as the download URL for SaveFile.
                        url = json.getString("version");
                        versioncode = json.getString("versioncode");
                        UpdateThread updateThread = new UpdateThread();
                        updateThread.start();
                    }
                    break;

                case 0:
                    Log.i("YKAF", "开始加载文件");
                    Update();
                    Log.i("YKAF", "  versioncode   "+versioncode);
                    //存入状态
                    Log.i("YKAF", "保存状态");
                    // Saved even if adding patches failed, because Update catches its own
                    // exceptions.
                    SPUtil.put("dynameic_version", versioncode);
                    break;
                default:
                    break;
            }

        }

    };
    protected void sendNetData() {
        Entity_Version entity_version = new Entity_Version();
        // Sends "0" as the patch version when none has been saved yet.
        entity_version.DynamicUpdate(Tool.getImei(this), sp.getString("dynameic_version", "0"), handler);
    }



    PatchManager patchManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    MyReceiver myReceiver;
    IntentFilter intentFilter;

    @Override
    public void onCreate() {
        // The order matters: the receiver is registered, the patch manager is created and loaded,
        // and only then is the request sent, because the handler and SaveFile both use
        // patchManager.
        Log.i("YK", "热更新服务已启动");
        sp = getSharedPreferences("user", MODE_PRIVATE);
        urlList = new ArrayList<>();
        intentFilter = new IntentFilter();
        intentFilter.addAction(MyReceiver.ACTION);
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, intentFilter);
        String appversion = "";
        try {
            // If the lookup fails, the patch manager is set up with "" as its version.
            appversion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        patchManager = new PatchManager(MyApplication.getContext());
        patchManager.init(appversion);
        //load patch
        patchManager.loadPatch();
        //开始动态更新
        sendNetData();
    }

    /**
     * Written by the handler on message 79 and then read by UpdateThread and by message 0.
     */
    String url,versioncode;

    /**
     * Downloads off the main thread and reports success only through message 0.
     */
    class UpdateThread extends Thread {
        @Override
        public void run() {
            // The patch is loaded and its version stored only after a whole download.
            if (!"".equals(url) && SaveFile(url, MyApplication.IMAGES_UPDATE + "1.apatch")) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 将文档以流的形式写入到本地文件夹
     */
    public boolean SaveFile(String downUrl, String fileurl) {
        // Copies the response in 1 KB chunks, creating the directory and file if they are missing
        // and overwriting earlier content. Returns true only after a full copy and the patch
        // reset; any IOException returns false. The finally block always closes the streams and
        // disconnects.
        OutputStream output = null;
        InputStream input = null;
        HttpURLConnection conn = null;
        try {
            Log.i("YKAF", "开始下载文件");
            URL url = new URL(downUrl);
            conn = (HttpURLConnection) url.openConnection();
            File file = new File(MyApplication.IMAGES_UPDATE);
            // The connection is opened before anything is created on disk, so a failed request
            // leaves the directory untouched.
            input = conn.getInputStream();
            if (!file.exists()) {
                file.mkdirs();
            }
            File file1 = new File(fileurl);
            if (!file1.exists()) {
                file1.createNewFile();
            }
            output = new FileOutputStream(file1);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            Log.i("YKAF", "文件下载完成");
            // Drops the patches the manager already holds, so Update can re-add everything from
            // the directory afresh.
            patchManager.removeAllPatch();//删除之前的patch
            return true;
        } catch (MalformedURLException e) {
            Log.i("YKAF", "文件下载出错");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("YKAF", "文件下载出错");
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
                System.out.println("success");
            } catch (IOException e) {
                System.out.println("fail");
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    List<String> urlList;

    /**
     * Adds every file in the patch directory, not only the new download; since the catch is
     * outside the loop, one failure skips all the files after it.
     */
    private void Update() {
        getURLData();
        try {
            for (int i = 0; i < urlList.size(); i++) {
                Log.i("YKAF", "载入" + urlList.get(i));
                patchManager.addPatch(urlList.get(i));
            }
        } catch (Exception e) {
            Log.i("YKAF", "载入时出错");
            e.printStackTrace();
        }
    }

    public void getURLData() {
        // Rebuilt on each call; file.list() returns null when the path cannot be listed, which
        // leaves the list empty.
        urlList.clear();

        File file = new File(MyApplication.IMAGES_UPDATE);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fs[] = file.list();
        if (fs != null) {
            for (int i = 0; i < fs.length; i++) {
                // Paths are joined by plain concatenation, as in UpdateThread, so IMAGES_UPDATE
                // has to end with a separator.
                urlList.add(MyApplication.IMAGES_UPDATE + fs[i]);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("YK", "热更新服务结束");
        // Pairs with the registration in onCreate.
        unregisterReceiver(myReceiver);
    }

    public static final String ACTION = "com.jingyingba.UpdataService";

    /**
     * Each broadcast to its ACTION sends a new version request with whatever patch version is
     * saved at that moment.
     */
    public class MyReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.jingyingba.UpdateServiceMyReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("YK", "收到广播");
            sendNetData();
        }
    }
}
