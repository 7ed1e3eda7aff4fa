/*
 * Shows one stored album image fullscreen in a zoomable PhotoView. It reads all image rows for a
 * fixed key from DatabaseHelper, keeps the picture bytes of the last row, decodes them to a bitmap
 * and sets that as the view's drawable. Nothing is shown if the list is null or empty or the last
 * picture is null.
 */
package com.syrilor.dharshudigibooksalem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.syrilor.dharshudigibooksalem.databasehelper.DatabaseHelper;
import com.syrilor.dharshudigibooksalem.model.ImageData;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class AlbumActivity extends AppCompatActivity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and the fullscreen flags come before setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_album);

        // Any implementation of ImageView can be used!
        final PhotoView photoView = findViewById(R.id.photo_view);
        // Pinch zoom is capped at 10x with 4x as the medium step, and at an image edge the parent
        // may take over the drag.
        photoView.setMaximumScale(10f);
        photoView.setMediumScale(4f);
        photoView.setAllowParentInterceptOnEdge(true);

        context = getApplicationContext();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        List<ImageData> AllImageItem = databaseHelper.getAllImageItem("CF3230A5B8154866BB712A8F472D117C");
        byte[] bb = null;
        if (AllImageItem != null) {
            // the last stored image is shown
            for (int i = 0; i < AllImageItem.size(); i++) {
                bb = AllImageItem.get(i).getPicture();
            }
            if (bb != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                Log.d("Listing Album", "ImageData... bitmap" + bitmap);
                photoView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }
        }
    }
}
