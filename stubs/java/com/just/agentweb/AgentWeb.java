// Stand-in for the AgentWeb library (not served here): puts a WebView (with a progress indicator
// and a main-frame error view) into a given parent, wraps the page's clients, loads the URL, and
// gives back-key history navigation and the WebView's pause/resume/destroy.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    /** STRICT_CHECK: the WebView's old built-in JavaScript bridges are removed. */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebView webView;
    private final FrameLayout webParent;
    private final ProgressBar indicator;
    private final int errorLayout;
    private final int errorClickViewId;
    private View errorView;
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    public static CommonBuilder with(Activity activity) {
        return new CommonBuilder(activity);
    }

    private AgentWeb(final CommonBuilder builder) {
        Activity activity = builder.activity;
        webView = builder.webView != null ? builder.webView : new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (builder.securityType == SecurityType.STRICT_CHECK) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webParent = new FrameLayout(activity);
        webParent.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.useIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setVisibility(View.GONE);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            webParent.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            indicator = null;
        }
        errorLayout = builder.errorLayout;
        errorClickViewId = builder.errorClickViewId;
        builder.parent.addView(webParent, builder.layoutParams);
        webView.setWebViewClient(new DefaultWebClient(this, builder.webViewClient, builder.interceptUnknownUrl));
        final WebChromeClient chromeClient = builder.webChromeClient == null ? new WebChromeClient() : builder.webChromeClient;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
                chromeClient.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                chromeClient.onReceivedTitle(view, title);
            }
        });
    }

    /** Shows the error view over the page (tapping it, or its click view, reloads), or hides it. */
    void showErrorView(boolean show) {
        if (!show || errorLayout == 0) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(webParent.getContext()).inflate(errorLayout, webParent, false);
            webParent.addView(errorView);
            View clickView = errorClickViewId == -1 ? errorView : errorView.findViewById(errorClickViewId);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    webView.reload();
                }
            });
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /** The back key goes back in the page history; true when it did. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public class WebLifeCycle {

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onDestroy() {
            webView.resumeTimers();
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public static class CommonBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private WebView webView;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private int errorLayout;
        private int errorClickViewId = -1;
        private SecurityType securityType;
        private boolean interceptUnknownUrl;

        private CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public CommonBuilder useDefaultIndicator() {
            this.useIndicator = true;
            return this;
        }

        /** The WebView to use; without one AgentWeb makes a plain WebView. */
        public CommonBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** The layout shown when the main frame fails; clickViewId -1 makes the whole of it reload. */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickViewId = clickViewId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        /** Only DISALLOW exists: links meant for other apps are never handed to them. */
        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            // The argument is ignored here. In AgentWeb it chooses whether links meant for other
            // apps open directly, after a prompt, or not at all.
            return this;
        }

        /** Links of schemes other than http(s) are not loaded. */
        public CommonBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {

        private final AgentWeb agentWeb;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * Does nothing here, since the constructor has already set everything up. In AgentWeb,
         * ready runs the deferred setup, and go runs it first if it has not run yet.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
