/*
 * Generic reply envelope holding ResponseData's own fields plus a payload of type T, which is null
 * until setData is called.
 */
package com.letv.sdk.upgrade.httpentity;

import com.letv.net.http.response.ResponseData;

/**
 * 接口返回的数据，业务数据在data中
 */
public class CommonResponse<T> extends ResponseData {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
