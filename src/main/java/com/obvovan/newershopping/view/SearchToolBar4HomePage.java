/*
 * A Toolbar whose content is the search_toolbar_home_page layout, inflated once in the constructor
 * and stretched to fill the bar. It keeps the search field and the setting button so callers can
 * attach click listeners, and puts a search icon at the field's start.
 */
package com.obvovan.newershopping.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvovan.newershopping.R;

public class SearchToolBar4HomePage extends Toolbar {
    private Context            context;
    private AppCompatImageView settingButton;
    private EditText           searchEditText;

    public SearchToolBar4HomePage(Context context) {
        this(context, null);
    }

    public SearchToolBar4HomePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchToolBar4HomePage(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's XML layout params are not applied; addView
        // below supplies MATCH_PARENT for both dimensions instead.
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.search_toolbar_home_page, null);

        searchEditText = layout.findViewById(R.id.searchbar_et);

        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_search_btn);
        // setCompoundDrawables draws with the bounds as given, so they must be set first; the icon
        // is 60 by 60 pixels at any screen density.
        drawable.setBounds(new Rect(0,0,60,60));
        searchEditText.setCompoundDrawables(drawable, null, null, null);
        settingButton = layout.findViewById(R.id.searchbar_setting);

        addView(layout, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnEditTextClickListener(OnClickListener listener) {
        // The null check covers a layout without that id, where findViewById returns null.
        if (searchEditText != null) {
            searchEditText.setOnClickListener(listener);
        }
    }

    public void setOnSettingBtnClickListener(OnClickListener listener){
        if (settingButton!=null){
            settingButton.setOnClickListener(listener);
        }
    }
}
