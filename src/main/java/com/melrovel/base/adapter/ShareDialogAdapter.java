package com.melrovel.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Items of the share dialog grid: an icon above its label. Index i of both arrays describes the
 * same item.
 */
public class ShareDialogAdapter extends BaseAdapter {

    private final Context context;
    private final int[] iconResIds;
    private final int[] labelResIds;

    public ShareDialogAdapter(Context context, int[] iconResIds, int[] labelResIds) {
        this.context = context;
        this.iconResIds = iconResIds;
        this.labelResIds = labelResIds;
    }

    @Override
    public int getCount() {
        return iconResIds == null ? 0 : iconResIds.length;
    }

    @Override
    public Object getItem(int position) {
        return iconResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (12 * density);
            item.setPadding(0, padding, 0, padding);
            holder = new ViewHolder();
            holder.icon = new ImageView(context);
            int size = (int) (48 * density);
            item.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
            holder.label = new TextView(context);
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.label.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (8 * density);
            item.addView(holder.label, lp);
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(iconResIds[position]);
        if (labelResIds != null && position < labelResIds.length) {
            holder.label.setText(labelResIds[position]);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
