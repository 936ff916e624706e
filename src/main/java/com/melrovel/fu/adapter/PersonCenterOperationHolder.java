/*
 * Holds the four views of one operation entry, looked up by id once so that binding does not
 * search the view tree again.
 */
package com.melrovel.fu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.view.CustomRedPoint;

public class PersonCenterOperationHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter casts this view's layout params to FrameLayout.LayoutParams, so its parent in
     * the item layout has to be a FrameLayout.
     */
    public LinearLayout rootLayout;
    public ImageView iconView;
    public CustomRedPoint redPoint;
    public TextView labelView;

    public PersonCenterOperationHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_operationRootView);
        iconView = (ImageView) itemView.findViewById(R.id.iv_operationIcon);
        redPoint = (CustomRedPoint) itemView.findViewById(R.id.customRedPoint);
        labelView = (TextView) itemView.findViewById(R.id.tv_operationLabel);
    }
}
