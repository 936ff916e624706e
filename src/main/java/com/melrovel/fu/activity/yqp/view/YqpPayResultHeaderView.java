/*
 * Header for the group-purchase pay-result screen. It only switches visibility and text on views
 * it inherits from YqpGroupDetailBaseHeaderView. onBindData sends a customer whose
 * currentCustomerStatus is "1" to updateLeaderStatusViews and everyone else to bindGoodsInfo. Both
 * switch on the groupInfo.groupStatus string to choose a layout, and both end in bindCustomers.
 * The model is kept in boundGroupModel, so onBindData must run before handleButtonOne.
 * handleButtonOne uses that model to decide whether the first button shares, opens the home page
 * or starts a new group.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.YqpPayResultActivity;
import com.melrovel.fu.model.yqp.YqpTogetherGroupModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class YqpPayResultHeaderView extends YqpGroupDetailBaseHeaderView {

    /**
     * Assigned at the end of onBindData and read only by handleButtonOne.
     */
    YqpTogetherGroupModel boundGroupModel;

    public YqpPayResultHeaderView(@NonNull Context context) {
        super(context);
    }

    public YqpPayResultHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YqpPayResultHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Layout for customers whose status is not "1". A null groupInfo returns without touching any
     * view and without binding customers. Statuses outside "2" to "6", such as "1", leave the
     * views as they were.
     */
    private void bindGoodsInfo(YqpTogetherGroupModel model) {
        YqpTogetherGroupModel.GroupInfo groupInfo = model.groupInfo;
        if (groupInfo == null) {
            return;
        }
        String groupStatus = groupInfo.groupStatus;

        // Status "2" replaces the main layout with joinGroupSuccessLayout and hides every status
        // view and button, including the status image that is set further down.
        if ("2".equals(groupStatus)){

            yqpGroupMainLayout.setVisibility(GONE);
            topViewDivider.setVisibility(GONE);
            joinGroupSuccessLayout.setVisibility(VISIBLE);

            groupTopView.setVisibility(GONE);
            groupSuccessTopView.setVisibility(GONE);

            groupSuccessTopTipStr.setText("恭喜你，参团成功");

            groupInviteTipStr.setVisibility(GONE);
            topViewLine.setVisibility(GONE);
            productView.setVisibility(GONE);
            countDownView.setVisibility(GONE);
            qmpLayout.setVisibility(GONE);

            yqpStatusImage.setVisibility(GONE);
            yqpStatusStr.setVisibility(GONE);
            yqpTip.setVisibility(GONE);

            buttonOneView.setVisibility(GONE);
            buttonTwoView.setVisibility(GONE);
            ivOneShare.setVisibility(GONE);
            lookOrder.setVisibility(GONE);

            bindCustomers(model);


            yqpStatusImage.setImageResource(R.drawable.icon_yqp_success);
            buttonOne.setText("去首页逛逛");
            //赋值 抵扣拼团部分啊
            if (model.deductionInfo != null && !TextUtils.isEmpty(model.deductionInfo.hintStr)) {
                payResultDeductionText.setText(model.deductionInfo.hintStr);
                payResultDeductionText.setVisibility(VISIBLE);
            }
            // The deduction view is shown only when isShowNext is true, and otherwise it is
            // hidden.
            if (model.deductionInfo != null && model.deductionInfo.isShowNext()) {
                payResultDeductionView.setVisibility(VISIBLE);
                payResultDeductionView.setData(model.deductionInfo);
            } else {
                payResultDeductionView.setVisibility(GONE);
            }

        } else if ("3".equals(groupStatus)) {
            //失败：去首页逛逛
            groupTopView.setVisibility(GONE);
            groupSuccessTopView.setVisibility(GONE);

            groupInviteTipStr.setVisibility(GONE);
            topViewLine.setVisibility(GONE);
            productView.setVisibility(GONE);

            // Status "3" shows the failure image and the title and subtitle from groupInfo, with a
            // single button.
            yqpStatusImage.setVisibility(VISIBLE);
            countDownView.setVisibility(GONE);

            qmpLayout.setVisibility(GONE);

            yqpStatusStr.setVisibility(VISIBLE);
            yqpTip.setVisibility(VISIBLE);

            buttonOneView.setVisibility(VISIBLE);
            buttonTwoView.setVisibility(GONE);
            ivOneShare.setVisibility(GONE);
            lookOrder.setVisibility(GONE);
            avatarView.setVisibility(GONE);

            yqpStatusImage.setImageResource(R.drawable.icon_yqp_failed);
            yqpStatusStr.setText(model.groupInfo.groupStatusTitle);
            yqpTip.setText(model.groupInfo.groupStatusSubtitle);

            buttonOne.setText("去首页逛逛");

        }else if ("4".equals(groupStatus)){
            //失败：去首页逛逛
            groupTopView.setVisibility(GONE);
            groupSuccessTopView.setVisibility(GONE);

            groupInviteTipStr.setVisibility(GONE);
            topViewLine.setVisibility(GONE);
            productView.setVisibility(GONE);

            yqpStatusImage.setVisibility(VISIBLE);
            countDownView.setVisibility(GONE);

            qmpLayout.setVisibility(GONE);

            yqpStatusStr.setVisibility(VISIBLE);
            yqpTip.setVisibility(VISIBLE);

            buttonOneView.setVisibility(VISIBLE);
            buttonTwoView.setVisibility(GONE);
            ivOneShare.setVisibility(GONE);
            lookOrder.setVisibility(GONE);
            avatarView.setVisibility(GONE);

            yqpStatusImage.setImageResource(R.drawable.icon_yqp_failed);
            yqpStatusStr.setText(model.groupInfo.groupStatusTitle);
            // Unlike status "3", an empty subtitle makes the tip INVISIBLE. The tip keeps its
            // space, so the layout does not shift.
            if (!TextUtils.isEmpty(model.groupInfo.groupStatusSubtitle)) {
                yqpTip.setText(model.groupInfo.groupStatusSubtitle);
            } else {
                yqpTip.setVisibility(INVISIBLE);
            }

            buttonOne.setText("去首页逛逛");
            
        } else if ("5".equals(groupStatus) || "6".equals(groupStatus)){
            // Statuses "5" and "6" hide the whole main layout and show only errorLayout, filled
            // with the status title and subtitle.
            yqpGroupMainLayout.setVisibility(GONE);
            groupTopView.setVisibility(GONE);
            groupSuccessTopView.setVisibility(GONE);

            groupInviteTipStr.setVisibility(GONE);
            topViewLine.setVisibility(GONE);
            productView.setVisibility(GONE);
            //状态
            yqpStatusImage.setVisibility(GONE);
            countDownView.setVisibility(GONE);

            qmpLayout.setVisibility(GONE);

            yqpStatusStr.setVisibility(GONE);
            yqpTip.setVisibility(GONE);
            //按钮
            buttonOneView.setVisibility(GONE);
            buttonTwoView.setVisibility(GONE);
            ivOneShare.setVisibility(GONE);
            lookOrder.setVisibility(GONE);
            //用户
            avatarView.setVisibility(GONE);

            errorLayout.setVisibility(VISIBLE);
            yqpErrorStatusStr.setText(model.groupInfo.groupStatusTitle);
            yqpErrorTip.setText(model.groupInfo.groupStatusSubtitle);
        }
    }


    /**
     * Layout for the customer whose status is "1". Every branch, and the null groupInfo case, ends
     * in bindCustomers, so the member list is refreshed even when the status matches no branch.
     */
    private void updateLeaderStatusViews(YqpTogetherGroupModel model) {
        YqpTogetherGroupModel.GroupInfo groupInfo = model.groupInfo;
        if (groupInfo == null) {
            bindCustomers(model);
            return;
        }
        String groupStatus = groupInfo.groupStatus;
        // Status "1" is the open group. It shows the countdown, the share buttons, the share hint
        // and the qmp layout, and uses header style 2. The other branches use style 1.
        if ("1".equals(groupStatus)) {
            groupTopView.setVisibility(VISIBLE);
            groupSuccessTopView.setVisibility(VISIBLE);
            groupSuccessTopTipStr.setText("支付成功");

            groupInviteTipStr.setVisibility(VISIBLE);
            // The invite line prefers yqpPrivilegeText and falls back to yqpPayResultText when
            // that is empty.
            String yqpPrivilegeText = model.groupInfo.yqpPrivilegeText;
            if (!TextUtils.isEmpty(yqpPrivilegeText)) {
                groupInviteTipStr.setText(yqpPrivilegeText);
            } else {
                groupInviteTipStr.setText(model.groupInfo.yqpPayResultText);
            }
            topViewLine.setVisibility(VISIBLE);
            productView.setVisibility(VISIBLE);

            yqpStatusImage.setVisibility(GONE);
            countDownView.setVisibility(VISIBLE);

            qmpLayout.setVisibility(VISIBLE);

            yqpStatusStr.setVisibility(GONE);
            yqpTip.setVisibility(GONE);

            buttonOneView.setVisibility(VISIBLE);
            //隐私设置屏蔽分享
            if (model.isShareTimeLineClose()) {
                buttonTwoView.setVisibility(GONE);
            } else {
                buttonTwoView.setVisibility(VISIBLE);
            }

            ivOneShare.setVisibility(VISIBLE);
            lookOrder.setVisibility(GONE);

            shareHintContainer.setVisibility(VISIBLE);
            // If groupTip is empty, a built-in default tip is shown.
            String groupTip = TextUtils.isEmpty(model.groupInfo.groupTip) ? "被邀请新人5000款商品随意组合拼团" : model.groupInfo.groupTip;
            shareTipText.setText(groupTip);

            qRCodeContainer.setVisibility(GONE);

            setHeaderStyle(2);

            //倒计时
            countDownView.setLeftTime(model.groupInfo.endTime, System.currentTimeMillis());
            //添加按钮文案
            String buttonOneText;
            // The button text comes from shareInfo.shareBtnTitle when it has text, and otherwise
            // from a built-in default.
            if (model.shareInfo != null && !TextUtils.isEmpty(model.shareInfo.shareBtnTitle)) {
                buttonOneText = model.shareInfo.shareBtnTitle;
            } else {
                buttonOneText = "立即发出邀请";
            }
            buttonOne.setText(buttonOneText);

            // The value is joined to "¥" unformatted, so "5.00" shows as "¥5.00".
            refundPrice.setText("¥" + model.groupInfo.refundPriceIfGroup);

            if (model.funcUrlList != null && !TextUtils.isEmpty(model.funcUrlList.qrCodeUrl)) {
                // The QR image is loaded only when a url is present. It loads even though
                // qRCodeContainer was hidden above.
                GlideUtil.loadImageWithPlaceholder(getContext(), model.funcUrlList.qrCodeUrl, qrCodeImage, R.drawable.base_bg_default_image);
            }

            if (!TextUtils.isEmpty(model.groupInfo.tagImgUrl)) {
                // The tag image is shown only when tagImgUrl has text, with icon_qmp as the
                // placeholder.
                qmpTagImage.setVisibility(VISIBLE);
                GlideUtil.loadCircleImage(getContext(), model.groupInfo.tagImgUrl, qmpTagImage, R.drawable.icon_qmp);
            } else {
                qmpTagImage.setVisibility(GONE);
            }
        } else if ("2".equals(groupStatus)){
            //去首页逛逛
            groupTopView.setVisibility(GONE);
            groupSuccessTopView.setVisibility(GONE);

            groupInviteTipStr.setVisibility(GONE);
            topViewLine.setVisibility(GONE);
            // Status "2" for this customer keeps the product view and shows the look-order button.
            productView.setVisibility(VISIBLE);

            yqpStatusImage.setVisibility(VISIBLE);
            countDownView.setVisibility(GONE);

            qmpLayout.setVisibility(GONE);

            yqpStatusStr.setVisibility(GONE);
            yqpTip.setVisibility(GONE);

            buttonOneView.setVisibility(VISIBLE);
            buttonTwoView.setVisibility(GONE);
            ivOneShare.setVisibility(GONE);
            lookOrder.setVisibility(VISIBLE);

            shareHintContainer.setVisibility(GONE);

            qRCodeContainer.setVisibility(GONE);

            setHeaderStyle(1);

            yqpStatusImage.setImageResource(R.drawable.icon_yqp_success);

            buttonOne.setText("去首页逛逛");

        } else if ("3".equals(groupStatus)) {
            //失败：去首页逛逛
            groupTopView.setVisibility(GONE);
            groupSuccessTopView.setVisibility(GONE);

            groupInviteTipStr.setVisibility(GONE);
            topViewLine.setVisibility(GONE);
            productView.setVisibility(GONE);

            yqpStatusImage.setVisibility(VISIBLE);
            countDownView.setVisibility(GONE);

            qmpLayout.setVisibility(GONE);

            yqpStatusStr.setVisibility(VISIBLE);
            yqpTip.setVisibility(VISIBLE);

            buttonOneView.setVisibility(VISIBLE);
            buttonTwoView.setVisibility(GONE);
            ivOneShare.setVisibility(GONE);
            lookOrder.setVisibility(GONE);

            avatarView.setVisibility(GONE);

            shareHintContainer.setVisibility(GONE);

            qRCodeContainer.setVisibility(GONE);

            setHeaderStyle(1);

            yqpStatusImage.setImageResource(R.drawable.icon_yqp_failed);
            yqpStatusStr.setText(model.groupInfo.groupStatusTitle);
            yqpTip.setText(model.groupInfo.groupStatusSubtitle);

            buttonOne.setText("去首页逛逛");
        } else if ("4".equals(groupStatus)){
            //失败：去首页逛逛
            groupTopView.setVisibility(GONE);
            groupSuccessTopView.setVisibility(GONE);

            groupInviteTipStr.setVisibility(GONE);
            topViewLine.setVisibility(GONE);
            // Status "4" matches "3" except that the product view stays visible.
            productView.setVisibility(VISIBLE);

            yqpStatusImage.setVisibility(VISIBLE);
            countDownView.setVisibility(GONE);

            qmpLayout.setVisibility(GONE);

            yqpStatusStr.setVisibility(VISIBLE);
            yqpTip.setVisibility(VISIBLE);

            buttonOneView.setVisibility(VISIBLE);
            buttonTwoView.setVisibility(GONE);
            ivOneShare.setVisibility(GONE);
            lookOrder.setVisibility(GONE);

            shareHintContainer.setVisibility(GONE);

            qRCodeContainer.setVisibility(GONE);

            setHeaderStyle(1);

            yqpStatusImage.setImageResource(R.drawable.icon_yqp_failed);
            yqpStatusStr.setText(model.groupInfo.groupStatusTitle);
            yqpTip.setText(model.groupInfo.groupStatusSubtitle);

            buttonOne.setText("去首页逛逛");

        }
        bindCustomers(model);
    }


    @Override
    protected void onBindData(YqpTogetherGroupModel groupModel) {
        // A null customerInfo or any status other than "1" goes to bindGoodsInfo. boundGroupModel
        // is stored only after the views are updated.
        if (groupModel.customerInfo != null && "1".equals(groupModel.customerInfo.currentCustomerStatus)) {
            updateLeaderStatusViews(groupModel);
        } else {
            bindGoodsInfo(groupModel);
        }
        boundGroupModel = groupModel;
    }


    @Override
    protected void handleButtonOne() {
        // Routing order matters. Group status "1" shares. Group status "2", "3" or "4", or
        // customer status "1" or "2", opens the home page. Only what is left reaches the regroup
        // branch. For example, group "5" with customer "3" opens regroupRouterUrl.
        if ("1".equals(boundGroupModel.groupInfo.groupStatus)) {
            if (getContext() != null && getContext() instanceof YqpPayResultActivity) {
                ((YqpPayResultActivity)getContext()).shareDone = true;
            }
            // When the hosting context is a YqpPayResultActivity, shareDone is set on it. Then the
            // share images are loaded and the order request is sent, and a BI event is tracked
            // with the context as param source when it implements IBiParamSource.
            loadShareImages();
            sendOrderRequest();

            //bi
            IBiParamSource biParamSource = getContext() instanceof IBiParamSource ?
                    (IBiParamSource) getContext() : null;
            Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_success.event_share_details", null, biParamSource);
        } else if ("2".equals(boundGroupModel.groupInfo.groupStatus)
                || "4".equals(boundGroupModel.groupInfo.groupStatus)
                || "3".equals(boundGroupModel.groupInfo.groupStatus)
                || "1".equals(boundGroupModel.customerInfo.currentCustomerStatus)
                || "2".equals(boundGroupModel.customerInfo.currentCustomerStatus)) {
            //去首页逛逛
            if (groupModel !=null && groupModel.funcUrlList != null && !TextUtils.isEmpty(groupModel.funcUrlList.homeRouterUrl)) {
                // The home url is opened with FLAG_ACTIVITY_NEW_TASK, and only when groupModel
                // carries one.
                Utils.getRouterUtils().openUrlWithFlags((Activity) getContext(), groupModel.funcUrlList.homeRouterUrl, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else if ("3".equals(boundGroupModel.customerInfo.currentCustomerStatus)) {
            //再次拼团
            if (groupModel != null && groupModel.funcUrlList != null && !TextUtils.isEmpty(groupModel.funcUrlList.regroupRouterUrl)) {
                // The regroup url is opened without extra flags, and only when it is present.
                Utils.getRouterUtils().openUrl((Activity) getContext(), groupModel.funcUrlList.regroupRouterUrl);
            }
        }
    }
}
