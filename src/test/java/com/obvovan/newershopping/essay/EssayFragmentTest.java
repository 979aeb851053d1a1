/*
 * Drives the main activity's essay tab through Robolectric against the server from ServerTestBase.
 * The tests cover fresh refreshes, history paging, the 30-second refresh throttle, the error tip
 * and tapping an essay. Each test calls start, which saves the refresh index, builds the activity
 * and waits for the first fresh request. reselect and scrollToEnd then act and return how many
 * FRESH or HISTORY requests went out. They treat the err_tip view turning visible as the sign that
 * a round has finished, which is why both hide it first. later moves the main looper's clock,
 * which the throttle reads through Analytics once the @Before sync has run.
 */
package com.obvovan.newershopping.essay;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fb.mobile.timesync.Analytics;
import com.fb.mobile.utils.HandlerHolder;
import com.fb.mobile.utils.SharedPreferencesManager;
import com.obvovan.newershopping.R;
import com.obvovan.newershopping.ServerTestBase;
import com.obvovan.newershopping.activity.ShoppingActivity;
import com.obvovan.newershopping.essay.adapter.EssayAdapter;
import com.obvovan.newershopping.essay.http.model.EssayContentModel;
import com.obvovan.newershopping.jump.model.internal.WebViewJumpModel;
import com.obvovan.newershopping.setting.UpgradeSettings;
import com.obvovan.newershopping.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The essay tab, the third of the main screen, against the stand-in server. */
public class EssayFragmentTest extends ServerTestBase {
    /**
     * Request paths that the server counts and records: FRESH answers refreshes for newer essays,
     * and HISTORY answers loads of older pages.
     */
    private static final String FRESH = "taobao/media/fresh.json";
    private static final String HISTORY = "taobao/media/history.json";

    /**
     * Set by start and shared by every helper, so start must run first; list and tip stay null if
     * no EssayFragment is among the activity's fragments.
     */
    private ShoppingActivity activity;
    private RecyclerView list;
    private ViewGroup tip;

    /** Lets the start's time sync reach Analytics, whose synced clock (the one the throttle reads) follows Robolectric's SystemClock. */
    @Before
    public void waitForTimeSync() {
        // Posting a countDown to the background handler and waiting for it means every task queued
        // there before it has run. Idling the main looper afterwards delivers whatever those tasks
        // posted back.
        CountDownLatch synced = new CountDownLatch(1);
        HandlerHolder.getBackgroundHandler().post(synced::countDown);
        waitUntil(() -> synced.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen with this refresh index in preferences, on the essay tab, after its first refresh. */
    private void start(String nextIndex) {
        // Saved before the activity is built, because the first refresh reads it; tests pass "" or
        // a high index such as "1000".
        UpgradeSettings.setNextIndex(nextIndex);
        // Read before setup, so the wait below accepts only a fresh request sent by this start.
        int fresh = server.requestCount(FRESH);
        activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EssayFragment) {
                list = f.getView().findViewById(R.id.essay_fragment_recyclerview);
                tip = f.getView().findViewById(R.id.err_tip);
            }
        }
        activity.findViewById(R.id.navigation_essay).performClick();
        // The tip turns visible once the answer has been handled, so waiting for it as well as for
        // the request count leaves the list filled before tests read data().
        waitUntil(() -> server.requestCount(FRESH) > fresh && tip.getVisibility() == View.VISIBLE);
    }

    private List<EssayContentModel> data() {
        return ((EssayAdapter) list.getAdapter()).getData();
    }

    /** Taps the essay tab again; returns how many fresh requests that sent once the tab has settled. */
    private int reselect() {
        int fresh = server.requestCount(FRESH);
        // Hidden first, so the wait below cannot pass because the previous round's tip is still
        // showing.
        tip.setVisibility(View.GONE);
        activity.findViewById(R.id.navigation_essay).performClick();
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        // A result of 0 means the tab refused to refresh, as it does within 30 seconds of the last
        // refresh.
        return server.requestCount(FRESH) - fresh;
    }

    private String tipText() {
        // The tip's second child holds its message text.
        return ((TextView) tip.getChildAt(1)).getText().toString();
    }

    /** Scrolls to the list's footer; returns how many history requests that sent once the page is in. */
    private int scrollToEnd() {
        int history = server.requestCount(HISTORY);
        int size = data().size();
        tip.setVisibility(View.GONE);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Either the page arrived and the list grew (8 rows become 16), or the tip appeared for a
        // failure or for no more data.
        waitUntil(() -> data().size() > size || tip.getVisibility() == View.VISIBLE);
        return server.requestCount(HISTORY) - history;
    }

