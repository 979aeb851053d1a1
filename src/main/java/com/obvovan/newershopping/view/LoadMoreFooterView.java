/*
 * Plugs this app's footer layout and the ids of its three child views into the adapter library's
 * LoadMoreView. The library shows one child at a time for the current load state.
 */
package com.obvovan.newershopping.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obvovan.newershopping.R;

/**
 * The list footer shown while the next page loads, when it fails and when there is no more.
 */
public class LoadMoreFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The three ids returned below must name views inside this layout.
        return R.layout.view_load_more_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
