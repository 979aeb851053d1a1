/*
 * Carries the coupon time-line data that launchDiscount copies from a
 * DiscountHomePageCouponTimeModel to DiscountSecondPageActivity. This covers the coupon count, the
 * maximum denomination, name and image as int values, the chosen index, a day string and a
 * category list. After the base fields the parcel holds channelId, name, maxCouponDenomination,
 * couponCount, imgHighlight, day, timeLineIndex and then the category array. The constructor reads
 * them in exactly that order, so a new field must go in the same position on both sides.
 */
package com.obvovan.newershopping.jump.model.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvovan.newershopping.discount.DiscountSecondPageActivity;
import com.obvovan.newershopping.jump.model.BaseJumpModel;

import java.util.Arrays;
import java.util.List;

/**
 * 时间轴
 */

public class DiscountSecondPageJumpModel extends BaseJumpModel {


    /* 时间轴列表布局数据 从 DiscountHomePageCouponTimeModel 中copy */

    // 优惠券的数量
    private String couponCount;
    // 封顶的面值
    private String maxCouponDenomination;
    // 地址名称
    private int name;
    // 地址对应的图片资源
    private int imgHighlight;
    // 进入二级模板所选择的 index
    private String timeLineIndex;
    // 天 EG: "1"
    private String day;
    /**
     * 地址列表
     */
    private List<DiscountHomePageCategoryJumpModel> couponChannelList;

    public static final Creator<BaseJumpModel> CREATOR = new Creator<BaseJumpModel>() {
        @Override
        public BaseJumpModel createFromParcel(Parcel in) {
            return new DiscountSecondPageJumpModel(in);
        }

        @Override
        public BaseJumpModel[] newArray(int size) {
            return new DiscountSecondPageJumpModel[size];
        }
    };

    /**
     * It is parcelled first after the base fields; launchDiscount leaves it null.
     */
    private String channelId;

    protected DiscountSecondPageJumpModel(Parcel in) {
        super(in);

        channelId = in.readString();
        name = in.readInt();
        maxCouponDenomination = in.readString();
        couponCount = in.readString();
        imgHighlight = in.readInt();
        day = in.readString();
        timeLineIndex = in.readString();
        // The class loader of this class lets the Parcel resolve the category model classes
        // written into the array.
        Parcelable[] parcelables = in.readParcelableArray(getClass().getClassLoader());
        // The array comes back typed as Parcelable[], so it is copied into a
        // DiscountHomePageCategoryJumpModel[] and wrapped. Arrays.asList gives a fixed-size list,
        // so calling add or remove on the result throws UnsupportedOperationException. Two written
        // categories come back as a two-element list in their original order.
        couponChannelList = Arrays.asList(Arrays.asList(parcelables).toArray(new DiscountHomePageCategoryJumpModel[parcelables.length]));
    }

    public DiscountSecondPageJumpModel() {
        setWhichActivity(DiscountSecondPageActivity.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);

        dest.writeString(channelId);
        dest.writeInt(name);
        dest.writeString(maxCouponDenomination);
        dest.writeString(couponCount);
        dest.writeInt(imgHighlight);
        dest.writeString(day);
        dest.writeString(timeLineIndex);
        // couponChannelList must be non-null here. It is written as a typed array along with its
        // element classes so that the reader can rebuild each element.
        dest.writeParcelableArray(couponChannelList.toArray(new DiscountHomePageCategoryJumpModel[couponChannelList.size()]), flags);
    }

    public static Creator<BaseJumpModel> getCREATOR() {
        return CREATOR;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public List<DiscountHomePageCategoryJumpModel> getCouponChannelList() {
        return couponChannelList;
    }

    public void setCouponChannelList(List<DiscountHomePageCategoryJumpModel> couponChannelList) {
        this.couponChannelList = couponChannelList;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getImgHighlight() {
        return imgHighlight;
    }

    public void setImgHighlight(int imgHighlight) {
        this.imgHighlight = imgHighlight;
    }

    public String getMaxCouponDenomination() {
        return maxCouponDenomination;
    }

    public void setMaxCouponDenomination(String maxCouponDenomination) {
        this.maxCouponDenomination = maxCouponDenomination;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public String getTimeLineIndex() {
        return timeLineIndex;
    }

    public void setTimeLineIndex(String timeLineIndex) {
        this.timeLineIndex = timeLineIndex;
    }
}
