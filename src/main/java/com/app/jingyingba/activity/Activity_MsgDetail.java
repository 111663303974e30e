/*
 * Shows one message passed as a serialized MessageLA extra. When the message has an internet part,
 * that part's title and source replace the content. It then asks the open message list, through
 * the static Activity_Message.instance, to refresh the row at the position extra. isForeground
 * records whether this screen is on screen.
 */
package com.app.jingyingba.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.jingyingba.R;
import com.app.jingyingba.entity.MessageLA;

/**
 * 消息详情：显示后清除列表中该消息的红点
 */
public class Activity_MsgDetail extends Activity_Base {
    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        MessageLA message = (MessageLA) getIntent().getSerializableExtra("message");
        ((TextView) findViewById(R.id.title)).setText(message.getTitle());
        ((TextView) findViewById(R.id.messager)).setText(message.getMessager());
        ((TextView) findViewById(R.id.date)).setText(message.getDate());
        ((TextView) findViewById(R.id.content)).setText(message.getInternet() == null ? message.getContent()
                : message.getInternet().getTitle() + "\n" + message.getInternet().getSource());
        // The list screen may be gone, so the static reference is checked before use.
        if (Activity_Message.instance != null) {
            // position defaults to 0 when the extra is absent.
            Activity_Message.instance.updateSingleView(getIntent().getIntExtra("position", 0));
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }
}
