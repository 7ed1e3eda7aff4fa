/*
 * Adapts this app's GalleryItem list to the shared image grid by adding each item's imageUri in
 * list order; loading and clicks stay in the shared adapter.
 */
package com.syrilor.minnalcolourlabsandstudio.gallery;

import android.content.Context;

import java.util.List;

/**
 * The gallery's grid cells, each loading its GalleryItem's image.
 */
public class GalleryAdapter extends com.syrilor.dharshudigibooksalem.gallery.GalleryImagesAdapter {

    public GalleryAdapter(Context context) {
        super(context);
    }

    public GalleryAdapter(Context context, GalleryAdapterCallBacks callBacks) {
        super(context, callBacks);
    }

    public void addGalleryItems(List<GalleryItem> items) {
        for (GalleryItem item : items) {
            addImageUri(item.imageUri);
        }
    }
}
