/*
 * Hosts four fragments in one container, switching among them by bottom navigation item, and opens
 * GalleryActivity from the toolbar menu. Each tap builds a new fragment and replaces whatever
 * frame_container holds, so a section's state is not kept after leaving it.
 */
package com.syrilor.smartalbum;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.syrilor.smartalbum.gallery.GalleryActivity;

import Fragments.Fragment_Contact;
import Fragments.Fragment_Dashboard;
import Fragments.Fragment_Home;
import Fragments.Fragment_Payment;

/**
 * The main screen: the albums, the dashboard, payment and contact, one at a time through the
 * bottom navigation, and the gallery from the toolbar.
 */
public class Design2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_dashboard:
                        return show(new Fragment_Dashboard());
                    case R.id.navigation_payment:
                        return show(new Fragment_Payment());
                    case R.id.navigation_contact:
                        return show(new Fragment_Contact());
                    default:
                        // Any other id, including the home item, shows Fragment_Home.
                        return show(new Fragment_Home());
                }
            }
        });
        // Runs only on first creation. After a configuration change the fragment manager restores
        // the last fragment itself, and adding one here would replace it.
        if (savedInstanceState == null) {
            show(new Fragment_Home());
        }
    }

    /**
     * Returns true so the navigation view marks the tapped item as selected.
     */
    private boolean show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_gallery) {
            startActivity(new Intent(this, GalleryActivity.class));
            return true;
        }
        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
