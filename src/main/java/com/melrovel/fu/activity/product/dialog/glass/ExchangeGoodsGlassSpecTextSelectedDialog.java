/*
 * Runs the lens spec picker for an exchange, where a spec is accepted only if its total price in
 * cents equals the original order amount. The constructor parses an extendInfo JSON of add-ons and
 * then refreshes the price views. getPrice, getDuration and onDetailClick then add the halitus and
 * leg add-ons to the base spec values, each only when both its sign field and its amount are
 * present. On a matching confirm, the listener receives the spec position, the key, the item and
 * extendInfo rewritten with the current prescription, and the dialog hides.
 */
package com.melrovel.fu.activity.product.dialog.glass;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.model.goodsDetail.GlassData;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class ExchangeGoodsGlassSpecTextSelectedDialog extends GlassSpecTextSelectedDialog {

    private String targetPriceCent;
    private int specPosition;
    private GoodsDetailGlassExtendInfo extendInfo;

    public ExchangeGoodsGlassSpecTextSelectedDialog(Context context) {
        super(context);
    }

    /**
     * Builds the dialog with every argument passed straight through and shows it before returning
     * it, so callers get a dialog that is already visible.
     */
    public static ExchangeGoodsGlassSpecTextSelectedDialog createAndShow(Activity mActivity,
                                                                         String bizType,
                                                                         String currentSpecKey,
                                                                         String model,
                                                                         String amount,
                                                                         boolean showAddCartBtn,
                                                                         UseProfile useProfileList,
                                                                         String supportCombiner,
                                                                         GlassData glassData,
                                                                         List<SpecModel> specList,
                                                                         HashMap<String, SuItemModel> suItemMap,
                                                                         String extendInfo,
                                                                         int specPosition) {
        ExchangeGoodsGlassSpecTextSelectedDialog dialog
                = new ExchangeGoodsGlassSpecTextSelectedDialog(
                mActivity,
                bizType,
                currentSpecKey,
                model, amount, showAddCartBtn,
                useProfileList, supportCombiner, glassData,
                specList,
                suItemMap,
                extendInfo,
                specPosition
        );
        dialog.show();
        return dialog;
    }

    @Override
    protected String getSpecSubtitle(SuItemModel suItemModel) {
        // Falls back to the inherited bizType string when the item is missing or has no image URL.
        if (suItemModel == null || TextUtils.isEmpty(suItemModel.imageUrl)) {
            return bizType;
        }

        return suItemModel.imageUrl;
    }

    public ExchangeGoodsGlassSpecTextSelectedDialog(Activity mActivity,
                                                    String bizType,
                                                    String currentSpecKey,
                                                    String model,
                                                    String amount,
                                                    boolean showAddCartBtn,
                                                    UseProfile useProfileList,
                                                    String supportCombiner,
                                                    GlassData glassData,
                                                    List<SpecModel> specList,
                                                    HashMap<String, SuItemModel> suItemMap,
                                                    String extendInfo,
                                                    int specPosition) {
        super(mActivity, bizType, currentSpecKey, model, showAddCartBtn, true, useProfileList,
                supportCombiner, glassData, specList, suItemMap);
        // The original order amount stays a string here and is parsed only in onDetailClick, so a
        // bad value shows up as a refusal toast rather than a constructor error.
        this.targetPriceCent = amount;
        this.specPosition = specPosition;
        // If parsing or refreshPriceViews throws, the error is only printed. extendInfo may then stay
        // null, and every price and duration calculation skips the add-on terms.
        try {
            Gson gson = new Gson();
            this.extendInfo = gson.fromJson(extendInfo, GoodsDetailGlassExtendInfo.class);
            refreshPriceViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the current selection into extendInfo and serializes it. A null extendInfo is
     * replaced by an empty one first.
     */
    private String getExtendInfoString() {
        if (extendInfo == null) {
            extendInfo = new GoodsDetailGlassExtendInfo();
        }
        extendInfo.message = getCurrentGlassLensSpecName();
        // In plano mode, every power and the pupil distance are written as 0 and both axes as -1,
        // whatever values were picked.
        if (planoMode) {
            extendInfo.sph_left = 0;
            extendInfo.sph_right = 0;
            extendInfo.pd_myopia = 0;
            extendInfo.cyl_left = 0;
            extendInfo.cyl_right = 0;
            extendInfo.axis_left = -1;
            extendInfo.axis_right = -1;
        } else {
            extendInfo.sph_left = sphLeft;
            extendInfo.sph_right = sphRight;
            extendInfo.pd_myopia = pupilDistance;
            extendInfo.cyl_left = cylLeft;
            extendInfo.cyl_right = cylRight;
            // The -1000 placeholder for an axis not chosen is sent as -1, the same value plano
            // mode uses.
            if (axisLeft == -1000) {
                extendInfo.axis_left = -1;
            } else {
                extendInfo.axis_left = axisLeft;
            }
            if (axisRight == -1000) {
                extendInfo.axis_right = -1;
            } else {
                extendInfo.axis_right = axisRight;
            }
        }
        Gson gson = new Gson();
        return gson.toJson(extendInfo);
    }

    /**
     * Parses a cent or number string as a long and returns 0 for null, empty or non-numeric input,
     * so "12900" gives 12900 and "abc" gives 0.
     */
    public long findLensIndex(String index) {
        if (TextUtils.isEmpty(index)) {
            return 0;
        }
        long j;
        try {
            j = Long.parseLong(index);
        } catch (Exception e) {
            j = 0;
        }
        return j;
    }

    // 时长为规格时长加上附加项时长
    @Override
    protected long getDuration() {
        // Looks up the item for the current spec key and returns 0 when no item exists for it.
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel == null) {
            return 0;
        }
        float time;
        try {
            // Any parse failure here, whether in the base duration or an add-on, makes the whole
            // result 0. Example: a duration of "7" with halitus_durations "2.5" sums to 9.5, and
            // the cast truncates it to 9.
            time = Float.parseFloat(suItemModel.duration);
            if (extendInfo != null) {
                if (!TextUtils.isEmpty(extendInfo.halitus_sign_left) && !TextUtils.isEmpty(extendInfo.halitus_durations)) {
                    time += Float.parseFloat(extendInfo.halitus_durations);
                }
                if (!TextUtils.isEmpty(extendInfo.leg_sign_left) && !TextUtils.isEmpty(extendInfo.sign_durations)) {
                    time += Float.parseFloat(extendInfo.sign_durations);
                }
            }
        } catch (Exception e) {
            time = 0;
        }
        return (long) time;
    }

    @Override
    protected String getPrice() {
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel == null) {
            return "0";
        }

        long price;
        try {
            // The base and halitus prices use findLensIndex, so a bad value counts as 0, but the
            // leg price uses Long.parseLong, so a bad value there makes the method return "0".
            // Example: "12900" plus a halitus price of "3000" gives 15900 cents before formatting.
            price = findLensIndex(suItemModel.getPriceCent());
            if (extendInfo != null) {
                if (!TextUtils.isEmpty(extendInfo.halitus_sign_left) && !TextUtils.isEmpty(extendInfo.halitusPriceCent)) {
                    price += findLensIndex(extendInfo.halitusPriceCent);
                }
                if (!TextUtils.isEmpty(extendInfo.leg_sign_left) && !TextUtils.isEmpty(extendInfo.signPriceCent)) {
                    price += Long.parseLong(extendInfo.signPriceCent);
                }
                return BYNumberHelper.formatCents(price, BYNumberHelper.zeroPattern);
            }
            return BYNumberHelper.formatCents(price, BYNumberHelper.zeroPattern);
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onDetailClick() {
        // With no item for the selected key, the exchange is refused with a toast and the listener
        // is not called.
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel == null) {
            BYMyToast.makeShortToast(getContext(), "所选规格与原订单价格不同，请更换规格").show();
            return;
        }
        // Same add-on rules as getPrice. Here a bad number refuses the exchange instead of falling
        // back to 0.
        float price;
        long targetPrice;
        try {
            price = Long.parseLong(suItemModel.getPriceCent());
            if (extendInfo != null) {
                if (!TextUtils.isEmpty(extendInfo.halitus_sign_left) && !TextUtils.isEmpty(extendInfo.halitusPriceCent)) {
                    price += Long.parseLong(extendInfo.halitusPriceCent);
                }
                if (!TextUtils.isEmpty(extendInfo.leg_sign_left) && !TextUtils.isEmpty(extendInfo.signPriceCent)) {
                    price += Long.parseLong(extendInfo.signPriceCent);
                }
            }
            // A null or non-numeric original amount throws NumberFormatException and gives the
            // same toast as a price mismatch.
            targetPrice = Long.parseLong(targetPriceCent);
        } catch (NumberFormatException e) {
            BYMyToast.makeShortToast(getContext(), "请选择价格相同的商品").show();
            return;
        }
        // Example: an original amount of "15900" matches a spec of 12900 plus a halitus add-on of
        // 3000, and the flow goes on to confirm, while a spec of 12900 alone is refused.
        if (targetPrice != price) {
            BYMyToast.makeShortToast(getContext(), "请选择价格相同的商品").show();
            return;
        }
        // The listener gets the extendInfo JSON built from the current selection, and the last
        // argument is always false here. The dialog hides whether or not a listener is set.
        SpecConfirmListener confirmListener = this.confirmListener;
        if (confirmListener != null) {
            confirmListener.onSpecConfirm(specPosition, selectedSpecKey, suItemModel,
                    getExtendInfoString(), false);
        }
        hide();
    }
}
