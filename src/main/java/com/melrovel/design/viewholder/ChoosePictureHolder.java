/*
 * Caches the fixRatioImageView ImageView from a RecyclerView item layout, so an adapter can bind a
 * picture without looking the view up again.
 */
package com.melrovel.design.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.design.R;

public class ChoosePictureHolder extends RecyclerView.ViewHolder {
    public  ImageView fixRatioImage;
    public ChoosePictureHolder(View itemView) {
        super(itemView);
        fixRatioImage = (ImageView) itemView.findViewById(R.id.fixRatioImageView);
    }
}
