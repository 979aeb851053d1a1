/*
 * Holds one page of detail-search results: a list of SearchInfoModel items and an int nextIndex,
 * both read and written through plain accessors that store and return the values unchanged.
 */
package com.obvovan.newershopping.search.http.model.detailpage;

import com.obvovan.newershopping.search.http.model.homepage.SearchInfoModel;
import com.fb.mobile.http.model.FBHttpBaseModel;

import java.util.List;

public class SearchDetailModel extends FBHttpBaseModel {
    private List<SearchInfoModel> items;
    private int nextIndex;

    public List<SearchInfoModel> getItems() {
        return items;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public void setItems(List<SearchInfoModel> items) {
        this.items = items;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }
}
