/*
 * Loads a product's detail for a group-buy purchase and opens the spec-selection dialog that
 * matches its model type. setupView calls requestGoodsDetail, which posts the sku id plus any
 * design or group parameters. On success, applyGoodsDetail stores the model and resolves
 * sortedSpecKey and selectedSuItem. Glass goods (modelType "2") then fetch a use profile before a
 * dialog is shown; other goods show one at once. showBuyDialog builds the no-model, model or glass
 * dialog and attaches specConfirmListener and statisticListener, whose callbacks write buyNumber,
 * designSelected and the selection back into this object's shared fields.
 */
package com.melrovel.fu.business.repurchase.selector;

import android.text.TextUtils;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.BuyGoodsGlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.GlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.yqp.util.FriendBuyTipYqpUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.ui.BYMyToast;

/**
 * T is bounded by TitleBarActivity so the host can serve as the toast context, the network tag and
 * the dialog owner.
 */
public class YqpProductDetailSelector<T extends TitleBarActivity> extends BaseSelector {


    /**
     * Reassigned each time showBuyDialog runs for modelType "0"; the previous instance is simply
     * replaced.
     */
    private BuyGoodsNoModelSpecTextSelectedDialog noModelSpecDialog;
    /**
     * Reassigned each time showBuyDialog runs for modelType "1".
     */
    private BuyGoodsModelSpecTextSelectedDialog modelSpecDialog;
    private T hostActivity;
    /**
     * Starts as the constructor value and is replaced by goodsDetail.suID once a detail response
     * has been applied.
     */
    private String suId;
    private String designId;
    private String joinGroupType;
    /**
     * Sent to the server under the key "groupType".
     */
    private String groupType2;
    private String groupId;
    /**
     * Decides which dialog follows a successful load. It must be non-null, because
     * showDialogByClickType calls equals on it.
     */
    private ClickType clickType;
    protected GoodsDetailModel goodsDetail;
    /**
     * Normalized spec key set by findSuItemBySpecKey and handed to every dialog as the initial
     * selection.
     */
    public String sortedSpecKey;
    private SuItemModel selectedSuItem; // 选中的规格item, 购买时的商品

    /**
     * Not assigned within this class; whatever value it holds when a dialog is built is passed
     * through unchanged.
     */
    public SignInfo signInfo;

    public YqpProductDetailSelector(T activity, final String suId, final String designId, final String joinGroupType,
                                    final String groupType, final String groupId, ClickType clickType) {
        super(activity);
        this.hostActivity = activity;
        this.suId = suId;
        this.designId = designId;
        this.joinGroupType = joinGroupType;
        this.groupType2 = groupType;
        this.groupId = groupId;
        this.clickType = clickType;
    }

    /**
     * Returns null when no friend-buy helper is present; the result is passed straight to the
     * dialogs' updatePrivilegeCountdown.
     */
    public FriendBuyDetailModel getFriendBuyDetailModel(){
        if(friendBuyTipUtil == null){
            return null;
        }
        return friendBuyTipUtil.friendBuyDetail;
    }

    /**
     * Defaults to true when the helper is absent, so the countdown is treated as visible.
     */
    public boolean isFriendBuyTipVisible(){
        if(friendBuyTipUtil == null){
            return true;
        }
        return friendBuyTipUtil.isCustomerType;
    }

    private FriendBuyTipYqpUtil friendBuyTipUtil;

    @Override
    public void setupView() {
        requestGoodsDetail();
    }

