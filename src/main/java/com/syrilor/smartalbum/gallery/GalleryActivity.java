/*
 * Shows a two-column image grid under a toolbar with a white title, and opens a slideshow dialog
 * styled with DialogFragmentTheme at the tapped position. onCreate wires up the layout, the
 * RecyclerView and its GalleryAdapter, builds a list of twenty-six GalleryItem entries with empty
 * names, and hands that list to the adapter. The adapter reports taps back through onItemSelected,
 * the GalleryAdapterCallBacks method. onItemSelected only passes the index on to
 * SlideShowFragment.
 */
package com.syrilor.smartalbum.gallery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.syrilor.smartalbum.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements GalleryAdapter.GalleryAdapterCallBacks {

    private static final int RC_READ_STORAGE = 5;

    GalleryAdapter mGalleryAdapter;

    Toolbar toolbar;

    /**
     * Public and filled once in onCreate; the order of the adds below is the order the adapter
     * receives.
     */
    public List<GalleryItem> galleryItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only the title text colour is set here, overriding whatever colour the layout gives it.
        toolbar.setTitleTextColor(Color.WHITE);

        RecyclerView recyclerViewGallery = findViewById(R.id.recyclerViewGallery);

        // A span count of 2 gives two columns, filled row by row, left to right.
        recyclerViewGallery.setLayoutManager(new GridLayoutManager(this, 2));

        // Only the activity is passed here, whereas TabFragment1 passes a context and a callback
        // separately.
        mGalleryAdapter = new GalleryAdapter(GalleryActivity.this);

        recyclerViewGallery.setAdapter(mGalleryAdapter);

        galleryItems = new ArrayList<>();

        // Entries are added as 1 to 9, then 0, then 10 to 25, so the image numbered 0 sits at
        // position 9 rather than 0. Every name is an empty string.
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/1.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/2.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/3.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/4.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/5.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/6.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/7.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/8.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/9.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/0.jpg", ""));

        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/10.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/11.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/12.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/13.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/14.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/15.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/16.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/17.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/18.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/19.jpg", ""));


        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/20.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/21.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/22.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/23.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/24.jpg", ""));
        galleryItems.add(new GalleryItem("http://photolab.example/Candidate_Photos_Graphy/25.jpg", ""));

        // The adapter gets the list only after it is complete; notifyDataSetChanged then makes the
        // grid rebind its visible cells.
        mGalleryAdapter.addGalleryItems(galleryItems);
        mGalleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(int position) {
        // Only the int position reaches SlideShowFragment, not the GalleryItem itself.
        SlideShowFragment slideShowFragment = SlideShowFragment.newInstance(position);
        slideShowFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        // The dialog is shown with a null tag, so it cannot be found later through
        // findFragmentByTag.
        slideShowFragment.show(getSupportFragmentManager(), null);
    }

}
