/*
 * Hand-kept attribute id arrays that the custom views pass to obtainStyledAttributes. The position
 * of an attr in its array is the index the view reads it at.
 */
package com.obvovan.newershopping.res;

import com.obvovan.newershopping.R;

/**
 * Attribute arrays for the custom views. Each array lists its attrs in the index order the view
 * reads them, which is also ascending id order (attrs.xml declares them in this order).
 */
public final class Styleable {

    /**
     * A new attr must be inserted where its id sorts. That shifts the index of every attr after
     * it, so the reading view's indices must change in step.
     */
    public static final int[] HalfEdgeLinearLayout = {
            R.attr.heSubTitleDrawable, R.attr.heSubTitleDrawablePadding, R.attr.heSubTitleMarginLeft,
            R.attr.heSubTitle, R.attr.heSubTitleColor, R.attr.heSubTitleTextSize, R.attr.heStartMargin,
            R.attr.heTitle, R.attr.heTitleColor, R.attr.heTitleTextSize, R.attr.heLineColor,
            R.attr.heLineOffset};

    /**
     * Six entries, read at indices 0 to 5 in the order listed.
     */
    public static final int[] HalfEdgeTextView = {
            R.attr.heTextLineColor, R.attr.heUnderlineOffset, R.attr.heLeftInset, R.attr.heLeftGap,
            R.attr.heRightGap, R.attr.heRightInset};
}
