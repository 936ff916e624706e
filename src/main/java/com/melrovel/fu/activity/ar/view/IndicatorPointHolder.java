/*
 * Holds one indicator dot view, looked up once by id when the holder is created.
 */
package com.melrovel.fu.activity.ar.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;

public class IndicatorPointHolder extends RecyclerView.ViewHolder {
    public View indicatorView;
    public IndicatorPointHolder(View itemView) {
        super(itemView);
        indicatorView=itemView.findViewById(R.id.view_indicator);
    }
}
