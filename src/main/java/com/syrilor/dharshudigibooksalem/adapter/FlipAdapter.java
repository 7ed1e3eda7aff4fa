/*
 * Feeds album pages from the local database to a list-style view, one page per position, with the
 * page count fixed at construction. Each getView call starts a background task that reads the
 * images for that page and shows the first one on the page's zoomable view once it is decoded. A
 * second task fills a separate list of decoded images in batches, at offsets and limits taken from
 * shared static values in ConstantValues, while a progress dialog is up. It notifies the adapter
 * as each image lands, though getView does not read that list.
 */
package com.syrilor.dharshudigibooksalem.adapter;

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
import com.syrilor.dharshudigibooksalem.R;
import com.syrilor.dharshudigibooksalem.databasehelper.DatabaseHelper;
import com.syrilor.dharshudigibooksalem.model.ImageData;
import com.syrilor.dharshudigibooksalem.model.ImageFlipData;
import com.syrilor.dharshudigibooksalem.myutil.MyAlerts;
import com.github.chrisbanes.photoview.PhotoView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class FlipAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * Filled by InsertImages on the UI thread. addImages trims one end of this list before loading
     * each new batch.
     */
    private List<ImageFlipData> items=new ArrayList<>();
    private List<ImageFlipData> current_items=new ArrayList<>();
    Activity activity;
    String Album_ID;
    Bitmap openbitmap;
/**
 * size sets how many pages getCount reports, independent of how many entries items holds.
 */
public FlipAdapter(final Activity activity, final String albumid, int size,Bitmap bitmap){


    this.activity=activity;
    this.Album_ID=albumid;
    this.size=size;
    this.openbitmap=bitmap;
    inflater = LayoutInflater.from(activity);
}

    public interface Callback {
        void onPageRequested(int page);
    }

    private Callback callback;
    public void setCallback(Callback callback) {

        this.callback = callback;
    }


    int size=0;
    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids equal positions, so each position keeps the same id for as long as size is
        // unchanged.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row inflates the page layout and caches its PhotoView in a holder stored as the
        // view's tag, so recycled rows can skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.page, parent, false);
            holder.photo_view = convertView.findViewById(R.id.photo_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Pages are numbered from 1 in the database
            holder.page = ""+(position+1);
            // A new task starts on every bind, including rebinds of a recycled view. Its result is
            // checked against the page string set just above.
            new getImages(Album_ID, holder).execute(holder.page);


        return convertView;
    }

    /**
     * Loads the images stored for one album page off the UI thread, then shows the first decoded
     * one in the holder's PhotoView.
     */
    public class getImages extends AsyncTask<String, Void, ArrayList<Bitmap>> {
        String album;
        String Orderno;
        ViewHolder holder;

        public getImages(String album,ViewHolder holder) {

            this.album = album;
            this.holder=holder;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<Bitmap> doInBackground(String... params) {
            // Kept so that onPostExecute can compare the requested page with the page the holder
            // shows by that time.
            Orderno=params[0];

            DatabaseHelper db = new DatabaseHelper(activity);
            List<ImageData> AllAlbumItem = db.getTwoImageItem(album,params[0]);
            ArrayList<Bitmap> AlbumData = new ArrayList<Bitmap>();

            if(AllAlbumItem!=null ){

                for(int i=0;i<AllAlbumItem.size();i++) {
                    byte[] bb = AllAlbumItem.get(i).getPicture();

                    // Null pictures are skipped, so the list can be shorter than the rows read, or
                    // empty.
                    if(bb!=null){
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                        AlbumData.add(bitmap);
                    }
                }

            }
            return AlbumData;
        }

        @Override
        protected void onPostExecute(final ArrayList<Bitmap> bitmap) {
            super.onPostExecute(bitmap);

            // An empty result leaves the view's current image in place. Only the first bitmap is
            // shown, and only while the view still shows this page.
            if(bitmap.size()>0 && Orderno.equals(holder.page)){
                holder.photo_view.setImageDrawable(new BitmapDrawable(activity.getResources(),bitmap.get(0)));
            }
        }



    }


    @Override
    public void onClick(View v) {

    }

    static class ViewHolder {
        PhotoView photo_view;
        String page;
    }


    /**
     * Loads the first batch, at offset 0 with a limit of 8, and appends it after the current
     * items. amount is not used.
     */
    public void addItems(int amount) {
         new InsertImages(items.size()).execute(Album_ID,"0","8");

    }

    /**
     * Runs only when the shared add status is 1. With direction 1 it drops the first item and
     * appends the next batch at the end. Otherwise it drops the last item and inserts the batch
     * starting at index 0. Offset and limit are read from ConstantValues, so they must be set
     * before this call.
     */
    public void addImages() {
        if(ConstantValues.AlbumParamAddStatus==1 && ConstantValues.AlbumParamDirection==1) {
            items.remove(0);
            this.notifyDataSetChanged();
            new InsertImages(items.size()).execute(this.Album_ID, ConstantValues.AlbumParamOffset + "", ConstantValues.AlbumParamLimit + "");
        }else if(ConstantValues.AlbumParamAddStatus==1) {
            items.remove(items.size()-1);
            this.notifyDataSetChanged();
            new InsertImages(0).execute(this.Album_ID, ConstantValues.AlbumParamOffset + "", ConstantValues.AlbumParamLimit + "");
        }

    }

    public void addItemsBefore(int amount, int beforeIdx) {
        // Inserts the batch starting at beforeIdx, which shifts the later items back. amount is
        // not used.
        new InsertImages(beforeIdx).execute(this.Album_ID,ConstantValues.AlbumParamOffset+"",ConstantValues.AlbumParamLimit+"");
    }



    /**
     * Decodes the images of the album ID in params[0] from offset params[1], at most params[2] of
     * them, and inserts each one into items from insertFrom on, while a progress dialog stays up.
     */
    public class InsertImages extends AsyncTask<String, Void, Void > {
        /**
         * The dialog is built when the task is created, shown in onPreExecute and dismissed in
         * onPostExecute.
         */
        KProgressHUD  kProgressHUD = null;

        int insertFrom;
        public InsertImages(int pos) {
            kProgressHUD = MyAlerts.progreeDialog(activity, "Please wait","Loading Album." , false);
            this.insertFrom=pos;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            kProgressHUD.show();
        }

        @Override
        protected Void doInBackground(String... params) {


            DatabaseHelper db = new DatabaseHelper(activity);
            List<ImageData> AllImageItem=  db.getAllImageItemUsingLimit(params[0], params[1], params[2]);
            if(AllImageItem!=null ){
                for(int i=0;i<AllImageItem.size();i++) {
                    // A one-based counter, used only in the log line.
                    final int imageindex=i+1;
                    byte[] bb = AllImageItem.get(i).getPicture();
                    if(bb!=null){
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);

                        // items and notifyDataSetChanged belong to the UI thread, so each decoded
                        // image is inserted and refreshed there.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // insertFrom advances after each insert, so a batch keeps its
                                // order. Starting at 3, the images land at 3, 4 and 5.
                                items.add(insertFrom++, new ImageFlipData(bitmap));
                                notifyDataSetChanged();
                                Log.d("Image Loaded", "Image..." + imageindex);
                            }});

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


}
