/*
 * Fills the group detail header from a YqpTogetherGroupModel. It switches the views inherited from
 * YqpGroupDetailBaseHeaderView according to groupStatus "1" to "4", then binds the customers.
 * onBindData stores the model in currentModel, which handleButtonOne reads to choose between
 * sharing (status "1") and opening the home route (statuses "2", "3" and "4"). Any other status
 * leaves the views as they were. A null groupInfo skips the status switch, but customers are still
 * bound.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.YqpPayResultActivity;
import com.melrovel.fu.model.yqp.YqpTogetherGroupModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * 拼团详情头部
 */
public class YqpGroupDetailHeaderView extends YqpGroupDetailBaseHeaderView {
    public YqpGroupDetailHeaderView(@NonNull Context context) {
        super(context);
    }

    public YqpGroupDetailHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YqpGroupDetailHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set by onBindData; handleButtonOne dereferences it without a check, so a model must be bound
     * first.
     */
    YqpTogetherGroupModel currentModel;

    @Override
    protected void onBindData(YqpTogetherGroupModel model) {

        currentModel = model;
        if (model.groupInfo != null) {
            String groupStatus = model.groupInfo.groupStatus;
            // Status "1" shows the countdown, invite tip, share button(s), share hint and refund
            // price, and uses header style 2.
            if ("1".equals(groupStatus)) {
                groupTopView.setVisibility(View.VISIBLE);
                groupSuccessTopView.setVisibility(View.GONE);
                groupInviteTipStr.setVisibility(View.VISIBLE);
                topViewLine.setVisibility(View.VISIBLE);
                productView.setVisibility(View.VISIBLE);
                yqpStatusImage.setVisibility(View.GONE);
                countDownView.setVisibility(View.VISIBLE);
                yqpStatusStr.setVisibility(View.GONE);
                yqpTip.setVisibility(View.GONE);
                buttonOneView.setVisibility(View.VISIBLE);

                // The second button is hidden whenever the model reports isShareTimeLineClose.
                if (model.isShareTimeLineClose()) {
                    buttonTwoView.setVisibility(View.GONE);
                } else {
                    buttonTwoView.setVisibility(View.VISIBLE);

                }
                ivOneShare.setVisibility(View.VISIBLE);
                lookOrder.setVisibility(View.GONE);
                shareHintContainer.setVisibility(View.VISIBLE);
                // Falls back to a fixed hint when the model gives no groupTip.
                shareTipText.setText(TextUtils.isEmpty(model.groupInfo.groupTip)?"被邀请新人5000款商品随意组合拼团":model.groupInfo.groupTip);
                qRCodeContainer.setVisibility(View.GONE);
                setHeaderStyle(2);
                // The invite tip is replaced only by non-empty text; otherwise whatever the view
                // already held is kept.
                if(!TextUtils.isEmpty(model.groupInfo.yqpPrivilegeText)){
                    groupInviteTipStr.setText(model.groupInfo.yqpPrivilegeText);
                }
                // Passes the end time and the current clock so the countdown can work out the time
                // left.
                countDownView.setLeftTime(model.groupInfo.endTime, System.currentTimeMillis());
                String strSahreString = "立即发出邀请";
                if(model.shareInfo != null && !TextUtils.isEmpty(model.shareInfo.shareBtnTitle)){
                    strSahreString = model.shareInfo.shareBtnTitle;
                }
                buttonOne.setText(strSahreString);

                // The value is appended unformatted after the yuan sign.
                refundPrice.setText("¥" + model.groupInfo.refundPriceIfGroup);
                // The QR image loads only when a URL is present; its container stays hidden in
                // this state.
                if (model.funcUrlList != null && !TextUtils.isEmpty(model.funcUrlList.qrCodeUrl)) {
                    GlideUtil.loadImageWithPlaceholder(getContext(), model.funcUrlList.qrCodeUrl, qrCodeImage, R.drawable.base_bg_default_image);

                }


            } else if ("2".equals(groupStatus)) {
                // Status "2" shows the success image, the look-order entry and a home button, and
                // uses header style 1.
                groupTopView.setVisibility(View.GONE);
                groupSuccessTopView.setVisibility(View.GONE);
                groupInviteTipStr.setVisibility(View.GONE);
                topViewLine.setVisibility(View.VISIBLE);
                productView.setVisibility(View.VISIBLE);
                yqpStatusImage.setVisibility(View.VISIBLE);
                countDownView.setVisibility(View.GONE);
                yqpStatusStr.setVisibility(View.GONE);
                yqpTip.setVisibility(View.GONE);
                buttonOneView.setVisibility(View.VISIBLE);
                buttonTwoView.setVisibility(View.GONE);
                ivOneShare.setVisibility(View.GONE);
                lookOrder.setVisibility(View.VISIBLE);
                shareHintContainer.setVisibility(View.GONE);
                qRCodeContainer.setVisibility(View.GONE);
                setHeaderStyle(1);


                yqpStatusImage.setImageResource(R.drawable.icon_yqp_success);
                buttonOne.setText("去首页逛逛");

            } else if ("3".equals(groupStatus)) {


                // Status "3" hides the top line and the product list and shows the failure image
                // with the model's title and subtitle. It does not call setHeaderStyle, so the
                // style from an earlier bind stays.
                groupTopView.setVisibility(View.GONE);

                groupSuccessTopView.setVisibility(View.GONE);
                groupInviteTipStr.setVisibility(View.GONE);
                topViewLine.setVisibility(View.GONE);
                productView.setVisibility(View.GONE);
                yqpStatusImage.setVisibility(View.VISIBLE);
                countDownView.setVisibility(View.GONE);
                yqpStatusStr.setVisibility(View.VISIBLE);
                yqpTip.setVisibility(View.VISIBLE);
                buttonOneView.setVisibility(View.VISIBLE);
                buttonTwoView.setVisibility(View.GONE);
                ivOneShare.setVisibility(View.GONE);
                lookOrder.setVisibility(View.GONE);
                shareHintContainer.setVisibility(View.GONE);
                qRCodeContainer.setVisibility(View.GONE);

                yqpStatusImage.setImageResource(R.drawable.icon_yqp_failed);
                yqpStatusStr.setText(model.groupInfo.groupStatusTitle);
                yqpTip.setText(model.groupInfo.groupStatusSubtitle);
                buttonOne.setText("去首页逛逛");

            } else if ("4".equals(groupStatus)){
                //只显示拼团状态、拼团货品列表和去首页逛逛
                groupTopView.setVisibility(View.GONE);
                // Same as status "3" except that the product list stays visible and the header
                // style is set to 1.
                groupSuccessTopView.setVisibility(View.GONE);
                groupInviteTipStr.setVisibility(View.GONE);
                topViewLine.setVisibility(View.GONE);
                productView.setVisibility(View.VISIBLE);
                yqpStatusImage.setVisibility(View.VISIBLE);
                countDownView.setVisibility(View.GONE);
                yqpStatusStr.setVisibility(View.VISIBLE);
                yqpTip.setVisibility(View.VISIBLE);
                buttonOneView.setVisibility(View.VISIBLE);
                buttonTwoView.setVisibility(View.GONE);
                ivOneShare.setVisibility(View.GONE);
                lookOrder.setVisibility(View.GONE);
                shareHintContainer.setVisibility(View.GONE);
                qRCodeContainer.setVisibility(View.GONE);
                setHeaderStyle(1);


                yqpStatusImage.setImageResource(R.drawable.icon_yqp_failed);
                yqpStatusStr.setText(model.groupInfo.groupStatusTitle);
                yqpTip.setText(model.groupInfo.groupStatusSubtitle);
                buttonOne.setText("去首页逛逛");
            }


        }

        // Runs for every bound model, including one without groupInfo.
        bindCustomers(model);
    }


