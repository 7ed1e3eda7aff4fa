/*
 * Shows an album as a full-screen two-page flip book backed by DatabaseHelper. onCreate reads the
 * album id extra and starts getAlbumSize off the main thread. Its result, stored in albumSize,
 * fixes the page count and supplies the cover image when startLoading wires up the CurlView.
 * CurlView then asks PageProvider for each index: index 0 is textured from the cover bytes at
 * once, and any other index starts a getImages task that loads that order's images and sets the
 * textures when it finishes. Both paths use loadBitmap to cut one half from a spread and fit it to
 * the page size.
 */
package com.syrilor.minnalcolourlabsandstudio.pageflip;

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

import com.syrilor.minnalcolourlabsandstudio.R;
import com.syrilor.minnalcolourlabsandstudio.databasehelper.DatabaseHelper;
import com.syrilor.minnalcolourlabsandstudio.model.AlbumSize;
import com.syrilor.minnalcolourlabsandstudio.model.ImageData;

import java.util.ArrayList;
import java.util.List;

public class CurlActivity extends Activity {
    String AlbumID = "";
    Bitmap AlbumBack = null;
    int BitmapWidth = 0, BitmapHeight = 0;
    AlbumSize albumSize;
    private CurlView mCurlView;

    /**
     * 当Activity第一次启动时会调用此方法实现它的初始化。
     *
     * @param savedInstanceState 动态恢复在之前状态下关闭后重新创建所保存的数据。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added; without an albumID extra the view is never set up and mCurlView stays null.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.curl);
        Bundle b = getIntent().getExtras();
        if (b != null) {

            String t = b.getString("albumID");
            if (t != null && t.length() > 0) {

                AlbumID = t;
                // The database read happens inside the task; startLoading then runs on the UI
                // thread from its onPostExecute.
                new getAlbumSize(0).execute(AlbumID);

            }

        }

    }

    /**
     * 加载图片
     *
     * @param albumSize 参数：“合集”大小
     */
    public void startLoading(AlbumSize albumSize) {
        this.albumSize = albumSize;
        int currentIndex = 0;
        mCurlView = findViewById(R.id.curl);
        // Page count comes from the loaded album size; PageProvider also reads the albumSize field
        // set just above to get the cover.
        mCurlView.setPageProvider(new PageProvider(albumSize.getSize(), AlbumID));
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());

        mCurlView.setCurrentIndex(currentIndex);

        mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);

        mCurlView.setBackgroundColor(Color.parseColor("#000000"));
        // This later call wins over the index 0 set above, so the book opens at index 1.
        mCurlView.setCurrentIndex(1);

    }

    /**
     * 程序进入暂停状态时调用。
     */
    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the case where no album id arrived or the size task has not
        // finished yet.
        if (mCurlView != null) mCurlView.onPause();
    }

    /**
     * 当程序暂停之后恢复时会被调用的方法。
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCurlView != null) mCurlView.onResume();
    }

    /**
     * 当程序在屏幕旋转时进行屏幕旋转前的设置。
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Returns the current page index boxed as an Integer, or 0 before the view exists.
        if (mCurlView == null) return 0;
        return mCurlView.getCurrentIndex();
    }

    /**
     * Builds a black width x height page and draws one half of bitmap into it, scaled to fit while
     * keeping its aspect ratio, and centred. Example: for an 800x600 page and a 500x750 half,
     * fitting by width gives 800x1200, which is too tall. Height is therefore capped at 600 and
     * width becomes 400, placed at left 200 with black bars on both sides.
     */
    public Bitmap loadBitmap(int width, int height, Bitmap bitmap, int position) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.parseColor("#000000"));

        Canvas c = new Canvas(b);
        // Halves use integer division: for a width of 1001 each half is 500 wide, so the last
        // column is never drawn.
        Bitmap croppedBmp;
        // Position 1 takes the left half of the spread, any other position the right half.
        if (position == 1)
            croppedBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight());
        else
            croppedBmp = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2, 0, bitmap.getWidth() / 2, bitmap.getHeight());

        Drawable d = new BitmapDrawable(getResources(), croppedBmp);

        // With margin and border both 0 the grey rectangle lies exactly under the image and shows
        // only through transparent pixels.
        int margin = 0;
        int border = 0;
        Rect r = new Rect(margin, margin, width - margin, height - margin);

        int imageWidth = r.width() - (border * 2);
        int imageHeight = imageWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth();
        if (imageHeight > r.height() - (border * 2)) {
            imageHeight = r.height() - (border * 2);
            imageWidth = imageHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight();
        }
        r.left += ((r.width() - imageWidth) / 2) - border;
        r.right = r.left + imageWidth + border + border;
        r.top += ((r.height() - imageHeight) / 2) - border;
        r.bottom = r.top + imageHeight + border + border;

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
     * 尺寸变化时保持双页显示且无边距。
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            // Both branches set the same mode and zero margins, so orientation does not change the
            // layout.
            if (w > h) {
                mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
                mCurlView.setMargins(.0f, 0f, .0f, .0f);
            } else {
                mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
                mCurlView.setMargins(.0f, 0f, .0f, 0f);
            }
        }
    }

    /**
     * Bitmap provider.
     */
    private class PageProvider implements CurlView.PageProvider {

        // Bitmap resources.
        private int[] mBitmapIds = {
                R.drawable.back
        };
        int pageSize;
        String pageAlbum;

        PageProvider(int pageSize, String pageAlbum) {
            this.pageSize = pageSize;
            this.pageAlbum = pageAlbum;
        }


        @Override
        public int getPageCount() {
            return pageSize;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {
            // Index 0 is the cover: the right half of the album picture goes on the front and the
            // left half on the back, and a missing picture gives plain grey on both sides. Every
            // other index is loaded asynchronously, with the index passed to the task as text.
            if (index == 0) {

                byte[] bb = albumSize.getPicture();
                if (bb != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                    Bitmap resizedFront = loadBitmap(width, height, bitmap, 2);
                    Bitmap resizedBack = loadBitmap(width, height, bitmap, 1);
                    page.setTexture(resizedFront, CurlPage.SIDE_FRONT);
                    page.setTexture(resizedBack, CurlPage.SIDE_BACK);
                } else {


                    page.setColor(Color.rgb(180, 180, 180), CurlPage.SIDE_FRONT);
                    page.setColor(Color.rgb(180, 180, 180), CurlPage.SIDE_BACK);
                }
            } else
                new getImages(pageAlbum, page, width, height).execute(index + "");
        }


    }

    public class getImages extends AsyncTask<String, Void, ArrayList<Bitmap>> {

        CurlPage page;
        int width, height;
        String album, Orderno;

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
            // Kept for onPostExecute, which checks whether this page is order "1".
            Orderno = params[0];
            // A new DatabaseHelper is created for each page request, on the background thread.
            DatabaseHelper db = new DatabaseHelper(CurlActivity.this);
            List<ImageData> AllImageItem = db.getTwoImageItem(album, params[0]);
            ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
            // A null result list and items without picture bytes both just leave fewer bitmaps,
            // which onPostExecute handles by count.
            if (AllImageItem != null)
                for (int i = 0; i < AllImageItem.size(); i++) {
                    byte[] bb = AllImageItem.get(i).getPicture();
                    if (bb != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                        bitmapList.add(bitmap);
                    }

                }


            return bitmapList;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> bitmap) {
            super.onPostExecute(bitmap);

            // With two or more images, the first image's right half goes on the front and the
            // second image's left half on the back. A single image fills both sides from its own
            // two halves. With no images the page gets fixed fallback colours, the front at alpha
            // 127.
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


            // Only the task for order "1" calls startCurl(1), after its textures are set.
            if (Orderno.equalsIgnoreCase("1")) {
                mCurlView.startCurl(1);

            }
        }
    }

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
            // The result is passed as is to startLoading on the UI thread, which needs it non-null
            // to read the page count.
            AlbumSize albumSize = db.getAlbumSize(params[0]);
            return albumSize;

        }

        @Override
        protected void onPostExecute(AlbumSize albumSize) {
            super.onPostExecute(albumSize);
            startLoading(albumSize);

        }


    }
}
