/*
 * One page of the coupon goods list plus the cursor for loading the next page.
 */
package com.obvovan.newershopping.discount.http.model.secondpage;

import com.fb.mobile.http.model.FBHttpBaseModel;

import java.util.List;

/**
 * 领券 第二页面 数据实体
 */

public class DiscountSecondPageDatasModel extends FBHttpBaseModel {
   private List<DiscountSecondPageCouponsModel> items;
    /**
     * Sent back as the index param of the next list request to continue paging.
     */
    private String nextIndex; // 获取下一次数据的标志index 方便之后 继续 加载的后面的数据

    public List<DiscountSecondPageCouponsModel> getItems() {
        return items;
    }

    public void setItems(List<DiscountSecondPageCouponsModel> items) {
        this.items = items;
    }

    public String getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(String nextIndex) {
        this.nextIndex = nextIndex;
    }
}
