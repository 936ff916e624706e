/*
 * A list row for one managed customer. It inflates view_manage_customer_item into itself, and bind
 * fills the avatar, identity icon, names, related works, status and optional fail reason from a
 * CustomerItemInfo. Taps on the modify button are passed to OnEventListener together with the item
 * last bound, which is null before the first bind. Rows whose isNotPass() is true show the fail
 * reason and a red status. The isLastItem flag picks which of the two dividers is visible.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.ManageCustomerListBean;
import com.melrovel.fu.business.friends.util.FriendUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.ViewUtils;

public class ManageCustomItemView extends FrameLayout {
    public interface OnEventListener {
        void onModifyClick(ManageCustomerListBean.CustomerItemInfo customerInfo);
    }

    private ImageView avatarView;
    private ImageView identityTypeView;
    private TextView nickNameView;
    private TextView identityView;
    private TextView attachDescView;
    private View failContainer;
    private TextView failReasonView;
    private TextView modifyButton;
    private TextView statusView;
    private View dividerHalf;
    private View dividerOverAll;

    /**
     * Holds the most recently bound item, so the click handler reports the row's current data even
     * after the view is reused for another position.
     */
    private ManageCustomerListBean.CustomerItemInfo customerInfo;
    private ManageCustomItemView.OnEventListener eventListener;

    public ManageCustomItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_manage_customer_item, this);
        this.avatarView = findViewById(R.id.avatar);
        this.identityTypeView = findViewById(R.id.identityType);
        this.nickNameView = findViewById(R.id.nickName);
        this.identityView = findViewById(R.id.identity);
        this.attachDescView = findViewById(R.id.attachDesc);
        this.failContainer = findViewById(R.id.failContainer);
        this.failReasonView = findViewById(R.id.failReason);
        this.modifyButton = findViewById(R.id.btnModify);
        this.statusView = findViewById(R.id.statusDesc);
        this.dividerHalf = findViewById(R.id.dividerHalf);
        this.dividerOverAll = findViewById(R.id.dividerOverAll);

        modifyButton.setOnClickListener(view -> {
            // Taps are ignored whenever ReClickHelper.canClick() returns false, and are also
            // dropped when no listener is set.
            if (!ReClickHelper.canClick()) return;
            if (eventListener != null) {
                eventListener.onModifyClick(customerInfo);
            }
        });
    }

    public void setListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * customerInfo must not be null, since its fields are read directly. Every visible field is
     * rewritten on each call, so nothing from a previously bound item remains.
     */
    public void bind(ManageCustomerListBean.CustomerItemInfo customerInfo, boolean isLastItem) {
        this.customerInfo = customerInfo;

        GlideUtil.loadCircleImage(getContext(), customerInfo.avatarUrl, avatarView, R.mipmap.icon_personal_center_avatar_default);
        identityTypeView.setImageDrawable(FriendUtil.getIdentityDrawable(getContext(), customerInfo.identityType));
        nickNameView.setText(customerInfo.nickname);
        identityView.setText(customerInfo.identity);
        ViewUtils.setTextOrHide(attachDescView, customerInfo.relatedWorks);

        boolean isNotPass = customerInfo.isNotPass();
        // The fail container is hidden again for passed items, so a reused row never keeps an
        // earlier reason.
        if (isNotPass) {
            failContainer.setVisibility(VISIBLE);
            failReasonView.setText(customerInfo.failReason);
        } else {
            failContainer.setVisibility(GONE);
        }

        statusView.setText(customerInfo.getStatusStr());
        // Colors are ARGB ints: the red shade for rejected items, grey otherwise.
        statusView.setTextColor(isNotPass ? 0xFFF24646 : 0xFF999999);

        // Exactly one divider is shown: the half one between rows, the full-width one under the
        // last row.
        dividerHalf.setVisibility(isLastItem ? GONE : VISIBLE);
        dividerOverAll.setVisibility(isLastItem ? VISIBLE : GONE);
    }
}
