/*
 * Holds one message as plain getters and setters, all values kept as Strings, with an optional
 * nested Internet item; Serializable so it can be passed in a Bundle or Intent extra.
 */
package com.app.jingyingba.entity;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageLA implements Serializable {
    private String messager;
    private String date;
    private String gourl;
    /**
     * Kept as the raw String sent, not converted to a boolean, so callers compare it as text.
     */
    private String red_flag;
    private String title;
    private String message_id;
    private String message_type;
    private String content;
    /**
     * Null unless a caller sets it; the same Internet object is returned, not a copy, so changes
     * through either reference are shared.
     */
    private Internet internet;

    public String getMessager() {
        return messager;
    }

    public void setMessager(String messager) {
        this.messager = messager;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGourl() {
        return gourl;
    }

    public void setGourl(String gourl) {
        this.gourl = gourl;
    }

    public String getRed_flag() {
        return red_flag;
    }

    public void setRed_flag(String red_flag) {
        this.red_flag = red_flag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Internet getInternet() {
        return internet;
    }

    public void setInternet(Internet internet) {
        this.internet = internet;
    }
}
