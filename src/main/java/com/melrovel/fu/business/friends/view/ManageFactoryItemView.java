/*
 * Renders one row of the managed factory list from a FactoryItemInfo and passes the row's three
 * tap targets to an OnEventListener. initViews inflates the layout once and wires the clicks. bind
 * must run before clicks matter, because every handler hands the listener whatever itemInfo was
 * bound last. The item's status decides which of the fail box, the product-count text and the
 * open/close button are visible, and isLast decides which of two dividers shows.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.ManageFactoryListBean;
import com.melrovel.fu.business.friends.util.FriendUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.ViewUtils;

public class ManageFactoryItemView extends FrameLayout {

    /**
     * Each callback receives the item bound at click time. onOpenClick also receives this view, so
     * the caller can call bind on it again after the open flag changes.
     */
    public interface OnEventListener {
        void onModifyClick(ManageFactoryListBean.FactoryItemInfo item);
        void onOpenClick(ManageFactoryListBean.FactoryItemInfo item, ManageFactoryItemView view);
        void onItemClick(ManageFactoryListBean.FactoryItemInfo item);
    }

    private ImageView avatarView;
    private ImageView identityTypeView;
    private TextView worksNameView;
    private TextView identityView;
    private TextView designProductNumView;

    private View failContainerView;
    private TextView failReasonView;
    private TextView modifyButton;
    private TextView statusDescView;
    private TextView openButton;

    /**
     * Both itemInfo and isLast are replaced on every bind, because a recycled view shows many
     * items over its life.
     */
    private ManageFactoryListBean.FactoryItemInfo itemInfo;
    private boolean isLast;

    private OnEventListener listener;

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    public ManageFactoryItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Every bind leaves exactly one of these two dividers visible.
     */
    private View dividerHalfView;
    private View dividerOverAllView;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_manage_factory_item, this);

        avatarView = findViewById(R.id.avatar);
        identityTypeView = findViewById(R.id.identityType);
        worksNameView = findViewById(R.id.worksName);
        identityView = findViewById(R.id.identity);
        designProductNumView = findViewById(R.id.designProductNumDesc);

        failContainerView = findViewById(R.id.failContainer);
        failReasonView = findViewById(R.id.failReason);
        modifyButton = findViewById(R.id.btnModify);
        statusDescView = findViewById(R.id.statusDesc);
        openButton = findViewById(R.id.btnOpen);

        dividerHalfView = findViewById(R.id.dividerHalf);
        dividerOverAllView = findViewById(R.id.dividerOverAll);

        // Every click handler first asks ReClickHelper.canClick(), so rapid repeat taps are
        // dropped. With no listener set, a tap does nothing.
        modifyButton.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (listener != null) {
                listener.onModifyClick(itemInfo);
            }
        });

        openButton.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (listener != null) {
                // Passes this view so the receiver can rebind the same row after toggling its
                // state.
                listener.onOpenClick(itemInfo, this);
            }
        });

        // A tap on the row itself (outside the two buttons) goes to onItemClick.
        setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (listener != null) {
                listener.onItemClick(itemInfo);
            }
        });
    }

    /**
     * ARGB ints used directly as text and stroke colours. redColor marks a not-passed status;
     * grayColor is used for other statuses and for the button of an open item.
     */
    private int grayColor = 0xff999999;
    private int blueColor = 0xffbe985a;
    private int redColor = 0xfff24646;

    public boolean isLast() {
        return isLast;
    }

    /**
     * Sets every widget on each call, so a recycled view keeps nothing from the item it showed
     * before.
     */
    public void bind(ManageFactoryListBean.FactoryItemInfo item, boolean isLast) {
        itemInfo = item;
        this.isLast = isLast;
        GlideUtil.loadImageWithPlaceholder(getContext(), item.avatarUrl, avatarView, R.mipmap.icon_personal_center_avatar_default);
        identityTypeView.setImageDrawable(FriendUtil.getIdentityDrawable(getContext(), item.identityType));
        worksNameView.setText(item.worksName);

        identityView.setText(item.identity);

        // A not-passed item shows the fail box with its reason and hides the product count. Any
        // other item hides the fail box and leaves the count to ViewUtils.setTextOrHide.
        boolean isNotPass = item.isNotPass();

        if (isNotPass) {
            failContainerView.setVisibility(VISIBLE);
            failReasonView.setText(item.failReason);
            designProductNumView.setVisibility(GONE);
        } else {
            failContainerView.setVisibility(GONE);
            ViewUtils.setTextOrHide(designProductNumView, item.designText);
        }

        statusDescView.setText(item.getStatusStr());
        statusDescView.setTextColor(isNotPass ? redColor : grayColor);

        // The open button appears only for passed items, so an item that is neither passed nor
        // not-passed shows neither the fail box nor the button.
        if (item.isPass()) {
            openButton.setVisibility(VISIBLE);
            // Only the exact string "1" counts as open. An item with isOpen "1" gets the gray
            // disable label "禁用" with a gray 0.5dp stroke and 11dp corner radius. Any other value,
            // including null, gets the enable label "启用" in blueColor.
            boolean isOpen = "1".equals(item.isOpen);
            openButton.setText(isOpen ? "禁用" : "启用");
            openButton.setTextColor(isOpen ? grayColor : blueColor);
            openButton.setBackground(ByDrawableUtils.createRoundedStrokeDrawable(Color.TRANSPARENT, isOpen ? grayColor : blueColor,
                    BYSystemHelper.dpToPx(11.0f), BYSystemHelper.dpToPx(0.5f)));
        } else {
            openButton.setVisibility(GONE);
        }

        // isLast swaps which divider is shown.
        dividerHalfView.setVisibility(isLast ? GONE : VISIBLE);
        dividerOverAllView.setVisibility(isLast ? VISIBLE : GONE);
    }
}
