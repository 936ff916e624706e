/*
 * Binds a list of service items to a RecyclerView, showing each item's name and content in the two
 * text views of one inflated row layout.
 */
package com.melrovel.fu.activity.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.mine.WelfareCollectionBean;

import java.util.ArrayList;
import java.util.List;

public class WelfareServiceAdapter extends RecyclerView.Adapter<WelfareServiceAdapter.ViewHolder> {

    private List<WelfareCollectionBean.ServiceInfo.ServiceItem> items;

    public WelfareServiceAdapter(Context context, List<WelfareCollectionBean.ServiceInfo.ServiceItem> items) {
        // The list is kept by reference, not copied; a null list becomes an empty one, so
        // getItemCount returns 0.
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<>();
        }
    }

    @Override
    @NonNull
    public WelfareServiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve while
        // RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_dialog_welfare_service_bottom, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WelfareServiceAdapter.ViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getName());
        holder.contentView.setText(items.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;

        public ViewHolder(View view) {
            super(view);
            // Both views are looked up once per inflated row, so onBindViewHolder only sets text.
            titleView = view.findViewById(R.id.tv_welfare_service_title);
            contentView = view.findViewById(R.id.tv_welfare_service_content);
        }
    }

}
