/*
 * One page of essays as the fresh and history loaders parse it: the list of items plus the
 * nextIndex string.
 */
package com.obvovan.newershopping.essay.http.model;

import com.fb.mobile.http.model.FBHttpBaseModel;

import java.util.List;

/**
 * 总的 model
 */

public class EssayRefrshLoadMoreModel extends FBHttpBaseModel {

    /**
     * Null when the reply carries no items, so check it before iterating.
     */
    private List<EssayContentModel> items;

    private String nextIndex;

    public List<EssayContentModel> getItems() {
        return items;
    }

    public void setItems(List<EssayContentModel> items) {
        this.items = items;
    }

    public String getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(String nextIndex) {
        this.nextIndex = nextIndex;
    }
}
