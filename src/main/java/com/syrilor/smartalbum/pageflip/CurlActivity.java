/*
 * Shows an album as a two-page book that curls page by page. The album id from the launching
 * intent is used to read the album record off the UI thread, and when it arrives startLoading
 * gives the curl view a page provider and a size observer. Page 0 shows the album record's own
 * picture, split into halves. Every later index starts a background query for images by album and
 * index, and the textures are set when that query returns. loadBitmap does the halving and
 * centring for both paths, and albumSize is set before the provider exists, so updatePage can read
 * it.
 */
package com.syrilor.smartalbum.pageflip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.syrilor.smartalbum.R;
import com.syrilor.smartalbum.databasehelper.DatabaseHelper;
import com.syrilor.smartalbum.model.AlbumSize;
import com.syrilor.smartalbum.model.ImageData;

import java.util.ArrayList;
import java.util.List;

public class CurlActivity extends Activity {
    private CurlView mCurlView;
    /**
     * Stays empty when the extra is missing or empty; then nothing loads and mCurlView stays null.
     */
    String AlbumID = "";
    Bitmap AlbumBack = null;
    AlbumSize albumSize;
    int BitmapWidth = 0, BitmapHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.curl);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            String value = b.getString("albumID");
            if (value != null && value.length() > 0) {
                AlbumID = value;
                // The record is read in the background and onPostExecute calls startLoading on the
                // UI thread; the 0 is only stored in insertFrom.
                new getAlbumSize(0).execute(AlbumID);
            }
        }
    }

    public void startLoading(AlbumSize albumSize) {

        this.albumSize = albumSize;
        int index = 0;

        // mCurlView is assigned only here, so onPause and onResume skip the view until the album
        // record has loaded.
        mCurlView = findViewById(R.id.curl);
        mCurlView.setPageProvider(new PageProvider(albumSize.getSize(), AlbumID));
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        // The index is set to 0 here and again to 1 below, after the view mode is chosen; the
        // later call is the one that stays.
        mCurlView.setCurrentIndex(index);
        mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
        mCurlView.setBackgroundColor(Color.parseColor("#000000"));
        mCurlView.setCurrentIndex(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCurlView != null) {
            mCurlView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCurlView != null) {
            mCurlView.onResume();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands back the current page index across a configuration change, or 0 when the view has
        // not been created yet.
        return mCurlView != null ? mCurlView.getCurrentIndex() : 0;
    }

    /**
     * Bitmap provider.
     */
    private class PageProvider implements CurlView.PageProvider {

        // Bitmap resources.
        private int[] mBitmapIds = {R.drawable.back};
        /**
         * Taken from albumSize.getSize() and reported unchanged as the page count.
         */
        int pageSize;
        String pageAlbum;

        PageProvider(int size, String album) {
            this.pageSize = size;
            this.pageAlbum = album;
        }

        @Override
        public int getPageCount() {
            return pageSize;
        }

        //Load Bitmap Image
        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

            // First page shows the album cover, split into its two halves.
            if (index == 0) {
                //Album cover image
                byte[] bb = albumSize.getPicture();
                // With no cover picture both sides fall back to a flat grey.
                if (bb != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                    // Position 2 gives the right half to the front and position 1 the left half to
                    // the back; for a 1000-pixel-wide cover that is columns 500 to 999 and 0 to
                    // 499.
                    Bitmap resizedFront = loadBitmap(width, height, bitmap, 2);
                    Bitmap resizedBack = loadBitmap(width, height, bitmap, 1);
                    page.setTexture(resizedFront, CurlPage.SIDE_FRONT);
                    page.setTexture(resizedBack, CurlPage.SIDE_BACK);

                } else {
                    page.setColor(Color.rgb(180, 180, 180), CurlPage.SIDE_FRONT);
                    page.setColor(Color.rgb(180, 180, 180), CurlPage.SIDE_BACK);
                }
            } else {
                //Take Two Images From Database
                new getImages(pageAlbum, page, width, height).execute("" + index);
            }
        }
    }

    /**
     * CurlView size changed observer.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            // Both branches set the same two-page mode with zero margins, so the layout does not
            // depend on orientation.
            if (w > h) {
                mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
                mCurlView.setMargins(0, 0, 0, 0);
            } else {
                mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
                mCurlView.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Draws one half of bitmap, scaled to fit and centred, onto a new black width x height
     * bitmap. position 1 takes the left half, any other value the right half; integer division
     * drops the last column of an odd-width source.
     */
    public Bitmap loadBitmap(int width, int height, Bitmap bitmap, int position) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.parseColor("#000000"));
        Canvas c = new Canvas(b);

        // Left half for 1, right half otherwise
        Bitmap croppedBmp = null;
        if (position == 1) {
            croppedBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
        } else {
            croppedBmp = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight());
        }


        int margin = 0;
        int border = 0;
        Drawable d = new BitmapDrawable(getResources(), croppedBmp);

        Rect r = new Rect(margin, margin, width - margin, height - margin);

        // Fits the half to the target width first; for a 500x800 target and a 400x300 half, height
        // is 500*300/400 = 375, which fits.
        int imageWidth = r.width() - (border * 2);
        int imageHeight = imageWidth * d.getIntrinsicHeight()
                / d.getIntrinsicWidth();
        // If width-fitting overflows, fit to height: a 400x600 half in a 500x300 target gives 750
        // > 300, so height 300 and width 300*400/600 = 200.
        if (imageHeight > r.height() - (border * 2)) {
            imageHeight = r.height() - (border * 2);
            imageWidth = imageHeight * d.getIntrinsicWidth()
                    / d.getIntrinsicHeight();
        }
        // Centres the rect, e.g. left = (500-200)/2 = 150 in the height-fit case; a nonzero border
        // would widen it for the grey frame.
        r.left += ((r.width() - imageWidth) / 2) - border;
        r.right = r.left + imageWidth + border + border;
        r.top += ((r.height() - imageHeight) / 2) - border;
        r.bottom = r.top + imageHeight + border + border;

        // The grey fill is drawn first, under the image; with border 0 the image covers it
        // exactly.
        Paint p = new Paint();
        p.setColor(0xFFC0C0C0);
        c.drawRect(r, p);
        // Shrinks the rect back inside the frame so the image sits within the border.
        r.left += border;
        r.right -= border;
        r.top += border;
        r.bottom -= border;

        d.setBounds(r);
        d.draw(c);
        return b;
    }

    //Get Two Images From Database
    public class getImages extends AsyncTask<String, Void, ArrayList<Bitmap>> {
        String album, Orderno;
        CurlPage page;
        int width, height;

        public getImages(String album, CurlPage page, int width, int height) {
            this.album = album;
            this.page = page;
            this.width = width;
            this.height = height;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(String... params) {
            // Kept for onPostExecute, which starts a curl only for page 1.
            Orderno = params[0];
            DatabaseHelper db = new DatabaseHelper(CurlActivity.this);
            // Rows whose picture bytes are null are skipped, so the list can be shorter than what
            // the query returned.
            List<ImageData> AllImageItem = db.getTwoImageItem(album, params[0]);
            ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
            if (AllImageItem != null) {
                for (int i = 0; i < AllImageItem.size(); i++) {
                    byte[] bb = AllImageItem.get(i).getPicture();
                    if (bb != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                        bitmapList.add(bitmap);
                    }
                }
            }
            return bitmapList;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> bitmap) {
            super.onPostExecute(bitmap);

            // Two or more images: front is the right half of the first, back the left half of the
            // second, and any further images are ignored; one image supplies both halves; none
            // gives two flat colours.
            if (bitmap.size() >= 2) {
                Bitmap resizedFront = loadBitmap(width, height, bitmap.get(0), 2);
                Bitmap resizedBack = loadBitmap(width, height, bitmap.get(1), 1);
                page.setTexture(resizedFront, CurlPage.SIDE_FRONT);
                page.setTexture(resizedBack, CurlPage.SIDE_BACK);
            } else if (bitmap.size() >= 1) {
                Bitmap resizedFront = loadBitmap(width, height, bitmap.get(0), 2);
                Bitmap resizedBack = loadBitmap(width, height, bitmap.get(0), 1);
                page.setTexture(resizedFront, CurlPage.SIDE_FRONT);
                page.setTexture(resizedBack, CurlPage.SIDE_BACK);
            } else {
                page.setColor(Color.argb(127, 170, 130, 255), CurlPage.SIDE_FRONT);
                page.setColor(Color.rgb(255, 190, 150), CurlPage.SIDE_BACK);

            }

            // Only the page at index 1 triggers startCurl(1), once its textures have been set.
            if (Orderno.equalsIgnoreCase("1")) {
                mCurlView.startCurl(1);
            }
        }
    }

    // Getting the album size from the SQLite database
    public class getAlbumSize extends AsyncTask<String, Void, AlbumSize> {

        int insertFrom;

        public getAlbumSize(int insertFrom) {
            this.insertFrom = insertFrom;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AlbumSize doInBackground(String... params) {
            DatabaseHelper db = new DatabaseHelper(CurlActivity.this);
            // Looks the album up by its id off the UI thread; a new helper is made for each task.
            AlbumSize albumSize = db.getAlbumSize(params[0]);
            return albumSize;
        }

        @Override
        protected void onPostExecute(AlbumSize albumSize) {
            super.onPostExecute(albumSize);
            // Back on the UI thread, the record is passed to startLoading, which builds the curl
            // view from it.
            startLoading(albumSize);
        }
    }
}
