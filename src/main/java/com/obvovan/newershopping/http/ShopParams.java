/*
 * An empty ParamMap subclass that the essay parameter classes extend, so they share one base type.
 */
package com.obvovan.newershopping.http;

import com.fb.mobile.http.param.ParamMap;

public class ShopParams extends ParamMap {

}
