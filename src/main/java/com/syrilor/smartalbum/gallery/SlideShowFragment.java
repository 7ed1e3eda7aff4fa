/*
 * Feeds the parent slideshow the image URIs of the current gallery list. newInstance stores the
 * starting index under "position" in the fragment's arguments. imageUris maps the gallery items to
 * their URIs, keeping their order.
 */
package com.syrilor.smartalbum.gallery;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow of com.syrilor.dharshudigibooksalem, showing this app's gallery images.
 */
public class SlideShowFragment extends com.syrilor.dharshudigibooksalem.gallery.SlideShowFragment {

    public static SlideShowFragment newInstance(int position) {
        SlideShowFragment fragment = new SlideShowFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> imageUris() {
        // When the host is not a GalleryActivity, the static TabFragment1.galleryItems list is
        // used. A detached fragment (getActivity null) also takes that path, because instanceof is
        // false for null.
        List<GalleryItem> galleryItems = getActivity() instanceof GalleryActivity ? ((GalleryActivity) getActivity()).galleryItems : TabFragment1.galleryItems;
        List<String> imageUris = new ArrayList<>();
        for (GalleryItem galleryItem : galleryItems) {
            imageUris.add(galleryItem.imageUri);
        }
        return imageUris;
    }
}
