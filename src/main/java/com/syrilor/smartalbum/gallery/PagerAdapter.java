/*
 * Supplies the pages of a tabbed pager: page 0 is a TabFragment1 built from the given GalleryItem
 * list, and page 1 is a new TabFragment2.
 */
package com.syrilor.smartalbum.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    ArrayList<GalleryItem> galleryItems;

    public PagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<GalleryItem> galleryItems) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.galleryItems = galleryItems;
    }

    @Override
    public Fragment getItem(int position) {

        // The page count comes from the constructor, but only positions 0 and 1 yield a fragment;
        // any other position gets null.
        switch (position) {
            case 0:
                return TabFragment1.newInstance(galleryItems);
            case 1:
                return new TabFragment2();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
