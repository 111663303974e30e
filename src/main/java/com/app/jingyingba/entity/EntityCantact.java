/*
 * Plain holder for one frequent contact. Its field names match the user_* keys of the server
 * reply, and ListViewAdapter_Fragment_Contact shows its name, job and phone in the contact rows.
 */
package com.app.jingyingba.entity;

/**
 * 常用联系人
 */
public class EntityCantact {
    private String user_headImage;
    private String user_name;
    private String user_phone;
    private String user_role;
    private String user_job;
    private String user_id;

    public String getUser_headImage() {
        return user_headImage;
    }

    public void setUser_headImage(String user_headImage) {
        this.user_headImage = user_headImage;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_role() {
        return user_role;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    public String getUser_job() {
        return user_job;
    }

    public void setUser_job(String user_job) {
        this.user_job = user_job;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
