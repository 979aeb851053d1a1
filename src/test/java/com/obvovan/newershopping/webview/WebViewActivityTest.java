/*
 * Robolectric tests of the in-app web page. Each test opens WebViewActivity the way the app does:
 * JumpLauncher.launchWebView is called from a ShareActivity, and the intent it started is
 * replayed. The web view is then reached through the view tree AgentWeb builds and driven through
 * ShadowWebView (the loaded URL, a main-frame error, a fake history) and through scrolls. The
 * tests check the title, the error layout, the back key and the share button. Two smaller tests
 * check that a ShareJumpModel survives a Parcel and that ObservableWebView scrolls with no
 * listener attached.
 */
package com.obvovan.newershopping.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.ServerTestBase;
import com.obvovan.newershopping.jump.launcher.JumpLauncher;
import com.obvovan.newershopping.jump.model.internal.ShareJumpModel;
import com.obvovan.newershopping.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends ServerTestBase {

    private static final String URL = "http://m.example.com/page/1.html";

    /** Opens the page as every list does, through JumpLauncher.launchWebView. */
    private static WebViewActivity open(int titleRes, String from) {
        // ShareActivity is only the caller here. Robolectric does not run the intent that
        // launchWebView starts; it records it on the caller's shadow, where the next line picks it
        // up.
        Activity list = Robolectric.buildActivity(ShareActivity.class).setup().get();
        JumpLauncher.launchWebView(URL, titleRes, from, list);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Building from the captured intent means the activity sees exactly the extras
        // launchWebView put in, so the title and the source reach it as they do in the app.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The web view AgentWeb placed in the container (inside its own frame). */
    private static ObservableWebView webView(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.webViewContainer);
        // Index 0 twice assumes two things: AgentWeb's frame is the container's first child, and
        // AgentWeb adds the WebView to that frame before the progress indicator and the error
        // view. A change in either order breaks this cast.
        return (ObservableWebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    private static boolean back(Activity activity) {
        // A full down-then-up pair is sent, since the activity may act on either event.
        // isFinishing then tells a step back in the history (false) from closing the page (true).
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return activity.isFinishing();
    }

    @Test
    public void showsTitleAndUrlGoesBackInHistoryThenClosesAndShowsErrorPage() {
        WebViewActivity activity = open(R.string.commodity_to_webview_title, "commodity_home_page");
        assertEquals(activity.getString(R.string.commodity_to_webview_title),
                ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        ObservableWebView webView = webView(activity);
        ShadowWebView shadow = shadowOf((WebView) webView);
        // ShadowWebView keeps the last URL given to loadUrl, which AgentWeb's go calls with the
        // launched URL.
        assertEquals(URL, shadow.getLastLoadedUrl());

        // only essay pages get the share button, even at the bottom
        webView.scrollTo(0, 100);
        assertFalse(activity.findViewById(R.id.share_btn).isShown());

        // the main frame fails: the error page layout shows over the page
        ArrayList<View> tips = new ArrayList<>();
        // findViewsWithText adds matches to the list without clearing it. This first search must
        // find nothing, so that the later count of 1 means exactly one error layout.
        activity.getWindow().getDecorView().findViewsWithText(tips, activity.getString(R.string.web_error_tip), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(tips.isEmpty());
        // This calls the client the web view holds, which is AgentWeb's wrapper, as the platform
        // would when a host name cannot be resolved.
        shadow.getWebViewClient().onReceivedError(webView, mainFrameRequest(), new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        activity.getWindow().getDecorView().findViewsWithText(tips, activity.getString(R.string.web_error_tip), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tips.size());
        assertTrue(tips.get(0).isShown());

        // back goes back in the page history while there is one, then closes the page
        shadow.pushEntryToHistory(URL);
        shadow.pushEntryToHistory(URL + "#next");
        // With two entries the shadow's history sits one step past its start, so this first press
        // can go back. After it nothing is behind, and the second press is expected to finish the
        // activity.
        assertFalse(back(activity));
        // Exactly one goBack proves that the first press went to the page history and not to the
        // activity.
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(back(activity));
    }

    @Test
    public void essayPageShowsShareButtonAtBottomWhichOpensSharePage() {
        WebViewActivity activity = open(R.string.essay_to_webview_title, "essay_page");
        View share = activity.findViewById(R.id.share_btn);
        ObservableWebView webView = webView(activity);
        // the page content is empty here, so 5000 px down is far from its bottom and 100 px is near it
        webView.scrollTo(0, 5000);
        assertFalse(share.isShown());
        webView.scrollTo(0, 100);
        assertTrue(share.isShown());

        // The click is expected to start ShareActivity with a ShareJumpModel under the extra
        // key_parcel.
        share.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getExtras().getParcelable("key_parcel") instanceof ShareJumpModel);
    }

    @Test
    public void shareModelCarriesItsImageThroughAParcel() {
        ShareJumpModel model = new ShareJumpModel();
        model.setShareImg(new byte[]{1, 2, 3});
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, and reading from there would not see
        // what was written. recycle hands the parcel back to the pool once it has been read.
        parcel.setDataPosition(0);
        ShareJumpModel read = (ShareJumpModel) ShareJumpModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertArrayEquals(new byte[]{1, 2, 3}, read.getShareImg());
        // The test never sets whichActivity, so ShareActivity is the value the model carries on
        // its own and keeps through the parcel.
        assertEquals(ShareActivity.class, read.getWhichActivity());
    }

    @Test
    public void webViewWithoutScrollListenerScrolls() {
        // Built directly, outside any activity wiring, so no scroll listener is ever set.
        // Scrolling to 100 must still leave scrollY at 100.
        ObservableWebView webView = new ObservableWebView(Robolectric.buildActivity(ShareActivity.class).setup().get());
        webView.scrollTo(0, 100);
        assertEquals(100, webView.getScrollY());
    }

    private static WebResourceRequest mainFrameRequest() {
        // Marked as a main-frame request, which the error test needs. It describes a plain GET of
        // the test URL with no redirect, gesture or headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(URL);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
