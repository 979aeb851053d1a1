/*
 * Shows a pull-to-refresh list of essays, filled in two ways: a refresh request keyed by a cursor
 * kept in UpgradeSettings, and paged load-more requests keyed by the nextIndex field. onCreateView
 * builds the views, then onActivityCreated attaches the adapter and starts an automatic refresh,
 * so initViews must run before setupAdapter. The refresh triggers (pull gesture, bottom-nav double
 * tap, error tip click, tapping the marker item) all start the layout's refresh, which lands in
 * refreshListener and is throttled by isRefreshNeeded. After each refresh after the first, a
 * marker item with the previous refresh time is appended to the new items, and pending loads are
 * dropped when the view is destroyed.
 */
package com.obvovan.newershopping.essay;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.base.BaseFragment;
import com.obvovan.newershopping.setting.UpgradeSettings;
import com.obvovan.newershopping.essay.adapter.EssayAdapter;
import com.obvovan.newershopping.essay.http.params.FreshParams;
import com.obvovan.newershopping.essay.http.params.HistoryParams;
import com.obvovan.newershopping.essay.http.loader.FreshLoader;
import com.obvovan.newershopping.essay.http.loader.HistoryLoader;
import com.obvovan.newershopping.essay.http.model.EssayContentModel;
import com.obvovan.newershopping.essay.http.model.EssayRefrshLoadMoreModel;
import com.obvovan.newershopping.jump.launcher.JumpLauncher;
import com.obvovan.newershopping.view.ErrTipView;
import com.obvovan.newershopping.view.LoadMoreFooterView;
import com.obvovan.newershopping.view.RefreshHeaderView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.request.ResultListener;
import com.fb.mobile.timesync.Analytics;
import com.fb.mobile.utils.ErrorCodes;
import com.fb.mobile.utils.HandlerHolder;
import com.fb.mobile.utils.NetworkInfo;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

/**
 * 种草文章aticle
 */

public class EssayFragment extends BaseFragment {
    /**
     * Refreshes the list on a second tap of the bottom tab; refreshLayout is null until
     * onCreateView has run, so an earlier tap does nothing.
     */
    public void onBottomNavDoubleSelected() {
        if (refreshLayout != null) {
            Log.d("ShoppingActivity", "EssayFragment onBottomNavigationDoubleSelected()");
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("xq", "EssayFragment onActivityCreated()");
        // Runs after onCreateView, so recyclerView and refreshLayout are already set when
        // setupAdapter uses them.
        setupAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("xq", "EssayFragment onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("xq", "EssayFragment onCreateView()");
        View view = inflater.inflate(R.layout.fragment_essay, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("xq", "EssayFragment onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("xq", "EssayFragment onDestroyView()");
        // Posted and running loads would fill the views that are gone.
        HandlerHolder.getHandler().removeCallbacks(loadMoreRunnable);
        if (refreshRequest != null) {
            refreshRequest.cancel();
        }
        if (loadMoreRequest != null) {
            loadMoreRequest.cancel();
        }
    }

    private SmoothRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ErrTipView errTipView;
    private RefreshHeaderView headerView;
    private EssayAdapter adapter;
    private FreshLoader refreshRequest;
    private HistoryLoader loadMoreRequest;
    /**
     * Time of the last successful refresh, as a string from Analytics.currentTime(); while it is
     * empty no marker is built and isRefreshNeeded always lets a refresh through.
     */
    private String lastRefreshTime = "";
    /**
     * Cursor for load-more pages, changed only by load-more results; "-1" from the server ends
     * paging. It is separate from the refresh cursor saved in UpgradeSettings.
     */
    private String nextIndex = "";
    /**
     * Lets an empty refresh start one load-more, and only the first time that happens in this
     * fragment instance.
     */
    private boolean needsAutoLoad = true;

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.essay_fragment_smoothrefreshlayout);
        headerView = new RefreshHeaderView(context);
        headerView.setHeadViewTxt(R.string.refresh_essay);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(refreshListener);
        recyclerView = view.findViewById(R.id.essay_fragment_recyclerview);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        errTipView = view.findViewById(R.id.err_tip);
        errTipView.setOnClickListener(refreshClickListener);
    }

    /**
     * Gives every item the fb_17 gap above it and, for the last item only, the same gap below, so
     * the list also ends with space under its final item.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = context.getResources().getDimensionPixelOffset(R.dimen.fb_17);
            int pos = parent.getChildAdapterPosition(view);
            if (pos == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = context.getResources().getDimensionPixelOffset(R.dimen.fb_17);
            }
        }
    }


    /**
     * Builds the type 3 "seen up to here" item from the previous refresh time, or returns null
     * when there was none, so the first refresh shows no marker; a non-empty lastTime must parse
     * as a long.
     */
    private EssayContentModel buildSeeHereItem(String lastTime) {
        if (!ErrorCodes.isEmpty(lastTime)) {
            EssayContentModel seeHereItem = new EssayContentModel();
            seeHereItem.setType("3");
            seeHereItem.setSeeHereTime(Long.valueOf(lastTime));
            return seeHereItem;
        }
        return null;
    }


    private void setupAdapter() {
        adapter = new EssayAdapter(context);
        // The load-more listener is bound to the RecyclerView, which is why this runs after
        // initViews.
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        recyclerView.setAdapter(adapter);
        // Starts the first fetch; with lastRefreshTime still empty it passes the throttle in
        // isRefreshNeeded.
        refreshLayout.autoRefresh();
    }


    /**
     * Posted by scheduleLoadMore and removed in onDestroyView, so it must stay one shared instance
     * for removeCallbacks to find it.
     */
    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            requestLoadMore();
        }
    };

