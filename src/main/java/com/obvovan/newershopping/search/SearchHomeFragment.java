/*
 * Shows the results for the words submitted in SearchActivity as one list without paging. search
 * stores the words and starts the refresh. The refresh listener loads those words, or shows an
 * error tip if there are none. A response replaces the list, tells the activity to show the words
 * in its label, shows a no-data tip if the list is empty, and stops the spinner 500 ms later.
 * Tapping a category item builds a ';'-joined key, with the tapped title first and the other
 * category titles after it, and asks the activity to open the detail page. Other item types open a
 * web view.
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
import com.obvovan.newershopping.search.http.request.SearchInfoRequest;
import com.obvovan.newershopping.search.http.model.homepage.SearchInfoModel;
import com.obvovan.newershopping.view.ErrTipView;
import com.obvovan.newershopping.view.RefreshHeaderView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fb.mobile.request.ResultListener;
import com.fb.mobile.utils.HandlerHolder;
import com.fb.mobile.utils.ErrorCodes;
import com.fb.mobile.http.bean.CommonListResponse;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

/**
 * 搜索首页
 */

public class SearchHomeFragment extends BaseFragment {

    private SmoothRefreshLayout refreshLayout;   // 刷新
    private RefreshHeaderView headerView;  // 刷新头
    private RecyclerView recyclerView;   // 列表
    private SearchPageAdapter adapter;   // 列表适配器
    private ErrTipView errTipView;    // 错误提示

    /**
     * Null until the first search, so a pull-to-refresh before then shows the search words error.
     */
    private String searchWords;  // 搜索词
    private SearchInfoRequest request;  // 请求

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_search_homepage, null);
        this.initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 初始化控件
    private void initViews(View view) {

        this.refreshLayout = view.findViewById(R.id.csearch_homepage_smoothRefreshLayout);
        this.headerView = new RefreshHeaderView(activity);
        this.headerView.setHeadViewTxt(R.string.refresh_common);

        this.refreshLayout.setHeaderView(this.headerView);
        this.refreshLayout.setOnRefreshListener(refreshListener);

        this.recyclerView = view.findViewById(R.id.search_homepage_recyclerview);
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new HomeItemDecoration());

        this.errTipView = view.findViewById(R.id.err_tip);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setupAdapter();
    }

    // 适配器
    private void setupAdapter() {
        this.adapter = new SearchPageAdapter();
        // The whole result set comes in one response, so load-more is turned off.
        this.adapter.setEnableLoadMore(false); // 不需要加载更多
        this.adapter.bindToRecyclerView(recyclerView);
        this.adapter.setOnItemClickListener(itemClickListener);

        this.recyclerView.setAdapter(adapter);
    }

    // 刷新停止
    private void scheduleRefreshStop() {
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }
        }, 500);
    }

    private void cancelRequest() {
        if (this.request != null) {
            this.request.cancel();
        }
    }

    /***********************  数据加载操作   *****************************/

    // 请求数据
    private void loadData(String words) {
        // Cancels the previous request so that a new search is not overwritten by an older
        // response.
        if (this.request != null) {
            this.request.cancel();
        }
        this.request = new SearchInfoRequest(activity, new ResultListener() {

            @Override
            public void onResult(int status, String message, String statusCode, Object result) {
                // A non-zero status, a missing result or another response type all show the update
                // error and stop the spinner.
                if (status == 0 && result != null && result instanceof CommonListResponse) {
                    List<SearchInfoModel> list = ((CommonListResponse<SearchInfoModel>) result).getData();
                    // Only a null list is an error; an empty list counts as success and leads to
                    // the no-data tip.
                    if (list != null) {
                        onDataLoaded(list);
                    } else {
                        errTipView.showUpdateError();
                        scheduleRefreshStop();
                    }
                } else {
                    errTipView.showUpdateError();
                    scheduleRefreshStop();
                }
            }
        });

        SearchParams params = new SearchParams(words);
        this.request.execute(params);
    }

    // 添加数据
    private void onDataLoaded(List<SearchInfoModel> list) {
        // setNewData replaces the previous search's results entirely.
        this.adapter.setNewData(list);

        ((SearchActivity) getActivity()).showSearchContent();

        if (list.isEmpty()) {
            // The activity label is still updated for an empty result, so the words remain visible
            // above the no-data tip.
            this.errTipView.showSearchNoDataError();
        }

        scheduleRefreshStop();
    }

    /*******************************************************************/

    /**
     * 立即搜索
     *
     * @param words 搜索词
     */
    public void search(String words) {
        // The refresh listener loads whatever searchWords holds, so it is assigned before
        // refreshLayout.autoRefresh().
        this.searchWords = words;
        this.refreshLayout.autoRefresh();
    }

    /***
     * 延时搜索
     * @param words 搜索词
     */
    public void searchDelayed(final String words) {
        // The activity uses this 800 ms delay right after re-adding the fragment, so refreshLayout
        // exists before autoRefresh runs.
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                search(words);
            }
        }, 800);
    }

    /***********************  监听器   *****************************/

    // 刷新监听
    private RefreshingListenerAdapter refreshListener = new RefreshingListenerAdapter() {
        @Override
        public void onRefreshBegin(boolean isRefresh) {

            // Both a pull-to-refresh and search end up here, so a refresh always re-runs the last
            // stored words.
            if (ErrorCodes.isEmpty(searchWords)) {
                errTipView.showSearchWordsError();
                scheduleRefreshStop();
            } else {
                loadData(searchWords);
            }
        }
    };


    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {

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
                switch (type) {
                    case 1: // 文章
                    case 2:
                        JumpLauncher.launchWebView(model.getClink(),
                                R.string.essay_to_webview_title, "search_home_page", activity);
                        break;
                    case 8: // 商品
                        JumpLauncher.launchWebView(model.getClickUrl(),
                                R.string.commodity_to_webview_title, "search_home_page", activity);
                        break;
                    case 9: // 优惠券
                        JumpLauncher.launchWebView(model.getCouponClickUrl(),
                                R.string.discount_to_webview_title, "search_home_page", activity);
                        break;
                    case 10: // 分类

                        // 组描述新的请求key
                        StringBuilder builder = new StringBuilder();
                        String tappedTitle = model.getTitle();
                        builder.append(tappedTitle);
                        builder.append(";");

                        for (int i = 0; i < list.size(); i++) {
                            SearchInfoModel entry = list.get(i);
                            if (entry.getUiType() == 10) {
                                String key = entry.getTitle();
                                // Skips every entry whose title equals the tapped title, so the
                                // tapped category appears only once, at the front.
                                if (!tappedTitle.equals(key)) {
                                    builder.append(key);
                                    builder.append(";");
                                }
                            }
                        }

                        // There is always at least one ';', because one follows the tapped title,
                        // so lastIndex is never -1.
                        int lastIndex = builder.lastIndexOf(";");
                        builder.deleteCharAt(lastIndex);

                        String newKey = builder.toString();
                        // 打开详情页
                        ((SearchActivity) getActivity()).showDetailPage(newKey);

                        break;
                    default:
                        break;
                }
            }
        }
    };

    class HomeItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The first item gets no gap; every other item gets a top gap of fb_17, and the last
            // item also gets a bottom gap.
            if (position != 0) {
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
        // Cancels any outstanding search request when the fragment is destroyed.
        this.cancelRequest();
    }


}
