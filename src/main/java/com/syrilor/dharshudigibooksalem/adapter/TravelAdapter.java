/*
 * Shows every stored image of one fixed album as flip pages. It decodes all of them into memory
 * when the adapter is built and then serves them by position.
 */
package com.syrilor.dharshudigibooksalem.adapter;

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
import com.syrilor.dharshudigibooksalem.R;
import com.syrilor.dharshudigibooksalem.databasehelper.DatabaseHelper;
import com.syrilor.dharshudigibooksalem.model.ImageData;
import com.syrilor.dharshudigibooksalem.model.ImageFlipData;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class TravelAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ImageFlipData> travelData;Context context;
	/**
	 * All images are read and decoded synchronously, on whichever thread creates the adapter. Rows
	 * with null pictures are skipped, so the count can be lower than the number of rows read.
	 */
	public TravelAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		travelData = new ArrayList<ImageFlipData>();
		this.context=context;

		DatabaseHelper db = new DatabaseHelper(context);
		List<ImageData> AllImageItem=  db.getAllImageItem("CF3230A5B8154866BB712A8F472D117C");
		if(AllImageItem!=null ){
			for(int i=0;i<AllImageItem.size();i++) {
				byte[] bb = AllImageItem.get(i).getPicture();
				if(bb!=null){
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
	public Object getItem(int position) {
		// Returns the position itself, not the image data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout=   convertView;
		// Only a missing view is inflated. A recycled view is reused as it is and just receives a
		// new image.
		if(convertView ==null) {
			layout = inflater.inflate(R.layout.flip_album_item, null);
			AphidLog.d("created new view from adapter: %d", position);
		}


		// The modulo wraps positions past the end: with 5 images, position 7 shows image 2.
		ImageFlipData data = travelData.get(position % travelData.size());
		PhotoView photo_view= (PhotoView) UI.findViewById(layout, R.id.photo_view);

		photo_view.setImageDrawable(new BitmapDrawable(context.getResources(),data.getBitmap()));

		return layout;
	}

	public void removeData(int pos ) {
		// Removes an image only while more than one remains, so the list never drops below one
		// entry.
		if(travelData.size()>1) {
			travelData.remove(pos);
		}
	}
}
