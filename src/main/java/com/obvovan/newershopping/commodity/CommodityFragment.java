/*
 * Shows the commodity home page as a pull-to-refresh, five-column grid and sends taps on its
 * entries to other screens. onCreateView sets up the refresh layout, the grid and the error tip.
 * onActivityCreated then binds the adapter and starts an automatic refresh, whose listener calls
 * requestData. A successful, non-empty response resets the span lookup for the new list and hands
 * the list to the adapter; any other outcome shows the error tip, and both paths end the refresh.
 * Retry taps and refreshOnReselect start the same refresh cycle again.
 */
package com.obvovan.newershopping.commodity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.base.BaseFragment;
import com.obvovan.newershopping.commodity.adapter.CommodityHomePageAdapter;
import com.obvovan.newershopping.commodity.http.model.homepage.CommodityModel;
import com.obvovan.newershopping.commodity.http.model.homepage.RecommendDetailModel;
import com.obvovan.newershopping.commodity.http.params.CommodityHomeParams;
import com.obvovan.newershopping.commodity.http.requests.CommodityHomeRequest;
import com.obvovan.newershopping.jump.launcher.JumpLauncher;
import com.obvovan.newershopping.view.ErrTipView;
import com.obvovan.newershopping.view.RefreshHeaderView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fb.mobile.http.bean.CommonListResponse;
import com.fb.mobile.request.ResultListener;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class CommodityFragment extends BaseFragment {
    private SmoothRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ErrTipView errorTip;
    /**
     * Kept as a field because configureSpanSize installs a new span lookup on it after every
     * successful load.
     */
    private GridLayoutManager layoutManager;

    private CommodityHomePageAdapter adapter;

    /**
     * Holds only the latest request; each refresh replaces it, and onDestroyView cancels whichever
     * one is current.
     */
    private CommodityHomeRequest homePageRequest;

    /**
     * Goes through autoRefresh rather than calling requestData, so the refresh listener issues the
     * request and the header shows progress.
     */
    private View.OnClickListener retryClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshLayout.autoRefresh();
        }
    };

    /**
     * Every refresh start (initial, pulled, retried or reselected) reloads the whole list; the
     * isRefresh flag is not used.
     */
    private RefreshingListenerAdapter refreshListener = new RefreshingListenerAdapter() {
        @Override
        public void onRefreshBegin(boolean isRefresh) {
            requestData();
        }
    };

    /**
     * Only uiType 3 and 6 react to a tap. Type 3 opens the second page for the item's channel id.
     * Type 6 looks only at the first entry of getBabys() and dispatches on its forward type. Other
     * types do nothing.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            final List<CommodityModel> data = adapter.getData();
            final CommodityModel item = data.get(position);

            final int uiType = item.getUiType();
            if(3 == uiType){
                final String channel = item.getChannel().getId();
                JumpLauncher.launchCommoditySecond(channel,hostActivity);
            }else if(6 == uiType){
                // Forward type "1" passes the forward value to the web view launcher, and "2"
                // passes it to the second page as a channel id; any other type is ignored.
                final String forwardType = item.getBabys().get(0).getForwardType();
                final String value = item.getBabys().get(0).getForwardValue();
                if("1".equals(forwardType)){
                    JumpLauncher.launchWebView(value,R.string.commodity_to_webview_title,
                            "commodity_home_page",hostActivity);
                }else if("2".equals(forwardType)){
                    JumpLauncher.launchCommoditySecond(value,hostActivity);
                }
            }

        }
    };

    /**
     * Reads the clicked child's RecommendDetailModel from the view tag under
     * R.id.commodity_view_tag rather than from the position, which is only logged. It uses the
     * same "1"/"2" forward-type dispatch as uiType 6.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Log.d("wj","view =  " + view +";;; position = " + position);
            final RecommendDetailModel detail = (RecommendDetailModel)view.getTag(R.id.commodity_view_tag);

            final String forwardType = detail.getForwardType();
            final String value = detail.getForwardValue();

            if("1".equals(forwardType)){
                JumpLauncher.launchWebView(value,R.string.commodity_to_webview_title,
                        "commodity_home_page",hostActivity);
            }else if("2".equals(forwardType)){
                JumpLauncher.launchCommoditySecond(value,hostActivity);
            }

        }
    };

    /**
     * Runs from onCreateView. onActivityCreated relies on recyclerView and refreshLayout being set
     * here before initAdapter binds to them.
     */
    private void initViews(View view){
        refreshLayout = view.findViewById(R.id.commodity_homepage_smoothRefreshLayout);

        final RefreshHeaderView headView = new RefreshHeaderView(hostActivity);
        headView.setHeadViewTxt(R.string.refresh_common);

        refreshLayout.setHeaderView(headView);
        refreshLayout.setOnRefreshListener(refreshListener);

        // Five columns; this count must agree with GridSpacingDecoration(5) and with the span
        // sizes 1 and 5 returned in configureSpanSize.
        layoutManager = new GridLayoutManager(hostActivity,5);
        recyclerView = view.findViewById(R.id.commodity_recyclerview);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(5));

        errorTip = view.findViewById(R.id.err_tip);
        errorTip.setOnClickListener(retryClickListener);
    }

    /**
     * The span lookup is replaced before setNewData so the grid measures the new items with sizes
     * read from this same list. For example, uiTypes [3,3,3,3,3,6] put the first five in one row
     * at one span each, and the sixth takes all five spans.
     */
    private void showList(List<CommodityModel> items){
        configureSpanSize(items);
        adapter.setNewData(items);

        refreshLayout.refreshComplete();
    }

    /**
     * Load-more is off because the home page arrives in a single response. autoRefresh runs last
     * because the resulting showList calls setNewData on the adapter created here.
     */
    private void initAdapter(){

        adapter = new CommodityHomePageAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setEnableLoadMore(false);

        refreshLayout.autoRefresh();
    }

    /**
     * The lookup indexes into the list it captures, so it must receive the same list the adapter
     * gets. Each successful load replaces the previous lookup.
     */
    private void configureSpanSize(final List<CommodityModel> items){
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                final CommodityModel item = items.get(pos);
                // category items share a row, everything else spans the full width
                return 3 == item.getUiType() ? 1 : 5;
            }
        });
    }

    /**
     * A new request is built on each call, replacing homePageRequest.
     */
    private void requestData(){
        homePageRequest = new CommodityHomeRequest(hostActivity, new ResultListener() {
            @Override
            public void onResult(int status, String message, String statusCode, Object result) {
                // Success needs status 0 and a CommonListResponse. A null or empty data list falls
                // through to the error path like a failure, and the previously shown list stays in
                // the adapter.
                if(status == 0&&result != null &&( result instanceof CommonListResponse)){
                    final List<CommodityModel> items = ((CommonListResponse<CommodityModel>)result).getData();
                    if(items != null && !items.isEmpty()){
                        showList(items);
                        return;
                    }
                }
                errorTip.showUpdateError();
                refreshLayout.refreshComplete();
            }
        });
        final CommodityHomeParams params = new CommodityHomeParams();
        homePageRequest.execute(params, true, 360000L);
    }

    /**
     * The null check skips calls made before onCreateView has created refreshLayout.
     */
    public void refreshOnReselect(){
        if(refreshLayout!= null){
            Log.d("ShoppingActivity","CommodityFragment onBottomNavigationDoubleSelected()");
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_commodity, container,false);

        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request's callback fills the views, so it is cancelled with them.
        if(homePageRequest != null){
            homePageRequest.cancel();
        }
    }

    /**
     * Treats the first ten adapter positions as two rows of spanCount cells. Column 0 gets a left
     * inset of fb_8, column 4 a right inset of fb_8, and both rows get a top inset of fb_17. For
     * example, position 7 gives 7 % 5 = 2 (no side inset) and 7 / 5 = 1 (top fb_17). From position
     * 10 on, every item gets a top inset of fb_17, and the last item also gets fb_17 at the
     * bottom.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        public GridSpacingDecoration(int span) {
            spanCount = span;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childPosition = parent.getChildAdapterPosition(view);

            if(childPosition <10){
                if(childPosition % spanCount == 0){
                    outRect.left = hostActivity.getResources().getDimensionPixelOffset(R.dimen.fb_8);
                }

                if(childPosition % spanCount == 4){
                    outRect.right = hostActivity.getResources().getDimensionPixelOffset(R.dimen.fb_8);
                }

                if(childPosition / spanCount == 0)
                    outRect.top = hostActivity.getResources().getDimensionPixelOffset(R.dimen.fb_17);

                if(childPosition / spanCount == 1)
                    outRect.top = hostActivity.getResources().getDimensionPixelOffset(R.dimen.fb_17);
            }else {
                outRect.top = hostActivity.getResources().getDimensionPixelOffset(R.dimen.fb_17);

                if(childPosition == parent.getAdapter().getItemCount() - 1){
                    outRect.bottom = hostActivity.getResources().getDimensionPixelOffset(R.dimen.fb_17);
                }
            }
        }
    }
}
