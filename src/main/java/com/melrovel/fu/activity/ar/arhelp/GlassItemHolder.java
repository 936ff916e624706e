/*
 * Holds the views of one glass list row for a RecyclerView adapter, finding them once by id in the
 * constructor so each later bind can reuse them.
 */
package com.melrovel.fu.activity.ar.arhelp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;

public class GlassItemHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    public FrameLayout contentLayout;
    public ImageView glassImage;
    public View bgView;
    public ImageView downLoadStatusImage;


    /**
     * The casts expect the row layout to use these view types for these ids; a mismatch throws
     * ClassCastException here.
     */
    public GlassItemHolder(View itemView) {
        super(itemView);
        rootLayout = (RelativeLayout)itemView.findViewById(R.id.rl_rootView);
        contentLayout = (FrameLayout)itemView.findViewById(R.id.fl_contentView);
        glassImage = (ImageView)itemView.findViewById(R.id.iv_glass);
        bgView =  itemView.findViewById(R.id.v_bgView);
        downLoadStatusImage = (ImageView)itemView.findViewById(R.id.iv_downLoadStatus);
    }
}
