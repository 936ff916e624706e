package com.melrovel.fu.activity.product;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.StealthGlassesSpecDialog;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract;
import com.melrovel.fu.activity.product.view.DeliveryAddressView;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailFunctionView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.SupplierPolicyViewForDetail;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.coloramount.dialog.ColorAmountDialog;
import com.melrovel.fu.business.coloramount.model.ColorAmountInfoModel;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.goodsDetail.GoodsCollectModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailCashbackCehckRespBean;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Detail page for one su. It builds the buy-spec dialogs, the collect toggle, the color picker and
 * the cash-card prompts from goodsDetailModel, which may be null before the first load.
 */
@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements
        View.OnClickListener
        , MultiplePageLayout.PageSnapedListener
        , GoodsDetailStoreView.OnStatisticListener
        , GoodsDetailCommentView.GoodsDetailCommentViewListener
        , InitLoadWebClient.OnLoadFinishListener
        , HuaBeiTipContract.View
        , ColorAmountHelper.IColorAmountHelp

        , GrabFriendCardDialog.OnGrabEventListener

{

    public GoodsDetailModel goodsDetailModel;

    GoodsDetailActivity activity;

    private Context context;

    private IPageContainer pageContainer;

    private WebView webView;

    private NetErrorView netErrorView;

    private View contentView;
    public TextView titleText;
    private TextView switchDesignView;
    private TextView infoText;
    private TextView descText;
    private TextView tipText;

    private MultiplePageLayoutForDetail pageLayout;
    private ModelGoodsDetailPagerView modelPagerView;
    private NoModelGoodsDetailPagerView noModelPagerView;
    private ManufactureLabelGroup manufactureLabelGroup;
    private SupplierPolicyViewForDetail supplierPolicyView;
    private DeliveryAddressView deliveryAddressView;
    private GoodsDetailStoreView storeView;

    BYCircleImageView avatarImage;

    private View divider;

    SuItemModel suItemModel;

    public SignInfo signInfo;

    /**
     * buyNum is the count paired with glassSpecIds in every spec dialog. It starts at 1.
     */
    public int buyNum=1;

    /**
     * quantity is the second count, used only by the glasses dialog.
     */
    public int quantity=1;

    /**
     * Set from fromOutWebFragment on every loadSu call.
     */
    private boolean firstLoad = false;

    private View bottomView2;


    public interface OnTopPageScrollListener {
        public void onTopPageScroll();
    }
    private OnTopPageScrollListener topPageScrollListener;

    public void setTopPageScrollListener(OnTopPageScrollListener topPageScrollListener) {
        this.topPageScrollListener = topPageScrollListener;
    }

    public boolean customDesignEnabled = false;


    private ColorAmountHelper colorAmountHelper;


    public String glassSpecIds;
    public String altGoodsName;

    private TextView serviceSubsidyTip;

    //决定隐形眼镜规格弹窗中两组规格id和数量的先后
    boolean isSuFromGlass = true;


    /**
     * Picks one of three spec dialogs. A default model, unless it is a new-user type or type "5",
     * gets the glasses dialog. Otherwise modelType "0" and "1" choose the dialog. Any other
     * modelType, or no model yet, shows nothing.
     */
    public void showBuySpecDialog(Activity buyDialogActivity) {

        if (goodsDetailModel == null) return;
        //隐形眼镜规格弹窗
        if (isDefaultModel() && !GoodsDetailActivity.isNewUserShowType(productShowType) && !"5".equals(activity.productShowType)) {
            String imgUrl = "";
            if (goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() > 0) {
                imgUrl = goodsDetailModel.imgList.get(0);
            }
            String id1 = "";
            String id2 = "";
            int quanti1 = 1;
            int quanti2 = 1;
            // Each spec id travels with its own count. In this branch glassSpecIds goes first with
            // buyNum and altGoodsName second with quantity. Otherwise the first slot is empty with
            // quantity, and glassSpecIds moves second, still with buyNum.
            if (isSuFromGlass) {
                id1 = glassSpecIds;
                id2 = altGoodsName;
                quanti1 = buyNum;
                quanti2 = quantity;
            } else {
                id1 = "";
                id2 = glassSpecIds;
                quanti1 = quantity;
                quanti2 = buyNum;
            }
            StealthGlassesSpecDialog dialog = StealthGlassesSpecDialog.create(buyDialogActivity, imgUrl, id1, id2, goodsDetailModel.specList, goodsDetailModel.suMap, quanti1, quanti2);
            if (goodsDetailModel.allowancesInfo != null && "1".equals(goodsDetailModel.allowancesInfo.isShowAllowancesInfo)) {
                dialog.setAllowanceInfo(true);
            } else {
                dialog.setAllowanceInfo(false);
            }
            if (dialog != null) {
                dialog.setListener(glassSpecListener);
                // Show types "6" and "7" get the buy-two-return-one button text and the cart
                // count. No other type sets these.
                if ("6".equals(productShowType)||"7".equals(productShowType)) {
                    if (goodsDetailModel != null && goodsDetailModel.buyTwoReturnOneInfo != null) {
                        dialog.setSpecBtnText(goodsDetailModel.buyTwoReturnOneInfo.specBtnText);
                    }
                }
                if ("6".equals(productShowType)||"7".equals(productShowType)) {
                    dialog.setShopcartNumForMefy(activity.getShopcartProductCount());
                    dialog.setProductShowType(productShowType);
                }
            }
        } else if ("0".equals(goodsDetailModel.modelType)) {
            BuyGoodsNoModelSpecTextSelectedDialog dialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialog(
                    buyDialogActivity
                    , goodsDetailModel.getDefaultGoodsImageUrl(), glassSpecIds
                    , goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, signInfo, "", buyNum, goodsDetailModel.priceText);
            dialog.setTips(goodsDetailModel.tips, goodsDetailModel.manufacturerSupply);
            dialog.setLoginUrls(goodsDetailModel.channelLoginRouterUrl, goodsDetailModel.giftLoginRouterUrl);
            dialog.setListener(specConfirmListener);


            dialog.setProductShowType(activity.productShowType);

            dialog.setHasValidCashCard(goodsDetailModel.cashBackCardInfo != null && "1".equals(goodsDetailModel.cashBackCardInfo.hasValidCard));
            dialog.setCashBackActivityId(activityId);
            dialog.setCashbackDialogListener(bean -> {
                handleCashbackCheck(bean);
            });
            // 新人专享商品限制数量
            if(GoodsDetailActivity.isNewUserShowType(productShowType)) {
                // The new-user cap comes from newUserMaxBuyNum and falls back to "1" when it is
                // absent or empty. The show-type caps below run later and replace it when they
                // match.
                dialog.setMaxNum(goodsDetailModel.newUserDiscount != null && !TextUtils.isEmpty(goodsDetailModel.newUserDiscount.newUserMaxBuyNum) ? goodsDetailModel.newUserDiscount.newUserMaxBuyNum : "1");
            }
            //弹窗里限制数量
            if("2".equals(activity.productShowType)){
                dialog.setMaxNum("1");
            }
            //弹窗里限制数量
            if("4".equals(activity.productShowType)){
                dialog.setMaxNum("1");
            }
            //弹窗里限制数量
            if("3".equals(activity.productShowType)){
                dialog.setMaxNum("1");
            }
            //弹窗里限制数量
            if("10".equals(activity.productShowType)){
                dialog.setMaxNum("2");
                dialog.setShowNumberTip(false);
            }

        } else if ("1".equals(goodsDetailModel.modelType)) {
            BuyGoodsModelSpecTextSelectedDialog dialog;
            // Without images an empty url is passed, so get(0) is never called on an empty list.
            if (goodsDetailModel.imgList == null || goodsDetailModel.imgList.size() == 0) {
                dialog = BuyGoodsModelSpecTextSelectedDialog.create(buyDialogActivity
                        , goodsDetailModel.stockStyle, "", glassSpecIds
                        , goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, signInfo
                        , customDesignEnabled, goodsDetailModel.designAR, buyNum);
            } else {
                dialog = BuyGoodsModelSpecTextSelectedDialog.create(buyDialogActivity
                        , goodsDetailModel.stockStyle, goodsDetailModel.imgList.get(0), glassSpecIds
                        , goodsDetailModel.specList, goodsDetailModel.suMap, goodsDetailModel.carveInfo, signInfo
                        , customDesignEnabled, goodsDetailModel.designAR, buyNum);
            }

            dialog.setTips(goodsDetailModel.tips, goodsDetailModel.manufacturerSupply);
            dialog.setLoginUrls(goodsDetailModel.channelLoginRouterUrl, goodsDetailModel.giftLoginRouterUrl);
            dialog.setListener(specConfirmListener);

            dialog.setProductShowType(activity.productShowType);
            // 新人专享商品限制数量
            if(GoodsDetailActivity.isNewUserShowType(productShowType)) {
                dialog.setMaxNum(goodsDetailModel.newUserDiscount != null && !TextUtils.isEmpty(goodsDetailModel.newUserDiscount.newUserMaxBuyNum) ? goodsDetailModel.newUserDiscount.newUserMaxBuyNum : "1");
            }
            //弹窗里限制数量
            if("2".equals(activity.productShowType)){
                dialog.setMaxNum("1");
            }
            //弹窗里限制数量
            if("4".equals(activity.productShowType)){
                dialog.setMaxNum("1");
            }
            //弹窗里限制数量
            if("10".equals(activity.productShowType)){
                dialog.setMaxNum("2");
                dialog.setShowNumberTip(false);
            }

        }

    }


    public String sourceTag = null;

    private String activityId;


    //商品产品展示形式
    private String productShowType;

    private FrameLayout contentLayout;


    private void addColorFunctionItem(List<GoodsDetailFunctionView.ItemData> itemDatas) {
        LinkedHashMap<String, List<SpecDetailInfo>> specDetailMap = getSpecDetailMap();
        // The color item appears only for one to three spec groups whose option counts multiply to
        // more than 1. Groups of 2 and 3 options give 6, so it is added; all single-option groups
        // give 1, so it is not. A null group counts as 1, and an empty group makes the product 0.
        if (specDetailMap != null && specDetailMap.size() > 0 && specDetailMap.size() <= 3) {
            int count = 1;
            for (Iterator<List<SpecDetailInfo>> it = specDetailMap.values().iterator(); it.hasNext(); ) {
                List<SpecDetailInfo> list = it.next();
                if (list != null) {
                    count = count * list.size();
                }
            }
            if (count > 1) {
                itemDatas.add(new GoodsDetailFunctionView.ItemData(R.drawable.icon_productedit_color, "颜色", 100003));
            }
        }
    }

    private class FunctionItemListener implements GoodsDetailFunctionView.OnItemClickListener {

        @Override
        public void onItemClick(int itemId) {
            switch (itemId) {
                // These ids must match the ids given to the ItemData entries; 100003 is the one
                // addColorFunctionItem adds.
                case 100001: {
                    openSignWebPage();
                    break;
                }
                case 100002: {
                    trackPageEvent("pdetail.ar");
                    openArProduct();
                    break;
                }
                case 100003: {
                    showSpecSelector();
                    break;
                }
            }
        }
    }

    /**
     * With silent set, only the click tracking is skipped; the request and the view update still
     * run.
     */
    private void toggleCollect(boolean silent) {
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
            return;
        }

        if (goodsDetailModel == null || goodsDetailModel.collect == null) {
            updateCollectView();
            return;
        }

        final String isCollect;
        // For modelSubType "1" the request always asks to collect and never to un-collect. For
        // other products it toggles: any collectState other than "1", including empty, sends "1".
        if (!TextUtils.isEmpty(goodsDetailModel.modelSubType) && goodsDetailModel.modelSubType.equals("1")) {
            isCollect = "1";
        } else {
            if (TextUtils.isEmpty(goodsDetailModel.collect.collectState) || !goodsDetailModel.collect.collectState.equals("1")) {
                isCollect = "1";
            } else {
                isCollect = "0";
            }
        }

        if (!silent) {
            String collectNo = "click.favorsu";
            if ("1".equals(isCollect)) {
                collectNo = "click.favorsu";
            } else {
                collectNo = "click.disfavorsu";
            }
            Utils.getBiUtils().getClickTracker().trackClick(collectNo, null, activity);
        }

        notifyBaseActivity();

        TextSignParams requestParams = new TextSignParams();
        requestParams.put("suId", suId);
        requestParams.put("isCollect", isCollect);
        // clientTime is sent in epoch milliseconds.
        requestParams.put("clientTime", String.valueOf(System.currentTimeMillis()));
        requestParams.put("productShowType", productShowType);
        Net.postWithTag(API.goodsCollect, requestParams, new GsonCallback2<GoodsCollectModel>(GoodsCollectModel.class) {

            @Override
            public void onSuccess(GoodsCollectModel goodsCollectModel) {
                dismissLoading();
                if (goodsCollectModel != null) {
                    if (!TextUtils.isEmpty(goodsCollectModel.collect) && goodsCollectModel.collect.equals("1")) {//收藏成功
                        // Local collect state changes only after the server confirms, so a failed
                        // request leaves the old state and updateCollectView shows it unchanged.
                        if (goodsDetailModel != null && goodsDetailModel.collect != null) {
                            goodsDetailModel.collect.collectState = "1";
                        }
                        // A repeat of "1" means the server already held this state, so the toast
                        // and the task-complete report (task "8") are skipped. A fresh collect
                        // triggers both once.
                        if (TextUtils.isEmpty(goodsCollectModel.repeat) || !goodsCollectModel.repeat.equals("1")) {
                            BYMyToast.makeShortToast(activity, "收藏成功").show();
                            TaskCompleteManager.getInstance().fetchTaskComplete(getActivity(), "8", suId);
                        }

                    } else {//取消收藏成功
                        if (goodsDetailModel != null && goodsDetailModel.collect != null) {
                            goodsDetailModel.collect.collectState = "0";
                        }
                        if (TextUtils.isEmpty(goodsCollectModel.repeat) || !goodsCollectModel.repeat.equals("1")) {
                            BYMyToast.makeShortToast(activity, "取消收藏").show();
                        }
                    }
                }
                updateCollectView();
            }

            @Override
            public void onFail(BYError error) {
                // On failure the stored collect state is left as it was, and the server message is
                // shown.
                dismissLoading();
                BYMyToast.makeShortToast(activity, error.getMessage()).show();
            }

            @Override
            protected GoodsCollectModel parseJson(String json) {
                GoodsCollectModel res = null;
                try {
                    Gson gson = new Gson();
                    res = (GoodsCollectModel) NBSGsonInstrumentation.fromJson(gson, json, mClazz);
                } catch (Exception e) {
                }
                return res;
            }
        }, activity);
    }


    // 处理现金卡的可兑换检测
    private void handleCashbackCheck(GoodsDetailCashbackCehckRespBean bean) {
        // Only dialog types "1" (exchange), "2" (friend grab card) and "3" (go sign in) do
        // anything; any other type is ignored.
        if("1".equals(bean.dialogType)) {
            //可兑换，弹出提示
            PromptManager.showCenterContentTwoButtonDialog(
                    getContext(), bean.exchangeCardInfo.convertTitle, bean.exchangeCardInfo.convertContent
                    , "取消", dialog -> dialog.cancel()
                    , "兑换并继续", dialog -> {
                        takeCashCard(bean.exchangeCardInfo.rewardScene, bean.exchangeCardInfo.costCoin, bean.exchangeCardInfo.exchangeType);
                    }).show();
        } else if("2".equals(bean.dialogType)) {
            //不可兑换，助力试用卡
            GrabFriendCardDialog dialog = new GrabFriendCardDialog(getContext());
            dialog.show();
            // Grab events from this dialog come back to this fragment through OnGrabEventListener.
            dialog.setOnGrabEventListener(this);
            dialog.showDialogWithModel(suId, getProductShowCode(), bean.grabInfo, false, "1");
        } else if("3".equals(bean.dialogType)) {
            //不可兑换，知道了签到
            PromptManager.showCenterContentTwoButtonDialog(
                    getContext(), bean.signInfo.title, bean.signInfo.content
                    , "暂不", dialog -> dialog.cancel()
                    , "现在就去", dialog -> {
                        dialog.cancel();
                        Utils.getRouterUtils().openUrl((Activity) getContext(), bean.signInfo.routerUrl);
                    }).show();
        }
    }

    private GoodsDetailColorPickFragment colorPickFragment;

    private void showColorPicker(LinkedHashMap<String, List<SpecDetailInfo>> specDetailMap) {
        colorPickFragment = GoodsDetailColorPickFragment.newInstance(1);
        colorPickFragment.show(getChildFragmentManager(), "tag");
        // The picker asks for its data through onDataRequested instead of receiving it up front,
        // so setData runs only once the picker is ready for it.
        GoodsDetailColorPickFragment.GodsDetailColorPickFragmentListener listener = new GoodsDetailColorPickFragment.GodsDetailColorPickFragmentListener() {
            @Override
            public void onDataRequested() {
                if (colorPickFragment != null) {
                    String designImage = "";
                    // The design image is the first image of designAR, and it is read only when
                    // custom design is on.
                    if (customDesignEnabled) {
                        designImage = goodsDetailModel.designAR.imageList.get(0);
                    }
                    colorPickFragment.setData(goodsDetailModel.modelType, specDetailMap, glassSpecIds, goodsDetailModel.suMap, goodsDetailModel.carveInfo, signInfo, customDesignEnabled, goodsDetailModel.designAR, designImage);
                }
            }

            @Override
            public void onSelectionChanged(boolean customDesignEnabled, String suId) {
                // The flag is stored before selectSuItem and updatePriceViews run, so both see the
                // new setting. 3D images are refreshed only when a su item was found.
                GoodsDetailFragment.this.customDesignEnabled = customDesignEnabled;
                selectSuItem(suId);
                updatePriceViews();
                if (suItemModel != null) {
                    modelPagerView.set3DImageUrls(suItemModel.threeDImageList);
                    modelPagerView.switch3DMode(true);
                }
            }
        };
        colorPickFragment.setListener(listener);
    }


    private void statAndOpenPage(String spm, String stat, String param) {
        if (activity != null) {
            activity.trackEventWithSuid(spm, stat, param);
        }
    }

    private void handleColorAmount(ColorAmountInfoModel amountModel) {
        if (amountModel == null) {
            return;
        }

        // The helper is created once and reused. A request is scheduled only when the model
        // reports it is available, and it runs after colorAmountDelay.
        if (colorAmountHelper == null) {
            colorAmountHelper = new ColorAmountHelper(this);
        }
        if (ColorAmountHelper.isAvailable(amountModel)) {
            ColorAmountHelper.HandlerColorHelperModel model = new ColorAmountHelper.HandlerColorHelperModel();
            model.scene = "5";
            model.suId = suId;

            colorAmountHelper.scheduleRequest(model, amountModel.colorAmountDelay);
        }
    }

    // 两个su的时长组成"小-大"的区间，相等时只取一个
    private String getDurationRange(SuItemModel first, SuItemModel second) {
        if (first != null && second != null) {
            if (BYArithmeticHelper.compare(first.duration, second.duration) > 0) {
                return second.duration + "-" + first.duration;
            } else if (BYArithmeticHelper.compare(first.duration, second.duration) < 0) {
                return first.duration + "-" + second.duration;
            } else {
                return first.duration;
            }
        }
        if (first != null) {
            return first.duration;
        }
        if (second != null) {
            return second.duration;
        }
        return "0";
    }

    @Override
    public void onRecommendStatistic(int position, String suid) {
        if (activity != null) {
            activity.trackBuyEvent("pdetail.recommend." + position, "pdetail", "suid=" + suid);
        }
    }


    @Override
    public void onSupplierStatistic(String param) {
        statAndOpenPage("pdetail.supplier", "supplier", "sid=" + param);
    }

    private String suId;
    private String designId;

    /**
     * The fields are set before loadGoodsDetail runs so that the request reads the new su. The
     * content stays invisible until the load has finished.
     */
    public void loadSu(final String suId, String designId, String originStr, boolean fromOutWebFragment) {
        this.designId = designId;
        this.firstLoad = fromOutWebFragment;
        this.suId = suId;
        this.sourceTag = originStr;
        contentLayout.setVisibility(View.INVISIBLE);
        loadGoodsDetail();
    }

    @Override
    public void onLoadFinish(String url, boolean isFail) {
        // Skipped once the host activity is gone or finishing. The error view and the web view are
        // shown one at a time, never together.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (isFail) {
                netErrorView.setVisible(true);
                webView.setVisibility(View.GONE);
            } else {
                netErrorView.setVisible(false);
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAmountLoaded(ColorAmountInfoModel colorAmountRspBean) {
        // Both buttons only dismiss the dialog; the confirm button has no separate action.
        new ColorAmountDialog(context, "立即领取", colorAmountRspBean, new ColorAmountDialog.IColorAmount() {
            @Override
            public void onClose(ColorAmountDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(ColorAmountDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }




    @Override
    public void onStart() {
        // The session start is reported before super.onStart and the end after it, so the
        // measurement covers the whole super call.
        NBSFragmentSession.getInstance().fragmentSessionStarted(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GoodsDetailFragment.class.getName(), "com.melrovel.fu.activity.product.GoodsDetailFragment");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GoodsDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
