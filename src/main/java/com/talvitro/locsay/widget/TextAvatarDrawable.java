/*
 * Drawable that paints text centered on a rounded rectangle, with an optional border. A Builder
 * collects the text color, font, intrinsic size, upper-casing and border settings. buildRoundRect
 * then creates the drawable from those settings plus the text, fill color and corner radius. Text
 * size is not fixed: draw derives it from the current bounds.
 */
package com.talvitro.locsay.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 文字头像：圆角矩形底色上居中显示文字（如地点名称的首字）
 */
public class TextAvatarDrawable extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    /**
     * Taken from the builder and defaults to -1. getIntrinsicWidth returns it unchanged, and -1 is
     * Drawable's value for having no intrinsic size.
     */
    private final int width;
    private final int height;
    private final float radius;
    private final int borderThickness;

    /**
     * Case conversion happens once here. Settings made on the builder afterwards do not affect a
     * drawable that was already built.
     */
    private TextAvatarDrawable(Builder builder, String text, int color, int radius) {
        this.text = builder.toUpperCase ? text.toUpperCase() : text;
        this.width = builder.width;
        this.height = builder.height;
        this.radius = radius;
        this.borderThickness = builder.borderThickness;
        fillPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(builder.borderThickness);
        borderPaint.setColor(builder.borderColor);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        // Everything is drawn relative to the current bounds rather than the intrinsic size.
        RectF rect = new RectF(getBounds());
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        // With the default thickness of 0, no border is drawn.
        if (borderThickness > 0) {
            // The stroke is centred on its path, so it is inset by half its width to stay inside.
            float half = borderThickness / 2f;
            rect.inset(half, half);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
        // The text size is half the shorter side. For example, 90x45 bounds give a size of 22.5.
        textPaint.setTextSize(Math.min(getBounds().width(), getBounds().height()) / 2f);
        // Since ascent is negative, (descent + ascent) / 2 is the offset from the baseline to the
        // glyphs' middle. Subtracting it puts the glyphs' vertical center on the bounds' center.
        float baseline = getBounds().exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getBounds().exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Alpha is applied to all three paints, so fill, border and text fade together.
     */
    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is set on the fill and text paints only; the border paint is left as it is.
        fillPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, which covers the transparent corners outside the rounded
        // rectangle.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Mutable settings with defaults: white text, default typeface, -1 width and height, no
     * upper-casing, and a 0 thickness border. Each setter returns this for chaining.
     */
    public static class Builder {
        private int textColor = Color.WHITE;
        private Typeface font = Typeface.DEFAULT;
        private int width = -1;
        private int height = -1;
        private boolean toUpperCase;
        private int borderThickness;
        private int borderColor;

        /**
         * Does nothing and returns this, so calls can be chained.
         */
        public Builder beginConfig() {
            return this;
        }

        /**
         * Does nothing and returns this, so calls can be chained.
         */
        public Builder endConfig() {
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Upper-casing is turned on for every drawable built afterwards from this builder.
         */
        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        /**
         * A thickness of 0 leaves the border undrawn.
         */
        public Builder withBorder(int thickness, int color) {
            this.borderThickness = thickness;
            this.borderColor = color;
            return this;
        }

        /**
         * The int radius is used as a float for both corner radii.
         */
        public TextAvatarDrawable buildRoundRect(String text, int color, int radius) {
            return new TextAvatarDrawable(this, text, color, radius);
        }
    }
}
