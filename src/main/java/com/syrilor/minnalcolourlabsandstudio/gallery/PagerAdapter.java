/*
 * Supplies the fragments of a tabbed pager: position 0 gets a TabFragment1 showing the given
 * gallery items, and position 1 a new TabFragment2. getCount reports the tab count passed in. Any
 * position from 2 up yields null, so that count must not exceed two.
 */
package com.syrilor.minnalcolourlabsandstudio.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class PagerAdapter  extends FragmentStatePagerAdapter {
    int  mNumOfTabs;

    ArrayList<GalleryItem> galleryItems;

    public PagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<GalleryItem> galleryItems) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.galleryItems = galleryItems;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        switch (position) {
            case 0:
               // Each call builds a fresh fragment and also resets TabFragment1's static list to
               // these items.
               fragment = TabFragment1.newInstance(galleryItems);
                break;
            case 1:
                 fragment = new TabFragment2();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
