/*
 * Tests the discount tab and the coupon page against the server. Time is pinned through the
 * Analytics clock so the twelve two-hour slots get predictable states. syncedAt first waits out
 * the background tasks queued earlier, so a sync among them cannot replace the pinned clock, and
 * unpinClock undoes the pin after each test. discountTab, slots, row, text and imageRes read the
 * home tab's list; pull feeds touch events to a refresh layout, and showDiscountTab selects the
 * tab and advances the looper. Slot states are compared as digit strings with one character per
 * slot, built by states.
 */
package com.obvovan.newershopping.discount;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fb.mobile.http.bean.CommonResponse;
import com.fb.mobile.request.AsyncHttpRequest;
import com.fb.mobile.request.ResultListener;
import com.fb.mobile.timesync.Analytics;
import com.fb.mobile.timesync.SyncClock;
import com.fb.mobile.utils.HandlerHolder;
import com.obvovan.newershopping.R;
import com.obvovan.newershopping.ServerTestBase;
import com.obvovan.newershopping.activity.ShoppingActivity;
import com.obvovan.newershopping.discount.coupontime.CouponTimeStates;
import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageCouponTimeModel;
import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageModel;
import com.obvovan.newershopping.discount.http.model.secondpage.DiscountSecondPageCouponsModel;
import com.obvovan.newershopping.jump.model.internal.DiscountSecondPageJumpModel;
import com.obvovan.newershopping.jump.model.internal.WebViewJumpModel;
import com.obvovan.newershopping.webview.WebViewActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntSupplier;
import java.util.stream.Collectors;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscountTest extends ServerTestBase {

    private static final String HOME = "taobao/coupon/home.json";
    private static final String LIST = "taobao/coupon/list.json";

    /** Lets the Application's own time sync land, then sets the synced time to today at hour:minute. */
    private static void syncedAt(int hour, int minute) {
        AtomicBoolean done = new AtomicBoolean();
        // A task posted to the background handler runs after those already queued there, so once
        // it sets done, those earlier tasks have finished.
        HandlerHolder.getBackgroundHandler().post(() -> done.set(true));
        waitUntil(done::get);
        // Runs main-thread work those background tasks posted.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        SyncClock clock = new SyncClock();
        // Server time is today at hour:minute, with the current seconds kept; the local base
        // records the elapsedRealtime at which that server time holds.
        clock.setServerTime(time.getTimeInMillis());
        clock.setLocalBase(SystemClock.elapsedRealtime());
        Analytics.setClock(clock);
    }

    /** Back to the device time until the next sync, so no pinned time reaches other tests. */
    @After
    public void unpinClock() {
        Analytics.setClock(null);
    }

    /** The main screen with the discount tab loaded (not yet shown). */
    private static View discountTab(ShoppingActivity activity) {
        View tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiscountHomePageFragment).findFirst().get().getView();
        RecyclerView list = tab.findViewById(R.id.discount_tickets);
        // Twelve rows mean the time line has arrived.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        return tab;
    }

    private static List<DiscountHomePageCouponTimeModel> slots(View tab) {
        return ((BaseQuickAdapter) ((RecyclerView) tab.findViewById(R.id.discount_tickets)).getAdapter()).getData();
    }

    private static String states(List<DiscountHomePageCouponTimeModel> slots) {
        // Joins each slot's state, so twelve slots give a 12-character string such as
        // "000013222222".
        return slots.stream().map(DiscountHomePageCouponTimeModel::getState).collect(Collectors.joining());
    }

    private static View row(View tab, int position) {
        // Works only for rows already laid out, since the holder lookup returns null otherwise.
        return ((RecyclerView) tab.findViewById(R.id.discount_tickets)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int imageRes(View parent, int id) {
        // Reads the resource id the drawable was created from, through Robolectric's drawable
        // shadow.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void showDiscountTab(ShoppingActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_discount);
        // Two seconds of looper time let delayed main-thread tasks from the tab switch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves to 60 and then 800, and up at 800, all at x 100 with one timestamp:
        // a downward drag of 790 px.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void discountTabShowsAlmanacAndMarkedSlotsReloadsAndScrollsToTheCurrentSlot() {
        syncedAt(8, 30);
        ShoppingActivity activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        View tab = discountTab(activity);

        // A day number of one or two digits.
        assertTrue(text(tab, R.id.discount_time_num).matches("\\d{1,2}"));
        assertTrue(text(tab, R.id.discount_time_almanac).endsWith("日"));
        for (int id : new int[]{R.id.discount_good_work, R.id.discount_bad_work}) {
            // Three words, each followed by a space, and an icon drawn at the left.
            assertTrue(text(tab, id).matches("\\S+ \\S+ \\S+ "));
            assertNotNull(((TextView) tab.findViewById(id)).getCompoundDrawables()[0]);
        }
        // 08:30 lies in slot 4 (07:00-09:00): before it past, then current, next, later
        assertEquals("000013222222", states(slots(tab)));
        // Row 1 is past, so it shows the expired text and the plain branch image.
        assertEquals(activity.getString(R.string.ticket_state_expire), text(row(tab, 1), R.id.item_ticket_time_starttxt));
        assertEquals(R.drawable.branch_chou, imageRes(row(tab, 1), R.id.branch_img));

        // a pull reloads; a failed load shows the error tip, which retries when tapped (now 10:30)
        int loads = server.requestCount(HOME);
        // 100 failures cover the pull's request and any repeats until a count of 0 lifts them.
        server.failNext(HOME, 100);
        pull(tab.findViewById(R.id.discount_homepage_smoothRefreshLayout));
        View tip = tab.findViewById(R.id.err_tip);
        // Waits for both a new request and the tip, so the tip shown comes from this pull's
        // failure.
        waitUntil(() -> tip.getVisibility() == View.VISIBLE && server.requestCount(HOME) > loads);
        server.failNext(HOME, 0);
        // Pinned again at 10:30 before the retry, so the reloaded list marks slot 5 (09:00-11:00)
        // current.
        syncedAt(10, 30);
        tip.performClick();
        waitUntil(() -> "1".equals(slots(tab).get(5).getState()));

        // shown, the list scrolls to the current slot
        showDiscountTab(activity);
        RecyclerView list = tab.findViewById(R.id.discount_tickets);
        // First visible position 5 is the current slot at 10:30.
        assertEquals(5, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        DiscountHomePageCouponTimeModel current = slots(tab).get(5);
        assertEquals(String.format(activity.getString(R.string.ticket_state_valid), current.getMaxCouponDenomination(), current.getCouponCount()),
                text(row(tab, 5), R.id.item_ticket_time_starttxt));
        // Slot 6 is the next slot and shows its 11:00 start.
        assertEquals("11:00 即将开抢", text(row(tab, 6), R.id.item_ticket_time_starttxt));
    }

    @Test
    public void onlyTheCurrentSlotOpensTheCouponPageWithOneTabPerChannelPagingCouponsThatOpenTheirPage() {
        // Counted before the activity starts, so only this test's list requests are compared.
        int requests = server.requestCount(LIST);
        syncedAt(8, 30);
        ShoppingActivity home = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        View tab = discountTab(home);
        showDiscountTab(home);
        // At 08:30 slot 5 is next, not current, so tapping it starts nothing; slot 4 is current
        // and opens the coupon page.
        row(tab, 5).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        row(tab, 4).performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(DiscountSecondPageActivity.class.getName(), start.getComponent().getClassName());
        DiscountSecondPageJumpModel jump = start.getExtras().getParcelable("key_parcel");
        DiscountSecondPageActivity activity = Robolectric.buildActivity(DiscountSecondPageActivity.class, start).setup().get();

        View page = activity.getWindow().getDecorView();
        DiscountHomePageCouponTimeModel slot = slots(tab).get(4);
        assertEquals("辰时好券", text(page, R.id.discount_title));
        // The subtitle is built from the slot's top denomination and coupon count.
        assertEquals("最高" + slot.getMaxCouponDenomination() + "元，共" + slot.getCouponCount() + "张券", text(page, R.id.discount_subtitle));
        assertEquals(R.drawable.branch_chen_highlight, imageRes(page, R.id.branch_img_valid));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // One pager tab per coupon channel of the slot.
        assertEquals(slot.getCouponChannelList().size(), pager.getAdapter().getCount());
        assertEquals(slot.getCouponChannelList().get(0).getName(), pager.getAdapter().getPageTitle(0));

        // the first channel's coupons: page 1 (3 tabs load theirs), then load-more until nextIndex "-1"
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.discount_secondpage_recyclerview);
        List<DiscountSecondPageCouponsModel> coupons = ((BaseQuickAdapter) list.getAdapter()).getData();
        // Waiting on both means the later load-more request is counted on top of exactly three.
        waitUntil(() -> coupons.size() == 3 && server.requestCount(LIST) == requests + 3);
        list.scrollToPosition(3);
        // Scrolling to position 3, past the three coupons, triggers the second page, which adds
        // one.
        waitUntil(() -> coupons.size() == 4);
        // Two more seconds would let any further load-more run, and the counts below show none was
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Map<String, String> params = server.lastParams(LIST);
        assertNotNull(jump.getDay());
        // The second page's request carries the jump model's day, index 2, time-line index 4 for
        // the tapped slot, and the first channel's id.
        assertEquals(Arrays.asList(jump.getDay(), "2", "4", slot.getCouponChannelList().get(0).getId()),
                Arrays.asList(params.get("day"), params.get("index"), params.get("timeLineIndex"), params.get("channelId")));
        assertTrue(coupons.stream().allMatch(c -> c.getChannelId().equals(params.get("channelId"))));
        // Four requests past the start and four rows: paging stopped, and no footer row is left.
        assertEquals(Arrays.asList(requests + 4, 4), Arrays.asList(server.requestCount(LIST), list.getAdapter().getItemCount()));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(coupons.get(3).getCouponClickUrl(), ((WebViewJumpModel) intent.getExtras().getParcelable("key_parcel")).getPageUrl());
    }

    @Test
    public void marksSlotsFromTheSyncedTimeInsideASlotAndInTheFirstAndLastHour() {
        // 13:00 opens slot 7 (13:00-15:00); 00:00-01:00: the first slot current, the second next;
        // 23:00-24:00: the first slot current, all others past
        int[][] times = {{13, 0, 7}, {0, 30, 0}, {23, 30, 0}};
        String[] expected = {"000000013222", "132222222222", "100000000000"};
        for (int k = 0; k < times.length; k++) {
            syncedAt(times[k][0], times[k][1]);
            List<DiscountHomePageCouponTimeModel> slots = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                slots.add(new DiscountHomePageCouponTimeModel());
            }
            // markCouponStates sets every state and returns the current slot's index. 00:30 and
            // 23:30 both fall in slot 0, which spans midnight.
            assertEquals(times[k][2], CouponTimeStates.markCouponStates(slots));
            assertEquals(expected[k], states(slots));
            // The slot's time range and name depend only on its index, the same at every pinned
            // time.
            assertEquals("13:00-15:00", slots.get(7).getRealTime());
            assertEquals(R.string.time_wei, slots.get(7).getDiZhiName());
        }
    }

    @Test
    public void anAnswerWithAnEmptyTimeLineStillEndsTheRefresh() {
        ShoppingActivity activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        View tab = discountTab(activity);
        SmoothRefreshLayout refresh = tab.findViewById(R.id.discount_homepage_smoothRefreshLayout);
        assertTrue(refresh.autoRefresh());
        // Idling lets the refresh send its request before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        // the request this refresh sent is answered with today's almanac and no slots
        Fragment fragment = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiscountHomePageFragment).findFirst().get();
        // Reads private fields by reflection to reach the in-flight request and its listener.
        AsyncHttpRequest request = ReflectionHelpers.getField(fragment, "couponRequest");
        ResultListener listener = ReflectionHelpers.getField(request, "listener");
        // Cancelling keeps the server's own answer away, so only the reply built here, whose time
        // line has no items, reaches the listener.
        request.cancel();
        listener.onResult(0, "", "", JSON.parseObject("{\"status\":\"1\",\"data\":{\"wannianli\":{\"day\":\"1\","
                + "\"tiangandizhi\":\"甲子日\",\"yi\":\"祭祀\",\"ji\":\"出行\"},\"timeLine\":{\"day\":\"2024-01-01\",\"items\":[]}}}",
                new TypeReference<CommonResponse<DiscountHomePageModel>>() {}));
        // A second autoRefresh succeeding shows the first refresh ended despite the empty time
        // line.
        assertTrue(refresh.autoRefresh());
    }

    @Test
    public void aCouponTabWhoseViewIsMadeAgainLoadsItsCouponsAgain() {
        syncedAt(8, 30);
        ShoppingActivity home = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        View tab = discountTab(home);
        showDiscountTab(home);
        row(tab, 4).performClick();
        DiscountSecondPageActivity activity = Robolectric.buildActivity(DiscountSecondPageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        IntSupplier shown = () -> ((RecyclerView) first.getView().findViewById(R.id.discount_secondpage_recyclerview)).getAdapter().getItemCount();
        // Page 1 gives at least three coupons.
        waitUntil(() -> shown.getAsInt() >= 3);
        // three tabs on the pager drops the first tab's view, and back on the tab makes a new one
        View before = first.getView();
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        // Same fragment, new view: the wait shows the new view loads its coupons on its own.
        assertNotSame(before, first.getView());
        waitUntil(() -> shown.getAsInt() >= 3);
    }
}
