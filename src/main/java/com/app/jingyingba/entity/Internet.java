/*
 * Holds one news item as plain getters and setters; Serializable lets it travel in a Bundle or
 * Intent extra, and MessageLA nests it.
 */
package com.app.jingyingba.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯
 */
public class Internet implements Serializable {
    /**
     * Every scalar field, time and praise included, stays a String exactly as received; nothing
     * here parses or validates it.
     */
    private String title;
    private String type;
    private String news_id;
    private String source;
    private String time;
    private String praise;
    private String link;
    /**
     * Image addresses stay null until set; Fragment_Increment fills only title, source and time,
     * so list items built there never carry images, type, id, praise or link.
     */
    private List<String> newsImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(List<String> newsImage) {
        this.newsImage = newsImage;
    }
}
