/*
 * Spec picker for exchanging an item, built on NoModelSpecTextSelectedDialog, for items without
 * design data. The purchase buttons give way to a single confirm button, and a spec is accepted
 * only if its price plus the sign surcharge equals the original order price. The constructor hides
 * the quantity selector and reads signExtraJson into signDuration and signPriceCent, which
 * getDuration, getPrice and the confirm check all add on. create builds the dialog and calls
 * show7() on it. On a match, confirmListener receives the SKU with the self-design flag always
 * false, and the dialog is hidden.
 */
package com.melrovel.fu.activity.product.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 换货时的规格选择弹窗（无模型）
 */
public class ExchangeGoodsNoModelSpecTextSelectedDialog extends
        NoModelSpecTextSelectedDialog {
    /**
     * Optional JSON with sign_durations and sign_price_cent. The same string is passed to
     * confirmListener on confirm.
     */
    private String signExtraJson;
    private long signDuration;
    private long signPriceCent;

    /**
     * Original order price in cents, kept as text. A non-numeric value compares as 0.
     */
    private String originalPriceCent;

    public ExchangeGoodsNoModelSpecTextSelectedDialog(Context context) {
        super(context);
    }

    /**
     * Reads sign_durations and sign_price_cent from signExtraJson through parseLongOrZero, so
     * decimals or bad text give 0. Invalid JSON is only logged, and updatePriceDisplay still runs.
     * An empty signExtraJson skips both steps.
     */
    private void hideKeyboard() {
        if (!TextUtils.isEmpty(signExtraJson)) {
            try {
                JSONObject signExtraObject = new JSONObject(signExtraJson);
                String signDurations = signExtraObject
                        .optString("sign_durations", "");
                if (!TextUtils.isEmpty(signDurations)) {
                    signDuration = parseLongOrZero(signDurations);
                }
                String signPriceCents = signExtraObject.optString(
                        "sign_price_cent", "");
                if (!TextUtils.isEmpty(signPriceCents)) {
                    signPriceCent = parseLongOrZero(signPriceCents);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            updatePriceDisplay();
        }
    }

    @Override
    protected long getDuration() {
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel == null) {
            return 0L;
        }
        try {
            // A null or non-numeric duration throws and gives 0. Example: a duration of "4" plus a
            // sign duration of 3 gives 7.
            float duration = Float.valueOf(suItemModel.duration);
            if (signDuration != 0) {
                return (long) (signDuration + duration);
            }

            return (long) duration;
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    protected String getPrice() {
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel == null) {
            return "0";
        }

        try {
            // Example: an SKU price of "1990" with a signPriceCent of 500 is formatted as 2490
            // cents. A non-numeric price counts as 0.
            long priceCentTotal = parseLongOrZero(suItemModel
                    .getPriceCent());
            if (signPriceCent != 0) {
                return BYNumberHelper.formatCents(signPriceCent
                        + priceCentTotal, BYNumberHelper.zeroPattern);
            }

            return BYNumberHelper.formatCents(priceCentTotal,
                    BYNumberHelper.zeroPattern);
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    protected void onSpecChanged() {
        /**
         * 购物车按钮总是不显示
         */
        addToShopCarButton.setVisibility(View.GONE);
        buyImmediatelyButton.setVisibility(View.GONE);
        noStoreText.setVisibility(View.VISIBLE);
        // A missing SKU, or a storeNum of exactly "0", leaves the button in its out-of-stock state
        // with no click handler. Any other storeNum, including null, shows the confirm button.
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel == null) {
            noStoreText.setBackgroundResource(R.drawable.spec_selected_has_no_store_bac);
            noStoreText.setText("原材料库存不足");
            noStoreText.setOnClickListener(null);
            return;
        }
        if (suItemModel != null) {
            if ("0".equals(suItemModel.storeNum)) {
                noStoreText.setBackgroundResource(R.drawable.spec_selected_has_no_store_bac);
                noStoreText.setText("原材料库存不足");
                noStoreText.setOnClickListener(null);
            } else {
                noStoreText.setBackgroundResource(R.drawable.spec_selected_confirm_btn_bac);
                noStoreText.setText("确定");
                noStoreText.setOnClickListener(new SureButtonListener());
            }
        }
    }

    public ExchangeGoodsNoModelSpecTextSelectedDialog(Activity activityContext,
                                                      String goodsId, String originalPriceCent, String skuCode, List<SpecModel> specGroupList,
                                                      HashMap<String, SuItemModel> suItemMap, String signExtraJson,
                                                      int selectedIndex) {
        super(activityContext, goodsId, skuCode, specGroupList, suItemMap, selectedIndex);
        this.signExtraJson = signExtraJson;
        this.originalPriceCent = originalPriceCent;
        keepOnDismiss = true;
        // 隐藏数量选择
        addPlusView.setVisibility(View.GONE);
        hideKeyboard();

    }

    /**
     * 创建对象
     */
    public static ExchangeGoodsNoModelSpecTextSelectedDialog create(Activity activityContext,
                                                                    String goodsId, String originalPriceCent, String skuCode, List<SpecModel> specGroupList,
                                                                    HashMap<String, SuItemModel> suItemMap, String signExtraJson, int selectedIndex) {
        ExchangeGoodsNoModelSpecTextSelectedDialog specSelectedDialog = new ExchangeGoodsNoModelSpecTextSelectedDialog(activityContext, goodsId, originalPriceCent,
                skuCode, specGroupList, suItemMap, signExtraJson, selectedIndex);
        specSelectedDialog.show7();
        return specSelectedDialog;
    }

    @NBSInstrumented
    private class SureButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A missing SKU gets the same price-mismatch toast. Each early return calls
            // onClickEventExit to pair with onClickEventEnter.
            SuItemModel suItemBean = suItemMap.get(selectedSpecKey);
            if (suItemBean == null) {
                BYMyToast.makeShortToast(getContext(), "所选规格与原订单价格不同，无法换货，建议您申请退款").show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
            // Example: an original of "2490" matches an SKU of "1990" plus a sign price of 500. An
            // SKU of "2000" gives 2500 and blocks the exchange.
            long priceCentTotal = parseLongOrZero(suItemModel.getPriceCent());
            priceCentTotal += signPriceCent;
            if (parseLongOrZero(originalPriceCent) != priceCentTotal) {
                BYMyToast.makeShortToast(getContext(), "所选规格与原订单价格不同，无法换货，建议您申请退款").show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // 回调 确定
            if (confirmListener != null) {
                confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey, suItemModel, signExtraJson, false);
            }
            // hide() only hides the window and does not dismiss the dialog, so the same instance
            // can be shown again.
            hide();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Null, empty, non-integer or out-of-range text becomes 0. "-3" stays -3.
     */
    public long parseLongOrZero(String value) {
        if (TextUtils.isEmpty(value))
            return 0;
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Falls back to goodsId when the selected SKU is null or has no image URL.
     */
    @Override
    protected String getItemImageUrl(SuItemModel selectedItem) {
        if (selectedItem != null && !TextUtils.isEmpty(selectedItem.imageUrl)) {
            return selectedItem.imageUrl;
        }
        return goodsId;
    }
}
