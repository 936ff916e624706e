/*
 * Shows the detail screen for a customizable goods item inside DesignGoodsDetailActivity, as two
 * snapping pages: a native top page with images, price, specs, address, comments and
 * recommendations, and a bottom page with a WebView of the detail HTML. onCreate reads the
 * goods_id and design_id arguments, onCreateView builds both pages and binds listeners, and
 * onActivityCreated captures the host and calls loadGoodsDetail. That request's success runs
 * bindGoodsDetail to fill every section, then starts the grab-card, cart-count, privilege-dialog
 * and flip-message follow-ups. The shared state is goodsDetailModel, currentSuItem, specKey,
 * quantity and selfDesignEnabled. The spec dialogs and the color picker write the user's choice
 * back through selectSuItem and then refresh the price, duration and the selected-spec title.
 */
package com.melrovel.fu.activity.product.designGoods;

import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.image_task.ShareImageTask;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.GoodsDetailBaseActivity;
import com.melrovel.fu.activity.product.GoodsWebDescFragment;
import com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment;
import com.melrovel.fu.activity.product.deliveryAddress.ChooseDeliveryAddressActivity;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.flipMsg.FlipMsgRespBean;
import com.melrovel.fu.activity.product.flipMsg.MsgFlipAdapter;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipPresenter;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.listener.SpecEditNumListener;
import com.melrovel.fu.activity.product.mainView.ScrollChangeScrollView;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyView;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.FriendBuyTipV1Util;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.DeliveryAddressView;
import com.melrovel.fu.activity.product.view.GoodsDetail384NewCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailAnswerView;
import com.melrovel.fu.activity.product.view.GoodsDetailFunctionView;
import com.melrovel.fu.activity.product.view.GoodsDetailJumpView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.SupplierPolicyView;
import com.melrovel.fu.activity.yqp.view.DurationLabel;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.answer.model.BlackListModel;
import com.melrovel.fu.business.answer.model.SwitchStatusModel;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.friends.bean.CheckIdentityResultBean;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.model.ShowGrabCardModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.goodsdetail.ManufacturerLabel;
import com.melrovel.fu.fragment.productdetail.GoodsTopPage;
import com.melrovel.fu.fragment.productdetail.ProductBottomPage;
import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;
import com.melrovel.fu.model.designGoodsDetail.DesignGoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.PolicyItemModel;
import com.melrovel.fu.model.goodsDetail.QuestionAndAnswerInfo;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.ui.GoodsDetailPrivilegeDialog;
import com.melrovel.fu.utils.BYJsInterface;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as the listener for its own views and helpers. Page snaps, web load
 * completion, HuaBei tip updates, quantity edits, recommendation clicks, answer clicks and
 * grab-card events all land here, so every callback reads and updates the same model and selection
 * fields.
 */
