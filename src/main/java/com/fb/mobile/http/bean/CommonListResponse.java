/*
 * Adds a list payload to the FBBaseBean status fields; it is filled through setData, and
 * isDataValid returns false until a list has been set.
 */
package com.fb.mobile.http.bean;

import java.util.List;

/**
 * An envelope carrying a list; an empty list is a valid answer, a missing one is not.
 */
public class CommonListResponse<T> extends FBBaseBean<T> {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public boolean isDataValid() {
        return data != null;
    }
}
