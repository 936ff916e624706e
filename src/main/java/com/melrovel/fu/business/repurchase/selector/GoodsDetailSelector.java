/*
 * Runs the spec (variant) selection step of a goods-detail purchase. setupView posts a
 * goods-detail request and stores the response. It then picks a default SKU and opens one of
 * several spec dialogs, chosen by modelType, modelSubType and productShowType. Dialog callbacks
 * write the user's choice back into shared fields: selectedSpecKey, selectedSuItem, buyNumber and
 * the second-spec fields. Dialogs opened later are seeded from those fields. Cash-card exchange
 * and grab events call requestGoodsDetail again, so the detail and dialogs are rebuilt from fresh
 * server data. For productShowType "8", replacement spec data is fetched and the dialog is rebuilt
 * with this object as its listener, which triggers a spec check per item change.
 */
package com.melrovel.fu.business.repurchase.selector;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.Params;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.BuyGoodsGlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.GlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.StealthGlassesSpecDialog;
import com.melrovel.fu.activity.product.listener.GlassSpecConfirmListener;
import com.melrovel.fu.activity.product.listener.ModelDesignBtnClickListener;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.business.repurchase.activity.RepurchaseSpecInfoErrorHandle;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneShopcartModel;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.model.goodsDetail.CashCardTakeInfo;
import com.melrovel.fu.model.goodsDetail.CashCardTakeResult;
import com.melrovel.fu.model.goodsDetail.CheckIncreasePurchaseStateInfo;
import com.melrovel.fu.model.goodsDetail.GoodsDetailCashbackCehckRespBean;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.StealthGlassSpecSelectBean;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.Utils;

import org.json.JSONObject;

/**
 * 描述：商详规格选择器，处理商详购买流程中的规格选择
 */
public class GoodsDetailSelector<T extends TitleBarActivity> extends BaseSelector implements SpecConfirmListener {

    /**
     * Host activity. It is the context for every dialog, toast and router call, and the tag for
     * most posts here.
     */
    private T hostActivity;
    /**
     * Latest dialog built for modelType "0". rebuildSpecDialog clears its views before replacing
     * it, and the cashback-check lambda reads this field when it runs.
     */
    private BuyGoodsNoModelSpecTextSelectedDialog noModelSpecDialog;
    /**
     * Latest dialog built for modelType "1". rebuildSpecDialog clears its views before replacing
     * it.
     */
    private BuyGoodsModelSpecTextSelectedDialog modelSpecDialog;
    /**
     * Sent as designID in the detail request. setGoodsDetail overwrites it from designAR.designID,
     * and specConfirmListener clears it when the confirmed selection has no design.
     */
    private String designId;
    public String entryScene;
    public String increaseGoodsNum;
    private String activityId;
    /**
     * Must be non-null, because confirmSelection calls equals on it. Only addToShop and buyNow
     * lead to a dialog.
     */
    private BaseSelector.ClickType clickType;
    private GoodsDetailModel goodsDetail;
    private BuyTwoReturnOneShopcartModel shopcartModel;
    /**
     * True until setGoodsDetail receives a non-null model. While true, showSpecDialog skips the
     * design-page and type "8" branches and applies no max counts, gift data, design button or
     * allowance flag to the dialogs.
     */
    private boolean firstLoad = true;
    public SignInfo signInfo;
    public String customCoffeeId;
    public String selectedSuId;
    public UseProfile useProfile;
    /**
     * Spec key of the primary selection, normalized by SortSpecKeyUtil in selectSuItem so it
     * matches the ordering used for suMap lookups.
     */
    public String selectedSpecKey;
    /**
     * Second spec key, used only by the two-spec glasses flow. It is set to "" whenever only one
     * spec is confirmed.
     */
    public String secondSpecKey;
    /**
     * SKU looked up in goodsDetail.suMap by selectedSpecKey. The glasses listener reads its price
     * and duration.
     */
    private SuItemModel selectedSuItem;
    private SuItemModel secondSuItem;
    /**
     * When non-null, glassSpecConfirmListener refreshes it with the selected item's price, for
     * example "¥ 99.00".
     */
    private TextView priceTextView;
    /**
     * When non-null, glassSpecConfirmListener refreshes it with the production-cycle range of the
     * primary and second items.
     */
    private TextView cycleTextView;
    /**
     * String form of the last stealth-glasses status. It is stored even when the confirm carries
     * no spec at all.
     */
    private String glassSpecInfo;
    /**
     * Created when a cashback check returns dialogType "2". exchangeCashCardWithCallback dismisses
     * it after a successful exchange if it is still showing.
     */
    private GrabFriendCardDialog grabFriendCardDialog;
    /**
     * Attached to model dialogs of design products after the first load. It opens the design page
     * under the same conditions as openDesignAr.
     */
    public ModelDesignBtnClickListener designBtnListener = () -> this.openDesignAr();
    public int buyNumber = 1;
    public int secondBuyNumber = 1;
    /**
     * False when the glasses dialog confirmed only its second spec and the listener moved that
     * spec into the primary slot. showSpecSelectDialog uses this flag to put the key and counts
     * back into their original slots.
     */
    boolean primaryOrder = true;
    public GlassSpecConfirmListener glassSpecConfirmListener = new GlassSpecConfirmListener() {
        /**
         * @param primaryNum      第一个规格数量
         * @param primarySpec     第一个规格
         * @param secondNum       第二个规格数量
         * @param secondSpec      第二个规格
         * @param stealthOnStatus 眼镜信息
         */
        @Override
        public void onGlassSpecConfirm(int primaryNum, String primarySpec, int secondNum, String secondSpec, StealthGlassSpecSelectBean stealthOnStatus) {
            // The stealth status is recorded before the empty check, so it survives even an early
            // return.
            if (stealthOnStatus != null) {
                glassSpecInfo = stealthOnStatus.toString();
            }

            // With neither spec chosen, the previous selection and counts stay unchanged.
            if (TextUtils.isEmpty(primarySpec) && TextUtils.isEmpty(secondSpec)) {
                return;
            }
            buyNumber = primaryNum;
            secondBuyNumber = secondNum;
            selectedSpecKey = primarySpec;
            secondSpecKey = secondSpec;
            primaryOrder = true;
            // Only the first spec was chosen, so stale second-spec state from an earlier confirm
            // is cleared.
            if (TextUtils.isEmpty(secondSpec)) {

                secondSpecKey = "";//将二级规格置空
                secondSuItem = null;
            }
            //若第二个规格不为空
            if (!TextUtils.isEmpty(secondSpec)) {
                //若第一个规格为空，第二个规格作为第一个规格，并交换两者数量
                if (TextUtils.isEmpty(primarySpec)) {
                    secondSpecKey = "";//将二级规格置空
                    secondSuItem = null;
                    // Example: primaryNum 0 with "" and secondNum 2 with "a,b" ends with buyNumber
                    // 2, secondBuyNumber 0, primaryOrder false, and "a,b" selected as primary.
                    buyNumber = secondBuyNumber;
                    secondBuyNumber = primaryNum;
                    primaryOrder = false;
                    primarySpec = secondSpec;
                } else {
                    //二级规格排序,并根据二级规格找到二级规格sku
                    secondSpecKey = SortSpecKeyUtil.sortSpecKey(secondSpecKey);

                    // With no detail or suMap loaded, secondSuItem keeps its previous value.
                    if (goodsDetail != null && goodsDetail.suMap != null) {
                        secondSuItem = goodsDetail.suMap.get(secondSpecKey);
                    }
                }
            }

            // After the swap above, primarySpec is non-empty here unless both inputs were empty,
            // and that case has already returned.
            if (!TextUtils.isEmpty(primarySpec)) {
                selectSuItem(primarySpec);//根据一级规格选择
            }
            if (priceTextView != null) {
                // Uses whichever item selectSuItem found for the primary key.
                priceTextView.setText("¥ " + selectedSuItem.getPriceStr());
            }
            if (cycleTextView != null) {
                // getDurationRange orders the two durations, so "15" and "7" show as "生产周期：7-15天".
                cycleTextView.setText("生产周期：" + getDurationRange(selectedSuItem, secondSuItem) + "天");
            }
        }
    };

