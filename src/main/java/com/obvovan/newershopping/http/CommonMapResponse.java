/*
 * Adds no members to FBBaseBean, only a type of its own in this package.
 */
package com.obvovan.newershopping.http;

import com.fb.mobile.http.bean.FBBaseBean;

public class CommonMapResponse<T> extends FBBaseBean<T> {
}
