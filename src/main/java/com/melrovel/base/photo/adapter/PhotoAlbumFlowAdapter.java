/*
 * Shows a list of albums, each with its name, its photo count and its first photo as a round
 * cover, and passes a tap to a listener. The caller assigns the public albums and listener fields
 * directly; while albums is null the list has no rows.
 */
package com.melrovel.base.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.R;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.photo.bean.AlbumItemModel;
import com.melrovel.utils.ReClickHelper;

import java.util.List;

public class PhotoAlbumFlowAdapter extends RecyclerView.Adapter<PhotoAlbumFlowAdapter.AlbumItemHolder> {

    private Context context;

    public OnItemCheckedListener listener;
    public List<AlbumItemModel> albums;

    public PhotoAlbumFlowAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public AlbumItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumItemHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_choose_album, null));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumItemHolder holder, int position) {
        holder.nameText.setText(albums.get(position).name);
        holder.countText.setText("" + albums.get(position).photos.size());
        // The first photo is used as the cover, so every album bound here needs at least one
        // photo.
        GlideUtil.loadCircleImage(context, albums.get(position).photos.get(0), holder.coverImage, R.drawable.bg_nopic);

        holder.itemView.setOnClickListener((view) -> {
            // A tap counts only when ReClickHelper.canClick() allows it and the listener's
            // canSelect() returns true; then the bound position is reported.
            if (!ReClickHelper.canClick()) return;

            if (listener != null) {
                if (listener.canSelect()) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    public static class AlbumItemHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView coverImage;
        public TextView countText;

        public AlbumItemHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvAlbumName);
            countText = itemView.findViewById(R.id.tvAlbumNum);
            coverImage = itemView.findViewById(R.id.imgAlbum);
        }
    }

    /**
     * canSelect is asked before every onItemSelected call made by this adapter.
     */
    public interface OnItemCheckedListener {
        void onItemSelected(int position);

        boolean canSelect();

        void onRefresh();
    }
}
