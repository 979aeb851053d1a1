/*
 * A text view that, after its normal drawing, strokes an open frame centered horizontally around
 * the measured width of its text. initAttributes reads the color, offset, gap and inset values
 * once and builds the 1 px stroke paint. onDraw measures the current text on every pass and
 * derives the frame from it.
 */
package com.obvovan.newershopping.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.obvovan.newershopping.res.Styleable;

public class HalfEdgeTextView extends android.support.v7.widget.AppCompatTextView {
    private int lineColor;
    private Paint linePaint;
    private float underlineOffset;
    private float leftGap;
    private float rightGap;
    private float leftInset;
    private float rightInset;

    public HalfEdgeTextView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfEdgeTextView(final Context context) {
        this(context, null);
    }

    public HalfEdgeTextView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        // Without an attribute set every value stays 0, giving color 0 and a frame exactly as wide
        // as the text.
        if (attrs != null) {
            // Indices are positions in Styleable.HalfEdgeTextView and must follow its order; each
            // field's current value is the default.
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, Styleable.HalfEdgeTextView,
                            defStyleAttr, 0);

            lineColor = typedArray.getColor(0,
                    lineColor);

            underlineOffset = typedArray.getDimension(1,
                    underlineOffset);

            leftGap = typedArray.getDimension(3, leftGap);

            rightGap = typedArray.getDimension(4, rightGap);

            leftInset = typedArray.getDimension(2, leftInset);

            rightInset =
                    typedArray.getDimension(5, rightInset);

            typedArray.recycle();
        }

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(1.0f);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String textValue = getText().toString();

        // Measures with the view's own text paint, so the width matches the drawn font and size.
        float textWidth = getPaint().measureText(textValue);
        // Example: a 300 px view with 100 px of text, gaps of 20 and insets of 10 gives totalWidth
        // 160, leftX 70 and right edge 230. The top pieces run 70–80 and 220–230, leaving 80 to
        // 220 open above the text.
        float totalWidth = leftInset + rightInset + leftGap + rightGap + textWidth;

        float leftX = (getWidth() - totalWidth) / 2;
        // The sides rise from the bottom edge to underlineOffset plus 5 px above it.
        float startY = getHeight() - underlineOffset - 5;
        float endY = getHeight();
        float endVerticalX = totalWidth + leftX;

        // 画左、下、右三边，上边只在两端各画一小段
        float[] lineArray =
                {leftX, startY, leftX, endY, leftX, endY, endVerticalX, endY, endVerticalX, endY,
                        endVerticalX, startY, endVerticalX, startY, endVerticalX - rightInset, startY,
                        leftInset + leftX, startY, leftX, startY};

        canvas.drawLines(lineArray, 0, lineArray.length, linePaint);
    }
}
