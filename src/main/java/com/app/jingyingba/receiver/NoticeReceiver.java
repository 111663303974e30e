/*
 * Reacts to push broadcasts in three ways. When a notification arrives, it reads the payload JSON
 * into instance fields, saves "message" notices to the local database, vibrates, and then either
 * opens the lock-screen notice activity or sends a broadcast to whichever screen is in front. When
 * a notification is opened, it starts the main activity, closing the notice activity first if that
 * one is showing. When a registration id arrives, it asks the main activity to check its version,
 * or sets a static flag if that activity has no instance. processMessage reads m_type and m_id, so
 * onReceive must set them just before calling it.
 */
package com.app.jingyingba.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.activity.Activity_Message;
import com.app.jingyingba.activity.Activity_MsgDetail;
import com.app.jingyingba.activity.Activity_Notice;
import com.app.jingyingba.activity.MyApplication;
import com.app.jingyingba.chat.Activity_Chat;
import com.app.jingyingba.db.SQLOperateImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class NoticeReceiver extends BroadcastReceiver {

    /**
     * Set by onReceive from the payload and read by processMessage; getNoti turns missing keys
     * into "", so the later equals checks and the switch never see null.
     */
    private String title = "", type = "", content = "", m_type = "", m_id = "";
    private Intent myIntent;
    String date = "";
    /**
     * Gives the timestamp stored with each saved notice, in 24-hour local time.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private JSONObject dataJson;
    private SQLOperateImpl sqlOperateImpl;
    private KeyguardManager mKeyguardManager;
    /**
     * Matched by the switch in processMessage; any other m_type, including "" when the key is
     * missing, matches neither case, so only the vibration happens.
     */
    private final String M_TYPE_MESSAGE = "1001";
    private final String M_TYPE_MENTOR = "1002";
    /**
     * Taken from the application context when the receiver is built, so vibrating does not depend
     * on the context passed to onReceive.
     */
    Vibrator vibrator = (Vibrator) MyApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    /**
     * Used with repeat index -1: wait 100 ms, vibrate 400 ms, once.
     */
    long[] pattern = {100, 400};

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // If the extras string is not valid JSON, the return skips storage, vibration and routing.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            try {
                dataJson = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                Log.d("YK", "推送的内容"+dataJson.toString());
            } catch (Exception e) {
                return;
            }
            title = getNoti(dataJson, "title");
            type = getNoti(dataJson, "type");
            content = getNoti(dataJson, "content");
            m_type = getNoti(dataJson,"m_type");
            m_id = getNoti(dataJson,"m_id");
            // Put back into the bundle because the bundle is later passed whole to the notice
            // activity and to the detail-screen broadcast.
            bundle.putString("m_id",m_id);
            // m_type = 1002是导师推送，1001是消息推送
            if ("message".equals(type)) {
                date = formatter.format(new Date(System.currentTimeMillis()));
                sqlOperateImpl = new SQLOperateImpl(context);
                sqlOperateImpl.addNoti(title, type, content, date,m_type,m_id);
            }
            // Runs for every parsed notification, whatever its type; only "message" notices were
            // stored above.
            processMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            try {
                dataJson = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                Log.d("YK", "推送的内容"+dataJson.toString());
            } catch (Exception e) {
                return;
            }
            title = getNoti(dataJson, "title");
            type = getNoti(dataJson, "type");
            content = getNoti(dataJson, "content");
            date = formatter.format(new Date(System.currentTimeMillis()));
            myIntent = new Intent();
            Bundle mBundle = new Bundle();
            // This is the default target: when the notice activity is not in front, the main
            // activity starts with an empty bundle.
            myIntent.setClass(context, Activity_Main_new.class);
            // While the notice activity is showing, only "message", "update" and "all" continue;
            // any other type returns with nothing started and the notice screen left open.
            if (Activity_Notice.isForeground) {

                if ("message".equals(type)) {
                    myIntent.setClass(context, Activity_Main_new.class);
                } else if ("update".equals(type)) {
                    mBundle.putString("type", "update");
                    mBundle.putString("content", content);
                    myIntent.setClass(context, Activity_Main_new.class);
                } else if ("all".equals(type)) {
                    mBundle.putString("type", "all");
                    mBundle.putString("content", content);
                    myIntent.setClass(context, Activity_Main_new.class);
                } else {
                    return;
                }
                // Closes the notice screen through its static instance so the main activity
                // replaces it.
                Activity_Notice.instance.finish();
            }
            myIntent.putExtras(mBundle);
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP reuses an
            // existing main activity and removes the activities above it.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(myIntent);
        }

        // Checked separately from the two branches above, so it depends only on the action.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.e("YK", "收到Rid广播");
            // The version check is called directly only when the main activity has a live static
            // instance; otherwise only isUp is set.
            if (Activity_Main_new.instance != null) {
                Activity_Main_new.instance.isUpdateVersion(true);
            } else {
                Activity_Main_new.isUp = true;
            }
        }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Writes one line per extra, using the typed getter that matches the stored type for the
        // notification id (int) and connection change (boolean), and getString for all other keys.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Routing priority: locked screen first, then main activity in front, then a choice by m_type.
     * Every path vibrates once at entry.
     */
    private void processMessage(Context context, Bundle bundle) {
        vibrator.vibrate(pattern, -1);          //震动
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // When the keyguard restricts input, a full-screen notice activity gets the whole bundle,
        // including the m_id added in onReceive.
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            myIntent = new Intent(context, Activity_Notice.class);
            myIntent.putExtras(bundle);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myIntent);
        } else if (Activity_Main_new.isForeground) {
            // Clears the tray because the screen in front is told by broadcast instead.
            JPushInterface.clearAllNotifications(context);
            Intent msgIntent = new Intent(Activity_Main_new.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra("m_type",m_type);
            msgIntent.putExtra("m_id",m_id);
            context.sendBroadcast(msgIntent);
        } else {
            /**
             * m_id   0：系统消息
             *        其他：导师消息
             */
            switch (m_type) {
                case M_TYPE_MESSAGE:
                    // The message list gets a bare broadcast with no m_type or m_id extras.
                    if (Activity_Message.isForeground) {
                        JPushInterface.clearAllNotifications(context);
                        Intent msgIntent = new Intent(Activity_Main_new.MESSAGE_RECEIVED_ACTION);
                        context.sendBroadcast(msgIntent);
                    } else if (Activity_MsgDetail.isForeground) {
                        JPushInterface.clearAllNotifications(context);
                        Intent msgIntent = new Intent("MESSAGEDETAIL_RECEIVED_ACTION");
                        msgIntent.putExtras(bundle);
                        context.sendBroadcast(msgIntent);
                    } else {
                        JPushInterface.clearAllNotifications(context);
                        Intent msgIntent = new Intent(Activity_Main_new.MESSAGE_RECEIVED_ACTION);
                        msgIntent.putExtra("m_type",m_type);
                        msgIntent.putExtra("m_id",m_id);
                        context.sendBroadcast(msgIntent);
                    }
                    break;

                case M_TYPE_MENTOR:
                    // An m_id of "0" always goes to the main-screen broadcast, even when the chat
                    // screen is open, and vibrates a second time.
                    if ("0".equals(m_id)) {
                        JPushInterface.clearAllNotifications(context);
                        vibrator.vibrate(pattern, -1);
                        Intent msgIntent = new Intent(Activity_Main_new.MESSAGE_RECEIVED_ACTION);
                        msgIntent.putExtra("m_type",m_type);
                        msgIntent.putExtra("m_id",m_id);
                        context.sendBroadcast(msgIntent);
                    } else {
                        // An open chat screen gets CHAT_RECEIVED_ACTION carrying only m_id, with
                        // an extra vibration; otherwise the main-screen broadcast is sent without
                        // one.
                        if (Activity_Chat.isForeground) {
                            JPushInterface.clearAllNotifications(context);
                            vibrator.vibrate(pattern, -1);
                            Intent msgIntent = new Intent("CHAT_RECEIVED_ACTION");
                            msgIntent.putExtra("m_id", m_id);
                            context.sendBroadcast(msgIntent);
                        } else {
                            JPushInterface.clearAllNotifications(context);
                            Intent msgIntent = new Intent(Activity_Main_new.MESSAGE_RECEIVED_ACTION);
                            msgIntent.putExtra("m_type",m_type);
                            msgIntent.putExtra("m_id",m_id);
                            context.sendBroadcast(msgIntent);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns "" when the key is absent or getString throws, so callers always get a non-null
     * string.
     */
    private String getNoti(JSONObject dataJson, String flag) {
        String returnStr = "";
        if (dataJson.has(flag)) {
            try {
                returnStr = dataJson.getString(flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return returnStr;
    }

}
