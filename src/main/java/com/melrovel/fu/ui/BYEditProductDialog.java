/*
 * Shows a small centered options dialog whose list holds one fixed entry; tapping it dismisses the
 * dialog and forwards the click to the listener. The constructor builds the views, which are an
 * optional hint header with a colored 1 dp line above the list. It then sizes the window at 60% of
 * the screen width, with a height from the measured rows capped at 70% of the screen height. The
 * context must be an Activity, because the window setup casts it to read the screen size.
 */
package com.melrovel.fu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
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

import com.melrovel.fu.R;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

public class BYEditProductDialog extends Dialog {

    private ListView listView;
    private AddressAdapter adapter;
    /**
     * Filled in the constructor with exactly one entry, so the listener always receives position
     * 0.
     */
    private List<String> options;
    private AdapterView.OnItemClickListener itemClickListener;
    private String hint;

    public BYEditProductDialog(Context context, String hint, boolean hasFavorite,
                               AdapterView.OnItemClickListener listener) {
        super(context, R.style.CustomDialog);
        this.hint = hint;
        options = new ArrayList<String>();
        options.add("删除");
        this.itemClickListener = listener;
        initViews(context);
        setupListAndWindow(context);
    }

    private void initViews(Context context) {
        listView = new ListView(context);
        // From JELLY_BEAN on, a scroll bar size of 0 hides the bar; older versions disable the
        // vertical scroll bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            listView.setScrollBarSize(0);
        } else {
            listView.setVerticalScrollBarEnabled(false);
        }
        listView.setScrollbarFadingEnabled(false);
        // Rows use this drawable as their pressed-state background.
        listView.setSelector(R.drawable.selector_address_list_item);

        if (BYStringHelper.isNotEmpty(hint)) {
            TextView textView = new TextView(context);
            textView.setText(hint);
            textView.setTextColor(context.getResources().getColor(R.color.text_color_b767a5));
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lpTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    BYSystemHelper.dp2px(context, 43));
            lpTextView.setMargins(BYSystemHelper.dp2px(context, 18), 0, BYSystemHelper.dp2px(context, 18), 0);
            textView.setLayoutParams(lpTextView);

            View line = new View(context);
            // The line uses the same color as the hint text and is 1 dp tall.
            line.setBackgroundColor(context.getResources().getColor(R.color.text_color_b767a5));
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    BYSystemHelper.dp2px(context, 1)));

            LinearLayout contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.addView(textView);
            contentView.addView(line);
            contentView.addView(listView);
            setContentView(contentView);
        } else {
            setContentView(listView);
        }
        // A tap outside the dialog closes it without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    private void setupListAndWindow(Context context) {
        // The adapter gets the same list as options, so the row positions match the list indexes.
        adapter = new AddressAdapter(context, options);
        listView.setAdapter(adapter);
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

        int listHeight = measureListHeight(listView);
        if (BYStringHelper.isNotEmpty(hint)) {
            // The 44 dp added matches the 43 dp header plus its 1 dp line.
            listHeight += BYSystemHelper.dp2px(context, 44);
        }

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        int screenWidth = BYSystemHelper.getScreenWidth((Activity) context);
        int screenHeight = BYSystemHelper.getScreenHeight((Activity) context);
        lp.width = (int) (screenWidth * 0.6);
        // The smaller value wins. For example, a 2000 px tall screen caps the window at 1400 px,
        // but a single short row plus the header is far below that, so the measured height is
        // used.
        lp.height = Math.min((int) (screenHeight * 0.7), listHeight);
        window.setAttributes(lp);
    }

    /**
     * Adds up each row's natural height and then the dividers between rows. With the single entry
     * here, the divider term is multiplied by 0 and adds nothing.
     */
    private int measureListHeight(ListView listView) {
        int listSize = 0;
        ListAdapter adapter = listView.getAdapter();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            View view = adapter.getView(i, null, listView);
            view.measure(0, 0);
            listSize = listSize + view.getMeasuredHeight();
        }
        return listSize + listView.getDividerHeight() * (listView.getCount() - 1);
    }

    class AddressAdapter extends BaseAdapter {
        private Context context;
        private List<String> options;


        public AddressAdapter(Context context, List<String> options) {
            this.context = context;
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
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
            if (convertView == null) {
                // Rows use the list item layout with the text centered, both on first inflation
                // and after recycling, because the gravity is set once when the holder is made.
                convertView = View.inflate(context, R.layout.layout_address_list_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text1);
                holder.textView.setGravity(Gravity.CENTER);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String item = options.get(position);
            holder.textView.setText(item);
            return convertView;
        }
    }
}
