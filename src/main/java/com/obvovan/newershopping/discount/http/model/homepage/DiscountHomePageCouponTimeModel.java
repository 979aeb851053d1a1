/*
 * Holds one time slot of the coupon timeline. The text fields come from the server.
 * CouponTimeStates.markCouponStates fills the int image and name fields and the state on each
 * call.
 */
package com.obvovan.newershopping.discount.http.model.homepage;

import com.fb.mobile.http.model.FBHttpBaseModel;

import java.util.List;

/**
 * discount model
 * 表示 每个时间段 的 抢券的 信息 包括 名字 图片 和 别的时间信息 三组
 */
public class DiscountHomePageCouponTimeModel extends FBHttpBaseModel {

    /**
     * An int resource id, not text; set from the matching local branch, so it stays 0 until
     * markCouponStates runs.
     */
    private int diZhiName; // 本地 地支名称 资源
    private int imgValid; // 可选取的状态的背景图片
    private int imgHighlight; // 选取状态 的背景图片

    private String title;// 优惠券标题
    private String maxCouponDenomination; // 面额
    private String couponCount; // 优惠卷数量

    /**
     * A server string, separate from the slot's position in the list, which is what
     * markCouponStates uses.
     */
    private String index; // 后台数据里的时间 指示量
    /**
     * Replaced by the local branch's range on each marking pass, so any server value is not kept.
     */
    private String realTime; // 准确时间 区间 时间区间 比如 00:00-01:00 等等
    private List<DiscountHomePageCategoryModel> couponChannelList; // 每个时间段下面的 优惠券渠道列表
    private String state; // 0之前的时间段，1当前时间段，2之后的时间段，3下一个时间段

    public List<DiscountHomePageCategoryModel> getCouponChannelList() {
        return couponChannelList;
    }

    public void setCouponChannelList(List<DiscountHomePageCategoryModel> couponChannelList) {
        this.couponChannelList = couponChannelList;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public int getDiZhiName() {
        return diZhiName;
    }

    public void setDiZhiName(int diZhiName) {
        this.diZhiName = diZhiName;
    }

    public int getImgHighlight() {
        return imgHighlight;
    }

    public void setImgHighlight(int imgHighlight) {
        this.imgHighlight = imgHighlight;
    }

    public int getImgValid() {
        return imgValid;
    }

    public void setImgValid(int imgValid) {
        this.imgValid = imgValid;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getMaxCouponDenomination() {
        return maxCouponDenomination;
    }

    public void setMaxCouponDenomination(String maxCouponDenomination) {
        this.maxCouponDenomination = maxCouponDenomination;
    }

    public String getRealTime() {
        return realTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    public String getState() {
        return state;
    }

    /**
     * Only markCouponStates sets these codes here; a slot it skips keeps its previous state.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
