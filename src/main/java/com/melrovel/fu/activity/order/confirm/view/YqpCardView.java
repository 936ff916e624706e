/*
 * Card on the order confirmation page that shows an item card's title. bindCardInfo shows the card
 * only when it gets info with a non-empty cardId. Tapping the title opens a rule dialog, but only
 * when the stored info has both a rule title and rule content. A rule dialog that is showing is
 * cancelled before a new one is opened and when the view leaves its window.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.dialog.ItemCardRuleDialog;
import com.melrovel.fu.model.yqp.ItemCardInfo;
import com.melrovel.utils.ReClickHelper;

/**
 * 订单确认页 yqp 卡片
 */
public class YqpCardView extends FrameLayout {

    private TextView cardNameView;

    private ItemCardRuleDialog ruleDialog;

    private ItemCardInfo cardInfo;

    public YqpCardView(@NonNull Context context) {
        this(context, null);
    }

    public YqpCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YqpCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindRuleClick();
    }

    private void initViews() {
        // With a non-null root the layout is attached to this FrameLayout, so the title view can
        // be found by id.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_confirm_yqp_card_with_pay, this);
        cardNameView = findViewById(R.id.tvItemCardName);
    }

    private void bindRuleClick() {
        ReClickHelper.setOnClickListener(cardNameView, view -> {
            showRuleDialog();
        });
    }

    private void showRuleDialog() {
        if (cardInfo != null &&
                !TextUtils.isEmpty(cardInfo.ruleTitle) &&
                !TextUtils.isEmpty(cardInfo.ruleContent)) {
            // Only one rule dialog stays open: any showing dialog is cancelled, then a fresh one
            // is built from the current card's rules.
            if (ruleDialog != null && ruleDialog.isShowing()) {
                ruleDialog.cancel();
            }
            ruleDialog = new ItemCardRuleDialog(getContext());
            ruleDialog.setRuleTexts(cardInfo.ruleTitle, cardInfo.ruleContent);
            ruleDialog.show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.cancel();
        }
    }

    public void bindCardInfo(ItemCardInfo itemCardInfo) {
        // The info is stored even when the card is hidden; showRuleDialog checks it again before
        // it opens anything.
        cardInfo = itemCardInfo;
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.cardId)) {
            setVisibility(VISIBLE);
            cardNameView.setText(itemCardInfo.title);

        } else {
            setVisibility(GONE);
        }
    }

}
