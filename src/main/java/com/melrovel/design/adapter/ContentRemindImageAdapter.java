package com.melrovel.design.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.design.R;
import com.melrovel.design.viewholder.ContentRemindImageHolder;

import java.util.List;

/**
 * Images named by the content check (illegal or low quality), shown in a row.
 */
public class ContentRemindImageAdapter extends RecyclerView.Adapter<ContentRemindImageHolder> {

    public List<String> imageList;
    private final Context context;

    public ContentRemindImageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ContentRemindImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentRemindImageHolder(LayoutInflater.from(context).inflate(R.layout.item_content_remind_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentRemindImageHolder holder, int position) {
        GlideUtil.loadImage(context, imageList.get(position), holder.image);
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }
}
