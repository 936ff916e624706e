/*
 * Holds one message row's views, fills them from a MessageItemModel and handles taps on the row.
 * The holder registers itself as the row's click listener once, in the constructor, and each bind
 * swaps in the current item, so a tap acts on the last bound item. A tap marks the item read in
 * both the model and the row, then passes the item to JumpUtil.jumpByMessage.
 */
package com.melrovel.fu.activity.message.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.fragment.home.JumpUtil;
import com.melrovel.fu.model.message.MessageItemModel;
import com.melrovel.fu.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class OrderMessageItemViewHolder implements View.OnClickListener {

    private Activity activity;
    private View itemView;
    private ImageView imageView;
    private View notReadView;
    private TextView timeView;
    private TextView contentView;

    private MessageItemModel item;

    public OrderMessageItemViewHolder(Activity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
        this.imageView = (ImageView)itemView.findViewById(R.id.image);
        this.notReadView = itemView.findViewById(R.id.notRead);
        this.timeView = (TextView)itemView.findViewById(R.id.time);
        this.contentView = (TextView)itemView.findViewById(R.id.content);
        itemView.setOnClickListener(this);
    }

    private void updateReadState() {
        // Only an isRead of 1 hides the unread marker; 0 or any other value shows it.
        if (this.item.isRead == 1) {
            this.notReadView.setVisibility(View.GONE);
        } else {
            this.notReadView.setVisibility(View.VISIBLE);
        }
    }

    public void bind(MessageItemModel item) {
        this.item = item;
        // A null item leaves the previous row content on screen and makes taps do nothing.
        if (this.item == null) {
            return;
        }

        ImageLoaderUtil.displayStretched(this.item.image, this.imageView);
        updateReadState();

        // An empty time or content clears the view's text.
        if (!TextUtils.isEmpty(this.item.time)) {
            this.timeView.setText(StringUtil.formatTime(this.item.time));
        } else {
            this.timeView.setText("");
        }

        if (!TextUtils.isEmpty(this.item.content)) {
            this.contentView.setText(this.item.content);
        } else {
            this.contentView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Taps on rows with no item or no msgExt neither mark the item read nor navigate; the exit
        // call still runs on each path.
        if (this.item == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        } else if (this.item.msgExt == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        markAsRead();
        JumpUtil.jumpByMessage(this.activity, this.item);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void markAsRead() {
        // Changes the model object held in the list, so the row stays read when the adapter binds
        // it again; item must be non-null.
        this.item.isRead = 1;
        updateReadState();
    }
}
