/*
 * Shows one channel's commodity list with pull-to-refresh and paged load-more, and opens a tapped
 * entry's click URL in a web view. The channel id comes from the fragment arguments or, failing
 * those, from saved state. nextIndex is the shared cursor: loadPage sends it with the channel id,
 * onPageLoaded appends the page and stores the index the server returns, and onLoadFailed uses it
 * to tell a failed refresh from a failed load-more. Pull-to-refresh loads only while nextIndex is
 * still 1; after that it just closes the header a second later. Load-more requests go through the
 * main handler, which lets them be delayed while offline and dropped when the view is destroyed.
 */
package com.obvovan.newershopping.commodity;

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
import com.obvovan.newershopping.commodity.adapter.CommoditySecondPageCategoryFragmentAdapter;
import com.obvovan.newershopping.commodity.http.model.secondpage.CommoditySecondPageCategoryDatasModel;
import com.obvovan.newershopping.commodity.http.model.secondpage.CommoditySecondPageCategoryPageModel;
import com.obvovan.newershopping.commodity.http.params.CommodityChannelParams;
import com.obvovan.newershopping.commodity.http.requests.CommoditySecondPageListRequest;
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

public class CommoditySecondPageCategoryFragment extends BaseFragment{
    private String channelId;

    private SmoothRefreshLayout refreshLayout;
    private RefreshHeaderView headView;
    private RecyclerView recyclerView;
    private ErrTipView errorTip;

    private CommoditySecondPageCategoryFragmentAdapter adapter;

    private CommoditySecondPageListRequest pageRequest;

    // index of the next page to load, -1 when there are no more pages
    private int nextIndex = 1;

