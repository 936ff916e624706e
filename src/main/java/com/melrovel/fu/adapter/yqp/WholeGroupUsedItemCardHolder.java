/*
 * Holds the used card view, found by id in each inflated row, so the card list adapter can pass it
 * a card to display.
 */
package com.melrovel.fu.adapter.yqp;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.WholeGroupUsedItemCardView;

class WholeGroupUsedItemCardHolder extends RecyclerView.ViewHolder {
    WholeGroupUsedItemCardView cardView;

    WholeGroupUsedItemCardHolder(View itemView) {
        super(itemView);
        cardView = (WholeGroupUsedItemCardView) itemView.findViewById(R.id.usedItemCard);
    }
}