    /**
     * Stores the cursor before adding items so the next load-more asks for the following page;
     * "-1" marks the last page and stops the adapter from asking for more.
     */
    private void appendLoadMoreData(EssayRefrshLoadMoreModel model) {
        nextIndex = model.getNextIndex();
        adapter.addData(model.getItems());
        if ("-1".equals(nextIndex)) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void applyRefreshData(EssayRefrshLoadMoreModel model) {
        // The marker is built from the old time before lastRefreshTime is overwritten, so it shows
        // when the previous refresh happened.
        EssayContentModel seeHereItem = buildSeeHereItem(lastRefreshTime);
        lastRefreshTime = Analytics.currentTime() + "";
        // The refresh cursor is persisted and sent by the next requestRefresh; the load-more
        // cursor in nextIndex is left as it is.
        UpgradeSettings.setNextIndex(model.getNextIndex());
        List<EssayContentModel> items = model.getItems();
        int refreshCount = items == null ? 0 : items.size();
        // With no new items the current list stays on screen and the tip reports 0.
        if (items == null || items.isEmpty()) {
            errTipView.showUpdateResult(0);
            if (needsAutoLoad) {
                requestLoadMore();
                needsAutoLoad = false;
            }
        } else {
            if (seeHereItem != null) {
                // setNewData replaces the whole list, so the marker ends up as the last row, below
                // the new items.
                items.add(seeHereItem);
            }
            adapter.setNewData(items);
            recyclerView.smoothScrollToPosition(0);
            errTipView.showUpdateResult(refreshCount);
        }
        // Ends the refresh state on both branches.
        refreshLayout.refreshComplete();
    }

    private void scheduleLoadMore() {
        // With no network the load waits 1000 ms before running; otherwise it is posted with no
        // delay.
        long delayTime = NetworkInfo.isAvailable() ? 0 : 1000;
        HandlerHolder.getHandler().postDelayed(loadMoreRunnable, delayTime);
    }

    private RefreshingListenerAdapter refreshListener = new RefreshingListenerAdapter() {
        @Override
        public void onRefreshBegin(boolean isRefresh) {
            // A refused refresh still calls refreshComplete, since no request will end the refresh
            // the layout has started.
            if (isRefreshNeeded()) {
                requestRefresh();
            } else {
                errTipView.showRefreshFastError();
                refreshLayout.refreshComplete();
            }
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            scheduleLoadMore();
        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Uses the adapter passed to the callback; position indexes straight into its data
            // list.
            List<EssayContentModel> models = adapter.getData();
            if (models == null || models.isEmpty()) {
                return;
            }
            EssayContentModel model = models.get(position);
            // The "seen up to here" marker has no link; tapping it refreshes the list.
            if (model.getType() == 3) {
                refreshLayout.autoRefresh();
                return;
            }
            // Any other item opens its link in a web view titled with essay_to_webview_title,
            // passing "essay_page" along.
            String url = model.getClink();
            JumpLauncher.launchWebView(url, R.string.essay_to_webview_title, "essay_page", context);
        }
    };


    private void requestLoadMore() {
        // Only one load-more request is live at a time: the earlier one is cancelled before a new
        // one starts.
        if (loadMoreRequest != null) {
            loadMoreRequest.cancel();
        }
        loadMoreRequest = new HistoryLoader(context, new ResultListener() {
            @Override
            public void onResult(int resultCode, String message, String statusCode, Object data) {
                // A success with a null model still ends the loading footer; any other result
                // shows the error tip and marks the load as failed in the adapter.
                if (resultCode == 0 && data != null && data instanceof CommonResponse) {
                    EssayRefrshLoadMoreModel model = ((CommonResponse<EssayRefrshLoadMoreModel>) data).getData();
                    if (model != null) {
                        appendLoadMoreData(model);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    errTipView.showUpdateError();
                    adapter.loadMoreFail();
                }
            }
        });
        // Sends the load-more cursor, which is empty until a first load-more result arrives.
        HistoryParams loadMoreParams = new HistoryParams(nextIndex);
        loadMoreRequest.execute(loadMoreParams);
    }

    private void requestRefresh() {
        // Cancelling first keeps a slower earlier response from overwriting this one.
        if (refreshRequest != null) {
            refreshRequest.cancel();
        }
        refreshRequest = new FreshLoader(context, new ResultListener() {
            @Override
            public void onResult(int resultCode, String message, String statusCode, Object data) {
                Log.i("xq", "refreshDatas code = " + resultCode + "; obj= " + data);
                // Only a success carrying a non-null model fills the list; every other path falls
                // through to the error tip and ends the refresh.
                if (resultCode == 0 && data != null && data instanceof CommonResponse) {
                    EssayRefrshLoadMoreModel model = ((CommonResponse<EssayRefrshLoadMoreModel>) data).getData();
                    if (model != null) {
                        applyRefreshData(model);
                        return;
                    }
                }
                errTipView.showUpdateError();
                refreshLayout.refreshComplete();
            }
        });
        FreshParams params = new FreshParams(UpgradeSettings.getNextIndex());
        refreshRequest.execute(params);
    }


    /**
     * A refresh passes when none has succeeded, when the list is empty, or when more than 30000
     * units of Analytics.currentTime() have passed since the last one. Example: last refresh at
     * 100000 and now 125000 gives 25000, not above 30000, so showRefreshFastError runs instead.
     */
    private boolean isRefreshNeeded() {
        if (ErrorCodes.isEmpty(lastRefreshTime)) {
            return true;
        } else if (adapter != null && adapter.getItemCount() == 0) {
            return true;
        } else {
            return (Analytics.currentTime() - Long.valueOf(lastRefreshTime)) > 30000L;
        }
    }

    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshLayout.autoRefresh();
        }
    };

}
