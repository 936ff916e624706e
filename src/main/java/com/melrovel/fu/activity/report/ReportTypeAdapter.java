/*
 * A RecyclerView adapter that shows one row per report type, displaying its typeName, and passes
 * each tapped item to an optional ItemClickListener. setItems replaces the contents and redraws
 * the list.
 */
package com.melrovel.fu.activity.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeAdapter extends RecyclerView.Adapter<ReportTypeAdapter.ViewHolder> {
    private final String TAG = "<--" + ReportTypeAdapter.class.getSimpleName() + "-->";
    private Context context;
    private List<ReportTypeBean.ReportTypeListBean> items;
    private ItemClickListener itemClickListener;

    public ReportTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given entries into a list the adapter owns, so later changes to the caller's list
     * don't appear until setItems is called again. A null argument makes addAll throw
     * NullPointerException.
     */
    public void setItems(List<ReportTypeBean.ReportTypeListBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows until setItems has been called.
        return items != null ? items.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves it to the RecyclerView to add the row itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_report_type2, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReportTypeBean.ReportTypeListBean item = items.get(position);
        holder.nameView.setText(item.getTypeName());
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps; with no listener set, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtName);
        }
    }

    public interface ItemClickListener {
        void onItemClick(ReportTypeBean.ReportTypeListBean item);
    }
}
