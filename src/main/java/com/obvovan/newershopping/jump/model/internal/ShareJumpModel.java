package com.obvovan.newershopping.jump.model.internal;

import android.os.Parcel;

import com.obvovan.newershopping.jump.model.BaseJumpModel;
import com.obvovan.newershopping.share.ShareActivity;

/**
 * 分享
 */

public class ShareJumpModel extends BaseJumpModel {

    private byte[] shareImg;

    /**
     * Creates this subclass from a parcel holding the base fields and then the share image.
     */
    public static final Creator<BaseJumpModel> CREATOR = new Creator<BaseJumpModel>() {
        @Override
        public BaseJumpModel createFromParcel(Parcel in) {
            return new ShareJumpModel(in);
        }

        @Override
        public BaseJumpModel[] newArray(int size) {
            return new ShareJumpModel[size];
        }
    };

    /**
     * Reads the base fields and then the share image, in step with writeToParcel below.
     */
    protected ShareJumpModel(Parcel in) {
        super(in);
        shareImg = in.createByteArray();
    }

    /**
     * Only this constructor sets the target; the parcel constructor takes it from the parcel.
     */
    public ShareJumpModel() {
        setWhichActivity(ShareActivity.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(shareImg);
    }

    public byte[] getShareImg() {
        return shareImg;
    }

    public void setShareImg(byte[] shareImg) {
        this.shareImg = shareImg;
    }
}
