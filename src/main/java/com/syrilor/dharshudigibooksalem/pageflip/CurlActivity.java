/*
 * Shows a stored photo album as a full-screen, two-page curl book. onCreate takes the album id
 * from the intent and runs getAlbumSize on a background thread. Its result reaches startLoading on
 * the UI thread, which keeps the AlbumSize and gives CurlView a PageProvider sized to its page
 * count. The provider fills page 0 from the AlbumSize picture and starts a getImages task for
 * every other page; each task reads that page's images from DatabaseHelper and sets the textures
 * when it finishes. loadBitmap is the shared step that crops one half of a spread and fits it to
 * the page size.
 */
package com.syrilor.dharshudigibooksalem.pageflip;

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

import com.syrilor.dharshudigibooksalem.R;
import com.syrilor.dharshudigibooksalem.databasehelper.DatabaseHelper;
import com.syrilor.dharshudigibooksalem.model.AlbumSize;
import com.syrilor.dharshudigibooksalem.model.ImageData;

import java.util.ArrayList;
import java.util.List;

public class CurlActivity extends Activity {

    /**
     * Set by startLoading before the page provider is created, so updatePage can read the cover
     * picture for page 0.
     */
    AlbumSize albumSize;
    /**
     * Stays null until the album size query returns, which is why the lifecycle methods check it.
     */
    private CurlView mCurlView;
    String AlbumID="";
    Bitmap AlbumBack=null;
    int BitmapWidth=0;
    int BitmapHeight=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects requestWindowFeature once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.curl);

        Bundle b=getIntent().getExtras();

        if(b!=null)
        {
            String value=b.getString("albumID");

            // Only a non-empty album id starts the load; otherwise the curl view is never set up.
            if(value.length()>0)
            {
                AlbumID=value;

                new getAlbumSize(0).execute(AlbumID);
            }
        }
    }

    public void startLoading(AlbumSize albumSize)
    {
        this.albumSize=albumSize;

        int index = 0;

        mCurlView = findViewById(R.id.curl);
        // The page count comes from AlbumSize.getSize(); CurlView asks for each page's content
        // through updatePage.
        mCurlView.setPageProvider(new PageProvider(albumSize.getSize(),AlbumID));
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        mCurlView.setCurrentIndex(index);
        mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
        mCurlView.setBackgroundColor(Color.parseColor("#000000"));
        mCurlView.setCurrentIndex(1);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Before the asynchronous load finishes, mCurlView is null, so pause and resume do nothing
        // for the view.
        if (mCurlView != null)
            mCurlView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCurlView != null)
            mCurlView.onResume();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Returns the current page index, boxed, or 0 when the view was never created.
        return mCurlView != null ? mCurlView.getCurrentIndex() : 0;
    }

    /**
     * Bitmap provider.
     */
    private class PageProvider implements CurlView.PageProvider {

        // Bitmap resources.
        private int[] mBitmapIds = { R.drawable.back };

        int pageSize=0;
        String pageAlbum="";

        PageProvider(int pageSize,String pageAlbum)
        {
            this.pageSize=pageSize;
            this.pageAlbum=pageAlbum;
        }

        @Override
        public int getPageCount() {
            return pageSize;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

            // Page 0 is the cover. Its front gets the right half and its back the left half of the
            // AlbumSize picture; without a picture both sides are plain grey.
            if(index==0)
            {
                byte[] bb=albumSize.getPicture();

                if(bb!=null)
                {
                    Bitmap bitmap= BitmapFactory.decodeByteArray(bb, 0, bb.length);
                    Bitmap resizedFront = loadBitmap(width, height, bitmap,2);
                    Bitmap resizedBack = loadBitmap(width, height, bitmap,1);

                    page.setTexture(resizedFront, CurlPage.SIDE_FRONT);
                    page.setTexture(resizedBack, CurlPage.SIDE_BACK);
                }
                else
                {
                    page.setColor(Color.rgb(180, 180, 180), CurlPage.SIDE_FRONT);
                    page.setColor(Color.rgb(180, 180, 180), CurlPage.SIDE_BACK);
                }
            }
            else
            {
                // Other pages fill asynchronously. The index is passed as the order number string
                // (index 3 queries order "3"), and the textures are set later, when the task
                // completes.
                new getImages(pageAlbum,page,width,height).execute(index+"");
            }

        }
    }

    /**
     * Returns a width×height black bitmap with half of the source (position 1 the left half, any
     * other value the right half) scaled to fit and centred, keeping its aspect ratio. For
     * example, with a 600×800 page and a 2000×600 source, the 1000×600 half gives imageWidth 600
     * and imageHeight 600*600/1000 = 360. It is drawn from y 220 to 580, with black above and
     * below.
     */
    public Bitmap loadBitmap(int width, int height,Bitmap bitmap,int position) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.parseColor("#000000"));
        Canvas c = new Canvas(b);

        Bitmap croppedBmp;

        // position 1 takes the left half of the spread, otherwise the right half
        if(position==1)
         croppedBmp= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
        else
         croppedBmp= Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight());


        Drawable d = new BitmapDrawable(getResources(),croppedBmp);

        int margin = 0;
        int border = 0;
        Rect r = new Rect(margin, margin, width - margin, height - margin);

        int imageWidth = r.width() - (border * 2);
        // Fits width first: take the full width and derive height from the half's aspect. If that
        // is too tall, fit to height instead and derive width; integer division can leave the
        // result a pixel short.
        int imageHeight = imageWidth * d.getIntrinsicHeight()
                / d.getIntrinsicWidth();
        if (imageHeight > r.height() - (border * 2)) {
            imageHeight = r.height() - (border * 2);
            imageWidth = imageHeight * d.getIntrinsicWidth()
                    / d.getIntrinsicHeight();
        }

        // Centres the image rectangle in the page; with border 0 the border terms add nothing.
        r.left += ((r.width() - imageWidth) / 2) - border;
        r.right = r.left + imageWidth + border + border;
        r.top += ((r.height() - imageHeight) / 2) - border;
        r.bottom = r.top + imageHeight + border + border;

        // Fills the image area light grey before drawing; with border 0 this shows only through
        // transparent pixels of the image.
        Paint p = new Paint();
        p.setColor(0xFFC0C0C0);
        c.drawRect(r, p);
        r.left += border;
        r.right -= border;
        r.top += border;
        r.bottom -= border;

        d.setBounds(r);
        d.draw(c);

        return b;
    }


    /**
     * One task per non-cover page. doInBackground decodes each non-null picture that
     * getTwoImageItem returns for the album and order number. onPostExecute, on the UI thread,
     * then sets the page textures.
     */
    public class getImages extends AsyncTask<String, Void, ArrayList<Bitmap>> {

        String album="",Orderno="";
        CurlPage page;
        int width=0,height=0;

        public getImages(String album,CurlPage page,int width,int height)
        {
            this.album=album;
            this.page=page;
            this.width=width;
            this.height=height;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(String... params) {
            // Kept in a field so onPostExecute can check which page it loaded.
            Orderno=params[0];
            DatabaseHelper db = new DatabaseHelper(CurlActivity.this);
            List<ImageData> AllImageItem = db.getTwoImageItem(album, params[0]);
            ArrayList<Bitmap> bitmapList = new ArrayList<>();

            // A null list or null pictures just yield fewer bitmaps; an empty result falls to the
            // flat-colour case below.
            if (AllImageItem != null) {
                for (int i = 0; i < AllImageItem.size(); i++) {
                    byte[] bb = AllImageItem.get(i).getPicture();
                    if (bb != null) {
                        Bitmap bitmap= BitmapFactory.decodeByteArray(bb, 0, bb.length);
                        bitmapList.add(bitmap);
                    }
                }
            }
            return bitmapList;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> bitmap) {
            super.onPostExecute(bitmap);

            // With two bitmaps, the front gets the right half of the first and the back the left
            // half of the second. With one, both halves come from the same bitmap; with none, the
            // page gets flat colours.
            if(bitmap.size()>=2)
            {
                Bitmap resizedFront = CurlActivity.this.loadBitmap(width, height, bitmap.get(0),2);
                Bitmap resizedBack = CurlActivity.this.loadBitmap(width, height, bitmap.get(1),1);

                page.setTexture(resizedFront, CurlPage.SIDE_FRONT);
                page.setTexture(resizedBack, CurlPage.SIDE_BACK);
            }
            else if(bitmap.size()>=1)
            {
                Bitmap resizedFront = CurlActivity.this.loadBitmap(width, height, bitmap.get(0),2);
                Bitmap resizedBack = CurlActivity.this.loadBitmap(width, height, bitmap.get(0),1);

                page.setTexture(resizedFront, CurlPage.SIDE_FRONT);
                page.setTexture(resizedBack, CurlPage.SIDE_BACK);
            }
            else
            {
                page.setColor(Color.argb(127, 170, 130, 255), CurlPage.SIDE_FRONT);
                page.setColor(Color.rgb(255, 190, 150), CurlPage.SIDE_BACK);
            }

            // Once the page with order number "1" has its textures, the view is told to
            // startCurl(1).
            if(Orderno.equalsIgnoreCase("1"))
            {
                mCurlView.startCurl(1);
            }

        }
    }

    /**
     * Loads the AlbumSize for the album id passed to execute, off the UI thread, then hands it to
     * startLoading.
     */
    public class getAlbumSize extends AsyncTask<String, Void, AlbumSize> {

        int insertFrom=0;

        public getAlbumSize(int insertFrom)
        {
            this.insertFrom=insertFrom;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AlbumSize doInBackground(String... params) {
            DatabaseHelper db = new DatabaseHelper(CurlActivity.this);
            AlbumSize albumSize = db.getAlbumSize(params[0]);
            return albumSize;
        }

        @Override
        protected void onPostExecute(AlbumSize albumSize) {
            super.onPostExecute(albumSize);
            // startLoading is called only here, so the curl view is configured only after the
            // query returns.
            CurlActivity.this.startLoading(albumSize);
        }
    }


    /**
     * CurlView size changed observer.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        /**
         * Both orientations use the same two-page mode with zero margins.
         */
        @Override
        public void onSizeChanged(int w, int h) {
            if (w > h) {
                mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
                mCurlView.setMargins(.0f, .0f, .0f, .0f);
            } else {
                mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
                mCurlView.setMargins(.0f, .0f, .0f, .0f);
            }
        }
    }

}
