/*
 * Covers the message list reached from the main screen: paging, pull-to-refresh, the empty state,
 * request errors and the detail screen, then the handling of JPush broadcasts. Helpers open the
 * list and wait out its progress dialog, reach the inner ListView of the PullToRefreshListView,
 * fake a downward drag with touch events, send a push to the app's own package and drain the main
 * looper, and count rows in the noti table. The push tests change KeyguardManager's restricted
 * input mode, main's static foreground flag and whether a chat screen exists, and check which
 * route the receiver takes for each.
 */
package com.app.jingyingba;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.activity.Activity_Message;
import com.app.jingyingba.activity.Activity_MsgDetail;
import com.app.jingyingba.activity.Activity_Notice;
import com.app.jingyingba.chat.Activity_Chat;
import com.app.jingyingba.db.SQLOperateImpl;
import com.app.jingyingba.entity.MessageLA;
import com.app.jingyingba.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message list and detail, a push while the list is in front, the push receiver. */
public class MessageTest extends AppTest {
    /**
     * Clicks msg and waits for the loading dialog to close, so the first page is in when it
     * returns.
     */
    private static Activity_Message openMessages(Activity_Main_new main) throws Exception {
        main.findViewById(R.id.msg).performClick();
        Activity_Message message = next(main, Activity_Message.class);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return message;
    }

    /**
     * Counts from this view include one extra row besides the messages, hence the "+ 1" in the
     * asserts.
     */
    private static ListView list(Activity_Message message) {
        return ((PullToRefreshListView) message.findViewById(R.id.listView_Message)).getRefreshableView();
    }

    private static MessageLA row(Activity_Message message, int i) {
        return (MessageLA) list(message).getItemAtPosition(i);
    }

    /**
     * Sends DOWN, four MOVEs and UP at x 50, 20 ms apart, for a 200-pixel drag from y 10 down to
     * 210; the UP repeats the last position so the release adds no travel.
     */
    private static void pullDown(PullToRefreshListView view) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 60, 110, 160, 210, 210};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0));
        }
    }

    @Test
    public void messageListPagesRefreshesAndOpensDetail() throws Exception {
        StubServer.data.getJSONArray("news").getJSONObject(2).remove("newsImage"); // message 5
        Activity_Message message = openMessages(loginToMain(TEACHER));
        // The first page holds ten messages, and row 1's source comes from its linked news entry.
        assertEquals(10 + 1, list(message).getCount());
        assertEquals("校团委", row(message, 1).getInternet().getSource());
        // Scrolling to row 9 loads the next page of two more, the last titled 欢迎使用.
        list(message).setSelection(9);
        until(() -> list(message).getCount() == 12 + 1);
        assertEquals("欢迎使用", row(message, 11).getTitle());

        // Renames the first message on the server, scrolls to the top and pulls down; the new
        // title in row 0 shows the first page was loaded again.
        StubServer.data.getJSONArray("messages").getJSONObject(0).put("title", "新的通知");
        list(message).setSelection(0);
        until(() -> list(message).getFirstVisiblePosition() == 0);
        pullDown((PullToRefreshListView) message.findViewById(R.id.listView_Message));
        until(() -> "新的通知".equals(row(message, 0).getTitle()));

        // Row 1 is unread ("1") until opened; the detail shows its content and source on two
        // lines, and the row's flag then reads "0".
        assertEquals("1", row(message, 1).getRed_flag());
        list(message).performItemClick(null, 1, 1);
        Activity_MsgDetail detail = next(message, Activity_MsgDetail.class);
        assertEquals("运动会圆满结束\n校团委", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        assertEquals("0", row(message, 1).getRed_flag());
    }

    @Test
    public void emptyListOffersRefreshAndErrorsAreShown() throws Exception {
        Activity_Main_new main = loginToMain(TEACHER);
        JSONArray messages = StubServer.data.getJSONArray("messages");
        // With no messages on the server the emptyfb layout shows; after restoring them, its
        // second child reloads ten rows and hides the layout.
        StubServer.data.put("messages", new JSONArray());
        Activity_Message message = openMessages(main);
        assertTrue(message.findViewById(R.id.emptyfb).isShown());
        StubServer.data.put("messages", messages);
        ((android.view.ViewGroup) message.findViewById(R.id.emptyfb)).getChildAt(1).performClick();
        until(() -> list(message).getCount() == 10 + 1);
        assertFalse(message.findViewById(R.id.emptyfb).isShown());

        // An unknown token makes the request behind clickFresh fail with an error toast.
        main.getSharedPreferences("user", 0).edit().putString("token", "unknown").commit();
        message.clickFresh(null);
        until(() -> toast().startsWith("错误："));
    }

    /**
     * Puts the JSON in JPush's extra field and idles the main looper so receivers have run before
     * the method returns.
     */
    private static void push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Counts rows in the noti table through its own database handle, closed again before
     * returning.
     */
    private static int storedNotices() {
        SQLOperateImpl db = new SQLOperateImpl(RuntimeEnvironment.getApplication());
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT * FROM noti", null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    @Test
    public void messagePushWhileListInFrontHighlightsTabAndReloads() throws Exception {
        Activity_Main_new main = loginToMain(TEACHER);
        Activity_Message message = openMessages(main);
        // With main taken as being in the background, a message push must reload the open list
        // with the new title, store no notice and switch the Msg tab icon to its on form.
        Activity_Main_new.isForeground = false; // main is paused behind the list
        StubServer.data.getJSONArray("messages").getJSONObject(0).put("title", "推送的消息");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"title\":\"推送的消息\",\"type\":\"message\",\"m_type\":\"1001\",\"m_id\":\"0\"}");
        until(() -> "推送的消息".equals(row(message, 0).getTitle()));
        assertEquals(0, storedNotices());
        RadioButton tab = main.findViewById(R.id.RadioButton_Msg);
        assertEquals(R.mipmap.jing_message_on, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void pushReceiverRoutesByScreenAndKind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // In restricted input mode an "all" push opens Activity_Notice showing its content and
        // stores nothing.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"title\":\"停课\",\"type\":\"all\",\"content\":\"明天停课\",\"m_type\":\"1001\"}");
        Activity_Notice notice = Robolectric.buildActivity(Activity_Notice.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("明天停课", ((TextView) notice.findViewById(R.id.content)).getText().toString());
        assertEquals(0, storedNotices());

        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(false);
        // With a chat screen open, a 1002 message push is stored once and rebroadcast as
        // CHAT_RECEIVED_ACTION carrying its m_id.
        Robolectric.buildActivity(Activity_Chat.class).setup();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"message\",\"m_type\":\"1002\",\"m_id\":\"7\"}");
        assertEquals(1, storedNotices());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int count = sent.size();
        assertEquals("CHAT_RECEIVED_ACTION", sent.get(count - 1).getAction());
        assertEquals("7", sent.get(count - 1).getStringExtra("m_id"));

        // A payload that is not JSON adds only its own broadcast to the record and starts no
        // activity.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "not json");
        assertEquals(count + 1, shadowOf(app).getBroadcastIntents().size());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Opening an update notification starts main with the content extra and finishes the
        // notice screen opened earlier.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"update\",\"content\":\"2.0\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_Main_new.class.getName(), opened.getComponent().getClassName());
        assertEquals("2.0", opened.getStringExtra("content"));
        assertTrue(notice.isFinishing());
    }
}
