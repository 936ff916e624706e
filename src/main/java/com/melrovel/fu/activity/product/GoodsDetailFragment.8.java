package com.melrovel.fu.activity.product;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract;
import com.melrovel.fu.activity.product.mainView.ScrollChangeScrollView;
import com.melrovel.fu.activity.product.util.FriendBuyTipV1Util;
import com.melrovel.fu.activity.product.view.DeliveryAddressView;
import com.melrovel.fu.activity.product.view.ExperienceView;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.repurchase.util.AbsAnimatorListener;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.model.ShowGrabCardModel;
import com.melrovel.fu.business.signin.ui.GrabStrongGuideAnimLayer;
import com.melrovel.fu.business.signin.util.GrabWelfareManager;
import com.melrovel.fu.business.signin.view.GrabFriendItemView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.ReBuyListProductCheckBean;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.superplayer.ui.InterceptMoveFrameLayout;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * The product detail fragment. Its first page holds the pager views and cards, and pageLayout
 * slides to a second page with the web detail.
 */
@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements View.OnClickListener,
        MultiplePageLayout.PageSnapedListener,
        GoodsDetailStoreView.OnStatisticListener,
        GoodsDetailCommentView.GoodsDetailCommentViewListener,
        InitLoadWebClient.OnLoadFinishListener, HuaBeiTipContract.View, ColorAmountHelper.IColorAmountHelp,
        GrabFriendCardDialog.OnGrabEventListener {
    private View rootTitleContainer;
    private GoodsDetailStoreView storeView;
    private InterceptMoveFrameLayout interceptFrame;
    private TextView mDetailToggle;
    private ExperienceView experienceView;
    public String glassSpecIds;
    private boolean hasTrackedDetailTab;
    private View mCouponView;
    private TextView discountText;
    SuItemModel mSuItemModel;
    public SignInfo mSignInfo;
    private TextView promptText;
    private TextView allowanceTip;
    private RelativeLayout bottomLayout;
    public GoodsDetailModel mModel;
    GoodsDetailActivity activity;
    private FriendBuyTipV1Util mFriendBuyTipUtil;
    private View photoTextSnatchView;
    private String suId;
    private FrameLayout contentLayout;
    View cashBackCardLayout;
    private MultiplePageLayoutForDetail pageLayout;
    private View mDivider;
    private ScrollChangeScrollView scrollView;
    View mCardSnatchView;
    private NoModelGoodsDetailPagerView noModelPagerView;
    private ModelGoodsDetailPagerView modelPagerView;
    private View couponView2;
    public TextView title;
    private View mGrabSecondLayout;
    private TextView priceText2;
    private String activityId;
    private TextView priceText3;
    private boolean designFlag;
    private MarkTopTextView markTopTextView;
    private IGoodsDetailDiscountTipBean discountTipBean;
    private View cardContainerView;
    private TextView mOriginPriceText;
    private RelativeLayout buyTwoReturnOneLayout;
    private TextView mFriendBuyTip;
    private TextView progressView;
    private TextView mFriendBuyTime;
    private BYCountDownTimer mCountDownTimer;
    private ManufactureLabelGroup manufactureLabelGroup;
    View dividerView;
    private TextView cashBackText;
    private GrabFriendItemView mGrabFriendView1;
    private GrabFriendItemView mGrabFriendView2;
    private RelativeLayout limitTimeLayout;
    private View mPhotoTextCardLayout;
    private GrabFriendItemView mGrabFriendView3;
    private DeliveryAddressView deliveryAddressView;
    private GrabFriendCardDialog mGrabFriendCardDialog;
    private TextView cardBtnText;
    public boolean isPrivilege = false;
    private int mScrollY = 0;
    private int mMaxScrollOffset = 0;
    boolean cashBackShown = true;

    /**
     * Returns "" when no SU is selected. Only mSuItemModel is checked, so mModel must already be
     * set. Example: carveUrl "C", suID "12", suId "7" gives "C/12.html?type=4&model_id=7".
     */
    public String buildDetailUrl() {
        StringBuilder urlSb;
        if (mSuItemModel == null) {
            return "";
        }
        urlSb = new StringBuilder();
        // Model type "2" passes the two left-side sign texts. All other types pass only the sign
        // content.
        if ("2".equals(mModel.modelType)) {
            urlSb.append(mModel.carveUrl + "/" + mSuItemModel.suID + ".html?type=4&model_id=" + suId);
            if (mSignInfo != null) {
                if (BYStringHelper.isNotEmpty(mSignInfo.halitus_sign_left)) {
                    urlSb.append("&hqtext=").append(mSignInfo.halitus_sign_left);
                }
                if (BYStringHelper.isNotEmpty(mSignInfo.leg_sign_left)) {
                    urlSb.append("&cavtext=").append(mSignInfo.leg_sign_left);
                }
            }
        } else {
            urlSb.append(mModel.carveUrl + "/" + mSuItemModel.suID + ".html?type=4&model_id=" + suId);
            if (mSignInfo != null && BYStringHelper.isNotEmpty(mSignInfo.content)) {
                urlSb.append("&cavtext=").append(mSignInfo.content);
            }
        }
        return urlSb.toString();
    }

    /**
     * 拿到当前选中su的spu ID
     */
    public String getSpuId() {
        // Returns "" when no SU matches glassSpecIds.
        SuItemModel suItem = selectSuItem(glassSpecIds);
        if(suItem != null) {
            return suItem.spuIdspuId;
        }
        return "";
    }

    private void trackPageEvent(String id) {
        statAndOpenPage(id, null, null);
    }

    /**
     * State 1 switches to the detail page: it hides the bottom menu, loads the web detail and
     * floats a playing video. State -1 reverses this. Any other state does nothing.
     */
    @Override
    public void onSlideStateChanged(int state) {
        if(state == 1) {
            // The events are logged only while hasTrackedDetailTab is false.
            if(!hasTrackedDetailTab) {
                logEvent("pdetail.detail.tab");
                reportPageStat("fanxian_detail.event_up_for_details");
            }

            setHideFlag(false);

            if (activity != null) {
                activity.hideBottomMenuLayout();
            }

            loadGoodsDetailWeb();
            mDetailToggle.setText("\u4e0b\u62c9\u8fd4\u56de\u5546\u54c1\u8be6\u60c5");
            // setCompoundDrawables uses the drawable's bounds as they are. Without setBounds the
            // icon would have zero size and not appear.
            Drawable awardDrawable = mDetailToggle.getContext().getDrawable(R.drawable.icon_editor_down);
            awardDrawable.setBounds(0, 0, awardDrawable.getIntrinsicWidth(), awardDrawable.getIntrinsicHeight());
            mDetailToggle.setCompoundDrawables(awardDrawable, null, null, null);

            // Only a playing player in normal mode is moved into interceptFrame. Either pager view
            // may be the visible one, so both are checked.
            if (noModelPagerView != null && noModelPagerView.getVisibility() == View.VISIBLE &&
                    noModelPagerView.getSuperPlayerView() != null
                    && noModelPagerView.getSuperPlayerView().isPlaying() &&
                    noModelPagerView.getSuperPlayerView().isInNormalMode()) {
                noModelPagerView.attachFloatPlayer(interceptFrame);
            }
            if (modelPagerView != null && modelPagerView.getVisibility() == View.VISIBLE &&
                    modelPagerView.getSuperPlayerView() != null
                    && modelPagerView.getSuperPlayerView().isPlaying() &&
                    modelPagerView.getSuperPlayerView().isInNormalMode()) {
                modelPagerView.attachFloatPlayer(interceptFrame);
            }
        } else if(state == -1) {
            setHideFlag(true);
            if (activity != null) {
                activity.showBottomMenuLayout();
            }
            mDetailToggle.setText("\u4e0a\u62c9\u67e5\u770b\u56fe\u6587\u8be6\u60c5");

            Drawable awardDrawable = mDetailToggle.getContext().getDrawable(R.drawable.icon_editor_upward);
            awardDrawable.setBounds(0, 0, awardDrawable.getIntrinsicWidth(), awardDrawable.getIntrinsicHeight());
            mDetailToggle.setCompoundDrawables(awardDrawable, null, null, null);

            // The floating player is moved back only while mScrollY has not passed
            // mMaxScrollOffset. Past that offset it stays floating after returning to the first
            // page.
            if (noModelPagerView != null && noModelPagerView.getVisibility() == View.VISIBLE &&
                    noModelPagerView.getSuperPlayerView() != null
                    && noModelPagerView.getSuperPlayerView().isInFloatMode()
                    && noModelPagerView.getSuperPlayerView().isFloatEnabled() && mScrollY <= mMaxScrollOffset) {
                noModelPagerView.detachFloatPlayer(interceptFrame);
            }
            if (modelPagerView != null && modelPagerView.getVisibility() == View.VISIBLE &&
                    modelPagerView.getSuperPlayerView() != null
                    && modelPagerView.getSuperPlayerView().isInFloatMode()
                    && modelPagerView.getSuperPlayerView().isFloatEnabled() && mScrollY <= mMaxScrollOffset) {
                modelPagerView.detachFloatPlayer(interceptFrame);
            }
        }
    }

    /**
     * isCanBuy defaults to true and becomes "1"-only when cash-back info exists. canOrder is sent
     * as "1" or "0".
     */
    private void refreshActivityState(boolean canOrder) {
        if(activity != null) {
            boolean isOnline = (mModel.live800Info != null && !TextUtils.isEmpty(mModel.live800Info.chatUrl));
            String canOrderStr = canOrder ? "1" : "0";
            boolean isCanBuy = true;
            if ( mModel.cashBackGoodsInfo != null){
                isCanBuy = "1".equals(mModel.cashBackGoodsInfo.isCanBuy);
            }
            activity.refreshBottomMenu(mModel.stockStyle, mModel.modelType, isOnline, mModel.shelfStatus, canOrderStr, mModel.suMap, isDeliverable(), mSuItemModel, mModel.orderBtnText, isCanBuy,
                    "1".equals(mModel.xBuyEnable), mModel.priceText);
        }
    }

    /**
     * 展示抢福利视图
     * @param model
     */
    private void showGrabCardArea(final ShowGrabCardModel model) {
        // A null model, missing robableInfo or empty friend list only hides the divider and leaves
        // the other cards as they were. A non-empty list hides the cash-back, coupon and buy-two
        // cards and clears cashBackShown.
        if (model != null && model.robableInfo != null) {
            if ( model.robableInfo.canGrabFriends == null || model.robableInfo.canGrabFriends.size() == 0) {
                dividerView.setVisibility(View.GONE);
                return;
            }
            dividerView.setVisibility(View.VISIBLE);
            cashBackCardLayout.setVisibility(View.GONE);
            cashBackShown = false;
            cardContainerView.setVisibility(View.GONE);
            buyTwoReturnOneLayout.setVisibility(View.GONE);
            couponView2.setVisibility(View.GONE);
            mGrabSecondLayout.setVisibility(View.GONE);
            GrabWelfareManager.getInstance().reportGrabCardShow(getPageType(), model.robableInfo.canGrabFriends, activity);
            // Runs once, after the next layout pass, because it removes itself on its first call.
            // By then the friend views filled in below have been laid out, even though they are
            // set up after this registration.
            dividerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    dividerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 首次展示强引导动画，动画结束后再展示弱引导
                    if (!isGoldCoinShowType() && !SharedPrefInfo.getInstance(getContext()).hasShowGrabStrongGuide()) {
                        SharedPrefInfo.getInstance(getContext()).showGrabStrongGuide();
                        final GrabStrongGuideAnimLayer grabStrongGuideAnimLayer = new GrabStrongGuideAnimLayer(activity);
                        ArrayList<GrabFriendItemView> grabFriendItemViews = new ArrayList<>();
                        grabFriendItemViews.add(mGrabFriendView1);
                        grabFriendItemViews.add(mGrabFriendView2);
                        grabFriendItemViews.add(mGrabFriendView3);
                        grabStrongGuideAnimLayer.show(model.robableInfo.canGrabFriends, grabFriendItemViews);
                        grabStrongGuideAnimLayer.startAnimations(new AbsAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The animation can end after the fragment has left its activity.
                                // In that case the weak guide and the item animations are skipped.
                                if (getActivity() == null) {
                                    return;
                                }
                                grabStrongGuideAnimLayer.dismiss();
                                // Show type is 2 by default, 3 for cash-back and 4 for gold coin.
                                // Cash-back is checked first, so it wins when both apply.
                                int showType = 2;
                                if (isCashBackShowType()) {
                                    showType = 3;
                                } else if (isGoldCoinShowType()) {
                                    showType = 4;
                                }
                                GrabWelfareManager.getInstance().showGrabWeakGuide2(getActivity(), mGrabFriendView1,
                                        showType);
                                if(mGrabFriendView1.getVisibility() == View.VISIBLE) {
                                    mGrabFriendView1.startAnimation();
                                }
                                if(mGrabFriendView2.getVisibility() == View.VISIBLE) {
                                    mGrabFriendView2.startAnimation();
                                }
                                if(mGrabFriendView3.getVisibility() == View.VISIBLE) {
                                    mGrabFriendView3.startAnimation();
                                }
                            }
                        });
                    } else {
                        int showType = 2;
                        if (isCashBackShowType()) {
                            showType = 3;
                        } else if (isGoldCoinShowType()) {
                            showType = 4;
                        }
                        GrabWelfareManager.getInstance().showGrabWeakGuide2(getActivity(), mGrabFriendView1, showType);
                        if(mGrabFriendView1.getVisibility() == View.VISIBLE) {
                            mGrabFriendView1.startAnimation();
                        }
                        if(mGrabFriendView2.getVisibility() == View.VISIBLE) {
                            mGrabFriendView2.startAnimation();
                        }
                        if(mGrabFriendView3.getVisibility() == View.VISIBLE) {
                            mGrabFriendView3.startAnimation();
                        }
                    }
                }
            });
            // At most three friends are shown and any further entries are ignored. View 1 needs no
            // hiding branch because the early return guarantees at least one friend.
            cashBackText.setText(model.robableInfo.promptMessage);
            if (model.robableInfo.canGrabFriends.size() > 0) {
                mGrabFriendView1.setData(model.robableInfo.canGrabFriends.get(0));
                mGrabFriendView1.setVisibility(View.VISIBLE);
                // Every tap is tracked, but a grab is attempted only when the view reports
                // canGrab().
                mGrabFriendView1.setOnClickListener(v -> {
                    Utils.getBiUtils().getEventTracker().trackClick("shangpin_details_qiangfuli", "shangpin_details=" + getPageType() + "&friendUid=" + model.robableInfo.canGrabFriends.get(0).uid, activity);
                    if(mGrabFriendView1.canGrab()) {
                        grabFriendCard(mGrabFriendView1, model.robableInfo.canGrabFriends.get(0));
                    }
                });
            }
            if (model.robableInfo.canGrabFriends.size() > 1) {
                mGrabFriendView2.setData(model.robableInfo.canGrabFriends.get(1));
                mGrabFriendView2.setVisibility(View.VISIBLE);
                mGrabFriendView2.setOnClickListener(v -> {
                    Utils.getBiUtils().getEventTracker().trackClick("shangpin_details_qiangfuli", "shangpin_details=" + getPageType() + "&friendUid=" + model.robableInfo.canGrabFriends.get(1).uid, activity);
                    if(mGrabFriendView2.canGrab()) {
                        grabFriendCard(mGrabFriendView2, model.robableInfo.canGrabFriends.get(1));
                    }
                });
            } else {
                mGrabFriendView2.setVisibility(View.GONE);
            }
            if (model.robableInfo.canGrabFriends.size() > 2) {
                mGrabFriendView3.setData(model.robableInfo.canGrabFriends.get(2));
                mGrabFriendView3.setVisibility(View.VISIBLE);
                mGrabFriendView3.setOnClickListener(v -> {
                    Utils.getBiUtils().getEventTracker().trackClick("shangpin_details_qiangfuli", "shangpin_details=" + getPageType() + "&friendUid=" + model.robableInfo.canGrabFriends.get(2).uid, activity);
                    if(mGrabFriendView3.canGrab()) {
                        grabFriendCard(mGrabFriendView3, model.robableInfo.canGrabFriends.get(2));
                    }
                });
            } else {
                mGrabFriendView3.setVisibility(View.GONE);
            }
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * The layout holds two label groups. VISIBLE selects manufacturerLabelGroup3 with a 9dp top
     * margin on bottomLayout; any other state selects manufacturerLabelGroup with 14dp. The
     * previous group is hidden first so only one shows. Nothing changes when the bottom bar is
     * disabled.
     */
    private void updateManufactureLabel(int newState) {
        if(!isBottomBarEnabled()) return;
        manufactureLabelGroup.setVisibility(View.GONE);
        if(newState == View.VISIBLE) {
            //获取在当前布局中的资源
            manufactureLabelGroup = contentLayout.findViewById(R.id.manufacturerLabelGroup3);
            // 控制底部距离
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            // bottomLayout's parent must be a LinearLayout, or this cast throws
            // ClassCastException.
            layoutParams.topMargin = BYSystemHelper.dp2px(9.0F);
            bottomLayout.setLayoutParams(layoutParams);
        } else {
            //获取在当前布局中的资源
            manufactureLabelGroup = contentLayout.findViewById(R.id.manufacturerLabelGroup);
            // 控制底部距离
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.topMargin = BYSystemHelper.dp2px(14.0F);
            bottomLayout.setLayoutParams(layoutParams);
        }

        // Without a model the newly chosen group stays as the layout left it.
        if(mModel != null) {
            manufactureLabelGroup.setData(mModel.manufacturerLabel, mModel.spuId);
            manufactureLabelGroup.setOnItemClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
            manufactureLabelGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPromptText(String text) {
        if(promptText == null) {
            return;
        }
        promptText.setText(text);
    }

    /**
     * Does nothing when the activity is not set.
     */
    final void dismissLoading() {
        GoodsDetailBaseActivity baseActivity = activity;
        if(baseActivity != null) {
            baseActivity.dismissLoading();
        }
    }

    private void refreshAllowanceGuide(boolean show) {
        // The guide is never shown when sourcePageId is 1. When hidden, a null image and null
        // click action are passed.
        boolean showGuide = show && activity.sourcePageId != 1;
        if (modelPagerView.getVisibility() == View.VISIBLE) {
            modelPagerView.setAllowanceGuide(showGuide, !showGuide ? null : mModel.allowancesInfo.guideEntryImgUrl, !showGuide ? null : () -> {
                if (getActivity() != null && !TextUtils.isEmpty(mModel.allowancesInfo.routerUrl)) {
                    Utils.getRouterUtils().openRoute(getActivity(), mModel.allowancesInfo.routerUrl);
                }
            });
        }
        if (noModelPagerView.getVisibility() == View.VISIBLE) {
            noModelPagerView.setAllowanceGuide(showGuide, !showGuide ? null : mModel.allowancesInfo.guideEntryImgUrl, !showGuide ? null : () -> {
                if (getActivity() != null && !TextUtils.isEmpty(mModel.allowancesInfo.routerUrl)) {
                    Utils.getRouterUtils().openRoute(getActivity(), mModel.allowancesInfo.routerUrl);
                }
            });
        }
    }

    /**
     * Only these exact strings count as empty. "0.000" or " 0" do not. Example: "0.00" gives true,
     * "0.01" gives false.
     */
    public boolean isEmptyAmount(String amount) {
        return TextUtils.isEmpty(amount) || "0".equals(amount) || "0.0".equals(amount) || "0.00".equals(amount);
    }

    /**
     * These bundle keys must match the ones used when the arguments are read back.
     */
    public static GoodsDetailFragment newInstance(String goodsId, String designId, String coffeeDesignId,
                                                  boolean showPopWindow, String activityId, String productShowType) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goodsId);
        bundle.putString("design_id", designId);
        bundle.putString("coffee_design_id", coffeeDesignId);
        bundle.putBoolean("showPopWindow", showPopWindow);
        bundle.putString("activityId", activityId);
        bundle.putString("productShowType", productShowType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When allowance info is shown, allowanceTip replaces promptText whatever newState is. The
     * label update runs in both cases.
     */
    @Override
    public void onVisibilityChanged(int newState) {
        if(promptText == null) {
            return;
        }
        if (allowanceTip != null && showAllowancesInfo()) {
            promptText.setVisibility(View.GONE);
            allowanceTip.setVisibility(View.VISIBLE);
        } else {
            if(promptText.getVisibility() != newState) {
                promptText.setVisibility(newState);
            }
        }
        updateManufactureLabel(newState);
    }

    /**
     * The request is tagged with this fragment's tag. Loading is dismissed on both success and
     * failure. pvStp is sent only when non-empty.
     */
    private void checkRecommendedGoods(GoodsDetailModel.RecommendedGoods recommendedGoods) {
        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        params.put("suId", recommendedGoods.suId);
        if (!TextUtils.isEmpty(recommendedGoods.pvStp)) {
            params.put("pvStp", recommendedGoods.pvStp);
        }
        params.put("scene", "0");
        Net.postWithTag(API.reBuyListProductCheck, params, new GsonCallback2<ReBuyListProductCheckBean>(ReBuyListProductCheckBean.class) {
            @Override
            public void onSuccess(ReBuyListProductCheckBean reBuyListTaskModel) throws Exception {
                dismissLoading();
                // Navigation happens only when the response carries a route.
                if(reBuyListTaskModel != null && !TextUtils.isEmpty(reBuyListTaskModel.routerUrl)) {
                    Utils.getRouterUtils().openRoute(activity, reBuyListTaskModel.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                dismissLoading();
                // A toast appears only for an error with a non-empty message.
                if(error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
            }
        }, getTag());
    }

    /**
     * Null, empty or non-numeric text gives 0, because every exception is swallowed. Example:
     * "12.5" gives 12.5f, "abc" gives 0.
     */
    private float parseFloatOrZero(String text) {
        float result = 0;
        try {
            result = Float.valueOf(text);
        } catch (Exception e) {

        }
        return result;
    }

    private void initViews(LayoutInflater inflater, View view) {
        contentLayout = view.findViewById(R.id.fpd_root);
        interceptFrame = view.findViewById(R.id.flByPlayerFloat);
        pageLayout = view.findViewById(R.id.fpd_page_layout);
        pageLayout.setOnScrollListener(new MultiplePageLayoutForDetail.OnScrollListener() {
            @Override
            public void onScroll() {
                notifyTopPageScroll();
            }
        });
        // The second page anchors at the title bar height so it stops below the title.
        pageLayout.setSecondPageAnchorOffset(GoodsDetailBaseActivity.getTitleBarHeight());
        initPages(inflater);

        // The views handed over here must already be found, which is why this follows initPages.
        mFriendBuyTipUtil = new FriendBuyTipV1Util(mFriendBuyTip, mFriendBuyTime, mCouponView, discountText, experienceView);
        // The privilege listener is told true only for a discount with a non-zero countdown. It
        // gets false when the model is null.
        mFriendBuyTipUtil.setTipRequestCallback(model -> {
            GoodsDetailActivity.IOnPrivilegeRefreshListener listener = activity.privilegeRefreshListener;
            if (listener != null) {
                listener.onPrivilegeRefresh(model != null && model.getDiscount() != null && model.getDiscount().getCountDownTime() != 0L);
            }
            if (model == null) {
                return;
            }
            if (activity != null && model.getDiscount() != null && model.getDiscount().getCountDownTime() != 0L) {
                // The countdown is updated before the discount is shown or stored.
                model.getDiscount().updateTime();
                // With designFlag the tip is shown at once. Otherwise the discount is kept in
                // discountTipBean for later.
                if (designFlag) {
                    activity.showDiscountTip(model.getDiscount());
                } else {
                    discountTipBean = model.getDiscount();
                }
            }
        });

        // INVISIBLE keeps the content's space in layout while it is hidden.
        contentLayout.setVisibility(View.INVISIBLE);
    }

}
