/*
 * Feeds a page-flipping view whose page count is fixed at construction. Each time a page is bound,
 * getView starts a background task that queries the database for that page number and sets the
 * first decoded picture on the page's PhotoView, provided the view still shows that page.
 * Separately, InsertImages loads a range of pictures into the items list behind a progress dialog,
 * inserting each on the UI thread. addImages reads shared values from ConstantValues to decide
 * whether to drop the first or the last list entry before loading the next range.
 */
package com.syrilor.minnalcolourlabsandstudio.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.minnalcolourlabsandstudio.R;
import com.syrilor.minnalcolourlabsandstudio.databasehelper.DatabaseHelper;
import com.syrilor.minnalcolourlabsandstudio.model.ImageData;
import com.syrilor.minnalcolourlabsandstudio.model.ImageFlipData;
import com.syrilor.minnalcolourlabsandstudio.myutil.MyAlerts;
import com.github.chrisbanes.photoview.PhotoView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class FlipAdapter extends BaseAdapter implements View.OnClickListener {
    private Callback callback;
    private LayoutInflater inflater;

    /**
     * Filled by InsertImages and trimmed by addImages, so entry positions shift whenever entries
     * are added at the front or removed.
     */
    private List<ImageFlipData> items = new ArrayList<>();
    private List<ImageFlipData> current_items = new ArrayList<>();
    Activity activity;
    String Album_ID = "";
    /**
     * Becomes the count that getCount reports, however many pictures the database actually holds.
     */
    int size;
    Bitmap openbitmap;

    public FlipAdapter(Activity act, String AlbumID, int size, Bitmap openbitmap) {
        this.activity = act;
        this.Album_ID = AlbumID;
        this.size = size;
        this.openbitmap = openbitmap;

        inflater = LayoutInflater.from(act);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return size;
    }


    @Override
    public Object getItem(int position) {
        // Every position returns null, so callers can't fetch page data through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Each position reports its own id.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, which stay stable because the page count never changes
        // after construction.
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new page view and holder are made only when there is no recycled view; otherwise the
        // holder is read back from the view's tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.page, parent, false);
            holder.photo_view = convertView.findViewById(R.id.photo_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Page numbers in the database start at 1
        holder.page = (position + 1) + "";
        // Every bind starts a new task, even for a recycled view. If a view bound to page 3 is
        // rebound to page 7 before its task ends, the page-3 result is dropped, because Orderno
        // "3" no longer matches holder.page "7".
        new getImages(Album_ID, holder).execute(holder.page);

        return convertView;
    }

    @Override
    public void onClick(View view) {

    }

    static class ViewHolder {
        PhotoView photo_view;
        String page;
    }

    public void addItems(int number) {
        // The number argument is not used; this always loads up to 8 pictures from offset 0 and
        // appends them after the current entries.
        new InsertImages(items.size()).execute(Album_ID, "0", "8");
    }

    public void addImages() {

        // Nothing happens unless AlbumParamAddStatus is 1. With direction 1, the first entry is
        // dropped and the new range goes at the end. For example, 8 entries become 7, and the new
        // pictures start at index 7. Any other direction drops the last entry and inserts at index
        // 0. Either removal throws on an empty list.
        if (ConstantValues.AlbumParamAddStatus == 1 && ConstantValues.AlbumParamDirection == 1) {

            items.remove(0);
            notifyDataSetChanged();
            new InsertImages(items.size()).execute(Album_ID, "" + ConstantValues.AlbumParamOffset, "" + ConstantValues.AlbumParamLimit);

        } else if (ConstantValues.AlbumParamAddStatus == 1) {

            items.remove(items.size() - 1);
            notifyDataSetChanged();
            new InsertImages(0).execute(Album_ID, "" + ConstantValues.AlbumParamOffset, "" + ConstantValues.AlbumParamLimit);

        }
    }

    public void addItemsBefore(int number, int current) {
        // Only current sets the insertion point; offset and limit come from ConstantValues, and
        // number is not used.
        new InsertImages(current).execute(Album_ID, "" + ConstantValues.AlbumParamOffset, "" + ConstantValues.AlbumParamLimit);
    }

    public interface Callback {
        void onPageRequested(int page);
    }

    public class InsertImages extends AsyncTask<String, Void, Void> {
        /**
         * Insertion cursor, advanced after each inserted picture so a batch keeps its database
         * order.
         */
        int insertFrom;
        /**
         * The dialog is built when the task is constructed, then shown in onPreExecute and
         * dismissed in onPostExecute.
         */
        KProgressHUD kProgressHUD = MyAlerts.progreeDialog(activity, "Please wait", "Loading Album.", false);

        public InsertImages(int insertFrom) {
            this.insertFrom = insertFrom;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            kProgressHUD.show();
        }

        @Override
        protected Void doInBackground(String... strings) {


            // Runs off the UI thread. Each decoded image, from offset strings[1] and at most
            // strings[2] of them, is inserted at insertFrom on the UI thread with the change notice.
            DatabaseHelper db = new DatabaseHelper(activity);

            // strings[0] is the album id; a null result simply adds nothing.
            List<ImageData> AllImageItem = db.getAllImageItemUsingLimit(strings[0], strings[1], strings[2]);

            if (AllImageItem != null) {
                for (int i = 0; i < AllImageItem.size(); i++) {
                    final int imageindex = i + 1;
                    byte[] bb = AllImageItem.get(i).getPicture();


                    if (bb != null) {
                        // BitmapFactory returns null for bytes it cannot decode, and that null
                        // bitmap is still wrapped and inserted.
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);


                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With insertFrom 0 and three pictures, they land at indices 0, 1
                                // and 2. The runnables are posted in loop order, so they also run
                                // on the UI thread in that order.
                                items.add(insertFrom++, new ImageFlipData(bitmap));
                                notifyDataSetChanged();
                                Log.d("Image Loaded", "Image..." + imageindex);
                            }
                        });


                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            kProgressHUD.dismiss();
        }
    }

    public class getImages extends AsyncTask<String, Void, ArrayList<Bitmap>> {
        ViewHolder holder;
        String Orderno;
        String album = "";

        public getImages(String Album, ViewHolder viewHolder) {
            this.album = Album;
            this.holder = viewHolder;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(String... params) {


            // Saved so onPostExecute can check that the holder still shows this page.
            Orderno = params[0];
            DatabaseHelper db = new DatabaseHelper(activity);

            // Looks up pictures by album and page number text; only the first decoded bitmap in
            // the result is ever shown.
            List<ImageData> AllImageItem = db.getTwoImageItem(album, params[0]);

            ArrayList<Bitmap> bitmapList = new ArrayList<>();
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

            // An empty result leaves the PhotoView showing whatever it had before, which for a
            // recycled view is another page's image. A view rebound to another page is left alone.
            if (bitmap.size() > 0 && Orderno.equals(holder.page)) {
                holder.photo_view.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap.get(0)));
            }


        }
    }




}