    public boolean hasDesign = false;
    public SpecConfirmListener specConfirmListener = new SpecConfirmListener() {
        @Override
        public void onSpecConfirm(int buyNumber, String specKey, SuItemModel suItem,
                                  String secondSpecKey, boolean hasDesign) {
            // The design id survives only when the confirmed selection still has a design.
            // Otherwise it is dropped so the next detail request omits designID.
            GoodsDetailSelector.this.hasDesign = hasDesign;
            GoodsDetailSelector.this.designId = hasDesign ? GoodsDetailSelector.this.designId : null;
            GoodsDetailSelector.this.buyNumber = buyNumber;
            // secondSpecKey and suItem from the dialog are ignored. The item is re-derived from
            // specKey through suMap.
            selectSuItem(specKey);
        }

        @Override
        public void onSpecItemConfirm(String specKey, String skuId, String skuName, SuItemModel suItem) {

        }
    };

    public StatisticListener statisticListener = new StatisticListener() {
        @Override
        public void onStatisticShow() {
            // A statistic "show" is handed to BaseSelector.handleClick as a buy-now click, and a
            // "hide" as add-to-cart. onStatisticClick does nothing.
            handleClick(ClickType.buyNow, hostActivity);
        }

        @Override
        public void onStatisticHide() {
            handleClick(ClickType.addToShop, hostActivity);
        }

        @Override
        public void onStatisticClick() {

        }
    };

    private GrabFriendCardDialog.OnGrabEventListener grabEventListener = new GrabFriendCardDialog.OnGrabEventListener() {
        @Override
        public void onGrabSuccess() {
            // After a successful grab, the detail is reloaded so card state and dialogs reflect
            // the new card.
            requestGoodsDetail();
        }

        @Override
        public void onGoToExchange() {
            // Goes through takeCashCard, which runs the login check before any exchange request.
            takeCashCard();
        }
    };

    private NoModelSpecTextSelectedDialog.OnEventListener eventListener = new NoModelSpecTextSelectedDialog.OnEventListener() {
        @Override
        protected void onEvent(NoModelSpecTextSelectedDialog dialog, BYError error) {
            // A null error means nothing failed, so nothing is shown.
            if (error == null) {
                return;
            }

            if (!TextUtils.isEmpty(error.getMessage())) {
                BYMyToast.makeShortToast(hostActivity, error.getMessage()).show();
            }

            // Code 620001 also closes the dialog. Any other error only shows its message and
            // leaves the dialog open.
            if (620001 == error.getCode()) {
                dialog.close();
            }
        }
    };
    /**
     * Numeric string code that selects most branches here, for example "3" for the cashback
     * endpoint, "8" for repurchase and "10" for a two-item cap.
     */
    public String productShowType;
    /**
     * Starts as the caller's id. setGoodsDetail replaces it with the server's suID.
     */
    public String suId;


    /**
     * Only stores state. Nothing is requested until setupView runs.
     */
    public GoodsDetailSelector(T activity, String showType, String suId, String designId, String entryScene, String increaseGoodsNum, String activityId, ClickType clickType) {
        super(activity);
        hostActivity = activity;
        this.productShowType = showType;
        this.suId = suId;
        this.designId = designId;
        this.entryScene = entryScene;
        this.increaseGoodsNum = increaseGoodsNum;
        this.activityId = activityId;
        this.clickType = clickType;
    }

