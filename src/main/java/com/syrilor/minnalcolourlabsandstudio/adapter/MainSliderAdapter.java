package com.syrilor.minnalcolourlabsandstudio.adapter;

import com.syrilor.minnalcolourlabsandstudio.R;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Banner slider with exactly eight slides, each mapped by position to one of the drawables d_b1
 * through d_b8.
 */
public class MainSliderAdapter extends SliderAdapter {

    @Override
    public int getItemCount() {
        // Must match the number of cases below, or some slides are left without an image.
        return 8;
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
        // A position outside 0 to 7 matches no case and binds nothing.
        switch (position) {

            case 0:
                viewHolder.bindImageSlide(R.drawable.d_b1);
                break;
            case 1:
                viewHolder.bindImageSlide(R.drawable.d_b2);
                break;
            case 2:
                viewHolder.bindImageSlide(R.drawable.d_b3);
                break;
            case 3:
                viewHolder.bindImageSlide(R.drawable.d_b4);
                break;
            case 4:
                viewHolder.bindImageSlide(R.drawable.d_b5);
                break;
            case 5:
                viewHolder.bindImageSlide(R.drawable.d_b6);
                break;
            case 6:
                viewHolder.bindImageSlide(R.drawable.d_b7);
                break;
            case 7:
                viewHolder.bindImageSlide(R.drawable.d_b8);
                break;
        }
    }
}
