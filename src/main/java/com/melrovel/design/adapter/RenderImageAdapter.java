/*
 * Shows a list of bitmaps as thumbnails with 4dp rounded corners and marks one row as selected by
 * showing a background image behind it. Callers replace the list with setBitmaps or empty it with
 * clear, and both reset the selection to row 0. A tap only reports the row's position to the
 * registered listener. The highlight moves only when the caller then calls setSelectedPosition.
 */
package com.melrovel.design.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

public class RenderImageAdapter extends RecyclerView.Adapter<RenderImageAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list so getItemCount is 0 before setBitmaps runs; setBitmaps may replace
     * it with null, which getItemCount also treats as 0.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    private RenderImageItemClickListener listener;

    /**
     * Index of the highlighted row. It isn't checked against the list size, so a value past the
     * end highlights no row.
     */
    private int selectedPosition = 0;


    public RenderImageAdapter(Context context) {
        this.context = context;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        // Keeps the caller's list rather than a copy, so clear() later empties that same list.
        this.bitmaps = bitmaps;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return bitmaps == null ? 0 : bitmaps.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_design_render_image, parent, false));
    }

    public void clear(){
        this.bitmaps.clear();
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(RenderImageItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Redraws every row so that both the old and the new selected row update their background.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Bitmap bitmap = bitmaps.get(position);

        if (bitmap == null) {
            return;
        }

        GlideUtil.loadRoundedBitmap(context, bitmap, holder.image, BYSystemHelper.dp2px(MelrovelApplication.getAppContext(), 4.0F), 0);

        if (position == selectedPosition) {
            holder.background.setVisibility(View.VISIBLE);
        } else {
            holder.background.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView background;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_render);
            background = itemView.findViewById(R.id.iv_render_bg);
        }
    }

    public interface RenderImageItemClickListener {
        void onItemClick(int position);
    }

}
