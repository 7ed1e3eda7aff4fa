/*
 * Supplies the banner slider with eight fixed drawable slides. Slide position 0 to 7 maps to d_b1
 * to d_b8.
 */
package com.syrilor.smartalbum.adapter;

import com.syrilor.smartalbum.R;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class MainSliderAdapter extends SliderAdapter {

    @Override
    public int getItemCount() {
        // Must match the number of switch cases below, or the extra positions show no image.
        return 8;
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {

        // A position outside 0 to 7 matches no case and binds nothing.
        switch (position) {
            case 0:
                imageSlideViewHolder.bindImageSlide(R.drawable.d_b1);
                break;
            case 1:
                imageSlideViewHolder.bindImageSlide(R.drawable.d_b2);

                break;
            case 2:
                imageSlideViewHolder.bindImageSlide(R.drawable.d_b3);

                break;
            case 3:
                imageSlideViewHolder.bindImageSlide(R.drawable.d_b4);

                break;
            case 4:
                imageSlideViewHolder.bindImageSlide(R.drawable.d_b5);

                break;
            case 5:
                imageSlideViewHolder.bindImageSlide(R.drawable.d_b6);
                break;

            case 6:
                imageSlideViewHolder.bindImageSlide(R.drawable.d_b7);
                break;
            case 7:
                imageSlideViewHolder.bindImageSlide(R.drawable.d_b8);
                break;


        }
    }
}
