/*
 * Spec picker for exchanging an item, built on ModelSpecTextSelectedDialog. It replaces the
 * purchase buttons with one confirm button and accepts a spec only if its total price equals the
 * original order price. The constructor decides whether the item is a self-design product, builds
 * the spec views, and then reads sign surcharges from signExtraJson into signDuration and
 * signPriceCent. getDuration, getPrice and the confirm check all add these surcharges on. For
 * self-design items, the design's duration, price and first image are added or shown, and the spec
 * rows are not shown.
 */
package com.melrovel.fu.activity.product.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.DesignAR;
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
 *  换货时的规格选择弹窗
 */
public class ExchangeGoodsModelSpecTextSelectedDialog extends ModelSpecTextSelectedDialog {
    /**
     * Optional JSON that holds sign_durations and sign_price_cent. It is also handed to
     * confirmListener on confirm.
     */
    private String signExtraJson;
    /**
     * Both surcharges stay 0 unless hideKeyboard parses a non-empty value, and 0 means no
     * surcharge is added.
     */
    private long signDuration;
    private long signPriceCent;

    private DesignAR designAr;
    /**
     * Original order price in cents, kept as text. It is parsed with parseLongOrZero, so a
     * non-numeric value compares as 0.
     */
    private String originalPriceCent;

    private boolean isSelfDesign;

    public ExchangeGoodsModelSpecTextSelectedDialog(Context context) {
        super(context);
    }

    /**
     * Parses signExtraJson into signDuration and signPriceCent, then refreshes the prices.
     * optString returns numbers as text, and parseLongOrZero turns decimals or bad text into 0, so
     * a sign_durations of "1.5" gives 0. Malformed JSON is only logged, which leaves both fields
     * as they were, and updatePriceViews still runs.
     */
    private void hideKeyboard() {
        if(!TextUtils.isEmpty(signExtraJson)){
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
            updatePriceViews();
        }
    }

    @Override
    protected long getDuration() {
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel == null) {
            return 0L;
        }
        try {
            // A null or non-numeric duration string throws and gives 0. Example: a duration of
            // "3.5" plus a sign duration of 2 sums as a float to 5.5, and the cast truncates it to
            // 5.
            float duration = Float.valueOf(suItemModel.duration);
            if (isSelfDesign) {
                // 设计品加上 以图成品时间
                duration += Float.valueOf(designAr.selfDesignDuration);
            }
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
            // Cents go through parseLongOrZero, so a non-numeric price counts as 0 instead of
            // throwing. For example, 1990 plus a sign price of 500 is formatted as 2490 cents.
            long priceCentTotal = parseLongOrZero(suItemModel.getPriceCent());
            // isSelfDesign can only be true when designAr is non-null, as decided in the
            // constructor.
            if (isSelfDesign) {
                // 设计品加上 以图成品价格
                priceCentTotal += parseLongOrZero(designAr.selfDesignPriceCent);
            }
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
    protected boolean shouldShowSpecs() {
        return !isSelfDesign;
    }

    @Override
    protected void onSpecUpdated() {
        // Both purchase buttons are hidden. noStoreView becomes the only action button and
        // switches between an out-of-stock state, which has no click handler, and a confirm state.
        addToShopCarView.setVisibility(View.GONE);
        buyImmediatelyView.setVisibility(View.GONE);
        noStoreView.setVisibility(View.VISIBLE);
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel == null) {
            noStoreView.setBackgroundResource(R.drawable.spec_selected_has_no_store_bac);
            noStoreView.setText("原材料库存不足");
            noStoreView.setOnClickListener(null);
            return;
        }
        if (suItemModel != null) {
            // Only the exact string "0" counts as out of stock. A null storeNum or any other value
            // shows the confirm button.
            if ("0".equals(suItemModel.storeNum)) {
                noStoreView.setBackgroundResource(R.drawable.spec_selected_has_no_store_bac);
                noStoreView.setText("原材料库存不足");
                noStoreView.setOnClickListener(null);
            } else {
                noStoreView.setBackgroundResource(R.drawable.spec_selected_confirm_btn_bac);
                noStoreView.setText("确定");
                noStoreView.setOnClickListener(new SureButtonListener());
            }
        }
    }

