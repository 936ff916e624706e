/*
 * Adapts the shared spec selection dialog for lottery items: the stock bottom bar is replaced with
 * a lottery button whose click reports the selected SU id. Duration and price come from the
 * SuItemModel stored under the current spec key. Outside code builds it with create(), which runs
 * the private constructor and shows it through show7(). When a deduction amount is given, each
 * price refresh shows the price minus that amount, with the full price in a second text. Hiding
 * the dialog cancels network requests carrying this class's tag.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.utils.ReClickHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class LotterySpecSelectedDialog extends NoModelSpecTextSelectedDialog {

    private View lotteryBottomView;
    private String deduction;

    private Context activity;

    private OnLotteryChange onLotteryChange;

    /**
     * Built from the class name alone, so every instance yields an equal tag string.
     */
    private Object getMyTag() {
        return LotterySpecSelectedDialog.class.getSimpleName() + "_tag";
    }

    public LotterySpecSelectedDialog(Context context) {
        super(context);

    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);

        // Inflated without attaching, then put in place of whatever bottomView held;
        // removeAllViewsInLayout clears the old children without asking for a new layout pass.
        lotteryBottomView = LayoutInflater.from(context).inflate(R.layout.layout_lottery_spec_selected_bottom, this, false);
        bottomView.removeAllViewsInLayout();
        bottomView.addView(lotteryBottomView);
        bottomView.setOnClickListener(v -> {
            // The selected SU id is passed on only when a listener is set and ReClickHelper.canClick()
            // allows the click.
            if (onLotteryChange != null && ReClickHelper.canClick()) {
                SuItemModel model = suItemMap.get(selectedSpecKey);
                if (model != null) onLotteryChange.onLotterySelected(model.suID);
            }
        });
    }

    /**
     * Returns 0 when nothing is selected or when the selected SU's duration string does not parse
     * as a long.
     */
    @Override
    protected long getDuration() {
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if (model == null) return 0;

        try {
            return Long.valueOf(model.duration);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected String getPrice() {
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if (model == null) return "0";
        return model.getPriceStr();
    }

    @Override
    public void hide() {
        super.hide();
        Net.cancelRequests(getMyTag());
    }

    @Override
    protected void updatePriceDisplay() {
        super.updatePriceDisplay();
        hideKeyboard();
    }

    /**
     * Example: price "99.00" and deduction "10" show "¥ 89.00", with "99.00" in price2Text. With
     * no deduction it returns at once and the base display from updatePriceDisplay stays.
     */
    protected void hideKeyboard() {
        if (TextUtils.isEmpty(deduction)) return;

        // shows the price after deduction, with the original price beside it
        BigDecimal mPrice = new BigDecimal(getPrice());
        mPrice = mPrice.subtract(new BigDecimal(deduction));
        mPrice.intValue();
        String price = mPrice.toString();

        priceView.setText("¥ " + price);
        price2Text.setText(getPrice());
        price2Text.setVisibility(View.VISIBLE);
    }

    public void setOnLotteryChange(OnLotteryChange onLotteryChange) {
        this.onLotteryChange = onLotteryChange;
    }

    /**
     * lotteryBottomView is read straight after super(...), so this relies on initViews having
     * inflated it during the superclass constructor.
     */
    private LotterySpecSelectedDialog(Activity activity, String goodsID, String selectedSuID, List<SpecModel> specList, HashMap<String, SuItemModel> suItems, int buyLimit, int maxNum, String suPvs, String buttonDesc, String deduction) {
        super(activity, goodsID, selectedSuID, specList, suItems, buyLimit);
        this.deduction = deduction;
        this.addPlusView.setMax(maxNum);
        this.activity = activity;
        TextView buttonDescView = lotteryBottomView.findViewById(R.id.tvLotterySpecSelectedDialogButtonDesc);
        buttonDescView.setText(buttonDesc);
        hideKeyboard();
    }

    /**
     * The dialog is shown through show7() before it is returned to the caller.
     */
    public static LotterySpecSelectedDialog create(Activity activity, String goodsID, String selectedSuID, List<SpecModel> specList, HashMap<String, SuItemModel> suItems, int buyLimit, int maxNum, String suPvs, String buttonDesc, String deduction) {
        LotterySpecSelectedDialog dialog = new LotterySpecSelectedDialog(activity, goodsID, selectedSuID, specList, suItems, buyLimit, maxNum, suPvs, buttonDesc, deduction);
        dialog.show7();
        return dialog;
    }

    @Override
    protected String getItemImageUrl(SuItemModel suItem) {
        String url;
        if (suItem == null || TextUtils.isEmpty(suItem.imageUrl)) {// 为空用默认图片
            url = goodsId;
        } else {
            url = suItem.imageUrl;
        }
        return url;
    }

    /**
     * Receives the SU id selected when the bottom button is clicked.
     */
    public interface OnLotteryChange {
        void onLotterySelected(String suId);
    }
}
