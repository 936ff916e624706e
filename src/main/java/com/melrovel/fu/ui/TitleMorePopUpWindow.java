/*
 * Drop-down menu popup whose list shows rows with an icon, a title and an optional red dot, plus a
 * divider under every row except the last. The constructor inflates the content and sets the list
 * width from the screen width. It then replaces the default menu arrays in initMenuItems and
 * attaches the adapter and the item click handler. The adapter reads three parallel arrays by
 * position, so the title and dot arrays must be at least as long as the icon array. Tapping a row
 * closes the popup and forwards the tap to the listener passed in.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TitleMorePopUpWindow extends PopupWindow {
    private MoreAdapter adapter;
    private ListView listView;
    private Context context;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * These defaults are overwritten by initMenuItems during construction, before the adapter ever
     * reads them.
     */
    protected int[] iconResIds  = {R.drawable.icon_more_home, R.drawable.icon_more_cart, R.drawable.icon_more_usercenter};
    protected int[] titleResIds = {R.string.product_edit_more_home,
            R.string.product_edit_more_cart,
            R.string.product_edit_more_center};

    /**
     * Indexed by the same row position as the icon and title arrays; setRedDotVisible changes
     * single entries and refreshes the list.
     */
    protected boolean[] redDotVisible = {false, false, false, false, false};

    public TitleMorePopUpWindow(Context context, AdapterView.OnItemClickListener itemClickListener) {
        // Field initialisers run when super returns, so the arrays already hold their defaults
        // when initView replaces them.
        super(context);

        int width = BYSystemHelper.getScreenWidth(context);
        this.context = context;
        this.itemClickListener = itemClickListener;
        initView(width);
        setupAdapter();

    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (isShowing()) {
                    dismiss();
                }
                // The popup is closed first and then the constructor's listener is called; the
                // call has no null check, so that listener must not be null.
                itemClickListener.onItemClick(parent, view, position, id);

                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }


    private void initView(int width) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_title_more_view,
                null, false);
        listView = (ListView) contentView.findViewById(R.id.lv_title_more);
        // 调整悬浮框的显示大小
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Half the screen width less 13 dp; on a 1080 px screen where 13 dp is 39 px, the list is
        // 540 - 39 = 501 px wide.
        params.width = width / 2 - BYSystemHelper.dp2px(context, 13);
        listView.setLayoutParams(params);

        // Makes the popup focusable, so it receives key and focus events while it is shown.
        setFocusable(true);
        // 设置弹出窗体的布局
        setContentView(contentView);
        // 设置弹出窗体的宽
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_more_android));

        // Runs inside initView, before setupAdapter creates the adapter, so the adapter sees the
        // arrays this protected method sets, including those set by any override.
        initMenuItems();
    }



    private void setupAdapter() {
        // During construction the adapter is always null here, so the first branch creates it and
        // attaches it.
        if (adapter == null) {
            adapter = new MoreAdapter();
            listView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
        bindItemClick();

    }

    /**
     * Six rows replace the three defaults, and the red dot array gets six entries to match, so
     * every row position has a flag.
     */
    protected void initMenuItems() {
        iconResIds = new int[]{
                R.drawable.icon_message_chat_white,
                R.drawable.icon_more_home,
                R.drawable.icon_more_cart,
                R.drawable.icon_more_usercenter,
                R.drawable.icon_more_share,
                R.drawable.icon_report
        };
        titleResIds = new int[]{R.string.product_edit_more_message,
                R.string.product_edit_more_home,
                R.string.product_edit_more_cart,
                R.string.product_edit_more_center,
                R.string.product_edit_more_share,
                R.string.product_edit_more_report};
        redDotVisible = new boolean[]{false, false, false, false, false, false};
    }

    public void setRedDotVisible(int position,boolean isRedDotVisible){
        // Out-of-range positions are ignored; with six rows, position 6 or -1 changes nothing.
        if(position<0 || position>=redDotVisible.length){
            return;
        }
        redDotVisible[position]=isRedDotVisible;
        adapter.notifyDataSetChanged();
    }


    /**
     * Rows carry no data object or id: getItem returns null and getItemId returns 0, so the
     * position is the only way to tell rows apart.
     */
    public class MoreAdapter extends BaseAdapter {
        public class ViewHolder {
            public TextView title;
            public ImageView icon;
            public View divider;
            public View redDot;
        }

        @Override
        public int getCount() {
            // The row count comes from the icon array alone.
            return iconResIds.length;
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
            // A recycled row keeps its holder in the tag, so the four findViewById lookups run
            // only once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.layout_title_more_view_item, null);

                holder.title = (TextView) convertView
                        .findViewById(R.id.tv_more_title);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.iv_more_icon);
                holder.redDot = convertView
                        .findViewById(R.id.redDotView);

                holder.divider = convertView
                        .findViewById(R.id.view_more_devider);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.icon.setImageResource(iconResIds[position]);
            holder.title.setText(titleResIds[position]);
            // Visibility is set in both branches because a recycled row may still show the
            // previous row's dot state.
            if(redDotVisible[position]){
                holder.redDot.setVisibility(View.VISIBLE);
            }else{
                holder.redDot.setVisibility(View.INVISIBLE);
            }
            // Only the last row hides its divider; with six rows, that is position 5.
            if (position == iconResIds.length - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }


}
