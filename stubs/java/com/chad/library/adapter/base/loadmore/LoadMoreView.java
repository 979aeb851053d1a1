// Stand-in for the BaseRecyclerViewAdapterHelper library (not served here): the load-more footer
// of BaseQuickAdapter. A subclass names its layout and the ids of the loading, failed and end views
// in it; the footer shows one of them by its status.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        setVisible(holder, getLoadingViewId(), loadMoreStatus == STATUS_LOADING);
        setVisible(holder, getLoadFailViewId(), loadMoreStatus == STATUS_FAIL);
        setVisible(holder, getLoadEndViewId(), loadMoreStatus == STATUS_END);
    }

    private void setVisible(BaseViewHolder holder, int viewId, boolean visible) {
        if (viewId != 0) {
            holder.getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    /** Without an end view the footer always goes when there is no more data. */
    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || loadMoreEndGone;
    }

    /** The footer view: the layout of getLayoutId inflated into the list. */
    public View createView(ViewGroup parent) {
        // The library's LoadMoreView has no createView: its adapter always inflates getLayoutId,
        // so there a footer can only come from a layout resource.
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
