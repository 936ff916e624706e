/*
 * A card offering an add-on welfare purchase. setData hides the card when the info is null or
 * isCanBuyWelfare is "0", otherwise fills the texts, sets the checkbox without firing a callback
 * and then binds listeners capturing the batch id, price in cents and rule text. Checking or
 * unchecking toggles the hint tip and reports to the handle; tapping the tip icon reports the rule
 * content. The handle field is read when an event fires, so it can be set before or after setData.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListBean;
import com.melrovel.utils.ReClickHelper;

public class RedemptionBuyListWelfareView extends FrameLayout {

    private CheckBox welfareCheck;
    private TextView welfareTitle;
    private TextView reduceText;
    private TextView pricePayText;
    private TextView descText;
    private ImageView tipIcon;
    private TextView tipText;
    private RedemptionBuyListWelfareHandle welfareHandle;
    // 选中提示
    private String hintText;
    // 顶部是否选中提示提示
    private TextView selectedTipText;

    public RedemptionBuyListWelfareView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public RedemptionBuyListWelfareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_redemptionbuylist_welfare, this);
        selectedTipText = findViewById(R.id.tv_selected_tip);
        welfareCheck = findViewById(R.id.cb_welfare);
        welfareTitle = findViewById(R.id.tv_welfare);
        reduceText = findViewById(R.id.tv_welfare_reduce);
        descText = findViewById(R.id.tv_welfare_desc);
        tipText = findViewById(R.id.tv_welfare_tip);
        tipIcon = findViewById(R.id.iv_welfare_tip);
        pricePayText = findViewById(R.id.tv_welfare_price);
    }

    public void setData(RedemptionBuyListBean.WelfareInfo welfareInfo) {
        // Only the exact value "0" hides the card; null or any other value shows it.
        if (welfareInfo == null || "0".equals(welfareInfo.isCanBuyWelfare)) {
            this.setVisibility(GONE);
            return;
        }
        // 选中提示
        hintText = welfareInfo.welfareHintText;

        this.setVisibility(VISIBLE);
        // Shown at first only when a hint exists and welfareSelected is not "1". Later check
        // changes toggle it.
        if (!TextUtils.isEmpty(hintText)) {
            // 仅用于后面选中提示显示，及隐藏
            selectedTipText.setVisibility("1".equals(welfareInfo.welfareSelected) ? GONE : VISIBLE);
            selectedTipText.setText(welfareInfo.welfareHintText);
        } else {
            selectedTipText.setVisibility(GONE);
        }

        reduceText.setText(welfareInfo.welfareRedText);
        descText.setText(welfareInfo.welfareText);
        tipText.setText(welfareInfo.welfareSubText);
        welfareTitle.setText(welfareInfo.welfareTitle);
        pricePayText.setText(welfareInfo.welfarePayPriceStr);
        // The checked state is set before this call binds its listener. Any listener from the
        // previous data is removed first, so no callback fires.
        welfareCheck.setOnCheckedChangeListener(null);
        welfareCheck.setChecked("1".equals(welfareInfo.welfareSelected));
        // 绑定选中监听
        bindCheckListener(welfareInfo.virtualCardBatchId, welfareInfo.welfarePayPriceCent);
        // 绑定提示点击监听
        bindTipClick(welfareInfo.welfareRuleContent);
    }

    /**
     * isChecked is the box's new state; the tip is hidden when checked and shown when unchecked,
     * but only when hintText is non-empty. Example: unchecking with a hint shows the tip again and
     * reports false with the captured batch id and cents.
     */
    private void bindCheckListener(String virtualCardBatchId, String welfarePayPriceCent) {
        welfareCheck.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (!TextUtils.isEmpty(hintText)) {
                if (isChecked) {
                    selectedTipText.setVisibility(GONE);
                } else {
                    selectedTipText.setVisibility(VISIBLE);
                }
            }
            if (this.welfareHandle == null) {
                return;
            }
            this.welfareHandle.onWelfareChecked(isChecked, virtualCardBatchId, welfarePayPriceCent);
        });
    }

    public void setRedemptionBuyListWelfareHandle(RedemptionBuyListWelfareHandle welfareHandle) {
        this.welfareHandle = welfareHandle;
    }

    /**
     * Replaced on each setData so the rule text is always the latest; throttled through
     * ReClickHelper.canClick.
     */
    private void bindTipClick(String welfareRuleContent) {
        tipIcon.setOnClickListener(view -> {
            if (welfareHandle == null) {
                return;
            }
            if (!ReClickHelper.canClick()) {
                return;
            }
            welfareHandle.onTipClick(welfareRuleContent);
        });
    }

    /**
     * welfarePayPriceCent is passed on as the raw string from the data bean.
     */
    public interface RedemptionBuyListWelfareHandle {
        void onWelfareChecked(boolean selected, String virtualCardBatchId, String welfarePayPriceCent);
        void onTipClick(String welfareRuleContent);
    }
}
