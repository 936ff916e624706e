/*
 * Holds a copy of goods beans and binds each to a RedemptionBuyShopCartItemView created in code,
 * passing its position and the shop-cart handle. setItems replaces the contents only for non-empty
 * input, so a null or empty list leaves the previous rows showing. updateItem and removeItem
 * ignore positions at or past the end and notify only the affected rows.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsItemBean;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyShopCartItemView;

import java.util.ArrayList;
import java.util.List;

public class RedemptionShopcartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RedemptionBuyListGoodsItemBean> items=new ArrayList<>();

    private RedemptionBuyShopCartItemView.RedemptionShopCartHandle shopCartHandle;

    public void setShopCartHandle(RedemptionBuyShopCartItemView.RedemptionShopCartHandle shopCartHandle) {
        this.shopCartHandle = shopCartHandle;
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RedemptionBuyShopCartItemView view= (RedemptionBuyShopCartItemView) holder.itemView;
        view.bind(items.get(position),position);
        // The handle is set on every bind, so a handle assigned later reaches rows only once they
        // are rebound.
        view.setRedemptionBuyListGoodsHandle(shopCartHandle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RedemptionBuyShopCartItemView view = new RedemptionBuyShopCartItemView(parent.getContext());

        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void setItems(List<RedemptionBuyListGoodsItemBean> items) {
        if (items!=null && items.size()!=0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void updateItem(RedemptionBuyListGoodsItemBean data,int position){
        if (data!=null && position<items.size()){
            items.set(position,data);
            // Passes the bean as the change payload. The plain bind above ignores payloads and
            // redraws the whole row.
            notifyItemChanged(position,data);
        }
    }


    public void removeItem(int position) {
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so each view gets its new position. Otherwise a
        // later removeItem or updateItem call made through a view's stored index would hit the
        // wrong entry.
        notifyItemRangeChanged(position, items.size());
    }
}
