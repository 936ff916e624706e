/*
 * Builds the header of a group-purchase detail screen from one inflated layout: it shows goods,
 * member avatars, action buttons and optional ad blocks for a YqpTogetherGroupModel. setData
 * stores the model, binds the goods rows and then calls the onBindData hook that subclasses
 * override for status-specific views. The click handler routes each button to sharing, routing or
 * dialog helpers, and they all read the stored groupModel, so they depend on setData having run
 * first. Sharing loads images asynchronously and reports the share once per view. The ad sections
 * (red packet, item card, privilege) share one separator line, viewLine.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.activity.yqp.YqpGroupDetailBaseActivity;
import com.melrovel.fu.activity.yqp.YqpPayResultActivity;
import com.melrovel.fu.activity.yqp.dialog.ShowYqpRecordDialog;
import com.melrovel.fu.activity.yqp.util.YqpLongImageShareUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.pay.PayResultDialogInfoBean;
import com.melrovel.fu.model.privilege.red_packet.RedPacketInfoBean;
import com.melrovel.fu.model.yqp.YqpLongImageShareBean;
import com.melrovel.fu.model.yqp.YqpTogetherGroupModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.ItemCardEnterInPayResultView;
import com.melrovel.fu.view.ItemPrivilegeInPayResultView;
import com.melrovel.fu.view.PayResultDeductionView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONObject;

/**
 * Each click listener registered in initViews points at this view, and onClick dispatches on the
 * clicked view's id.
 */
public class YqpGroupDetailBaseHeaderView extends FrameLayout implements View.OnClickListener {

    /**
     * Most fields below are resolved once in initViews and stay fixed; the product* fields are the
     * exception because setHeaderStyle re-resolves them.
     */
    protected View yqpGroupMainLayout;
    protected View groupSuccessTopView;
    protected TextView groupSuccessTopTipStr;
    protected View lookOrderLayout;
    protected TextView groupInviteTipStr;
    protected View topGoodsDetail;
    protected View paySucGoodsDetail;
    /**
     * productView through productNormalPrice point into whichever goods container setHeaderStyle
     * last chose, so they are null until setHeaderStyle has run.
     */
    protected View productView;
    protected ImageView productImage;
    protected TextView productName;
    protected TextView productSpec;
    protected TextView productCount;
    protected TextView productManufacturer;
    protected TextView productYqpPrice;
    protected TextView productNormalPrice;
    protected TextView refundPrice;
    protected View shareHintContainer;
    protected TextView shareTipText;
    protected View qRCodeContainer;
    protected ImageView qrCodeImage;
    protected ImageView yqpStatusImage;
    protected YqpTogetherGroupCountDownView countDownView;
    protected LinearLayout qmpLayout;
    protected ImageView qmpTagImage;
    protected TextView yqpStatusStr;
    protected TextView yqpTip;

    protected View avatarView;
    protected YqpStatusAvatarView avatar1;
    protected YqpStatusAvatarView avatar2;

    protected View buttonOneView;
    protected View ivOneShare;
    protected TextView buttonOne;
    protected View buttonTwoView;
    protected View ivTwoShare;
    protected TextView buttonTwo;
    protected View lookOrder;


    protected View errorLayout;
    protected TextView yqpErrorStatusStr;
    protected TextView yqpErrorTip;
    protected View buttonRegroupView;
    protected View dayNewProductTopView;


    /**
     * One separator shared by the red packet, item card and privilege sections; any one of them
     * can hide or show it for all three.
     */
    protected View viewLine;
    protected ViewGroup redPacketAdLayout;
    protected TextView redPacketAdAmount;
    protected ImageView redPacketAdImage;
    private ItemCardEnterInPayResultView itemCardEnterView;
    private ItemPrivilegeInPayResultView itemPrivilegeView;
    protected View joinGroupSuccessLayout;
    protected View joinGroupAvatarView;
    protected YqpStatusAvatarView joinGroupAvatar1;
    protected YqpStatusAvatarView joinGroupAvatar2;
    protected View groupTopView;
    protected View topViewLine;
    protected View topViewDivider;

    protected TextView payResultDeductionText;
    protected PayResultDeductionView payResultDeductionView;


