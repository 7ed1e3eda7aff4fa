/*
 * Shows a gallery list in a two-column grid inside a tab and opens the slide show dialog for a
 * tapped item. newInstance stores the list both in a static field and in the fragment's arguments.
 * onCreateView reads it back from the arguments, so the fragment must be built through
 * newInstance. The fragment itself serves as the adapter's callback for taps.
 */
package com.syrilor.minnalcolourlabsandstudio.gallery;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrilor.minnalcolourlabsandstudio.R;

import java.util.ArrayList;
import java.util.List;

public class TabFragment1 extends Fragment implements GalleryAdapter.GalleryAdapterCallBacks {
    GalleryAdapter mGalleryAdapter;
    /**
     * Static, so each newInstance call replaces the list for every TabFragment1 instance. A
     * fragment recreated by the system sets it again from its own arguments.
     */
    public static List<GalleryItem> galleryItems;

    public static Fragment newInstance(ArrayList<GalleryItem> Items) {
        galleryItems=Items;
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
        recyclerViewGallery.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Unlike the activity, this adapter gets the context and the fragment as separate
        // arguments, since a Fragment is not a Context.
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
        SlideShowFragment fragment = SlideShowFragment.newInstance(position);
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        // getActivity returns null once the fragment is detached, so a tap must arrive while it is
        // attached.
        fragment.show(getActivity().getSupportFragmentManager(), null);
    }
    @Override
    public void onDestroy() {


        super.onDestroy();



    }


}
