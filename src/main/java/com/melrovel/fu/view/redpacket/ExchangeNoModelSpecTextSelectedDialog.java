/*
 * Switches the specification of one exchange group item whose goods have no model, built on the
 * no-model red-packet spec dialog. createDialog constructs and shows it, and the constructor
 * relabels the button, disables the goods image and fills the price area. Confirming runs
 * initAnimations, which needs a logged-in user. It copies the chosen su id, description and image
 * into the group item and each of its red packets, notifies OnChangeSuListener and hides the
 * dialog.
 */
package com.melrovel.fu.view.redpacket;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.mainView.dialog.RedPacketNoModelSpecTextSelectedDialogV;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.redpacket.ExchangeBean;
import com.melrovel.fu.domain.redpacket.RedPacketItem;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：兑换无模型商品 切换规格 弹框
 */

public class ExchangeNoModelSpecTextSelectedDialog extends RedPacketNoModelSpecTextSelectedDialogV {

    private OnChangeSuListener onChangeSuListener;
    private ExchangeBean.RedPacketGroupItemBean redPacketGroupItem;

    public ExchangeNoModelSpecTextSelectedDialog(Context context) {
        super(context);
    }

    /**
     * redPacketGroupItem must be non-null, since its image URL is read while calling the parent
     * constructor.
     */
    public ExchangeNoModelSpecTextSelectedDialog(Activity activity, ExchangeBean.RedPacketGroupItemBean redPacketGroupItem,
                                                 String selectedSpecKey, List<SpecModel> specModels,
                                                 HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfoModel, SignInfo signInfoModel) {
        super(activity, redPacketGroupItem.getImageUrl(), null, selectedSpecKey, specModels, suItemMap, null, null, 1, false);
        this.redPacketGroupItem = redPacketGroupItem;
        bottomButton.setText("确定");
        //关闭打开大图功能
        goodsImage.setEnabled(false);
        updatePriceDisplay();
    }

    public static ExchangeNoModelSpecTextSelectedDialog createDialog(Activity activity, ExchangeBean.RedPacketGroupItemBean redPacketGroupItemBean,
                                                                     String selectedSpecKey, List<SpecModel> specModels, HashMap<String, SuItemModel> suItemMap) {
        ExchangeNoModelSpecTextSelectedDialog dialog = new ExchangeNoModelSpecTextSelectedDialog(activity, redPacketGroupItemBean, selectedSpecKey, specModels, suItemMap, null, null);
        dialog.show7();
        return dialog;
    }

    @Override
    public void onBottomButtonClick() {
        initAnimations();
    }

    @Override
    protected void updatePriceDisplay() {
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel != null) {
            priceView.setText("¥ " + getPrice());
            durationText.setText("生产周期：" + getDuration() + "天");
            // When FilterSpecKeyUtil.isSpecEmpty reports true for "0" and specModels, the summary
            // shows the no-spec text without a count. Otherwise it shows the su description and
            // the group count.
            if (FilterSpecKeyUtil.isSpecEmpty("0", specModels)) {
                suInfoText.setText("已选择：" + "无可选规格");
            } else {
                suInfoText.setText("已选择：" + suItemModel.suDescription + "，" + getCount() + "件");
            }
        } else {
            // A missing su for the selected key shows 0 for price and duration. The summary
            // follows the same spec-empty check as the branch above.
            priceView.setText("¥ " + 0);
            durationText.setText("生产周期：" + 0 + "天");
            if (FilterSpecKeyUtil.isSpecEmpty("0", specModels)) {
                suInfoText.setText("已选择：" + "无可选规格");
            } else {
                suInfoText.setText("已选择：" + "，" + getCount() + "件");
            }
        }

        //加载商品图
        String imageUrl = getItemImageUrl(suItemModel);
        ImageLoaderUtil.displayDefaultImage(imageUrl, goodsImage);

    }

    private long getCount() {
        return redPacketGroupItem == null ? 0 : redPacketGroupItem.getCount();
    }

    public void setOnChangeSuListener(OnChangeSuListener onChangeSuListener) {
        this.onChangeSuListener = onChangeSuListener;
    }

    public void initAnimations() {
        LoginUser loginUser = LoginUser.getInstance(BYApplication.getAppContext());
        // This is the login gate: it starts login with request code 14 and returns, leaving both
        // the dialog and the group item untouched.
        if (!loginUser.isLoggedIn()) {
            LoginActivity.startLoginForResult((Activity) getContext(), 14);
            return;
        }

        final SuItemModel selectedSuItem = suItemMap.get(selectedSpecKey);

        // A null su for the key or a null group item ignores the press and keeps the dialog open.
        if (selectedSuItem != null && redPacketGroupItem != null) {
            if (onChangeSuListener != null) {
                onChangeSuListener.onChangeSuccess();
            }
            // When the su is unchanged, the dialog hides without rewriting the item or calling
            // onItemChanged; onChangeSuccess has already fired. This dialog closes with hide,
            // where the model dialog uses dismiss.
            if (redPacketGroupItem.getSuId().equals(selectedSuItem.suID)) {
                hide();
                return;
            }
            redPacketGroupItem.setSuId(selectedSuItem.suID);
            redPacketGroupItem.setSizeDes(selectedSuItem.suDescription);
            // The image is replaced only by a non-empty su image, so otherwise the group keeps its
            // old picture.
            if (!TextUtils.isEmpty(selectedSuItem.imageUrl)) {
                redPacketGroupItem.setImageUrl(selectedSuItem.imageUrl);
            }
            List<RedPacketItem> redPackets = redPacketGroupItem.getRedPackets();
            // getRedPackets must be non-null. Each packet gets the new su id before the listener
            // sees the changed item.
            for (RedPacketItem redPacketItem : redPackets) {
                redPacketItem.setSuId(selectedSuItem.suID);
            }
            if (onChangeSuListener != null) {
                onChangeSuListener.onItemChanged(redPacketGroupItem);
            }
            hide();
        }
    }
}
