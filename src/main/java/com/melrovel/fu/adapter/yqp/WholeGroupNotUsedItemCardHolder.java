/*
 * Holds the not-used card view, found by id in each inflated row, which the card list adapter
 * fills, gives a click action and starts counting down.
 */
package com.melrovel.fu.adapter.yqp;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.WholeGroupNotUsedItemCardView;

class WholeGroupNotUsedItemCardHolder extends RecyclerView.ViewHolder {
    WholeGroupNotUsedItemCardView cardView;

    WholeGroupNotUsedItemCardHolder(View itemView) {
        super(itemView);
        cardView = (WholeGroupNotUsedItemCardView) itemView.findViewById(R.id.notUsedItemCard);
    }
}
