/*
 * Shows a fixed list of 26 remote photo URLs in a two-column grid and opens a slideshow dialog for
 * a chosen position. onCreate builds the list and hands it to a GalleryAdapter, which is given
 * this activity. The activity implements GalleryAdapterCallBacks, so onItemSelected receives a
 * grid position and passes only that index on to SlideShowFragment.
 */
package com.syrilor.dharshudigibooksalem.gallery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.syrilor.dharshudigibooksalem.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements GalleryAdapter.GalleryAdapterCallBacks{
    Toolbar toolbar;
    private static final int RC_READ_STORAGE = 5;
    GalleryAdapter mGalleryAdapter;
    public List<GalleryItem> galleryItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        RecyclerView recyclerViewGallery = findViewById(R.id.recyclerViewGallery);
        // Uses two columns, with items filling each row left to right, so position 0 is top-left
        // and position 1 sits beside it.
        recyclerViewGallery.setLayoutManager(new GridLayoutManager(this, 2));
        // The activity is passed in as both a Context and a GalleryAdapterCallBacks receiver.
        mGalleryAdapter = new GalleryAdapter(this);
        recyclerViewGallery.setAdapter(mGalleryAdapter);
        // Each item gets an empty name, so only the URI differs between items.
        galleryItems = new ArrayList<>();
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/1.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/2.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/3.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/4.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/5.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/6.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/7.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/8.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/9.jpg", ""));
        // The list order is the grid order: 0.jpg comes after 9.jpg at position 9, and 25.jpg ends
        // the list at position 25.
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/0.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/10.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/11.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/12.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/13.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/14.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/15.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/16.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/17.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/18.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/19.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/20.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/21.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/22.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/23.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/24.jpg", ""));
        galleryItems.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/25.jpg", ""));
        mGalleryAdapter.addGalleryItems(galleryItems);
        // Makes the RecyclerView rebind every cell once all items have been added.
        mGalleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(int position) {
        // position is the index into galleryItems as laid out in onCreate. Only the index is
        // passed on, not the list.
        SlideShowFragment slideShowFragment = SlideShowFragment.newInstance(position);
        // STYLE_NORMAL keeps a standard dialog while DialogFragmentTheme supplies its look.
        // setStyle has to come before show to take effect.
        slideShowFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        // No tag is given, so the dialog cannot be looked up by tag later, and each selection
        // shows a new instance.
        slideShowFragment.show(getSupportFragmentManager(), null);
    }
}
