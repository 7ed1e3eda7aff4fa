/*
 * Shows gallery images one per page in a ViewPager of zoomable PhotoViews inside a DialogFragment.
 * newInstance stores the start index in the arguments. onCreateView builds the URI list through
 * imageUris, which subclasses override to read their own gallery lists. It then jumps to the start
 * index and keeps the counter label in step with page changes.
 */
package com.syrilor.dharshudigibooksalem.gallery;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.syrilor.dharshudigibooksalem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's images full size in a pager, opened at the chosen one, with "n of N" below.
 */
public class SlideShowFragment extends DialogFragment {

    /**
     * Filled in onCreateView and read by both getCount and showCount.
     */
    private List<String> imageUris;
    private TextView lblCount;

    public static SlideShowFragment newInstance(int position) {
        SlideShowFragment fragment = new SlideShowFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the start index survives the fragment being recreated.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_slideshow, container, false);
        ViewPager viewPager = rootview.findViewById(R.id.viewPager);
        lblCount = rootview.findViewById(R.id.lblCount);
        // Must be filled before setAdapter, because the pager asks for getCount as soon as the
        // adapter is attached.
        imageUris = imageUris();

        viewPager.setAdapter(new android.support.v4.view.PagerAdapter() {
            @Override
            public int getCount() {
                return imageUris.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // The page is added at once and filled in when Picasso's asynchronous load
                // arrives.
                Picasso.with(container.getContext()).load(imageUris.get(position)).into(photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are removed as the pager moves away, so only the pages near the current
                // one hold views.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
        int position = getArguments().getInt("position");
        // false skips the scroll animation. The page listener fires only when the index changes,
        // and starting at 0 does not change it, so showCount is called directly.
        viewPager.setCurrentItem(position, false);
        showCount(position);
        return rootview;
    }

    /**
     * The images of the GalleryActivity that hosts this, else those of TabFragment1.
     */
    protected List<String> imageUris() {
        // The URIs are copied into a new list, so later changes to the gallery items don't reach a
        // slideshow that is already open.
        List<GalleryItem> galleryItems = getActivity() instanceof GalleryActivity ? ((GalleryActivity) getActivity()).galleryItems : TabFragment1.galleryItems;
        List<String> imageUris = new ArrayList<>();
        for (GalleryItem galleryItem : galleryItems) {
            imageUris.add(galleryItem.imageUri);
        }
        return imageUris;
    }

    private void showCount(int position) {
        // Positions start at 0, so position 0 of 12 images shows "1 of 12".
        lblCount.setText((position + 1) + " of " + imageUris.size());
    }
}
