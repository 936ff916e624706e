package com.melrovel.design.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.PhotoBean;
import com.melrovel.design.viewholder.ChoosePictureHolder;
import com.melrovel.utils.ReClickHelper;

import java.util.List;

/**
 * Grid of the phone's photos; a tap hands the photo to onItemClickListener.
 */
public class ChoosePictureAdapter extends RecyclerView.Adapter<ChoosePictureHolder> {

    public interface OnItemClickListener {
        void onItemClick(PhotoBean bean);
    }

    public List<PhotoBean> photoList;
    public OnItemClickListener onItemClickListener;
    private final Context context;

    public ChoosePictureAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ChoosePictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChoosePictureHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChoosePictureHolder holder, int position) {
        final PhotoBean bean = photoList.get(position);
        GlideUtil.loadImage(context, bean.data, holder.fixRatioImage);
        holder.itemView.setOnClickListener(v -> {
            if (ReClickHelper.canClick() && onItemClickListener != null) {
                onItemClickListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoList == null ? 0 : photoList.size();
    }
}
