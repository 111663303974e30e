/*
 * Shows MessageLA items in item_message rows, reusing recycled views, with the red dot tied to
 * red_flag.
 */
package com.app.jingyingba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.jingyingba.R;
import com.app.jingyingba.entity.MessageLA;

import java.util.List;

/**
 * 消息列表：标题、日期、发送人，未读（red_flag 为 "1"）显示红点
 */
public class ListViewAdapter_Message extends ArrayAdapter<MessageLA> {
    public ListViewAdapter_Message(Context context, List<MessageLA> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message, parent, false);
        }
        MessageLA message = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.date)).setText(message.getDate());
        ((TextView) convertView.findViewById(R.id.messager)).setText(message.getMessager());
        // Only the exact string "1" shows the dot, and null or any other value hides it; because
        // the dot is set both ways on every bind, a recycled row loses its old state.
        convertView.findViewById(R.id.red).setVisibility("1".equals(message.getRed_flag()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
