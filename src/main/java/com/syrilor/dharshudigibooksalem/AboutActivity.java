/*
 * Shows an about screen whose two text views are filled from HTML string resources, with Iconics
 * icon inflation installed first, and closes when the toolbar home item is tapped.
 */
package com.syrilor.dharshudigibooksalem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.mikepenz.iconics.context.IconicsLayoutInflater2;

public class AboutActivity extends AppCompatActivity {

    TextView aboutus1, aboutus2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so that the layout's views are inflated
        // through this factory, since an inflater accepts only one factory.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new IconicsLayoutInflater2(getDelegate()));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        aboutus1 = findViewById(R.id.aboutus1);
        aboutus1.setText(Html.fromHtml(getString(R.string.about_us1)));
        aboutus2 = findViewById(R.id.aboutus2);
        aboutus2.setText(Html.fromHtml(getString(R.string.about_us2)));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (up) button acts like the back key and consumes the event.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reports RESULT_OK to the caller, then closes the screen.
     */
    private void complete() {
        setResult(RESULT_OK);
        finish();
    }


}
