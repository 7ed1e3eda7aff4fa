/*
 * Implements the banner slider's ImageLoadingService by loading a drawable resource ID into the
 * given ImageView.
 */
package com.syrilor.smartalbum.services;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

/**
 * Loads the banner slider's images through Picasso.
 */
public class PicassoImageLoadingService implements ImageLoadingService {

    private final Context context;

    public PicassoImageLoadingService(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {
        // Picasso.with returns the process-wide instance, created on first use for this context.
        Picasso.with(context).load(resource).into(imageView);
    }
}
