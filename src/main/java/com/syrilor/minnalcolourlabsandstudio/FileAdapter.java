/*
 * Reuses the shared download-row adapter and changes only where finished images go: this app's
 * ImageData and DatabaseHelper.
 */
package com.syrilor.minnalcolourlabsandstudio;

import android.content.Context;

import com.syrilor.dharshudigibooksalem.ActionListener;
import com.syrilor.minnalcolourlabsandstudio.databasehelper.DatabaseHelper;
import com.syrilor.minnalcolourlabsandstudio.model.ImageData;

/**
 * The rows of this app's DownloadListActivity, as in com.syrilor.dharshudigibooksalem, storing each
 * finished image in this app's database.
 */
public class FileAdapter extends com.syrilor.dharshudigibooksalem.FileAdapter {

    public FileAdapter(ActionListener actionListener, Context context) {
        super(actionListener, context);
    }

    @Override
    protected void storeImage(DownloadData data, byte[] picture) {
        ImageData imageData = new ImageData();
        imageData.setAlbumID(data.album_access_code);
        imageData.setImageID(data.id);
        imageData.setImageOrder(data.order_no);
        imageData.setBoy_name(data.boy_name);
        imageData.setGirl_name(data.girl_name);
        imageData.setMarriage_date(data.marriage_date);
        imageData.setAlbum_view_access(data.album_view_access);
        imageData.setMemberid(data.memberid);
        imageData.setPicture(picture);
        // A fresh helper is made for every stored image, using the context handed to the base
        // adapter.
        new DatabaseHelper(context).addImageItem(imageData);
    }
}
