/*
 * Holds the imageView ImageView, found once in a RecyclerView item layout, so an adapter can bind
 * each image row without searching the view tree again.
 */
package com.melrovel.design.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.design.R;

public class ContentRemindImageHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public ContentRemindImageHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.imageView);
    }
}