    /**
     * Set only by setData with a non-null model; the click handlers and share helpers read it
     * later, and handleButtonOne dereferences it without a null check.
     */
    protected YqpTogetherGroupModel groupModel;


    /**
     * Replaced only when showRedPacketAd receives a non-null listener, so a later call with null
     * keeps the earlier listener.
     */
    private IOnRedPacketAdClick redPacketAdClickListener;

    /**
     * Guards sendOrderRequest against overlapping reports; only a failed request or a
     * non-payment-result host clears it, so after one successful report later calls return at
     * once.
     */
    private boolean requesting = false;
    /**
     * Supplied by the host; it may stay null, and every use here checks for that first.
     */
    private BYLoadingProgressBar loadingBar;

    /**
     * Callback for a tap on the red packet ad block, delivered from onClick.
     */
    public interface IOnRedPacketAdClick {
        void onRedPacketAdClick();
    }

    /**
     * Host hooks used by the item card and privilege sections; showItemCardAd and showPrivilegeAd
     * adapt it to those views' UpdateParentViewListener, and onAdConfirm is what their hideLoading
     * callback triggers.
     */
    public interface IAwardAdListener {
        void onAdConfirm();
        Activity getActivity();
        void showLoading();
    }


    /**
     * Every constructor ends in initViews, so the layout and all view fields exist as soon as
     * construction returns.
     */
    public YqpGroupDetailBaseHeaderView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public YqpGroupDetailBaseHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YqpGroupDetailBaseHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the header layout into this view and caches child views; setHeaderStyle(1) must run
     * here, before any bindGoodsInfo call, because it is what assigns the product fields.
     */
    private void initViews(Context context) {

        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_yqp_together_group_detail_header, this, true);

        yqpGroupMainLayout = findViewById(R.id.yqpGroupMainLayout);
        groupSuccessTopView = findViewById(R.id.groupSuccessTopView);
        groupSuccessTopTipStr = findViewById(R.id.groupSuccessTopTipStr);
        topViewLine = findViewById(R.id.topViewLine);
        groupInviteTipStr = findViewById(R.id.groupInviteTipStr);
        groupTopView = findViewById(R.id.groupTopView);
        paySucGoodsDetail = findViewById(R.id.paySucGoodsDetail);
        topGoodsDetail = findViewById(R.id.topGoodsDetail);
        // 1：默认商品详情样式
        setHeaderStyle(1);

        refundPrice = findViewById(R.id.tvRefundPrice);
        shareHintContainer = findViewById(R.id.shareHintContainer);
        shareTipText = findViewById(R.id.tv_share_tip_yqp_pay_result);
        qrCodeImage = findViewById(R.id.ivQrCode);
        qRCodeContainer = findViewById(R.id.qRCodeContainer);
        // The QR code block starts hidden; nothing in this class makes it visible again.
        qRCodeContainer.setVisibility(View.GONE);


        yqpStatusImage = findViewById(R.id.yqpStatusImage);
        countDownView = findViewById(R.id.countDownView);
        qmpTagImage = findViewById(R.id.qmpTagImage);
        qmpLayout = findViewById(R.id.qmpLayout);
        yqpStatusStr = findViewById(R.id.yqpStatusStr);
        yqpTip = findViewById(R.id.yqpTip);

        avatarView = findViewById(R.id.avatarView);
        avatar1 = findViewById(R.id.avatar1);
        avatar2 = findViewById(R.id.avatar2);

        buttonOneView = findViewById(R.id.buttonOneView);
        ivOneShare = findViewById(R.id.ivOneShare);
        buttonOne = findViewById(R.id.buttonOne);
        buttonTwoView = findViewById(R.id.buttonTwoView);
        ivTwoShare = findViewById(R.id.ivTwoShare);
        buttonTwo = findViewById(R.id.buttonTwo);
        lookOrder = findViewById(R.id.lookOrder);

        dayNewProductTopView = findViewById(R.id.dayNewProductTopView);

