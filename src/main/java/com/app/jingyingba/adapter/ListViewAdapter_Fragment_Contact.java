/*
 * Builds the contacts home list from two lists. Rows 0 to addresses.size()-1 are address books,
 * the next row is the 常用联系人 header, and the remaining rows are frequent contacts. getCount,
 * getItem and getView share this index split, and bind fills the same item_contact layout for all
 * three kinds of row.
 */
package com.app.jingyingba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.jingyingba.R;
import com.app.jingyingba.entity.EntityCantact;
import com.app.jingyingba.entity.Entity_Address;

import java.util.List;

/**
 * 通讯录首页：先是地址簿，然后一行"常用联系人"，最后是常用联系人
 */
public class ListViewAdapter_Fragment_Contact extends BaseAdapter {
    private final Context context;
    private final List<Entity_Address> addresses;
    private final List<EntityCantact> contacts;

    public ListViewAdapter_Fragment_Contact(Context context, List<Entity_Address> addresses, List<EntityCantact> contacts) {
        this.context = context;
        this.addresses = addresses;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        // The 1 is the header row, so 3 addresses and 2 contacts give 6 rows.
        return addresses.size() + 1 + contacts.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < addresses.size()) {
            return addresses.get(position);
        }
        // The header row has no item, so null is returned for it; with 3 addresses, position 3
        // gives null and position 4 gives contacts[0].
        return position == addresses.size() ? null : contacts.get(position - addresses.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < addresses.size()) {
            Entity_Address address = addresses.get(position);
            // Address rows show the type title in the job field and leave the phone empty.
            return bind(context, convertView, parent, address.getContact_name(), address.getContact_type_title(), "");
        }
        if (position == addresses.size()) {
            return bind(context, convertView, parent, "常用联系人", "", "");
        }
        // Subtracts the address rows and the header; with 3 addresses, position 5 gives contacts
        // index 1.
        EntityCantact contact = contacts.get(position - addresses.size() - 1);
        return bind(context, convertView, parent, contact.getUser_name(), contact.getUser_job(), contact.getUser_phone());
    }

    /** 填充一行联系人布局 */
    static View bind(Context context, View convertView, ViewGroup parent, String name, String job, String phone) {
        // Package-private and static so that Contact_List_Adapter can reuse it; all three fields
        // are set on every call, so a recycled row keeps nothing from its last use.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(name);
        ((TextView) convertView.findViewById(R.id.job)).setText(job);
        ((TextView) convertView.findViewById(R.id.phone)).setText(phone);
        return convertView;
    }
}
