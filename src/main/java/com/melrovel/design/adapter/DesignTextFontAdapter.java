package com.melrovel.design.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.TextFontBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fonts of the text panel in a horizontal row: the preview of each font, a border on the selected
 * one and its download state (fontStatus "0" not downloaded, "2" downloading with its percent,
 * "1" downloaded). Items are 80dp wide with a 10dp gap before each.
 */
public class DesignTextFontAdapter extends RecyclerView.Adapter<DesignTextFontAdapter.FontHolder> {

    public interface TextFontClickListener {
        void onFontClicked(int index);
    }

    private final Context context;
    private final int itemWidth;
    private final int gap;
    private List<TextFontBean> fontList = new ArrayList<>();
    private String selectFontId;
    private TextFontClickListener textFontClickListener;

    public DesignTextFontAdapter(Context context) {
        this.context = context;
        this.itemWidth = BYSystemHelper.dp2px(context, 80);
        this.gap = BYSystemHelper.dp2px(context, 10);
    }

    public void setTextFontClickListener(TextFontClickListener listener) {
        this.textFontClickListener = listener;
    }

    public void setFontList(List<TextFontBean> list) {
        this.fontList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setSelectFontId(String id) {
        this.selectFontId = id;
        notifyDataSetChanged();
    }

    /**
     * The row scrolls only when all items and gaps are wider than the screen.
     */
    public boolean isScrollNeeded() {
        return getItemCount() * (itemWidth + gap) + gap > screenWidth();
    }

    /**
     * Scroll position, from the start of the row, that puts the item in the middle of the screen,
     * kept within the scrollable range.
     */
    public int getItemScrollX(int index) {
        int contentWidth = getItemCount() * (itemWidth + gap) + gap;
        int offset = gap + index * (itemWidth + gap) + itemWidth / 2 - screenWidth() / 2;
        return Math.max(0, Math.min(offset, Math.max(0, contentWidth - screenWidth())));
    }

    private int screenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @NonNull
    @Override
    public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_design_text_font, parent, false);
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // "progress_status" refreshes only the download state.
            bindStatus(holder, fontList.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FontHolder holder, int position) {
        TextFontBean font = fontList.get(position);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.width = itemWidth;
        params.leftMargin = gap;
        params.rightMargin = position == fontList.size() - 1 ? gap : 0;
        holder.itemView.setLayoutParams(params);
        GlideUtil.loadImage(context, font.fontPreviewImageUrl, holder.previewView);
        boolean selected = !TextUtils.isEmpty(selectFontId) && selectFontId.equals(font.fontId);
        if (selected) {
            holder.itemView.setBackgroundResource(R.drawable.shape_solid_ffffff_border_784cfa_radius_5);
        } else {
            holder.itemView.setBackground(null);
        }
        bindStatus(holder, font);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && ReClickHelper.canClick() && textFontClickListener != null) {
                textFontClickListener.onFontClicked(index);
            }
        });
    }

    private void bindStatus(FontHolder holder, TextFontBean font) {
        if ("2".equals(font.fontStatus)) {
            holder.progressView.setVisibility(View.VISIBLE);
            holder.progressView.setText(font.downloadProgress + "%");
            holder.downloadView.setVisibility(View.GONE);
        } else if ("0".equals(font.fontStatus)) {
            holder.progressView.setVisibility(View.GONE);
            holder.downloadView.setVisibility(View.VISIBLE);
        } else {
            holder.progressView.setVisibility(View.GONE);
            holder.downloadView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return fontList == null ? 0 : fontList.size();
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final ImageView previewView;
        final TextView progressView;
        final View downloadView;

        FontHolder(View itemView) {
            super(itemView);
            previewView = itemView.findViewById(R.id.ivFontPreview);
            progressView = itemView.findViewById(R.id.tvFontProgress);
            downloadView = itemView.findViewById(R.id.tvFontDownload);
        }
    }
}
