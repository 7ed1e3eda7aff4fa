package com.syrilor.smartalbum.gallery;

/**
 * The gallery pager's second, fixed tab.
 */
public class TabFragment2 extends com.syrilor.dharshudigibooksalem.gallery.TabFragment2 {
}