    private void requestGoodsDetail() {
        TextUtils.isEmpty(suId);
        // Paired with dismissSelector in both network callbacks, so the selector state is restored
        // whether the request succeeds or fails.
        refreshSelector();
        // "scene" is fixed at "1" and suId is always sent; the four optional fields are added only
        // when non-empty.
        TextSignParams params = new TextSignParams();
        params.put("scene", "1");
        params.put("suId", suId);
        if (!TextUtils.isEmpty(designId)) {
            // Note the server key is "designID", unlike the other camel-case keys.
            params.put("designID", designId);
        }
        if (!TextUtils.isEmpty(joinGroupType)) {
            params.put("joinGroupType", joinGroupType);
        }
        if (!TextUtils.isEmpty(groupType2)) {
            params.put("groupType", groupType2);
        }
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        // hostActivity is passed as the request tag.
        Net.postWithTag(API.GOODS_DETAIL_YQP, params, new GsonCallback2<GoodsDetailModel>
                        (GoodsDetailModel.class) {
                    @Override
                    public void onSuccess(GoodsDetailModel goodsDetailModel) {
                        dismissSelector();
                        applyGoodsDetail(goodsDetailModel);
                        if ("2".equals(goodsDetail.modelType)) {
                            requestUseProfile();
                        } else {
                            showDialogByClickType();
                        }
                    }

                    @Override
                    public void onFail(BYError byError) {
                        // A failure shows only a toast; no dialog opens.
                        dismissSelector();
                        BYMyToast.makeShortToast(hostActivity, byError.getMessage()).show();
                    }
                }
                , hostActivity);
    }

    /**
     * Re-checks for a null detail and for modelType "2", so calling it for other goods does
     * nothing. The request body is empty.
     */
    private void requestUseProfile() {
        if (goodsDetail == null) {
            return;
        }
        if ("2".equals(goodsDetail.modelType)) {
            MelrovelTextParams params = new MelrovelTextParams();
            Net.postWithTag(API.USE_PROFILE, params, new GsonCallback<UseProfile>(UseProfile.class) {
                @Override
                public void onSuccess(UseProfile useProfile) {
                    // Stored before showDialogByClickType runs, because glass dialog creation
                    // reads this field. If the request fails, no dialog is shown.
                    YqpProductDetailSelector.this.useProfile = useProfile;
                    showDialogByClickType();
                }

                @Override
                public void onFail(BYError byError) {
                    BYMyToast.makeShortToast(hostActivity, byError.getMessage()).show();
                }
            }, hostActivity);

        }
    }

    private void showDialogForAddToShop() {
        showBuyDialog(false);
    }

    /**
     * Both known click types lead to showBuyDialog(false); any other value shows nothing.
     */
    private void showDialogByClickType() {
        if (clickType.equals(ClickType.addToShop)) {
            showDialogForAddToShop();
        } else if (clickType.equals(ClickType.buyNow)) {
            showBuyDialog(false);
        }
    }

    /**
     * Filled only by requestUseProfile and read only when a new glass dialog is created.
     */
    public UseProfile useProfile;

    /**
     * Reached from applyGoodsDetail only when designSelected and autoShowDialog are both true. It
     * builds a dialog for modelType "0" or "1" only, using the first image when imgList has one
     * and "" otherwise.
     */
    private void showModelSpecDialog() {
        if (goodsDetail != null) {
            if ("0".equals(goodsDetail.modelType)) {
                NoModelSpecTextSelectedDialog specDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogFromCoffee(hostActivity, goodsDetail.getDefaultGoodsImageUrl(), sortedSpecKey,
                        goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo,
                        "", buyNumber, goodsDetail.priceText);
                specDialog.setListener(specConfirmListener);
                specDialog.setStatisticListener(statisticListener);
            } else if ("1".equals(goodsDetail.modelType)) {
                ModelSpecTextSelectedDialog specDialog;
                if (goodsDetail.imgList == null || goodsDetail.imgList.size() == 0) {
                    specDialog = BuyGoodsModelSpecTextSelectedDialog.create(
                            hostActivity, goodsDetail.stockStyle, "", sortedSpecKey,
                            goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo, designSelected, goodsDetail.designAR, buyNumber);
                } else {
                    specDialog = BuyGoodsModelSpecTextSelectedDialog.create(
                            hostActivity, goodsDetail.stockStyle, goodsDetail.imgList.get(0), sortedSpecKey,
                            goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo, designSelected, goodsDetail.designAR, buyNumber);
                }
                specDialog.setListener(specConfirmListener);
                specDialog.setStatisticListener(statisticListener);
            }
        }
    }

