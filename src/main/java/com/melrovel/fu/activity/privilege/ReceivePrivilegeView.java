/*
 * Shows one received-privilege record as a single row. Each constructor inflates the layout and
 * caches the child views, and setData then fills them from a
 * MyPrivilegeDetailBean.ReceivePrivilege.
 */
package com.melrovel.fu.activity.privilege;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.privilege.MyPrivilegeDetailBean;

public class ReceivePrivilegeView extends FrameLayout {
    private ImageView avatarView;
    private TextView nameView;
    private TextView bestView;
    private TextView timeView;
    private TextView moneyView;
    private TextView tipView;

    public ReceivePrivilegeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ReceivePrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReceivePrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with attachToRoot true makes the layout a child of this FrameLayout, so the
     * findViewById calls below search it. Every constructor runs this, so the fields are set
     * before setData can be called.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_my_privilege_detail_receive, this, true);
        avatarView = findViewById(R.id.ivAvatar);
        nameView = findViewById(R.id.tvName);
        bestView = findViewById(R.id.tvBest);
        timeView = findViewById(R.id.tvTime);
        moneyView = findViewById(R.id.tvMoney);
        tipView = findViewById(R.id.tvTip);
    }

    /**
     * The record must be non-null, because its fields are read directly.
     */
    public void setData(MyPrivilegeDetailBean.ReceivePrivilege receivePrivilege) {
        ImageLoaderUtil.displayAvatar(receivePrivilege.iconUrl, avatarView);
        nameView.setText(receivePrivilege.nick);
        // The badge shows only when isLuck is exactly "1"; null or any other value hides it.
        // Calling equals on the literal keeps a null field from throwing.
        bestView.setVisibility("1".equals(receivePrivilege.isLuck) ? View.VISIBLE : View.GONE);
        timeView.setText(receivePrivilege.getTime);
        // A null price is concatenated as the text "null" after the currency prefix.
        moneyView.setText("¥ " + receivePrivilege.privilegePrice);
        tipView.setText(receivePrivilege.deadline);
    }
}
