/*
 * Shows the user's walk records, one row each with a title, a time and a walk count. setRecords
 * replaces the records and addRecords appends them, both by copying into the adapter's own list
 * and then refreshing. getView binds rows through a ViewHolder kept in the row tag. The context is
 * held weakly, so the adapter does not keep the page alive.
 */
package com.melrovel.fu.business.walk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.WalkRecordBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 比遛我的数据Adapter
 */
public class WalkRecordAdapter extends BaseAdapter {

    private WeakReference<Context> contextRef;
    private List<WalkRecordBean.WalkRecordItem> records;

    public WalkRecordAdapter(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.records = new ArrayList<>();
    }

    /**
     * Null is ignored; otherwise the items are copied onto the end of the current rows.
     */
    public void addRecords(List<WalkRecordBean.WalkRecordItem> records) {
        if (records == null) {
            return;
        }
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    /**
     * Null keeps the current rows; otherwise the contents are replaced by a copy.
     */
    public void setRecords(List<WalkRecordBean.WalkRecordItem> records) {
        if (records == null) {
            return;
        }
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public WalkRecordBean.WalkRecordItem getItem(int position) {
        // There is no bounds check, so the position must be within 0 to getCount minus 1, since
        // List.get throws otherwise.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a live context nothing can be inflated, so the recycled view is returned
        // unbound.
        if (contextRef.get() == null) {
            return convertView;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_walk_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(getItem(position).title);
        holder.timeText.setText(getItem(position).time);
        holder.walksText.setText(getItem(position).walks);

        return convertView;

    }

    private class ViewHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView walksText;

        public ViewHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.tv_walk_record_item_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_walk_record_item_time);
            walksText = (TextView) itemView.findViewById(R.id.tv_walk_record_item_walks);
        }
    }
}