    public void setGoodsDetailModel(GoodsDetailModel goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    /**
     * Steps: store the model, adopt its suID, warn about a disabled design, then resolve the
     * available spec key and the sku item it points to.
     */
    public void applyGoodsDetail(GoodsDetailModel goodsDetail) {
        this.goodsDetail = goodsDetail;
        if (goodsDetail == null) return;
        suId = goodsDetail.suID;
        String defaultBuySupplierID = goodsDetail.supplierID;
        setGoodsDetailModel(goodsDetail);
        // Shown only when a design id was supplied and the server reports designExistSign "0";
        // processing continues after the toast.
        if(!TextUtils.isEmpty(this.designId) && goodsDetail.designAR != null){
            if("0".equals(goodsDetail.designAR.designExistSign)){
                BYMyToast.makeShortToast(hostActivity, "该定制作品被禁用或设为隐私，不可购买，请重新设计。").show();
            }
        }
        // Builds a key from the server's default suData.specKey against specList. It then passes
        // that key through findAvailableSpecKey together with modelType, specList and suMap.
        String findSpecKey = FilterSpecKeyUtil.buildSpecKey(goodsDetail.suData.specKey, goodsDetail.specList);
        String availableSpecKey = FilterSpecKeyUtil.findAvailableSpecKey(findSpecKey, goodsDetail.modelType, goodsDetail.specList, goodsDetail.suMap);

        // Sets sortedSpecKey and selectedSuItem, which the dialogs later read.
        findSuItemBySpecKey(availableSpecKey);
        clearSpecSelection();
        onSelectionChanged();
        if (designSelected && autoShowDialog) {//选了定制款的时候
            showModelSpecDialog();
        }
    }

    /**
     * Starts at 1, is overwritten by each confirmed quantity, and is passed into every dialog.
     */
    public int buyNumber = 1;
    private boolean autoShowDialog = false;
    private boolean checkStock = true;


    /**
     * isGift selects the gift variant. Gift dialogs get the login router URL and gift data, while
     * non-gift dialogs get the privilege countdown.
     */
    public void showBuyDialog(boolean isGift) {
        // The stock check runs only for gift entry with checkStock false; an insufficient stock
        // result stops the method before any dialog is built.
        if (isGift && !checkStock) {
            if (!goodsDetail.isHasStoreAndEnough(hostActivity)) {
                return;
            }
        }
        if (goodsDetail == null) {
            return;
        }
        // An empty or null imgList yields "" as the header image; otherwise the first image is
        // used. The two branches differ only in that argument.
        if ("0".equals(goodsDetail.modelType)) { //无模型商品
            if (goodsDetail.imgList == null || goodsDetail.imgList.size() == 0) {
                noModelSpecDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogForBuyEntry(hostActivity, "", sortedSpecKey,
                        goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo,
                        "", buyNumber, isGift);
                if (!isGift) {
                    noModelSpecDialog.updatePrivilegeCountdown(getFriendBuyDetailModel(), isFriendBuyTipVisible());
                } else {
                    noModelSpecDialog.cashBackLoginUrl = goodsDetail.giftLoginRouterUrl;
                }
                // Allowance info is shown only when allowancesInfo exists and its flag equals "1".
                // For example, null gives false, "1" gives true and "0" gives false.
                noModelSpecDialog.setAllowanceInfo(goodsDetail.allowancesInfo == null ? false : "1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo));

            } else {
                noModelSpecDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogForBuyEntry(hostActivity, goodsDetail.imgList.get(0),
                        sortedSpecKey, goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo,
                        "", buyNumber, isGift);
                if (!isGift) {
                    noModelSpecDialog.updatePrivilegeCountdown(getFriendBuyDetailModel(), isFriendBuyTipVisible());
                } else {
                    noModelSpecDialog.cashBackLoginUrl = goodsDetail.giftLoginRouterUrl;
                }
                noModelSpecDialog.setAllowanceInfo(goodsDetail.allowancesInfo == null ? false : "1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo));
            }
            if (noModelSpecDialog != null) {

                noModelSpecDialog.setListener(specConfirmListener);
                noModelSpecDialog.setStatisticListener(statisticListener);
                // Gift data and quantity are set only for gift entry; the non-gift quantity was
                // already passed to the factory.
                if (isGift) {
                    noModelSpecDialog.setGiftData(goodsDetail.giftData);
                    noModelSpecDialog.setBuyNumber(buyNumber);
                }
            }
            if (noModelSpecDialog != null) {
                noModelSpecDialog.setStatisticListener(statisticListener);
            }
        } else if ("1".equals(goodsDetail.modelType)) {
            if (goodsDetail.imgList == null || goodsDetail.imgList.size() == 0) {
                modelSpecDialog = BuyGoodsModelSpecTextSelectedDialog.createWithBuyEntry(
                        hostActivity, goodsDetail.stockStyle, "", sortedSpecKey,
                        goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo, designSelected, goodsDetail.designAR, buyNumber, isGift);
                if (!isGift) {
                    modelSpecDialog.updatePrivilegeCountdown(getFriendBuyDetailModel(), isFriendBuyTipVisible());
                } else {
                    modelSpecDialog.memberLoginRouterUrl = goodsDetail.giftLoginRouterUrl;
                }
                modelSpecDialog.setAllowanceInfo(goodsDetail.allowancesInfo == null ? false : "1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo));
            } else {
                modelSpecDialog = BuyGoodsModelSpecTextSelectedDialog.createWithBuyEntry(
                        hostActivity, goodsDetail.stockStyle, goodsDetail.imgList.get(0), sortedSpecKey,
                        goodsDetail.specList, goodsDetail.suMap, goodsDetail.carveInfo, signInfo, designSelected, goodsDetail.designAR, buyNumber, isGift);
                if (!isGift) {
                    modelSpecDialog.updatePrivilegeCountdown(getFriendBuyDetailModel(), isFriendBuyTipVisible());
                } else {
                    modelSpecDialog.memberLoginRouterUrl = goodsDetail.giftLoginRouterUrl;
                }
                modelSpecDialog.setAllowanceInfo(goodsDetail.allowancesInfo == null ? false : "1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo));
            }

            if (modelSpecDialog != null) {

                modelSpecDialog.setListener(specConfirmListener);
                modelSpecDialog.setStatisticListener(statisticListener);
                if (isGift) {
                    modelSpecDialog.setGiftData(goodsDetail.giftData);
                    modelSpecDialog.setBuyNumber(buyNumber);
                }
            }
        } else if ("2".equals(goodsDetail.modelType)) {
            if (goodsDetail == null) return;
            BuyGoodsGlassSpecTextSelectedDialog glassSpecDialog;
            if (GlassSpecTextSelectedDialog.hasDialog(hostActivity)) {
                glassSpecDialog = (BuyGoodsGlassSpecTextSelectedDialog) GlassSpecTextSelectedDialog.findDialog(hostActivity);
                glassSpecDialog.applySignInfo(sortedSpecKey, signInfo);
                // Both glass paths set goods type 0. Unlike the other types, gift entry adds no
                // login URL or gift data here.
                glassSpecDialog.setGoodsType(0);
                glassSpecDialog.setAllowanceInfo(goodsDetail.allowancesInfo == null ? false : "1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo));
                if (!isGift) {
                    glassSpecDialog.updatePrivilegeCountdown(getFriendBuyDetailModel(), isFriendBuyTipVisible());
                }
                glassSpecDialog.refreshBottomPrice();
                glassSpecDialog.setStatisticListener(statisticListener);
                glassSpecDialog.show();
            } else {
                if (goodsDetail.imgList == null || goodsDetail.imgList.size() == 0) {
                    glassSpecDialog = BuyGoodsGlassSpecTextSelectedDialog.create(hostActivity, goodsDetail.stockStyle, "", goodsDetail.otometryImageUrl,
                            "1".equals(goodsDetail.supportGlassPlain), useProfile, sortedSpecKey, goodsDetail.glassData, goodsDetail.specList,
                            goodsDetail.suMap, goodsDetail.carveInfo, signInfo);
                } else {
                    glassSpecDialog = BuyGoodsGlassSpecTextSelectedDialog.create(hostActivity, goodsDetail.stockStyle, goodsDetail.imgList.get(0), goodsDetail.otometryImageUrl,
                            "1".equals(goodsDetail.supportGlassPlain), useProfile, sortedSpecKey, goodsDetail.glassData, goodsDetail.specList,
                            goodsDetail.suMap, goodsDetail.carveInfo, signInfo);
                }

                glassSpecDialog.setGoodsType(0);
                glassSpecDialog.setAllowanceInfo(goodsDetail.allowancesInfo == null ? false : "1".equals(goodsDetail.allowancesInfo.isShowAllowancesInfo));
                if (!isGift) {
                    glassSpecDialog.updatePrivilegeCountdown(getFriendBuyDetailModel(), isFriendBuyTipVisible());
                }
                glassSpecDialog.setListener(specConfirmListener);
                glassSpecDialog.setStatisticListener(statisticListener);

            }


        }

    }


    /**
     * Normalizes the key with SortSpecKeyUtil before the suMap lookup. When goodsDetail or suMap
     * is null, the previous selectedSuItem is kept and returned.
     */
    private SuItemModel findSuItemBySpecKey(String key) {
        sortedSpecKey = SortSpecKeyUtil.sortSpecKey(key);
        if (goodsDetail != null && goodsDetail.suMap != null) {
            selectedSuItem = goodsDetail.suMap.get(sortedSpecKey);
        }
        if (selectedSuItem != null) {
            String selectedSuId = selectedSuItem.suID;
        }
        return selectedSuItem;
    }

    /**
     * Called from applyGoodsDetail after the spec key has been resolved.
     */
    private void clearSpecSelection() {
    }

    /**
     * Invoked after each selection change, both from applyGoodsDetail and from onSpecConfirm.
     */
    private void onSelectionChanged() {
    }

    /**
     * Maps dialog visibility to the base class's click handling: show reports buyNow, hide reports
     * addToShop, and a click reports nothing.
     */
    public StatisticListener statisticListener = new StatisticListener() {
        @Override
        public void onStatisticShow() {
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

    /**
     * Written by onSpecConfirm and passed to model dialogs. Together with autoShowDialog it gates
     * showModelSpecDialog.
     */
    public boolean designSelected = false;
    /**
     * Receives the user's confirmed choice from whichever dialog is open.
     */
    public SpecConfirmListener specConfirmListener = new SpecConfirmListener() {
        @Override
        public void onSpecConfirm(int buyNumber, String specKey, SuItemModel suItemModel, String specText, boolean designSelected) {
            YqpProductDetailSelector.this.designSelected = designSelected;
            // When the design is deselected, designId becomes null. Any later requestGoodsDetail
            // then omits designID, and applyGoodsDetail skips the disabled-design toast.
            designId = designSelected ? designId : null;
            YqpProductDetailSelector.this.buyNumber = buyNumber;
            // Re-resolves sortedSpecKey and selectedSuItem from the confirmed key, so the next
            // dialog opens on this choice.
            findSuItemBySpecKey(specKey);
            onSelectionChanged();
        }

        @Override
        public void onSpecItemConfirm(String key, String specID, String specText, SuItemModel selectedItem) {

        }

    };

}
