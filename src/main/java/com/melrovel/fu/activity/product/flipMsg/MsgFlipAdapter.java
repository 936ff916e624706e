/*
 * Feeds a FlipView with rotating notice rows. updateMessages replaces the adapter's own list and
 * calls flip. The view then uses createView for row views, getCount for the size, and bindView to
 * fill the row at an index with a round avatar and the text. The adapter keeps its own ArrayList,
 * so later changes to the caller's list only show after updateMessages runs again.
 */
package com.melrovel.fu.activity.product.flipMsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.view.FlipView;

import java.util.ArrayList;
import java.util.List;

public class MsgFlipAdapter extends FlipView.Adapter {
    private Context context;
    private FlipView flipView;
    private ArrayList<FlipMsgBean> messages;

    public MsgFlipAdapter(Context context, FlipView flipView) {
        this.context = context;
        this.flipView = flipView;
        messages = new ArrayList<>();
    }

    public void updateMessages(List<FlipMsgBean> messages, boolean hasAnim) {
        // Clearing before addAll replaces the rows instead of appending to them. Passing a null
        // list throws at addAll.
        this.messages.clear();
        this.messages.addAll(messages);
        flip(hasAnim, true);
    }

    @NonNull
    @Override
    public View createView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_goods_detail_flip_msg_item, flipView, false);
        rootView.setClickable(true);
        return rootView;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public void bindView(View view, int index) {
        FlipMsgBean message = messages.get(index);
        ImageView avatarImg = (ImageView) view.findViewById(R.id.avatar);
        TextView messageTV = (TextView) view.findViewById(R.id.tvFlipMsgContent);

        GlideUtil.loadCircleImage(context, message.imageUrl, avatarImg,
                R.mipmap.icon_personal_center_avatar_default);
        messageTV.setText(message.content);
    }
}
