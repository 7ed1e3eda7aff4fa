package ss.com.bannerslider;

import android.widget.ImageView;

/**
 * Stand-in for the banner slider library's image loader hook: loads a slide's image into its view.
 */
public interface ImageLoadingService {
    void loadImage(int resource, ImageView imageView);
}
