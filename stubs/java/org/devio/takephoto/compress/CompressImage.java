// Stands in for TakePhoto's compress.CompressImage (org.devio TakePhoto 4.1, not served).
package org.devio.takephoto.compress;

import org.devio.takephoto.model.TImage;

import java.util.ArrayList;

public interface CompressImage {

    void compress();

    interface CompressListener {
        void onCompressSuccess(ArrayList<TImage> images);

        void onCompressFailed(ArrayList<TImage> images, String msg);
    }
}
