/*
 * Pairs one page of CommoditySecondPageCategoryDatasModel items with a nextIndex string, and
 * stores and returns both unchanged. nextIndex stays text here, so a caller that pages with it
 * must parse it.
 */
package com.obvovan.newershopping.commodity.http.model.secondpage;

import com.fb.mobile.http.model.FBHttpBaseModel;

import java.util.List;

public class CommoditySecondPageCategoryPageModel extends FBHttpBaseModel {
    private List<CommoditySecondPageCategoryDatasModel> items;
    private String nextIndex;

    public List<CommoditySecondPageCategoryDatasModel> getItems() {
        return items;
    }

    public String getNextIndex() {
        return nextIndex;
    }

    public void setItems(List<CommoditySecondPageCategoryDatasModel> items) {
        this.items = items;
    }

    public void setNextIndex(String nextIndex) {
        this.nextIndex = nextIndex;
    }
}
