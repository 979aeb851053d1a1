/*
 * Parcelable base of the jump models. It carries where a jump came from, the back value and the
 * Activity class to start. writeToParcel writes from, back and whichActivity in that order, and
 * the Parcel constructor reads them in the same order. Subclasses call super first and then append
 * their own fields, so the write and read sides must stay in step.
 */
package com.obvovan.newershopping.jump.model;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 界面跳转的数据子类 基类.
 */

public class BaseJumpModel implements Parcelable {

    /**
     * 跳转从何处来
     */
    private String from;

    /**
     * 在第二页, 点击Toolbar 需要返回到第一页的时候 从哪里回去的
     */
    private String back;

    /**
     * 具体跳转到那个页面
     */
    protected Class<? extends Activity> whichActivity;

    /**
     * Builds a plain BaseJumpModel, so a subclass that carries extra fields must declare its own
     * CREATOR for Android to rebuild the concrete type.
     */
    public static final Creator<BaseJumpModel> CREATOR = new Creator<BaseJumpModel>() {
        @Override
        public BaseJumpModel createFromParcel(Parcel in) {
            return new BaseJumpModel(in);
        }

        @Override
        public BaseJumpModel[] newArray(int size) {
            return new BaseJumpModel[size];
        }
    };

    protected BaseJumpModel(Parcel in) {
        from = in.readString();
        back = in.readString();
        // Class is Serializable, so the target survives the parcel; the cast is unchecked.
        whichActivity = (Class<? extends Activity>) in.readSerializable();
    }

    public BaseJumpModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(back);
        dest.writeSerializable(whichActivity);
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Class<? extends Activity> getWhichActivity() {
        return whichActivity;
    }

    public void setWhichActivity(Class<? extends Activity> whichActivity) {
        this.whichActivity = whichActivity;
    }
}
