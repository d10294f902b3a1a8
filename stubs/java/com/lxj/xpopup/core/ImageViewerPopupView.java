// Stands in for XPopup's core.ImageViewerPopupView (com.lxj:xpopup 2.x, not served): the picture on a black layer, loaded by the caller's XPopupImageLoader; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {

    public ImageViewerPopupView(Context context, Object url, XPopupImageLoader imageLoader) {
        super(context);
        setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        setContent(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageLoader.loadImage(0, url, imageView);
    }
}
