/*
 * Passes one Bitmap to the parent page type through its only constructor.
 */
package com.syrilor.smartalbum.model;

import android.graphics.Bitmap;

/**
 * One decoded page of a flip album.
 */
public class ImageFlipData extends com.syrilor.dharshudigibooksalem.model.ImageFlipData {

    public ImageFlipData(Bitmap bitmap) {
        super(bitmap);
    }
}
