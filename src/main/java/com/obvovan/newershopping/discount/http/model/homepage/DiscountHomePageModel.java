/*
 * Top level of the home page data: it pairs the almanac card with the coupon timeline.
 */
package com.obvovan.newershopping.discount.http.model.homepage;

import com.fb.mobile.http.model.FBHttpBaseModel;

/**
 * discount 首页 数据
 */

public class DiscountHomePageModel extends FBHttpBaseModel {
    /**
     * Field names match the JSON keys, so renaming one would break parsing.
     */
    private DiscountHomePageAlmanacModel wannianli;
    private DiscountHomePageTimeLineModel timeLine;

    public DiscountHomePageAlmanacModel getWannianli() {
        return wannianli;
    }

    public void setWannianli(DiscountHomePageAlmanacModel wannianli) {
        this.wannianli = wannianli;
    }

    public DiscountHomePageTimeLineModel getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(DiscountHomePageTimeLineModel timeLine) {
        this.timeLine = timeLine;
    }
}
