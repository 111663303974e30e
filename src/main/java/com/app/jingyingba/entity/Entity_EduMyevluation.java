/*
 * Plain holder for one assessment record as ListViewAdapter_EduMyevlation shows it: title,
 * content, counts as the score, date and time on one line, and isNoOrYes deciding whether the
 * row's buttons show.
 */
package com.app.jingyingba.entity;

/**
 * 考评记录
 */
public class Entity_EduMyevluation {
    private String title;
    private String content;
    private String time;
    /**
     * Kept as text and set straight into the score view.
     */
    private String counts;
    private String assessment_id;
    private String state;
    private String date;
    /**
     * Only the exact value "yes" hides the row's buttons; null and any other value show them.
     */
    private String isNoOrYes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getAssessment_id() {
        return assessment_id;
    }

    public void setAssessment_id(String assessment_id) {
        this.assessment_id = assessment_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsNoOrYes() {
        return isNoOrYes;
    }

    public void setIsNoOrYes(String isNoOrYes) {
        this.isNoOrYes = isNoOrYes;
    }
}
