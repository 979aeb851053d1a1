/*
 * Loads and shows pages of coupon items for the channel id named in the fragment's arguments,
 * using the day and time-line index passed alongside it. Pull-to-refresh and the adapter's
 * load-more callback both end in requestData, which sends a DiscountTimeLineRequest for nextIndex.
 * A successful response goes to showData, which adds the items and moves nextIndex on, and any
 * failure goes to showError. The view is built in onCreateView and the adapter in
 * onActivityCreated, so initAdapter relies on recyclerView already being set.
 */
package com.obvovan.newershopping.discount;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.discount.adapter.DiscountSecondPageCategoryFragmentAdapter;
import com.obvovan.newershopping.discount.http.fetch.DiscountSecondPageHttp;
import com.obvovan.newershopping.discount.http.model.secondpage.DiscountSecondPageCouponsModel;
import com.obvovan.newershopping.discount.http.model.secondpage.DiscountSecondPageDatasModel;
import com.obvovan.newershopping.discount.http.request.DiscountTimeLineRequest;
import com.obvovan.newershopping.base.BaseFragment;
import com.obvovan.newershopping.jump.launcher.JumpLauncher;
import com.obvovan.newershopping.view.ErrTipView;
import com.obvovan.newershopping.view.RefreshHeaderView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fb.mobile.utils.HandlerHolder;
import com.fb.mobile.utils.NetworkInfo;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.request.ResultListener;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

/**
 * One coupon channel tab. Pages are appended to the adapter as they arrive and are never cleared.
 * nextIndex tracks paging: it starts at 1 with each new view's adapter, takes the value the server
 * returns, and stops all requests once it is -1.
 */
public class DiscountSecondPageFragment extends BaseFragment {
    private SmoothRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DiscountSecondPageCategoryFragmentAdapter adapter;
    private String channelId;
    // Index of the next page to load; -1 means there are no more pages
    private int nextIndex = 1;

    private DiscountSecondPageHttp loader;

