/*
 * Package-private holder for one list row's title, subtitle, icon, price and tag views.
 */
package com.melrovel.fu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ListViewHolder {

    TextView titleView;

    TextView subtitleView;

    ImageView iconView;

    TextView priceView;

    TextView tagView;
}
