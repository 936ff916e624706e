package com.melrovel.fu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.privilege.MyPrivilegeDetailBean;
import com.melrovel.ui.CircleImageView;

import java.util.List;

/**
 * ListView adapter for the privilege detail list, where each row shows a ReceivePrivilege's
 * avatar, nick, receive time, price and deadline. Rows reuse convertView, keeping their looked-up
 * views in a ViewHolder stored as the view's tag. setPrivileges swaps the list and notifies the
 * ListView.
 */
public class PrivilegeDetailSentListAdapter extends BaseAdapter {

    private Context context;
    private List<MyPrivilegeDetailBean.ReceivePrivilege> privileges;

    public PrivilegeDetailSentListAdapter(Context context, List<MyPrivilegeDetailBean.ReceivePrivilege> privileges) {
        this.context = context;
        this.privileges = privileges;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so the ListView asks for the count and the
     * rows again.
     */
    public void setPrivileges(List<MyPrivilegeDetailBean.ReceivePrivilege> privileges) {
        this.privileges = privileges;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // privileges must be non-null here, because size() is called on it directly.
        return privileges.size();
    }

    @Override
    public Object getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPrivilegeDetailBean.ReceivePrivilege receivePrivilege = privileges.get(position);
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up only when the ListView has no view to
        // reuse. Reused rows get their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_privilege_detail_sent, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.sumView = (TextView) convertView.findViewById(R.id.tv_sum);
            holder.deadlineView = (TextView) convertView.findViewById(R.id.tv_deadline_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.displayAvatar(receivePrivilege.iconUrl, holder.avatarView);
        holder.nameView.setText(receivePrivilege.nick);
        holder.timeView.setText(receivePrivilege.getTime);
        // The price is prefixed with a yuan sign. For example, privilegePrice "12.5" shows as
        // "¥12.5".
        holder.sumView.setText(String.format("¥%s", receivePrivilege.privilegePrice));
        holder.deadlineView.setText(receivePrivilege.deadline);
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter and only caches the row's child views.
     */
    static class ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView sumView;
        private TextView deadlineView;
    }
}
