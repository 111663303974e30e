/*
 * Holds the server base address and the reply status codes, and carries out every network call.
 * post form-encodes name/value pairs, sends them to URL plus the path on a new thread, parses the
 * reply as JSON and delivers it to the caller's Handler. Callers then pass msg.obj to success,
 * which returns the reply only for status 1010 and otherwise reports the failure and returns null.
 * Each request therefore goes through post, then handleMessage, then success.
 */
package com.app.jingyingba.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * 服务器地址与返回状态码；post 是所有接口共用的请求方法。
 */
public class EntityHeader {
    /** 服务器地址（唯一的设置） */
    public static String URL = "http://127.0.0.1:8080/";
    public static final String VERSION_EQUAL = "1020";
    public static final String VERSION_NEW = "1021";
    public static final String REPEAT = "1030";
    public static final String REPEAT_INFO = "提示";
    public static final String ERROR = "1040";
    public static final String ERROR_INFO = "错误";

    /**
     * Posts the form fields (name, value, name, value...) to URL + path on a worker thread and
     * sends the handler Message(what, JSONObject reply); obj is null on any failure.
     */
    public static void post(final String path, final int what, final Handler handler, final String... fields) {
        new Thread() {
            public void run() {
                JSONObject reply = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Pairs are read two at a time, and a trailing name without a value is
                    // dropped; 5 fields send 2 pairs.
                    for (int i = 0; i + 1 < fields.length; i += 2) {
                        // The & goes only between pairs, so a single pair gives name=value with no
                        // separator.
                        if (body.length() > 0) body.append('&');
                        // Only values are URL-encoded, and names are sent as given; a null value
                        // is sent as an empty string.
                        body.append(fields[i]).append('=')
                                .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new java.net.URL(URL + path).openConnection();
                    // Connecting and reading each wait up to 10 seconds; a timeout throws and ends
                    // as a null reply.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads in 4096-byte chunks until the end of the stream, so replies of any
                    // length are collected.
                    for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                    in.close();
                    reply = JSONObject.parseObject(bytes.toString("UTF-8"));
                } catch (Exception e) {
                    // Any failure, whether a network error, an HTTP error status that makes
                    // getInputStream throw, or unparsable JSON, ends here and leaves reply null.
                    e.printStackTrace();
                }
                // Sent outside the try, so the handler gets a message for every post, failures
                // included; what identifies the request and obj carries the reply.
                handler.sendMessage(handler.obtainMessage(what, reply));
            }
        }.start();
    }

    /**
     * The reply when its status is "1010"; otherwise null after telling the user: no reply and
     * errors as a toast, REPEAT handed to the main screen's exit handler (what EXITLOGIN).
     */
    public static JSONObject success(Context context, Object obj) {
        // obj is the JSONObject, or null, that post put into the message.
        JSONObject json = (JSONObject) obj;
        if (json == null) {
            ToastUtil.showMessage(context, "获取数据失败", null);
        } else if ("1010".equals(json.getString("status"))) {
            return json;
        } else if (REPEAT.equals(json.getString("status"))) {
            // A REPEAT reply shows no toast here; the main screen's static exit handler receives
            // it, and if that screen is not open nothing is reported.
            if (Activity_Main_new.exit != null) {
                Activity_Main_new.exit.sendMessage(Activity_Main_new.exit.obtainMessage(Activity_Main_new.EXITLOGIN, json));
            }
        } else {
            // Any other status, including a missing one, shows the server's info text under the
            // error title.
            ToastUtil.showMessage(context, ERROR_INFO, json.getString("info"));
        }
        return null;
    }
}