    /**
     * 获取商品详情
     */
    private void requestGoodsDetail() {
        // refreshSelector runs before the request, and dismissSelector runs in both callbacks.
        refreshSelector();
        boolean isNewNet = isShowTypeThree();
        // Show type "3" uses the cashback endpoint with TextSignParams. All other types use the
        // plain detail endpoint with MelrovelTextParams.
        String url = isNewNet ? API.CASHBACK_GOODS_DETAIL : API.GOODS_DETAIL;
        Params params = isNewNet ? new TextSignParams() : new MelrovelTextParams();
        // scene is always "1". The optional values below are added only when non-empty, and
        // activityId only on the cashback endpoint.
        params.put("scene", "1");
        params.put("suId", suId);
        if (!TextUtils.isEmpty(designId)) {
            params.put("designID", designId);
        }
        if (!TextUtils.isEmpty(customCoffeeId)) {
            params.put("customCoffeeId", customCoffeeId);
        }

        if (!TextUtils.isEmpty(productShowType)) {
            params.put("productShowType", productShowType);
        }
        if (!TextUtils.isEmpty(entryScene)) {
            params.put("entryScene", entryScene);
        }
        if (!TextUtils.isEmpty(increaseGoodsNum)) {
            params.put("increaseGoodsNum", increaseGoodsNum);
        }
        if (isNewNet && !TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }
        Net.postWithTag(url, params, new GsonCallback2<GoodsDetailModel>(GoodsDetailModel.class) {
            @Override
            public void onSuccess(GoodsDetailModel goodsDetail) {
                dismissSelector();
                // For show type "3", modelSubType "1" is rewritten to "0". isModelSubTypeOne is
                // then false, so the stealth-glasses dialog is not used.
                if ("3".equals(productShowType) && "1".equals(goodsDetail.modelSubType)) {
                    goodsDetail.modelSubType = "0";
                }
                setGoodsDetail(goodsDetail);
                // Reads the field set by setGoodsDetail. Glasses (modelType "2") need the use
                // profile before any dialog opens; every other type opens the dialog at once.
                if ("2".equals(GoodsDetailSelector.this.goodsDetail.modelType)) {
                    requestUseProfile();
                } else {
                    confirmSelection();
                }
            }

            @Override
            public void onFail(BYError error) {
                dismissSelector();
                BYMyToast.makeShortToast(hostActivity, error.getMessage()).show();
            }
        }, hostActivity);
    }

    /**
     * 获取使用档案信息
     */
    private void requestUseProfile() {
        // Re-checks modelType, so calling this for a non-glasses product does nothing.
        if ("2".equals(goodsDetail.modelType)) {
            MelrovelTextParams params = new MelrovelTextParams();
            Net.postWithTag(API.USE_PROFILE, params, new GsonCallback<UseProfile>(UseProfile.class) {
                @Override
                public void onSuccess(UseProfile profile) {
                    useProfile = profile;
                    // The dialog opens only after the profile arrives. On failure a toast appears
                    // and no dialog opens.
                    confirmSelection();
                }

                @Override
                public void onFail(BYError error) {
                    BYMyToast.makeShortToast(hostActivity, error.getMessage()).show();
                }
            }, hostActivity);
        }
    }
    private boolean isShowTypeThree() {
        return "3".equals(productShowType);
    }

    /**
     * 是否为活动入口的特殊二次购买
     */
    private boolean isSpecialEntryScene() {
        // Entry scenes "1", "2" and "3" make a successful spec check in requestCashbackCheck
        // submit an exchange.
        return "1".equals(entryScene) || "2".equals(entryScene) || "3".equals(entryScene);
    }