        errorLayout = findViewById(R.id.errorLayout);
        yqpErrorStatusStr = findViewById(R.id.yqpErrorStatusStr);
        yqpErrorTip = findViewById(R.id.yqpErrorTip);
        buttonRegroupView = findViewById(R.id.buttonRegroupView);
        viewLine = findViewById(R.id.view_line);
        redPacketAdLayout = findViewById(R.id.layout_pay_result_red_packet_ad);
        redPacketAdAmount = findViewById(R.id.tv_red_packet_ad_amount);
        redPacketAdImage = findViewById(R.id.iv_pay_result_red_packet_ad);
        itemCardEnterView = findViewById(R.id.itemCardEnterInPayResultView);
        itemPrivilegeView = findViewById(R.id.itemPrivilegeInPayResultView);
        joinGroupSuccessLayout = findViewById(R.id.joinGroupSuccessLayout);
        lookOrderLayout = findViewById(R.id.lookOrderLayout);
        joinGroupAvatarView = findViewById(R.id.joinGroupAvatarView);
        joinGroupAvatar1 = findViewById(R.id.joinGroupAvatar1);
        joinGroupAvatar2 = findViewById(R.id.joinGroupAvatar2);
        topViewDivider = findViewById(R.id.topViewDivider);
        payResultDeductionText = findViewById(R.id.tvPayResultDeduction);
        payResultDeductionView= findViewById(R.id.viewPayResultDeduction);
        // Seven views share this view as their click listener; lookOrder and lookOrderLayout both
        // end up opening the order detail page.
        avatarView.setOnClickListener(this);
        buttonOneView.setOnClickListener(this);
        buttonTwoView.setOnClickListener(this);
        lookOrder.setOnClickListener(this);
        buttonRegroupView.setOnClickListener(this);
        redPacketAdLayout.setOnClickListener(this);
        lookOrderLayout.setOnClickListener(this);

    }

    /**
     * GONE rather than INVISIBLE, so the hidden top view takes up no layout space.
     */
    public void setDayNewProductTopViewVisible(boolean visible) {
        if (visible) {
            dayNewProductTopView.setVisibility(View.VISIBLE);
        } else {
            dayNewProductTopView.setVisibility(View.GONE);
        }

    }


    public void setLoadingBar(BYLoadingProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    /**
     * Passes the listener straight through to the countdown view; this class keeps no copy.
     */
    public void setOnCountDownFinishListener(YqpTogetherGroupCountDownView.OnCountDownFinishListener listener) {
        countDownView.setOnCountDownFinishListener(listener);
    }




    /**
     * Fills the avatar row from customerInfo.customerList; an empty or null list hides both avatar
     * rows. It reads groupModel.groupInfo.groupStatus without a null check, so groupInfo must be
     * present whenever the list has entries.
     */
    protected void bindCustomers(YqpTogetherGroupModel groupModel) {

        if (groupModel.customerInfo != null && groupModel.customerInfo.customerList != null
                && groupModel.customerInfo.customerList.size() > 0) {


            // On the payment-result screen after a successful join, the join-success avatar row
            // replaces the normal one; every branch below makes the same choice of row.
            if (getContext() instanceof YqpPayResultActivity && groupModel.isJoinGroupSuccess()) {
                avatarView.setVisibility(GONE);
                joinGroupAvatarView.setVisibility(VISIBLE);
            } else {
                joinGroupAvatarView.setVisibility(GONE);
                avatarView.setVisibility(VISIBLE);

            }


            // For any status other than "2", only the first customer is shown and the second slot
            // is cleared with empty strings.
            if (!"2".equals(groupModel.groupInfo.groupStatus)) {

                YqpTogetherGroupModel.CustomerItem customerItem = groupModel.customerInfo.customerList.get(0);
                // customerStatus "1" selects the leader label; any other value, null included,
                // gives the member label.
                String role = "1".equals(customerItem.customerStatus) ? "团长" : "团员";
                if (getContext() instanceof YqpPayResultActivity && groupModel.isJoinGroupSuccess()) {
                    joinGroupAvatar1.setStatus(customerItem.avaterUrl, role, customerItem.nickname);
                    joinGroupAvatar2.setStatus("", "", "");
                } else {
                    avatar1.setStatus(customerItem.avaterUrl, role, customerItem.nickname);
                    avatar2.setStatus("", "", "");
                }
            } else {

                // Status "2" shows up to two customers: the first always, the second only if the
                // list has more than one entry.
                YqpTogetherGroupModel.CustomerItem customerItem1 = groupModel.customerInfo.customerList.get(0);
                String role1 = "1".equals(customerItem1.customerStatus) ? "团长" : "团员";
                if (getContext() instanceof YqpPayResultActivity && groupModel.isJoinGroupSuccess()) {
                    joinGroupAvatar1.setStatus(customerItem1.avaterUrl, role1, customerItem1.nickname);
                } else {
                    avatar1.setStatus(customerItem1.avaterUrl, role1, customerItem1.nickname);
                }


                // Example: a list of one entry under status "2" fills slot one and blanks slot
                // two, the same result as the non-"2" branch.
                if (groupModel.customerInfo.customerList.size() > 1) {
                    YqpTogetherGroupModel.CustomerItem customerItem2 = groupModel.customerInfo.customerList.get(1);
                    String role2 = "1".equals(customerItem2.customerStatus) ? "团长" : "团员";
                    if (getContext() instanceof YqpPayResultActivity && groupModel.isJoinGroupSuccess()) {
                        joinGroupAvatar2.setStatus(customerItem2.avaterUrl, role2, customerItem2.nickname);
                    } else {
                        avatar2.setStatus(customerItem2.avaterUrl, role2, customerItem2.nickname);
                    }
                } else {
                    if (getContext() instanceof YqpPayResultActivity && groupModel.isJoinGroupSuccess()) {
                        joinGroupAvatar2.setStatus("", "", "");
                    } else {
                        avatar2.setStatus("", "", "");
                    }
                }
            }

        } else {
            avatarView.setVisibility(GONE);
            joinGroupAvatarView.setVisibility(GONE);
        }
    }

    /**
     * Opens the group record dialog from an avatar tap, but only when records exist and
     * customerInfo.sameAddress is "1"; otherwise the tap does nothing.
     */
    private void showGroupRecordDialog() {
        if (groupModel == null || groupModel.customerInfo == null
                || groupModel.groupRecordList == null
                || groupModel.groupRecordList.size() == 0) {//没有开团记录，不弹框
            return;
        }
        if (!"1".equals(groupModel.customerInfo.sameAddress)) {
            return;
        }
        // Casts the context to Activity, so the view must be hosted directly by an Activity for
        // this tap to work.
        ShowYqpRecordDialog.create((Activity) getContext(), groupModel.groupRecordList).show();
    }


    /**
     * A null model hides the whole header and leaves the previously stored model in place; a
     * non-null model is stored before binding, so later clicks see it.
     */
    public void setData(YqpTogetherGroupModel groupModel) {
        if (groupModel == null) {
            setVisibility(View.GONE);
            return;
        } else {
            this.groupModel = groupModel;
            setVisibility(View.VISIBLE);
        }

        // Goods rows are bound before the subclass hook, so onBindData overrides can rely on them
        // being filled.
        bindGoodsInfo(groupModel);
        onBindData(groupModel);


    }

    /**
     * Empty hook for subclasses to bind status-specific parts (avatars, buttons, countdown) after
     * the goods rows.
     */
    protected void onBindData(YqpTogetherGroupModel groupModel) {

    }

    /**
     * Writes goods info into whichever container setHeaderStyle last chose; a missing goodsInfo
     * leaves the rows as they were.
     */
    private void bindGoodsInfo(YqpTogetherGroupModel groupModel) {
        if (groupModel == null || groupModel.goodsInfo == null) {
            return;
        }
        ImageLoaderUtil.displayDefaultImage(groupModel.goodsInfo.imageUrl, productImage);
        productName.setText(groupModel.goodsInfo.title);
        productSpec.setText(groupModel.goodsInfo.sizeDes);
        // Example: num 3 shows as "x3".
        productCount.setText("x" + groupModel.goodsInfo.num);
        // INVISIBLE instead of GONE keeps the row height when there is no manufacturer, so the
        // rows below do not shift.
        if (TextUtils.isEmpty(groupModel.goodsInfo.manufacturer)) {
            productManufacturer.setVisibility(INVISIBLE);
        } else {
            productManufacturer.setVisibility(VISIBLE);
            productManufacturer.setText(groupModel.goodsInfo.manufacturer);
        }
        productYqpPrice.setText(formatPrice(groupModel.goodsInfo.groupPrice));
        // The original price is appended as raw text after the label and currency sign, with no
        // formatting applied.
        productNormalPrice.setText(StringUtil.getString(R.string.price_before_group_txt) + "：¥ "
                + groupModel.goodsInfo.originalPrice);

    }

    /**
     * Builds a two-part red label: the "after group" caption with the currency sign at 12dp, then
     * the price at 16dp, both in #FFFF3333.
     */
    private Spannable formatPrice(String price) {
        Spanny spanny = new Spanny();
        spanny.appendWithSpans(StringUtil.getString(R.string.price_after_group_txt) + "：¥ ",
                new ForegroundColorSpan(Color.parseColor("#FFFF3333")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)));
        spanny.appendWithSpans(price,
                new ForegroundColorSpan(Color.parseColor("#FFFF3333")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 16)));
        return spanny;
    }

    /**
     * Acts on groupInfo.groupStatus: "1" shares images, "2" or "4" goes home, "3" opens regroup,
     * and any other value does nothing.
     */
    protected void handleButtonOne() {

        if ("1".equals(groupModel.groupInfo.groupStatus)) {
            // Marks the payment-result activity as having shared before the share starts, whether
            // or not it later succeeds.
            if (getContext() != null && getContext() instanceof YqpPayResultActivity) {
                ((YqpPayResultActivity) getContext()).shareDone = true;
            }
            loadShareImages();

            Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_success.event_share_details", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);

        } else if ("2".equals(groupModel.groupInfo.groupStatus)
                || "4".equals(groupModel.groupInfo.groupStatus)) {
            //前往首页
            if (groupModel != null && groupModel.funcUrlList != null &&
                    !TextUtils.isEmpty(groupModel.funcUrlList.homeRouterUrl)) {
                // Opens the home route with FLAG_ACTIVITY_NEW_TASK; the regroup branch below opens
                // its route without extra flags.
                Utils.getRouterUtils().openUrlWithFlags((Activity) getContext(), groupModel.funcUrlList.homeRouterUrl, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else if ("3".equals(groupModel.groupInfo.groupStatus)) {
            //重新开团
            if (groupModel != null && groupModel.funcUrlList != null &&
                    !TextUtils.isEmpty(groupModel.funcUrlList.regroupRouterUrl)) {
                Utils.getRouterUtils().openUrl((Activity) getContext(), groupModel.funcUrlList.regroupRouterUrl);
            }
        }

    }


    /**
     * Starts a long-image share for every shareInfoList entry whose shareType is "3", so two such
     * entries start two shares.
     */
    public void shareLongImage() {
        if (getContext() instanceof Activity) {
            if (groupModel == null || groupModel.shareInfoList == null) {
                return;
            }
            for (int i = 0; i < groupModel.shareInfoList.size(); i++) {
                if (groupModel.shareInfoList.get(i).shareType.equals(String.valueOf(3))) {
                    YqpLongImageShareBean shareBean = groupModel.shareInfoList.get(i);
                    YqpLongImageShareUtil.shareLongImage(getContext(), loadingBar, shareBean, "1");
                }
            }

        }

    }

    /**
     * For each entry with shareType "2", loads one or two images and shares a composed bitmap once
     * all of them have arrived; see loadShareImage for the completion rule.
     */
    public void loadShareImages() {
        if (getContext() instanceof Activity) {
            if (groupModel == null || groupModel.shareInfoList == null) {
                return;
            }
            for (int i = 0; i < groupModel.shareInfoList.size(); i++) {
                if (groupModel.shareInfoList.get(i).shareType.equals(String.valueOf(2))) {
                    final YqpLongImageShareBean shareBean = groupModel.shareInfoList.get(i);
                    String firstImgUrl = shareBean.firstImgUrl;
                    if (loadingBar != null) {
                        loadingBar.setVisible(true);
                    }
                    // Example: an empty thirdImgUrl gives count 1, so only firstImgUrl is loaded
                    // under key 1; otherwise count is 2 and thirdImgUrl goes under key 2.
                    int count = TextUtils.isEmpty(shareBean.thirdImgUrl) ? 1 : 2;
                    // A new map per share entry, so the loads for one entry never mix with
                    // another's.
                    final SparseArray<Bitmap> images = new SparseArray<>(count);
                    loadShareImage(shareBean, images, 1, firstImgUrl, count);
                    if (!TextUtils.isEmpty(shareBean.thirdImgUrl)) {
                        loadShareImage(shareBean, images, 2, shareBean.thirdImgUrl, count);
                    }
                }
            }
        }
    }

    /**
     * Loads one image and stores it in images under index; the callback that brings the map up to
     * count builds and sends the share bitmap.
     */
    private void loadShareImage(final YqpLongImageShareBean shareBean, final SparseArray<Bitmap> images,
                                final int index, String url, final int count) {
        ImageLoaderUtil.getImageLoader().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failed load is treated as a completion with a null bitmap, so the key is still
                // filled and the share still proceeds with that image missing.
                onLoadingComplete(null, null, null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (loadingBar != null) {
                    loadingBar.setVisible(false);
                }
                if (images != null && images.size() < count) {
                    // SparseArray counts keys even when the value is null, so both a loaded and a
                    // failed image move the size toward count.
                    images.put(index, bitmap);
                    // Example with count 2: the first arrival leaves size 1 and returns here; the
                    // second makes size 2 and falls through to build the share.
                    if (images == null || images.size() < count) {
                        return;
                    }

                    boolean hasThird = !TextUtils.isEmpty(shareBean.thirdImgUrl);

                    if (getContext() instanceof Activity) {
                        if (groupModel != null && groupModel.shareInfoList != null) {
                            // Composes the share bitmap from the stored images, then shares it
                            // through ShareDataLoaderV2 using all of groupModel.shareInfoList as
                            // share info.
                            WechatMiniForYqpShareLayout shareLayout = new WechatMiniForYqpShareLayout(getContext());
                            Bitmap bitmap1 = shareLayout.buildShareBitmap(shareBean, images, hasThird);
                            new ShareDataLoaderV2((Activity) getContext(), ShareSourceParser.toShareInfo(groupModel.shareInfoList), true).shareWithBitmap(ShareUtils.wechatMiniShareId, bitmap1);
                        }

                    }

                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 打开订单详情页面
     */
    private void openOrderDetail() {
        // Does nothing unless the model carries a non-empty order detail route.
        if (groupModel != null && groupModel.funcUrlList != null &&
                !TextUtils.isEmpty(groupModel.funcUrlList.orderDetailRouterUrl)) {
            Utils.getRouterUtils().openUrl((Activity) getContext(), groupModel.funcUrlList.orderDetailRouterUrl);
        }
    }

    /**
     * 打开重新开团页面
     */
    private void openRegroup() {
        // Does nothing unless the model carries a non-empty regroup route; handleButtonOne opens
        // the same route for status "3".
        if (groupModel != null && groupModel.funcUrlList != null &&
                !TextUtils.isEmpty(groupModel.funcUrlList.regroupRouterUrl)) {
            Utils.getRouterUtils().openUrl((Activity) getContext(), groupModel.funcUrlList.regroupRouterUrl);
        }
    }


    /**
     * 分享长图，并上报订单
     */
    protected void handleButtonTwo() {
        // Sets the same shareDone flag as handleButtonOne before starting the long-image share.
        if (getContext() != null && getContext() instanceof YqpPayResultActivity) {
            ((YqpPayResultActivity) getContext()).shareDone = true;
        }
        this.shareLongImage();
        Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_success.event_share_QR", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        // The share report is sent on every tap; the requesting flag in sendOrderRequest keeps it
        // from repeating.
        sendOrderRequest();
    }

    /**
     * Reports the share for the payment-result activity's order, tagging the request with this
     * view; other hosts send nothing.
     */
    public void sendOrderRequest() {
        if (requesting) return;
        // Set before the host check so that a second tap while a request is in flight returns at
        // once.
        requesting = true;

        if (getContext() != null && getContext() instanceof YqpPayResultActivity) {
            String orderId = ((YqpPayResultActivity) getContext()).getOrderId();
            TextSignParams mParams = new TextSignParams();
            mParams.put("orderId", orderId);
            Net.postWithTag(API.YQP_SHARE_REPORT, mParams, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) throws Exception {

                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    // Only failure clears the flag, which allows a retry; the success callback
                    // leaves it set.
                    requesting = false;

                }
            }, this);
        } else {
            // No request is made here, so the flag is cleared at once and a later call can try
            // again.
            requesting = false;
        }
    }

    /**
     * show red packet ad may set to gone
     */
    public void showRedPacketAd(RedPacketInfoBean redPacketInfoBean, IOnRedPacketAdClick redPacketAdClickListener) {
        // Hides both the ad block and the shared separator unless showRedPacketAd is "1"; a null
        // bean hides them too.
        if (redPacketInfoBean == null || !"1".equals(redPacketInfoBean.showRedPacketAd)) {
            viewLine.setVisibility(View.GONE);
            redPacketAdLayout.setVisibility(View.GONE);
            return;
        }

        viewLine.setVisibility(View.VISIBLE);
        redPacketAdLayout.setVisibility(View.VISIBLE);
        redPacketAdAmount.setText(PriceUtils.getInstance().formatPrice(redPacketInfoBean.redPacketPrice, 0.78f));
        // Shows the local pay_success_ad image as a placeholder until the remote ad image loads.
        GlideUtil.loadImageWithPlaceholder(getContext(), redPacketInfoBean.redPacketAdImgUrl, redPacketAdImage, R.mipmap.pay_success_ad);
        // A null argument leaves any earlier listener in place, so the ad stays clickable with the
        // old callback.
        if (redPacketAdClickListener != null) {
            this.redPacketAdClickListener = redPacketAdClickListener;
        }

    }

    /**
     * show item card ad  may set to gone
     */
    public void showItemCardAd(@NonNull PayResultDialogInfoBean payResultDialogInfoBean, final IAwardAdListener awardAdListener, String itemCardSourceId) {
        //1  判断是否显示
        if (payResultDialogInfoBean.itemCardInfo == null || !"1".equals(payResultDialogInfoBean.itemCardInfo.showItemCardAd)) {
            // Only the item card view is hidden here; viewLine keeps whatever visibility the other
            // sections gave it.
            itemCardEnterView.setVisibility(View.GONE);
            return;
        }
        //2 显示集卡信息
        itemCardEnterView.sourceId = itemCardSourceId;
        // Adapts the host's IAwardAdListener to the item card view's callbacks; a null host
        // listener makes the forwarding callbacks do nothing and makes getHostActivity return
        // null.
        itemCardEnterView.parentListener = new ItemCardEnterInPayResultView.UpdateParentViewListener() {
            @Override
            public void refreshParentView() {
                // When the item card asks to close itself it also hides the shared separator, even
                // if the red packet ad is still showing.
                viewLine.setVisibility(GONE);
                itemCardEnterView.setVisibility(GONE);
            }

            @Override
            public void hideLoading() {
                if (awardAdListener != null) {
                    awardAdListener.onAdConfirm();
                }
            }

            @Override
            public Activity getHostActivity() {
                return awardAdListener == null ? null : awardAdListener.getActivity();
            }

            @Override
            public void showLoading() {
                if (awardAdListener != null) {
                    awardAdListener.showLoading();
                }
            }
        };
        itemCardEnterView.setVisibility(VISIBLE);
        viewLine.setVisibility(VISIBLE);
        // initTime is called on the info bean before it is handed to the view, so the countdown
        // data is set up before display.
        payResultDialogInfoBean.itemCardInfo.initTime();
        itemCardEnterView.showItemCard(payResultDialogInfoBean.itemCardInfo);
    }

    /**
     * show privilege ad  may set to gone
     */
    public void showPrivilegeAd(@NonNull PayResultDialogInfoBean payResultDialogInfoBean, final IAwardAdListener awardAdListener, String requestTag) {
        //1  判断是否显示
        if (payResultDialogInfoBean.privilegeInfo == null || !"1".equals(payResultDialogInfoBean.privilegeInfo.showPrivilegeAd)) {
            // Same visibility rule as the item card: the privilege block shows only when
            // showPrivilegeAd is "1".
            itemPrivilegeView.setVisibility(View.GONE);
            return;
        }
        //2 显示特权信息
        itemPrivilegeView.requestTag = requestTag;
        // Reuses the item card's listener type, with the same forwarding to the host: hideLoading
        // calls onAdConfirm.
        itemPrivilegeView.parentListener = new ItemCardEnterInPayResultView.UpdateParentViewListener() {
            @Override
            public void refreshParentView() {
                viewLine.setVisibility(GONE);
                itemPrivilegeView.setVisibility(GONE);
            }

            @Override
            public void hideLoading() {
                if (awardAdListener != null) {
                    awardAdListener.onAdConfirm();
                }
            }

            @Override
            public Activity getHostActivity() {
                return awardAdListener == null ? null : awardAdListener.getActivity();
            }

            @Override
            public void showLoading() {
                if (awardAdListener != null) {
                    awardAdListener.showLoading();
                }
            }
        };
        itemPrivilegeView.setVisibility(VISIBLE);
        viewLine.setVisibility(VISIBLE);
        // As with the item card, initTime runs on the bean before bindData.
        payResultDialogInfoBean.privilegeInfo.initTime();
        itemPrivilegeView.bindData(payResultDialogInfoBean.privilegeInfo);
    }

    /**
     * Stops the item card's countdown; the host needs to call this itself, since this view does
     * not do it on detach.
     */
    public void cancelItemCardCountDown() {
        itemCardEnterView.cancelCountDown();
    }

    /**
     * 2：支付成功样式，其余为默认样式
     */
    protected void setHeaderStyle(int headerStyle) {
        // This re-resolves the product fields against the chosen container, so later bindGoodsInfo
        // calls write into that container. Style 2 shows the pay-success container in place of
        // the top one.
        View goodsDetailView;
        // Any value other than 2 falls back to the default top container, so 1 and unknown styles
        // look the same.
        if (headerStyle == 2) {
            goodsDetailView = paySucGoodsDetail;
            topGoodsDetail.setVisibility(GONE);
            paySucGoodsDetail.setVisibility(VISIBLE);
        } else {
            goodsDetailView = topGoodsDetail;
            topGoodsDetail.setVisibility(VISIBLE);
            paySucGoodsDetail.setVisibility(GONE);
        }
        // These lookups are scoped to the chosen container, so the matching ids in the other
        // container are ignored.
        productView = goodsDetailView.findViewById(R.id.productView);
        productImage = goodsDetailView.findViewById(R.id.productImage);
        productName = goodsDetailView.findViewById(R.id.productName);
        productSpec = goodsDetailView.findViewById(R.id.productSpec);
        productCount = goodsDetailView.findViewById(R.id.productCount);
        productManufacturer = goodsDetailView.findViewById(R.id.productManufacturer);
        productYqpPrice = goodsDetailView.findViewById(R.id.productYqpPrice);
        productNormalPrice = goodsDetailView.findViewById(R.id.productNormalPrice);
        // During initViews the model is still null, so this rebind only happens when the style
        // changes after setData.
        if (groupModel != null) {
            bindGoodsInfo(groupModel);
        }
    }

    /**
     * Returns the page view id from the host activity, or an empty string when the host is not a
     * YqpGroupDetailBaseActivity.
     */
    protected String getPageViewId() {
        if (getContext() != null && getContext() instanceof YqpGroupDetailBaseActivity) {
            YqpGroupDetailBaseActivity activity = (YqpGroupDetailBaseActivity) getContext();
            return activity.getPageViewId();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // ReClickHelper throttles rapid taps across all of the buttons; a rejected tap is dropped
        // rather than queued.
        if (!ReClickHelper.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.avatarView:
                showGroupRecordDialog();
                break;
            case R.id.buttonOneView:
                handleButtonOne();
                break;
            case R.id.buttonRegroupView:
                openRegroup();
                break;
            case R.id.buttonTwoView:
                handleButtonTwo();
                break;
            case R.id.lookOrder:
                openOrderDetail();
                break;
            // The red packet tap only forwards to the listener saved by showRedPacketAd and does
            // nothing if none was given.
            case R.id.layout_pay_result_red_packet_ad:
                if (redPacketAdClickListener != null) {
                    redPacketAdClickListener.onRedPacketAdClick();
                }
                break;
            // This shares its handler with lookOrder, so both entry points open the same order
            // detail route.
            case R.id.lookOrderLayout:
                openOrderDetail();
                break;
        }
    }

}
