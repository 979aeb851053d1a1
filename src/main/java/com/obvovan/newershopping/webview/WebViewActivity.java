/*
 * Shows a web page whose URL and title come from the WebViewJumpModel held by BaseActivity.
 * onCreate sets the layout, reads the model and wires the toolbar's back and share buttons. It
 * then builds an AgentWeb around an ObservableWebView, which loads the page as its last step. The
 * scroll listener turns on the share button when an essay_page page nears its bottom. Pause,
 * resume and destroy are forwarded to AgentWeb's web lifecycle, and AgentWeb sees key events
 * before the activity does.
 */
package com.obvovan.newershopping.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obvovan.newershopping.R;
import com.obvovan.newershopping.activity.BaseActivity;
import com.obvovan.newershopping.jump.launcher.JumpLauncher;
import com.obvovan.newershopping.jump.model.internal.WebViewJumpModel;
import com.obvovan.newershopping.view.SecondPageToolBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

/**
 * 最普通的webview容器
 */
public class WebViewActivity extends BaseActivity {

    //跳转模型
    private WebViewJumpModel jumpModel;
    //页面来源
    private String pageFrom;

    private AgentWeb agentWeb;

    //工具条
    private SecondPageToolBar toolBar;

    //初始化数据
    private void initData() {
        // Casts the base class's jumpModel to this page's model type, so any other model type
        // throws ClassCastException here.
        jumpModel = (WebViewJumpModel) super.jumpModel;
        pageFrom = jumpModel.getFrom();
    }

    //初始化工具条
    private void initToolBar() {
        // Needs setContentView to have run already, and jumpModel from initData for the title.
        toolBar = findViewById(R.id.tool_bar);
        toolBar.setOnBackBtnClickListener(backClickListener);
        toolBar.setOnShareBtnClickListener(shareClickListener);
        toolBar.setBarTitle(jumpModel.getPageTitleRes());
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JumpLauncher.launchShare(WebViewActivity.this);
        }
    };

    //页面滑动的监听
    private ObservableWebView.ScrollListener scrollListener = new ObservableWebView.ScrollListener() {
        @Override
        public void onScrolled(int l, int t, int oldl, int oldt) {

        }

        @Override
        public void onReachBottom(int l, int t, int oldl, int oldt) {
            Log.d("wj", "已经到达地端");
            // The share button appears only for pages opened from essay_page. Once shown, this
            // listener never hides it again.
            if ("essay_page".equals(pageFrom)) {
                //判断是不是需要显示分享按钮
                if (!toolBar.isShareButtonShown()) {
                    toolBar.setShareBtnShown(true);
                }
            }
        }

        @Override
        public void onReachTop(int l, int t, int oldl, int oldt) {
            Log.d("wj", "已经到达顶端");
        }
    };

    /**
     * Behaves like the default WebViewClient, except that onPageStarted only logs and doesn't call
     * super.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    /**
     * Logs load progress. The received title goes to the default handler and isn't put on the
     * toolbar.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("Info", "onProgress:" + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };


    private void initAgentWeb() {
        LinearLayout webViewContainer = findViewById(R.id.webViewContainer);
        // The page's scroll changes reach scrollListener through this web view.
        ObservableWebView webView = new ObservableWebView(this);
        webView.setOnScrollChangeListener(scrollListener);
        // MATCH_PARENT on both sides, so the web view fills the container. The page
        // URL is loaded as the last step, after both clients and the error view are attached, so
        // the first load already reports to them.
        agentWeb = AgentWeb.with(this)
                   .setAgentWebParent(webViewContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                   .useDefaultIndicator()
                   .setWebChromeClient(webChromeClient)
                   .setWebViewClient(webViewClient)
                   .setWebView(webView)
                   .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                   .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                   .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                   .interceptUnkownUrl() //拦截找不到相关页面的Url
                   .createAgentWeb()
                   .ready()
                   .go(jumpModel.getPageUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Order matters: initData must run before initToolBar and initAgentWeb, because both read
        // jumpModel.
        initData();
        initToolBar();
        initAgentWeb();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first, and only keys it doesn't consume reach the default
        // activity handling.
        if (agentWeb.handleKeyEvent(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // AgentWeb's web view is paused before the activity, and onResume below resumes it before
        // super.onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Here the activity's own teardown runs before AgentWeb's.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home item closes the page, the same as the toolbar back button.
            case android.R.id.home://这里用来处理返回键
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
