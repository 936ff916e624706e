/*
 * Displays design image thumbnails with one selected at a time, and reports each change of
 * selection to a registered listener. Items are appended through addItems. selectedPosition is the
 * one piece of shared state: every bind reads it, and clicks or resetSelection change it, each
 * change followed by a full refresh so every row redraws its highlight. The first item is handled
 * specially. While it is not selected, its holder shows a pulsing spot driven by a looping
 * animator. bind stops that animator once the item is selected or the holder is reused for another
 * position.
 */
package com.melrovel.fu.business.appsup.dialog;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.appsup.model.SecondCustomInfo;
import com.melrovel.fu.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * title：缩略图适配器
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    /**
     * Grows only by appending, since nothing here removes or replaces entries, so a position keeps
     * pointing at the same item once added.
     */
    private List<SecondCustomInfo.DesignImageInfo> items = new ArrayList<>();
    /**
     * Starts on the first item even before any items exist, and addItems leaves it unchanged.
     */
    private int selectedPosition = 0;

    public interface IOnThumbnailSelectListener {
        void onThumbnailSelected(int index, SecondCustomInfo.DesignImageInfo imageInfo);
    }
    private IOnThumbnailSelectListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null or empty input is ignored without a refresh; otherwise the new items go after the
     * existing ones and the whole list is rebound.
     */
    public void addItems(List<SecondCustomInfo.DesignImageInfo> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View thumbnailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_second_custom_thumbnail, null);
        return new ThumbnailViewHolder(thumbnailView);
    }

    public void setOnThumbnailSelectListener(IOnThumbnailSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the selection back to the first item and reports it to the listener like a click
     * would; does nothing if the first item is already selected. The listener and items.get(0) are
     * used directly, so a listener must be set and at least one item present before this runs.
     */
    public void resetSelection() {
        if (selectedPosition != 0) {
            selectedPosition = 0;
            listener.onThumbnailSelected(0, items.get(0));
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder thumbnailViewHolder, int position) {
        thumbnailViewHolder.bind(position, items.get(position));
        thumbnailViewHolder.setThumbnailClickListener(v -> {
            // The position captured at bind time stays valid because every selection change calls
            // notifyDataSetChanged, which rebinds each visible row with a fresh click listener.
            // Clicking the already selected item returns here, so the listener is not told twice.
            if (selectedPosition == position) {
                return;
            }
            selectedPosition = position;
            // A full refresh rather than a single item update, so the previously selected row also
            // loses its highlight.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onThumbnailSelected(position, items.get(position));
            }
        });
    }

    protected class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView thumbnailView;
        private final CheckedTextView angleView;
        private final ImageView selectIcon;
        private final ImageView spotView;
        /**
         * One looping animator per holder; it survives recycling, so bind must start or cancel it
         * to match the row it currently shows.
         */
        private final ValueAnimator spotAnimator;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.iv_second_custom_thumbnail);
            angleView = itemView.findViewById(R.id.tv_second_custom_thumbnail_angle);
            selectIcon = itemView.findViewById(R.id.iv_second_custom_select);
            spotView = itemView.findViewById(R.id.iv_custom_thumbnail_spot);
            spotAnimator = new ValueAnimator();
            spotAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spotAnimator.setRepeatMode(ValueAnimator.RESTART);
            // Runs from 0 to 1.5 over 1.5 s and restarts forever, so each pulse is 1 s of growth
            // followed by 0.5 s of fading.
            spotAnimator.setDuration(1500L);
            spotAnimator.setFloatValues(0.0f, 1.5f);
            spotAnimator.addUpdateListener(animation -> {
                // Up to 1.0 the value drives alpha and scale directly, growing the spot. Beyond
                // it, 3 - 2v brings them back down: v = 1.25 gives 0.5 and v = 1.5 gives 0, so
                // each cycle ends invisible before restarting at 0.
                if ((Float) animation.getAnimatedValue() <= 1.0f) {
                    spotView.setAlpha((Float) animation.getAnimatedValue());
                    spotView.setScaleX((Float) animation.getAnimatedValue());
                    spotView.setScaleY((Float) animation.getAnimatedValue());
                } else {
                    spotView.setAlpha(3 - (Float) animation.getAnimatedValue() * 2);
                    spotView.setScaleX(3 - (Float) animation.getAnimatedValue() * 2);
                    spotView.setScaleY(3 - (Float) animation.getAnimatedValue() * 2);
                }
            });
        }

        public void bind(int position, SecondCustomInfo.DesignImageInfo model) {
            GlideUtil.loadImage(itemView.getContext(), model.thumbnailUrl, thumbnailView);
            angleView.setText(model.title);
            // Holders are recycled, so one that last showed the first item may now show another;
            // its spot is hidden and its animation stopped here.
            if (position != 0) {
                spotView.setVisibility(View.GONE);
                if (spotAnimator != null && spotAnimator.isRunning()) {
                    spotAnimator.cancel();
                }
            }
            if (position == selectedPosition) {
                thumbnailView.setBackgroundResource(R.drawable.bg_stroke_784cfa_solid_ffffff_corner_2);
                selectIcon.setVisibility(View.VISIBLE);
                angleView.setEnabled(true);
                // The selected first item no longer needs the pulsing hint.
                if (position == 0) {
                    spotView.setVisibility(View.GONE);
                    if (spotAnimator != null && spotAnimator.isRunning()) {
                        spotAnimator.cancel();
                    }
                }
            } else {
                thumbnailView.setBackgroundResource(R.drawable.bg_ffffff_corner_2);
                selectIcon.setVisibility(View.GONE);
                angleView.setEnabled(false);
                // Only the unselected first item pulses; the isRunning check keeps a rebind from
                // restarting a pulse already in progress.
                if (position == 0) {
                    spotView.setVisibility(View.VISIBLE);
                    if (spotAnimator != null && !spotAnimator.isRunning()) {
                        spotAnimator.start();
                    }
                }
            }
        }

        public void setThumbnailClickListener(View.OnClickListener listener) {
            thumbnailView.setOnClickListener(listener);
        }
    }
}
