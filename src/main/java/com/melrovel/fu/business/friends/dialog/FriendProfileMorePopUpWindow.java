/*
 * Shows a drop-down list of profile actions in a focusable popup window, with one text row per
 * ActionModel. The constructor stores the action list and the caller's item click listener,
 * inflates a list fixed at 118dp wide, and installs a MoreAdapter that reads the list directly. A
 * tapped row first dismisses the popup, then passes the click unchanged to the caller's listener.
 */
package com.melrovel.fu.business.friends.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.ProfileActionModel;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class FriendProfileMorePopUpWindow extends PopupWindow {

    private ListView listView;
    private Context context;
    /**
     * The adapter reads its size and texts on every layout pass, so it must not be null.
     */
    private List<ProfileActionModel.ActionModel> actions;
    /**
     * Called for every row tap without a null check, so the constructor needs a non-null listener.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private MoreAdapter adapter;

    public FriendProfileMorePopUpWindow(Context inflaterContext, List<ProfileActionModel.ActionModel> actions, AdapterView.OnItemClickListener itemClickListener) {
        super(inflaterContext);
        int screenHeight = BYSystemHelper.getScreenHeight(inflaterContext);

        this.context = inflaterContext;
        this.itemClickListener = itemClickListener;
        this.actions = actions;

        initContentView(screenHeight);
        refreshAdapter();
    }

    private void bindItemClick(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view,position,this);
                if (isShowing()) {
                    dismiss();
                }
                // The id passed on is always 0 because getItemId returns 0, so the caller should
                // rely on position, which indexes actions.
                itemClickListener.onItemClick(parent,view,position,id);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void initContentView(int screenHeight) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title_more_view, null, false);
        listView = (ListView)view.findViewById(R.id.lv_title_more);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
        params.width = BYSystemHelper.dp2px(context,118);
        listView.setLayoutParams(params);
        // Focusable so the popup receives key events such as back.
        setFocusable(true);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_more_android_white));
    }

    private void refreshAdapter() {
        // The first call creates and attaches the adapter; later calls only ask it to redraw from
        // the current list.
        if (adapter == null) {
            adapter = new MoreAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The item listener is set again on each refresh; setOnItemClickListener replaces the
        // previous one.
        bindItemClick();
    }

    public class MoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a new row inflates the layout and caches its TextView in a
            // ViewHolder tag, and a reused row reads it back.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_friend_profile_pop_window, null);
                viewHolder.textView = (TextView)convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);

            }
            else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            viewHolder.textView.setText(actions.get(position).text);

            return convertView;
        }

        public class ViewHolder {
            public TextView textView;
        }
    }
}
