/*
 * Shows a list of bill rows under a single header row at adapter position 0. getItemCount adds one
 * slot for the header, and getItemViewType returns -1 for that slot. onCreateViewHolder then
 * builds the header holder from the view given to setHeadView, or inflates a default head layout
 * when none was given. Every other position binds items[position - 1]. appendItems adds rows to
 * the end and refreshes the whole list.
 */
package com.melrovel.fu.business.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.BillListBean;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<BillListBean.BillItemBean> items;
    /**
     * Read only when a header holder is created, so a later setHeadView call affects only header
     * holders created after it.
     */
    private View headView;

    public BillListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void appendItems(List<BillListBean.BillItemBean> items) {
        // A null list is ignored and does not trigger a refresh.
        if (items == null) {
            return;
        }

        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty list still shows one row. Example: 3 items
        // give a count of 4, and positions 1 to 3 map to items 0 to 2.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder is a ViewHolder2, not a ViewHolder, so position 0 is skipped here and
        // the position - 1 offset never reaches -1.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bind(items.get(position - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new ViewHolder2(headView == null ? LayoutInflater.from(context).inflate(R.layout.layout_bill_list_head_view, parent, false) : headView);
        }

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bill_list_item, parent, false));
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // -1 marks the header. All other positions keep the default view type and get a bill
            // row holder.
            return -1;
        }

        return super.getItemViewType(position);
    }

    private class ViewHolder2 extends RecyclerView.ViewHolder {

        public ViewHolder2(View itemView) {
            super(itemView);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView detailView;
        public TextView timeView;
        public TextView coinView;

        public ViewHolder(View itemView) {
            super(itemView);

            detailView = itemView.findViewById(R.id.tvBillDetail);
            timeView = itemView.findViewById(R.id.tvBillTime);
            coinView = itemView.findViewById(R.id.tvBillCoin);
        }

        public void bind(BillListBean.BillItemBean item) {
            // A null item leaves the row's texts as they were.
            if (item == null) {
                return;
            }

            detailView.setText(item.detail);
            timeView.setText(item.time);
            coinView.setText(item.coin);
        }
    }
}
