/*
 * Image span that reports line metrics and a drawing offset so the drawable sits in the vertical
 * middle of the text line rather than on the baseline. getSize spreads the ascent and descent
 * evenly around the drawable's center. draw shifts the canvas so the drawable sits halfway between
 * the line's top and bottom.
 */
package com.talvitro.locsay.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 使得ImageSpan与text垂直居中
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: a drawable 40 high and a font 40 high give top 10 and bottom 30, so the
            // ascent is -30 and the descent is 10.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the right edge of the bounds, which equals the drawable's width when its
        // bounds start at x 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Example: line top 0, line bottom 60 and drawable bottom 40 give a shift of 10.
        int transY = (bottom - top - b.getBounds().bottom) / 2+top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