@NBSInstrumented
public class DesignGoodsDetailFragment extends Fragment implements View.OnClickListener, MultiplePageLayout.PageSnapedListener,
        GoodsDetail384NewCommentView.GoodsDetail384NewCommentViewListener, InitLoadWebClient.OnLoadFinishListener,
        HuaBeiTipContract.View, SpecEditNumListener
        , GoodsDetailBigVRecommendView.BigVRecommendViewClickListener, GoodsDetailAnswerView.GoodsDetailAnswerViewListener, GrabFriendCardDialog.OnGrabEventListener {

    /**
     * The host activity, cast in onActivityCreated; it stays null before then, which is why the
     * helpers check it before forwarding calls.
     */
    private DesignGoodsDetailActivity activity;
    /**
     * Sorted spec key of the current selection, written by selectSuItem and passed to the spec
     * dialogs and the color picker so they open with that combination preselected.
     */
    public String specKey;
    /**
     * SU id sent as "suId" in every request; it starts from the arguments, is replaced by the
     * model's suID in bindGoodsDetail, and is replaced again by reloadWithIds.
     */
    private String goodsId;

    /**
     * Keeps reportCustomizationView to one event per fragment instance, even though
     * bindGoodsDetail runs again on each reload.
     */
    private boolean customizationReported;
    /**
     * Builds a query-style parameter string where an empty or null id becomes "0". For example,
     * customizationId "", spuId "88" and designId null give
     * "is_customization=1&customization_id=0&spu_id=88&design_id=0"; the literal 1 is concatenated
     * as text.
     */
    private void reportCustomizationView() {
        if (customizationReported) return;

            customizationReported = true;
        String customizationKey = "&customization_id=" + (TextUtils.isEmpty(customizationId) ?  "0" : customizationId);
        String spuKey = "&spu_id=" + (TextUtils.isEmpty(spuId) ?  "0" : spuId);
        String designKey = "&design_id=" + (TextUtils.isEmpty(designId) ? "0" : designId);

        UBReportUtils.reportEvent("dz_customization_goods_edit_view",
                "is_customization=" + 1 + customizationKey + spuKey + designKey, activity);
            }

    /**
     * Starts as the design_id argument; bindGoodsDetail overwrites it with designAR.designID, and
     * a non-empty value turns on selfDesignEnabled.
     */
    private String designId;
    private String customizationId;
    private String spuId;
    private String supplierId;
    // 商品详情页面数据实体
    public DesignGoodsDetailModel goodsDetailModel;

    /**
     * Set once checkSwitchStatus sees switchStatus "1", after which checkAutoShare returns early
     * so the auto-share chain runs at most once.
     */
    boolean switchStatusOn;

    /**
     * Two-page container holding the top info page and the bottom web page; its snap events arrive
     * in onPageSnaped.
     */
    private MultiplePageLayout pageLayout;
    private ScrollChangeScrollView topScrollView;
    private WebView detailWebView;
    private NetErrorView netErrorView;
    /**
     * Web client for detailWebView; initLoadListener registers this fragment so that page loads
     * end in onLoadFinished.
     */
    private InitLoadWebClient webClient = new InitLoadWebClient();
    private TextView scrollTipView;
    private TextView huaBeiTipView;

    /**
     * Pager for model goods (modelType "1"); updatePagerView makes only one of this and
     * noModelPagerView visible.
     */
    private ModelGoodsDetailPagerView modelPagerView;
    private NoModelGoodsDetailPagerView noModelPagerView;
    private GoodsDetailFunctionView functionView;
    private TextView designView;
    private TextView designPriceTip;
    private TextView designDurationTip;
    private ImageView designAdvImage;

    private TextView goodsNameView;
    private TextView goodsSalePointView;
    private ManufactureLabelGroup manufactureLabelGroup;
    private TextView priceView;
    private DurationLabel durationLabel;

    private View lineViewTwo;
    private GoodsDetailJumpView chooseSuDescView;
    private View lineView0;
    private DeliveryAddressView deliveryAddressView;
    private GoodsDetailManufacturerSupplyView manufacturerSupplyView;
    private SupplierPolicyView supplierPolicyView;

    /**
     * Section with the privilege-card entry; applyGrabCard shows or hides it together with
     * itemGrabCardLayout.
     */
    private View grabCardGroup;
    private View itemGrabCardLayout;
    private View grabCardItemLayout;
    private TextView grabCardItemText;
    private TextView grabCardName;
    private TextView grabCardTip;

    private GrabFriendCardDialog grabFriendCardDialog;
    private View lineView;
    private GoodsDetailJumpView sizeLookView;
    private GoodsDetail384NewCommentView commentView;
    private GoodsDetailAnswerView answerView;
    private DesignGoodsDetailRecommendView goodsRecommendView;
    private GoodsDetailBigVRecommendView bigVRecommendView;
    private View nextScreenView;

    private FriendBuyTipV1Util friendBuyTipUtil;
    /**
     * SU entry looked up from suMap by the sorted spec key. It is null when the key has no entry,
     * and then the price shows "0" and the duration shows 0 days.
     */
    private SuItemModel currentSuItem;
    // 商品的购买数量
    public int quantity = 1;
    /**
     * When true, the displayed price and duration add designAR's self-design values, and the model
     * pager shows designAR's images instead of imgList.
     */
    public boolean selfDesignEnabled = false;
    // 花呗提示的Presenter
    private HuaBeiTipContract.Presenter huaBeiTipPresenter = new HuaBeiTipPresenter(this);
    /**
     * Becomes true once the privilege dialog is gone or skipped; the friend-buy tip callback shows
     * the discount countdown only after this flag is set.
     */
    private boolean privilegeDialogDismissed;
    /**
     * Latest discount from the friend-buy tip request, kept so that the privilege dialog's dismiss
     * handler can show it later.
     */
    private IGoodsDetailDiscountTipBean discountTip;
    private boolean bottomBarHidden;
    /**
     * Marks that checkGiftActivity already ran, so a reload does not reopen the gift spec dialog
     * or repeat the toast.
     */
    private boolean giftChecked;
    /**
     * Built once on the first unsupported-design attempt and reused on later attempts.
     */
    private Dialog unsupportedDialog;
    private GoodsDetailColorPickFragment colorPickFragment;
    /**
     * Created on the first tap of the duration label and reused afterwards, so it keeps the tips
     * text from that first tap.
     */
    private Dialog tipDialog;
    private FrameLayout rootLayout;
    private ShareImageTask shareImageTask;
    /**
     * Router URL from the last questionAndAnswerInfo that had one; it is handed to
     * AnswerCheckUtils when questionState is 1.
     */
    private String answerRouterUrl;
    private View shareView;

    /**
     * Runs only when the host was opened from a friend-home gift and the check has not run yet. If
     * isShowGiftBtn is "1" it opens the spec dialog in gift mode; otherwise it shows a short
     * toast. giftChecked is set on both branches.
     */
    private void checkGiftActivity() {
        if (!activity.isFromFriendHomeGift() || giftChecked) return;

        if (goodsDetailModel != null && "1".equals(goodsDetailModel.isShowGiftBtn)) {
            activity.showSpecDialog(true);
        } else {
            BYMyToast.makeShortToast(getActivity(), "活动已关闭").show();
        }
        giftChecked = true;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to NBS fragment session tracking before the framework
        // handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, DesignGoodsDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(DesignGoodsDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The keys here match the ones newInstance writes; a fragment created without arguments
        // keeps both ids null.
        if (getArguments() != null) {
            goodsId = getArguments().getString("goods_id");
            designId = getArguments().getString("design_id");
        }
        NBSFragmentSession.fragmentOnCreateEnd(DesignGoodsDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(DesignGoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailFragment", container);
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_goods_detail, container
                ,false);
        // initViews must run before bindListeners, because bindListeners sets click listeners on
        // the views that initViews and initPages look up.
        initViews(inflater, view);

        bindListeners();
        NBSFragmentSession.fragmentOnCreateViewEnd(DesignGoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailFragment");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is captured before loadGoodsDetail, because the loading and error helpers and
        // the network tag all use it.
        activity = (DesignGoodsDetailActivity) getActivity();
        loadGoodsDetail();
    }

    @Override
    public void onClick(View v) {
        // Each exit path, including the early returns inside the answer case, calls
        // onClickEventExit so that every enter call is paired with an exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.shareView:
                        onShare();
                        break;
                    case R.id.chooseSuDescView:
                        showSpecSelectDialog();
                        break;
                    case R.id.deliverAddressView:
                        chooseDeliveryAddress();
                        break;
                    case R.id.sizeLookView:
                        showSizeDetail();
                        break;
                    case R.id.nextScreenView:
                        pageLayout.scrollToNextPage();
                        break;

                    // ReClickHelper throttles repeated taps. questionState 0 checks the ask switch
                    // (which may lead to login or the ask dialog), 1 queues the answer router URL
                    // and lets AnswerCheckUtils run its check with request code 101, and any other
                    // state does nothing.
                    case R.id.answerView: {
                        if (!ReClickHelper.canClick()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (answerView == null) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        switch (answerView.questionState) {
                            case 0:
                                checkAskAnswerSwitch();
                                Utils.getBiUtils().getUbUtils()
                                        .trackUb("answers_details_questions_button", null, activity);
                                break;

                            case 1:
                                AnswerCheckUtils.getInstance().setPendingPrompt(answerRouterUrl);
                                AnswerCheckUtils.getInstance().checkAskAnswerSwitch(getActivity(), 101);
                                Utils.getBiUtils().getUbUtils()
                                        .trackUb("answers_details_entrance_button", null, activity);
                                break;

                        }

                        break;
                    }
                    // The tips dialog opens only when tips has both a title and content; the same
                    // check in updateGoodsTitle removes the label's drawables in that case.
                    case R.id.suDuration: {
                        if (goodsDetailModel.tips == null
                                || TextUtils.isEmpty(goodsDetailModel.tips.tipsTitle)
                                || TextUtils.isEmpty(goodsDetailModel.tips.tipsContent)) break;
                        if (tipDialog == null) {
                            tipDialog = PromptManager.showTitleConfirmDialog((Context) getActivity(), goodsDetailModel.tips.tipsTitle,
                                    goodsDetailModel.tips.tipsContent, "知道了", (View.OnClickListener) null);
                        }
                        tipDialog.show();
                    }
                    break;
            // Reports the banner event, passing the host as the BI parameter source only when it
            // implements IBiParamSource, then opens customAdImageRouterUrl if a model is loaded.
            case R.id.iv_designAdv:
                UBReportUtils.reportEvent("dz_customization_goods_edit_banner", null, getActivity() instanceof IBiParamSource ? (IBiParamSource)getActivity() : null);
                if (goodsDetailModel != null) {
                    Utils.getRouterUtils().openUrl(getActivity(), goodsDetailModel.customAdImageRouterUrl);
                }
                break;
                    case R.id.supplierPolicyView:
                        showSupplierPolicy();
                        break;
                    case R.id.grab_card_item_layout:
                        showGrabCardDialog(false);
                        break;
                    default:
                        break;
                }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does nothing until a model with a policy list is loaded.
     */
    public void showSupplierPolicy() {
        if (goodsDetailModel == null || goodsDetailModel.policy == null) return;

        SupplierPolicyDialog.show(getActivity(), "服务说明", goodsDetailModel.policy);
    }

    /**
     * Builds both pages, prepares the friend-buy tip helper, and hides the root until a load
     * succeeds, so the page is not shown before it has data.
     */
    private void initViews(LayoutInflater inflater, View rootView) {
        rootLayout = rootView.findViewById(R.id.fpd_root);
        pageLayout = rootView.findViewById(R.id.fpd_page_layout);
        initPages(inflater);
        friendBuyTipUtil = new FriendBuyTipV1Util(null, null, null, null, null);
        // The discount is kept only if the response has one with a nonzero countdown and the
        // fragment is still attached. If the privilege dialog is already gone, the countdown
        // starts right away; otherwise the dialog's dismiss handler shows it later.
        friendBuyTipUtil.setTipRequestCallback(tipModel -> {
            if (tipModel == null) return;
            if (getActivity() == null) return;
            if (tipModel.getDiscount() == null) return;
            if (tipModel.getDiscount().getCountDownTime() == 0) return;

            tipModel.getDiscount().updateTime();
            discountTip = tipModel.getDiscount();
            if (privilegeDialogDismissed) {
                showDiscountTip(false);
            }
        });
        rootLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The first showing slides the tip up from one view-height below to its place over 600 ms,
     * posted 300 ms later. Later calls only restart the host's countdown for the stored discount.
     */
    private void showDiscountTip(boolean isFirst) {
        if (discountTip == null) return;
        if (getActivity() == null) return;

        if (isFirst) {
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            translateAnimation.setDuration(600);
            new Handler().postDelayed(() -> ((DesignGoodsDetailActivity)getActivity()).showDiscountTip(discountTip, translateAnimation), 300);
        } else {
            ((DesignGoodsDetailActivity)getActivity()).startCountDown(discountTip);
        }
    }

    /**
     * Needs currentSuItem to be set. For a logged-in user it shows the privilege dialog with scene
     * "6" and keeps privilegeDialogDismissed in step with its visibility, and dismissing it
     * triggers the animated discount tip. A logged-out user skips the dialog and goes straight to
     * the friend-buy tip.
     */
    private void showPrivilegeDialog() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            GoodsDetailPrivilegeDialog.Builder builder = new GoodsDetailPrivilegeDialog.Builder(getContext());
            builder.setDialogListener(new GoodsDetailPrivilegeDialog.IDialogListener() {
                @Override
                public void onShowStateChanged(boolean isShowing) {
                    privilegeDialogDismissed = !isShowing;
                    refreshFriendBuyTip();
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    privilegeDialogDismissed = true;
                    showDiscountTip(true);
                }
            });
            builder.setScene("6");
            // Passes the current suID; the builder defines what 1000L means.
            builder.show11(getActivity(), currentSuItem.suID, 1000L);
        } else {
            privilegeDialogDismissed = true;
            refreshFriendBuyTip();
        }
    }

    /**
     * When designAR.supportDesign is "1", a non-empty suID is required, and then designRouterUrl
     * opens with request code 1. Any other supportDesign value shows a multi-line apology dialog
     * that can be cancelled.
     */
    private void startDesign() {
                        if ("1".equals(goodsDetailModel.designAR.supportDesign)) {
                            if (currentSuItem == null|| TextUtils.isEmpty(currentSuItem.suID)) {
                                BYMyToast.makeShortToast(getContext(), "suid不存在").show();
                                return;
                            }
                            if (currentSuItem != null) {
                                Utils.getRouterUtils().openUrlForResult(getActivity(), goodsDetailModel.designRouterUrl, 1);
                            }
        } else {

            List<String> list = new LinkedList<>();
            list.add("您的手机暂不支持定制功能");
            list.add("我们正在为支持您的手机加班赶工");
            list.add("请您静候佳音");
            if (unsupportedDialog == null) {
                unsupportedDialog = PromptManager.showMultiLineListConfirmDialog(getContext(), "深表歉意", list, "知道了", null);
                unsupportedDialog.setCancelable(true);
                unsupportedDialog.setCanceledOnTouchOutside(true);
            }
            unsupportedDialog.show();
        }

    }

    /**
     * Called on each snap to the detail page, so the web page reloads every time the user scrolls
     * down to it.
     */
    private void loadGoodsDetailUrl() {
        detailWebView.loadUrl(goodsDetailModel.goodsDetailUrl);
    }


    /**
     * Replaces both ids and hides the content before reloading, so the old goods is not visible
     * while the new one loads.
     */
    public void reloadWithIds(String goodsId, String designId) {
        this.designId = designId;
        this.goodsId = goodsId;

        rootLayout.setVisibility(View.INVISIBLE);
        loadGoodsDetail();
    }

    private void bindListeners() {
        // 所有的listener都在这里布置
        initLoadListener();
        // Page snaps land in onPageSnaped, and most taps land in onClick, which dispatches on the
        // view id.
        pageLayout.setPageSnapListener(this);
        shareView.setOnClickListener(this);
        supplierPolicyView.setOnClickListener(this);
        chooseSuDescView.setOnClickListener(this);
        deliveryAddressView.setOnClickListener(this);
        sizeLookView.setOnClickListener(this);
        commentView.setListener(this);
        answerView.setOnClickListener(this);
        nextScreenView.setOnClickListener(this);
        designAdvImage.setOnClickListener(this);
        bigVRecommendView.setOnBigVRecommendViewClickListener(this);
        grabCardItemLayout.setOnClickListener(this);
    }

    /**
     * The top page is built first, so its views exist before bindListeners runs; the bottom page
     * holds the detail WebView.
     */
    private void initPages(LayoutInflater inflater) {
        View top = inflater.inflate(R.layout.layout_design_goods_detail_top, null, false);
        initTopViews(top);
        GoodsTopPage topPage = new GoodsTopPage(top);

        View bottom = inflater.inflate(R.layout.layout_design_goods_detail_bottom, null, false);
        initBottomViews(bottom);
        ProductBottomPage bottomPage = new ProductBottomPage(bottom);
        pageLayout.setPages(topPage, bottomPage);
    }

    /**
     * 底部的处理
     */
    private void initBottomViews(View rootView) {
                    detailWebView = rootView.findViewById(R.id.fpd_webvi_detail);
                    netErrorView = rootView.findViewById(R.id.fpd_bottom_page_net_error);
        // Shared web settings are applied before the client and the JavaScript bridge are
        // attached.
        GoodsWebDescFragment.applyWebSettings(detailWebView);

        // The client is registered through NBSWebLoadInstrument so that web load timing is tracked
        // along with the client callbacks.
        WebView webView = detailWebView;
        InitLoadWebClient client = webClient;
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(client);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, client);
        }

        // Exposes a BYJsInterface object to page scripts under the name "BYLinkAppInterface".
        detailWebView.addJavascriptInterface(new BYJsInterface(
                        getActivity()),
                "BYLinkAppInterface");
    }

    /**
     * 顶部视图的初始化
     */
    private void initTopViews(View rootView) {
        topScrollView = rootView.findViewById(R.id.product_detail_top_scroll);
        noModelPagerView = rootView.findViewById(R.id.noModelPagerView);
        modelPagerView = rootView.findViewById(R.id.modelPagerView);
        functionView = rootView.findViewById(R.id.functionView);
        shareView = rootView.findViewById(R.id.shareView);
        // The share entry stays hidden on this page.
        shareView.setVisibility(View.GONE);
        goodsNameView = rootView.findViewById(R.id.goodsName);
        goodsSalePointView = rootView.findViewById(R.id.goodsSalePoint);
        priceView = rootView.findViewById(R.id.suPrice);
        lineViewTwo = rootView.findViewById(R.id.lineViewTwo);
        chooseSuDescView = rootView.findViewById(R.id.chooseSuDescView);
        lineView0 = rootView.findViewById(R.id.lineView0);
        deliveryAddressView = rootView.findViewById(R.id.deliverAddressView);

        grabCardGroup = rootView.findViewById(R.id.llItemGrabCardLayout);
        itemGrabCardLayout = rootView.findViewById(R.id.itemGrabCardLayout);
        grabCardItemLayout = rootView.findViewById(R.id.grab_card_item_layout);
        grabCardItemText = rootView.findViewById(R.id.grab_card_item_text);
        grabCardName = rootView.findViewById(R.id.tvItemGrapCardName);
        grabCardTip = rootView.findViewById(R.id.tvItemGrapCardTip);

        lineView = rootView.findViewById(R.id.lineView);
        sizeLookView = rootView.findViewById(R.id.sizeLookView);
        commentView = rootView.findViewById(R.id.commentView);
        answerView = rootView.findViewById(R.id.answerView);
        goodsRecommendView = rootView.findViewById(R.id.goodsRecommendView);
        bigVRecommendView = rootView.findViewById(R.id.bigVRecommendView);
        nextScreenView = rootView.findViewById(R.id.nextScreenView);
        scrollTipView = rootView.findViewById(R.id.scrollTip);
        huaBeiTipView = rootView.findViewById(R.id.tvHuabeiTip);

        designView = rootView.findViewById(R.id.designView);
        // The design button is throttled and reported through openCustomization before startDesign
        // runs.
        designView.setOnClickListener(v -> openCustomization());

        designPriceTip = rootView.findViewById(R.id.tv_designPriceTip);
        designDurationTip = rootView.findViewById(R.id.tv_designDurationTip);
        designAdvImage = rootView.findViewById(R.id.iv_designAdv);
        manufacturerSupplyView = rootView.findViewById(R.id.goodsDetailManufacturerSupplyView);
        durationLabel = rootView.findViewById(R.id.suDuration);
        supplierPolicyView = rootView.findViewById(R.id.supplierPolicyView);
        manufactureLabelGroup = rootView.findViewById(R.id.manufacturerLabelGroup);

        // Must be looked up before initMsgFlipper, which sets its animations, adapter and margin.
        msgFlipView = rootView.findViewById(R.id.msgFlipView);
        initMsgFlipper();

    }

    /**
     * If designAR allows design and has button text, it shows the design button and sends pager
     * image taps to the customization flow. Otherwise it hides the button and rebuilds the
     * function bar, which gets a color item only when there is a real choice.
     */
    private void updateDesignButtons() {
        if (goodsDetailModel.designAR != null && !TextUtils.isEmpty(goodsDetailModel.designAR.designText) && goodsDetailModel.designAR.isAllowedDesign()) {
            designView.setText(goodsDetailModel.designAR.designText);
            designView.setVisibility(View.VISIBLE);
            if (noModelPagerView != null) {
                noModelPagerView.bigImageClickListener = v -> openCustomization();
            }
            if (modelPagerView != null) {
                modelPagerView.imageClickListener = v -> openCustomization();
            }
        } else {
            designView.setVisibility(View.GONE);
            List<GoodsDetailFunctionView.ItemData> itemList = new ArrayList<>();

            if (!"0".equals(goodsDetailModel.modelType)) {

                LinkedHashMap<String, List<SpecDetailInfo>> specMap = buildSpecMap();

                // Only 1 to 3 spec groups are considered. The item appears when the product of the
                // group sizes is above 1: groups of 2 and 3 give 6 and add it, while a single
                // group of 1 gives 1 and adds nothing. A null list counts as 1.
                if (specMap != null && specMap.size() > 0 && specMap.size() <= 3) {
                    int s = 1;
                    for (List<SpecDetailInfo> list : specMap.values()) {
                        if (list != null) {
                            s *= list.size();
                        }
                    }

                    if (s > 1) {
                        // Id 100003 is the value FunctionItemListener matches to open the color
                        // picker.
                        itemList.add(new GoodsDetailFunctionView.ItemData(R.drawable.icon_productedit_color, "颜色", 100003));
                    }
                }
            }

            functionView.setData(itemList);
            functionView.setOnItemClickListener(new FunctionItemListener());
        }

        // Must run after updatePagerView, because it only touches the pager currently visible;
        // each entry opens the host's spec dialog in gift mode.
        if ("1".equals(goodsDetailModel.isShowGiftBtn)) {
            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setGiftEntrance(true, () -> {
                    if (getActivity() instanceof DesignGoodsDetailActivity) {
                        ((DesignGoodsDetailActivity) getActivity()).showSpecDialog(true);
                    }
                });
            }

            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setGiftEntrance(true, () -> {
                    if (getActivity() instanceof DesignGoodsDetailActivity) {
                        ((DesignGoodsDetailActivity) getActivity()).showSpecDialog(true);
                    }
                });
            }
        } else {
            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setGiftEntrance(false, null);
            }
            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setGiftEntrance(false, null);
            }
        }
    }

    /**
     * Handles function-bar taps; only the color item id 100003 has an action.
     */
    private class FunctionItemListener implements GoodsDetailFunctionView.OnItemClickListener {
        @Override
        public void onItemClick(int functionId) {
            if (functionId == 100003) {
                showSpecDialog();
            }
        }
    }

    /**
     * Opens the color picker with the grouped specs only when a model with a non-empty spec list
     * is loaded.
     */
    private void showSpecDialog() {
        if ( goodsDetailModel != null && goodsDetailModel.specList != null && goodsDetailModel.specList.size() != 0) {
            showColorPick(buildSpecMap());
        }
    }

    /**
     * The SU id is stored under "goods_id", which onCreate reads back into goodsId.
     */
    public static DesignGoodsDetailFragment newInstance(String skuId, String designId) {
        DesignGoodsDetailFragment fragment = new DesignGoodsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", skuId);
        bundle.putString("design_id", designId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化商品详情加载监听
     */
    private void initLoadListener() {
        // Routes web load completion to onLoadFinished.
        webClient.setOnLoadFinishListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1004 is the delivery-address request, and a successful pick reloads the detail, which
        // carries the address. 102 is the login started by openAnswerOrLogin, and 1005 opens the
        // design editor for the current suID and designId; both continue only when the result code
        // is 6003.
        if (requestCode == 1004
                && resultCode == Activity.RESULT_OK) {
            //收货地址选择
            loadGoodsDetail();
        } else if (requestCode == 102 && resultCode == 6003) {
            requestBlackList();
        } else if (requestCode == 1005 && resultCode == 6003) {
            Utils.getRouterUtils().openXgDesign(getActivity(), currentSuItem.suID, designId);
        }
    }

    private void onShare() {
    }

    /**
     * 打开自定义流程
     */
    private void openCustomization() {
        if (!ReClickHelper.canClick()) {
            return;
        }
        UBReportUtils.reportEvent("dz_customization_goods_edit_customization ", null, getActivity() instanceof IBiParamSource ? (IBiParamSource)getActivity() : null);

        startDesign();
    }

    @Override
    public void onPageSnaped(int currentSnapPosition) {
        // Position 1 means the detail page: the host pager is locked, the detail tab is shown, the
        // URL is loaded and the hint text changes. -1 restores the top state; any other value is
        // ignored.
        if (currentSnapPosition == 1) {
            setTopBarVisible(false);

            if (activity != null) {
                activity.showDetailTab();
            }

            loadGoodsDetailUrl();
            scrollTipView.setText(R.string.product_edit_scoll_toast_down);
        } else if (currentSnapPosition == -1) {
            setTopBarVisible(true);

            if (activity != null) {
                activity.clearTitleTab();
            }
            scrollTipView.setText(R.string.product_edit_scoll_toast);
        }
    }

    /**
     * Passes the flag to the host as pager scrollability and stores its inverse in
     * bottomBarHidden.
     */
    private void setTopBarVisible(boolean visible) {
        if (activity != null) {
            activity.setPagerScrollable(visible);
        }

        bottomBarHidden = !visible;
    }

    @Override
    public void onLoadFinished(String url, boolean isMainFrame) {
        // Ignored once the host is gone or finishing, so views of a closing screen are not
        // touched.
        if (getActivity() == null || getActivity().isFinishing()) return;

        // The flag passed by InitLoadWebClient chooses between showing the error view and showing
        // the web view.
        if (isMainFrame) {
            netErrorView.setVisible(true);
            detailWebView.setVisibility(View.GONE);
        } else {
            netErrorView.setVisible(false);
            detailWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts suId and, when present, designId. A successful response fills the page and then chains
     * the grab-card, cart-count, privilege and flip-message work; error code 210018 goes to
     * off-shelf handling instead of the error view. The HuaBei tip request is sent alongside the
     * detail request.
     */
    public void loadGoodsDetail() {
                if (TextUtils.isEmpty(goodsId)) {
                    BYMyToast.makeShortToast(activity, "suId不存在").show();
                }
                showLoading();
                BaseParams params = new MelrovelTextParams();
                params.put("suId", goodsId);
        if (!TextUtils.isEmpty(designId)) {
            params.put("designId", designId);
        }
                Net.postWithTag(API.designGoodsDetail, params, new GsonCallback2<DesignGoodsDetailModel>(
                        DesignGoodsDetailModel.class) {
                    @Override
                    public void onSuccess(DesignGoodsDetailModel detailModel) {
                        hideNetErrorView();
                        hideLoading();
                        // Must run first, because the later steps read goodsDetailModel, goodsId
                        // and currentSuItem set here.
                        bindGoodsDetail(detailModel);
                        loadGrabCard();
                        loadSoldCount();

                        rootLayout.setVisibility(View.VISIBLE);

                                    // bindGoodsDetail has already run checkGiftActivity, which
                                    // sets giftChecked, so a gift entry also reaches the privilege
                                    // dialog once its gift check has run.
                                    if ((activity != null && !activity.isFromFriendHomeGift()) || giftChecked) {
                                        showPrivilegeDialog();
                                    }
                        startFlipMsg();
                    }

                    @Override
                    public void onFail(BYError e) {
                        hideLoading();
                        if (e != null && 210018 == e.getCode()) {
                            handleGoodsOffShelf();
                            return;
                        }
                        showNetErrorView();
                        BYMyToast.makeShortToast(activity, e.getMessage()).show();
                    }

                    @Override
                    protected DesignGoodsDetailModel parseJson(String json) {
                        try {
                            Gson gson = new Gson();
                            return NBSGsonInstrumentation.fromJson(gson, json, mClazz);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                },activity);

                huaBeiTipPresenter.requestTip(goodsId);
    }

    /**
     * Lets the host show its own prompt for goods that are off the shelf.
     */
    private void handleGoodsOffShelf() {
        if (activity != null) {
            activity.showPrivilegeTip();
        }
    }

    /**
     * These four wrappers forward to the host and do nothing before onActivityCreated has set
     * activity.
     */
    private void hideNetErrorView() {
        if (activity != null) {
            activity.hideNetErrorView();
        }
    }

    private void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    private void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    private void showNetErrorView() {
        if (activity != null) {
            activity.showNetErrorView();
        }
    }

    /**
     * Sorting makes the lookup independent of the order of spec ids in the key. specKey is always
     * updated; currentSuItem becomes null for an unknown key but keeps its old value when no model
     * or suMap is loaded.
     */
    private SuItemModel selectSuItem(String specKey) {
        String sortSpecKey = SortSpecKeyUtil.sortSpecKey(specKey);
        this.specKey = sortSpecKey;
        if (goodsDetailModel != null && goodsDetailModel.suMap != null) {
            currentSuItem = goodsDetailModel.suMap.get(sortSpecKey);
        }
        return currentSuItem;
    }

    /**
     * 显示商品详情的
     */
    public void bindGoodsDetail(DesignGoodsDetailModel goodsDetailModel) {
        this.goodsDetailModel = goodsDetailModel;
        if (goodsDetailModel == null) {
            showNetErrorView();
            return;
        }

        this.goodsId = goodsDetailModel.suID;
        this.spuId = goodsDetailModel.spuId;
        this.supplierId = goodsDetailModel.supplierID;
        if (activity != null) {
            // The host gets the model for its own tabs and bars before the sections are filled.
            activity.setDetailModel(goodsDetailModel);
            checkAutoShare();
            activity.goodsID = goodsDetailModel.suID;
        }

        rootLayout.setVisibility(View.VISIBLE);
        if (activity != null) {
            activity.showDescPage();
        }

        // designAR is read without a null check here, so the response has to carry it.
        designId = goodsDetailModel.designAR.designID;
        customizationId = goodsDetailModel.designAR.customId;
        if (!TextUtils.isEmpty(designId)) {
            selfDesignEnabled = true;
        }

        reportCustomizationView();

        DesignGoodsDetailModel.SuData suItemModel = goodsDetailModel.suData;
        HashMap<String, SuItemModel> suDataMap = goodsDetailModel.suMap;
        List<SpecModel> specList = goodsDetailModel.specList;

        // The starting selection comes from suData.specKey, normalised against specList and then
        // replaced by an available combination for this modelType and suMap.
        String key = suItemModel.specKey;
        String ak = FilterSpecKeyUtil.buildSpecKey(key, specList);

        String availableKey = FilterSpecKeyUtil.findAvailableSpecKey(ak, goodsDetailModel.modelType, specList, suDataMap);

        selectSuItem(availableKey);

        updatePagerView();
        updateDesignButtons();

        updateGoodsTitle();
        updatePriceAndDuration();
        updateCustomPrice();
        updateAdvImage();
        updateJumpViews();
        updateCommentAndRecommend();

        updateQuestionAnswer();
        // false sends canChooseSize "0" to the host's shopping bar.
        notifyActivityState(false);

        updateLineVisibility();

        if (activity != null) {
            checkGiftActivity();
        }

        // When the manufacturer-supply block is shown it takes over, and the label group, policy
        // view and duration label are blocked from showing. Otherwise those three are unblocked
        // and filled.
        if (goodsDetailModel.manufacturerSupply != null && goodsDetailModel.manufacturerSupply.isShow()) {
            manufacturerSupplyView.setVisibility(View.VISIBLE);
            manufacturerSupplyView.setData(goodsDetailModel);
            manufacturerSupplyView.setManufactureLabelClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
            manufactureLabelGroup.setPreventShow(true);
            supplierPolicyView.setPreventShow(true);
            durationLabel.setPreventShow(true);
        } else {
            manufacturerSupplyView.setVisibility(View.GONE);
            manufactureLabelGroup.setPreventShow(false);
            supplierPolicyView.setPreventShow(false);
            durationLabel.setPreventShow(false);
            updateManufacturerLabel();
            updatePolicy();
        }
    }

    /**
     * renderRotation is parsed only when it is all digits, so "3" selects index 3, while "-1",
     * "3a" or an empty value fall back to 0. A modelType other than "0" or "1" leaves both pagers
     * as they were.
     */
    private void updatePagerView() {
        String modelType = goodsDetailModel.modelType;
        if (!TextUtils.isEmpty(goodsDetailModel.renderRotation) && goodsDetailModel.renderRotation.matches("[0-9]+")) {
            modelPagerView.setForwardBitmapIndex(Integer.parseInt(goodsDetailModel.renderRotation));
        } else {
            modelPagerView.setForwardBitmapIndex(0);
        }

        if ("0".equals(modelType)) {
            noModelPagerView.setVisibility(View.VISIBLE);
            modelPagerView.setVisibility(View.GONE);
            noModelPagerView.setData(goodsDetailModel.imgList);
        } else if ("1".equals(modelType)) {
            noModelPagerView.setVisibility(View.GONE);
            modelPagerView.setVisibility(View.VISIBLE);
            updateModelPager();
        }
    }

    /**
     * Self design shows designAR's images with the 2D/3D switch hidden. Otherwise the switch
     * follows isShow3D, and 3D stays on only if it was already showing. The 3D image URLs always
     * come from the current SU when there is one.
     */
    private void updateModelPager() {
        if (selfDesignEnabled) {
            modelPagerView.setSwitchFunctionViewVisiblity(false);
            modelPagerView.setImages(goodsDetailModel.designAR.imageList, selfDesignEnabled, false);
        } else {
            boolean show3D = "1".equals(goodsDetailModel.isShow3D);
            modelPagerView.setImages(goodsDetailModel.imgList, selfDesignEnabled, show3D && modelPagerView.is3DShowing());
            modelPagerView.setSwitchFunctionViewVisiblity(show3D);
        }

        if (currentSuItem != null) {
            modelPagerView.set3DImageUrls(currentSuItem.threeDImageList);
        }
    }

    /**
     * Labels are set only when the list is non-empty; in that case the method returns early and
     * leaves visibility to the label group.
     */
    private void updateManufacturerLabel() {
        if (goodsDetailModel != null) {
            List<ManufacturerLabel> labels = goodsDetailModel.manufacturerLabel;
            if (labels != null && !labels.isEmpty()) {
                manufactureLabelGroup.setLabels(goodsDetailModel.manufacturerLabel, goodsDetailModel.spuId);
                manufactureLabelGroup.setOnItemClickListener(new ManufactureLabelGroup.SkipManufacturerLocationHandler(activity));
                return;
            }
        }
        manufactureLabelGroup.setVisibility(View.GONE);
    }

    /**
     * Hides the policy row when the list is null or empty.
     */
    private void updatePolicy() {
        List<PolicyItemModel> policy = goodsDetailModel.policy;
        if (policy != null && policy.size() != 0) {
            supplierPolicyView.setVisibility(View.VISIBLE);
            supplierPolicyView.setData(goodsDetailModel.policy);
        } else {
            supplierPolicyView.setVisibility(View.GONE);
        }
    }

    /**
     * The stored router URL is replaced only when the new info has one, so a response without it
     * keeps the previous URL.
     */
    private void updateQuestionAnswer() {
        if (goodsDetailModel != null ) {
            QuestionAndAnswerInfo questionAndAnswerInfo = goodsDetailModel.questionAndAnswerInfo;
            if (questionAndAnswerInfo != null && questionAndAnswerInfo.routerUrl != null) {
                answerRouterUrl = questionAndAnswerInfo.routerUrl;
            }
        }
        answerView.bindData(goodsDetailModel.questionAndAnswerInfo, goodsId, supplierId);
    }

    /**
     * Big-V recommendations take priority over ordinary product recommendations; only one of the
     * two views is visible.
     */
    private void updateCommentAndRecommend() {
        commentView.setData(goodsDetailModel.commentInfo);
        if (goodsDetailModel.bigVInAndProductsInfo != null) {
            bigVRecommendView.setVisibility(View.VISIBLE);
            goodsRecommendView.setVisibility(View.GONE);
            bigVRecommendView.setData(goodsDetailModel.bigVInAndProductsInfo);
        } else {
            goodsRecommendView.setVisibility(View.VISIBLE);
            bigVRecommendView.setVisibility(View.GONE);
            goodsRecommendView.setData(goodsDetailModel.recommendProduct);
        }
    }

    /**
     * The banner appears only when design is allowed, with a circular crop and a local placeholder
     * image.
     */
    private void updateAdvImage() {
        if (goodsDetailModel.designAR.isAllowedDesign()) {
            designAdvImage.setVisibility(View.VISIBLE);
            String url = goodsDetailModel != null ? goodsDetailModel.customAdImageUrl : "";
            GlideUtil.loadCircleImage(getContext(), url, designAdvImage, R.drawable.img_designgoodsdetail_adv);
        } else {
            designAdvImage.setVisibility(View.GONE);
        }
    }

    /**
     * The spec row is always shown; the size row and its divider appear only when sizeDetailUrl is
     * set.
     */
    private void updateJumpViews() {
        chooseSuDescView.setVisibility(View.VISIBLE);
        updateSelectedSpecTitle();
        updateDeliveryAddress();
        if (!TextUtils.isEmpty(goodsDetailModel.sizeDetailUrl)) {
            lineView.setVisibility(View.VISIBLE);
            sizeLookView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            sizeLookView.setVisibility(View.GONE);
        }
    }

    private void updateDeliveryAddress() {
        deliveryAddressView.setVisibility(View.VISIBLE);
        deliveryAddressView.setData(goodsDetailModel.address);
    }

    /**
     * Empty names or sale points keep the text already on screen. Without complete tips the
     * duration label loses its drawables, matching the check that blocks its tap dialog.
     */
    private void updateGoodsTitle() {
        if (!TextUtils.isEmpty(goodsDetailModel.shortGoodsName)) {
            goodsNameView.setText(goodsDetailModel.shortGoodsName);
        }

        if (!TextUtils.isEmpty(goodsDetailModel.salePoint)) {
            goodsSalePointView.setText(goodsDetailModel.salePoint);
        }

        if (goodsDetailModel.tips == null
                || TextUtils.isEmpty(goodsDetailModel.tips.tipsTitle)
                || TextUtils.isEmpty(goodsDetailModel.tips.tipsContent)) {
            durationLabel.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onCommentClick() {
        switchToTab();
    }

    private void updateCustomPrice() {
        if (goodsDetailModel != null) {
            designPriceTip.setText(goodsDetailModel.customPriceStr);
            designDurationTip.setText(goodsDetailModel.customDurationStr);
        }
    }

    /**
     * updateJumpViews has just made chooseSuDescView visible, so on the bind path this divider
     * ends up visible.
     */
    private void updateLineVisibility() {
        if (chooseSuDescView.getVisibility() == View.VISIBLE ||
        sizeLookView.getVisibility() == View.VISIBLE || deliveryAddressView.getVisibility() == View.VISIBLE) {
            lineViewTwo.setVisibility(View.VISIBLE);
        } else {
            lineViewTwo.setVisibility(View.GONE);
        }
    }

    /**
     * With no selectable specs the title says so. Otherwise it shows the SU description and the
     * quantity, so "Red M" with quantity 2 reads as the prefix, "Red M", a separator and "2" with
     * the unit; without a description only the quantity remains.
     */
    private void updateSelectedSpecTitle() {

        if (FilterSpecKeyUtil.isSpecEmpty(goodsDetailModel.modelType, goodsDetailModel.specList)) {
            chooseSuDescView.setTitle("已选择：无可选规格");
        } else if (currentSuItem != null && !TextUtils.isEmpty(currentSuItem.suDescription)) {
            chooseSuDescView.setTitle("已选择：" + currentSuItem.suDescription + "，" + quantity + "件");
        } else {
            chooseSuDescView.setTitle("已选择：" + "，" + quantity + "件");
        }
    }

    /**
     * Sends the host what its shopping bar needs; chat is offered only when live800Info has a
     * non-empty chatUrl.
     */
    private void notifyActivityState(boolean editNumClick) {
        if (activity == null) return;

        Live800Info info = goodsDetailModel.live800Info;
        boolean canShowChat = info != null && !TextUtils.isEmpty(info.chatUrl);
        String canChooseSize = editNumClick ? "1" : "0";

        activity.updateShoppingBar(goodsDetailModel.stockStyle, goodsDetailModel.modelType,
                canShowChat, goodsDetailModel.shelfStatus, canChooseSize, goodsDetailModel.suMap, hasDeliverableAddress());
    }

    /**
     * A missing address counts as deliverable; only a deliverStatus of "0" blocks delivery.
     */
    private boolean hasDeliverableAddress() {
        if (goodsDetailModel.address == null) {
            return true;
        }

        return !"0".equals(goodsDetailModel.address.deliverStatus);
    }

    /**
     * Both paths use request code 1004, so either result reloads the detail in onActivityResult. A
     * logged-in user with no address routerUrl gets no action.
     */
    private void chooseDeliveryAddress() {
        if (getContext() == null) return;
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            if (goodsDetailModel != null && goodsDetailModel.address != null && !TextUtils.isEmpty(goodsDetailModel.address.routerUrl)) {
                Utils.getRouterUtils().startRouteForResult(this, goodsDetailModel.address.routerUrl, 1004);
            }
        } else {
            ChooseDeliveryAddressActivity.startForResult(this, 1004);
        }
    }

    private void showSizeDetail() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(goodsDetailModel.sizeDetailUrl);
        // Opens a one-image viewer starting at index 0 on a black background.
        ImagesDetailActivity.startWithOptions(getActivity(), urls, 0, false, Color.parseColor("#ff000000"), false);
    }

    /**
     * Chooses the dialog type by modelType, using the first image as the thumbnail, or "" when
     * there are none. It presets specKey and quantity and wires quantity edits and confirmation
     * back to this fragment. Other modelType values open nothing.
     */
    private void showSpecSelectDialog() {
        if (goodsDetailModel == null) return;

        if ("0".equals(goodsDetailModel.modelType)) {
            BuyGoodsNoModelSpecTextSelectedDialog goodsNoModelSpecDialog;
            if (goodsDetailModel.imgList == null || goodsDetailModel.imgList.size() == 0) {
                goodsNoModelSpecDialog = BuyGoodsNoModelSpecTextSelectedDialog
                        .createDialogWithCashCard(getActivity(), true, "", specKey,
                                goodsDetailModel.specList, goodsDetailModel.suMap, null, null, quantity);
            } else {
                goodsNoModelSpecDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogWithCashCard(getActivity(),
                        true , goodsDetailModel.imgList.get(0), specKey,
                        goodsDetailModel.specList, goodsDetailModel.suMap, null, null, quantity);
            }

            if (goodsNoModelSpecDialog != null) {
                goodsNoModelSpecDialog.setLoginUrls(goodsDetailModel.channelLoginRouterUrl, goodsDetailModel.giftLoginRouterUrl);
                goodsNoModelSpecDialog.setSpecEditNumListener(this);
                goodsNoModelSpecDialog.setListener(specConfirmListener);
            }
        } else if ("1".equals(goodsDetailModel.modelType)) {
            BuyGoodsModelSpecTextSelectedDialog goodsModelSpecTextSelectedDialog;
            if (goodsDetailModel.imgList == null || goodsDetailModel.imgList.size() == 0) {
                goodsModelSpecTextSelectedDialog = BuyGoodsModelSpecTextSelectedDialog.createGiftLayout(getActivity(), true,
                        goodsDetailModel.stockStyle, "", specKey, goodsDetailModel.specList, goodsDetailModel.suMap, null, null,
                        selfDesignEnabled, goodsDetailModel.designAR, quantity);
            } else {
                goodsModelSpecTextSelectedDialog = BuyGoodsModelSpecTextSelectedDialog
                        .createGiftLayout(getActivity(), true, goodsDetailModel.stockStyle,
                        goodsDetailModel.imgList.get(0), specKey,
                        goodsDetailModel.specList, goodsDetailModel.suMap, null, null, selfDesignEnabled, goodsDetailModel.designAR, quantity);
            }

            if (goodsModelSpecTextSelectedDialog != null) {
                goodsModelSpecTextSelectedDialog.setTips(goodsDetailModel.tips, goodsDetailModel.manufacturerSupply);
                goodsModelSpecTextSelectedDialog.setLoginRouterUrl(goodsDetailModel.channelLoginRouterUrl, goodsDetailModel.giftLoginRouterUrl);
                goodsModelSpecTextSelectedDialog.setSpecEditNumListener(this);
                goodsModelSpecTextSelectedDialog.setListener(specConfirmListener);
            }
        }
    }


    /**
     * 弹出颜色选择界面
     */
    private void showColorPick(LinkedHashMap<String, List<SpecDetailInfo>> specMap) {
        colorPickFragment = GoodsDetailColorPickFragment.newInstance(1);
        colorPickFragment.show(getChildFragmentManager(), "tag");
        GoodsDetailColorPickFragment.GodsDetailColorPickFragmentListener listener = new
                GoodsDetailColorPickFragment.GodsDetailColorPickFragmentListener() {

                    @Override
                    public void onViewReady() {
                        if (colorPickFragment != null) {
                            String defaultUrl = selfDesignEnabled ? goodsDetailModel.designAR.imageList.get(0) : "";
                            colorPickFragment.setData(goodsDetailModel.modelType, specMap, specKey, goodsDetailModel.suMap
                                    , null, null, selfDesignEnabled, goodsDetailModel.designAR, defaultUrl);
                        }

                    }


                    // Applies the picked SU and design mode, then switches the model pager to 3D
                    // with that SU's images.
                    @Override
                    public void onConfirm(boolean isCustomer, String suID) {
                        selfDesignEnabled = isCustomer;
                        selectSuItem(suID);
                        updatePriceAndDuration();
                        updateSelectedSpecTitle();
                        if (currentSuItem != null) {
                            modelPagerView.set3DImageUrls(currentSuItem.threeDImageList);
                            modelPagerView.switch3DMode(true);
                        }
                    }
                };
        colorPickFragment.setListener(listener);

    }

    /**
     * 获得规格信息
     * @return map
     */
    private LinkedHashMap<String, List<SpecDetailInfo>> buildSpecMap() {
        List<SpecModel> specList = goodsDetailModel.specList;
        LinkedHashMap<String, List<SpecDetailInfo>> specMap = new LinkedHashMap<>();
        if ("1".equals(goodsDetailModel.modelType)) {
            for (int i = 0; i < specList.size(); i++) {
                SpecModel item = specList.get(i);
                if ("1".equals(item.specType)) {
                    specMap.put(item.specTypeName, item.detailList);
                }
            }
        }

        return specMap;
    }

    /**
     * The click listener is set again so the duration label keeps reaching onClick's tips case.
     */
    private void updatePriceAndDuration() {
        priceView.setText("¥ " + getDisplayPrice());
        durationLabel.setText("生产周期：" + getDurationDays() + "天");
        durationLabel.setOnClickListener(this);
    }

    /**
     * Adds the self-design days when self design is on, then truncates to whole days: 7.5 + 3 =
     * 10.5 shows as 10. A missing SU or unparsable text gives 0.
     */
    private long getDurationDays() {
        if (currentSuItem == null) return 0;

        try {
            Float duration = Float.valueOf(currentSuItem.duration);
            if (selfDesignEnabled && !TextUtils.isEmpty(goodsDetailModel.designAR.selfDesignDuration)) {
                duration += Float.valueOf(goodsDetailModel.designAR.selfDesignDuration);
            }

            return (long) (float)duration;
        } catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Adds the self-design surcharge when self design is on: 99.9 + 20 gives 119.9 before
     * formatFloat formats it. Any parse failure shows "0".
     */
    private String getDisplayPrice() {
        if (currentSuItem == null) return "0";

        try {
            Float price = Float.valueOf(currentSuItem.getPriceStr());
            if (selfDesignEnabled && !TextUtils.isEmpty(goodsDetailModel.designAR.selfDesignPrice)) {
                price += Float.valueOf(goodsDetailModel.designAR.selfDesignPrice);
            }

            return BYNumberHelper.formatFloat(price);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Returns true when it consumed the back press by moving from the detail page to the top page;
     * both scroll positions reset so the next visit starts at the top.
     */
    public boolean goBackPage() {
        if (pageLayout == null || detailWebView == null || topScrollView == null) return false;

        if (pageLayout.getCurrentScreen() != 0) {
            pageLayout.scrollToPreviousPage();

            detailWebView.scrollTo(0, 0);
            topScrollView.scrollTo(0, 0);
            return true;
        } else {
            return false;
        }
    }


    /**
     * inventoryID is treated as the spec key for the lookup. Quantity and design mode are stored
     * first because the price, title and pager refresh read them; the friend-buy tip is then
     * requested for the new quantity.
     */
    public SpecConfirmListener specConfirmListener = new SpecConfirmListener() {
        @Override
        public void onSpecConfirm(int quantity, String inventoryID, SuItemModel suItemModel
                , String suID, boolean isCustomer) {
            DesignGoodsDetailFragment.this.selfDesignEnabled = isCustomer;
            DesignGoodsDetailFragment.this.quantity = quantity;

            DesignGoodsDetailFragment.this.selectSuItem(inventoryID);
            updatePriceAndDuration();
            updateSelectedSpecTitle();

            if ("1".equals(goodsDetailModel.modelType)) {
                updateModelPager();
            }

            refreshFriendBuyTip();
        }

        @Override
        public void onSpecItemConfirm(String cateCode, String specCode, String specName, SuItemModel suItemModel) {

        }
    };

    private void refreshFriendBuyTip() {
        showFriendBuyTip(quantity);
    }

    /**
     * A quantity of 0 or less is sent as null instead of a number; the request uses scene "6" with
     * the current SU's price.
     */
    private void showFriendBuyTip(int counts) {
        if (friendBuyTipUtil == null || currentSuItem == null) return ;

        friendBuyTipUtil.requestFriendBuyTip(getActivity(),
                goodsId, currentSuItem.getPriceStr(),
                (counts > 0) ? (counts + "") : null, "6");
    }

    @Override
    public void onEditNum() {
        // Only reports the quantity-edit event; the new quantity arrives through
        // specConfirmListener.
        UBReportUtils.reportEvent("dz_customization_goods_edit_quantity", null, getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() :  null);
    }

    private void switchToTab() {
        if (activity != null) {
            activity.setCurrentPage(2);
        }
    }

    public void onLoadFinish() {
    }

    /**
     * Called by the HuaBei presenter; ignored if the view was never looked up.
     */
    @Override
    public void setTipText(String tip) {
        if (huaBeiTipView != null) {
            huaBeiTipView.setText(tip);
        }
    }

    @Override
    public void setTipVisibility(int visibility) {
        // Visibility is changed only when it differs, avoiding a redundant layout pass.
        if (huaBeiTipView != null && huaBeiTipView.getVisibility() != visibility) {
            huaBeiTipView.setVisibility(visibility);
        }
    }

    /**
     * Only for logged-in users. It asks, with type "301", whether this SU has a privilege-card
     * entry, and the answer drives applyGrabCard.
     */
    private void loadGrabCard() {

        if (!LoginUser.getInstance(getContext()).isLoggedIn()) return;

        if (TextUtils.isEmpty(goodsId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }
        showLoading();
        //根据suID获取抢特权金入口信息
        TextSignParams params = new TextSignParams();
        params.put("suId", goodsId);
        params.put("type", "301");

        Net.postWithTag(API.showGrabCard, params, new GsonCallback2<ShowGrabCardModel>(
                ShowGrabCardModel.class) {
            @Override
            public void onSuccess(ShowGrabCardModel model) {
                hideLoading();
                applyGrabCard(model);
            }

            @Override
            public void onFail(BYError e) {
                hideLoading();
                BYMyToast.makeShortToast(activity, e.getMessage()).show();
            }
        }, activity);

    }

    /**
     * No tip info, or canRobCard other than "1", hides both layouts. Otherwise both are shown, the
     * description is shown when present, and autoShowRobCardDialog "1" opens the dialog in
     * auto-submit mode and reports the grab.
     */
    private void applyGrabCard(ShowGrabCardModel model) {
        if (model == null || model.robCardTipInfo == null) {
            grabCardGroup.setVisibility(View.GONE);
            itemGrabCardLayout.setVisibility(View.GONE);
            return;
        }

        grabCardName.setText("特权金");
        grabCardTip.setText("下单可抵，可叠加一起拼使用");
        if (TextUtils.isEmpty(model.robCardTipInfo.canRobCard) || !"1".equals(model.robCardTipInfo.canRobCard)) {
            grabCardGroup.setVisibility(View.GONE);
            itemGrabCardLayout.setVisibility(View.GONE);
            return;
        }

        grabCardGroup.setVisibility(View.VISIBLE);
        itemGrabCardLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(model.robCardTipInfo.robCardDesc)) {
            grabCardItemText.setText(model.robCardTipInfo.robCardDesc);
        }

                    if (!TextUtils.isEmpty(model.autoShowRobCardDialog) && "1".equals(model.autoShowRobCardDialog)) {
                        showGrabCardDialog(true);
                        submitGrabCardRequest();
                    }
    }

    private void submitGrabCardRequest() {
        if (TextUtils.isEmpty(goodsId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }
        TextSignParams params = new TextSignParams();
        params.put("suId", goodsId);
        params.put("type", "301");

                    // Sent with a null callback, so neither the result nor a failure is handled
                    // here.
                    Net.postWithTag(API.grabCardReport, params, null, activity);
    }

    /**
     * One dialog is reused across taps, with the listener set again before every show; type "301"
     * and scene "6" match loadGrabCard.
     */
    private void showGrabCardDialog(boolean autoSubmit) {
        if (grabFriendCardDialog == null) {
            grabFriendCardDialog = new GrabFriendCardDialog(getContext());
        }
        grabFriendCardDialog.setOnGrabEventListener(this);
        grabFriendCardDialog.showDialog(goodsId, "301", autoSubmit, "6");
        grabFriendCardDialog.show();
    }

    @Override
    public void onGrabSuccess() {
        // A successful grab reloads the whole detail, which also refreshes the grab-card entry
        // through loadGrabCard.
        loadGoodsDetail();
    }

    @Override
    public void onGoToExchange() {
        // Only type "103" dialogs hand the exchange to the host; this page opens its dialog with "301".
    }

    @Override
    public void onBigVClick() {
        // Reports the Big-V tap, then leaves the identity check and navigation to the
        // recommendation view.
        UBReportUtils.reportEvent("dz_customization_goods_edit_Vprofile", null, getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() :  null);

        if (bigVRecommendView != null) {
            bigVRecommendView.checkIdentityAndOpen();
        }
    }

    @Override
    public void onCommentListClick() {

    }

    @Override
    public void onSeeMoreClick() {

    }

    @Override
    public void onProductClick(String routerUrl) {
        // Reports the recommended-product tap and opens its route only when one is given.
        UBReportUtils.reportEvent("dz_customization_goods_edit_Vgoods", null, getActivity() instanceof IBiParamSource ? (IBiParamSource) getActivity() :  null);
        if (!TextUtils.isEmpty(routerUrl)) {
            Utils.getRouterUtils().openUrl(getActivity(), routerUrl);
        }
    }

    /**
     * A logged-in user goes straight to the blacklist check; otherwise login starts with request
     * code 102, and onActivityResult resumes with requestBlackList when the result is 6003.
     */
    public void openAnswerOrLogin() {
        if (LoginUser.getInstance(getActivity()).isLoggedIn()) {
            requestBlackList();
        } else {
            AnswerCheckUtils.getInstance();
            LoginActivity.startLoginForResult(getActivity(), 102);
        }
    }

    /**
     * Despite the name, it fetches the shopping-cart count from the "num" field and hands it to
     * the host. A missing field gives 0, while text that is not a JSON object makes parseJson
     * throw.
     */
    public void loadSoldCount() {
        MelrovelTextParams params = new MelrovelTextParams();

        Net.postWithTag(API.shopCartNum, params, new GsonCallback2<Long>(Long.class) {
                    @Override
                    public void onSuccess(Long aLong) {

                        if (activity != null) {
                            activity.setShopCartNum(aLong);
                        }
                    }

                    @Override
                    public void onFail(BYError e) {
                        Log.d("devtag", e.toString());
                    }

                    @Override
                    protected Long parseJson(String json) throws Exception {
                        JSONObject obj;

                        obj = new JSONObject(json);
                        long num = 0;
                        try {
                            num = obj.getLong("num");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return num;
                    }
                }, getActivity());
    }

    /**
     * Shows loading until the switch arrives. "1" continues to openAnswerOrLogin, any other value
     * shows the server's message when there is one, and a null switch does nothing.
     */
    public void checkAskAnswerSwitch() {
        showLoading();
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.askAnswerSwitch, params, new GsonCallback2<SwitchStatusModel>
                (SwitchStatusModel.class) {
            @Override
            public void onSuccess(SwitchStatusModel model) {
                hideLoading();
                if (model != null) {
                    if (model.askAnswerSwitch != null) {
                        if (model.askAnswerSwitch.equals("1")) {
                            openAnswerOrLogin();
                        } else if (!TextUtils.isEmpty(model.message)) {
                            BYMyToast.makeShortToast(getActivity(), model.message).show();
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        }, activity);
    }

    /**
     * Sends qasOperatorType "1"; any successful response opens the ask dialog without reading the
     * model.
     */
    public void requestBlackList() {
        showLoading();
        TextSignParams params = new TextSignParams();
        params.put("qasOperatorType", "1");
        Net.postWithTag(API.answerBlackList, params, new GsonCallback2<BlackListModel>(
                BlackListModel.class) {
            @Override
            public void onSuccess(BlackListModel model) {
                hideLoading();
                if (answerView != null) {
                    answerView.showAskDialog();
                }

            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
            }
        }, activity);
    }

    private FlipView msgFlipView;
    private MsgFlipAdapter msgFlipAdapter;
    /**
     * Fetches the flip messages, tagged with this fragment's tag. An empty or missing list and any
     * failure leave the adapter's current messages as they are.
     */
    private Runnable msgFlipRunnable = new Runnable() {
        @Override
        public void run() {
            NetApi.requestFlipMessages(goodsId, new GsonCallback2<FlipMsgRespBean>(FlipMsgRespBean.class) {
                @Override
                public void onSuccess(FlipMsgRespBean resp) {
                    if (resp == null || resp.noticeTipList == null || resp.noticeTipList.size() <= 0) {
                        return;
                    }
                    msgFlipAdapter.updateMessages(resp.noticeTipList, true);
                }

                @Override
                public void onFail(BYError e) {

                }
            }, getTag());
        }
    };

    /**
     * A new message slides in from one width to the left while fading in, starting 600 ms later
     * and lasting 400 ms. The old one slides up by its height while fading out over 400 ms, so
     * they do not overlap. The top margin is the title bar height plus 10dp, applied only for
     * margin layout params.
     */
    private void initMsgFlipper() {
        TranslateAnimation translateAnimation1;
        translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                -1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1F);
        AnimationSet set1 = new AnimationSet(true);
        set1.addAnimation(translateAnimation1);
        set1.addAnimation(alphaAnimation1);
        set1.setStartOffset(600);
        set1.setDuration(400);

        TranslateAnimation translateAnimation2;
        translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, -1f);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
        AnimationSet set2 = new AnimationSet(true);
        set2.addAnimation(translateAnimation2);
        set2.addAnimation(alphaAnimation2);
        set2.setDuration(400);

        msgFlipView.setAnimations(set1, set2);

        // 设置是否要动画
        msgFlipView.setAnimateFirst(true);

        msgFlipAdapter = new MsgFlipAdapter(getActivity(), msgFlipView);
        // 给flipper设置adapter
        msgFlipView.setAdapter(msgFlipAdapter);

        ViewGroup.LayoutParams layoutParams = msgFlipView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = GoodsDetailBaseActivity.getTitleBarHeight() + BYSystemHelper.dp2px(getContext(), 10);
            msgFlipView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stopping and removing any pending run first means repeated reloads leave only one fetch
     * queued, 4000 ms later.
     */
    public void startFlipMsg() {
        msgFlipView.stop();
        msgFlipView.removeCallbacks(msgFlipRunnable);

        msgFlipView.postDelayed(msgFlipRunnable, 4000);
    }

    /**
     * Cancels the tip timer, destroys the WebView, cancels any share image task, and removes the
     * pending flip fetch so it cannot run after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (friendBuyTipUtil != null) {
            friendBuyTipUtil.cancelHideTimer();
        }

        Util.destroyWebView(getActivity(), detailWebView);

        super.onDestroy();

        if (shareImageTask != null && !shareImageTask.isCancelled()) {

            shareImageTask.cancel(true);
            shareImageTask = null;
        }

        if (msgFlipView != null) {
            msgFlipView.removeCallbacks(msgFlipRunnable);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(DesignGoodsDetailFragment.class.getName(), isVisible());
        // The WebView is paused before the fragment pauses, and onResume resumes it.
        Util.pauseWebView(detailWebView);
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(DesignGoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(DesignGoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(DesignGoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailFragment");
        Util.resumeWebView(detailWebView);
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(DesignGoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailFragment");
    }

    /**
     * Runs only when the host's autoShare is "1", auto share has not happened yet, a designId is
     * set and the user is logged in. An identity result with a routerUrl moves on to the
     * share-switch check; failures with a message show a toast.
     */
    private void checkAutoShare() {
        if (!"1".equals(activity.autoShare)) return;

        if (switchStatusOn || TextUtils.isEmpty(designId)
                || !LoginUser.getInstance(getContext()).isLoggedIn()) return;

        TextSignParams params = new TextSignParams();
        params.put("friendId", LoginUser.getInstance(getContext()).getUserInfo().userID);

        Net.postWithTag(API.checkIdentity, params, new GsonCallback2<CheckIdentityResultBean>(
                CheckIdentityResultBean.class) {
            @Override
            public void onSuccess(CheckIdentityResultBean checkIdentityResultBean) throws Exception {
                if (checkIdentityResultBean == null || TextUtils.isEmpty(checkIdentityResultBean.routerUrl)) return;

                checkSwitchStatus();
            }

            @Override
            public void onFail(BYError e) throws Exception {
                if (e == null || TextUtils.isEmpty(e.getMessage())) return;

                BYMyToast.makeShortToast(BYApplication.getAppContext(), e.getMessage()).show();
            }
        }, activity.getNetTag());
    }

    /**
     * Acts only when switchStatus is "1", and then marks switchStatusOn so the chain does not
     * repeat; failures are ignored.
     */
    private void checkSwitchStatus() {

        NetApi.requestShareSwitch(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonData) throws Exception {
                if (jsonData == null) return;
                if (!"1".equals(jsonData.optString("switchStatus"))) return;

                onShare();
                switchStatusOn = true;
            }

            @Override
            public void onFail(BYError e) throws Exception {

            }
        }, activity.getNetTag());
    }


}
