/*
 * A settings panel built on ScrimInsetsFrameLayout. It inflates settings_layout, fills in the
 * version text from AppInfo.getVersionName and lets callers handle clicks on the upgrade button.
 * Every touch that reaches the panel itself is consumed.
 */
package com.obvovan.newershopping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.obvovan.newershopping.R;
import com.fb.mobile.bootstrap.config.AppInfo;

public class SettingView extends ScrimInsetsFrameLayout {
    private AppCompatTextView versionText;
    private AppCompatButton   upgradeButton;

    public SettingView(final Context context) {
        this(context, null);
    }

    public SettingView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ScrimInsetsFrameLayout is a restricted design-library class; the annotation silences the
     * lint check for using it.
     */
    @SuppressLint("RestrictedApi")
    public SettingView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent and not attached, then added below with this layout's default
        // params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.settings_layout, null, false);

        versionText = rootView.findViewById(R.id.setting_upgrade_version);
        upgradeButton = rootView.findViewById(R.id.setting_upgrade_btn);

        String versionName = AppInfo.getVersionName(context);
        // The version name fills the format placeholder in the setting_version string.
        versionText.setText(String.format(context.getResources().getString(R.string.setting_version), versionName));

        addView(rootView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims all touches on the panel's own area, so taps on blank parts do not
        // reach views underneath.
        return true;
    }

    public void setCheckBtnClickListener(OnClickListener listener) {
        if (upgradeButton != null) {
            upgradeButton.setOnClickListener(listener);
        }
    }



}
