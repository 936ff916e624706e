/*
 * Lists the rule steps of a detail page; each row shows an entry's key as the step label and its
 * value as the detail text. setEntries copies the entries into the adapter's own list and
 * refreshes. getView binds rows through a ViewHolder kept in the row tag. The context is held only
 * weakly, so the adapter does not keep the page alive.
 */
package com.melrovel.fu.business.walk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.WalkGameDetailBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 比遛详情页 · 玩法说明adapter
 *
 */

public class WalkGameDetailRuleAdapter extends BaseAdapter {
    private WeakReference<Context> contextRef;
    private List<WalkGameDetailBean.Entry> entries;

    public WalkGameDetailRuleAdapter(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.entries = new ArrayList<>();
    }

    /**
     * Null is ignored and the current rows stay. Otherwise the contents are copied, so later
     * changes to the caller's list do not show until setEntries is called again.
     */
    public void setEntries(List<WalkGameDetailBean.Entry> entries) {
        if (entries == null) {
            return;
        }
        this.entries.clear();
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public WalkGameDetailBean.Entry getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (position >= 0 && position < entries.size()) {
            return entries.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a live context nothing can be inflated, so the recycled view is handed back
        // unbound.
        if (contextRef.get() == null) {
            return convertView;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_walk_game_detail_rule, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.stepText.setText(getItem(position).key);
        holder.detailText.setText(getItem(position).value);

        return convertView;
    }

    private class ViewHolder {
        private TextView stepText;
        private TextView detailText;

        public ViewHolder(View convertView) {
            stepText = (TextView) convertView.findViewById(R.id.tv_walk_game_detail_rule_step);
            detailText = (TextView) convertView.findViewById(R.id.tv_walk_game_detail_rule_detail);
        }
    }

}
