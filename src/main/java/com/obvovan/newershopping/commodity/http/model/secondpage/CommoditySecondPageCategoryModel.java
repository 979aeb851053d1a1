/*
 * Wraps a list of CategoryModel channels behind one getter and setter; the list reference is
 * stored and returned as given, null included.
 */
package com.obvovan.newershopping.commodity.http.model.secondpage;

import com.obvovan.newershopping.commodity.http.model.homepage.CategoryModel;
import com.fb.mobile.http.model.FBHttpBaseModel;

import java.util.List;

public class CommoditySecondPageCategoryModel extends FBHttpBaseModel {
    private List<CategoryModel> channels;

    public List<CategoryModel> getChannels() {
        return channels;
    }

    public void setChannels(List<CategoryModel> channels) {
        this.channels = channels;
    }
}
