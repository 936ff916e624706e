/*
 * Caches the views of one list row (an avatar, three text labels and an image), each found by id
 * once when the holder is built, so binding code can fill them directly when the row is reused.
 */
package com.melrovel.coffee.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.coffee.R;
import com.melrovel.ui.BYCircleImageView;

public class DynamicConditionHolder extends RecyclerView.ViewHolder {

    public  BYCircleImageView avatarImage;
    public TextView nickNameLabel;
    public TextView actionLabel;
    public TextView timeLabel;
    public ImageView designCoffeeImage;

    public DynamicConditionHolder(View itemView) {
        super(itemView);
         // Each findViewById returns null if the inflated layout lacks that id; nothing here
         // checks for it.
         avatarImage=itemView.findViewById(R.id.circleImageView);
         nickNameLabel=itemView.findViewById(R.id.tvNickName);
         actionLabel=itemView.findViewById(R.id.tvActionLabel);
         timeLabel=itemView.findViewById(R.id.tvTimeLabel);
         designCoffeeImage=itemView.findViewById(R.id.ivDesignCoffeeImg);
    }
}
