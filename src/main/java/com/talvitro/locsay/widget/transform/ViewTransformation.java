/*
 * Scales a bitmap down to the width its view currently has, keeping its proportions; a bitmap no
 * wider than that, or a view not yet measured, passes through unchanged.
 */
package com.talvitro.locsay.widget.transform;

import android.graphics.Bitmap;
import android.view.View;

import com.squareup.picasso.Transformation;

/**
 * Picasso变换：宽度大于显示控件的图片按控件宽度等比缩小
 */
public class ViewTransformation implements Transformation {
    private final View view;

    public ViewTransformation(View view) {
        this.view = view;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth = view.getWidth();
        if (targetWidth <= 0 || source.getWidth() <= targetWidth) {
            return source;
        }
        // The product is computed in long so large sizes cannot overflow: 2000×1500 into a
        // 500-pixel view gives height 375, and the next line keeps it at least 1.
        int targetHeight = (int) ((long) source.getHeight() * targetWidth / source.getWidth());
        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, Math.max(targetHeight, 1), true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "fit-width-" + view.getWidth();
    }
}
