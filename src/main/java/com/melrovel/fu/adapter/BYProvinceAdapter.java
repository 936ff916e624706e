/*
 * Shows provinces in a list, one row per map entry, where the map is keyed by list position. Each
 * row is a horizontal layout holding a visible name label and a hidden label carrying the province
 * id.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.domain.BYAddressProvince;

import java.util.HashMap;

public class BYProvinceAdapter extends BaseAdapter {
    private Context context = null;
    private HashMap<Integer, BYAddressProvince> map = null;

    public BYProvinceAdapter(Context context, HashMap<Integer, BYAddressProvince> map) {
        this.context = context;
        this.map = map;
    }

    public int getCount() {
        return map.size();
    }

    public Object getItem(int position) {
        // Looks up by position as a key, so the keys must be exactly 0 to size-1; a missing key
        // returns null.
        return map.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new row on every call without reusing convertView.
        BYAddressProvince p = map.get(position);
        return new MyAdapterView(context, p);
    }

    class MyAdapterView extends LinearLayout {
        public static final String LOG_TAG = "MyAdapterView";

        public MyAdapterView(Context context, BYAddressProvince province) {
            super(context);
            this.setOrientation(HORIZONTAL);
            // Sizes here are in pixels: 100 wide by 30 high, with a 1-pixel margin on each side.
            LayoutParams pvp = new LayoutParams(100, 30);// 两个参数width，height
            pvp.setMargins(1, 1, 1, 1);// 给view加入margin
            final TextView nameText = new TextView(context);
            nameText.setText(province.getProvinceName());
            nameText.setTextSize(12);
            nameText.setBackgroundColor(Color.WHITE);
            this.addView(nameText, pvp);
            LayoutParams cvp = new LayoutParams(200, LayoutParams.WRAP_CONTENT);
            cvp.setMargins(1, 1, 1, 1);
            final TextView newTextView = new TextView(context);
            newTextView.setText(province.getProvinceId() + "");
            this.addView(newTextView, cvp);
            // GONE takes no layout space, so only the name shows while the id stays in the row as
            // text.
            newTextView.setVisibility(View.GONE);
        }
    }
}
