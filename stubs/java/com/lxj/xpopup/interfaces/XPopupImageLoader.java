// Stands in for XPopup's interfaces.XPopupImageLoader (com.lxj:xpopup 2.x, not served): the app's loader puts the picture into the viewer.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    /** The picture as a local file, for saving it. */
    File getImageFile(Context context, Object uri);
}
