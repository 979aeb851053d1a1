/*
 * Shows one category's search results as a paged list. The arguments supply the category key and
 * the words. initViews starts an automatic refresh whose listener requests the page in pageIndex,
 * which is initially 1. Each response appends its items and stores the server's next index in
 * pageIndex, where -1 means there are no more pages. Later pages are requested through reloadTask
 * posted on the shared handler. onDestroy cancels the current request and removes any pending
 * reloadTask.
 */
package com.obvovan.newershopping.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.base.BaseFragment;
import com.obvovan.newershopping.jump.launcher.JumpLauncher;
import com.obvovan.newershopping.search.adapter.SearchPageAdapter;
import com.obvovan.newershopping.search.http.params.SearchParams;
import com.obvovan.newershopping.search.http.request.SearchDetailRequest;
import com.obvovan.newershopping.search.http.model.detailpage.SearchDetailModel;
import com.obvovan.newershopping.search.http.model.homepage.SearchInfoModel;
import com.obvovan.newershopping.view.ErrTipView;
import com.obvovan.newershopping.view.RefreshHeaderView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fb.mobile.request.ResultListener;
import com.fb.mobile.utils.HandlerHolder;
import com.fb.mobile.utils.NetworkInfo;
import com.fb.mobile.http.bean.CommonResponse;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

/**
 * 搜索详情页面
 */

public class SearchDetailFragment extends BaseFragment {

    private SmoothRefreshLayout refreshLayout;   // 刷新
    private RecyclerView recyclerView;   // 列表
    private SearchPageAdapter adapter;   // 列表适配器
    private RefreshHeaderView headerView;  // 刷新头
    private ErrTipView errTipView;    // 错误提示

    private SearchDetailRequest request;  // 请求

    private String categoryKey;  // 分类键
    private String searchKeyWords; // 搜索词

