/*
 * Draws the image as a normal AppCompatImageView and then strokes a light gray, anti-aliased
 * rectangle around the view's bounds on top of it.
 */
package com.obvovan.newershopping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that paints a thin edge around the image.
 */
public class AppCompatEdgePaintImageView extends AppCompatImageView {

    /**
     * Configured once in the constructor and reused on every onDraw, so drawing allocates nothing.
     */
    private final Paint edgePaint = new Paint();

    public AppCompatEdgePaintImageView(Context context) {
        // The shorter constructors pass null or 0 down, so all paint setup lives in the
        // three-argument one.
        this(context, null);
    }

    public AppCompatEdgePaintImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCompatEdgePaintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setAntiAlias(true);
        edgePaint.setColor(Color.LTGRAY);
        // With width 2 and the rectangle inset by 1, the stroke covers pixels 0 to 2 of each edge;
        // a 100×60 view gets the rectangle (1, 1, 99, 59).
        edgePaint.setStrokeWidth(2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the edge lies over it.
        super.onDraw(canvas);
        // The stroke is centred on the rectangle, so it sits 1 px inside each side.
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, edgePaint);
    }
}
