/*
 * Binds one social message to a list row (avatar, unread dot, time, text) and handles taps on the
 * row. bind stores the model, which onClick reads later. A tap on a message owned by the current
 * user marks it read in place and opens its router URL; a tap on another user's message shows the
 * message's toast text.
 */
package com.melrovel.fu.activity.message.sns;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.message.MessageItemModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SnsMessageItemViewHolder implements View.OnClickListener{

    /**
     * Read once in the constructor, so every row compares against the user who was signed in when
     * the row was created.
     */
    private String currentUserId;
    private Activity activity;
    private View itemView;
    private CircleImageView avatarView;
    private ImageView imageView;
    private TextView timeView;
    private TextView contentView;
    private View notReadView;
    private FrameLayout imageContainer;

    private MessageItemModel messageItem;

    /**
     * Fixes the initial visibility of the avatar and image views for every row, since the layout
     * is shared with other message types.
     */
    public SnsMessageItemViewHolder(Activity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
        avatarView = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
        avatarView.setVisibility(View.VISIBLE);

        imageView = (ImageView) itemView.findViewById(R.id.image);
        imageView.setVisibility(View.GONE);

        notReadView = itemView.findViewById(R.id.notRead);

        timeView = (TextView) itemView.findViewById(R.id.time);
        contentView = (TextView) itemView.findViewById(R.id.content);

        imageContainer = (FrameLayout) itemView.findViewById(R.id.imageContainer);
        imageContainer.setBackgroundColor(activity.getResources().getColor(R.color.transparent));

        currentUserId = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID;

        itemView.setOnClickListener(this);
    }

    private void updateReadState() {
        // Only the value 1 counts as read; any other value shows the unread dot.
        if (messageItem.isRead == 1) {
            notReadView.setVisibility(View.GONE);
        } else {
            notReadView.setVisibility(View.VISIBLE);
        }
    }

    public void bind(MessageItemModel model) {
        messageItem = model;
        // A null model is still stored, so a later tap finds messageItem null and does nothing.
        if (model == null) {
            return;
        }

        ImageLoaderUtil.displayStretched(model.image,avatarView);

        updateReadState();


        if (!TextUtils.isEmpty(model.time)) {
            timeView.setText(StringUtil.formatTime(model.time));
        } else {
            timeView.setText("");
        }

        if (!TextUtils.isEmpty(model.content)) {
            contentView.setText(model.content);
        } else {
            contentView.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (messageItem == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Owner check: another user's message shows its toast text and neither marks it read nor
        // navigates.
        if(!currentUserId.equals(messageItem.userID)){
            BYMyToast.makeShortToast(activity, messageItem.toast).show();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        markAsRead();
        Utils.getRouterUtils().openUrl(activity,messageItem.routerUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Changes only the local model and the dot. Because bind keeps the list's own object, the read
     * state survives row recycling but is not sent to the server.
     */
    private void markAsRead() {
        messageItem.isRead = 1;
        updateReadState();
    }
}
