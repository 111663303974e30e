/*
 * Loads the user's address books and frequent contacts, lets the user search contacts, and opens a
 * detail screen for the row that is tapped. getContactData and getSearch send requests with the
 * token, institutions_id and role from the "user" preferences, and both replies come back to the
 * one handler. The handler rebuilds the lists, keeps the returned secret and swaps the list
 * adapter. The text watcher sets isSearch, and that flag decides how a tapped row is mapped to the
 * lists. The static isUp flag lets onResume reload the data.
 */
package com.app.jingyingba.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.jingyingba.R;
import com.app.jingyingba.activity.ActivityContact;
import com.app.jingyingba.activity.Activity_Contact_List;
import com.app.jingyingba.activity.Activity_Main_new;
import com.app.jingyingba.adapter.Contact_List_Adapter;
import com.app.jingyingba.adapter.ListViewAdapter_Fragment_Contact;
import com.app.jingyingba.entity.Contact;
import com.app.jingyingba.entity.EntityCantact;
import com.app.jingyingba.entity.EntityHeader;
import com.app.jingyingba.entity.Entity_Address;
import com.app.jingyingba.entity.Entity_Contact;
import com.app.jingyingba.util.ToastUtil;
import com.app.jingyingba.util.Tool;
import com.app.jingyingba.view.SEListView;
import com.app.jingyingba.view.book.views.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Contact extends Fragment_Base {
    public static final int FRAGMENT_CONTACT = 0x0004;
    /**
     * Static, so every instance shares it. When it is true, onResume reloads the data. A
     * successful full load sets it back to false.
     */
    public static boolean isUp=false;
    private SharedPreferences sp;
    private SearchEditText editText;
    private SEListView listView;
    /**
     * Address_list and Contact_list are replaced on each successful full load. They stay null
     * until the first such reply, yet clearing the search box and tapping a row both read them.
     */
    private List<Entity_Address> Address_list;
    private List<EntityCantact> Contact_list;
    private Contact_List_Adapter  contact_list_adapter;
    private TextView Tips;
    private ImageView not_data;
    /**
     * Comes from the last successful full load and is passed to every screen opened from a tap. It
     * is the empty string until that load arrives.
     */
    private String secret="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_contact,null);
        // This file reads token, institutions_id and role from these preferences for every
        // request.
        sp=getActivity().getSharedPreferences("user",getActivity().MODE_PRIVATE);
        editText= view.findViewById(R.id.search);
        Tips= view.findViewById(R.id.tips);
        not_data= view.findViewById(R.id.not_data);
        //添加监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void afterTextChanged(Editable editable) {
                //显示搜索的联系人
                if (editText.getText().toString().length() != 0) {
                    isSearch = true;
                    //根据输入的值  进行搜索
                    getSearch(editText.getText().toString());

                } else {
                    isSearch = false;
                    Tips.setText("");
                    listView.setVisibility(View.VISIBLE);
                    ListViewAdapter_Fragment_Contact listViewAdapter_fragment_contact = new ListViewAdapter_Fragment_Contact(getActivity(), Address_list, Contact_list);
                    listView.setAdapter(listViewAdapter_fragment_contact);
                }
            }
        });
        // The watcher above only reaches listView when the text changes, so setting it after the
        // watcher is registered is in time.
        listView=view.findViewById(R.id.contact);
        //listview的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are offset by one, so row i maps to index i-1. While the search results
                // are shown, rows index Contact_Search_list.
                if(isSearch&&adapterView.getItemAtPosition(i) instanceof Contact){  //跳转到  联系人个人信息
                    Intent intent=new Intent(getActivity(),ActivityContact.class);
                    intent.putExtra("user_headImage",Contact_Search_list.get(i-1).getImage());
                    intent.putExtra("user_name",Contact_Search_list.get(i-1).getName());
                    intent.putExtra("user_phone",Contact_Search_list.get(i-1).getPhone());
                    intent.putExtra("user_role",Contact_Search_list.get(i-1).getRole());
                    intent.putExtra("user_job",Contact_Search_list.get(i-1).getJob());
                    intent.putExtra("user_id",Contact_Search_list.get(i-1).getID());
                    intent.putExtra("secret",secret);
                    startActivity(intent);
                }else {
                    //点击的地址簿  跳转到 地址簿的联系人列表
                    if(i<Address_list.size()+1){
                        //通讯录列表
                        Intent intent=new Intent(getActivity(),Activity_Contact_List.class);
                        intent.putExtra("contact_id",Address_list.get(i-1).getContact_id());
                        intent.putExtra("contact_type",Address_list.get(i-1).getContact_type());
                        intent.putExtra("secret",secret);
                        startActivity(intent);
                    }else if(i>Address_list.size()+1){   //跳转到   联系人个人信息
                        Intent intent=new Intent(getActivity(),ActivityContact.class);
                        intent.putExtra("user_headImage",Contact_list.get(i-Address_list.size()-2).getUser_headImage());
                        intent.putExtra("user_name",Contact_list.get(i-Address_list.size()-2).getUser_name());
                        intent.putExtra("user_phone",Contact_list.get(i-Address_list.size()-2).getUser_phone());
                        intent.putExtra("user_role",Contact_list.get(i-Address_list.size()-2).getUser_role());
                        intent.putExtra("user_job",Contact_list.get(i-Address_list.size()-2).getUser_job());
                        intent.putExtra("user_id",Contact_list.get(i-Address_list.size()-2).getUser_id());
                        intent.putExtra("secret",secret);
                        startActivity(intent);
                    }
                }



            }
        });
        // The first load starts as soon as the view exists. The handler fills the list later, when
        // the reply arrives.
        getContactData();

        return view;
    }

    //获取联系人列表的数据
    public void getContactData(){
        ((Activity_Main_new)  getActivity()).showProgressBar("数据加载中...");
        Entity_Contact entity_Contact=new Entity_Contact();
        entity_Contact.contacts(Tool.getImei(getActivity()),sp.getString("token",""),sp.getString("institutions_id",""),sp.getString("role",""),handler);
    }


    //搜索联系人
    private boolean isSearch=false;
    /**
     * Replaced on each successful search reply. The tap listener indexes it with the same one-row
     * shift.
     */
    List<Contact> Contact_Search_list;
    public void getSearch(String s){
        Entity_Contact entity_Contact=new Entity_Contact();
        // No progress bar is opened here, but the handler closes it anyway when the reply comes.
        entity_Contact.contactSearch(Tool.getImei(getActivity()),sp.getString("token",""),sp.getString("institutions_id",""),sp.getString("role",""),s,handler);
    }
    /**
     * Handles both the full contact load (17) and search (65) while the fragment is attached. The
     * progress bar is closed for any such message.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(getActivity()!=null){
                ((Activity_Main_new)  getActivity()).closeProgressBar();
            }else {
                // A reply that comes after the fragment has left its activity is dropped.
                return;
            }
            // The progress bar is already closed at this point, whatever the reply holds.
            switch (msg.what){
                case 17:
                    // A null object means there is no reply body. The code shows a toast and
                    // leaves the lists and adapter as they were.
                    if(msg.obj==null){
                        ToastUtil.showMessage(getActivity(),"获取数据失败",null);
                        return;
                    }
                    JSONObject json= (JSONObject) msg.obj;
                    //日志中不记录secret
                    JSONObject logJson= (JSONObject) json.clone();
                    logJson.remove("secret");
                    Log.e("YK","联系人的返回JSON："+logJson.toString());
                    if("1010".equals(json.getString("status"))){  //请求成功
                        //联系人数据
                        secret=json.getString("secret");
                        // New list objects are made on each load, so rows never pile up. The
                        // adapter in use keeps the old lists until it is replaced below.
                        Address_list=new ArrayList<>();
                        Contact_list=new ArrayList<>();
                        // Each entry of "list" becomes one address book. Each entry of
                        // "frequent_contacts" below becomes one contact row.
                        for(int i=0;i<json.getJSONArray("list").size();i++){
                            Entity_Address entity_address=new Entity_Address();
                            entity_address.setContact_id(json.getJSONArray("list").getJSONObject(i).getString("contact_id"));
                            entity_address.setContact_name(json.getJSONArray("list").getJSONObject(i).getString("contact_name"));
                            entity_address.setContact_type(json.getJSONArray("list").getJSONObject(i).getString("contact_type"));
                            entity_address.setContact_type_title(json.getJSONArray("list").getJSONObject(i).getString("contact_type_title"));
                            Address_list.add(entity_address);
                        }
                        for(int i=0;i<json.getJSONArray("frequent_contacts").size();i++){
                            EntityCantact entityCantact=new EntityCantact();
                            entityCantact.setUser_headImage(json.getJSONArray("frequent_contacts").getJSONObject(i).getString("user_headImage"));
                            entityCantact.setUser_name(json.getJSONArray("frequent_contacts").getJSONObject(i).getString("user_name"));
                            entityCantact.setUser_phone(json.getJSONArray("frequent_contacts").getJSONObject(i).getString("user_phone"));
                            entityCantact.setUser_role(json.getJSONArray("frequent_contacts").getJSONObject(i).getString("user_role"));
                            entityCantact.setUser_job(json.getJSONArray("frequent_contacts").getJSONObject(i).getString("user_job"));
                            entityCantact.setUser_id(json.getJSONArray("frequent_contacts").getJSONObject(i).getString("user_id"));
                            Contact_list.add(entityCantact);
                        }
                        // While searching the results stay; clearing the box shows the new lists.
                        if(!isSearch){
                            ListViewAdapter_Fragment_Contact listViewAdapter_fragment_contact=new ListViewAdapter_Fragment_Contact(getActivity(),Address_list,Contact_list);
                            listView.setAdapter(listViewAdapter_fragment_contact);
                            // The "no data" image replaces the list only when both sections are
                            // empty.
                            if(Address_list.size()==0&&Contact_list.size()==0){
                                not_data.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }else {
                                not_data.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                        // After a successful load, onResume does not reload again until isUp is
                        // set to true.
                        isUp=false;
                    }else if(EntityHeader.REPEAT.equals(json.getString("status"))){    //账号在别处登录
                        // The whole reply is forwarded to the main activity's exit handler.
                        // Nothing happens if that handler is null.
                        Message message=new Message();
                        message.obj=json;
                        message.what=Activity_Main_new.EXITLOGIN;
                        if(Activity_Main_new.exit!=null) {
                            Activity_Main_new.exit.sendMessage(message);
                        }
                    }else  if (EntityHeader.ERROR.equals(json.getString("status"))) { //错误信息
                        ToastUtil.showMessage(getActivity(),EntityHeader.ERROR_INFO,json.getString("info"));
                    }
                    else{
                        // Any other status shows a toast with the server's info text.
                        ToastUtil.showMessage(getActivity(),"登录失败",json.getString("info"));
                    }
                    break;
                case 65:
                    if(msg.obj==null){
                        ToastUtil.showMessage(getActivity(),"获取数据失败",null);
                        return;
                    }
                    JSONObject jsons= (JSONObject) msg.obj;
                    Log.e("YK","联系人搜索的返回JSON："+jsons.toString());
                    if("1010".equals(jsons.getString("status"))){  //请求成功
                        //联系人数据
                        Contact_Search_list=new ArrayList<>();
                        for(int i=0;i<jsons.getJSONArray("list").size();i++){
                            Contact contact=new Contact();
                            contact.setImage(jsons.getJSONArray("list").getJSONObject(i).getString("user_headImage"));
                            contact.setName(jsons.getJSONArray("list").getJSONObject(i).getString("user_name"));
                            contact.setPhone(jsons.getJSONArray("list").getJSONObject(i).getString("user_phone"));
                            contact.setRole(jsons.getJSONArray("list").getJSONObject(i).getString("user_role"));
                            contact.setJob(jsons.getJSONArray("list").getJSONObject(i).getString("user_job"));
                            contact.setID(jsons.getJSONArray("list").getJSONObject(i).getString("user_id"));
                            Contact_Search_list.add(contact);
                        }
                        // A search reply that arrives after the box was emptied restores the full
                        // lists instead of showing the results.
                        if(editText.getText().toString().length()==0){
                            ListViewAdapter_Fragment_Contact listViewAdapter_fragment_contact=new ListViewAdapter_Fragment_Contact(getActivity(),Address_list,Contact_list);
                            listView.setAdapter(listViewAdapter_fragment_contact);
                        }else {
                            // When nothing matches, the list is hidden and the tip text is shown
                            // instead.
                            if(Contact_Search_list.size()==0){
                                listView.setVisibility(View.GONE);
                                Tips.setText("未查到此联系人");
                            }else {
                                Tips.setText("");
                                if (editText.getText().toString().length() != 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    Contact_List_Adapter contact_list_adapter = new Contact_List_Adapter(getActivity(), Contact_Search_list);
                                    listView.setAdapter(contact_list_adapter);
                                }

                            }

                        }
                    }else if(EntityHeader.REPEAT.equals(jsons.getString("status"))){    //账号在别处登录
                        Message message=new Message();
                        message.obj=jsons;
                        message.what=Activity_Main_new.EXITLOGIN;
                        if(Activity_Main_new.exit!=null) {
                            Activity_Main_new.exit.sendMessage(message);
                        }
                    }else  if (EntityHeader.ERROR.equals(jsons.getString("status"))) { //错误信息
                        ToastUtil.showMessage(getActivity(),EntityHeader.ERROR_INFO,jsons.getString("info"));
                    }
                    else{
                        ToastUtil.showMessage(getActivity(),"登录失败",jsons.getString("info"));
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        // Only a set isUp triggers a reload here. The first load comes from onCreateView.
        if(isUp){
            getContactData();
        }
        super.onResume();
    }
}
