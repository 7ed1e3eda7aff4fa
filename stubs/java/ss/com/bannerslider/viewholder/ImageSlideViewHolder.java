package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.Slider;

/**
 * Stand-in for the banner slider library's slide holder: binds an image into one slide, through
 * the loading service given to Slider.init when there is one.
 */
public class ImageSlideViewHolder {
    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void bindImageSlide(int imageDrawable) {
        if (Slider.getImageLoadingService() != null) {
            Slider.getImageLoadingService().loadImage(imageDrawable, imageView);
        } else {
            imageView.setImageResource(imageDrawable);
        }
    }
}