    @Override
    protected void handleButtonOne() {

        String groupText = buttonOne.getText().toString().trim();
        // Without groupInfo, the button does nothing.
        if (currentModel.groupInfo == null) {
            return;
        }
        if ("1".equals(currentModel.groupInfo.groupStatus)) {
            // The flag is set on the hosting YqpPayResultActivity before the share starts.
            if (getContext() != null && getContext() instanceof YqpPayResultActivity) {
                ((YqpPayResultActivity) getContext()).shareDone = true;
            }
            // Share images load before the order request, and the tracking event follows. The
            // context is used as the tracking source only when it implements IBiParamSource;
            // otherwise null is passed.
            loadShareImages();
            sendOrderRequest();
            Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_success.event_share_details", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);

        } else if ("2".equals(currentModel.groupInfo.groupStatus)
                ||"4".equals(currentModel.groupInfo.groupStatus)
                || "3".equals(currentModel.groupInfo.groupStatus)) {
            // The home URL comes from groupModel, a base class field, not from currentModel. The
            // context must be an Activity for the cast, and the route opens with
            // FLAG_ACTIVITY_NEW_TASK.
            if (groupModel != null && groupModel.funcUrlList != null && !TextUtils.isEmpty(groupModel.funcUrlList.homeRouterUrl)) {
                Utils.getRouterUtils().openUrlWithFlags((Activity) getContext(),groupModel.funcUrlList.homeRouterUrl,  Intent.FLAG_ACTIVITY_NEW_TASK);

            }
        }
    }
}
