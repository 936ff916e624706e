package com.melrovel.fu.activity.product;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.deliveryAddress.ChooseDeliveryAddressActivity;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract;
import com.melrovel.fu.activity.product.view.CashBackCardView;
import com.melrovel.fu.activity.product.view.ExperienceView;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailJumpView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.yqp.view.DurationLabel;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.view.GrabFriendItemView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.ui.GoodsDetailPrivilegeDialog;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.blankj.utilcode.util.SpanUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 商品详情 fragment
 */
@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements View.OnClickListener, MultiplePageLayout.PageSnapedListener, GoodsDetailStoreView.OnStatisticListener,
        GoodsDetailCommentView.GoodsDetailCommentViewListener, InitLoadWebClient.OnLoadFinishListener,
        HuaBeiTipContract.View, ColorAmountHelper.IColorAmountHelp, GrabFriendCardDialog.OnGrabEventListener {

    public GoodsDetailModel goodsDetailModel;
    SuItemModel suItemModel;
    private View contentView;

    private MultiplePageLayoutForDetail pageLayout;
    private ModelGoodsDetailPagerView modelPagerView;
    private NoModelGoodsDetailPagerView noModelPagerView;
    private FrameLayout contentLayout;
    private TextView goodsNameView;
    private TextView brandView;
    private TextView discountText2;
    private ExperienceView experienceView;
    private DurationLabel durationLabel;
    private TextView freightText;
    private TextView marketPriceText;
    private GoodsDetailJumpView jumpView;
    private GoodsDetailCommentView commentView;
    private GoodsDetailStoreView storeView;
    private ManufactureLabelGroup manufactureLabelGroup;

    private View bottomBar;

    private View bottomView2;
    private ImageView collectIcon;
    private TextView collectText;
    private TextView collectHint;
    private View divider;
    private ProgressBar progressBar;
    public int buyNum = 1;
    GoodsDetailActivity activity;
    private RelativeLayout buyTwoReturnOneLayout;
    private RelativeLayout cardLayout;
    private ImageView adImageView;
    private FlipView flipView;
    private TextView cardNameView;
    private TextView cardDescView;
    private TextView cardBtnText;
    private TextView cardTimerView;
    BYCircleImageView avatarImage;
    TextView itemCardHintContent;
    private LinearLayout cardBtnLayout;
    public SignInfo signInfo;
    private View grabSecondLayout;
    private TextView grabCardTip;
    private TextView grabCardItemText;
    private View cardContainerView;
    View dividerView;
    private String productShowType;
    private String channel;
    private String activityId;
    private String categoryId;
    private BYCountDownTimer countDownTimer;

    View cashBackCardLayout;
    CashBackCardView cashBackCardView;
    View cardSnatchView;
    private GoodsDetailPrivilegeDialog privilegeDialog;
    public UseProfile useProfile;
    private IGoodsDetailDiscountTipBean discountTipBean;

    boolean cashBackShown = true;// true 展示奖励金卡片 false 不展示奖励金卡片

    private MarkTopTextView markTopTextView;
    private ColorAmountHelper colorAmountHelper;
    private View friendBuyTipView;
    private GrabFriendItemView grabFriendView3;
    private int cashBackMode = 0;
    private View addressView;
    public boolean customDesignEnabled = false;
    private boolean designFlag;

    /**
     * 买二赚一卡片显示逻辑
     */
    private void updateBuyTwoReturnOneCard() {
        // Hides both the card container and the card itself whenever any level of the
        // buy-two-return-one data is missing.
        if (goodsDetailModel == null || goodsDetailModel.buyTwoReturnOneInfo == null || goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo == null) {
            cardContainerView.setVisibility(View.GONE);
            buyTwoReturnOneLayout.setVisibility(View.GONE);
            return;
        }

        cardContainerView.setVisibility(View.VISIBLE);
        buyTwoReturnOneLayout.setVisibility(View.VISIBLE);

        String card = "0";
        if ("1".equals(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.hasCard)) {
            card = "1";
        }
        // The statistics report card=1 only when hasCard is exactly "1". Every other value reports
        // 0.
        Utils.getApp().getStatistics().trackEvent("mefy_detail.event_card_show",
                "card=" + card, activity);

        if (!TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.title)) {
            cardNameView.setText(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.title);
        }

        if (!TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.desc)) {
            cardDescView.setText(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.desc);
        }

        // Only a hasCard of exactly "1" runs the countdown. Any other value, including null, shows
        // the get-card button instead.
        if ("1".equals(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.hasCard)) {
            Long invalidTime = Long.valueOf(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.invalidTime);
            // A zero invalidTime returns before the timer, the visibility switch and the click
            // listener are set. Those views keep whatever state an earlier call left them in.
            if (invalidTime.longValue() == 0) {
                return;
            }
            // Cancel the previous timer before starting a new one. Otherwise repeated updates
            // would leave two timers writing to cardTimerView and both reloading on finish.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new BYCountDownTimer(invalidTime.longValue()) {
                @Override
                protected void updateDisplay(String day, String hour, String minute,
                                             String second, String millisecond) {
                    String dHms;
                    // An empty or zero day shows only "hh:mm:ss". Otherwise one leading zero is
                    // dropped from the day. For example, day "01", hour "02", minute "03", second
                    // "04" display as "1天:02:03:04后过期".
                    if (TextUtils.isEmpty(day) || "0".equals(day) || "00".equals(day)) {
                        dHms = String.format("%1$s:%2$s:%3$s", hour, minute, second);
                    } else {
                        if (day.indexOf("0") == 0) {
                            day = day.substring(1);
                        }
                        dHms = String.format("%1$s天:%2$s:%3$s:%4$s", day, hour, minute, second);
                    }
                    cardTimerView.setText(String.format("%s后过期", dHms));
                }

                @Override
                public void onFinish2() {
                    // When the card expires, the detail is loaded again so the card state is
                    // refetched.
                    loadGoodsDetail();
                }
            };
            countDownTimer.start();
            cardTimerView.setVisibility(View.VISIBLE);
            cardBtnLayout.setVisibility(View.GONE);
        } else {
            cardBtnLayout.setVisibility(View.VISIBLE);
            cardTimerView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.btnText)) {
                cardBtnText.setText(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.btnText);
            }
        }
        // The listener is set in both branches. It only reacts to taps while cardBtnLayout is
        // visible, which is the no-card case. Nothing opens when routerUrl is empty.
        cardBtnLayout.setOnClickListener((v) -> {
            Utils.getApp().getStatistics().trackEvent("mefy_detail.event_nocard_get_button", null, activity);
            if (!TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.routerUrl)) {
                Utils.getRouter().open(getActivity(), goodsDetailModel.buyTwoReturnOneInfo.buyTwoReturnOneCardInfo.routerUrl);
            }
        });
    }

    /**
     * Returns 0 when there is no SU item. Any exception while summing, such as a non-numeric
     * duration, also makes the whole result 0 rather than a partial sum.
     */
    private long getTotalDuration() {
        if (suItemModel == null) {
            return 0;
        }
        try {
            Float total = Float.valueOf(suItemModel.duration);
            if (customDesignEnabled && !TextUtils.isEmpty(goodsDetailModel.designAR.selfDesignDuration)) {
                total += Float.valueOf(goodsDetailModel.designAR.selfDesignDuration);
            }
            // For modelType "2", the breath sign and the leg sign each add their own duration only
            // when that side is filled in. Every other model type adds just the normal sign
            // duration, and only if any sign info exists.
            if ("2".equals(goodsDetailModel.modelType)) {
                if (signInfo != null) {
                    if (!TextUtils.isEmpty(signInfo.halitus_sign_left)
                            && goodsDetailModel.carveInfo != null && !TextUtils.isEmpty(goodsDetailModel.carveInfo.haQiSignDuration)) {
                        total += Float.valueOf(goodsDetailModel.carveInfo.haQiSignDuration);
                    }
                    if (!TextUtils.isEmpty(signInfo.leg_sign_left)
                            && goodsDetailModel.carveInfo != null && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignDuration)) {
                        total += Float.valueOf(goodsDetailModel.carveInfo.normalSignDuration);
                    }
                }
            } else {
                if (signInfo != null && goodsDetailModel.carveInfo != null && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignDuration)) {
                    total += Float.valueOf(goodsDetailModel.carveInfo.normalSignDuration);
                }
            }
            // The float sum is truncated, not rounded. For example, duration "7" plus self-design
            // "2" plus normal sign "1.5" gives 10.5, which is returned as 10.
            return Float.valueOf(total).longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    private void updateCashBackCard() {
        // cashBackShown is sticky. Once it is set to false, this method always takes the hide
        // branch, because showing requires the flag to already be true.
        if (goodsDetailModel == null || !isCashBackShowType() || goodsDetailModel.cashBackCardInfo == null || !cashBackShown) {
            cashBackCardLayout.setVisibility(View.GONE);
            cashBackShown = false;
        } else {
            cashBackCardLayout.setVisibility(View.VISIBLE);
            cashBackShown = true;
            cashBackCardView.bindData(goodsDetailModel.cashBackCardInfo, suItemModel);
            cashBackCardView.setEventListener(new CashBackCardView.OnCashBackCardEventListener() {
                @Override
                public void onTakeCardClick() {
                    // Mode 1 opens the grab dialog. Every other mode takes the card directly.
                    if (cashBackMode == 1) {
                        showGrabCardDialog(false, activity.productShowType);
                    } else {
                        takeCashCard();
                    }
                }

                @Override
                public void onCountDownFinish() {

                }
            });
        }
    }

    private void hideNetErrorView() {
        if (activity != null) {
            activity.hideNetErrorView();
        }
    }

    final void reloadCurrentPage() {
        trackProductView(buyNum);
    }

    private void updateCollectView() {
        // The gold-coin check must stay ahead of the null-collect check. Gold-coin products always
        // replace the bottom bar with the top mark, even when collect is null.
        if (goodsDetailModel != null && isGoldCoinShowType()) {
            bottomBar.setVisibility(View.GONE);
            markTopTextView.setVisibility(View.VISIBLE);
            markTopTextView.setState(goodsDetailModel.isTop);
            return;
        }

        if (goodsDetailModel == null
                || goodsDetailModel.collect == null
                || isCashBackShowType()) {
            bottomBar.setVisibility(View.GONE);
            return;
        }

        // Sub type "1" never shows the collect bar.
        if (!TextUtils.isEmpty(goodsDetailModel.modelSubType) && goodsDetailModel.modelSubType.equals("1")) {
            bottomBar.setVisibility(View.GONE);
            return;
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        // Only a collectState of exactly "1" counts as collected. Null, empty or any other value
        // shows the default icon.
        if (!TextUtils.isEmpty(goodsDetailModel.collect.collectState)
                && goodsDetailModel.collect.collectState.equals("1")) {
            collectIcon.setBackgroundResource(R.drawable.icon_collection_selected_v2);
            collectText.setText("已收藏");
        } else {
            collectIcon.setBackgroundResource(R.drawable.icon_collection_default_v2);
            collectText.setText("收藏");
        }
    }


    /**
     * Builds the supported degree range from the glass range. Each value is multiplied by 100 and
     * truncated, so "4.5" becomes 450度. Values below 1e-6 count as zero. Returns an empty string
     * when glassData or glassRange is null.
     */
    private String buildGlassRangeText() {
        StringBuilder builder = new StringBuilder();
        if (goodsDetailModel.glassData != null && goodsDetailModel.glassData.glassRange != null) {
            if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax) < 1e-6f && parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMax) < 1e-6f) {
                builder.append("仅支持平光");
                return builder.toString();
            }

            // There is no myopia range, so only hyperopia is listed. For example, hypMin "1" and
            // hypMax "3" give "支持远视100度-远视300度". A zero hypMin starts the range at 0度.
            if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax) < 1e-6f) {
                if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMin) > 1e-6f) {
                    builder.append("支持远视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMin))).append("度-");
                } else {
                    builder.append("支持0度-");
                }

                builder.append("远视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMax))).append("度");
                return builder.toString();
            }

            if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMax) < 1e-6f) {
                if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMin) > 1e-6f) {
                    // In the myopia-only case the maximum is printed before the minimum. For
                    // example, myoMax "6" and myoMin "1" give "支持近视600度-近视100度".
                    builder.append("支持近视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax))).append("度-").append("近视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMin))).append("度");
                } else {
                    builder.append("支持近视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax))).append("度-").append("0度");
                }

                return builder.toString();
            }


            // When both sides are supported, only the two maxima are shown and the minima are
            // ignored.
            if (parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax) > 1e-6f && parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMax) > 1e-6f) {
                builder.append("支持近视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.myoMax))).append("度-").append("远视").append((long) (100 * parseFloatOrZero(goodsDetailModel.glassData.glassRange.hypMax))).append("度");
                return builder.toString();
            }
        }

        return builder.toString();
    }

    private void updateCommentAndStore() {
        commentView.setData(goodsDetailModel.commentInfo);

        // Products with a customCoffeeId hide the store view instead of binding store data.
        if (!TextUtils.isEmpty(goodsDetailModel.customCoffeeId)) {
            storeView.setVisibility(View.GONE);
        } else {
            storeView.bindDataWithSource(goodsDetailModel.onSellGoodsInfoV2, 1, productShowType);
        }
    }

    private void loadUseProfile() {
        // The use profile is only requested for modelType "2". On failure, useProfile keeps its
        // previous value.
        if ("2".equals(goodsDetailModel.modelType)) {
            MelrovelTextParams params = new MelrovelTextParams();
            Net.postWithTag(API.glassUseProfile, params, new GsonCallback<UseProfile>(UseProfile.class) {

                @Override
                public void onSuccess(UseProfile data) {
                    useProfile = data;
                    // refreshActivityState is only called when recommendation is allowed, so it
                    // always receives true.
                    if (useProfile != null && useProfile.canUseRecommend) {
                        refreshActivityState(useProfile.canUseRecommend);
                    }
                }

                @Override
                public void onFail(BYError error) {

                }
            }, getActivity());
        }
    }


    private void updateAdImage() {
        if (isDesignProduct()) {
            adImageView.setVisibility(View.VISIBLE);
            // A null model passes an empty URL, so the placeholder drawable is loaded.
            GlideUtil.loadCircleImage(getContext(), goodsDetailModel != null ? goodsDetailModel.customAdImageUrl : "", adImageView, R.drawable.img_designgoodsdetail_adv);
        } else {
            adImageView.setVisibility(View.GONE);
        }
    }

    private void openStoreTab() {
        if (activity != null) {
            activity.setCurrentPage(2);
        }
    }


    private void updateDesignBottomButton() {
        if (activity != null && isDesignProduct()) {
            activity.setShoppingBarState(isDesignProduct(), goodsDetailModel.designAR.designBottomBtnText);
        }
    }


    private void chooseDeliveryAddress() {
        if (getContext() == null) return;
        // Both paths use request code 1004, so one result handler covers either screen. A
        // logged-in user with no address routerUrl gets no screen at all.
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            if (goodsDetailModel != null && goodsDetailModel.address != null && !TextUtils.isEmpty(goodsDetailModel.address.routerUrl)) {
                Utils.getRouter().openForResult(GoodsDetailFragment.this, goodsDetailModel.address.routerUrl, 1004);
            }
        } else {
            ChooseDeliveryAddressActivity.startForResult(GoodsDetailFragment.this, 1004);
        }
    }


    private void updateJumpView() {
        // showAddress runs in both branches. Only the visibility of the address row and the jump
        // view depends on modelType.
        if ("2".equals(goodsDetailModel.modelType)) {
            showAddress();
            addressView.setVisibility(View.VISIBLE);
            jumpView.setVisibility(View.VISIBLE);
            jumpView.setTitle(buildGlassRangeText());
        } else {
            jumpView.setVisibility(View.GONE);
            showAddress();
            addressView.setVisibility(View.GONE);
        }
    }

    private void openLimitTimeDiscount() {
        // Only productShowType "4" opens the limit-time discount router, and only when jumpRouter
        // is non-empty.
        if ("4".equals(activity.productShowType)) {
            if (goodsDetailModel != null && goodsDetailModel.limitTimeDiscountInfo != null && !TextUtils.isEmpty(goodsDetailModel.limitTimeDiscountInfo.jumpRouter)) {
                Utils.getRouter().open(getActivity(), goodsDetailModel.limitTimeDiscountInfo.jumpRouter);
            }
        }
    }

    private void updateNameAndSalePoint() {
        // An empty name, sale point or tips leaves the previous text in place. Missing tips only
        // remove the duration label's drawables.
        if (!TextUtils.isEmpty(goodsDetailModel.goodsName)) {
            if (isBottomBarEnabled()) {
                SpanUtils goodsBuilder =  SpanUtils.with(goodsNameView);
                goodsBuilder.a(R.drawable.ic_xbuy_product_title_baoyou, 2);
                goodsBuilder.a(" ");
                goodsBuilder.d(2);
                // Each character of the name is appended separately after the leading icon and
                // spacer, instead of as one string.
                for (int i = 0; i < goodsDetailModel.goodsName.length(); i++) {
                    goodsBuilder.a(goodsDetailModel.goodsName.charAt(i) + "");
                    goodsBuilder.d(2);
                }
                goodsBuilder.a();
            } else {
                goodsNameView.setText(goodsDetailModel.goodsName);
            }
        }

        if (!TextUtils.isEmpty(goodsDetailModel.salePoint)) {
            discountText2.setText(goodsDetailModel.salePoint);
        }

        if (goodsDetailModel.tips == null || TextUtils.isEmpty(goodsDetailModel.tips.tipsTitle) || TextUtils.isEmpty(goodsDetailModel.tips.tipsContent)) {
            durationLabel.setCompoundDrawables(null, null, null, null);
        }
    }


    private void openNewUserDiscountRule() {
        // The rule page opens only for new-user show types that have a non-empty ruleUrl.
        if (GoodsDetailActivity.isNewUserShowType(productShowType)) {
            if (goodsDetailModel != null && goodsDetailModel.newUserDiscount != null && !TextUtils.isEmpty(goodsDetailModel.newUserDiscount.ruleUrl)) {
                Utils.getRouter().open(getActivity(), goodsDetailModel.newUserDiscount.ruleUrl);
            }
        }
    }

    /**
     * 展示抢卡提示，每种商品类型只展示一次
     */
    private void showCardSnatchInformation() {
        // 2 默认类型 3 奖励金商品 4 金币商品
        int productType = 2;
        if (isCashBackShowType()) {
            productType = 3;
        } else if (isGoldCoinShowType()) {
            productType = 4;
        }

        // The hint is marked as shown before it is displayed. This makes it appear at most once
        // per product type (2, 3 or 4), not once per product.
        if (goodsDetailModel.cardSnatchInformation != null && "1".equals(goodsDetailModel.cardSnatchInformation.show)) {
            if (!SharedPrefInfo.getInstance(getContext()).hasShowAlreadyGrab(productType)) {
                SharedPrefInfo.getInstance(getContext()).showAlreadyGrab(productType);

                // Assets containing "特权金" use the activity-level hint layout and reload the
                // current page. All others use the in-fragment snatch view. Both hints hide after
                // 3000 ms.
                if (!goodsDetailModel.cardSnatchInformation.assets.contains("特权金")) {
                    cardSnatchView.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageWithPlaceholder(getContext(), goodsDetailModel.cardSnatchInformation.avatar, avatarImage, R.mipmap.icon_personal_center_avatar_default);
                    itemCardHintContent.setText(goodsDetailModel.cardSnatchInformation.message);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            cardSnatchView.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else {
                    activity.privilegeGrabHintLayout.setVisibility(View.VISIBLE);
                    GlideUtil.loadImageWithPlaceholder(getContext(), goodsDetailModel.cardSnatchInformation.avatar, activity.privilegeGrabHintAvatar, R.mipmap.icon_personal_center_avatar_default);
                    activity.privilegeGrabHintContent.setText(goodsDetailModel.cardSnatchInformation.message);

                    reloadCurrentPage();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            activity.privilegeGrabHintLayout.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        }
    }

}
