/*
 * Shows item cards in a RecyclerView in one of three looks, chosen for the whole list rather than
 * per row: type 2 is used cards, type 3 is gold-coin exchange cards, and any other value is
 * not-used cards. onCreateViewHolder picks the layout and holder class by that type, and
 * onBindViewHolder casts to the same class, so both must keep the same numbers. Clicks go out
 * through the public listener field. Not-used cards start a countdown from each card's remaining
 * time when bound. The card list is either replaced whole or extended in place.
 */
package com.melrovel.fu.adapter.yqp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.GroupItemCardListModel;
import com.melrovel.utils.Utils;

import java.util.ArrayList;

public class WholeGroupItemCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * One view type is shared by every position. setItemViewType does not notify the adapter
     * itself.
     */
    private int itemViewType;

    private ArrayList<GroupItemCardListModel.ItemCardBean> itemCards;

    /**
     * The click lambdas read this field only when a tap happens, so it can be assigned after rows
     * are bound.
     */
    public UnUsedItemCardListener listener;

    public WholeGroupItemCardListAdapter(Context context, int itemViewType) {
        this.context = context;
        this.itemViewType = itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    @Override
    public int getItemCount() {
        return itemCards == null ? 0 : itemCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final GroupItemCardListModel.ItemCardBean itemCardBean = itemCards.get(position);
        if(getItemViewType(position) == 2){  //使用过的样式
            WholeGroupUsedItemCardHolder usedItemCardHolder = (WholeGroupUsedItemCardHolder) holder;
            usedItemCardHolder.cardView.bindData(itemCardBean);
        }else if(getItemViewType(position) == 3){  //兑换黄金币的样式
            WholeGroupExchangeGoldCoinHolder coinHolder = (WholeGroupExchangeGoldCoinHolder) holder;
            coinHolder.coinView.bindCard(itemCardBean);
            // A type "4" card opens its routerUrl through the router when the URL is non-empty and
            // the context is an Activity. Other cards go to onExchangeCardClick. Both paths run
            // only when a listener is set.
            coinHolder.coinView.clickAction = () -> {
                if(listener != null){
                    if("4".equals(itemCardBean.itemCardType)){
                        if(!TextUtils.isEmpty(itemCardBean.routerUrl) && context instanceof Activity){
                            Utils.getRouterUtils().openUrl((Activity) context, itemCardBean.routerUrl);
                        }
                    }else{
                        listener.onExchangeCardClick(itemCardBean);
                    }
                }
            };
        }else{
            //未使用的样式
            WholeGroupNotUsedItemCardHolder notUsedItemCardHolder = (WholeGroupNotUsedItemCardHolder) holder;
            notUsedItemCardHolder.cardView.setData(itemCardBean);
            notUsedItemCardHolder.cardView.clickAction = () -> {
                if (listener != null) {
                    listener.onNotUsedCardClick(itemCardBean);
                }
            };
            // This is called on each bind with the bound card's remaining time, so a reused holder
            // is given the time of the card it now shows.
            long remainTime = itemCardBean.obtainRemainTime();
            notUsedItemCardHolder.cardView.startCountDown(remainTime);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The type numbers here must match the casts in onBindViewHolder, or binding throws a
        // ClassCastException.
        if(viewType == 2){
            return new WholeGroupUsedItemCardHolder(LayoutInflater.from(context).inflate(R.layout.item_whole_group_used_item_card, viewGroup, false));
        }else if(viewType == 3){
            return new WholeGroupExchangeGoldCoinHolder(LayoutInflater.from(context).inflate(R.layout.item_whole_group_exchange_gold_coin, viewGroup, false));
        }else{
            return new WholeGroupNotUsedItemCardHolder(LayoutInflater.from(context).inflate(R.layout.item_whole_group_not_used_item_card, viewGroup, false));
        }
    }

    /**
     * The list is kept by reference, so appendItemCards later grows this same list in place.
     */
    public void setItemCards(ArrayList<GroupItemCardListModel.ItemCardBean> items) {
        this.itemCards = items;
        notifyDataSetChanged();
    }

    public void appendItemCards(ArrayList<GroupItemCardListModel.ItemCardBean> newItemCards) {
        // Appending before setItemCards has been given a list, or with a null batch, does nothing.
        if (itemCards == null || newItemCards == null) {
            return;
        }
        // With 10 cards held and 5 appended, rows 10 to 14 are reported as inserted.
        int start = itemCards.size();
        itemCards.addAll(newItemCards);
        notifyItemRangeInserted(start, newItemCards.size());
    }

    public interface UnUsedItemCardListener {
        void onNotUsedCardClick(GroupItemCardListModel.ItemCardBean itemCardBean);

        void onExchangeCardClick(GroupItemCardListModel.ItemCardBean itemCardBean);
    }
}
