/*
 * A LinearLayout that adds a title and a subtitle built from styled attributes, and draws a
 * one-pixel frame around itself with an opening in the top edge. The constructor calls
 * initAttributes, which reads the attributes, builds the stroke paint and creates both child text
 * views. onDraw later places the frame segments from startMargin, lineOffset, subTitleMarginLeft
 * and the subtitle's measured width. Without an attribute set every field keeps its Java default
 * of 0 or null, so colors are 0 and text sizes are 0 px. setTitle and setSubTilte only replace the
 * child texts.
 */
package com.obvovan.newershopping.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.obvovan.newershopping.res.Styleable;
import com.fb.mobile.utils.ErrorCodes;

public class HalfEdgeLinearLayout extends LinearLayout {

    private int            lineColor;
    private int            startMargin;
    private int            lineOffset;
    private int            titleResId;
    private int            titleTextSize;
    private String         titleText;
    private int            titleColor;
    private int            subTitleResId;
    private int            subTitleTextSize;
    private String         subTitleText;
    private int            subTitleColor;
    private int            drawableResId;
    private int            drawablePadding;
    private int            subTitleMarginLeft;
    private Paint          linePaint;
    private AppCompatTextView subTitleView;
    private AppCompatTextView titleView;

    public HalfEdgeLinearLayout(Context context) {
        this(context, null);
    }

    public HalfEdgeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfEdgeLinearLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        // ViewGroups skip onDraw by default when they have no background; clearing this flag is
        // what lets the frame in onDraw appear.
        setWillNotDraw(false);
        if (attrs != null) {
            // Values are read by position in the Styleable.HalfEdgeLinearLayout array, so these
            // indices must match that array's order. Each field's current value is the default
            // when an attribute is absent.
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, Styleable.HalfEdgeLinearLayout, defStyleAttr,
                            0);

            lineColor =
                    typedArray.getColor(10, lineColor);

            lineOffset = typedArray.getDimensionPixelOffset(
                    11, lineOffset);

            startMargin = typedArray.getDimensionPixelOffset(
                    6, startMargin);

            // The title may be a resource reference or a literal. getResourceId returns 0 for a
            // literal, and only then is the same index read again as a plain string.
            titleResId = typedArray.getResourceId(
                    7, titleResId);
            if (titleResId == 0) {
                titleText = typedArray.getString(
                        7);
            }

            titleColor =
                    typedArray.getColor(8, titleColor);

            titleTextSize = typedArray.getDimensionPixelSize(
                    9, titleTextSize);

            subTitleMarginLeft = typedArray.getDimensionPixelOffset(
                    2, subTitleMarginLeft);

            subTitleResId = typedArray.getResourceId(
                    3, subTitleResId);

            if (subTitleResId == 0) {
                subTitleText = typedArray.getString(
                        3);
            }

            subTitleColor =
                    typedArray.getColor(4, subTitleColor);

            subTitleTextSize = typedArray.getDimensionPixelSize(
                    5, subTitleTextSize);

            drawableResId = typedArray.getResourceId(
                    0, drawableResId);

            drawablePadding = typedArray.getDimensionPixelOffset(
                    1, drawablePadding);

            // recycle must follow the last read from typedArray.
            typedArray.recycle();
        }

        // The paint copies lineColor now, so changing lineColor later would not change the drawn
        // frame.
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(1.0f);


        titleView = new AppCompatTextView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title's left margin is startMargin, while onDraw puts the frame's left edge at
        // startMargin / 2, so the title sits inside the frame.
        lp.leftMargin = startMargin;

        titleView.setLayoutParams(lp);
        // A resource id wins over literal text. If neither is set, or ErrorCodes.isBlank reports
        // the literal blank, the title stays empty.
        if (titleResId != 0) {
            titleView.setText(titleResId);
        } else if (titleText != null &&
                !ErrorCodes.isBlank(titleText)) {
            titleView.setText(titleText);
        }

        // Sizes come from getDimensionPixelSize, so they are applied in pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setTextColor(titleColor);

        subTitleView = new AppCompatTextView(context);

        LayoutParams lpSubTitle =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpSubTitle.leftMargin = subTitleMarginLeft;

        subTitleView.setLayoutParams(lpSubTitle);

        if (subTitleResId != 0) {
            subTitleView.setText(subTitleResId);
        } else if (subTitleText != null &&
                !ErrorCodes.isBlank(subTitleText)) {
            subTitleView.setText(subTitleText);
        }

        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        subTitleView.setTextColor(subTitleColor);

        // drawableResId comes only from the attributes; without the drawable attribute it stays 0
        // and the subtitle gets no drawable.
        Drawable drawable =
                drawableResId != 0 ? context.getResources().getDrawable(drawableResId) : null;

        // The drawable goes after the subtitle text, sized by its intrinsic bounds; null leaves
        // that position empty.
        subTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        subTitleView.setCompoundDrawablePadding(drawablePadding);


        addView(titleView);
        addView(subTitleView);
    }

    /**
     * Draws five separate segments of four floats each: the left edge, the bottom edge 2 px above
     * the view's bottom, the right edge, then two pieces of the top edge at height - lineOffset.
     * The pieces leave an opening from x = startMargin - 30 to x = subTitleWidth + 30 +
     * subTitleMarginLeft. Example: width 400, height 100, startMargin 40, lineOffset 20, subtitle
     * width 100 and subTitleMarginLeft 10. The sides fall at x 20 and 380, the bottom at y 98, the
     * top at y 80, with top pieces from 380 to 140 and from 10 to 20.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getMeasuredWidth is 0 until the subtitle has been measured.
        int subTitleWidth = subTitleView.getMeasuredWidth();

        // startMargin / 2 is integer division before the float conversion, so a startMargin of 41
        // gives 20, not 20.5.
        float startX = startMargin / 2;
        float startY = getHeight() - lineOffset;

        float endX = startMargin / 2;
        float endY = getHeight() - 2;

        float stageX = getWidth() - startMargin + startMargin / 2;
        float stageY = getHeight() - 2;

        float stageRightX = getWidth() - startMargin + startMargin / 2;
        float stageRightY = getHeight() - lineOffset;

        float bRightX = subTitleWidth + 30 + subTitleMarginLeft;
        float bRightY = getHeight() - lineOffset;

        float bLeftX = startMargin - 30;
        float bLeftY = getHeight() - lineOffset;

        float startLeftX = startMargin / 2;
        float startLeftY = getHeight() - lineOffset;

        float[] lineArray =
                {startX, startY, endX, endY, endX, endY, stageX, stageY, stageX, stageY, stageRightX,
                        stageRightY, stageRightX, stageRightY, bRightX, bRightY, bLeftX, bLeftY, startLeftX,
                        startLeftY};

        canvas.drawLines(lineArray, 0, lineArray.length, linePaint);
    }

    public void setSubTilte(String sTitle) {
        subTitleView.setText(sTitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
