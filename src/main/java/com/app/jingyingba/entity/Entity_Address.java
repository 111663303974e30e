/*
 * Plain holder for one address-book entry. ListViewAdapter_Fragment_Contact shows contact_name and
 * contact_type_title, while contact_id and contact_type share their names with the extras
 * Activity_Contact_List sends in its contactList request.
 */
package com.app.jingyingba.entity;

/**
 * 通讯录（地址簿）
 */
public class Entity_Address {
    private String contact_id;
    private String contact_name;
    private String contact_type;
    private String contact_type_title;

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_type() {
        return contact_type;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public String getContact_type_title() {
        return contact_type_title;
    }

    public void setContact_type_title(String contact_type_title) {
        this.contact_type_title = contact_type_title;
    }
}
