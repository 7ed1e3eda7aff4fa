/*
 * Supplies a banner slider with eight fixed slides, binding each position from 0 to 7 to its own
 * drawable resource.
 */
package com.syrilor.dharshudigibooksalem.adapter;

import com.syrilor.dharshudigibooksalem.R;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class MainSliderAdapter extends SliderAdapter {
    @Override
    public int getItemCount() {
        return 8;
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder viewHolder) {
        // Positions map to drawables in sequence, so position 0 shows d_b1 and position 7 shows
        // d_b8. A position outside 0 to 7 binds nothing, so getItemCount must stay at 8 unless
        // cases are added.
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
