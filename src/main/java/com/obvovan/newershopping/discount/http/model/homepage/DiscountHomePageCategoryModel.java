/*
 * Parsed channel entry under one discount time slot; both fields are Strings with plain accessors
 * and no checks, so either may be null.
 */
package com.obvovan.newershopping.discount.http.model.homepage;

import com.fb.mobile.http.model.FBHttpBaseModel;

/**
 * discount 首页 每个时间段下面的 优惠券渠道 Model
 */
public class DiscountHomePageCategoryModel extends FBHttpBaseModel {
    private String id; // 渠道ID
    private String name; // 渠道名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
