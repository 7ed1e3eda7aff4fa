/*
 * Inflates the static tab_fragment_2 layout and keeps no state, so the pager can recreate it at
 * any time without saving anything.
 */
package com.syrilor.dharshudigibooksalem.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrilor.dharshudigibooksalem.R;

/**
 * The gallery pager's second, fixed tab.
 */
public class TabFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.tab_fragment_2, container, false);
    }
}
