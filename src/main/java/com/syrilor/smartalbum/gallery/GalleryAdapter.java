package com.syrilor.smartalbum.gallery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.syrilor.smartalbum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the gallery, each loading its item's image. A tap is reported to the context when
 * it implements GalleryAdapterCallBacks.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    public interface GalleryAdapterCallBacks {
        void onItemSelected(int position);
    }

    private final Context context;
    private final List<GalleryItem> galleryItems = new ArrayList<>();

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    public void addGalleryItems(List<GalleryItem> items) {
        galleryItems.addAll(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Picasso.with(context).load(galleryItems.get(position).imageUri).into(holder.imageView);
        holder.itemView.setOnClickListener(v -> {
            if (context instanceof GalleryAdapterCallBacks) {
                ((GalleryAdapterCallBacks) context).onItemSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleryItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
