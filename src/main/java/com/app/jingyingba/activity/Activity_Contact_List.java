/*
 * Lists the people under one address-book entry. onCreate binds the adapter to contacts, then
 * posts a contactList request for the contact_id and contact_type from the intent. The handler
 * rebuilds contacts from the reply's list array and notifies the adapter, so the activity and the
 * adapter share that one ArrayList. Tapping a row opens ActivityContact with that person's fields
 * as extras.
 */
package com.app.jingyingba.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.R;
import com.app.jingyingba.adapter.Contact_List_Adapter;
import com.app.jingyingba.entity.Contact;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.entity.Entity_Contact;
import com.app.jingyingba.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址簿的联系人列表
 */
public class Activity_Contact_List extends Activity_Base {
    /**
     * Owned by this activity and shared by reference with the adapter; it is changed in place and
     * never replaced, so notifyDataSetChanged picks up the new rows.
     */
    private final List<Contact> contacts = new ArrayList<>();
    private Contact_List_Adapter adapter;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgressBar();
            JSONObject json = EntityHeader.success(Activity_Contact_List.this, msg.obj);
            if (json == null) {
                return;
            }
            // Cleared first so that a repeated reply replaces the rows instead of adding
            // duplicates.
            contacts.clear();
            JSONArray list = json.getJSONArray("list");
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = list.getJSONObject(i);
                Contact contact = new Contact();
                contact.setImage(object.getString("user_headImage"));
                contact.setName(object.getString("user_name"));
                contact.setPhone(object.getString("user_phone"));
                contact.setRole(object.getString("user_role"));
                contact.setJob(object.getString("user_job"));
                contact.setID(object.getString("user_id"));
                contacts.add(contact);
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        ListView listView = findViewById(R.id.listView);
        // Created before the request is posted, and the reply is handled only after onCreate
        // returns, so adapter is set when the handler uses it.
        adapter = new Contact_List_Adapter(this, contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // i is the row position, and it matches the index in contacts because the adapter
                // shows that list in order.
                Contact contact = contacts.get(i);
                Intent intent = new Intent(Activity_Contact_List.this, ActivityContact.class);
                intent.putExtra("user_headImage", contact.getImage());
                intent.putExtra("user_name", contact.getName());
                intent.putExtra("user_phone", contact.getPhone());
                intent.putExtra("user_role", contact.getRole());
                intent.putExtra("user_job", contact.getJob());
                intent.putExtra("user_id", contact.getID());
                // The secret extra is passed on unchanged from the intent that opened this screen.
                intent.putExtra("secret", getIntent().getStringExtra("secret"));
                startActivity(intent);
            }
        });
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        showProgressBar("数据加载中...");
        new Entity_Contact().contactList(Tool.getImei(this), sp.getString("token", ""), sp.getString("institutions_id", ""),
                sp.getString("role", ""), getIntent().getStringExtra("contact_id"), getIntent().getStringExtra("contact_type"), handler);
    }
}
