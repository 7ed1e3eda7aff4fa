/*
 * Shows twenty-six photos, given by fixed URLs, in a two-column grid and opens a slide show at the
 * tapped position. onCreate sets up the toolbar and RecyclerView, fills galleryItems, hands the
 * whole list to the adapter and then asks it to redraw. The activity passes itself to the adapter
 * and receives taps through onItemSelected from the adapter's callback interface.
 */
package com.syrilor.minnalcolourlabsandstudio.gallery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.syrilor.minnalcolourlabsandstudio.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements GalleryAdapter.GalleryAdapterCallBacks {

    Toolbar toolbar;
    GalleryAdapter mGalleryAdapter;
    /**
     * Rebuilt from scratch on every onCreate, so a recreated activity shows the same list again.
     */
    public List<GalleryItem> galleryItems;
    private static final int RC_READ_STORAGE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        RecyclerView recyclerViewGallery = findViewById(R.id.recyclerViewGallery);
        // Span count 2 fills rows left then right, so the item at position 4 sits in the third
        // row, left column.
        recyclerViewGallery.setLayoutManager(new GridLayoutManager(this,2));
        mGalleryAdapter = new GalleryAdapter(this);
        recyclerViewGallery.setAdapter(mGalleryAdapter);

        // Each GalleryItem gets a URL and an empty name. List order is grid order, so the file
        // named 0 appears tenth, after 9 and before 10.
        galleryItems = new ArrayList<>();


        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/1.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/2.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/3.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/4.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/5.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/6.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/7.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/8.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/9.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/0.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/10.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/11.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/12.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/13.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/14.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/15.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/16.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/17.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/18.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/19.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/20.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/21.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/22.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/23.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/24.jpg",""));
        galleryItems.add(new GalleryItem("http://photostudio.example/Candidate_Photos_Graphy/25.jpg",""));

        // All items go to the adapter at once, followed by a single full refresh instead of
        // per-item notifications.
        mGalleryAdapter.addGalleryItems(galleryItems);
        mGalleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(int position) {

        // The grid position is the only data passed to the slide show from here.
        SlideShowFragment fragment = SlideShowFragment.newInstance(position);
        // setStyle must come before show, since DialogFragment reads the style when it builds its
        // dialog and a later call has no effect.
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        // With a null tag, the dialog cannot later be looked up by tag in the fragment manager.
        fragment.show(getSupportFragmentManager(), null);

    }


}
