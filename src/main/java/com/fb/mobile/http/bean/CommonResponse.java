/*
 * Adds a single payload to the FBBaseBean status fields; isDataValid is false while it is null,
 * whatever the status says.
 */
package com.fb.mobile.http.bean;

/**
 * An envelope carrying one data object.
 */
public class CommonResponse<T> extends FBBaseBean<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isDataValid() {
        return data != null;
    }
}
