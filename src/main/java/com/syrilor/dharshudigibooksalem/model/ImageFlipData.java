/*
 * Wraps one Bitmap fixed at construction; with no setter, the page image can't be swapped later.
 */
package com.syrilor.dharshudigibooksalem.model;

import android.graphics.Bitmap;

/**
 * One decoded page of a flip album.
 */
public class ImageFlipData {

    private Bitmap bitmap;

    public ImageFlipData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