    private View.OnClickListener retryClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshLayout.autoRefresh();
        }
    };

    /**
     * A single shared instance, so removeCallbacks in onDestroyView can find and drop a posted
     * load.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadPage();
        }
    };

    /**
     * Once any page has arrived, nextIndex is no longer 1 (it is 2 or later, or -1), so pulling
     * down does not reload the list and only the header is closed.
     */
    private RefreshingListenerAdapter refreshListener = new RefreshingListenerAdapter() {
        @Override
        public void onRefreshBegin(boolean isRefresh) {
            Log.i("wj","onRefreshBegin mchannelid = "+channelId);

            if (nextIndex == 1) {
                loadPage();
            } else {
                finishRefreshDelayed();
            }
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            postLoadPage();
        }
    };

    /**
     * Every entry opens its click URL in a web view; the empty-data guard keeps get(position) from
     * being reached with nothing loaded.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            final List<CommoditySecondPageCategoryDatasModel> data = adapter.getData();
            if(data == null || data.isEmpty())
                return;

            final CommoditySecondPageCategoryDatasModel item = data.get(position);
            JumpLauncher.launchWebView(item.getClickUrl(),R.string.commodity_to_webview_title,
                    "commodity_second_page",hostActivity);
        }
    };

    /**
     * Runs after readSavedState in onCreate, so when arguments exist their channel id overrides
     * the saved one.
     */
    private void readArguments() {
        final Bundle bundle = getArguments();
        if(bundle != null){
            channelId = bundle.getString("channelid");
        }
    }

    private void readSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getString("SaveInstanceChannelId");
        }
    }

    /**
     * autoRefresh here starts the first page load; its result is added to the adapter that
     * initAdapter creates in onActivityCreated.
     */
    private void initViews(View view){
        refreshLayout = view.findViewById(R.id.commodity_secondpage_smoothRefreshLayout);

        headView = new RefreshHeaderView(hostActivity);
        headView.setHeadViewTxt(R.string.refresh_common);

        refreshLayout.setHeaderView(headView);
        refreshLayout.setOnRefreshListener(refreshListener);

        refreshLayout.autoRefresh();

        recyclerView = view.findViewById(R.id.commodity_secondpage_recyclerview);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SecondPageItemDecoration());

        errorTip = view.findViewById(R.id.err_tip);
        errorTip.setOnClickListener(retryClickListener);
    }

    /**
     * For example, a first response with items and next index "2" appends the items, completes the
     * refresh because nextIndex is still 1, calls loadMoreComplete and moves nextIndex to 2. A
     * later response with "-1" ends load-more for good through loadMoreEnd(true).
     */
    private void onPageLoaded(final CommoditySecondPageCategoryPageModel pageModel){
        if((pageModel.getItems()!= null && !pageModel.getItems().isEmpty())){
            adapter.addData(pageModel.getItems());
        }

        final int newIndex = Integer.valueOf(pageModel.getNextIndex());
        // Checked before nextIndex is overwritten below, so it still tells whether this response
        // answered the first-page load.
        if(nextIndex == 1){
            refreshLayout.refreshComplete();
        }

        if(newIndex == -1){
            adapter.loadMoreEnd(true);
        }else{
            adapter.loadMoreComplete();
        }
        nextIndex = newIndex;
    }

    private void initAdapter(){

        // A new view gets a new, empty adapter, so paging starts again from the first page.
        nextIndex = 1;
        adapter = new CommoditySecondPageCategoryFragmentAdapter();
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * With no network the load is still attempted, but only after 1000 ms instead of immediately.
     */
    private void postLoadPage(){
        long delay = NetworkInfo.isAvailable() ? 0L : 1000L;
        HandlerHolder.getHandler().postDelayed(loadRunnable,delay);
    }

    /**
     * Does nothing once the server has reported no more pages. Any request still open is
     * cancelled, so at most one page request is in flight. The page index is sent as a decimal
     * string; nextIndex 3 becomes "3".
     */
    private void loadPage(){
        if(nextIndex == -1)
            return;

        if(pageRequest != null)
            pageRequest.cancel();

        pageRequest = new CommoditySecondPageListRequest(hostActivity, new ResultListener() {
            @Override
            public void onResult(int status, String message, String statusCode, Object result) {
                if(status == 0&&result != null &&( result instanceof CommonResponse)){
                    final CommoditySecondPageCategoryPageModel pageModel = ((CommonResponse<CommoditySecondPageCategoryPageModel>)result).getData();
                    if(pageModel != null){
                        onPageLoaded(pageModel);

                        return;
                    }
                }
                onLoadFailed();
            }
        });
        final CommodityChannelParams params = new CommodityChannelParams(channelId,""+nextIndex);
        pageRequest.execute(params, true, 3600000L);
    }

    /**
     * nextIndex is left unchanged, so a retry asks for the same page again. The error tip is shown
     * for both a failed first page and a failed later page.
     */
    private void onLoadFailed(){
        if(nextIndex == 1){
            refreshLayout.refreshComplete();
        }else{
            adapter.loadMoreFail();
        }
        errorTip.showUpdateError();

    }

    private void cancelRequest(){
        if(pageRequest != null){
            pageRequest.cancel();
        }
    }

    /**
     * Gives the refresh header a second on screen before closing it when no reload is done.
     */
    private void finishRefreshDelayed() {
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }
        }, 1000L);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initAdapter();
    }

    /**
     * Saved state is read first and the arguments second; see readArguments for which value wins.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readSavedState(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_commodity_second_page, container,false);

        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelled with the view rather than in onDestroy, because the callback touches
        // refreshLayout, the adapter and errorTip. A posted load-more is dropped for the same reason.
        cancelRequest();
        HandlerHolder.getHandler().removeCallbacks(loadRunnable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the channel id so readSavedState can restore it when the fragment is recreated.
        outState.putString("SaveInstanceChannelId",channelId);
    }

    /**
     * The first item gets a top inset of fb_17 and every other item fb_12, with fb_17 added below
     * the last. A one-item list takes the first branch only, so its single item gets no bottom
     * inset.
     */
    class SecondPageItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childPosition = parent.getChildAdapterPosition(view);

            if(childPosition == 0){
                outRect.top = hostActivity.getResources().getDimensionPixelOffset(R.dimen.fb_17);
            }else {
                outRect.top = hostActivity.getResources().getDimensionPixelOffset(R.dimen.fb_12);

                if(childPosition == parent.getAdapter().getItemCount() - 1){
                    outRect.bottom = hostActivity.getResources().getDimensionPixelOffset(R.dimen.fb_17);
                }
            }
        }
    }

}
