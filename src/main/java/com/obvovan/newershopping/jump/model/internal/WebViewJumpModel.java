/*
 * Jump model for WebViewActivity that holds a page URL and a title string resource id.
 * launchWebView fills both, plus the base from value. After the base fields the parcel holds
 * pageUrl and then pageTitleRes, and the Parcel constructor reads them back in that order.
 */
package com.obvovan.newershopping.jump.model.internal;

import android.os.Parcel;

import com.obvovan.newershopping.jump.model.BaseJumpModel;
import com.obvovan.newershopping.webview.WebViewActivity;

/**
 * webview
 */

public class WebViewJumpModel extends BaseJumpModel {

    private String pageUrl;

    /**
     * An Android resource id for the title, not the title text itself.
     */
    private int pageTitleRes;

    /**
     * Android looks this CREATOR up on the concrete class, so unparcelling yields a
     * WebViewJumpModel.
     */
    public static final Creator<BaseJumpModel> CREATOR = new Creator<BaseJumpModel>() {
        @Override
        public BaseJumpModel createFromParcel(Parcel in) {
            return new WebViewJumpModel(in);
        }

        @Override
        public BaseJumpModel[] newArray(int size) {
            return new WebViewJumpModel[size];
        }
    };

    protected WebViewJumpModel(Parcel in) {
        super(in);
        pageUrl = in.readString();
        pageTitleRes = in.readInt();
    }

    public WebViewJumpModel() {
        super();
        setWhichActivity(WebViewActivity.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pageUrl);
        dest.writeInt(pageTitleRes);
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public int getPageTitleRes() {
        return pageTitleRes;
    }

    public void setPageTitleRes(int pageTitleRes) {
        this.pageTitleRes = pageTitleRes;
    }
}
