/*
 * Carries one search result as plain bean fields, and SearchDetailModel holds a list of these.
 * Each field has one getter and one setter that store or return the reference unchanged, with no
 * validation. Any field the response leaves out stays null, or 0 for uiType. Amounts, counts and
 * times are kept as strings, so any arithmetic or sorting needs the caller to parse them first.
 */
package com.obvovan.newershopping.search.http.model.homepage;

import com.fb.mobile.http.model.FBHttpBaseModel;

import java.util.List;

public class SearchInfoModel extends FBHttpBaseModel {
    /**
     * A list, unlike pictUrl, which holds a single string; it is null when absent, not an empty
     * list.
     */
    private List<String> images;

    private String authorAvatar;

    private String authorNick;

    private String clickUrl;

    private String clink;

    private String contentId;

    private String couponAmount;

    private String couponClickUrl;

    private String couponStartFee;

    /**
     * The price fields finalPrice, couponAmount and couponStartFee are strings, so compare them
     * only after parsing: as strings, "10" sorts before "9".
     */
    private String finalPrice;

    private String itemDescription;

    private String pictUrl;

    private String publishTime;

    private String summary;

    private String title;

    private String total;

    private String type;

    /**
     * The only primitive field, so it defaults to 0 when unset, and a real 0 cannot be told apart
     * from a missing value.
     */
    private int uiType;

    /**
     * Like total, this is kept as text rather than a number.
     */
    private String volume;

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getAuthorNick() {
        return authorNick;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getClink() {
        return clink;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponClickUrl() {
        return couponClickUrl;
    }

    public String getCouponStartFee() {
        return couponStartFee;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result show
     * in this model.
     */
    public List<String> getImages() {
        return images;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public int getUiType() {
        return uiType;
    }

    public String getVolume() {
        return volume;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setAuthorNick(String authorNick) {
        this.authorNick = authorNick;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setClink(String clink) {
        this.clink = clink;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponClickUrl(String couponClickUrl) {
        this.couponClickUrl = couponClickUrl;
    }

    public void setCouponStartFee(String couponStartFee) {
        this.couponStartFee = couponStartFee;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list are seen
     * here too.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
