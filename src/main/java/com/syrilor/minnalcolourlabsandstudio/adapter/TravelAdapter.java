/*
 * Shows the pictures of one fixed album in a flip view. The constructor reads every picture of
 * that album from the database and decodes them all into bitmaps before it returns. getView then
 * puts the bitmap for a position into the page's PhotoView. removeData drops entries but always
 * keeps at least one.
 */
package com.syrilor.minnalcolourlabsandstudio.adapter;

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
import com.syrilor.minnalcolourlabsandstudio.R;
import com.syrilor.minnalcolourlabsandstudio.databasehelper.DatabaseHelper;
import com.syrilor.minnalcolourlabsandstudio.model.ImageData;
import com.syrilor.minnalcolourlabsandstudio.model.ImageFlipData;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class TravelAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<ImageFlipData> travelData =null;
    Context context;

	public TravelAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        travelData=new ArrayList<ImageFlipData>();
        this.context=context;
        // The query and all decoding run on the constructing thread, so a large album delays
        // construction.
        DatabaseHelper db = new DatabaseHelper(context);

        // The album id is a constant, so every instance shows the same album.
        List<ImageData> AllImageItem = db.getAllImageItem("CF3230A5B8154866BB712A8F472D117C");

        if (AllImageItem != null) {
            for (int i = 0; i < AllImageItem.size(); i++) {

                byte[] bb = AllImageItem.get(i).getPicture();


                if (bb != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bb, 0, bb.length);


                    // Entries with null picture bytes are skipped, so the list can be shorter than
                    // the query result.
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
	public Object getItem(int position) {
		// Returns the position itself, boxed, rather than the picture data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied from any container.
			convertView = inflater.inflate(R.layout.flip_album_item, null);

			AphidLog.d("created new view from adapter: %d", position);
		}

		// The modulo wraps the index; with 3 entries, position 4 reads index 1. An empty list
		// would divide by zero, but getCount is then 0.
		ImageFlipData data = travelData.get(position % travelData.size());
		PhotoView photo_view = (PhotoView) UI.findViewById(convertView,R.id.photo_view);
		photo_view
				.setImageDrawable(new BitmapDrawable(context.getResources(), data.getBitmap()));

		return convertView;
	}
    public void removeData(int position){
        // A single remaining entry is never removed. No change notice is sent here, and an
        // out-of-range position throws.
        if(travelData.size()>1) {
            travelData.remove(position);
        }
    }
}
