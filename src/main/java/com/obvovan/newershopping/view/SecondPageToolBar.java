/*
 * A Toolbar that fills itself with the second_page_toolbar layout and gives callers its back
 * button, share button and title. The views are looked up once in the constructor. The methods
 * here use them without null checks, so the layout must contain all three ids.
 */
package com.obvovan.newershopping.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvovan.newershopping.R;

public class SecondPageToolBar extends Toolbar {

    private Context context;
    private AppCompatImageView backButton;
    private AppCompatImageView shareButton;
    private AppCompatTextView  titleView;

    public SecondPageToolBar(Context context) {
        this(context, null);
    }

    public SecondPageToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondPageToolBar(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {

        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.second_page_toolbar, null);

        backButton = layout.findViewById(R.id.back_btn);

        shareButton = layout.findViewById(R.id.share_btn);

        titleView = layout.findViewById(R.id.bar_title);

        addView(layout, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShareButtonShown(){
        // isShown is true only when the button and every ancestor are VISIBLE and attached to a
        // window, so it can be false even after setShareBtnShown(true).
        return shareButton.isShown();
    }

    public void setBarTitle(int id){
        // id is a string resource id, not literal text.
        titleView.setText(id);
    }

    public void setBarTitle(String title){
        titleView.setText(title);
    }

    public void setOnBackBtnClickListener(
            OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnShareBtnClickListener(OnClickListener listener) {
        shareButton.setOnClickListener(listener);
    }

    public void setShareBtnShown(boolean isShow){
        // GONE takes the button out of the layout, so neighbouring views can use its space.
        shareButton.setVisibility(isShow?VISIBLE:GONE);
    }
}
