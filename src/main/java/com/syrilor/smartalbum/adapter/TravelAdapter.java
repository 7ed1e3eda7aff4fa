/*
 * Serves one album's pictures as PhotoView pages. The constructor reads every row of one fixed
 * album ID from DatabaseHelper and decodes every BLOB into a bitmap up front on the calling
 * thread. getView reuses row views and picks the picture by position modulo the list size.
 * removeData drops an entry but always leaves at least one.
 */
package com.syrilor.smartalbum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aphidmobile.utils.AphidLog;
import com.aphidmobile.utils.UI;
import com.syrilor.smartalbum.R;
import com.syrilor.smartalbum.databasehelper.DatabaseHelper;
import com.syrilor.smartalbum.model.ImageData;
import com.syrilor.smartalbum.model.ImageFlipData;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class TravelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ImageFlipData> travelData;
    Context  context;
    public TravelAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        travelData =  new ArrayList<>();
        this.context = context;
        DatabaseHelper db = new DatabaseHelper(context);
        // Rows come back ordered by ImageOrder. Rows with a null picture are skipped, so there can
        // be fewer pages than rows.
        List<ImageData> AllImageItem = db.getAllImageItem("CF3230A5B8154866BB712A8F472D117C");
        if (AllImageItem != null) {
            for (int i=0 ; i < AllImageItem.size();i++) {

                byte[] bb = AllImageItem.get(i).getPicture();
                if (bb != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);
                    travelData.add(new ImageFlipData(bitmap));

                }
            }

        }






    }



    @Override
    public int getCount() {
        return travelData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the picture data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView = view;
        if (itemView == null) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            itemView = inflater.inflate(R.layout.flip_album_item, null);
            AphidLog.d("created new view from adapter: %d", position);
        }

        // The modulo wraps any position back into the list. With 5 pictures, position 7 shows
        // index 2. getCount is 0 for an empty list, so no row is requested.
        ImageFlipData data = travelData.get(position % travelData.size());
        PhotoView picture = (PhotoView) UI.findViewById(itemView, R.id.photo_view);
        picture.setImageDrawable(new BitmapDrawable(context.getResources(), data.getBitmap()));
        return itemView;
    }

    /**
     * Does not notify observers itself, so the list keeps its old count until a change is
     * signalled.
     */
    public void removeData(int position) {
        // Keeping at least one entry stops the modulo in getView from dividing by zero.
        if (travelData.size() > 1) {
            travelData.remove(position);
        }
    }


}
