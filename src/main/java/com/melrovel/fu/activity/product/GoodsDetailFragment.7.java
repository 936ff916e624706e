package com.melrovel.fu.activity.product;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.Params;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment;
import com.melrovel.fu.activity.product.dialog.ExperienceListDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract$Presenter;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract$View;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipPresenter;
import com.melrovel.fu.activity.product.mainView.ScrollChangeScrollView;
import com.melrovel.fu.activity.product.util.FriendBuyTipV1Util;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.DeliveryAddressView;
import com.melrovel.fu.activity.product.view.GoodsDetailAnswerView;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.SupplierPolicyViewForDetail;
import com.melrovel.fu.activity.product.view.XBuyRecommendView;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.answer.model.BlackListModel;
import com.melrovel.fu.business.answer.model.SwitchStatusModel;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.ui.GoodsDetailPrivilegeDialog;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.BenefitPointView;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements View.OnClickListener,
        MultiplePageLayout.PageSnapedListener, GoodsDetailStoreView.OnStatisticListener,
        GoodsDetailCommentView.GoodsDetailCommentViewListener, InitLoadWebClient.OnLoadFinishListener,
        HuaBeiTipContract$View, ColorAmountHelper.IColorAmountHelp, GrabFriendCardDialog.OnGrabEventListener {
    public GoodsDetailModel goodsDetailModel;
    private GoodsDetailColorPickFragment colorPickFragment;
    public SignInfo signInfo;
    public String glassSpecIds;
    public boolean customDesignEnabled = false;
    public String sourceTag;
    GoodsDetailActivity activity;
    SuItemModel suItemModel;
    private SuItemModel selectedSuItem;
    View dividerView;
    private String designId;
    private String suId;
    private String categoryId;
    private MultiplePageLayoutForDetail pageLayout;
    private FrameLayout contentLayout;
    private ProgressBar progressBar;
    private NetErrorView netErrorView;
    private View contentView;
    private WebView webView;
    private ScrollChangeScrollView scrollView;
    private ModelGoodsDetailPagerView modelPagerView;
    private NoModelGoodsDetailPagerView noModelPagerView;
    private GoodsDetailCommentView commentView;
    private GoodsDetailAnswerView answerView;
    private BenefitPointView benefitPointView;
    private String productShowType;
    private String activityId;
    private ImageView backImageView;
    public TextView titleText;
    private TextView couponTextView;
    private TextView goodsNameView;
    private TextView brandView;
    private TextView priceText;
    private TextView freightText;
    private TextView discountText2;
    private TextView detailToggleText;
    private MarkTopTextView markTopTextView;

    private TextView bottomTextView;
    private TextView goldCoinNumView;
    private BYCountDownTimer countDownTimer;
    private RelativeLayout bottomLayout;

    private TextView cartTextView;
    private View divider;

    private RelativeLayout cardLayout;
    private FlipView flipView;
    private ManufactureLabelGroup manufactureLabelGroup;

    private DeliveryAddressView deliveryAddressView;

    private View bottomView2;
    private View bottomView3;
    private View couponView3;
    private ManufactureLabelGroup bottomLabelGroup;

    private XBuyRecommendView xBuyRecommendView;
    private TextView designRemarkText;
    private View lineViewTwo;

    private SupplierPolicyViewForDetail supplierPolicyView;

    private GoodsDetailPrivilegeDialog privilegeDialog;


    private HuaBeiTipContract$Presenter huaBeiTipPresenter = new HuaBeiTipPresenter(this);



    private FriendBuyTipV1Util friendBuyTipUtil;
    private View grabCardView;


    /**
     * The spec id is sorted so its key order matches the suMap keys. glassSpecIds is always
     * overwritten. suItemModel is replaced by the map lookup only when the model and map exist;
     * otherwise the previous selection is returned.
     */
    private SuItemModel selectSuItem(String specId) {
        glassSpecIds = SortSpecKeyUtil.sortSpecKey(specId);
        if (goodsDetailModel != null && goodsDetailModel.suMap != null) {
            suItemModel = goodsDetailModel.suMap.get(glassSpecIds);
        }
        return suItemModel;
    }

    private boolean designFlag;

    /**
     * Asks for the friend-buy tip of the current su. It does nothing without friendBuyTipUtil or
     * suItemModel. The type is taken from this fragment's productShowType, while the early exits
     * below test the activity's productShowType.
     */
    private void trackProductView(int size) {
        if (friendBuyTipUtil == null || suItemModel == null) {
            return;
        }
        // subType "1" marks a request that carries a non-empty categoryId.
        String subType = "0";
        if (!TextUtils.isEmpty(categoryId)) {
            subType = "1";
        }
        friendBuyTipUtil.setModelSubTypeAndStealth(subType, categoryId);

        String type = "0";
        if (activity != null && GoodsDetailActivity.isNewUserShowType(productShowType)) {
            type = "4";
        } else if (isDesignProduct()) {
            type = "7"; // 定制商品
        } else if ("5".equals(productShowType)) {
            type = "8";
        }

        // These exits come after setModelSubTypeAndStealth, so the subtype is set for every show
        // type. Only the request itself is skipped for "2", "3", "4", "6", "7", "8" and "10".
        if (activity != null && "2".equals(activity.productShowType)){
            return;
        }

        if (activity != null && "3".equals(activity.productShowType)){
            return;
        }

        if (activity != null && "4".equals(activity.productShowType)){
            return;
        }

        if (activity != null && ("6".equals(activity.productShowType)
                                || "7".equals(activity.productShowType)
                                || "8".equals(activity.productShowType)
                                || "10".equals(activity.productShowType))){
            return;
        }

        // The size is sent only when positive: 3 becomes "3", while 0 or less becomes null.
        friendBuyTipUtil.requestFriendBuyTip(getActivity(), suId, suItemModel.getPriceStr(), size > 0 ? size + "" : null, type);
    }




    /**
     * Display price for the limited-time discount path. It returns "0" when limitTimeDiscountInfo
     * is null and when any parse or lookup inside the try throws. goodsDetailModel must be
     * non-null because it is read before the try. For example, sku "99" plus selfDesignPrice "20",
     * on modelType "2" with both sign fields filled, haQiSignPrice "5" and normalSignPrice "3",
     * passes 127 to formatFloat.
     */
    private String computeDisplayPrice(String skuPrice){
        if (goodsDetailModel.limitTimeDiscountInfo == null) {
            return "0";
        }
        try {
            Float finalPrice = Float.valueOf(skuPrice);
            if (customDesignEnabled && !TextUtils.isEmpty(goodsDetailModel.designAR.selfDesignPrice)) {
                finalPrice = finalPrice + Float.valueOf(goodsDetailModel.designAR.selfDesignPrice);
            }
            // On modelType "2", each filled sign side adds its own price. On any other model type,
            // any non-null signInfo adds normalSignPrice once, whichever sign fields are set.
            if ("2".equals(goodsDetailModel.modelType) && null != signInfo) { // 有签名，加签名的价格
                if (!TextUtils.isEmpty(signInfo.halitus_sign_left)
                        && null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.haQiSignPrice)) {
                    finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.haQiSignPrice);
                }

                if (!TextUtils.isEmpty(signInfo.leg_sign_left)
                        && null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignPrice)) {
                    finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.normalSignPrice);
                }
                return BYNumberHelper.formatFloat(finalPrice);
            } else {
                if (null != signInfo) {
                    if (null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignPrice)) { // 有签名信息就添加签名价格
                        finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.normalSignPrice);
                    }
                    return BYNumberHelper.formatFloat(finalPrice);
                } else { // 都没有
                    return BYNumberHelper.formatFloat(finalPrice);
                }
            }
        } catch (Exception e) {
        }
        return "0";
    }


    // 页面统计专用方法
    private void reportPageStat(String zoneId) {
        // Page statistics are reported only for the cash-back show type.
        if (isCashBackShowType()) {
            Utils.getBiUtils().getPageStatHelper().reportPage(zoneId, "", activity);
        }
    }

    private void setTipText(String tip) {
        if (bottomTextView == null) {
            return;
        }
        // The tip is shown only when it is non-empty and the show type is gold coin. Every other
        // case hides the view, so an earlier tip does not stay visible.
        if (!TextUtils.isEmpty(tip) && isGoldCoinShowType()) {
            bottomTextView.setVisibility(View.VISIBLE);
            bottomTextView.setText(tip);

        } else {
            bottomTextView.setVisibility(View.GONE);
        }
    }

    public int getScrollOffset() {
        // Total offset is the outer page layout scroll plus the inner scroll view scroll. It is 0
        // until both views exist.
        return (scrollView != null && pageLayout != null) ? (pageLayout.getScrollY() + scrollView.getScrollY()) : 0;
    }

    public int getContentHeight() {
        return contentView == null ? 0 : contentView.getHeight();
    }

    public void showExperienceList() {
        if (getActivity() == null) {
            return;
        }
        if (goodsDetailModel == null || goodsDetailModel.experienceTicket == null) {
            return;
        }
        new ExperienceListDialog(getActivity(), goodsDetailModel.experienceTicket).show();
    }

    public boolean isDesignProduct() {
        return goodsDetailModel != null
                && goodsDetailModel.designAR != null
                && "1".equals(goodsDetailModel.designAR.isDesignProduct);
    }

    /**
     * A default model has modelType "0" and modelSubType "1".
     */
    public boolean isDefaultModel() {
        return goodsDetailModel != null && "0".equals(goodsDetailModel.modelType)
                && "1".equals(goodsDetailModel.modelSubType);
    }

    /**
     * goodsDetailModel and designAR are dereferenced before any null check. The design page opens
     * with request code 1 only when a su id and designRouterUrl are present.
     */
    public void openDesignPage() {
        if (!"1".equals(goodsDetailModel.designAR.supportDesign)) {
            BYMyToast.makeShortToast(getActivity(), "手机型号目前不支持定制").show();
        } else {
            if (suItemModel == null || TextUtils.isEmpty(suItemModel.suID)){
                BYMyToast.makeShortToast(getContext(), "suid不存在").show();
                return;
            }

            if (goodsDetailModel != null && !TextUtils.isEmpty(goodsDetailModel.designRouterUrl)){
                Utils.getRouterUtils().openUrlForResult(getActivity(), goodsDetailModel.designRouterUrl,1);
            }

        }
    }

    public void loadGoodsDetail() {
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }

        // A pending comment relocation suppresses notifyBaseActivity for this one load and clears
        // the flag.
        if ((getContext() instanceof GoodsDetailActivity) && ((GoodsDetailActivity)getContext()).isRelocatingComment){
            ((GoodsDetailActivity)getContext()).isRelocatingComment = false;
        } else {
            notifyBaseActivity();
        }

        //如果是精明还，使用TextSignParams，否则使用BiyaoTextParams
        boolean isCashBack = isCashBackShowType();
        // The cash-back show type uses API.M0 with signed params, and only that type sends
        // activityId. Every other type uses API.L0.
        String url = isCashBack ? API.M0 : API.L0;
        Params params = isCashBack ? new TextSignParams() : new MelrovelTextParams();
        params.put("suId", suId);
        if (!TextUtils.isEmpty(designId)) {
            params.put("designID", designId);
        }
        if (!TextUtils.isEmpty(sourceTag)) {
            params.put("customCoffeeId", sourceTag);
        }
        if (!TextUtils.isEmpty(activity.productShowType)) {
            params.put("productShowType", activity.productShowType);
        }
        if (!TextUtils.isEmpty(activity.entryScene)) { // 入口场景
            params.put("entryScene", activity.entryScene);
        }
        if (!TextUtils.isEmpty(activity.increaseGoodsNum)) {
            params.put("increaseGoodsNum", activity.increaseGoodsNum);
        }
        if (isCashBack && !TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }

        Net.postWithTag(url, params, new GsonCallback<GoodsDetailModel>(GoodsDetailModel.class) {
            @Override
            public void onSuccess(final GoodsDetailModel detail) {
                hideNetErrorView();
                dismissLoading();
                // Show type "3" forces subtype "1" down to "0" before binding, so isDefaultModel
                // cannot be true for such a detail.
                if ("3".equals(activity.productShowType) && "1".equals(detail.modelSubType)) {
                    detail.modelSubType = "0";
                }
                bindGoodsDetail(detail);
                requestGrabCard();
                boolean isLogin = LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn();
                // The privilege dialog appears only for logged-in users outside the new-user, "6",
                // "7", "8" and "10" show types. On that path, reloadCurrentPage and
                // handleColorAmount run from the dialog's state callback instead of here.
                if (isLogin && !GoodsDetailActivity.isNewUserShowType(productShowType) && !"10".equals(activity.productShowType) && !"6".equals(activity.productShowType) && !"7".equals(activity.productShowType) && !"8".equals(activity.productShowType)) {
                    GoodsDetailPrivilegeDialog.Builder builder = new GoodsDetailPrivilegeDialog.Builder(getContext());
                    builder.setDialogListener(new GoodsDetailPrivilegeDialog.IDialogListener() {
                        @Override
                        public void onShowStateChanged(boolean show) {
                            reloadCurrentPage();
                            // designFlag is true only while the privilege dialog is not showing.
                            designFlag = !show;
                            if (!show) {
                                handleColorAmount(detail == null ? null : detail.colorAmountInfo);
                            }
                        }
                    });
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showDiscountTip();
                        }
                    });
                    privilegeDialog = builder.show(activity, suItemModel.suID, 1000L);
                } else if (!"6".equals(activity.productShowType) && !"7".equals(activity.productShowType)){
                    reloadCurrentPage();
                    handleColorAmount(detail == null ? null : detail.colorAmountInfo);
                }


                // Show types "8" and "10" do not load the cart count.
                if (!"8".equals(activity.productShowType) && !"10".equals(activity.productShowType)){
                    loadUnreadCount();
                }

                loadUseProfile();

                // content可见
                contentLayout.setVisibility(View.VISIBLE);
                if (detail != null) {
                    TaskCompleteManager.getInstance().fetchTaskComplete(getActivity(), "13", detail.suID);
                }

                restartFlipTimer();


                // Buy-two-return-one guidance is skipped for these show types and for design
                // products.
                if ("6".equals(activity.productShowType) || "7".equals(activity.productShowType) || "2".equals(activity.productShowType) || "3".equals(activity.productShowType) || "5".equals(activity.productShowType) || "8".equals(activity.productShowType) || "10".equals(activity.productShowType)){
                    return;
                }

                if (goodsDetailModel != null && goodsDetailModel.designAR != null && "1".equals(goodsDetailModel.designAR.isDesignProduct)){
                    return;
                }
                requestBuyTwoReturnOneGuide();
            }

            @Override
            public void onFail(BYError e) {
                dismissLoading();
                showNetErrorView();
                BYMyToast.makeShortToast(activity, e.getMessage()).show();
            }

            @Override
            protected GoodsDetailModel parseJson(String source) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), source, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, activity);

        // The Huabei tip is requested on every load, independent of the detail response.
        huaBeiTipPresenter.requestTip(suId);

    }

    /**
     * 检查提问开关
     */
    public void checkAskSwitch() {
        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        // Only switch value "1" continues to the login check. Any other value shows the server
        // message if there is one. A null result or switch just ends the loading state.
        Net.postWithTag(API.Na, params, new GsonCallback2<SwitchStatusModel>(SwitchStatusModel.class) {
            @Override
            public void onSuccess(SwitchStatusModel result) {
                dismissLoading();
                if (result != null && result.askAnswerSwitch != null) {
                    if (result.askAnswerSwitch.equals("1")) {
                        checkLoginForAnswer();
                    } else {
                        if (!TextUtils.isEmpty(result.message)) {
                            BYMyToast.makeShortToast(getActivity(), result.message).show();
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError e) {
                dismissLoading();
                BYMyToast.makeShortToast(getActivity(), e.getMessage()).show();
            }
        }, activity);
    }

    /**
     * 提问黑名单
     */
    public void requestBlackList() {
        notifyBaseActivity();
        TextSignParams params = new TextSignParams();
        params.put("qasOperatorType", "1"); // 提问
        // Success opens the ask dialog without reading the returned blacklist model.
        Net.postWithTag(API.Ma, params, new GsonCallback2<BlackListModel>(BlackListModel.class) {
            @Override
            public void onSuccess(BlackListModel result) {
                dismissLoading();

                if (answerView != null) {
                    answerView.showAskDialog();
                }
            }

            @Override
            public void onFail(BYError e) {
                dismissLoading();
                BYMyToast.makeShortToast(getActivity(), e.getMessage()).show();
            }
        }, activity);
    }

    public boolean handleBackPressed() {
        // Away from the first screen, back returns to it and resets both scroll positions,
        // consuming the event. Returning false leaves back handling to the activity.
        if (pageLayout != null && webView != null && scrollView != null && pageLayout.getCurrentScreen() != 0) {
            pageLayout.backToFirstScreen();
            webView.scrollTo(0, 0);
            scrollView.scrollTo(0, 0);

            return true;
        }
        return false;
    }



    public void showSupplierPolicy() {
        if (goodsDetailModel != null && goodsDetailModel.policy != null) {
            SupplierPolicyDialog.show(getActivity(), "服务说明", goodsDetailModel.policy);
        }
    }

    /**
     * Pending flip callbacks are removed before posting, so only one is queued. It fires 4000 ms
     * later. flipView must already exist.
     */
    public void restartFlipTimer() {
        flipView.reset();
        flipView.removeCallbacks(flipMsgRunnable);
        flipView.postDelayed(flipMsgRunnable, 4000L);
    }

    /**
     * A successful card grab reloads the whole detail.
     */
    @Override
    public void onGrabSuccess() {
        loadGoodsDetail();
    }

    @Override
    public void onGoToExchange() {
        takeCashCard();
    }

    public void checkLoginForAnswer() {
        // 判断用户是否登录
        if (LoginUser.getInstance(getActivity()).isLoggedIn()) {
            requestBlackList();
        } else {
            FragmentActivity fragmentActivity = getActivity();
            AnswerCheckUtils.getInstance();
            // Login result comes back with request code 102.
            LoginActivity.startLoginForResult(fragmentActivity, 102);
        }
    }

    public BenefitPointView getBenefitPointView() {
        return benefitPointView;
    }

    /**
     * Show type "2" maps to "102", "3" to "103" and "5" to "104". Null or any other type gives
     * "101".
     */
    public String getProductShowCode() {
        if(activity.productShowType != null) {
            if(activity.productShowType.equals("2")) {
                return "102";
            } else if(activity.productShowType.equals("3")) {
                return "103";
            } else if(activity.productShowType.equals("5")) {
                return "104";
            }
        }
        return "101";
    }

    /**
     * Same price rules as computeDisplayPrice, but based on the selected su's price and with no
     * limitTimeDiscountInfo check. It returns "0" with no suItemModel or on any exception. Show
     * type "8" returns StringUtils.c of the original price instead.
     */
    public String getDisplayPrice() {
        if (suItemModel == null) {
            return "0";
        }
        if ("8".equals(productShowType)){
            return StringUtils.c(suItemModel.originalPriceStr);
        }
        try {
            Float finalPrice = Float.valueOf(suItemModel.getPriceStr());
            if (customDesignEnabled && !TextUtils.isEmpty(goodsDetailModel.designAR.selfDesignPrice)) {
                finalPrice = finalPrice + Float.valueOf(goodsDetailModel.designAR.selfDesignPrice);
            }
            if ("2".equals(goodsDetailModel.modelType) && null != signInfo) { // 有签名，加签名的价格
                if (!TextUtils.isEmpty(signInfo.halitus_sign_left)
                        && null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.haQiSignPrice)) {
                    finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.haQiSignPrice);
                }
                if (!TextUtils.isEmpty(signInfo.leg_sign_left)
                        && null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignPrice)) {
                    finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.normalSignPrice);
                }
                return BYNumberHelper.formatFloat(finalPrice);
            } else {
                if (null != signInfo) {
                    if (null != goodsDetailModel.carveInfo && !TextUtils.isEmpty(goodsDetailModel.carveInfo.normalSignPrice)) { // 有签名信息就添加签名价格
                        finalPrice = finalPrice + Float.valueOf(goodsDetailModel.carveInfo.normalSignPrice);
                    }
                    return BYNumberHelper.formatFloat(finalPrice);
                } else { // 都没有
                    return BYNumberHelper.formatFloat(finalPrice);
                }
            }
        } catch (Exception e) {
        }
        return "0";
    }

    public void loadUnreadCount() {
        MelrovelTextParams params = new MelrovelTextParams();
        Net.postWithTag(API.Q, params, new GsonCallback<Long>(Long.class) {
            @Override
            public void onSuccess(Long num) {
                if(activity != null) {
                    activity.setShopCarGoodsNum(num.longValue());
                }
            }

            @Override
            public void onFail(BYError e) {
                Log.d("lihua", e.toString());
            }

            @Override
            protected Long parseJson(String source) throws Exception {
                JSONObject object = new JSONObject(source);
                long obj = 0;
                try {
                    obj = object.getLong("num");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return obj;
            }
        }, getActivity());
    }

}
