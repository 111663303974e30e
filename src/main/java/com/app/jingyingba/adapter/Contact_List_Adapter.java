package com.app.jingyingba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.jingyingba.R;
import com.app.jingyingba.entity.Contact;

import java.util.List;

/**
 * 联系人列表：姓名、职务、电话
 */
public class Contact_List_Adapter extends BaseAdapter {
    private final Context context;
    private final List<Contact> list;

    public Contact_List_Adapter(Context context, List<Contact> list) {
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
        Contact contact = list.get(position);
        return ListViewAdapter_Fragment_Contact.bind(context, convertView, parent, contact.getName(), contact.getJob(), contact.getPhone());
    }
}
