package com.syrilor.dharshudigibooksalem.gallery;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrilor.dharshudigibooksalem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the Gallery grid using a RecyclerView with a GridLayoutManager
 */
public class TabFragment1 extends Fragment implements GalleryAdapter.GalleryAdapterCallBacks {


    GalleryAdapter mGalleryAdapter;
    /**
     * Static, so every TabFragment1 shares the list from the latest newInstance call or view. The
     * fragment arguments keep each fragment's own list.
     */
    public static List<GalleryItem> galleryItems;

    /**
     * Stores the list before constructing, so onCreateView can read it.
     */
    public static Fragment newInstance(ArrayList<GalleryItem> Items) {
        galleryItems = Items;
        TabFragment1 fragment = new TabFragment1();
        Bundle args = new Bundle();
        args.putSerializable("galleryItems", Items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.tab_fragment_1, container, false);
        RecyclerView recyclerViewGallery = rootview.findViewById(R.id.recyclerViewGallery);
        // Two-column grid, matching GalleryActivity.
        recyclerViewGallery.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mGalleryAdapter = new GalleryAdapter(getContext(), this);
        recyclerViewGallery.setAdapter(mGalleryAdapter);
        // The arguments outlive the process, so a fragment that the system recreates keeps its list.
        galleryItems = (List<GalleryItem>) getArguments().getSerializable("galleryItems");
        mGalleryAdapter.addGalleryItems(galleryItems);
        mGalleryAdapter.notifyDataSetChanged();
        return rootview;
    }

    @Override
    public void onItemSelected(int position) {
        SlideShowFragment slideShowFragment = SlideShowFragment.newInstance(position);
        slideShowFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        // Uses the host activity's fragment manager, so this fragment must be attached when an
        // item is selected.
        slideShowFragment.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
