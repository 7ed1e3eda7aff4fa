/*
 * Shows an album's pages as zoomable PhotoView rows, reading pictures from DatabaseHelper on
 * background AsyncTasks so the UI thread never decodes BLOBs. getCount reports the fixed size
 * given at construction. Each getView binds a row to a 1-based page string and starts a getImages
 * task that fetches the rows with that ImageOrder and shows the first bitmap if the row still
 * holds that page. Separately, InsertImages loads an offset/limit window of the album into the
 * items list under a progress HUD. addImages uses the static ConstantValues paging fields to drop
 * one item from one end and load a new window at the other.
 */
package com.syrilor.smartalbum.adapter;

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
import com.syrilor.smartalbum.R;
import com.syrilor.smartalbum.databasehelper.DatabaseHelper;
import com.syrilor.smartalbum.model.ImageData;
import com.syrilor.smartalbum.model.ImageFlipData;
import com.syrilor.smartalbum.myutil.MyAlerts;
import com.github.chrisbanes.photoview.PhotoView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class FlipAdapter extends BaseAdapter
        implements View.OnClickListener  {


    /**
     * Bitmaps added by InsertImages at a moving insertion index and trimmed by addImages. Changes
     * happen on the UI thread.
     */
    private List<ImageFlipData> items = new ArrayList<>();
    private List<ImageFlipData> current_items = new ArrayList<>();
    private LayoutInflater inflater;
    Activity activity;
    String Album_ID;
    /**
     * Row count returned by getCount. It is set once in the constructor and is not tied to
     * items.size().
     */
    int size;
    /**
     * Listener held in the callback field through setCallback.
     */
    public interface Callback {
        void onPageRequested(int page);
    }
    Bitmap openbitmap ;
    //---------------Image Loading---------------
public class InsertImages extends AsyncTask<String,Void,Void> {
    KProgressHUD kProgressHUD;

    /**
     * Index where the next bitmap goes. It is advanced after each insertion so the window keeps
     * query order. For example, insertFrom 3 with three pictures fills positions 3, 4 and 5.
     */
    int insertFrom = 0;
    public InsertImages(int insertFrom) {
        this.insertFrom = insertFrom;
        kProgressHUD  =  MyAlerts.progreeDialog(activity,"Please wait","Loading Album.",false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        kProgressHUD.show();
    }

    @Override
    protected Void doInBackground(String... strings) {
            DatabaseHelper db = new DatabaseHelper(activity);
            // The arguments are album ID, offset and limit, in that order. The query orders rows
            // by id, which is their insertion order.
            List<ImageData> AllImageItem = db.getAllImageItemUsingLimit(strings[0], strings[1], strings[2]);
            if (AllImageItem != null) {
                for (int i=0 ; i < AllImageItem.size();i++) {
                    final  int imageindex = i + 1;
                    byte[] bb = AllImageItem.get(i).getPicture();
                    // A row with a null picture is skipped. imageindex still counts it, so the
                    // logged numbers can have gaps.
                    if (bb != null) {
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                        // doInBackground runs on a worker thread, but items and adapter
                        // notifications belong to the UI thread. imageindex is a final 1-based copy
                        // of i for the Runnable.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                items.add(insertFrom++, new ImageFlipData(bitmap));
                                notifyDataSetChanged();
                                Log.d("Image Loaded","Image..."+imageindex);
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
    /**
     * Fetches the pictures for one page order on a worker thread and hands the decoded bitmaps to
     * onPostExecute.
     */
    public class getImages  extends AsyncTask<String,Void,ArrayList<Bitmap>> {

        public getImages(String album, ViewHolder holder) {
        this.album = album;
            this.holder = holder;
        }

        private ViewHolder holder;
        /**
         * The page this task asked for, kept so onPostExecute can compare it with holder.page.
         */
        String Orderno;
        String album;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Bitmap>  doInBackground(String... strings) {
            ArrayList<Bitmap> bitmaplist = new ArrayList<>();
                Orderno = strings[0];
            DatabaseHelper db = new DatabaseHelper(activity);
            // Returns at most two rows with this ImageOrder. Only the first one is displayed.
            List<ImageData> AllImageItem = db.getTwoImageItem(album,strings[0]);

            if (AllImageItem != null) {
                for (int i=0 ; i < AllImageItem.size();i++) {
                    byte[] bb = AllImageItem.get(i).getPicture();
                    if (bb != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                        bitmaplist.add(bitmap);

                    }
                }

            }

            return bitmaplist;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap>  bitmap) {
            super.onPostExecute(bitmap);
            // The list is empty when no row has that order. The recycled view then keeps whatever
            // drawable it showed before. A view rebound to another page meanwhile is left alone.
            if(bitmap.size() > 0 && Orderno.equals(holder.page)) {
                    holder.photo_view.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap.get(0)));
            }
       }
    }

    //---------------End---------------

public FlipAdapter(Activity activity,String Album_ID,int size,Bitmap openbitmap) {
        this.activity = activity;
        this.Album_ID = Album_ID;
        this.size = size;
        // Bitmap given by the caller and held for the adapter's lifetime.
        this.openbitmap = openbitmap;
        inflater = LayoutInflater.from(activity);

    }
    public void setCallback(Callback listener) {
        callback = listener;
    }
    /**
     * The count comes from size, so the list shows that many pages whatever items holds.
     */
    @Override public int getCount() {

        return size;
    }
    @Override public Object getItem(int i) {
        return null;
    }
    @Override public long getItemId(int i) {

        return i;
    }
    /**
     * page records the last page bound to the row. A task that finishes late can then tell whether
     * its row has moved on.
     */
    static class ViewHolder {
        PhotoView photo_view;
        String page;
    }

    private Callback callback;
    /**
     * Ids equal positions, so each id stays tied to the same page.
     */
    @Override public boolean hasStableIds() {
        return true;
    }
    @Override public View getView(int i, View old_view, ViewGroup viewgroup) {
        View row_view = old_view;
        ViewHolder view_holder;
        // A recycled view already carries its holder in its tag. Only a fresh view is inflated and
        // tagged.
        if (old_view == null) {
            view_holder = new ViewHolder();
            row_view = inflater.inflate(R.layout.page, viewgroup, false);
    // initialize the row view
            view_holder.photo_view = row_view.findViewById(R.id.photo_view);
            row_view.setTag(view_holder);
        } else {
            view_holder = (ViewHolder)old_view.getTag();
        }
        // pages are stored with a 1-based image order
        String page = ""+(i+1);
        view_holder.page = page;
        // A task is started on every bind, including a rebind of the same page. Earlier tasks for
        // a recycled row keep running, but their results fail the page check.
        new getImages(Album_ID,view_holder).execute(page);
        return row_view;
    }





    @Override
    public void onClick(View view) {

    }



    public void addItems(int amount) {

        // The task inserts from the current items.size(): the album's first 8 images, from offset 0.
        new InsertImages(items.size()).execute(Album_ID,"0","8");
    }

    /**
     * Acts only when AlbumParamAddStatus is 1, and needs a non-empty items list. Direction 1 drops
     * the first item and loads the new window at the end. With 10 items, 9 remain and insertion
     * starts at 9. Any other direction drops the last item and loads the window at index 0.
     */
    public void addImages(){

        if(ConstantValues.AlbumParamAddStatus == 1 && ConstantValues.AlbumParamDirection == 1) {
            items.remove(0);
            notifyDataSetChanged();
            new InsertImages(items.size()).execute(Album_ID,""+ConstantValues.AlbumParamOffset,""+ConstantValues.AlbumParamLimit);
        }
        else if(ConstantValues.AlbumParamAddStatus == 1) {
            items.remove(items.size() - 1);
            notifyDataSetChanged();
            new InsertImages(0).execute(Album_ID,""+ConstantValues.AlbumParamOffset,""+ConstantValues.AlbumParamLimit);
        }

 }

    /**
     * Loads the window given by the ConstantValues offset and limit, inserting from index.
     */
    public void addItemsBefore(int amount,int index) {

        new InsertImages(index).execute(Album_ID,""+ConstantValues.AlbumParamOffset,""+ConstantValues.AlbumParamLimit);

    }
}
