/*
 * Holds one essay entry of a list page: author avatar and nickname, link, id, image list, publish
 * time, summary, title and a type kept as text. JSON parsing fills these through the setters, and
 * getType converts type to an int only when it is read. Only its own getter and setter touch
 * seeHereTime.
 */
package com.obvovan.newershopping.essay.http.model;

import com.fb.mobile.http.model.FBHttpBaseModel;

import java.util.List;

public class EssayContentModel extends FBHttpBaseModel {

    private String authorAvatar;
    private String authorNick;
    private String clink;
    private String contentId;
    /**
     * Stays null when the reply has no images field.
     */
    private List<String> images;
    private String publishTime;
    private String summary;
    private String title;
    /**
     * Stored as the string from the reply; getType does the numeric conversion.
     */
    private String type;

    private long seeHereTime;

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorNick() {
        return authorNick;
    }

    public void setAuthorNick(String authorNick) {
        this.authorNick = authorNick;
    }

    public String getClink() {
        return clink;
    }

    public void setClink(String clink) {
        this.clink = clink;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Parses on every call, so "2" returns 2. A null or non-numeric type throws
     * NumberFormatException.
     */
    public int getType() {
        return Integer.valueOf(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSeeHereTime() {
        return seeHereTime;
    }

    public void setSeeHereTime(long seeHereTime) {
        this.seeHereTime = seeHereTime;
    }
}
