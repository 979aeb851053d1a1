package com.obvovan.newershopping.discount.http.model.homepage;

import com.fb.mobile.http.model.FBHttpBaseModel;

import java.util.List;

/**
 * discount 分时api 数据  领券 首页 加载的Api的 里面 分时数据 Model
 */
public class DiscountHomePageTimeLineModel extends FBHttpBaseModel {
    private String day; // 日期
    /**
     * The order matters here. markCouponStates pairs each item with the branch at the same
     * position.
     */
    private List<DiscountHomePageCouponTimeModel> items; // 一天的时间轴 各个优惠券时间段 的信息

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<DiscountHomePageCouponTimeModel> getItems() {
        return items;
    }

    public void setItems(List<DiscountHomePageCouponTimeModel> items) {
        this.items = items;
    }
}