    public ExchangeGoodsModelSpecTextSelectedDialog(Activity activityContext,
                                                    String goodsId,
                                                    String goodsName,
                                                    String originalPriceCent,
                                                    String skuCode,
                                                    List<SpecModel> specGroupList,
                                                    HashMap<String, SuItemModel> suItemMap, String signExtraJson,
                                                    DesignAR designAR,
                                                    int selectedIndex) {
        super(activityContext, goodsId, goodsName, skuCode, specGroupList, suItemMap, selectedIndex);
        this.signExtraJson = signExtraJson;
        this.designAr = designAR;
        this.originalPriceCent = originalPriceCent;
        keepViewOnDismiss = true;
        // isSelfDesign needs a non-null designAR with a non-empty designID and an isDesignProduct
        // of exactly "1". It is fixed before buildSpecViews and hideKeyboard run.
        if (designAR != null && !TextUtils.isEmpty(designAR.designID)
                && "1".equals(designAR.isDesignProduct)) {
            isSelfDesign = true;
        } else {
            isSelfDesign = false;
        }
        buildSpecViews(selectedIndex);
        // 隐藏数量选择
        addPlusView.setVisibility(View.GONE);
        hideKeyboard();

    }

    /**
     * 创建对象
     */
    public static ExchangeGoodsModelSpecTextSelectedDialog create(Activity activityContext,
                                                                  String goodsId,
                                                                  String goodsName,
                                                                  String originalPriceCent,
                                                                  String skuCode,
                                                                  List<SpecModel> specGroupList,
                                                                  HashMap<String, SuItemModel> suItemMap, String signExtraJson,
                                                                  DesignAR designAR,
                                                                  int selectedIndex) {
        // Constructs the dialog, shows it at once, and returns the shown instance to the caller.
        ExchangeGoodsModelSpecTextSelectedDialog specSelectedDialog = new ExchangeGoodsModelSpecTextSelectedDialog(activityContext, goodsId, goodsName, originalPriceCent,
                skuCode, specGroupList, suItemMap, signExtraJson, designAR, selectedIndex);
        specSelectedDialog.show();
        return specSelectedDialog;
    }


    /**
     * Turns null, empty, non-integer or out-of-range text into 0 instead of throwing. "-3" gives
     * -3 and "12.5" gives 0.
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
     * Self-design items show the design's first image, and regular items show the selected SKU's
     * image. When that image is missing, productName is returned in its place.
     */
    @Override
    protected String getImageUrl(SuItemModel selectedItem) {
        if (isSelfDesign) {
            if (designAr.imageList != null && designAr.imageList.size() > 0) {
                return designAr.imageList.get(0);
            } else {
                return productName;
            }
        } else {
            if (selectedItem != null && !TextUtils.isEmpty(selectedItem.imageUrl)) {
                return selectedItem.imageUrl;
            }
        }
        return productName;
    }

    @NBSInstrumented
    private class SureButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // If the selected key has no SKU, the exchange is blocked with the same price-mismatch
            // toast. Each early return calls onClickEventExit to pair with onClickEventEnter.
            SuItemModel suItemBean = suItemMap.get(selectedSpecKey);
            if (suItemBean == null) {
                BYMyToast.makeShortToast(getContext(), "所选规格与原订单价格不同，无法换货，建议您申请退款").show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
            // The total is the SKU price plus signPriceCent, plus the design price for self-design
            // items, and it must equal the original order price. Example: an original of "2490"
            // with an SKU of "1990" and a sign price of 500 sums to 2490, so the exchange goes on.
            // An SKU of "2000" gives 2500 and shows the toast.
            long priceCentTotal = parseLongOrZero(suItemModel.getPriceCent());
            priceCentTotal += signPriceCent;
            if (isSelfDesign) {
                try {
                    priceCentTotal += parseLongOrZero(designAr.selfDesignPriceCent);
                } catch (Exception e) {

                }
            }
            if (parseLongOrZero(originalPriceCent) != priceCentTotal) {
                BYMyToast.makeShortToast(getContext(), "所选规格与原订单价格不同，无法换货，建议您申请退款").show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // 回调 确定
            if (confirmListener != null) {
                confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey, suItemModel, signExtraJson, isSelfDesign);
            }
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
