/*
 * Shows a popup menu with a fixed list of two entries in a narrow ListView. When an entry is
 * picked, the popup closes itself and passes the click on to the listener given to the
 * constructor. The constructor builds the content first and then calls refreshAdapter, which
 * attaches the adapter and the click handler. The adapter takes its rows from the items array and
 * hides the divider under the last row.
 */
package com.melrovel.fu.business.gift.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TitleMorePopUpWindow extends PopupWindow {

    /**
     * The order of the entries sets the positions the listener receives: 0 for the first entry and
     * 1 for the second.
     */
    protected String[] items = {"申请发票", "帮助说明"};
    private ListView listView;
    private Context context;
    private MoreAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener;

    public TitleMorePopUpWindow(Context c,AdapterView.OnItemClickListener itemClickListener) {
        super(c);
        int screenWidth = BYSystemHelper.getScreenWidth(c);
        context = c;
        this.itemClickListener = itemClickListener;
        initView(screenWidth);
        refreshAdapter();

    }

    private void initView(int screenWidth) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title_more_view, null, false);
        listView = (ListView) view.findViewById(R.id.lv_title_more);
        // The cast requires the list's parent in this layout to be a LinearLayout. The width is
        // fixed at 78dp, converted to pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listView.getLayoutParams();
        lp.width = BYSystemHelper.dp2px(context, 78);
        listView.setLayoutParams(lp);

        // The popup is focusable so that it gets key events such as back while it is shown.
        setFocusable(true);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_more_android_white));
    }

    /**
     * The popup is dismissed before the click is forwarded, so it is already closing when the
     * caller acts. The listener is called without a null check, so the constructor needs a
     * non-null listener. The NBS calls wrap the handler for click monitoring.
     */
    private void setItemListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (isShowing()) {
                    dismiss();
                }
                itemClickListener.onItemClick(parent, view, position, id);;
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }


    /**
     * The first call creates and attaches the adapter, and later calls only notify it of changes.
     * The click handler is set again on every call.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new MoreAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        setItemListener();
    }

    public class MoreAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return items.length;
        }

        /**
         * Rows carry no item objects or ids; they are identified only by their position.
         */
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
            ViewHolder viewHolder;
            // A new row is inflated only when there is no view to recycle, and its holder is kept
            // in the tag so later rows skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.layout_gift_title_more_item, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_more_title);
                viewHolder.divider = convertView.findViewById(R.id.view_more_devider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(items[position]);
            // With two entries, row 0 shows its divider and row 1 hides it.
            if (position == items.length - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView title;
            public View divider;
        }
    }
}
