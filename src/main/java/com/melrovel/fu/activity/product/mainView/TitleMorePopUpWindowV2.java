/*
 * Provides a drop-down menu window with six fixed entries; each row is built from parallel arrays
 * of icon, title and badge count at the same index. The constructor inflates the content, sizes
 * the list and fills the arrays through initResources. It then attaches MoreAdapter and the click
 * listener, in that order, because the adapter reads both the arrays and the list. A row tap
 * closes the window and forwards the tap to the caller's listener, and setBadgeCount changes one
 * row's red-dot count and redraws the list.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TitleMorePopUpWindowV2 extends PopupWindow {
    /**
     * iconIds, titleIds and badgeCounts are parallel arrays; getCount uses iconIds.length, so the
     * other two must be at least as long or getView indexes past their end.
     */
    protected int[] iconIds;
    protected int[] titleIds;
    protected int[] badgeCounts;
    private MoreAdapter adapter;
    private ListView listView;
    private Context context;

    /**
     * The caller's listener, called for each row tap after the window closes; it must not be null.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public TitleMorePopUpWindowV2(Context context,
                                  AdapterView.OnItemClickListener itemListener) {
        super(context);
        int width = BYSystemHelper.getScreenWidth(context);
        this.context = context;
        this.itemClickListener = itemListener;

        //解析布局
        initView(width);
        //适配器
        refreshAdapter();
    }

    private void initView(int width) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_title_more_view, null, false);
        //listview
        listView = (ListView) view.findViewById(R.id.lv_title_more);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        //控制popupwindow的宽度
        linearParams.width = BYSystemHelper.dp2px(context, 188);
        linearParams.rightMargin = BYSystemHelper.dp2px(context, 10);
        // Adds 6dp of space above the first row.
        listView.setPadding(0, BYSystemHelper.dp2px(context, 6), 0, 0);
        listView.setLayoutParams(linearParams);
        listView.setBackgroundResource(R.drawable.bg_goods_pop_more);

        // A focusable window takes key input, so the back key closes the menu.
        this.setFocusable(true);

        this.setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

        // The arrays are filled here, before the constructor calls refreshAdapter, because
        // getCount and getView read them.
        initResources();
    }

    /**
     * The first call creates and sets the adapter, and later calls only redraw the rows; in both
     * cases the item listener is set again and replaces the old one.
     */
    private void refreshAdapter() {
        // 适配器
        if (adapter == null) {
            adapter = new MoreAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        initItemClickListener();
    }

    private void initItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Closes the window first, then forwards the same parent, view, position and id;
                // the id is always 0 because getItemId returns 0, so callers must go by position.
                if (isShowing()) {
                    dismiss();
                }

                itemClickListener.onItemClick(parent, view, position, id);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Protected so a subclass can supply a different entry set; the three arrays must keep the
     * same length and order, since index i of each describes row i.
     */
    protected void initResources() {
        iconIds = new int[]{
                R.drawable.icon_goods_im,
                R.drawable.icon_goods_more_item_home,
                R.drawable.icon_goods_more_item_shopcart,
                R.drawable.icon_goods_more_item_user,
                R.drawable.icon_goods_more_item_share,
                R.drawable.icon_goods_more_item_report
        };

        titleIds = new int[]{
                R.string.product_edit_more_message,
                R.string.product_edit_more_home,
                R.string.product_edit_more_cart,
                R.string.product_edit_more_center,
                R.string.product_edit_more_share,
                R.string.product_edit_more_report
        };
        // Every badge starts at 0, so no red dot shows until setBadgeCount sets a positive count.
        badgeCounts = new int[]{
                0,//message
                0,//home
                0,//cart
                0,//center
                0,//share
                0 //report
        };
    }

    /**
     * Out-of-range indexes are ignored; for example, setBadgeCount(2, 3) gives the third row a
     * badge of 3, and notifyDataSetChanged redraws the list at once.
     */
    public void setBadgeCount(int index,int count){
        if(index < 0 || index >= badgeCounts.length){
            return;
        }
        badgeCounts[index] = count;
        adapter.notifyDataSetChanged();
    }

    public class MoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Rows are recycled: a view is inflated only when none is offered, and its ViewHolder
            // is stored as the tag so the findViewById lookups run once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                // 解析布局
                convertView = View.inflate(context,
                        R.layout.layout_title_more_view_item_2, null);
                // 获取标题、图标、红点和分割线
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.tv_more_title);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.iv_more_icon);
                holder.redDotView = (TextView) convertView.findViewById(R.id.redDotView);
                holder.dividerView = convertView.findViewById(R.id.view_more_devider);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iconView.setImageResource(iconIds[position]);
            holder.titleView.setText(titleIds[position]);
            // Both branches set visibility because a recycled row may still carry the previous
            // row's dot; counts of zero or less use INVISIBLE, which keeps the dot's space in the
            // row.
            if(badgeCounts[position] > 0){
                holder.redDotView.setVisibility(View.VISIBLE);
                GoodsDetailShoppingBarV2.setBadgeNum(context, holder.redDotView, badgeCounts[position]);
            }else{
                holder.redDotView.setVisibility(View.INVISIBLE);
            }

            // The divider is hidden only under the last row, which is position 5 with six entries.
            if(position == iconIds.length - 1){
                holder.dividerView.setVisibility(View.GONE);
            }else{
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView titleView;
            public ImageView iconView;
            public View dividerView;
            public TextView redDotView;
        }

    }
}
