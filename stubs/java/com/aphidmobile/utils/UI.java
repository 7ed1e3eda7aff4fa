package com.aphidmobile.utils;

import android.view.View;

/**
 * Stand-in for the aphidmobile flip-view utilities: view lookup.
 */
public class UI {
    public static View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }
}
