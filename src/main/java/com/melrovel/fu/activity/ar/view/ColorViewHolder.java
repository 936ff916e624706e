/*
 * Holds one colour item's views so ChooseColorAdapter can toggle checkedBg, checkedImage and
 * uncheckedImage on bind and attach its click listener to rootLayout.
 */
package com.melrovel.fu.activity.ar.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;

public class ColorViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout rootLayout;
    public ImageView checkedImage;
    public ImageView uncheckedImage;
    public View checkedBg;
    public ColorViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.rootView);
        checkedImage = itemView.findViewById(R.id.checkedImage);
        // The id noCheckedImage maps to uncheckedImage.
        uncheckedImage = itemView.findViewById(R.id.noCheckedImage);
        checkedBg = itemView.findViewById(R.id.checkedBg);
    }

}
