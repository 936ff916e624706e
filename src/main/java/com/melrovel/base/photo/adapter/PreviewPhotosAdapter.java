/*
 * Loads one zoomable photo per path for a pager and reports every tap to a single OnClickListener.
 * It keeps the list object it is given, not a copy, so the owner can remove entries and call
 * notifyDataSetChanged to drop pages.
 */
package com.melrovel.base.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.R;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.view.photoview.PhotoView;

import java.util.ArrayList;

public class PreviewPhotosAdapter extends RecyclerView.Adapter<PreviewPhotosAdapter.PreviewPhotosViewHolder> {

    private ArrayList<String> photos;

    private LayoutInflater inflater;

    private OnClickListener listener;

    private Context context;

    public PreviewPhotosAdapter(Context context, ArrayList<String> list, OnClickListener listener) {
        this.photos = list;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull PreviewPhotosViewHolder holder, int position) {
        GlideUtil.loadImage(context, photos.get(position), holder.photoView);
        // View taps, photo taps and plain item clicks all lead to onPreviewTap, so a tap anywhere
        // on the page reaches the listener; with a null listener they are ignored.
        holder.photoView.setOnViewTapListener((view, x, y) -> {
            if (listener != null) {
                listener.onPreviewTap();
            }
        });
        holder.photoView.setOnPhotoTapListener((view, x, y) -> {
            if (listener != null) {
                listener.onPreviewTap();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPreviewTap();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on every call, so the count follows removals made by the owner.
        return photos.size();
    }

    @NonNull
    @Override
    public PreviewPhotosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviewPhotosViewHolder(inflater.inflate(R.layout.item_preview_photo_easy_photos,
                parent, false));

    }

    public class PreviewPhotosViewHolder extends RecyclerView.ViewHolder {

        PhotoView photoView;

        PreviewPhotosViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.zoomImageView);
        }
    }

    /**
     * PreviewActivity implements this to close the preview and return its result.
     */
    public interface OnClickListener {
        void onPreviewTap();
    }
}
