/*
 * Shows a daily almanac header and a list of coupon time-slot rows, both filled from one home-page
 * request inside a pull-to-refresh layout. onCreateView builds the views and starts an automatic
 * refresh, whose listener calls loadHomePage; onActivityCreated creates the adapter and calls
 * loadHomePage again, and each call cancels the request still in flight. A good response fills the
 * almanac texts and passes the coupon list to CouponTimeStates, whose returned index drives a
 * delayed smooth scroll that puts that row at the top. Visibility changes rerun that scroll and
 * may start one extra load in the late-night hours.
 */
package com.obvovan.newershopping.discount;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.base.BaseFragment;
import com.obvovan.newershopping.discount.adapter.DiscountHomePageAdapter;
import com.obvovan.newershopping.discount.coupontime.CouponTimeStates;
import com.obvovan.newershopping.discount.http.fetch.DiscountHomePageHttp;
import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageAlmanacModel;
import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageCouponTimeModel;
import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageModel;
import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageTimeLineModel;
import com.obvovan.newershopping.discount.http.request.DiscountRequest;
import com.obvovan.newershopping.jump.launcher.JumpLauncher;
import com.obvovan.newershopping.view.ErrTipView;
import com.obvovan.newershopping.view.RefreshHeaderView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.request.ResultListener;
import com.fb.mobile.timesync.Analytics;
import com.fb.mobile.utils.HandlerHolder;
import com.fb.mobile.utils.TimeFormatUtils;

