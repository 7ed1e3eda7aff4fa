/*
 * Supplies pager fragments by position: position 0 gets a TabFragment1 built from the gallery
 * list, and position 1 gets a new TabFragment2.
 */
package com.syrilor.dharshudigibooksalem.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getCount reports this value as given, so any count above 2 makes getItem return null for the
     * extra positions.
     */
    int mNumOfTabs;
    ArrayList<GalleryItem> galleryItems;

    public PagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<GalleryItem> galleryItems) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.galleryItems = galleryItems;
    }

    @Override
    public Fragment getItem(int position) {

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