    private void later(int ms) {
        // Advances Robolectric's main-looper clock with no real waiting; later(31000) steps just
        // past the 30-second throttle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void refreshReplacesTheListWithNewEssaysAndTheMarkerAndKeepsTheIndex() {
        // Taken before start, so the marker's see-here time can be bounded between this value and
        // the end of the first refresh.
        long beforeStart = Analytics.currentTime();
        start("");
        List<EssayContentModel> data = data();
        assertEquals(8, data.size());
        assertEquals(activity.getString(R.string.err_update_data_ok, "8"), tipText());
        for (EssayContentModel essay : data) {
            assertNotEquals(3, essay.getType());
        }
        // After a refresh, the newest content id is saved as refresh_next_index and sent as
        // "index" by the next refresh.
        String newest = data.get(0).getContentId();
        assertEquals(newest, SharedPreferencesManager.getString("refresh_next_index", null));
        long firstRefresh = Analytics.currentTime();

        server.publishEssays(2);
        later(31000);
        assertEquals(1, reselect());
        assertEquals(newest, server.lastParams(FRESH).get("index"));
        assertEquals(activity.getString(R.string.err_update_data_ok, "2"), tipText());
        data = data();
        // With two essays published, the new top id is the old newest plus 2, for example 100
        // becoming 102.
        assertEquals(Integer.parseInt(newest) + 2, Integer.parseInt(data.get(0).getContentId()));
        // Type 3 is the marker row, placed right after the 2 new essays at position 2 and stamped
        // with the time of the previous refresh.
        assertEquals(3, data.get(2).getType());
        long marked = data.get(2).getSeeHereTime();
        assertTrue(beforeStart <= marked && marked <= firstRefresh);
        assertEquals(data.get(0).getContentId(), SharedPreferencesManager.getString("refresh_next_index", null));
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView marker = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_half_text);
        assertTrue(marker.getText().toString().endsWith(activity.getString(R.string.see_here_txt)));
    }

    @Test
    public void aSecondRefreshWithin30SecondsSendsNothingAndShowsTheTooFastTip() {
        start("");
        assertEquals(0, reselect());
        assertEquals(activity.getString(R.string.err_refresh_fast_state), tipText());
        later(31000);
        assertEquals(1, reselect());
    }

    @Test
    public void aFailedRefreshDoesNotRestartTheWait() {
        start("");
        later(31000);
        server.failNext(FRESH, 1);
        // The failed refresh still sends a request but does not start the 30-second wait, so the
        // next tap sends again. That refresh returns nothing new and does start the wait, so the
        // third tap sends nothing.
        assertEquals(1, reselect());
        assertEquals(activity.getString(R.string.err_update_data_fail), tipText());
        assertEquals(1, reselect());
        assertEquals(activity.getString(R.string.err_update_data_none), tipText());
        assertEquals(0, reselect());
    }

    @Test
    public void anEmptyRefreshKeepsTheListWithoutMarkerAndOnlyTheFirstLoadsHistory() {
        // Read before start, because with this index the list is filled by a history load during
        // start.
        int history = server.requestCount(HISTORY);
        start("1000");
        assertEquals(activity.getString(R.string.err_update_data_none), tipText());
        // Index "1000" gets no fresh essays, so the 8 rows come from history.
        waitUntil(() -> data().size() == 8);
        later(31000);
        assertEquals(1, reselect());
        assertEquals(activity.getString(R.string.err_update_data_none), tipText());
        assertEquals(8, data().size());
        // The second, empty refresh adds no further history load.
        assertEquals(history + 1, server.requestCount(HISTORY));
        for (EssayContentModel essay : data()) {
            assertNotEquals(3, essay.getType());
        }
    }

    @Test
    public void scrollingToTheEndLoadsOlderEssaysPageByPageUntilTheLast() {
        start("");
        assertEquals(1, scrollToEnd());
        // The first history page is asked for with an empty index, and its first row continues the
        // fresh ids downward by 1.
        assertEquals("", server.lastParams(HISTORY).get("index"));
        assertEquals(16, data().size());
        int oldest = Integer.parseInt(data().get(15).getContentId());
        assertEquals(Integer.parseInt(data().get(7).getContentId()) - 1, Integer.parseInt(data().get(8).getContentId()));
        assertEquals(1, scrollToEnd());
        // The next page asks for oldest - 1, for example 84 after a last row of 85.
        assertEquals(String.valueOf(oldest - 1), server.lastParams(HISTORY).get("index"));
        assertEquals(oldest - 1, Integer.parseInt(data().get(16).getContentId()));

        // that page's nextIndex was "-1": the footer goes, and the end of the list asks for nothing more
        int history = server.requestCount(HISTORY);
        list.scrollToPosition(data().size() - 1);
        later(1000);
        // Equal counts mean no footer row remains after the last page.
        assertEquals(data().size(), list.getAdapter().getItemCount());
        assertEquals(history, server.requestCount(HISTORY));
    }

    @Test
    public void tappingAnEssayOpensItsLinkInTheWebPageAsFromTheEssayPage() {
        start("");
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewJumpModel model = intent.getParcelableExtra("key_parcel");
        assertEquals(data().get(1).getClink(), model.getPageUrl());
        assertEquals("essay_page", model.getFrom());
        assertEquals(R.string.essay_to_webview_title, model.getPageTitleRes());
    }

    @Test
    public void aFailedLoadShowsTheErrorTipThatRetriesWhenTapped() {
        // The first refresh fails, so start ends with the fail tip and an empty list.
        server.failNext(FRESH, 1);
        start("");
        String failed = activity.getString(R.string.err_update_data_fail);
        assertEquals(failed, tipText());
        assertEquals(0, data().size());
        // Tapping the tip retries the refresh, which now fills 8 rows.
        tip.performClick();
        waitUntil(() -> data().size() == 8);
        assertEquals(activity.getString(R.string.err_update_data_ok, "8"), tipText());
        // A failed history page shows the same fail tip and keeps the 8 rows.
        server.failNext(HISTORY, 1);
        assertEquals(1, scrollToEnd());
        assertEquals(failed, tipText());
        assertEquals(8, data().size());
    }
}
