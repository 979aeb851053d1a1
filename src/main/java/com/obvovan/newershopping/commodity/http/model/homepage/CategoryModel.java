/*
 * Reply item extending FBHttpBaseModel, with three String fields and matching accessors. Nothing
 * is checked or converted here, so any field may be null and id stays text even when it holds
 * digits.
 */
package com.obvovan.newershopping.commodity.http.model.homepage;

import com.fb.mobile.http.model.FBHttpBaseModel;

/**
 * One channel: its id, display name and poster image url. Shared by the home page tiles and the
 * second page tabs.
 */
public class CategoryModel extends FBHttpBaseModel {
    private String id;
    private String name;
    private String poster;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
