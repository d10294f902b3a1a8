// Stand-in for the Tencent IM SDK (com.tencent.imsdk 5.1.62): the only served build holds Android-native libraries alone, which no JVM can load; this one keeps users, conversations and messages in memory, with no network.
package com.tencent.imsdk;

import java.io.File;
import java.util.ArrayList;

/**
 * A local path is set before sending. Sending "uploads" it: the image list then holds the thumb,
 * large and original sizes, all at the file's own address, as nothing is scaled here.
 */
public class TIMImageElem extends TIMElem {
    private String path;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    void upload() {
        if (imageList.isEmpty() && path != null) {
            String url = new File(path).toURI().toString();
            for (TIMImageType type : TIMImageType.values()) {
                imageList.add(new TIMImage(type, url));
            }
        }
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
