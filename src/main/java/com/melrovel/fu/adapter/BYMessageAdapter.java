package com.melrovel.fu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYMessage;

import java.util.List;

/**
 * Rows of the message center: the title (or the body when there is no title), the time, and the
 * unread marker until the message is marked read.
 */
public class BYMessageAdapter extends BaseAdapter {

    private Context context;
    private List<BYMessage> messages;

    public BYMessageAdapter(Context context, List<BYMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item_view, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.notRead = convertView.findViewById(R.id.notRead);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BYMessage message = messages.get(position);
        holder.image.setVisibility(View.GONE);
        holder.notRead.setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
        holder.time.setText(message.getStrMessageTime());
        holder.content.setText(TextUtils.isEmpty(message.getMessageTitle())
                ? message.getMessageBody() : message.getMessageTitle());
        return convertView;
    }

    private static class ViewHolder {
        View image;
        View notRead;
        TextView time;
        TextView content;
    }
}