    /**
     * Page number sent with the next request: 1 at first, then replaced by each response's next
     * index, and -1 after the last page.
     */
    private int pageIndex = 1; // 当前页

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setupAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.readArguments();
    }

    // 获取参数
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.categoryKey = bundle.getString("search_detail_page_ckey");
            this.searchKeyWords = bundle.getString("search_detail_search_key_words");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_search_detail_page, null);
        this.initViews(view);
        return view;
    }

    // 初始化控件
    private void initViews(View view) {

        this.refreshLayout = view.findViewById(R.id.search_detailpage_smoothRefreshLayout);
        this.headerView = new RefreshHeaderView(activity);
        this.headerView.setHeadViewTxt(R.string.refresh_common);
        this.refreshLayout.setHeaderView(this.headerView);
        this.refreshLayout.setOnRefreshListener(refreshListener);
        // The first load starts here through refreshListener, which loads only while pageIndex is
        // still 1.
        this.refreshLayout.autoRefresh();

        this.recyclerView = view.findViewById(R.id.search_detailpage_recyclerview);
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new ItemSpaceDecoration());

        this.errTipView = view.findViewById(R.id.err_tip);
    }

    // 添加数据
    private void onDataLoaded(SearchDetailModel model) {
        List<SearchInfoModel> list = model.getItems();
        if (list != null && !list.isEmpty()) {
            // Appends rather than replaces, so each page extends the list.
            this.adapter.addData(list);
        }

        int index = model.getNextIndex();

        // Checked before pageIndex is overwritten, so refreshLayout.refreshComplete() runs only for the response
        // to page 1.
        if (pageIndex == 1) {
            refreshLayout.refreshComplete();
        }
        if (index == -1) {  // 最后一页
            this.adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
        // For example, a page 1 response with next index 2 sets pageIndex to 2, so the next
        // load-more asks for page 2; a response with -1 leaves pull-to-refresh only stopping the
        // spinner.
        pageIndex = index;
    }

    // 适配器
    private void setupAdapter() {
        this.adapter = new SearchPageAdapter();
        this.adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        this.adapter.setOnItemClickListener(itemClickListener);
        this.recyclerView.setAdapter(adapter);
    }

    // 定时加载
    private void scheduleLoadMore() {
        // Loads at once when the network is available; otherwise it waits 1000 ms before trying.
        long delay = NetworkInfo.isAvailable() ? 0 : 1000;
        HandlerHolder.getHandler().postDelayed(reloadTask, delay);
    }

    // 请求数据
    private void loadData() {
        // Cancels any earlier request so that only the newest one reports back.
        if (this.request != null) {
            this.request.cancel();
        }

        this.request = new SearchDetailRequest(activity, new ResultListener() {
            @Override
            public void onResult(int status, String message, String statusCode, Object result) {
                // Any non-zero status, missing result or other response type shows the error tip,
                // stops the spinner after 500 ms and marks the load-more as failed.
                if (status == 0 && result != null && result instanceof CommonResponse) {
                    SearchDetailModel model = ((CommonResponse<SearchDetailModel>) result).getData();
                    if (model != null) {
                        onDataLoaded(model);
                    } else {
                        errTipView.showUpdateError();
                        stopRefreshDelayed();
                        adapter.loadMoreFail();
                    }
                } else {
                    errTipView.showUpdateError();
                    stopRefreshDelayed();
                    adapter.loadMoreFail();
                }
            }
        });

        // The page number is sent as text, for example 2 becomes "2".
        SearchParams params = new SearchParams(searchKeyWords, categoryKey, "" + pageIndex);
        this.request.execute(params);
    }

    // 定时停止刷新
    private void stopRefreshDelayed() {
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }
        }, 500);
    }

    // 取消请求
    private void cancelRequest() {
        if (this.request != null) {
            this.request.cancel();
        }
    }

    // 加载数据 Task
    private Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            loadData();
        }
    };

    // 刷新监听器
    private RefreshingListenerAdapter refreshListener = new RefreshingListenerAdapter() {
        @Override
        public void onRefreshBegin(boolean isRefresh) {
            // After the first page has loaded, pull-to-refresh does not reload the list; it only
            // ends the spinner 500 ms later.
            if (pageIndex == 1) {
                loadData();
            } else {
                stopRefreshDelayed();
            }
        }
    };

    // 加载更多监听器
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            scheduleLoadMore();
        }
    };

    // Item点击监听器
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            List<SearchInfoModel> list = adapter.getData();
            if (list != null && !list.isEmpty()) {
                SearchInfoModel model = list.get(position);
                int type = model.getUiType();
                // Types 1 and 2 open the clink URL, 8 the click URL, and 9 the coupon URL, each
                // tagged "search_detail_page"; other types do nothing.
                switch (type) {
                    case 1: // 文章
                    case 2:
                        JumpLauncher.launchWebView(model.getClink(),
                                R.string.essay_to_webview_title, "search_detail_page", activity);
                        break;
                    case 8: // 商品
                        JumpLauncher.launchWebView(model.getClickUrl(),
                                R.string.commodity_to_webview_title, "search_detail_page", activity);
                        break;
                    case 9: // 优惠券
                        JumpLauncher.launchWebView(model.getCouponClickUrl(),
                                R.string.discount_to_webview_title, "search_detail_page", activity);
                        break;
                }
            }
        }
    };


    // item偏移
    class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Every item gets a top gap of fb_17, and the last item also gets the same bottom gap.
            if (position == 0) {
                outRect.top = activity.getResources().getDimensionPixelOffset(R.dimen.fb_17);
            } else {
                outRect.top = activity.getResources().getDimensionPixelOffset(R.dimen.fb_17);
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = activity.getResources().getDimensionPixelOffset(R.dimen.fb_17);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cancelRequest();
        // Removes a pending reloadTask so that it cannot start a load after the fragment is
        // destroyed.
        HandlerHolder.getHandler().removeCallbacks(reloadTask);
    }
}
