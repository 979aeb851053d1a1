/*
 * Jump model for the commodity second page. Its no-argument constructor targets
 * CommoditySecondPageActivity, and it carries one channelId that is appended to the parcel after
 * the base fields.
 */
package com.obvovan.newershopping.jump.model.internal;

import android.os.Parcel;

import com.obvovan.newershopping.commodity.CommoditySecondPageActivity;
import com.obvovan.newershopping.jump.model.BaseJumpModel;

/**
 * 商品
 */

public class CommoditySecondPageJumpModel extends BaseJumpModel {

    private String channelId;

    /**
     * Android looks this CREATOR up on the concrete class, so unparcelling gives a
     * CommoditySecondPageJumpModel rather than the base type.
     */
    public static final Creator<BaseJumpModel> CREATOR = new Creator<BaseJumpModel>() {
        @Override
        public BaseJumpModel createFromParcel(Parcel in) {
            return new CommoditySecondPageJumpModel(in);
        }

        @Override
        public BaseJumpModel[] newArray(int size) {
            return new CommoditySecondPageJumpModel[size];
        }
    };

    /**
     * Mirrors writeToParcel: the base fields are read through super first, then channelId.
     */
    protected CommoditySecondPageJumpModel(Parcel in) {
        super(in);
        channelId = in.readString();
    }

    public CommoditySecondPageJumpModel() {
        setWhichActivity(CommoditySecondPageActivity.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(channelId);
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
