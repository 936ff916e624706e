/*
 * Holds one goods item's views and makes its root a square of itemSize pixels when the holder is
 * created.
 */
package com.melrovel.fu.activity.ar.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;

public class GlassGoodsViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout rootLayout;
    public ImageView labelImage;
    public FrameLayout frameLayout;
    /**
     * Static and shared by all holders; set it before holders are created, since the default 0
     * gives a zero-size root.
     */
    public static int itemSize;
    public GlassGoodsViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.rootView);
        labelImage = itemView.findViewById(R.id.imageGoodsLabel);
        frameLayout = itemView.findViewById(R.id.frameLayout);
        // The cast requires rootView's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        params.width = params.height = itemSize;
        rootLayout.setLayoutParams(params);
    }

}
