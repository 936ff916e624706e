/*
 * Feeds a RecyclerView with exclusive-purchase cart rows. setGoodsList copies the beans into the
 * adapter's own list, and onCreateViewHolder builds one ExclusiveShopCartItemView per holder.
 * onBindViewHolder then binds the bean at that position and passes on the handle given to
 * setHandle, so taps from every row reach one callback object.
 */
package com.melrovel.fu.business.exclusive.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.business.exclusive.bean.ExclusiveBuyListGoodsItemBean;
import com.melrovel.fu.business.exclusive.view.ExclusiveShopCartItemView;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveShopCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list; setGoodsList refills it in place and never replaces the
     * reference.
     */
    private List<ExclusiveBuyListGoodsItemBean> goodsList = new ArrayList<>();

    private ExclusiveShopCartItemView.ExclusiveShopCartHandle handle;

    public ExclusiveShopCartAdapter() {
    }

    public void setHandle(ExclusiveShopCartItemView.ExclusiveShopCartHandle handle) {
        this.handle = handle;
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always puts an ExclusiveShopCartItemView in
        // itemView.
        ExclusiveShopCartItemView exclusiveListGoodsItem = (ExclusiveShopCartItemView) holder.itemView;
        exclusiveListGoodsItem.bindData(goodsList.get(position), position);
        // The handle is set again on each bind, so a recycled row also gets the current handle.
        exclusiveListGoodsItem.setExclusiveListGoodsHandle(handle);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ExclusiveShopCartItemView exclusiveListGoodsItem = new ExclusiveShopCartItemView(parent.getContext());
        // ViewHolder is abstract, so an empty anonymous subclass wraps the row view.
        return new RecyclerView.ViewHolder(exclusiveListGoodsItem) {
        };
    }

    public void setGoodsList(List<ExclusiveBuyListGoodsItemBean> goodsList) {
        // Null or empty input returns early, so the rows already shown stay and this method cannot
        // empty the list.
        if (goodsList == null || goodsList.size() == 0) {
            return;
        }
        this.goodsList.clear();
        this.goodsList.addAll(goodsList);
        notifyDataSetChanged();
    }

}
