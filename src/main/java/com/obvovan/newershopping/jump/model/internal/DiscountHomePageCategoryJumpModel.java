/*
 * Lets a coupon channel's id and name travel between pages inside an intent or bundle.
 * writeToParcel flattens the two strings. CREATOR rebuilds an instance from them through the
 * Parcel constructor. Adding a field means changing both sides at the same position.
 */
package com.obvovan.newershopping.jump.model.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券渠道, carried inside DiscountSecondPageJumpModel's channel array.
 */

public class DiscountHomePageCategoryJumpModel implements Parcelable {

    // 渠道ID
    private String id;
    // 渠道名称
    private String name;

    /**
     * The platform finds this field by the exact name CREATOR when unparcelling, so it must stay
     * public, static and named so.
     */
    public static final Creator<DiscountHomePageCategoryJumpModel> CREATOR = new Creator<DiscountHomePageCategoryJumpModel>() {
        @Override
        public DiscountHomePageCategoryJumpModel createFromParcel(Parcel in) {
            return new DiscountHomePageCategoryJumpModel(in);
        }

        @Override
        public DiscountHomePageCategoryJumpModel[] newArray(int size) {
            // Makes arrays of this type, such as the channel array of another jump model; the
            // slots start null until filled.
            return new DiscountHomePageCategoryJumpModel[size];
        }
    };

    /**
     * The read order must match writeToParcel: id, then name.
     */
    protected DiscountHomePageCategoryJumpModel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    /**
     * For building an instance in code and filling it through the setters before it is parcelled.
     */
    public DiscountHomePageCategoryJumpModel() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, never file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset id or name comes back as null after the round
        // trip.
        dest.writeString(id);
        dest.writeString(name);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
