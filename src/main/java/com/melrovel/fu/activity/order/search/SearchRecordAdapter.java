/*
 * Backs a list of search record strings shown as rows. setRecords copies a new list into the held
 * list and refreshes the view, getCount and getItem read from that list, and getView fills a row
 * layout's text view with the record at that position.
 */
package com.melrovel.fu.activity.order.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 订单搜索记录
 */
public class SearchRecordAdapter extends BaseAdapter {

    /**
     * Created empty in the constructor and never replaced, so the adapter only ever holds its own
     * copy; getItem throws for any position outside 0..size-1.
     */
    private List<String> records;
    private Context context;

    public SearchRecordAdapter(Context context){
        this.context = context;
        records = new ArrayList<>();
    }

    public void setRecords(List<String> records) {
        // A null argument keeps the current records, but the view is still notified.
        if (records != null) {
            this.records.clear();
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public String getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only a missing row inflates the layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_pre_search_log,parent,false);
        }
        TextView mTvLog = convertView.findViewById(R.id.tv_order_pre_search_log);
        mTvLog.setText(getItem(position));
        return convertView;
    }
}
