/*
 * Shows each AlbumItem of the given list as an album_item row, with its cover decoded from the
 * stored bytes, the two names joined by " & " and the marriage date. Each bind sets fresh
 * listeners on the row. A tap starts CurlActivity with the album's ID as the "albumID" extra. The
 * delete button opens a warning dialog, and only its confirm button hands the ID to the fragment's
 * deleteAlbumMethod. The adapter never edits the list itself.
 */
package com.syrilor.smartalbum.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.syrilor.dharshudigibooksalem.adapter.AlbumItem;
import com.syrilor.smartalbum.R;
import com.syrilor.smartalbum.pageflip.CurlActivity;

import java.util.List;

import Fragments.Fragment_Home;

/**
 * One row per stored album: its cover, the couple's names and the date. A tap opens the album as a
 * book; the delete control asks first.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    /**
     * Held as given, not copied. getItemCount and onBindViewHolder read it on every call, so
     * whoever changes it must also notify the adapter.
     */
    private final List<AlbumItem> albumList;
    private final Context context;
    /**
     * Receives confirmed deletions. Removing the album and refreshing the rows is left to this
     * fragment.
     */
    private final Fragment_Home fragment;

    public AlbumAdapter(List<AlbumItem> albumList, Context context, Fragment_Home fragment) {
        this.albumList = albumList;
        this.context = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while the RecyclerView itself attaches it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the anonymous listeners below can capture it. Because both listeners are
        // replaced on every bind, a recycled holder never acts on the album it showed before.
        final AlbumItem albumItem = albumList.get(position);
        byte[] cover = albumItem.getAlbumImg();
        // A null cover sets a null bitmap, so a recycled row does not keep the previous album's
        // cover. Bytes that BitmapFactory cannot decode also yield null and an empty image.
        holder.albumImage.setImageBitmap(cover == null ? null : BitmapFactory.decodeByteArray(cover, 0, cover.length));
        holder.albumNames.setText(albumItem.getBoy_name() + " & " + albumItem.getGirl_name());
        holder.albumDate.setText(albumItem.getMarriage_date());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CurlActivity learns which album to open only from the "albumID" extra.
                context.startActivity(new Intent(context, CurlActivity.class).putExtra("albumID", albumItem.getAlbumID()));
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("The album will be deleted")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Cancel only closes the dialog; nothing is deleted.
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The dialog is closed before the deletion is handed to the
                                // fragment.
                                sDialog.dismiss();
                                fragment.deleteAlbumMethod(albumItem.getAlbumID());
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Looks the four views up once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView albumImage;
        final TextView albumNames;
        final TextView albumDate;
        final Button deleteButton;

        ViewHolder(View itemView) {
            super(itemView);
            albumImage = itemView.findViewById(R.id.albumImage);
            albumNames = itemView.findViewById(R.id.albumNames);
            albumDate = itemView.findViewById(R.id.albumDate);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }
    }
}
