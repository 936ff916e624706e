/*
 * Shows policy names in a screen-wide dialog at the bottom of the screen, with one confirm text
 * that dismisses it. The constructor inflates the layout, builds a ConfirmListAdapter over the
 * given policies and sizes the window. The adapter binds each Policy's policyName into a recycled
 * row.
 */
package com.melrovel.fu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.goodsdetail.Policy;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class ConfirmListDialog extends Dialog {

    private ConfirmListAdapter adapter;

    /**
     * ctx must be an Activity, since it is cast for the screen width below. policies must not be
     * null, because getCount calls size on it.
     */
    public ConfirmListDialog(Context ctx, List<Policy> policies) {
        super(ctx, R.style.CustomDialog);
        View contentView = View.inflate(ctx, R.layout.dialog_confirm_list,null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        ListView listView = (ListView)contentView.findViewById(R.id.lv_product_edit_policy);
        TextView confirm_Text = (TextView)contentView.findViewById(R.id.tv_confirm_click);

        confirm_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if(adapter == null)
        {
            adapter = new ConfirmListAdapter(ctx, policies);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

        // The width is the full screen width and the height wraps the list. Of the two setGravity
        // calls, the later one, BOTTOM, is in effect when the dialog shows.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        params.width = BYSystemHelper.getScreenWidth((Activity)ctx);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public class ConfirmListAdapter extends BaseAdapter
    {
        private List<Policy> policies;
        private Context context;

        public ConfirmListAdapter(Context context, List<Policy> policies) {
            this.policies = policies;
            this.context = context;
        }

        @Override
        public int getCount() {
            return policies.size();
        }

        /**
         * getItem gives null and getItemId gives 0 for every row, so callers can't look up a
         * Policy through the adapter; rows are bound only by position in getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The first use of a row inflates it and caches its TextView in a ViewHolder tag; recycled
         * rows reuse that holder, so findViewById runs once per row view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if(convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.dialog_confirm_list_item, null);
                holder.policyText = (TextView)convertView.findViewById(R.id.tv_dialog_list_policy);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.policyText.setText(policies.get(position).policyName);

            return convertView;
        }

        class ViewHolder
        {
            TextView policyText;
        }
    }
}
