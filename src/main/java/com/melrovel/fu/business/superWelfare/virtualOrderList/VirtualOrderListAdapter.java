/*
 * Holds a growing list of orders and renders each as one row of the virtual-order layout. The
 * activity feeds it through addOrders, which appends and triggers a full refresh; getItemCount and
 * onBindViewHolder read the same list by position. Each ViewHolder looks up its four text views
 * once when inflated and fills them in bind, showing the amount with a "- ¥" prefix.
 */
package com.melrovel.fu.business.superWelfare.virtualOrderList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.superWelfare.virtualOrderList.bean.VirtualOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟订单数据适配器
 */

public class VirtualOrderListAdapter extends RecyclerView.Adapter<VirtualOrderListAdapter.ViewHolder> {

    /**
     * Owned by the adapter, starts empty and only grows; the caller's list is copied into it, not
     * kept.
     */
    private List<VirtualOrderBean> orders = new ArrayList<>();

    public void addOrders(List<VirtualOrderBean> orders) {
        // Null or empty input adds nothing, e.g. 2 rows plus 3 new orders gives 5, plus an empty
        // list stays 2.
        if (orders != null && orders.size() != 0) {
            this.orders.addAll(orders);
        }
        // Runs even when nothing was added, so every call redraws all rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_virtual_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VirtualOrderListAdapter.ViewHolder holder, int position) {
        // The position always indexes the current list, since getItemCount reports its size.
        holder.bind(orders.get(position));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private TextView timeView;
        private TextView orderIdView;
        private TextView amountView;

        /**
         * The four views are looked up once per holder and reused each time the holder is
         * recycled.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            orderIdView = itemView.findViewById(R.id.tv_order_id);
            amountView = itemView.findViewById(R.id.tv_amount);
        }

        public void bind(VirtualOrderBean order) {
            // A null entry returns early, so a recycled holder keeps whatever text it last
            // displayed.
            if (order == null) {
                return;
            }
            contentView.setText(order.content);
            timeView.setText(order.orderTime);
            orderIdView.setText(order.orderId);
            // The amount string is shown as sent after the prefix, e.g. "12.50" becomes "-
            // ¥12.50"; a null amount prints as "- ¥null".
            amountView.setText("- ¥" + order.amount);
        }
    }
}
