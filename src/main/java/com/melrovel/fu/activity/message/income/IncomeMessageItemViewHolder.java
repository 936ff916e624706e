package com.melrovel.fu.activity.message.income;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.message.MessageItemModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * income消息项ViewHolder
 */
@NBSInstrumented
public class IncomeMessageItemViewHolder implements View.OnClickListener {

    private Activity activity;//所在的Activity

    private TextView contentView;

    private TextView timeView;

    private View notReadView;

    private View lineView;

    private MessageItemModel item;

    /**
     * Read once when the holder is created. The holder is reused across rows, so every click
     * compares against this value.
     */
    private String currentUserId;

    public IncomeMessageItemViewHolder(Activity activity, View itemView) {
        this.activity = activity;
        notReadView = itemView.findViewById(R.id.notRead);
        timeView = (TextView) itemView.findViewById(R.id.time);
        contentView = (TextView) itemView.findViewById(R.id.content);
        lineView = itemView.findViewById(R.id.line);
        currentUserId = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID;
        itemView.setOnClickListener(this);
    }

    /**
     * isRead equal to 1 means read; any other value shows the unread dot. INVISIBLE keeps the
     * dot's space so the layout does not shift.
     */
    private void updateReadState() {
        if(item.isRead == 1) {
            notReadView.setVisibility(View.INVISIBLE);
        } else {
            notReadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null item is stored, so later clicks return early. An empty time or content is cleared.
     */
    public void bind(MessageItemModel item, boolean isLast) {
        this.item = item;

        if(item == null) {
            return;
        }

        updateReadState();

        if(!TextUtils.isEmpty(item.time)) {
            timeView.setText(StringUtil.formatTime(item.time));
        } else {
            timeView.setText("");
        }
        if(!TextUtils.isEmpty(item.content)) {
            contentView.setText(item.content);
        } else {
            contentView.setText("");
        }
        if(isLast) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every return path below calls onClickEventExit to pair with this call.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        if(item == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Another user's message only shows its toast. It is neither marked read nor opened.
        if (!currentUserId.equals(item.userID)) {
            BYMyToast.makeShortToast(activity, item.toast).show();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        //将消息置为已读
        markAsRead();

        //按消息的routerUrl跳转
        Utils.getRouterUtils().openUrl(activity, item.routerUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Changes only the in-memory model and the dot; no request is sent from this class.
     */
    private void markAsRead() {
        item.isRead = 1;
        updateReadState();
    }
}
