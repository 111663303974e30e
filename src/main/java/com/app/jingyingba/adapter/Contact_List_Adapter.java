/*
 * Shows Contact items through the shared row binder in ListViewAdapter_Fragment_Contact, so both
 * lists use one layout and recycle views the same way.
 */
package com.app.jingyingba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.app.jingyingba.entity.Contact;

import java.util.List;

/**
 * 联系人列表：姓名、职务、电话
 */
public class Contact_List_Adapter extends ArrayAdapter<Contact> {
    public Contact_List_Adapter(Context context, List<Contact> list) {
        // The resource id is 0 because getView inflates and fills the rows itself.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact contact = getItem(position);
        return ListViewAdapter_Fragment_Contact.bind(getContext(), convertView, parent, contact.getName(), contact.getJob(), contact.getPhone());
    }
}
