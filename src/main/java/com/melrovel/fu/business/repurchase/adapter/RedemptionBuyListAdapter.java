/*
 * Keeps its own list of goods beans and binds each to a RedemptionBuyListItemView built in code.
 * Each row gets the editable flag, the bean, its position and the goods handle. Every change to
 * the list notifies this adapter and also, when one has been set, the whole
 * HeaderAndFooterWrapper, so the wrapping adapter redraws as well. setItems ignores null or empty
 * input, so emptying the list needs clearItems. setEditable sends no notification and takes effect
 * only as rows are rebound.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.business.cashback.cashbackchannel.adapter.HeaderAndFooterWrapper;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsItemBean;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyListItemView;

import java.util.ArrayList;
import java.util.List;

public class RedemptionBuyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setItems copies entries into this list, so later changes to the caller's list are not seen
     * here.
     */
    private List<RedemptionBuyListGoodsItemBean> items=new ArrayList<>();
    private RedemptionBuyListItemView.RedemptionBuyListGoodsHandle goodsHandle;
    private boolean editable;
    private HeaderAndFooterWrapper headerFooterWrapper;


    public void setGoodsHandle(RedemptionBuyListItemView.RedemptionBuyListGoodsHandle goodsHandle) {
        this.goodsHandle = goodsHandle;
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RedemptionBuyListItemView view= (RedemptionBuyListItemView) holder.itemView;
        // The editable flag and the row position decide whether the item view shows its recommend
        // part.
        view.setRecommendVisible(editable,position);
        view.bind(items.get(position),position);
        // The handle is set again on every bind, so a handle assigned later reaches rows as they
        // are rebound.
        view.setRedemptionBuyListGoodsHandle(goodsHandle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RedemptionBuyListItemView view = new RedemptionBuyListItemView(parent.getContext());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void setEditable(boolean editable){
        this.editable=editable;
    }

    public void setHeaderFooterWrapper(HeaderAndFooterWrapper headerFooterWrapper) {
        this.headerFooterWrapper = headerFooterWrapper;
    }

    public void setItems(List<RedemptionBuyListGoodsItemBean> items) {
        if (items!=null && items.size()!=0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
            if (headerFooterWrapper != null) {
                headerFooterWrapper.notifyDataSetChanged();
            }
        }
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
        if (headerFooterWrapper != null) {
            headerFooterWrapper.notifyDataSetChanged();
        }
    }

    public void updateItem(RedemptionBuyListGoodsItemBean data,int position){
        // A null bean or a position at or past the end leaves the list untouched.
        if (data!=null && position<items.size()){
            items.set(position,data);
            // Passes the bean as the change payload. Binding without payloads, as this adapter
            // does, simply rebinds the whole row.
            notifyItemChanged(position,data);
            if (headerFooterWrapper != null) {
                headerFooterWrapper.notifyDataSetChanged();
            }
        }
    }


    public void removeItem(int position) {
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed index onward so their views receive shifted positions.
        // Without this, those views would keep stale indexes.
        notifyItemRangeChanged(position, items.size());
        if (headerFooterWrapper != null) {
            headerFooterWrapper.notifyDataSetChanged();
        }
    }
}
