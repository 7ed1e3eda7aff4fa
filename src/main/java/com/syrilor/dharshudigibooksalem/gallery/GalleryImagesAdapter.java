/*
 * Shows a grid of images from a list of URI strings, loading each one with Picasso when its cell
 * is bound. Subclasses fill the list through addImageUri, and the grid shows the images in that
 * order.
 */
package com.syrilor.dharshudigibooksalem.gallery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.syrilor.dharshudigibooksalem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of a gallery, each loading its image. A tap is reported to the callbacks handed in,
 * else to the context when it implements GalleryAdapterCallBacks. Each app's GalleryAdapter hands
 * in its own items' images.
 */
public class GalleryImagesAdapter extends RecyclerView.Adapter<GalleryImagesAdapter.ViewHolder> {

    public interface GalleryAdapterCallBacks {
        void onItemSelected(int position);
    }

    private final Context context;
    private final GalleryAdapterCallBacks callBacks;
    private final List<String> imageUris = new ArrayList<>();

    public GalleryImagesAdapter(Context context) {
        // If the context does not implement the interface, callBacks is null and taps are ignored.
        this(context, context instanceof GalleryAdapterCallBacks ? (GalleryAdapterCallBacks) context : null);
    }

    public GalleryImagesAdapter(Context context, GalleryAdapterCallBacks callBacks) {
        this.context = context;
        this.callBacks = callBacks;
    }

    /**
     * Adds to the end, so the URI's index becomes its grid position and the number later passed to
     * onItemSelected.
     */
    protected void addImageUri(String imageUri) {
        imageUris.add(imageUri);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Picasso loads asynchronously, and a new load into a recycled ImageView replaces the one
        // still pending for that view.
        Picasso.with(context).load(imageUris.get(position)).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBacks != null) {
                    // Read at click time rather than at bind time, so the index stays right if
                    // items have shifted. It can be NO_POSITION (-1) while the row is being
                    // removed.
                    callBacks.onItemSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUris.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
