/*
 * Holds the eight string fields of one listed item, among them its id, title, description, picture
 * and click URLs, final price and volume, each behind a plain getter and setter. Nothing is parsed
 * or validated: finalPrice and volume stay strings, so any arithmetic or formatting on them must
 * convert them first and handle null or non-numeric text.
 */
package com.obvovan.newershopping.commodity.http.model.secondpage;

import com.fb.mobile.http.model.FBHttpBaseModel;

public class CommoditySecondPageCategoryDatasModel extends FBHttpBaseModel {
    private String clickUrl;
    /**
     * couponClickUrl is a separate field from clickUrl; setting one never changes the other.
     */
    private String couponClickUrl;
    private String finalPrice;
    private String itemDescription;
    private String itemId;
    private String pictUrl;
    private String title;
    private String volume;

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCouponClickUrl() {
        return couponClickUrl;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVolume() {
        return volume;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCouponClickUrl(String couponClickUrl) {
        this.couponClickUrl = couponClickUrl;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