import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class DiscountHomePageFragment extends BaseFragment {

    private AppCompatTextView dayNumText;
    private AppCompatTextView almanacGanzhiText;
    private AppCompatTextView yiText;
    private AppCompatTextView jiText;
    private SmoothRefreshLayout refreshLayout;
    private RecyclerView ticketRecyclerView;

    private DiscountHomePageAdapter adapter;

    private DiscountHomePageHttp couponRequest;

    private ErrTipView errTipView;

    /**
     * Clock value from Analytics.now() taken only when a load returned a non-empty coupon list; it
     * stays 0 until then, and refreshIfNightTime formats it to decide whether a night reload is
     * still needed.
     */
    private long lastRefreshTime;

    /**
     * Each flag is set once its night reload has been started and is never cleared in this class,
     * so each reload runs at most once per fragment instance.
     */
    private boolean lateNightRefreshed;
    private boolean midnightRefreshed;

    private SmoothLayoutManager layoutManager;

    /**
     * Adapter position to scroll to after a load, as returned by
     * CouponTimeStates.markCouponStates; -1 means no scroll.
     */
    private int scrollTargetPosition = -1;

    /**
     * Last value passed to setUserVisibleHint; scrolling and night reloads happen only while it is
     * true.
     */
    private boolean userVisible;
    /**
     * Day from the most recent timeline, sent with the clicked row to JumpLauncher.launchDiscount.
     */
    private String currentDay;

    /**
     * Tapping the error tip goes through autoRefresh, so a retry shows the refresh header and
     * reaches loadHomePage through refreshListener like a pull.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshLayout.autoRefresh();
        }
    };

    private RefreshingListenerAdapter refreshListener = new RefreshingListenerAdapter() {
        @Override
        public void onRefreshBegin(boolean isRefresh) {
            loadHomePage();
        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            // The empty-data check returns before data.get(position) is reached.
            List<DiscountHomePageCouponTimeModel> data = adapter.getData();
            if (data == null || data.isEmpty()) {
                return;
            }

            DiscountHomePageCouponTimeModel model = data.get(position);
            String state = model.getState();
            //只跳转活动进行中的券列表
            if (!"1".equals(state)) {
                return;
            }
            JumpLauncher.launchDiscount(model,currentDay,context);
        }
    };

    /**
     * Splits on single spaces and keeps at most the first three pieces, each followed by a space:
     * "a b c d" gives "a b c ", and text without a space comes back whole with one trailing space.
     */
    private String firstThreeWords(String text) {
        String[] words = text.split(" ");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; (i < words.length) && (i <= 2); i++) {
            stringBuilder.append(words[i]);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * refreshListener is registered before autoRefresh so the automatic refresh started here
     * reaches loadHomePage.
     */
    private void initViews(View view) {
        dayNumText = view.findViewById(R.id.discount_time_num);
        almanacGanzhiText = view.findViewById(R.id.discount_time_almanac);

        yiText = view.findViewById(R.id.discount_good_work);
        jiText = view.findViewById(R.id.discount_bad_work);

        refreshLayout = view.findViewById(R.id.discount_homepage_smoothRefreshLayout);

        RefreshHeaderView headerView = new RefreshHeaderView(context);
        headerView.setHeadViewTxt(R.string.refresh_discount);

        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.autoRefresh();

        ticketRecyclerView = view.findViewById(R.id.discount_tickets);
        ticketRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The custom manager makes every smoothScrollToPosition use TopSmoothScroller, which
        // aligns the target row with the top of the list.
        layoutManager = new SmoothLayoutManager(context);
        ticketRecyclerView.setLayoutManager(layoutManager);
        ticketRecyclerView.setHasFixedSize(true);
        // Adds the gaps between rows described on SpacingItemDecoration.
        ticketRecyclerView.addItemDecoration(new SpacingItemDecoration());

        errTipView = view.findViewById(R.id.err_tip);
        errTipView.setOnClickListener(refreshClickListener);
    }

    private void bindAlmanac(DiscountHomePageAlmanacModel almanacModel) {
        dayNumText.setText(almanacModel.getDay());
        almanacGanzhiText.setText(almanacModel.getTiangandizhi());

        yiText.setText(firstThreeWords(almanacModel.getYi()));
        jiText.setText(firstThreeWords(almanacModel.getJi()));

        // setCompoundDrawables draws a drawable inside the bounds already set on it, so each icon
        // is given a 55 by 55 pixel box before it is attached.
        Drawable yiDrawable = context.getResources().getDrawable(R.drawable.discount_yi);
        Drawable jiDrawable = context.getResources().getDrawable(R.drawable.discount_ji);

        Rect yiRect = new Rect(0, 0, 55, 55);
        Rect jiRect = new Rect(0, 0, 55, 55);

        yiDrawable.setBounds(yiRect);
        jiDrawable.setBounds(jiRect);

        yiText.setCompoundDrawables(yiDrawable, null, null, null);
        jiText.setCompoundDrawables(jiDrawable, null, null, null);
    }

    private void bindTimeLine(DiscountHomePageTimeLineModel timeLineModel) {
        // currentDay is updated even when the list turns out null or empty.
        currentDay = timeLineModel.getDay();

        List<DiscountHomePageCouponTimeModel> couponList = timeLineModel.getItems();
        // A null or empty list keeps the rows already shown and leaves lastRefreshTime unchanged,
        // but still ends the refresh.
        if (couponList == null) {
            refreshLayout.refreshComplete();
            return;
        }

        if (couponList.isEmpty()) {
            refreshLayout.refreshComplete();
            return;
        }

        // Recorded only here, so a failed or empty load leaves the night-reload checks looking at
        // the previous good load.
        lastRefreshTime = Analytics.now();
        // Marks each row's state in place and returns the row to scroll to, or -1.
        scrollTargetPosition = CouponTimeStates.markCouponStates(couponList);

        adapter.setNewData(couponList);
        refreshLayout.refreshComplete(true);
        // The scroll uses the position just computed and runs only if the fragment is visible.
        scrollToCurrentTime();
    }

    private void setupAdapter() {
        adapter = new DiscountHomePageAdapter();
        adapter.bindToRecyclerView(ticketRecyclerView);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setEnableLoadMore(false);
    }

    /**
     * Cancelling the earlier request first leaves the latest request as the only one expected to
     * bind views.
     */
    private void loadHomePage() {
        if (couponRequest != null) {
            couponRequest.cancel();
        }
        couponRequest = new DiscountHomePageHttp(context, new ResultListener() {
            @Override
            public void onResult(int status, String message, String statusCode, Object result) {

                // A non-zero status or a result that is not a CommonResponse shows the error tip
                // and ends the refresh without touching the current rows.
                if (status != 0 || result == null || !(result instanceof CommonResponse)) {
                    errTipView.showUpdateError();
                    refreshLayout.refreshComplete();
                    return;
                }

                DiscountHomePageModel discountHomePageModel = ((CommonResponse<DiscountHomePageModel>) result).getData();

                if (discountHomePageModel == null) {
                    errTipView.showUpdateError();
                    refreshLayout.refreshComplete();
                    return;
                }

                // The almanac is bound before the timeline, and the timeline step is the one that
                // ends the refresh.
                DiscountHomePageAlmanacModel almanacModel = discountHomePageModel.getWannianli();
                bindAlmanac(almanacModel);

                DiscountHomePageTimeLineModel timeLineModel = discountHomePageModel.getTimeLine();
                bindTimeLine(timeLineModel);
            }
        });

        DiscountRequest discountRequest = new DiscountRequest();

        couponRequest.execute(discountRequest);
    }

    /**
     * Worked case: last good load at 22:30 and now 23:10, so neither guard on the last time
     * returns, the first range matches now, and a load starts with lateNightRefreshed set. A last
     * load inside either range returns at once, and at most one load starts per call because of
     * the early return.
     */
    private void refreshIfNightTime() {
        if (!userVisible) {
            return;
        }
        String lastTimeStr = TimeFormatUtils.formatTime(lastRefreshTime);
        if (TimeFormatUtils.isInTimeRange("23:00-23:59", lastTimeStr)) {
            return;
        }
        if (TimeFormatUtils.isInTimeRange("24:00-01:00", lastTimeStr)) {
            return;
        }

        String nowTimeStr = TimeFormatUtils.formatTime(Analytics.now());
        if (TimeFormatUtils.isInTimeRange("23:00-23:59", nowTimeStr) && !lateNightRefreshed) {
            loadHomePage();
            lateNightRefreshed = true;
            return;
        }

        if (TimeFormatUtils.isInTimeRange("24:00-01:00", nowTimeStr) && !midnightRefreshed) {
            loadHomePage();
            midnightRefreshed = true;
        }
    }

    /**
     * Does nothing before the views exist, when no target row was found, or while hidden;
     * setUserVisibleHint calls it again once the fragment becomes visible.
     */
    private void scrollToCurrentTime() {
        if (ticketRecyclerView == null) {
            return;
        }
        if (scrollTargetPosition == -1) {
            return;
        }
        if (!userVisible) {
            return;
        }

        // The scroll is posted to HandlerHolder's handler and runs 500 ms later, after the current
        // call has returned.
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ticketRecyclerView.smoothScrollToPosition(scrollTargetPosition);
            }
        }, 500);

    }

    /**
     * Row 0 gets no gap; every other row gets fb_12 above it, and the last row also gets fb_12
     * below. With 4 rows: 0 none, 1 and 2 top, 3 top and bottom; a single row gets nothing because
     * the bottom check is inside pos != 0.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            if (pos != 0) {
                outRect.top = context.getResources().getDimensionPixelOffset(R.dimen.fb_12);
                if (pos == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = context.getResources().getDimensionPixelOffset(R.dimen.fb_12);
                }
            }
        }
    }

    private class SmoothLayoutManager extends LinearLayoutManager {

        public SmoothLayoutManager(Context context) {
            super(context);
        }

        /**
         * Replaces the default scroller so the target row lands at the top instead of the nearest
         * edge.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView,
                                           RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    private class TopSmoothScroller extends LinearSmoothScroller {
        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart - viewStart);
        }

    }

    /**
     * refreshLayout is null until onCreateView has run, so an early call does nothing.
     */
    public void refreshOnDoubleTap() {
        if (refreshLayout != null) {
            Log.d("ShoppingActivity", "discountFragment onBottomNavigationDoubleSelected()");
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupAdapter binds to ticketRecyclerView, which initViews assigns in onCreateView before
        // this callback.
        setupAdapter();
        loadHomePage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discounts, container, false);

        initViews(view);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request's callback fills the views, so it is cancelled with them.
        if (couponRequest != null) {
            couponRequest.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("wj", "hiden = " + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("wj", "isVisibleToUser = " + isVisibleToUser);
        // The flag is stored before both calls because each checks it.
        this.userVisible = isVisibleToUser;
        scrollToCurrentTime();
        refreshIfNightTime();
    }

}
