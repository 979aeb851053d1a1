/*
 * Carries five strings (forwardType, forwardValue, poster, subTitle and title) for one
 * RecommendDetailModel entry of the kind listed inside CommodityModel. Each setter stores its
 * argument unchanged and each getter returns it, with no checks, defaults or conversion, so a
 * field that was never set reads as null.
 */
package com.obvovan.newershopping.commodity.http.model.homepage;

import com.fb.mobile.http.model.FBHttpBaseModel;

public class RecommendDetailModel extends FBHttpBaseModel {
    private String forwardType;
    private String forwardValue;
    private String poster;
    private String subTitle;
    private String title;

    public String getForwardType() {
        return forwardType;
    }

    public String getForwardValue() {
        return forwardValue;
    }

    public String getPoster() {
        return poster;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    public void setForwardValue(String forwardValue) {
        this.forwardValue = forwardValue;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
