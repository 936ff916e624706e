package com.melrovel.fu.activity.product;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.flipMsg.MsgFlipAdapter;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract;
import com.melrovel.fu.activity.product.view.DeliveryAddressView;
import com.melrovel.fu.activity.product.view.GoodsDetailAnswerView;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailJumpView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.ReBuyRecommendView;
import com.melrovel.fu.activity.product.view.XBuyRecommendView;
import com.melrovel.fu.activity.yqp.view.DurationLabel;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.util.GrabWelfareManager;
import com.melrovel.fu.business.signin.view.GrabFriendItemView;
import com.melrovel.fu.domain.DeliveryAddressBean;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Product detail page. Its layout branches on the host activity's productShowType string: "2" gold
 * coin, "3" cash back, "4" limit time, "10" freshman, plus the new-user types.
 */
@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements View.OnClickListener, MultiplePageLayout.PageSnapedListener, GoodsDetailStoreView.OnStatisticListener,GoodsDetailCommentView.GoodsDetailCommentViewListener , InitLoadWebClient.OnLoadFinishListener,
        HuaBeiTipContract.View , ColorAmountHelper.IColorAmountHelp, GrabFriendCardDialog.OnGrabEventListener {

    public boolean customDesignEnabled = false;
    private MultiplePageLayoutForDetail pageLayout;
    private NoModelGoodsDetailPagerView noModelPagerView;
    private TextView brandView;
    private TextView priceText;
    private TextView marketPriceText;
    private ModelGoodsDetailPagerView modelPagerView;
    private DeliveryAddressView deliveryAddressView;
    private GoodsDetailJumpView jumpView;
    private WebView webView;
    private GoodsDetailAnswerView answerView;//商品问大家
    private XBuyRecommendView xBuyRecommendView;
    private ReBuyRecommendView reBuyRecommendView;
    private GrabFriendItemView grabFriendView1,grabFriendView2,grabFriendView3;
    private View grabSecondLayout;
    private GrabFriendCardDialog grabFriendCardDialog;
    GoodsDetailActivity activity;
    private FlipView flipView;
    private MsgFlipAdapter msgFlipAdapter;

    private ImageView backImageView;

    private String productShowType;
    public GoodsDetailModel goodsDetailModel;
    SuItemModel suItemModel;
    private String answerId;
    public SignInfo signInfo;

    private ManufactureLabelGroup manufactureLabelGroup;
    private ManufactureLabelGroup bottomLabelGroup;
    private TextView guaranteeText;
    private TextView guaranteeView;
    private DurationLabel durationLabel;

    private TextView couponTextView;
    private TextView designRemarkText;
    View couponView;

    private TextView cashBackText;
    private TextView cartTextView;
    private TextView goldCoinNumView;
    private RelativeLayout cardLayout;
    private TextView detailToggleText;

    private TextView cashbackPriceText;
    private View dividerView;

    private View lineViewTwo;
    private TextView limitTimeOriginalPriceText;

    private RelativeLayout limitTimeLayout;
    private View limitTimeBarView;
    private TextView limitTimeTitleText;

    private Dialog dialog;

    private int cashBackMode = 0;

    private BYCountDownTimer countDownTimer;

    private TextView cardDescView;
    private TextView cardNameView;
    private RelativeLayout cardContainerView;
    private TextView newUserOriginPriceView;
    private TextView cardBtnText;
    private View cardEntryView;

    private View bottomBarView;

    private FrameLayout contentLayout;

    View cashBackCardLayout;
    View grabCardLayout;

    private boolean autoSelectorShown;

    private void initMsgFlipView() {
        // Slides in from one own-width to the left while fading in. The 5 * 120 start offset
        // delays each entry by 600 ms; the move itself takes 400 ms.
        TranslateAnimation uploadIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        AnimationSet uploadInSet = new AnimationSet(true);
        uploadInSet.addAnimation(uploadIn);
        uploadInSet.addAnimation(aa);
        uploadInSet.setStartOffset(5 * 120);
        uploadInSet.setDuration(400);

        // Leaves by moving up one own-height while fading out, so old and new messages move along
        // different axes.
        TranslateAnimation uploadOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        AlphaAnimation aa_out = new AlphaAnimation(1f, 0f);
        AnimationSet uploadoutSet = new AnimationSet(true);
        uploadoutSet.addAnimation(uploadOut);
        uploadoutSet.addAnimation(aa_out);
        uploadoutSet.setDuration(400);

        flipView.setAnimations(uploadInSet, uploadoutSet);
        // the first message is animated in as well
        flipView.setAnimateFirst(true);
        msgFlipAdapter = new MsgFlipAdapter(getActivity(), flipView);
        flipView.setAdapter(msgFlipAdapter);

        ViewGroup.LayoutParams params = flipView.getLayoutParams();
        if(params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)params;
            // Places the flipper 10dp below the title bar. This only applies when the parent gives
            // margin params; otherwise the layout is left unchanged.
            mlp.topMargin = GoodsDetailBaseActivity.getTitleBarHeight() + BYSystemHelper.dip2px(getContext(), 10);
            flipView.setLayoutParams(params);
        }
    }

    private void refreshManufactureLabels() {
        if(goodsDetailModel != null && goodsDetailModel.manufacturerLabel != null
                && !goodsDetailModel.manufacturerLabel.isEmpty()) {
            // Gold-coin pages show the labels in the bottom group and hide the top one, and return
            // before the top group is touched.
            if(isGoldCoinShowType()) {
                manufactureLabelGroup.setVisibility(View.GONE);
                bottomLabelGroup.setVisibility(View.VISIBLE);
                bottomLabelGroup.setLabels(goodsDetailModel.manufacturerLabel, goodsDetailModel.spuId);
                bottomLabelGroup.setOnItemClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
                return;
            } else {
                manufactureLabelGroup.setLabels(goodsDetailModel.manufacturerLabel, goodsDetailModel.spuId);
                manufactureLabelGroup.setOnItemClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
                manufactureLabelGroup.setVisibility(View.VISIBLE);
            }
        } else {
            // With no labels, only the top group is hidden.
            manufactureLabelGroup.setVisibility(View.GONE);
        }
    }

    private boolean isDeliverable() {
        // Requires goodsDetailModel to be non-null. A missing address counts as deliverable; only
        // deliverStatus "0" blocks delivery.
        DeliveryAddressBean bean = goodsDetailModel.address;
        if(bean == null) {
            return true;
        }
        return !"0".equals(bean.deliverStatus);
    }

    private void refreshModelPager() {
        // Custom design shows the design image list and hides the 2D/3D switch, and 3D is never
        // requested.
        if(customDesignEnabled) {
            modelPagerView.setSwitchFunctionViewVisiblity(false);
            modelPagerView.setGoodsDetail(goodsDetailModel, goodsDetailModel.designAR.imageList, customDesignEnabled, false);
        } else {
            boolean support3D = "1".equals(goodsDetailModel.isShow3D);
            // 3D stays on only if the product supports it and the pager is already showing 3D, so
            // a refresh keeps the current mode.
            modelPagerView.setGoodsDetail(goodsDetailModel, goodsDetailModel.imgList, customDesignEnabled, support3D && modelPagerView.is3DShowing());
            modelPagerView.setSwitchFunctionViewVisiblity(support3D);
        }
        // With no SKU selected, the previous 3D image list is kept.
        if (suItemModel != null)
            modelPagerView.set3DImageUrls(suItemModel.threeDImageList);
    }

    final boolean isCashBackShowType() {
        // This reads the host each time, and a detached fragment yields false because null fails
        // instanceof.
        return getActivity() instanceof GoodsDetailActivity && "3".equals(((GoodsDetailActivity) getActivity()).productShowType);
    }

    private void updateLimitTimeView() {
        // This reads the cached activity field, so activity must already be set.
        if ("4".equals(activity.productShowType) && goodsDetailModel != null && goodsDetailModel.limitTimeDiscountInfo != null) {
            limitTimeLayout.setVisibility(View.VISIBLE);
        } else {
            limitTimeLayout.setVisibility(View.GONE);
        }
    }

    private void showNetErrorView() {
        if (activity != null) {
            activity.showNetErrorView();
        }
    }

    final boolean isGoldCoinShowType() {
        return getActivity() instanceof GoodsDetailActivity && "2".equals(((GoodsDetailActivity) getActivity()).productShowType);
    }

    private void updateNewUserDiscount() {
        // This uses the fragment's own productShowType field rather than the host's.
        if (GoodsDetailActivity.isNewUserShowType(productShowType) && goodsDetailModel != null && goodsDetailModel.newUserDiscount != null) {
            cardLayout.setVisibility(View.VISIBLE);
            detailToggleText.setText(goodsDetailModel.newUserDiscount.ruleTitle);
            // brandView is reused here to show the rule content.
            brandView.setText(goodsDetailModel.newUserDiscount.ruleContent);
        }else {
            cardLayout.setVisibility(View.GONE);
        }
    }

    private boolean isLimitTimeShowType() {
        return getActivity() instanceof GoodsDetailActivity && "4".equals(((GoodsDetailActivity) getActivity()).productShowType);
    }

    private void updateRecommendedModule() {
        reBuyRecommendView.setShowData(goodsDetailModel.recommendedModule);
    }

    private boolean isNewUserShowType() {
        return getActivity() instanceof GoodsDetailActivity
                && GoodsDetailActivity.isNewUserShowType(((GoodsDetailActivity) getActivity()).productShowType);
    }

    private void updateRedPacketSign() {
        if (goodsDetailModel == null || activity == null) {
            return;
        }
        // hideRedPacket receives the visibility to apply. The default model always hides the sign;
        // otherwise it shows only when the flag is "1".
        if (isDefaultModel()) {
            activity.hideRedPacket(View.GONE);
        } else {
            if ("1".equals(goodsDetailModel.isShowRedPacketSign)) {
                activity.hideRedPacket(View.VISIBLE);
            } else {
                activity.hideRedPacket(View.GONE);
            }
        }
    }

    private boolean isFreshmanShowType() {
        return getActivity() instanceof GoodsDetailActivity && "10".equals(((GoodsDetailActivity) getActivity()).productShowType);
    }

    /**
     * Requires goodsDetailModel to be non-null.
     */
    private void updateCashBackEntry() {
        if (isCashBackShowType()) {
            // Cash-back goods are buyable unless cashBackGoodsInfo says otherwise. The price stays
            // empty when no SKU is selected.
            boolean isCanBuy = true;
            if (goodsDetailModel.cashBackGoodsInfo != null) {
                isCanBuy = "1".equals(goodsDetailModel.cashBackGoodsInfo.isCanBuy);
            }
            String price = "";
            if (suItemModel != null) {
                price = suItemModel.cashBackOrderPrice;
            }
            activity.updateLimitTimeBar("", price, isCanBuy, suItemModel, goodsDetailModel.limitTimeDiscountInfo);
        } else if ("5".equals(productShowType)) {
            activity.updateLimitTimeBar("", "", false, suItemModel, goodsDetailModel.limitTimeDiscountInfo);
        } else if ("8".equals(productShowType)) {
            activity.updateLimitTimeBar("", "", false, suItemModel, goodsDetailModel.limitTimeDiscountInfo);
        } else {
            // For other types the bar is updated only when allowances info is flagged "1";
            // otherwise it is left untouched.
            if(goodsDetailModel.allowancesInfo!=null && "1".equals(goodsDetailModel.allowancesInfo.isShowAllowancesInfo)){
                activity.updateLimitTimeBar("", "", false, suItemModel, goodsDetailModel.limitTimeDiscountInfo);
            }
        }
    }

    private boolean isBottomBarEnabled() {
        if (getActivity() instanceof GoodsDetailActivity) {
            // The bottom bar is enabled only for the coffee show type on a GoodsDetailActivity
            // host.
            return ((GoodsDetailActivity) getActivity()).isCoffeeShowType();
        }
        return false;
    }

    private void updateRecommendContainer() {
        // The divider is hidden only when neither the jump view nor the address view is visible.
        if (jumpView.getVisibility() != View.VISIBLE && deliveryAddressView.getVisibility() != View.VISIBLE) {
            lineViewTwo.setVisibility(View.GONE);
        } else {
            lineViewTwo.setVisibility(View.VISIBLE);
        }
    }

    private void loadGoodsDetailWeb() {
        // This loads whatever URL the model carries and requires goodsDetailModel to be non-null.
        String detailUrl = goodsDetailModel.goodsDetailUrl;
        webView.loadUrl(detailUrl);

    }

    /**
     * Re-reads the host activity on every call because it also runs from onActivityResult. It
     * stops if the fragment is detached or the host is finishing or destroyed.
     */
    private void updatePriceViews() {
        if (!(getActivity() instanceof GoodsDetailActivity)) {
            return;
        }
        activity = (GoodsDetailActivity) getActivity();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (isNewUserShowType()) {
            if(goodsDetailModel.isNewUserDiscountValid()){
                if(backImageView != null) {
                    backImageView.setVisibility(View.VISIBLE);
                }
                String originPrice;
                // With no new-user price, the regular display price is shown alone. Otherwise the
                // new-user price is the main figure and the display price is shown beside it as
                // the reference price.
                if(isEmptyPrice(suItemModel.newUserPriceStr)) {
                    marketPriceText.setVisibility(View.GONE);
                    originPrice = getDisplayPrice();
                }else {
                    originPrice = BYNumberHelper.formatNumber(suItemModel.newUserPriceStr);
                    marketPriceText.setVisibility(View.VISIBLE);
                    marketPriceText.setText(String.format("%s%s", "¥", getDisplayPrice()));
                }
                priceText.setText(PriceUtils.getInstance().formatPrice(originPrice, 1.0f, 0.625f));
                if (activity != null && !activity.isFinishing()) {
                    activity.updateLimitTimeBar(BYNumberHelper.formatNumber(suItemModel.newUserPriceStr), "", false, suItemModel, goodsDetailModel.limitTimeDiscountInfo);
                }
            }else {
                if(backImageView != null) {
                    backImageView.setVisibility(View.GONE);
                }
                marketPriceText.setVisibility(View.GONE);
                priceText.setText(PriceUtils.getInstance().formatPrice(getDisplayPrice(), 1.0f, 0.625f));
            }
        } else if (isFreshmanShowType()) {
            // In freshman mode the main price is the freshman price, and couponTextView carries
            // the regular display price.
            String originPrice = BYNumberHelper.formatNumber(suItemModel.freshmanNPriceStr);
            couponTextView.setText("¥" + getDisplayPrice());
            priceText.setText(PriceUtils.getInstance().formatPrice(originPrice, 1.0f, 0.625f));
            if (goodsDetailModel != null && goodsDetailModel.freshmanNDiscount != null && !TextUtils.isEmpty(goodsDetailModel.freshmanNDiscount.tip)) {
                designRemarkText.setVisibility(View.VISIBLE);
                designRemarkText.setText(goodsDetailModel.freshmanNDiscount.tip);
            } else {
                designRemarkText.setVisibility(View.GONE);
            }
        } else if (isGoldCoinShowType()) {
            // Gold-coin pricing needs a selected SKU; without one, nothing below is refreshed,
            // including the duration label.
            if (suItemModel == null) {
                return;
            }
            marketPriceText.setVisibility(View.GONE);
            priceText.setText(PriceUtils.getInstance().formatPrice(suItemModel.goldCoinPriceStr, 1.0f, 0.625f));
            goldCoinNumView.setText("+" + suItemModel.goldNum + "金币");
            String originPrice = "¥" + getDisplayPrice();
            SpannableString sp = new SpannableString(originPrice);
            StrikethroughSpan span = new StrikethroughSpan();
            // The strikethrough covers the whole string including the currency sign. For example,
            // "¥99" is spanned over 0..3.
            sp.setSpan(span, 0, originPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cartTextView.setText(sp);
            goldCoinNumView.setVisibility(View.VISIBLE);
            cartTextView.setVisibility(View.VISIBLE);
        } else if ("3".equals(activity.productShowType)) {
            activity.cashbackTotalPriceText.setText("¥" + suItemModel.cashbackTotalPriceStr);
            marketPriceText.setVisibility(View.GONE);
            priceText.setText(PriceUtils.getInstance().formatPrice(getDisplayPrice(), 1.0f, 0.625f));
        } else if (isLimitTimeShowType()) {
            if (goodsDetailModel.limitTimeDiscountInfo != null) {
                // The original-price line appears only when that price is non-empty; the discount
                // price goes into guaranteeView.
                if (!isEmptyPrice(goodsDetailModel.limitTimeDiscountInfo.originalPrice)){
                    limitTimeOriginalPriceText.setVisibility(View.VISIBLE);
                    limitTimeOriginalPriceText.setText("价格:¥ " + computeDisplayPrice(goodsDetailModel.limitTimeDiscountInfo.originalPrice));
                }else {
                    limitTimeOriginalPriceText.setVisibility(View.GONE);
                }
                guaranteeView.setText(PriceUtils.getInstance().formatPrice(computeDisplayPrice(goodsDetailModel.limitTimeDiscountInfo.discountPrice), 1.0f, 0.75f));
            }
            // This is called even when limitTimeDiscountInfo is null, so the activity receives
            // null in that case.
            if (activity != null && !activity.isFinishing()) {
                activity.updateLimitTimeInfo(BYNumberHelper.formatNumber(suItemModel.newUserPriceStr), "", false, goodsDetailModel.limitTimeDiscountInfo);
            }
        } else {
            marketPriceText.setVisibility(View.GONE);
            priceText.setText(PriceUtils.getInstance().formatPrice(getDisplayPrice(), 1.0f, 0.625f));
        }
        // This runs for every show type except gold coin without a SKU, so the duration label
        // always reflects the current SKU.
        durationLabel.setText("生产周期："+getTotalDuration()+"天");
        durationLabel.setOnClickListener(this);

        // Re-applies layout that depends on the cash-back price visibility after the price views
        // change.
        onVisibilityChanged(cashbackPriceText.getVisibility());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity must be set before loadGoodsDetail, because later refreshes read it
        // directly.
        activity = (GoodsDetailActivity) getActivity();
        loadGoodsDetail();
        // The page-stats code follows the show type: "1" for cash back, "3" for gold coin and "4"
        // for all others.
        if (isCashBackShowType()) {
            GrabWelfareManager.getInstance().uploadPageStats("1", activity);
        } else if (isGoldCoinShowType()) {
            GrabWelfareManager.getInstance().uploadPageStats("3", activity);
        } else {
            GrabWelfareManager.getInstance().uploadPageStats("4", activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // On result 6003 the design page is reopened with the same request code 1.
                if (resultCode == 6003) {
                    Utils.getRouter().openUrlForResult(getActivity(), goodsDetailModel.designRouterUrl, 1);
                }
                break;
            case 21:
                if (resultCode == 6003) {
                    toggleCollect(true);
                    // After a collect result, the collect state is forced on and the message
                    // flipper restarts.
                    restartFlipTimer();
                }
                break;
            case 102:
                if (resultCode == 6003) {
                    requestBlackList();
                }
                break;
            case 1002://寄语
                // The extras are read without a null check, so RESULT_OK must arrive with an
                // Intent.
                if (resultCode == Activity.RESULT_OK) {
                    if (signInfo == null)
                        signInfo = new SignInfo();
                    // For model type "2" two sign fields exist. An absent extra keeps the previous
                    // value instead of clearing it.
                    if ("2".equals(goodsDetailModel.modelType)) {
                        String str1 = data.getStringExtra("leg_sign_left");
                        String str2 = data.getStringExtra("halitus_sign_left");
                        if (str1 != null)
                            signInfo.leg_sign_left = str1;
                        if (str2 != null)
                            signInfo.halitus_sign_left = str2;
                    } else {
                        // For other models the content is replaced outright and becomes null if
                        // the extra is missing.
                        signInfo.content = data.getStringExtra("content");
                    }
                    updatePriceViews();
                }
                // Result 6013 drops the sign entirely.
                if (resultCode == 6013) {
                    signInfo = null;
                    updatePriceViews();
                }
                break;
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the whole detail after a successful return.
                    loadGoodsDetail();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Each enter call must be matched by onClickEventExit before leaving, which is why every
        // early return below calls it first.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_designAdv:
                Utils.getApp().getStatistics().sendEvent("whitemod_edit_banner", null, getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() : null);
                if (goodsDetailModel != null && !TextUtils.isEmpty(goodsDetailModel.customAdImageRouterUrl)) {
                    Utils.getRouter().openUrl(getActivity(), goodsDetailModel.customAdImageRouterUrl);
                }
                break;
            case R.id.suDuration:
                if (goodsDetailModel.tips != null && !TextUtils.isEmpty(goodsDetailModel.tips.tipsTitle) && !TextUtils.isEmpty(goodsDetailModel.tips.tipsContent)) {
                    // The dialog is built from the first tips seen and reused on later clicks.
                    if (dialog == null) {
                        dialog = PromptManager.showConfirmDialog(getActivity(), goodsDetailModel.tips.tipsTitle, goodsDetailModel.tips.tipsContent, "知道了", null);
                    }
                    dialog.show();
                }
                break;
            case R.id.supplierPolicyView:
                showSupplierPolicy();
                break;
            case R.id.answerView:
                // Ignores rapid repeat taps.
                if (!ReClickHelper.isClickAllowed()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (answerView == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Status 0 starts asking a question. Status 1 opens the answers for answerId with
                // request code 101. Other values do nothing.
                if (answerView.answerStatus == 0) {
                    checkAskSwitch();
                    Utils.getApp().getStatistics().sendEvent("answers_details_questions_button", null, activity);

                } else if (answerView.answerStatus == 1) {
                    AnswerCheckUtils.getInstance().setAnswerId(answerId);
                    AnswerCheckUtils.getInstance().checkAskAnswerSwitch(getActivity(), 101);
                    Utils.getApp().getStatistics().sendEvent("answers_details_entrance_button", null, activity);
                }
                break;

            case R.id.supportGlassDegreeView:
                showGlassImages();
                break;
            case R.id.experienceView:
                showExperienceList();
                break;
            case R.id.nextScreenView:
                pageLayout.scrollToNextPage();
                break;
            case R.id.deliverAddressView:
                chooseDeliveryAddress();
                break;
            case R.id.collectView:
                onFavorClick();
                break;
            case R.id.collectNewUserView:
                onFavorClick();
                break;
            case R.id.tvGoToOriginalPrice:
                if (isGoldCoinShowType()) {
                    // This only opens for gold-coin pages that carry a router URL.
                    if (!TextUtils.isEmpty(goodsDetailModel.originalPriceRouterUrl))
                        Utils.getRouter().openUrl(getActivity(), goodsDetailModel.originalPriceRouterUrl);
                }
                break;
            case R.id.tv_goods_detail_new_user_discount_content:
                openNewUserDiscountRule();
                break;
            case R.id.tv_goods_detail_new_daily_discount_content:
                openLimitTimeDiscount();
                break;
            case R.id.tvMarkTop:
                setTopState();
                break;
            case R.id.grab_card_item_layout:
                // The grab-card dialog opens with false and the host's show type.
                showGrabCardDialog(false,activity.productShowType);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
