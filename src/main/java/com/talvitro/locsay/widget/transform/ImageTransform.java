/*
 * Gives a bitmap rounded top corners and square bottom ones for Picasso by drawing it twice
 * through one clamped shader onto a new bitmap of the same size. The source is recycled
 * afterwards, as Picasso requires when a transformation returns a different bitmap.
 */
package com.talvitro.locsay.widget.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso变换：弹窗头图的上方两角裁成圆角，下方保持直角与列表相接
 */
public class ImageTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The corner radius scales with the width only, so a 400-pixel-wide image gets 20-pixel
        // corners whatever its height.
        float radius = width / 20f;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The lower half is drawn again square so only the top corners stay round.
        canvas.drawRect(0, height / 2f, width, height, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "top-round";
    }
}
