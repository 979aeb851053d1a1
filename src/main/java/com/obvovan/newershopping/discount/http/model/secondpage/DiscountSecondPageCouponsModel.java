/*
 * One goods entry in the coupon list: product display data, the coupon terms and the links a tap
 * opens. Every value is kept as a String, so prices, counts and amounts must be parsed by whoever
 * does arithmetic on them.
 */
package com.obvovan.newershopping.discount.http.model.secondpage;

import com.fb.mobile.http.model.FBHttpBaseModel;

/**
 * discount model
 */
public class DiscountSecondPageCouponsModel extends FBHttpBaseModel {

    private String pictUrl; // 商品图片
    private String title; // 商品名称
    private String itemDescription; // 商品简介
    /**
     * A string, so numeric formatting is left to the display code.
     */
    private String finalPrice; // 商品价格
    private String volume; // 销量
    private String couponStartFee; // 优惠券最低消费
    /**
     * Paired with coupon_amount below; the two are separate fields bound to different keys and are
     * never synced.
     */
    private String couponAmount; // 优惠券面额
        /**
         * Kept apart from couponClickUrl; each has its own getter and setter.
         */
        private String clickUrl; // 抢券的  点击跳转链接
    private String itemId;// 商品id
    private String couponClickUrl;// 优惠卷链接
    /**
     * The underscore name makes its getter and setter getCoupon_amount and setCoupon_amount, so
     * the snake_case key maps to this field rather than to couponAmount.
     */
    private String coupon_amount;// 优惠券面额
    /**
     * The same channel id string that DiscountTimeLineRequest sends as a parameter.
     */
    private String channelId; // 渠道的id

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCouponClickUrl() {
        return couponClickUrl;
    }

    public void setCouponClickUrl(String couponClickUrl) {
        this.couponClickUrl = couponClickUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCouponStartFee() {
        return couponStartFee;
    }

    public void setCouponStartFee(String couponStartFee) {
        this.couponStartFee = couponStartFee;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }


    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
