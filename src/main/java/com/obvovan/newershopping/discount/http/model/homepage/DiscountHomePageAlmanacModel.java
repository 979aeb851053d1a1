/*
 * Holds one day's almanac card from the home reply as four plain strings, with only getters,
 * setters and a toString for logging.
 */
package com.obvovan.newershopping.discount.http.model.homepage;

import com.fb.mobile.http.model.FBHttpBaseModel;

/**
 * 领券首页 万年历
 */

public class DiscountHomePageAlmanacModel extends FBHttpBaseModel {
    private String day; // 日期
    /**
     * Kept as one undivided text; nothing here splits it into stem and branch parts.
     */
    private String tiangandizhi; // 天干地支  是一串文字
    private String yi; // 宜，适合做什么事
    private String ji; // 忌，忌讳什么事情

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getJi() {
        return ji;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public String getTiangandizhi() {
        return tiangandizhi;
    }

    public void setTiangandizhi(String tiangandizhi) {
        this.tiangandizhi = tiangandizhi;
    }

    public String getYi() {
        return yi;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    /**
     * Prints every field with quotes, so null fields show as 'null'.
     */
    @Override
    public String toString() {
        return "DiscountHomePageAlmanacModel{" +
                "day='" + day + '\'' +
                ", tiangandizhi='" + tiangandizhi + '\'' +
                ", yi='" + yi + '\'' +
                ", ji='" + ji + '\'' +
                '}';
    }
}
