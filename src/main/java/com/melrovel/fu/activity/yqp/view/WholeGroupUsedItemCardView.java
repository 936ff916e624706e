/*
 * Shows a card that can no longer be used. It displays the status text, a time line whose prefix
 * depends on the status code, an optional grab description and a rounded background image.
 * initView inflates the layout and gives the status label a white rounded background. bindData
 * sets every field from one ItemCardBean and can run again on the same view. The background load
 * is posted, and the pending runnable is kept so that a rebind can cancel the previous one.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.GroupItemCardListModel;

public class WholeGroupUsedItemCardView extends FrameLayout {
    public TextView statusLabel;
    private TextView timeLabel;
    private FrameLayout backgroundLayout;
    private TextView grabDescView;
    private Runnable pendingBackgroundLoad;

    public WholeGroupUsedItemCardView(@NonNull Context context) {
        this(context, null);
    }


    public WholeGroupUsedItemCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WholeGroupUsedItemCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_whole_group_used_item_card, this, true);
        backgroundLayout = findViewById(R.id.flBackGround);
        timeLabel = findViewById(R.id.tvTimeLabel);
        grabDescView = findViewById(R.id.grabDsc);
        statusLabel = findViewById(R.id.tvStatusLabel);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // 16 dp converted with the screen density, e.g. 48 px at density 3.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        drawable.setCornerRadius(radius);
        drawable.setShape(GradientDrawable.RECTANGLE);
        statusLabel.setBackground(drawable);
    }

    public void bindData(GroupItemCardListModel.ItemCardBean itemCard) {
        statusLabel.setText(itemCard.itemCardStatusStr);

        // The constant goes first in each equals call, so a null status reaches the final branch
        // and clears the time text.
        if ("3".equals(itemCard.itemCardStatus)) {
            // 已使用
            timeLabel.setText(String.format("使用时间：%s", itemCard.expirationOrUsedTime));
        } else if ("4".equals(itemCard.itemCardStatus)) {
            // 已过期
            timeLabel.setText(String.format("过期时间：%s", itemCard.expirationOrUsedTime));
        } else if ("7".equals(itemCard.itemCardStatus)) {
            // 被抢
            timeLabel.setText(String.format("被抢时间：%s", itemCard.expirationOrUsedTime));
        } else {
            // 不显示时间
            timeLabel.setText("");
        }

        // 使用被抢描述
        if ("7".equals(itemCard.itemCardStatus) && !TextUtils.isEmpty(itemCard.grabDsc)) {
            // 使用被抢描述
            grabDescView.setText(itemCard.grabDsc);
            // The description shows only when the status is "7" and grabDsc is non-empty.
            grabDescView.setVisibility(VISIBLE);
        } else {
            // Otherwise it is hidden, so a rebound view never keeps an earlier card's description.
            grabDescView.setVisibility(GONE);
        }

        // 背景图片
        if (backgroundLayout != null) {
            // Cancels a load posted by an earlier bind that has not run yet, so the previous
            // card's image cannot replace this one.
            backgroundLayout.removeCallbacks(pendingBackgroundLoad);
            pendingBackgroundLoad = null;
        }
        if (backgroundLayout != null && itemCard.bgImageUrl != null) {
            // The lambda captures this itemCard and reads the layout's width and height only when
            // it runs, not at bind time; 9 is the rounding value passed to GlideUtil and
            // base_bg_big_failed is the failure image.
            pendingBackgroundLoad = () -> {
                GlideUtil.loadRoundedBackground(getContext(), itemCard.bgImageUrl, backgroundLayout, backgroundLayout.getWidth(), backgroundLayout.getHeight(), 9, R.drawable.base_bg_big_failed);
            };
            backgroundLayout.post(pendingBackgroundLoad);
        } else if (backgroundLayout != null) {
            // With no URL the background is cleared so an earlier image does not remain.
            backgroundLayout.setBackground(null);
        }
    }
}
