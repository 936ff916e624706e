/*
 * Shows a super-welfare purchase card on the order confirm page and reports the user's choice to a
 * SuperWelfareCardInterface. bindData stores the WelfareOrderBean, sets the checkbox from
 * buyWelfare(), and picks the card background and service area. It then fills the texts and either
 * reports deduction info or shows a hint bubble. The rule icon opens a rule dialog from the stored
 * bean, the checkbox and service tick icon report check changes, and the service text opens a
 * router URL from the same bean.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.dialog.SuperWelfareRuleDialog;
import com.melrovel.fu.model.deduction.WelfareOrderBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

/**
 *  超级福利 view
 *
 */

public class SuperWelfareCardView extends FrameLayout {

    private TextView titleView;

    private TextView subtitleView;

    private ImageView ruleIcon;

    private TextView contentView;

    private TextView deductionView;

    private TextView amountView;

    // 选择框
    private CheckBox selectBox;

    // 卡片布局
    private View cardLayout;

    // 福利服务区域
    private View serviceLayout;

    // 福利服务勾选图标
    private ImageView prototypeIcon;

    private TextView prototypeText;

    // 气泡view
    private TextView bubbleView;

    /**
     * Replaced only when bindData shows the card. A null or "0" bean hides the card but leaves the
     * previous bean here for the rule dialog and router.
     */
    private WelfareOrderBean welfareOrder;

    /**
     * Must be set before bindData for onDeductionInfo to be delivered on that bind.
     */
    private SuperWelfareCardInterface cardInterface;

    public interface SuperWelfareCardInterface {

        void onDeductionInfo(WelfareOrderBean.WelfareDeductionInfo deductionInfo);

        void onCheckChanged(boolean isCheck);

    }

    public SuperWelfareCardView(@NonNull Context context) {
        this(context, null);
    }

    public SuperWelfareCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperWelfareCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindListeners();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_buy_super_welfare_card, this);

        titleView = findViewById(R.id.tv_order_confirm_super_welfare_title);

        subtitleView = findViewById(R.id.tv_order_confirm_super_welfare_subtitle);

        ruleIcon = findViewById(R.id.iv_order_confirm_super_welfare_rule);

        contentView = findViewById(R.id.tv_order_confirm_super_welfare_content);

        deductionView = findViewById(R.id.tv_order_confirm_super_welfare_deduction);

        amountView = findViewById(R.id.tv_order_confirm_super_welfare_amount);

        selectBox = findViewById(R.id.cb_order_confirm_super_welfare_select);

        cardLayout = findViewById(R.id.layoutCard);

        serviceLayout = findViewById(R.id.layout_order_confirm_super_welfare_prototype);

        prototypeIcon = findViewById(R.id.ctv_order_confirm_super_welfare_prototype);

        prototypeText = findViewById(R.id.tv_order_confirm_super_welfare_prototype);

        bubbleView = findViewById(R.id.tvOrderConfirmSuperWelfareBubble);
    }

    private void bindListeners() {

        // 查看规则
        ReClickHelper.setOnClickListener(ruleIcon, view -> {
            // Built anew on each tap, so it always shows the rule of the bean currently stored.
            SuperWelfareRuleDialog ruleDialog = new SuperWelfareRuleDialog(getContext());
            ruleDialog.setRule(getSuperWelfareRule());
            ruleDialog.show();
            // 查看规则点击上报
            String pclkp = null;
            Utils.getBiUtils().getUbUtils().trackUbUrgent("dyfl_bill.event_info_button", pclkp, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        });

        // 点击选择框
        selectBox.setOnClickListener(view -> {
            if (cardInterface == null) {
                return;
            }
            // The CheckBox has already toggled, so this passes the new state; the host decides
            // what the purchase state becomes.
            cardInterface.onCheckChanged(selectBox.isChecked());
        });

        // 点击福利服务勾选图标
        prototypeIcon.setOnClickListener(view -> {
            if (cardInterface == null) {
                return;
            }
            // 取消购买
            cardInterface.onCheckChanged(false);
        });

        // 点击福利服务文字
        ReClickHelper.setOnClickListener(prototypeText, v -> openServiceRouter());

    }

    private String getSuperWelfareRule() {
        // Falls back to an empty string when no bean is stored or the rule text is empty.
        if (welfareOrder != null && !TextUtils.isEmpty(welfareOrder.welfareRuleContent)) {
            return welfareOrder.welfareRuleContent;
        }

        return "";
    }

    public void setSuperWelfareCardInterface(SuperWelfareCardInterface cardInterface) {
        this.cardInterface = cardInterface;
    }

    private void openServiceRouter() {
        // 打开福利服务路由
        if (welfareOrder != null && !TextUtils.isEmpty(welfareOrder.welfareServiceRouterUrl)) {
            // The context is cast to Activity, so this view must be created with an Activity
            // context.
            Utils.getRouterUtils().openUrl((Activity)getContext(), welfareOrder.welfareServiceRouterUrl);
        }
    }

    public boolean isChecked() {
        return selectBox.isChecked();
    }

    public void bindData(WelfareOrderBean welfareOrderBean) {

        // Only the exact string "0" hides the card; null or any other value of isCanBuyWelfare
        // shows it.
        if (welfareOrderBean == null || "0".equals(welfareOrderBean.isCanBuyWelfare)) {
            setVisibility(View.GONE);
            return;
        }

        welfareOrder = welfareOrderBean;

        setVisibility(View.VISIBLE);

        selectBox.setChecked(welfareOrder.buyWelfare());

        // 购买超级福利且需展示福利服务时显示服务区域
        if (welfareOrder.buyWelfare() && "1".equals(welfareOrder.isShowWelfareService)) {
            serviceLayout.setVisibility(VISIBLE);

            cardLayout.setBackgroundResource(R.mipmap.bg_order_confirm_super_welfare_card);
        } else {
            serviceLayout.setVisibility(GONE);

            cardLayout.setBackgroundResource(R.mipmap.bg_order_confirm_super_welfare_card_round);
        }

        titleView.setText(welfareOrderBean.welfareTitle);
        subtitleView.setText(welfareOrderBean.welfareSubText);
        contentView.setText(welfareOrderBean.welfareText);
        // Null red text is shown as empty.
        deductionView.setText(TextUtils.isEmpty(welfareOrderBean.welfareRedText) ? "" : welfareOrderBean.welfareRedText);
        amountView.setText(welfareOrderBean.welfarePayPriceStr);

        if (welfareOrder.buyWelfare()) {
            // Delivered on every bind where buyWelfare() is true, so the host may receive it
            // repeatedly.
            if (cardInterface != null) {
                cardInterface.onDeductionInfo(welfareOrder.welfareDeductionInfo);
            }

            bubbleView.setVisibility(GONE);
        } else if (!TextUtils.isEmpty(welfareOrder.welfareHintText)) {
            bubbleView.setVisibility(VISIBLE);
            bubbleView.setText(welfareOrder.welfareHintText);
        } else {
            bubbleView.setVisibility(GONE);
        }
    }
}
