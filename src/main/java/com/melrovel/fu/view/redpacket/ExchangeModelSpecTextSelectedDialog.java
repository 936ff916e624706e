/*
 * Reuses the red-packet spec picker dialog to switch the specification of one exchange group item.
 * The Activity constructor passes the item's image and fixed arguments to the parent, relabels the
 * bottom button, disables the goods image and fills the price area. Pressing the button goes
 * through initAnimations, which requires login. On a valid selection it writes the chosen su id,
 * description and image back into the group item and its red packets, notifies OnChangeSuListener,
 * and dismisses.
 */
package com.melrovel.fu.view.redpacket;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.mainView.dialog.RedPacketModelSpecTextSelectedDialogV;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.redpacket.ExchangeBean;
import com.melrovel.fu.domain.redpacket.RedPacketItem;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：兑换模型商品 切换规格 弹框
 */

public class ExchangeModelSpecTextSelectedDialog extends RedPacketModelSpecTextSelectedDialogV {


    /**
     * Optional. When it is unset, changes are still written into the group item, but no one is
     * notified.
     */
    private OnChangeSuListener onChangeSuListener;
    private ExchangeBean.RedPacketGroupItemBean redPacketGroupItem;

    public ExchangeModelSpecTextSelectedDialog(Context context) {
        super(context);
    }

    /**
     * Builds and shows the dialog in one step. redPacketGroupItemBean must be non-null, because
     * the constructor reads its image URL.
     */
    public static ExchangeModelSpecTextSelectedDialog createDialog(Activity activity, String model, ExchangeBean.RedPacketGroupItemBean redPacketGroupItemBean,
                                                                   String selectedSpecKey, List<SpecModel> specModels, HashMap<String, SuItemModel> suItemMap) {
        ExchangeModelSpecTextSelectedDialog dialog = new ExchangeModelSpecTextSelectedDialog(activity, model, redPacketGroupItemBean, selectedSpecKey, specModels, suItemMap);
        dialog.show();
        return dialog;
    }


    public ExchangeModelSpecTextSelectedDialog(Activity activity, String model, ExchangeBean.RedPacketGroupItemBean redPacketGroupItem
            , String selectedSpecKey, List<SpecModel> specModels, HashMap<String, SuItemModel> suItemMap) {
        super(activity, model, redPacketGroupItem.getImageUrl(), null, selectedSpecKey, specModels, suItemMap, null, null, false, null, 1, false);
        this.redPacketGroupItem = redPacketGroupItem;
        bottomButtonView.setText("确定");
        //关闭打开大图功能
        goodsImageView.setEnabled(false);
        updatePriceViews();
    }

    @Override
    public void onBottomButtonClick() {
        initAnimations();
    }

    @Override
    protected void updatePriceViews() {
        // A selectedSpecKey with no entry in suItemMap shows zero price and duration and an empty
        // description, but still shows the group item's count.
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel != null) {
            priceView.setText("¥ " + getPrice());
            durationView.setText("生产周期：" + getDuration() + "天");
            suInfoView.setText("已选择：" + suItemModel.suDescription + "，" + getCount() + "件");
        } else {
            priceView.setText("¥ " + 0);
            durationView.setText("生产周期：" + 0 + "天");
            suInfoView.setText("已选择：" + "，" + getCount() + "件");
        }
        String imageUrl = getImageUrl(suItemModel);
        ImageLoaderUtil.displayDefaultImage(imageUrl, goodsImageView);
    }

    private long getCount(){
        return redPacketGroupItem == null ? 0 : redPacketGroupItem.getCount();
    }

    public void setOnChangeSuListener(OnChangeSuListener onChangeSuListener) {
        this.onChangeSuListener = onChangeSuListener;
    }

    public void initAnimations() {
        LoginUser loginUser = LoginUser.getInstance(BYApplication.getAppContext());
        if (!loginUser.isLoggedIn()) {
            // When the user is not logged in, this opens login with request code 14 and leaves the
            // dialog open without changing the item.
            LoginActivity.startLoginForResult((Activity) getContext(), 14);
            return;
        }

        final SuItemModel selectedSuItem = suItemMap.get(selectedSpecKey);

        // A null su for the key or a null group item ignores the press and keeps the dialog open.
        // onChangeSuccess fires before the unchanged-su check, so the listener hears it even when
        // nothing is rewritten.
        if (selectedSuItem != null && redPacketGroupItem != null) {
            if (onChangeSuListener != null) {
                onChangeSuListener.onChangeSuccess();
            }
            // Choosing the su the item already has dismisses without touching the item or calling
            // onItemChanged. getSuId must be non-null here.
            if (redPacketGroupItem.getSuId().equals(selectedSuItem.suID)) {
                dismiss();
                return;
            }
            redPacketGroupItem.setSuId(selectedSuItem.suID);
            redPacketGroupItem.setSizeDes(selectedSuItem.suDescription);
            if (!TextUtils.isEmpty(selectedSuItem.imageUrl)) {
                redPacketGroupItem.setImageUrl(selectedSuItem.imageUrl);
            }
            List<RedPacketItem> redPackets = redPacketGroupItem.getRedPackets();
            // Every red packet in the group gets the new su id, so the packets stay consistent
            // with the group item.
            for (RedPacketItem redPacketItem : redPackets) {
                redPacketItem.setSuId(selectedSuItem.suID);
            }
            if (onChangeSuListener != null) {
                onChangeSuListener.onItemChanged(redPacketGroupItem);
            }
            dismiss();
        }
    }
}
