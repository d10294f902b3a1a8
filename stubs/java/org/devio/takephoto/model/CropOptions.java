// Stands in for TakePhoto's model.CropOptions (org.devio TakePhoto 4.1, not served): the crop the caller asks for.
package org.devio.takephoto.model;

import java.io.Serializable;

/**
 * Unlike TakePhoto's CropOptions, this stub has no getters or output size.
 */
public class CropOptions implements Serializable {

    private int aspectX;
    private int aspectY;
    private boolean withOwnCrop;

    public static class Builder {

        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
