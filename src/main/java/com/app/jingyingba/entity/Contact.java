/*
 * Plain holder for one person in a contact list. Activity_Contact_List fills it field by field
 * from the user_* keys of a reply and reads it back to build the extras for the detail screen.
 */
package com.app.jingyingba.entity;

/**
 * 搜索到的联系人
 */
public class Contact {
    private String image;
    private String name;
    private String phone;
    private String role;
    private String job;
    /**
     * Holds the reply's user_id, which is passed on as the user_id extra.
     */
    private String ID;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
