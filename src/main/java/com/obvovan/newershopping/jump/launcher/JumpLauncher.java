/*
 * Starts app screens from an Activity by filling in a BaseJumpModel subclass and passing it to
 * launch. Each subclass names its target activity in its constructor. launch sends an explicit
 * Intent to that class and puts the model in the "key_parcel" extra. launchDiscount first flattens
 * a coupon time model and its category list into parcelable jump models.
 */
package com.obvovan.newershopping.jump.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageCategoryModel;
import com.obvovan.newershopping.discount.http.model.homepage.DiscountHomePageCouponTimeModel;
import com.obvovan.newershopping.jump.model.BaseJumpModel;
import com.obvovan.newershopping.jump.model.internal.CommoditySecondPageJumpModel;
import com.obvovan.newershopping.jump.model.internal.DiscountHomePageCategoryJumpModel;
import com.obvovan.newershopping.jump.model.internal.DiscountSecondPageJumpModel;
import com.obvovan.newershopping.jump.model.internal.SearchPageJumpModel;
import com.obvovan.newershopping.jump.model.internal.ShareJumpModel;
import com.obvovan.newershopping.jump.model.internal.WebViewJumpModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面间跳转的启动器
 */

public final class JumpLauncher {

    /**
     * 打开搜索 页面
     *
     * @param activity from
     */
    public static void launchSearch(Activity activity) {
        // Search needs no data beyond the target activity that its model sets.
        launch(activity, new SearchPageJumpModel());
    }

    /**
     * 打开分享 页面
     *
     * @param activity from
     */
    public static void launchShare(Activity activity) {
        // The share image is left unset, so it goes into the parcel as null.
        launch(activity, new ShareJumpModel());
    }

    /**
     * 跳转固定流程
     *
     * @param activity from
     * @param model    要跳转的model
     */
    private static void launch(Activity activity, BaseJumpModel model) {
        // This is an explicit intent: the target class comes from the model, and each subclass
        // constructor sets it with setWhichActivity.
        Intent intent = new Intent(activity, model.getWhichActivity());
        Bundle bundle = new Bundle();
        // Because the intent passes through the system, the model is written with writeToParcel
        // and rebuilt through the CREATOR of its concrete class.
        bundle.putParcelable("key_parcel", model);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 将 discount bean 在这里做转化, 传给第二页
     *
     * @param model      item bean
     * @param day        日期
     * @param activity   上下文
     */
    public static void launchDiscount(DiscountHomePageCouponTimeModel model, String day, Activity activity) {
        // Copies the display fields of the time model into a parcelable jump model. channelId is
        // not set here, so it goes into the parcel as null.
        DiscountSecondPageJumpModel timeLineBean = new DiscountSecondPageJumpModel();
        timeLineBean.setCouponCount(model.getCouponCount());
        timeLineBean.setMaxCouponDenomination(model.getMaxCouponDenomination());
        timeLineBean.setName(model.getDiZhiName());
        timeLineBean.setImgHighlight(model.getImgHighlight());
        timeLineBean.setDay(day);  // 增加一个日期控制

        timeLineBean.setTimeLineIndex(model.getIndex());

        // Each category is reduced to its id and name, so a time model with three channels gives
        // three DiscountHomePageCategoryJumpModel in the same order. The source list must be
        // non-null, or the loop throws NullPointerException.
        List<DiscountHomePageCategoryJumpModel> channelList = new ArrayList<>();
        List<DiscountHomePageCategoryModel> couponChannelList = model.getCouponChannelList();
        DiscountHomePageCategoryJumpModel categoryJumpModel;
        for (DiscountHomePageCategoryModel each : couponChannelList) {
            categoryJumpModel = new DiscountHomePageCategoryJumpModel();
            categoryJumpModel.setId(each.getId());
            categoryJumpModel.setName(each.getName());
            channelList.add(categoryJumpModel);
        }

        timeLineBean.setCouponChannelList(channelList);

        launch(activity, timeLineBean);
    }

    /**
     * 跳转 webview 的统一入口
     *
     * @param pageUrl      页面地址
     * @param pageTitleRes 页面标题的资源index
     * @param from         from
     */
    public static void launchWebView(String pageUrl,
                                     int pageTitleRes,
                                     String from,
                                     Activity activity) {
        WebViewJumpModel model = new WebViewJumpModel();
        model.setPageUrl(pageUrl);
        model.setPageTitleRes(pageTitleRes);
        model.setFrom(from);
        launch(activity, model);
    }

    public static void launchCommoditySecond(String channelId, Activity activity) {
        CommoditySecondPageJumpModel model = new CommoditySecondPageJumpModel();
        model.setChannelId(channelId);
        launch(activity, model);
    }
}
