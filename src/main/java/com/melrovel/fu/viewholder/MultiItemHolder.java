/*
 * RecyclerView holder that finds the tv_label text view once, when it is built, so binding code
 * can set row text without a new lookup.
 */
package com.melrovel.fu.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;

public class MultiItemHolder extends RecyclerView.ViewHolder {
    public TextView labelView;
    public MultiItemHolder(View itemView) {
        super(itemView);
        labelView = itemView.findViewById(R.id.tv_label);
    }
}
