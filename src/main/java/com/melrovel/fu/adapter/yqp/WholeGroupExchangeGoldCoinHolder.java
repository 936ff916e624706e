/*
 * Holds the gold-coin exchange card view, found by id in each inflated row, so
 * WholeGroupItemCardListAdapter can bind a card to it and set its click action.
 */
package com.melrovel.fu.adapter.yqp;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.view.WholeGroupExchangeGoldCoinView;

public class WholeGroupExchangeGoldCoinHolder extends RecyclerView.ViewHolder {
    public WholeGroupExchangeGoldCoinView coinView;

    public WholeGroupExchangeGoldCoinHolder(View itemView) {
        super(itemView);
        coinView = (WholeGroupExchangeGoldCoinView) itemView.findViewById(R.id.exchangeGoldCoin);
    }
}
