/*
 * Shows a centered list dialog for picking a province, city or area; tapping a row dismisses the
 * dialog and forwards the click to the listener. The constructor builds the views first, which are
 * an optional hint header with a divider line above the list. It then sizes the window at 80% of
 * the screen width, with a height from the measured row heights capped at 350 dp. The context must
 * be an Activity, because the window setup casts it. Each row shows the name that matches its
 * bean's concrete type.
 */
package com.melrovel.fu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.domain.BYBaseBean;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYAddressArea;
import com.melrovel.fu.domain.BYAddressCity;
import com.melrovel.fu.domain.BYAddressProvince;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class BYAddressDialog extends Dialog {

    private ListView listView;
    private AddressAdapter adapter;
    private List<? extends BYBaseBean> items;
    private AdapterView.OnItemClickListener itemClickListener;
    private String hint;

    public BYAddressDialog(Context context, String hint, List<? extends BYBaseBean> items,
                           String currentId, AdapterView.OnItemClickListener listener) {
        // initViews must run before setupListAndWindow, which sets the adapter on listView and
        // then measures it.
        super(context, R.style.CustomDialog);
        this.hint = hint;
        this.items = items;
        this.itemClickListener = listener;
        initViews(context);
        setupListAndWindow(context);
    }

    private void initViews(Context context) {
        listView = new ListView(context);
        int padding = BYSystemHelper.dp2px(context, 6);
        listView.setPadding(padding, 0, padding, 0);
        // A transparent selector means pressed rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        // The header is built only for a non-empty hint; otherwise the list alone is the content.
        if (BYStringHelper.isNotEmpty(hint)) {
            TextView textView = new TextView(context);
            textView.setText(hint);
            textView.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lpTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    BYSystemHelper.dp2px(context, 44));
            lpTextView.setMargins(BYSystemHelper.dp2px(context, 18), 0, BYSystemHelper.dp2px(context, 18), 0);
            textView.setLayoutParams(lpTextView);

            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.color_ebebeb));
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

            LinearLayout contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.addView(textView);
            contentView.addView(line);
            contentView.addView(listView);
            setContentView(contentView);
        } else {
            setContentView(listView);
        }

        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    private void setupListAndWindow(Context context) {
        adapter = new AddressAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so the listener does not need
                // to close it.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });

        // 44 dp is added for the header text row when a hint is shown.
        int listHeight = measureListHeight(listView);
        if (BYStringHelper.isNotEmpty(hint)) {
            listHeight += BYSystemHelper.dp2px(context, 44);
        }

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        int screenWidth = BYSystemHelper.getScreenWidth((Activity) context);
        lp.width = (int) (screenWidth * 0.8);
        // The height is the smaller of 350 dp and the measured content. For example, 10 rows of 48
        // dp measure 480 dp, so the window is capped at 350 dp and the list scrolls; 3 rows give
        // 144 dp.
        lp.height = Math.min(BYSystemHelper.dp2px(context, 350), listHeight);
        window.setAttributes(lp);
    }

    /**
     * Inflates each row once, measures it and adds up the heights, then adds the divider height
     * for each gap between rows. setDivider(null) above makes the divider height 0 here. Every
     * item is inflated, not only the visible ones, so the cost grows with the list size.
     */
    private int measureListHeight(ListView listView) {
        int listSize = 0;
        ListAdapter adapter = listView.getAdapter();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            View view = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
            // height.
            view.measure(0, 0);
            listSize = listSize + view.getMeasuredHeight();
        }
        return listSize + listView.getDividerHeight() * (listView.getCount() - 1);
    }

    class AddressAdapter extends BaseAdapter {
        private Context context;
        private List<? extends BYBaseBean> items;

        public AddressAdapter(Context context, List<? extends BYBaseBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView textView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the TextView cached in its tag, which avoids another
            // findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.layout_address_step_list_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text1);
                holder.textView.setGravity(Gravity.CENTER_VERTICAL);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BYBaseBean item = items.get(position);
            // The label is chosen by concrete type. An unknown type is logged and shown as blank,
            // so a recycled row does not keep its old text.
            if (item instanceof BYAddressProvince) {
                holder.textView.setText(((BYAddressProvince) item).getProvinceName());
            } else if (item instanceof BYAddressCity) {
                holder.textView.setText(((BYAddressCity) item).getCityName());
            } else if (item instanceof BYAddressArea) {
                holder.textView.setText(((BYAddressArea) item).getAreaName());
            } else {
                BYLogHelper.logDebug("BYAddressDialog", "Unknown Address list item bean type : " + item.getClass().getName());
                holder.textView.setText("");
            }
            return convertView;
        }
    }
}