    /**
     * 领取兑换券
     */
    private void takeCashCard() {
        // The statistic is recorded before the login check. A logged-out user is sent to login
        // with request code 0 and no request is made.
        recordStatistic("fanxian_detail.event_nocard_get_button");
        if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult(hostActivity, 0);
            return;
        }
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.CASH_CARD_TAKE_INFO, params, new GsonCallback2<CashCardTakeInfo>(CashCardTakeInfo.class) {
            @Override
            public void onSuccess(CashCardTakeInfo info) throws Exception {
                if (info != null) {
                    // convertStatus "0" means the user only needs to be routed. Any other value
                    // asks for confirmation, and confirming runs exchangeCashCard with the
                    // returned reward scene, cost and type.
                    if ("0".equals(info.convertStatus)) {//跳转
                        Utils.getRouterUtils().openUrl(hostActivity, info.routerUrl);
                    } else {//需要兑换
                        Dialog dialog = PromptManager.showCenterContentTwoButtonDialog(hostActivity,
                                info.convertTitle, info.convertContent, "取消",
                                null, "确认", new PromptManager.OnDialogButtonClickListener() {
                                    @Override
                                    public void onButtonClick(Dialog dialog) {
                                        dialog.cancel();
                                        exchangeCashCard(info.rewardScene, info.costCoin, info.exchangeType);
                                    }
                                });
                        // Tapping outside cancels the dialog without exchanging.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(hostActivity, error.getMessage()).show();
                }
            }
        }, hostActivity);
    }

    /**
     * 显示眼镜规格dialog
     */
    private void showGlassSpecDialog() {
        if (goodsDetail == null) {
            return;
        }
        GlassSpecTextSelectedDialog.hasDialog(hostActivity);
        BuyGoodsGlassSpecTextSelectedDialog glassSpecDialog;

        //规格图为空时传空串
        if (goodsDetail.imgList == null || goodsDetail.imgList.size() == 0) {
            // An empty string is passed as the image when imgList is null or empty. Otherwise the
            // first image is used.
            glassSpecDialog = BuyGoodsGlassSpecTextSelectedDialog.create(hostActivity, goodsDetail.stockStyle, "", goodsDetail.otometryImageUrl, "1".equals(goodsDetail.supportGlassPlain), useProfile, selectedSpecKey, goodsDetail.glassData, goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo);
        } else {
            glassSpecDialog = BuyGoodsGlassSpecTextSelectedDialog.create(hostActivity, goodsDetail.stockStyle, goodsDetail.imgList.get(0), goodsDetail.otometryImageUrl, "1".equals(goodsDetail.supportGlassPlain), useProfile, selectedSpecKey, goodsDetail.glassData, goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo);
        }

        glassSpecDialog.setTips(goodsDetail.tips, goodsDetail.manufacturerSupply);
        // Buy-two-return-one show types ("6", "7") get the button text and current cart count, but
        // only when the detail carries buyTwoReturnOneInfo.
        if ("6".equals(productShowType) || "7".equals(productShowType)) {
            if (goodsDetail != null && goodsDetail.buyTwoReturnOneInfo != null) {
                glassSpecDialog.setSpecBtnText(goodsDetail.buyTwoReturnOneInfo.specBtnText);
                // The count comes from getShopcartNum, which sums only on-sale cart lines.
                glassSpecDialog.setShopcartNumForMefy(getShopcartNum());
            }
        }
        glassSpecDialog.setProductShowType(productShowType);
        glassSpecDialog.setAllowanceInfo(goodsDetail.allowancesInfo != null && "1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo));
        // Confirmation goes through specConfirmListener, so only the primary selection and
        // buyNumber are updated.
        glassSpecDialog.setListener(specConfirmListener);
        glassSpecDialog.setStatisticListener(statisticListener);
    }

    /**
     * 确定规格选择
     */
    private void confirmSelection() {
        // addToShop and buyNow both open the non-gift spec dialog. Any other click type opens
        // nothing.
        if (clickType.equals(ClickType.addToShop)) {
            showSpecDialog(false);
        } else if (clickType.equals(ClickType.buyNow)) {
            showSpecDialog(false);
        }
    }

    private void recordStatistic(String key) {
        if (!isShowTypeThree()) {

        }
    }

    private void checkIncreasePurchaseState() {
        // Repurchase flow for show type "8". It fetches current spec data for suId with the entry
        // scene and increase count, and is tagged with getNetTag instead of the activity.
        NetApi.getIncreaseGoodsInfo(suId, entryScene, increaseGoodsNum, new GsonCallback2<CheckIncreasePurchaseStateInfo>(CheckIncreasePurchaseStateInfo.class) {
            @Override
            public void onSuccess(CheckIncreasePurchaseStateInfo data) throws Exception {
                // Spec fields are replaced only when the response has a non-empty specList.
                // Otherwise the dialog is rebuilt from the existing detail.
                if (data != null && data.specInfo != null && data.specInfo.specList != null && data.specInfo.specList.size() > 0) {
                    goodsDetail.modelType = data.specInfo.modelType;
                    goodsDetail.stockStyle = data.specInfo.stockStyle;
                    goodsDetail.specList = data.specInfo.specList;
                    goodsDetail.suMap = data.specInfo.suMap;
                    goodsDetail.suData = data.specInfo.suData;
                }
                // modelSubType "1" is passed through and ends up as the dialog's max count.
                rebuildSpecDialog(goodsDetail, "1", goodsDetail.customCoffeeId);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Spec-changed errors are classified first, and the spec-invalid check runs only
                // for other errors. The message toast follows in both cases.
                if (!RepurchaseSpecInfoErrorHandle.isSpecChangedError(error)) {
                    RepurchaseSpecInfoErrorHandle.isSpecInvalidError(error);
                }

                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(hostActivity, error.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    public String getNetTag() {
        // Class simple name plus "net_tag_" plus this instance's hashCode, so each selector's
        // posts share one tag distinct from other instances'.
        return GoodsDetailSelector.class.getSimpleName() + "net_tag_" + hashCode();
    }

    public int getShopcartNum() {
        int shopcartNum = 0;
        // Sums selectedQuantity over cart lines whose saleStatus is "1". Example: lines ("1","2"),
        // ("1","3") and ("0","5") give 5. Each counted quantity must parse as an int; an empty or
        // missing cart gives 0.
        if (shopcartModel != null && shopcartModel.productList != null && shopcartModel.productList.size() > 0) {
            for (BuyTwoReturnOneShopcartModel.ProductListBean listBean : shopcartModel.productList) {
                if ("1".equals(listBean.saleStatus)) {
                    shopcartNum = shopcartNum + Integer.parseInt(listBean.selectedQuantity);
                }
            }
        }
        return shopcartNum;
    }

    public boolean isDesignProduct() {
        // Requires both the detail and designAR to be present, plus isDesignProduct "1".
        return goodsDetail != null && goodsDetail.designAR != null && "1".equals(goodsDetail.designAR.isDesignProduct);
    }

    public boolean isModelSubTypeOne() {
        // modelType "0" with modelSubType "1" is the stealth-glasses case that gets the two-spec
        // dialog.
        return goodsDetail != null && "0".equals(goodsDetail.modelType) && "1".equals(goodsDetail.modelSubType);
    }

    public boolean isShowTypeFive() {
        return "5".equals(productShowType);
    }

    /**
     * 打开定制设计页
     */
    public void openDesignAr() {
        // Opens the design page only when design is supported, a selected item with a suID exists
        // and a design router URL is set. Request code 1 identifies the result.
        if ("1".equals(goodsDetail.designAR.supportDesign) && selectedSuItem != null && !TextUtils.isEmpty(selectedSuItem.suID) && goodsDetail != null && !TextUtils.isEmpty(goodsDetail.designRouterUrl)) {
            Utils.getRouterUtils().openUrlForResult(hostActivity, goodsDetail.designRouterUrl, 1);
        }
    }

    /**
     * 仅弹出规格选择dialog
     */
    public void showSpecSelectDialog() {
        // Reopens a spec dialog from the already loaded detail without a new request. Unlike
        // showSpecDialog, its max counts do not depend on firstLoad.
        if (goodsDetail == null) {
            return;
        }

        // The stealth-glasses dialog is used for subtype "1" except for new-user show types ("1",
        // "9") and show type "5".
        if (isModelSubTypeOne() && !isNewUserShowType(productShowType) && !"5".equals(productShowType)) {

            // Image is "" when imgList is null or empty.
            String goodsImageUrl = "";
            if (goodsDetail.imgList != null && goodsDetail.imgList.size() > 0) {
                goodsImageUrl = goodsDetail.imgList.get(0);
            }

            // When primaryOrder is false, the swap from the last confirm is undone. Example:
            // selected "a,b" with buyNumber 2 and secondBuyNumber 0 reopens with first slot "",
            // count 0, and second slot "a,b", count 2.
            StealthGlassesSpecDialog specDialog = StealthGlassesSpecDialog.create(hostActivity, goodsImageUrl, primaryOrder ? selectedSpecKey : "", primaryOrder ? secondSpecKey : selectedSpecKey, goodsDetail.specList, goodsDetail.suMap, primaryOrder ? buyNumber : secondBuyNumber, primaryOrder ? secondBuyNumber : buyNumber);
            specDialog.setAllowanceInfo(goodsDetail.allowancesInfo != null && "1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo));
            if (specDialog != null) {
                // Confirmation returns through glassSpecConfirmListener, which handles the
                // two-slot selection.
                specDialog.setListener(glassSpecConfirmListener);
                if ("6".equals(productShowType) || "7".equals(productShowType)) {
                    if (goodsDetail != null) {
                        if (goodsDetail.buyTwoReturnOneInfo != null) {
                            specDialog.setSpecBtnText(goodsDetail.buyTwoReturnOneInfo.specBtnText);
                        }
                    }

                }
                // Show types "6" and "7" also get the on-sale cart count and the show type.
                if ("6".equals(productShowType) || "7".equals(productShowType)) {
                    specDialog.setShopcartNumForMefy(getShopcartNum());
                    specDialog.setProductShowType(productShowType);
                }
                specDialog.setStatisticListener(statisticListener);
            }
            return;
        }

        if ("0".equals(goodsDetail.modelType)) {

            // Seeded with the current key and count, so the dialog reopens on the last selection.
            BuyGoodsNoModelSpecTextSelectedDialog specDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogFromCoffee(hostActivity, goodsDetail.getDefaultGoodsImageUrl(), selectedSpecKey, goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, this.signInfo, "", buyNumber, goodsDetail.priceText);
            specDialog.setLoginUrls(goodsDetail.channelLoginRouterUrl, goodsDetail.giftLoginRouterUrl);
            specDialog.setListener(specConfirmListener);
            specDialog.setProductShowType(productShowType);
            specDialog.setStatisticListener(statisticListener);
            specDialog.setHasValidCashCard(goodsDetail.cashBackCardInfo != null && "1".equals(goodsDetail.cashBackCardInfo.hasValidCard));
            specDialog.setCashBackActivityId(activityId);
            // Cashback results from this dialog go to handleCashbackResult.
            specDialog.setCashbackDialogListener(bean -> handleCashbackResult(bean));
            if (isNewUserShowType(productShowType)) {
                // New-user types cap the count at newUserMaxBuyNum, or "1" when it is missing or
                // empty.
                specDialog.setMaxNum(goodsDetail.newUserDiscount != null && !TextUtils.isEmpty(goodsDetail.newUserDiscount.newUserMaxBuyNum) ? goodsDetail.newUserDiscount.newUserMaxBuyNum : "1");
            }
            if ("2".equals(productShowType)) {
                specDialog.setMaxNum("1");
            }
            if ("4".equals(productShowType)) {
                specDialog.setMaxNum("1");
            }

            if ("3".equals(productShowType)) {
                specDialog.setMaxNum("1");

            }
            // Show type "10" allows up to two items and hides the quantity tip.
            if ("10".equals(productShowType)) {
                specDialog.setMaxNum("2");
                specDialog.setShowNumberTip(false);
            }
        } else if ("1".equals(goodsDetail.modelType)) {
            BuyGoodsModelSpecTextSelectedDialog specDialog;
            if (goodsDetail.imgList == null || goodsDetail.imgList.size() == 0) {
                // Image is "" when imgList is null or empty. hasDesign and designAR let the dialog
                // reflect design state.
                specDialog = BuyGoodsModelSpecTextSelectedDialog.create(hostActivity, goodsDetail.stockStyle, "", selectedSpecKey, goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo, hasDesign, goodsDetail.designAR, buyNumber);
            } else {
                specDialog = BuyGoodsModelSpecTextSelectedDialog.create(hostActivity, goodsDetail.stockStyle, goodsDetail.imgList.get(0), selectedSpecKey, goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo, hasDesign, goodsDetail.designAR, buyNumber);
            }
            specDialog.setLoginRouterUrl(goodsDetail.channelLoginRouterUrl, goodsDetail.giftLoginRouterUrl);
            specDialog.setListener(specConfirmListener);
            specDialog.setStatisticListener(statisticListener);
            specDialog.setProductShowType(productShowType);
            if (isNewUserShowType(productShowType)) {
                specDialog.setMaxNum(goodsDetail.newUserDiscount != null && !TextUtils.isEmpty(goodsDetail.newUserDiscount.newUserMaxBuyNum) ? goodsDetail.newUserDiscount.newUserMaxBuyNum : "1");
            }
            if ("2".equals(productShowType)) {
                specDialog.setMaxNum("1");
            }
            if ("4".equals(productShowType)) {
                specDialog.setMaxNum("1");
            }

            if ("10".equals(productShowType)) {
                specDialog.setMaxNum("2");
                specDialog.setShowNumberTip(false);
            }
        } else if ("2".equals(goodsDetail.modelType)) {
            showGlassSpecDialog();
        }
    }

    public static boolean isNewUserShowType(String productShowType) {
        return "1".equals(productShowType) || "9".equals(productShowType);
    }

    public String getProductTypeCode() {
        // Defaults to "101". Show type "2" gives "102", "3" gives "103", "5" gives "104", and null
        // or any other value stays "101". handleCashbackCheck passes it to the grab-card dialog.
        String productTypeCode = "101";
        if (productShowType != null) {
            if (productShowType.equals("2")) {
                productTypeCode = "102";
            } else if (productShowType.equals("3")) {
                productTypeCode = "103";
            } else if (productShowType.equals("5")) {
                productTypeCode = "104";
            }
        }
        return productTypeCode;
    }

    /**
     * 获取选择的sku
     */
    private SuItemModel selectSuItem(String specKey) {
        // 先排序,保持一个顺序
        selectedSpecKey = SortSpecKeyUtil.sortSpecKey(specKey);

        // Without a loaded detail or suMap, selectedSuItem keeps its previous value even though
        // selectedSpecKey is replaced.
        if (goodsDetail != null && goodsDetail.suMap != null) {
            selectedSuItem = goodsDetail.suMap.get(selectedSpecKey);
        }

        return selectedSuItem;
    }


    @Override
    public void setupView() {
        // Entry point: loading the detail also opens the matching dialog on success.
        requestGoodsDetail();
    }

    public void setGoodsDetail(GoodsDetailModel goodsDetail) {
        // Stored before the null check, so a null model clears the detail and leaves firstLoad
        // unchanged.
        this.goodsDetail = goodsDetail;

        if (goodsDetail == null) {
            return;
        }
        firstLoad = false;

        // For show type "3", a detail with cashBackGoodsInfo whose isRunning is not "1" returns
        // here. In that case suId, design state and the default selection are not updated.
        if (isShowTypeThree()) {
            if (goodsDetail.cashBackGoodsInfo == null || ("1".equals(goodsDetail.cashBackGoodsInfo.isRunning))) {
            } else {
                return;
            }
        }

        // Later requests use the server's suID, which may differ from the id passed to the
        // constructor.
        suId = goodsDetail.suID;

        //标记服务端传递的suId
        String serverBackSuId = goodsDetail.suID;
        //标记当前展示spu
        String currentSpuId = goodsDetail.spuId;
        String currentSupplier = goodsDetail.supplierID;
        if (!TextUtils.isEmpty(designId) && goodsDetail.designAR != null && "0".equals(goodsDetail.designAR.designExistSign)) {
        }
        // 从designAR中取designID
        if (goodsDetail.designAR != null) {
            // Overwritten whenever designAR is present, even with an empty id. A design id passed
            // to the constructor survives only when designAR is absent.
            designId = goodsDetail.designAR.designID;

        }
        // hasDesign is only ever set true here. It is cleared through specConfirmListener.
        if (!TextUtils.isEmpty(designId)) {
            hasDesign = true;

        }
        // 展示规格
        String specKey = goodsDetail.suData.specKey;
        String realSpecKey = FilterSpecKeyUtil.buildSpecKey(specKey, goodsDetail.specList);
        String availableSpecKey = FilterSpecKeyUtil.findAvailableSpecKey(realSpecKey, goodsDetail.modelType, goodsDetail.specList, goodsDetail.suMap);
        selectSuItem(availableSpecKey);
    }

    private String getDurationRange(SuItemModel item1, SuItemModel item2) {
        // With one item missing, the other's duration is used. With both missing, the result is
        // "0".
        if (item1 == null || item2 == null) {
            if (item1 != null) {
                return item1.duration;
            } else if (item2 != null) {
                return item2.duration;
            } else {
                return "0";
            }

        } else {
            // Durations are compared by BYArithmeticHelper and joined smaller first. "15" and "7"
            // give "7-15"; equal values give a single value such as "7".
            if (BYArithmeticHelper.compare(item1.duration, item2.duration) > 0) {
                return item2.duration + "-" + item1.duration;
            } else if (BYArithmeticHelper.compare(item1.duration, item2.duration) < 0) {
                return item1.duration + "-" + item2.duration;
            } else {
                return item1.duration;
            }
        }
    }


    private void handleCashbackCheck(GoodsDetailCashbackCehckRespBean result, BuyGoodsNoModelSpecTextSelectedDialog specDialog) {
        // dialogType "1" offers an exchange, "2" opens the grab-friend-card dialog and "3" routes
        // to sign-in. Any other value shows nothing.
        if ("1".equals(result.dialogType)) {//兑换
            PromptManager.showTallTitleTwoButtonDialog(hostActivity, result.exchangeCardInfo.convertTitle, result.exchangeCardInfo.convertContent, "取消", new PromptManager.OnDialogButtonClickListener() {
                @Override
                public void onButtonClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }, "兑换并继续", new PromptManager.OnDialogButtonClickListener() {
                @Override
                public void onButtonClick(Dialog dialog) {
                    dialog.dismiss();
                    // After the exchange succeeds, the callback resumes the purchase through the
                    // dialog's own buy-now action. requestGoodsDetail has already been started by
                    // then.
                    exchangeCashCardWithCallback(result.exchangeCardInfo.rewardScene, result.exchangeCardInfo.costCoin, result.exchangeCardInfo.exchangeType, v -> {
                        specDialog.onBuyNowClick();
                    });
                }
            }).show();
        } else if ("2".equals(result.dialogType)) {//助力
            // Kept in a field so a later successful exchange can dismiss it. It is shown before
            // the grab listener and model data are set.
            grabFriendCardDialog = new GrabFriendCardDialog(hostActivity);
            grabFriendCardDialog.show();
            grabFriendCardDialog.setOnGrabEventListener(grabEventListener);
            grabFriendCardDialog.showDialogWithModel(suId, getProductTypeCode(), result.grabInfo, false, "1");
        } else if ("3".equals(result.dialogType)) {//签到
            PromptManager.showTallTitleTwoButtonDialog(hostActivity, result.signInfo.title, result.signInfo.content, "暂不", new PromptManager.OnDialogButtonClickListener() {
                @Override
                public void onButtonClick(Dialog dialog) {
                    dialog.cancel();
                }
            }, "现在就去", new PromptManager.OnDialogButtonClickListener() {
                @Override
                public void onButtonClick(Dialog dialog) {
                    dialog.cancel();
                    // The sign-in route comes from the check result. Choosing "暂不" only cancels.
                    Utils.getRouterUtils().openUrl(hostActivity, result.signInfo.routerUrl);
                }
            }).show();
        }
    }


    /**
     * 兑换兑换券
     */
    public void exchangeCashCard(String rewardScene, String costCoin, String exchangeType) {
        // Exchange without a follow-up action: on success only the toast and detail reload happen.
        exchangeCashCardWithCallback(rewardScene, costCoin, exchangeType, null);
    }

    public void exchangeCashCardWithCallback(String rewardScene, String costCoin, String exchangeType, View.OnClickListener listener) {
        // The three values come from the cash-card info or the cashback check result and are
        // posted as-is.
        TextSignParams params = new TextSignParams();
        params.put("rewardScene", rewardScene);
        params.put("costCoin", costCoin);
        params.put("exchangeType", exchangeType);
        Net.postWithTag(API.CASH_CARD_TAKE, params, new GsonCallback2<CashCardTakeResult>(CashCardTakeResult.class) {
            @Override
            public void onSuccess(CashCardTakeResult result) throws Exception {
                // The grab dialog is dismissed and the message shown only when the result carries
                // a non-empty message.
                if (result != null && !TextUtils.isEmpty(result.message)) {
                    if (grabFriendCardDialog != null && grabFriendCardDialog.isShowing()) {
                        grabFriendCardDialog.dismiss();
                    }
                    BYMyToast.makeShortToast(hostActivity, result.message).show();
                }
                // The detail is reloaded on every success, then the listener runs with a null
                // view. On failure only the error toast appears.
                requestGoodsDetail();
                if (listener != null) {
                    listener.onClick(null);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(hostActivity, error.getMessage()).show();
                }
            }
        }, hostActivity);
    }

    public void showSpecDialog(boolean isGift) {

        // A non-gift open of a design product after the first load goes to the design page instead
        // of a dialog. A gift open stops when stock is insufficient.
        if (!isGift) {
            if (isDesignProduct() && !firstLoad) {//3D定制商品
                openDesignAr();
                return;
            }

        } else {
            //礼品库存不足时不弹出
            if (!goodsDetail.isHasStoreAndEnough(hostActivity)) {
                return;
            }
        }


        // Show type "4" also requires sufficient stock before any dialog opens.
        if (!TextUtils.isEmpty(productShowType) && "4".equals(productShowType)) {
            if (!goodsDetail.isHasStoreAndEnough(hostActivity)) {
                return;
            }
        }


        // Show type "8" after the first load goes through the repurchase check, which rebuilds the
        // dialog itself.
        if ("8".equals(productShowType) && !firstLoad) {
            checkIncreasePurchaseState();
            return;
        }
        if (goodsDetail == null) {
            return;
        }

        // Same stealth-glasses routing as showSpecSelectDialog, delegated to it.
        if (isModelSubTypeOne() && !isNewUserShowType(productShowType) && !"5".equals(productShowType)) {
            showSpecSelectDialog();
            return;
        }

        if ("0".equals(goodsDetail.modelType)) {
            // A new dialog is built on every call, and the field points to the newest one.
            noModelSpecDialog = null;
            noModelSpecDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogFull(hostActivity, goodsDetail.getDefaultGoodsImageUrl(),
                    selectedSpecKey, goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo,
                    selectedSuId, buyNumber, isGift, goodsDetail.priceText);

            noModelSpecDialog.setLoginUrls(goodsDetail.channelLoginRouterUrl, goodsDetail.giftLoginRouterUrl);
            noModelSpecDialog.setListener(specConfirmListener);
            noModelSpecDialog.setStatisticListener(statisticListener);
            noModelSpecDialog.setProductShowType(productShowType);
            noModelSpecDialog.setHasValidCashCard(goodsDetail.cashBackCardInfo != null && "1".equals(goodsDetail.cashBackCardInfo.hasValidCard));
            noModelSpecDialog.setCashBackActivityId(activityId);
            // The lambda reads noModelSpecDialog when it fires, so a cashback check resumes
            // whichever dialog was built last.
            noModelSpecDialog.setCashbackDialogListener(bean -> handleCashbackCheck(bean, noModelSpecDialog));
            noModelSpecDialog.setEventListener(eventListener);
            // Every cap and gift setting below is applied only after the first load. Gift opens
            // skip the new-user cap.
            if (!isGift && isNewUserShowType(productShowType) && !firstLoad) {
                noModelSpecDialog.setMaxNum(goodsDetail.newUserDiscount != null && !TextUtils.isEmpty(goodsDetail.newUserDiscount.newUserMaxBuyNum) ? goodsDetail.newUserDiscount.newUserMaxBuyNum : "1");
            }
            // Show types "3" and "4" allow one item, and so does "2" just below.
            if ("3".equals(productShowType) || "4".equals(productShowType)) {
                if (!firstLoad) {
                    noModelSpecDialog.setMaxNum("1");
                }
            }

            if ("2".equals(productShowType)) {
                if (!firstLoad) {
                    noModelSpecDialog.setMaxNum("1");
                }
            }

            // Show type "5" takes its cap from xBuyLimitNum in the detail.
            if (isShowTypeFive()) {
                if (!firstLoad) {
                    noModelSpecDialog.setMaxNum(goodsDetail.xBuyLimitNum);
                }
            }

            // Gift opens load gift data and carry over the current buyNumber.
            if (isGift) {
                if (!firstLoad) {
                    noModelSpecDialog.setGiftData(goodsDetail.giftData);
                    noModelSpecDialog.setBuyNumber(buyNumber);
                }
            }
            // Show type "10" caps at two, intercepts +/- taps, hides the tip and resets the count
            // to 1.
            if ("10".equals(productShowType)) {
                if (!firstLoad) {
                    noModelSpecDialog.setMaxNum("2");
                    noModelSpecDialog.setInterceptAddOrSubtract(true);
                    noModelSpecDialog.setShowNumberTip(false);//不显示数量提示
                    noModelSpecDialog.setBuyNumber(1);
                }
            }
            // The allowance flag is set explicitly in both cases, so a new dialog never inherits a
            // stale value.
            if (goodsDetail.allowancesInfo != null && "1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo) && !firstLoad) {
                noModelSpecDialog.setAllowanceInfo(true);
            } else {
                noModelSpecDialog.setAllowanceInfo(false);
            }
        } else if ("1".equals(goodsDetail.modelType)) {
            modelSpecDialog = null;
            if (goodsDetail.imgList == null || goodsDetail.imgList.size() == 0) {
                // Image is "" when imgList is null or empty. The isGift flag is passed through to
                // the dialog.
                modelSpecDialog = BuyGoodsModelSpecTextSelectedDialog
                        .createWithFlag(hostActivity, goodsDetail.stockStyle,
                                "", selectedSpecKey,
                                goodsDetail.specList, goodsDetail.suMap,
                                goodsDetail.carveInfo, signInfo,
                                hasDesign, goodsDetail.designAR, buyNumber, isGift);
            } else {
                modelSpecDialog = BuyGoodsModelSpecTextSelectedDialog
                        .createWithFlag(hostActivity, goodsDetail.stockStyle,
                                goodsDetail.imgList.get(0), selectedSpecKey,
                                goodsDetail.specList, goodsDetail.suMap,
                                goodsDetail.carveInfo, signInfo,
                                hasDesign, goodsDetail.designAR, buyNumber, isGift);
            }
            if (modelSpecDialog != null) {
                modelSpecDialog.setLoginRouterUrl(goodsDetail.channelLoginRouterUrl, goodsDetail.giftLoginRouterUrl);
                modelSpecDialog.setListener(specConfirmListener);
                modelSpecDialog.setStatisticListener(statisticListener);
                modelSpecDialog.setProductShowType(productShowType);
                if (!isGift && isNewUserShowType(productShowType) && !firstLoad) {
                    modelSpecDialog.setMaxNum(goodsDetail.newUserDiscount != null && !TextUtils.isEmpty(goodsDetail.newUserDiscount.newUserMaxBuyNum) ? goodsDetail.newUserDiscount.newUserMaxBuyNum : "1");
                }
                // Design products after the first load get a design button that opens the design
                // page.
                if (isDesignProduct() && !firstLoad) {
                    modelSpecDialog.setOnDesignBtnClickListener(designBtnListener);
                }
                // Same allowance rule as the no-model dialog.
                if (goodsDetail.allowancesInfo != null && "1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo) && !firstLoad) {
                    modelSpecDialog.setAllowanceInfo(true);
                } else {
                    modelSpecDialog.setAllowanceInfo(false);
                }
                if ("2".equals(productShowType)) {
                    if (!firstLoad) {
                        modelSpecDialog.setMaxNum("1");
                    }
                }
                if ("4".equals(productShowType)) {
                    if (!firstLoad) {
                        modelSpecDialog.setMaxNum("1");
                    }
                }
                if (isGift) {
                    if (!firstLoad) {
                        modelSpecDialog.setGiftData(goodsDetail.giftData);
                        modelSpecDialog.setBuyNumber(buyNumber);
                    }
                }
                // Same show-type "10" settings as the no-model dialog.
                if ("10".equals(productShowType)) {
                    if (!firstLoad) {
                        modelSpecDialog.setMaxNum("2");
                        modelSpecDialog.setInterceptAddOrSubtract(true);
                        modelSpecDialog.setShowNumberTip(false);//不显示数量提示
                        modelSpecDialog.setBuyNumber(1);
                    }
                }
            }
        } else if ("2".equals(goodsDetail.modelType)) {//自镜框
            // Glasses go to the dedicated glass dialog whether or not this is a gift open.
            showGlassSpecDialog();
        }
    }


    /**
     * 用新的规格数据重建规格弹窗
     */
    private void rebuildSpecDialog(GoodsDetailModel goodsDetailModel, String modelSubType, String customCoffeeId) {
        // Nothing is rebuilt without suData, because the default key comes from it.
        if (goodsDetailModel == null || goodsDetailModel.suData == null) {
            return;
        }
        //规格筛选
        String realSpecKey = FilterSpecKeyUtil.buildSpecKey(goodsDetailModel.suData.specKey, goodsDetailModel.specList);
        realSpecKey = FilterSpecKeyUtil.findAvailableSpecKey(realSpecKey, goodsDetailModel.modelType, goodsDetailModel.specList, goodsDetailModel.suMap);
        // The filtered key is written back into the model, so suData.specKey matches an entry in
        // suMap.
        goodsDetailModel.suData.specKey = realSpecKey;
        if ("0".equals(goodsDetailModel.modelType)) {
            if (noModelSpecDialog != null) {
                noModelSpecDialog.removeAllViews();
            }
            // The suMap entry for that key must exist, since its imageUrl seeds the dialog. It
            // starts at count 1 with accent colour "#F7A701".
            noModelSpecDialog = new BuyGoodsNoModelSpecTextSelectedDialog(hostActivity, goodsDetailModel.suMap.get(goodsDetailModel.suData.specKey).imageUrl, goodsDetailModel.suData.specKey, goodsDetailModel.specList, goodsDetailModel.suMap, 1, true, "#F7A701");
            noModelSpecDialog.setCustomCoffeeId(customCoffeeId);
            // This selector is the listener. Confirms are forwarded to specConfirmListener, and
            // item changes run requestCashbackCheck.
            noModelSpecDialog.setListener(this);
            // modelSubType is used as the max count string, "1" on the repurchase path.
            noModelSpecDialog.setMaxNum(modelSubType);
            noModelSpecDialog.show7();
            noModelSpecDialog.setStatisticListener(statisticListener);
        } else if ("1".equals(goodsDetailModel.modelType)) {
            if (modelSpecDialog != null) {
                modelSpecDialog.removeAllViews();
            }
            modelSpecDialog = new BuyGoodsModelSpecTextSelectedDialog(hostActivity, goodsDetailModel.stockStyle, goodsDetailModel.suMap.get(goodsDetailModel.suData.specKey).imageUrl, goodsDetailModel.suData.specKey, goodsDetailModel.specList, goodsDetailModel.suMap, 1, true, "#F7A701");
            modelSpecDialog.setCustomCoffeeId(customCoffeeId);
            modelSpecDialog.setListener(this);
            modelSpecDialog.setMaxNum(modelSubType);
            modelSpecDialog.show();
            modelSpecDialog.setStatisticListener(statisticListener);
        }
    }

    @Override
    public void onSpecConfirm(int buyNumber, String specKey, SuItemModel suItem, String secondSpecKey, boolean hasDesign) {
        // Forwards to specConfirmListener, so rebuilt dialogs update the same selection state as
        // the other dialogs.
        if (specConfirmListener != null) {
            specConfirmListener.onSpecConfirm(buyNumber, specKey, suItem, secondSpecKey, hasDesign);
        }
    }

    @Override
    public void onSpecItemConfirm(String suid, String skuId, String secondSpecKey, SuItemModel currentSuItem) {
        // Each item change in a rebuilt dialog is checked against the server for the newly chosen
        // suid.
        requestCashbackCheck(suid);
    }


    private void requestCashbackCheck(String suid) {
        NetApi.getAddGoodsInfo(suid, entryScene, increaseGoodsNum, new GsonCallback2<JSONObject>(JSONObject.class) {//切换规格进行规格校验
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                // A successful check does something only for entry scenes "1"–"3": it submits an
                // exchange with an empty template id.
                if (isSpecialEntryScene()) {//特殊入口场景校验成功后再提交一次
                    submitExchange(suid, "");
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Same error classification as checkIncreasePurchaseState, but the error itself is
                // also null-checked before the toast.
                if (!RepurchaseSpecInfoErrorHandle.isSpecChangedError(error)) {
                    RepurchaseSpecInfoErrorHandle.isSpecInvalidError(error);
                }

                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(hostActivity, error.getMessage()).show();
                }
            }
        }, getNetTag());
    }

    /**
     * 提交兑换请求
     */
    private void submitExchange(String suid, String templateId) {
        // The success result is ignored, and failures only show their message. This post carries
        // no tag.
        NetApi.submitSpecExchange(suid, templateId, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object data) throws Exception {

            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(hostActivity, error.getMessage()).show();
                }
            }
        }, null);
    }


    private void handleCashbackResult(GoodsDetailCashbackCehckRespBean result) {
    }

}
