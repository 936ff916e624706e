/*
 * Feeds two-column row models into GoldGoodsDoubleItemView rows, one view per row. It forwards
 * each cell's click from the view's statistics listener to the OnGoldGoodsClick set with
 * setClickListener. replaceItems and appendItems both refresh the whole list.
 */
package com.melrovel.fu.business.signin.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.business.signin.model.GoldGoodsListBean;
import com.melrovel.fu.business.signin.view.GoldGoodsDoubleItemView;

import java.util.ArrayList;
import java.util.List;

public class GoldGoodsAdapter extends RecyclerView.Adapter<GoldGoodsAdapter.ViewHolder> {

    private List<GoldGoodsListBean.GoldGoodsDoubleRowModel> items = new ArrayList<>();

    /**
     * Read when a click happens, not when a holder is created, so it can be set or changed after
     * rows exist.
     */
    private OnGoldGoodsClick clickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new GoldGoodsDoubleItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void setClickListener(OnGoldGoodsClick listener){
        this.clickListener = listener;
    }

    /**
     * Unlike appendItems, there is no null check here: a null list makes addAll throw after the
     * old rows have been cleared.
     */
    public void replaceItems(List<GoldGoodsListBean.GoldGoodsDoubleRowModel> items){
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public void appendItems(List<GoldGoodsListBean.GoldGoodsDoubleRowModel> items){
        if(items != null){
            this.items.addAll(items);
        }


        // Refreshes even when the list passed in was null.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ((GoldGoodsDoubleItemView)itemView).setStatisticsListener(position -> {
                if(clickListener != null){
                    clickListener.onItemClick(position);
                }
            });
        }

        public void bind(GoldGoodsListBean.GoldGoodsDoubleRowModel item){
            ((GoldGoodsDoubleItemView)itemView).setData(item);
        }

    }


    public interface OnGoldGoodsClick {
        /**
         * 双列的card，每一项点击单独回调，position是单项position
         */
        void onItemClick(int position);
    }
}
