/*
 * Inflates one marquee row into itself and fills it from a ContactListBarrageBean: a circular
 * avatar with a default placeholder, the name, and the welfareMoney text. ContactListViewFlipper
 * creates one per list entry and calls setData right after construction.
 */
package com.melrovel.fu.business.friends.activity.contactlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.contactlist.model.ContactListBarrageBean;

public class ContactListFlipperItemView extends FrameLayout {

    Context context;

    public ContactListFlipperItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ContactListFlipperItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContactListFlipperItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so context is set before setData uses it for image loading;
     * attaching with true makes the inflated views direct children of this frame.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_contact_list_flip_msg_item, this, true);
    }

    /**
     * Looks the child views up on every call instead of caching them; item is read directly, so it
     * must be non-null.
     */
    public void setData(ContactListBarrageBean item) {
        ImageView ivAvatar = (ImageView) findViewById(R.id.avatar);
        TextView tvNickName = (TextView) findViewById(R.id.tvFlipMsgNickName);
        TextView tvMsg = (TextView) findViewById(R.id.tvFlipMsgContent);

        GlideUtil.loadCircleImage(context, item.avatarUrl, ivAvatar, R.mipmap.icon_personal_center_avatar_default);
        tvNickName.setText(item.name);
        tvMsg.setText(item.welfareMoney);
    }
}
