/*
 * Grid cell image view that greys its drawable while pressed and loads a URL through Picasso only
 * while attached to a window. The URL is kept so that reattaching reloads it, while detaching
 * cancels the pending request and clears the bitmap. A stored index lets click handlers know which
 * cell was tapped.
 */
package com.talvitro.locsay.widget.wninegridview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talvitro.locsay.R;
import com.squareup.picasso.Picasso;

public class CustomImageView extends AppCompatImageView {
    private int position;
    private String imageUrl;
    /**
     * True from attach until detach; setImageUrl starts a load only while this is true.
     */
    private boolean attached;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // mutate() gives this view its own drawable state, so the grey multiply filter
                    // does not spread to other users of the same resource.
                    drawable.mutate().setColorFilter(Color.GRAY,
                            PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Drawable drawable2 = getDrawable();
                if (drawable2 != null) {
                    drawable2.mutate().clearColorFilter();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        // Set before setImageUrl so that the stored URL actually loads.
        attached = true;
        //重新设置imageUrl，可以触发刷新
        setImageUrl(imageUrl);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        //将未使用的Imageview的数据清除
        Picasso.get().cancelRequest(this);
        attached = false;
        setImageBitmap(null);
        super.onDetachedFromWindow();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setImageUrl(String imageUrl) {
        // Null or empty URLs change nothing; otherwise the URL is stored and loaded at 200x200
        // center-cropped, but only when attached.
        if (!TextUtils.isEmpty(imageUrl)) {
            this.imageUrl = imageUrl;
            if (attached) {
                Picasso.get().load(imageUrl).resize(200, 200)
                        .placeholder(R.drawable.img_loading1).centerCrop().into(this);
            }
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
