/*
 * Jump model with no fields of its own; its constructor only sets SearchActivity as the target.
 */
package com.obvovan.newershopping.jump.model.internal;

import com.obvovan.newershopping.jump.model.BaseJumpModel;
import com.obvovan.newershopping.search.SearchActivity;

/**
 * 搜索
 */

public class SearchPageJumpModel extends BaseJumpModel {

    public SearchPageJumpModel() {
        setWhichActivity(SearchActivity.class);
    }
}
