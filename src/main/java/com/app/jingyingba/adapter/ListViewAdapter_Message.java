package com.app.jingyingba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.jingyingba.R;
import com.app.jingyingba.entity.MessageLA;

import java.util.List;

/**
 * 消息列表：标题、日期、发送人，未读（red_flag 为 "1"）显示红点
 */
public class ListViewAdapter_Message extends BaseAdapter {
    private final Context context;
    private final List<MessageLA> list;

    public ListViewAdapter_Message(Context context, List<MessageLA> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        }
        MessageLA message = list.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.date)).setText(message.getDate());
        ((TextView) convertView.findViewById(R.id.messager)).setText(message.getMessager());
        convertView.findViewById(R.id.red).setVisibility("1".equals(message.getRed_flag()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
