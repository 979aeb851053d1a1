/*
 * A text view that replaces TextView's drawing with its own line breaking. onDraw copies the
 * current text size and color into a private paint, splits the text by measured width with
 * splitTextIntoLines, and draws each non-null line from the left edge. When ellipsize is set, at
 * most two lines are filled and the second ends in "...". One case falls back to normal TextView
 * drawing.
 */
package com.obvovan.newershopping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TwoLineTextView extends AppCompatTextView {

    // 最大行数限制为两行

    private Paint paint = null;

    private final int maxLines = 2;

    public TwoLineTextView(Context context) {
        this(context, null);
    }

    public TwoLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Moves end forward one character at a time and measures text[start, end). When that piece
     * exceeds width it becomes a line, including the character that crossed the limit, and the
     * next line starts at end. The remainder at the end of the text is stored only if fewer than
     * two lines were cut. Unused slots stay null, and onDraw skips them.
     */
    private String[] splitTextIntoLines(String text, Paint textPaint, float width) {

        int len = text.length();
        float textWidth = textPaint.measureText(text);

        // 如果一行能搞定，直接返回
        if (textWidth <= width || Float.valueOf(width).compareTo(0f) <= 0) {

            return new String[]{text};

        }
        // 按宽度估算行数
        int lineCount = (int) Math.ceil(textWidth / width);

        String[] lines = new String[lineCount];

        int start = 0, end = 1, lineIndex = 0;

        while (start < len) {
            float segmentWidth = textPaint.measureText(text, start, end);

            if (segmentWidth > width) {

                if (getEllipsize() != null) {

                    if (lineIndex < maxLines - 1) {

                        lines[lineIndex++] = (String) text.subSequence(start, end);

                    } else if (lineIndex == maxLines - 1) {

                        // The last character of the piece is dropped before "..." is added, so the
                        // second line loses one more character than the first.
                        lines[lineIndex++] =
                                new StringBuilder().append(text.subSequence(start, end - 1)).append(
                                        "...").toString();

                    }

                } else {

                    lines[lineIndex++] = (String) text.subSequence(start, end);

                }

                start = end;
            }
            if (end == len) {

                if (lineIndex > maxLines - 1) {

                    break;
                }

                lines[lineIndex] = (String) text.subSequence(start, end);

                break;
            }

            ++end;

        }

        return lines;
    }

    @Override protected void onDraw(Canvas canvas) {

        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
        // The first baseline sits -ascent below the top, and each further line moves down by
        // descent - ascent. For ascent -20 and descent 5, the baselines are at 20 and 45.
        float sumY = -fontMetrics.ascent;

        // The split width is the view width minus one text size; a 300 px view with 40 px text
        // splits at 260 px.
        String[] lines = splitTextIntoLines(getText().toString(), paint, getWidth() - getTextSize());

        // If TextView's own layout has one line while the split gave two, with a single character
        // spilling over, normal drawing is used instead.
        if (lines.length == 2 && super.getLineCount() == 1 && lines[1].length() == 1) {
            super.onDraw(canvas);
            return;
        }

        for (String line : lines) {

            if (line != null) {
                // Drawn at x = 0 with the private paint, so padding and gravity are not applied.
                canvas.drawText(line, 0, sumY, paint);
                sumY += fontTotalHeight;
            }

        }
    }

}