    private RefreshHeaderView headerView;
    private ErrTipView errTipView;

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restarts through refreshListener, so a retry requests data only while nextIndex is
            // still 1; if a later page failed, it just ends the refresh.
            refreshLayout.autoRefresh();
        }
    };

    /**
     * One shared instance, so onDestroyView can remove it from the handler with removeCallbacks.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };

    // Only the first page is requested on pull-to-refresh; otherwise the refresh just ends
    private RefreshingListenerAdapter refreshListener = new RefreshingListenerAdapter() {
        @Override
        public void onRefreshBegin(boolean isRefresh) {
            if (nextIndex == 1) {
                requestData();
            } else {
                finishRefreshDelayed();
            }
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            scheduleLoad();
        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // position indexes the adapter's own data list, which showData appends to.
            List<DiscountSecondPageCouponsModel> data = adapter.getData();
            if (data == null || data.isEmpty()) {
                return;
            }

            DiscountSecondPageCouponsModel couponsModel = data.get(position);
            // Opens the item's coupon click URL in the web view with a fixed title resource and
            // the source tag discount_second_page.
            JumpLauncher.launchWebView(couponsModel.getCouponClickUrl(), R.string.discount_to_webview_title, "discount_second_page", context);
        }
    };

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString("discount_channelid");
            day = bundle.getString("day");
            timeLineIndex = bundle.getString("time_line_index");
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getString("DiscountSecondPageFragmentChannelId");
        }
    }

    private void initViews(View contentView) {
        refreshLayout = contentView.findViewById(R.id.discount_secondpage_smoothRefreshLayout);
        headerView = new RefreshHeaderView(context);
        headerView.setHeadViewTxt(R.string.refresh_discount);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(refreshListener);
        // autoRefresh starts the first load through refreshListener while nextIndex is still 1.
        refreshLayout.autoRefresh();

        recyclerView = contentView.findViewById(R.id.discount_secondpage_recyclerview);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpaceDecoration());

        errTipView = contentView.findViewById(R.id.err_tip);
        errTipView.setOnClickListener(retryListener);

    }

    private void showData(DiscountSecondPageDatasModel model) {
        List<DiscountSecondPageCouponsModel> itemList = model.getItems();
        if (itemList != null && !itemList.isEmpty()) {
            // A null or empty item list adds nothing, yet nextIndex is still updated below.
            adapter.addData(itemList);
        }
        // A null or non-numeric nextIndex throws NumberFormatException here.
        int newIndex = Integer.valueOf(model.getNextIndex());
        // Checked before nextIndex is updated, so only the first page ends the pull-to-refresh;
        // for example, a first response with nextIndex "2" completes the refresh, and later pages
        // do not.
        if (nextIndex == 1) {
            refreshLayout.refreshComplete();
        }
        if (newIndex == -1) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }

        // Example: if page 2 returns "-1", loadMoreEnd(true) is called and nextIndex becomes -1,
        // after which requestData returns at once.
        nextIndex = newIndex;
    }

    private void initAdapter() {
        // A new view gets a new, empty adapter, so paging starts again from the first page.
        nextIndex = 1;
        adapter = new DiscountSecondPageCategoryFragmentAdapter();
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    private void cancelLoader() {
        if (loader != null) {
            loader.cancel();
        }
    }

    private void scheduleLoad() {
        // Waits 1000 ms before loading when NetworkInfo reports no connection, and posts at once
        // otherwise.
        long delayTime = NetworkInfo.isConnected() ? 0 : 1000;
        HandlerHolder.getHandler().postDelayed(loadRunnable, delayTime);
    }

    private String day;
    private String timeLineIndex;

    private void requestData() {
        if (nextIndex == -1) {
            return;
        }

        // Cancels the previous request before a new one replaces it, so overlapping refresh and
        // load-more calls leave only the latest loader referenced.
        if (loader != null) {
            loader.cancel();
        }

        loader = new DiscountSecondPageHttp(context, new ResultListener() {
            @Override
            public void onResult(int errorType, String message, String statusCode, Object result) {
                // Only errorType 0 with a CommonResponse whose data is non-null counts as success;
                // every other outcome, including a null result, goes to showError.
                if (errorType == 0 && result != null && result instanceof CommonResponse) {
                    DiscountSecondPageDatasModel model = ((CommonResponse<DiscountSecondPageDatasModel>) result).getData();
                    if (model != null) {
                        showData(model);
                        return;
                    }
                }
                showError();
            }
        });

        // The page number travels as a string; for nextIndex 3 the request carries "3".
        DiscountTimeLineRequest request = new DiscountTimeLineRequest(channelId, nextIndex + "", day, timeLineIndex);
        loader.execute(request, true, 3600000L);
    }

    /**
     * nextIndex is left unchanged, so the next attempt asks for the same page again.
     */
    private void showError() {

        // On the first page the refresh header is closed; otherwise the adapter's load-more footer
        // is marked failed.
        if (nextIndex == 1) {
            refreshLayout.refreshComplete();
        } else {
            adapter.loadMoreFail();
        }
        errTipView.showUpdateError();
    }

    private void finishRefreshDelayed() {
        // Ends the refresh 1000 ms later; this Runnable is anonymous, so the
        // removeCallbacks(loadRunnable) call in onDestroyView does not cancel it.
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }
        }, 1000);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView in the fragment lifecycle, so recyclerView exists when the
        // adapter is attached to it.
        initAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restoreState runs first and loadArguments second, so whenever arguments exist, their
        // channel id replaces the saved one.
        restoreState(savedInstanceState);
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_discounts_second_page, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any in-flight or posted request is cancelled together with the view it would fill.
        cancelLoader();
        HandlerHolder.getHandler().removeCallbacks(loadRunnable);
    }

    @Override
    public void onSaveInstanceState(@android.support.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only channelId is saved; day and timeLineIndex come back from the arguments, and
        // nextIndex restarts at 1 with the next adapter.
        outState.putString("DiscountSecondPageFragmentChannelId", channelId);
    }

    /**
     * The first item gets a fb_17 top offset, later items get fb_12, and the last item also gets a
     * fb_12 bottom offset. Example with three items: item 0 has top fb_17, item 1 has top fb_12,
     * and item 2 has top and bottom fb_12.
     */
    class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.top = context.getResources().getDimensionPixelOffset(R.dimen.fb_17);
                // Because of the early return, a one-item list gets no bottom offset.
                return;
            } else {
                outRect.top = context.getResources().getDimensionPixelOffset(R.dimen.fb_12);
            }

            if (pos == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = context.getResources().getDimensionPixelOffset(R.dimen.fb_12);
            }
        }
    }
}
