/*
 * Minimal holder; the adapter reaches the row only through itemView.
 */
package com.melrovel.fu.activity.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public SearchResultViewHolder(View itemView) {
        super(itemView);
    }
}
