// Stands in for TakePhoto's app.TakePhoto (org.devio TakePhoto 4.1, not served): take a picture from the gallery or the camera.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

public interface TakePhoto {

    /** A picture from the gallery; outPutUri is where a crop would go. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** A picture from the camera, saved to outPutUri. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
