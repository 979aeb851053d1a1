/*
 * A Toolbar that inflates search_toolbar_search_page in the constructor and keeps its search
 * field, back button and clear button. Through it, callers read the trimmed query, clear it, show
 * or hide the clear button and hide the soft keyboard. They also register listeners for clicks,
 * editor actions and text changes. Most methods do nothing when the looked-up view is null.
 */
package com.obvovan.newershopping.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obvovan.newershopping.R;

public class SearchToolBar4SearchPage extends Toolbar {

    private Context                context;
    private AppCompatImageView     backButton;
    private AppCompatImageView     clearButton;
    private EditText               searchEditText;

    public SearchToolBar4SearchPage(Context context) {
        this(context, null);
    }

    public SearchToolBar4SearchPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchToolBar4SearchPage(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {

        // Inflated with no parent, so the MATCH_PARENT params passed to addView decide its size.
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.search_toolbar_search_page, null);

        searchEditText = layout.findViewById(R.id.searchbar_et);

        backButton = layout.findViewById(R.id.back_btn);

        clearButton = layout.findViewById(R.id.searchbar_clear);

        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_search_btn);
        // setCompoundDrawables needs these bounds; the icon is a fixed 60 px square, as on the
        // home page bar.
        drawable.setBounds(new Rect(0,0,60,60));
        searchEditText.setCompoundDrawables(drawable, null, null, null);

        addView(layout, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearSearchWords() {
        if (searchEditText != null) {
            searchEditText.setText("");
        }
    }

    public void resetInputType(){
        if (searchEditText!=null){
            // TYPE_CLASS_TEXT carries no variation or flag bits, so any other input type set on
            // the field is replaced by plain text entry.
            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public void hideKeyboard() {
        // The window token ties the request to the field's window; flag 0 hides the keyboard
        // however it was shown.
        if (searchEditText != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(),
                    0);
        }
    }

    public String getSearchWords() {
        // Leading and trailing whitespace are removed, so a query of only spaces returns an empty
        // string.
        return searchEditText.getText().toString().trim();
    }

    public void setClearBtnShown(boolean isShown) {
        if (clearButton != null) {
            // GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
            clearButton.setVisibility(isShown ? VISIBLE : GONE);
        }
    }

    public void setOnBackBtnClickListener(
            OnClickListener listener) {
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setOnClearBtnClickListener(OnClickListener listener) {
        if (clearButton != null) {
            clearButton.setOnClickListener(listener);
        }
    }

    public void setOnSearchEditorActionListener(TextView.OnEditorActionListener listener) {
        if (searchEditText != null) {
            searchEditText.setOnEditorActionListener(listener);
        }
    }

    public void setOnSearchEditorTextWatcher(android.text.TextWatcher listener) {
        if (searchEditText != null) {
            // addTextChangedListener adds a watcher, so each call registers another one and
            // earlier watchers keep receiving changes. The editor-action setter above replaces its
            // listener instead.
            searchEditText.addTextChangedListener(listener);
        }
    }
}
