/*
 * Holds one block of data: a name, a uiType number, a CategoryModel channel and a list of
 * RecommendDetailModel entries, each read and replaced through a plain getter and setter pair. No
 * setter checks or copies its argument, so null and a shared list are stored exactly as given.
 */
package com.obvovan.newershopping.commodity.http.model.homepage;

import com.fb.mobile.http.model.FBHttpBaseModel;

import java.util.List;

public class CommodityModel extends FBHttpBaseModel {
    private List<RecommendDetailModel> babys;
    private CategoryModel channel;
    private String name;
    private int uiType;

    public List<RecommendDetailModel> getBabys() {
        return babys;
    }

    public CategoryModel getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public int getUiType() {
        return uiType;
    }

    public void setBabys(List<RecommendDetailModel> babys) {
        this.babys = babys;
    }

    public void setChannel(CategoryModel channel) {
        this.channel = channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
