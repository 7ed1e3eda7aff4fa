package com.syrilor.smartalbum.gallery;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrilor.smartalbum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid tab that shows the list given to newInstance, two columns, and opens a slide show on tap.
 */
public class TabFragment1 extends Fragment implements GalleryAdapter.GalleryAdapterCallBacks {

    /**
     * Static, so every instance shares the list from the latest newInstance call. onCreateView sets
     * it again from the fragment arguments.
     */
    public static  List<GalleryItem> galleryItems;
    GalleryAdapter mGalleryAdapter;

    public TabFragment1() {
       // Required empty public constructor
    }

    /**
     * The list is kept in the static field and in the fragment arguments.
     */
    public static Fragment newInstance(ArrayList<GalleryItem> Items) {
        galleryItems = Items;
        TabFragment1 myFragment = new TabFragment1();
        Bundle args = new Bundle();
        args.putSerializable("galleryItems", Items);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.tab_fragment_1, container, false);
        RecyclerView recyclerViewGallery = rootview.findViewById(R.id.recyclerViewGallery);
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
        // The dialog goes on the host activity's manager, so this needs the fragment to be
        // attached.
        slideShowFragment.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
