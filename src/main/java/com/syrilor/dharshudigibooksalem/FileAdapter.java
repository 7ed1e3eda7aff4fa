/*
 * Backs a RecyclerView list of file downloads that is driven by Fetch events. The hosting code
 * adds a row per download with addDownload, then forwards each Fetch callback to update with the
 * event name, the time estimate and the speed. update swaps in the row's new Download snapshot and
 * asks for a rebind. On completion, update also decodes the saved file and hands its bytes to
 * storeImage, which subclasses override to write to their own database. Rows are matched by Fetch
 * download id and kept in insertion order. onBindViewHolder turns each status into labels and
 * buttons whose clicks report that id to the ActionListener.
 */
package com.syrilor.dharshudigibooksalem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrilor.dharshudigibooksalem.databasehelper.DatabaseHelper;
import com.syrilor.dharshudigibooksalem.model.ImageData;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per album file being downloaded: its status, progress, time left and speed, and the
 * controls that its status allows. A completed file is stored as an ImageData before the activity
 * counts it as finished.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

    /**
     * A row's index in this list is its adapter position, so every add or removal must be followed
     * by the matching notify call.
     */
    private final List<DownloadData> downloads = new ArrayList<>();
    private final ActionListener actionListener;
    protected final Context context;

    public FileAdapter(ActionListener actionListener, Context context) {
        this.actionListener = actionListener;
        this.context = context;
    }

    /**
     * Appends at the end and announces only the new position, so rows already shown are not
     * rebound. Only the download, name and album fields are kept in the row.
     */
    public void addDownload(Download download, String album_access_code, String file_mobile_path, String file_path, String file_thump_path, String id, String name, String order_no, String boy_name, String girl_name, String marriage_date, String album_view_access, String memberid) {
        DownloadData data = new DownloadData(download, name, album_access_code, id, order_no, boy_name, girl_name, marriage_date, album_view_access, memberid);
        downloads.add(data);
        notifyItemInserted(downloads.size() - 1);
    }

    /**
     * Refreshes the row of this download. A removed download loses its row unless it had completed.
     */
    public void update(Download download, long eta, long downloadedBytesPerSecond, String event) {
        // Linear search by Fetch download id. An id that isn't in the list is ignored, and only
        // the first match is touched because every branch returns.
        for (int position = 0; position < downloads.size(); position++) {
            DownloadData data = downloads.get(position);
            if (data.download.getId() == download.getId()) {
                // The status checked is the row's stored snapshot, not the incoming one. A row
                // already marked COMPLETED by an earlier update stays visible with its Done label.
                if (event.equals("onRemoved")) {
                    if (data.download.getStatus() != Status.COMPLETED) {
                        // Removing inside the loop is harmless because the method returns right
                        // after.
                        downloads.remove(position);
                        notifyItemRemoved(position);
                    }
                    return;
                }
                if (event.equals("onCompleted")) {
                    // Decodes the downloaded file from disk. If it isn't a decodable image,
                    // decodeFile returns null and nothing is stored, but the row below is still
                    // refreshed as completed.
                    Bitmap bitmap = BitmapFactory.decodeFile(download.getFile());
                    if (bitmap != null) {
                        // Runs on the calling thread, so the decode and the database insert both
                        // finish before the row is refreshed.
                        storeImage(data, ConstantValues.getBytes(bitmap));
                    }
                }
                // Replaces the snapshot, since the earlier object still holds the old status and
                // progress that onBindViewHolder would otherwise show.
                data.download = download;
                data.eta = eta;
                data.downloadedBytesPerSecond = downloadedBytesPerSecond;
                notifyItemChanged(position);
                return;
            }
        }
    }

    /**
     * Stores one finished image in this app's database.
     */
    protected void storeImage(DownloadData data, byte[] picture) {
        // Copies the row's album fields into the record; the picture is the bitmap bytes produced
        // by ConstantValues.getBytes.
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
        // A new DatabaseHelper is built on every call, using the context given to the adapter.
        new DatabaseHelper(context).addImageItem(imageData);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DownloadData data = downloads.get(position);
        // Captured as final so each click listener reports the download this row held when it was
        // bound.
        final int id = data.download.getId();
        final Status status = data.download.getStatus();
        // Negative progress is shown as zero, e.g. -1 becomes 0 on the bar and "0%" in the label.
        int progress = Math.max(0, data.download.getProgress());

        holder.titleTextView.setText(data.name);
        holder.statusTextView.setText(status.name());
        holder.progressBar.setProgress(progress);
        holder.progressTextView.setText(progress + "%");
        // eta stays -1 until the first update supplies one; Utils formats both values for display.
        holder.timeRemainingTextView.setText(Utils.getETAString(context, data.eta));
        holder.downloadedBytesPerSecondTextView.setText(Utils.getDownloadSpeedString(context, data.downloadedBytesPerSecond));

        // A completed row has both buttons disabled, which is why the COMPLETED case sets no
        // listener.
        holder.actionButton.setEnabled(status != Status.COMPLETED);
        holder.removeButton.setEnabled(status != Status.COMPLETED);
        // Each case sets a fresh listener because holders are recycled; without it, a reused
        // holder would keep the listener and id of the row it showed before.
        switch (status) {
            case PAUSED:
                holder.actionButton.setText("Resume");
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onResumeDownload(id);
                    }
                });
                break;
            case FAILED:
                holder.actionButton.setText("Retry");
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onRetryDownload(id);
                    }
                });
                break;
            case COMPLETED:
                holder.actionButton.setText("Done");
                break;
            // Every status not listed above, such as QUEUED or DOWNLOADING, is offered Pause.
            default:
                holder.actionButton.setText("Pause");
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onPauseDownload(id);
                    }
                });
                break;
        }
        // Only reports the id; the row leaves the list when an onRemoved event comes back through
        // update.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onRemoveDownload(id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    /**
     * Looks up the row's views once per holder, so binding doesn't repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTextView;
        final TextView statusTextView;
        final ProgressBar progressBar;
        final TextView progressTextView;
        final TextView timeRemainingTextView;
        final TextView downloadedBytesPerSecondTextView;
        final Button actionButton;
        final Button removeButton;

        ViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            statusTextView = itemView.findViewById(R.id.status_TextView);
            progressBar = itemView.findViewById(R.id.progressBar);
            progressTextView = itemView.findViewById(R.id.progress_TextView);
            timeRemainingTextView = itemView.findViewById(R.id.remaining_TextView);
            downloadedBytesPerSecondTextView = itemView.findViewById(R.id.downloadSpeedTextView);
            actionButton = itemView.findViewById(R.id.actionButton);
            removeButton = itemView.findViewById(R.id.removeButton);
        }
    }

    /**
     * One row: its download and the album details that its image is stored with.
     */
    protected static class DownloadData {
        /**
         * Not final because update swaps in each newer Download for this id.
         */
        Download download;
        /**
         * -1 until the first update provides a real estimate.
         */
        long eta = -1;
        long downloadedBytesPerSecond;
        public final String name, album_access_code, id, order_no, boy_name, girl_name, marriage_date, album_view_access, memberid;

        DownloadData(Download download, String name, String album_access_code, String id, String order_no, String boy_name, String girl_name, String marriage_date, String album_view_access, String memberid) {
            this.download = download;
            this.name = name;
            this.album_access_code = album_access_code;
            this.id = id;
            this.order_no = order_no;
            this.boy_name = boy_name;
            this.girl_name = girl_name;
            this.marriage_date = marriage_date;
            this.album_view_access = album_view_access;
            this.memberid = memberid;
        }
    }
}
