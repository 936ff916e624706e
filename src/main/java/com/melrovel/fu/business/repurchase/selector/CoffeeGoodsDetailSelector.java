/*
 * Runs the spec-selection flow for one coffee product inside a host activity. setupView calls
 * requestDetail, which posts suId and the optional designId, customCoffeeId and productShowType to
 * the coffee editor endpoint. On success, bindDetail stores the model, works out the default spec
 * key and design state, and showSpecDialog opens a no-model or model spec dialog depending on
 * modelType "0" or "1". The selector is also the auto-design view: presenter callbacks show or
 * hide an upload dialog, push the preview image into the open no-model dialog, and after a save
 * replay the pending buy action and request the detail again. The fields specKey, buyNumber,
 * designId and designSelected are written back by specConfirmListener and read whenever the next
 * dialog is built.
 */
package com.melrovel.fu.business.repurchase.selector;

import android.text.TextUtils;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.constants.CoffeeApi;
import com.melrovel.coffee.customview.UploadCoffeeDesignInfoDialog;
import com.melrovel.coffee.model.CoffeeAutoDesignBean;
import com.melrovel.coffee.utils.autodesign.AutoDesignContract;
import com.melrovel.coffee.utils.autodesign.AutoDesignPresenter;
import com.melrovel.coffee.view.AutoDesignView;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.business.coffee.BuyImmediateAndAddToCarListener;
import com.melrovel.fu.business.coffee.model.CoffeeDetailModel;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.ui.BYMyToast;

public class CoffeeGoodsDetailSelector<T extends TitleBarActivity> extends BaseSelector implements AutoDesignContract.IView {
    private CoffeeDetailModel detailModel;
    public String specKey;
    public String suId;
    public String customCoffeeId;
    public String customCoffeeStatus;//1为用户自定义中，不可进行任何操作
    public String productShowType;

    /**
     * Starts at 1. onSpecConfirm overwrites it with the count chosen in a dialog, and every dialog
     * built afterwards starts from this count.
     */
    public int buyNumber = 1;

    public SignInfo signInfo;
    private T hostActivity;
    private AutoDesignPresenter autoDesignPresenter;
    private UploadCoffeeDesignInfoDialog uploadDialog;
    private BuyGoodsNoModelSpecTextSelectedDialog noModelDialog = null;
    /**
     * Holds the buyNum passed to onAutoDesignClick. After a design is saved, showNoModelDialog
     * maps 1 to add-to-cart and 2 or 3 to buy-now; any other value replays nothing.
     */
    private int pendingAction;
    /**
     * Sent as designID on the next detail request. After each bind it is replaced by the
     * response's designAR.designID, and it is cleared when the user confirms specs without design.
     */
    private String designId;
    public boolean designSelected = false;
    /**
     * updateDetailModel sets this to true when the model needs auto design. It is cleared after a
     * save or an empty preview, and it is copied into the no-model dialog's config.
     */
    public boolean autoDesign;
    private String goodsImage;

    private BaseSelector.ClickType clickType;

    /**
     * 未完成初始化时候需要屏蔽部分操作时
     * */
    private boolean initializing = true;

    private boolean autoSpecShow = false;
    /**
     * Only stores the arguments; nothing is requested until setupView runs.
     */
    public CoffeeGoodsDetailSelector(T activity, String suId, String customCoffeeId, String productShowType, BaseSelector.ClickType clickType){
        super(activity);
        hostActivity = activity;
        this.suId = suId;
        this.customCoffeeId = customCoffeeId;
        this.productShowType = productShowType;
        this.clickType = clickType;

    }

    public void showCustomCoffeeStatus(String statuaDesc, String url){

    }

    /**
     * Requires a bound detailModel. For modelType "0" it finds the spec dialog already open on the
     * host, switches off its auto-design mode and replays the action chosen before auto design
     * started. If no open dialog is found, no action is replayed.
     */
    private void showNoModelDialog() {
        //查找已打开的规格弹窗，并继续执行待处理的操作
        if ("0".equals(detailModel.modelType)) {
            NoModelSpecTextSelectedDialog dialog = NoModelSpecTextSelectedDialog.findDialog(hostActivity);
            if (noModelDialog != null) {
                // The dialog this selector last built also gets the newly saved customCoffeeId.
                noModelDialog.setCustomCoffeeId(customCoffeeId);
            }
            if (dialog != null) {
                dialog.setAutoDesign(false);
                if (pendingAction == 2) {
                    dialog.onBuyNowClick();
                } else if (pendingAction == 1) {
                    dialog.onAddToCartClick();
                } else if (pendingAction == 3){
                    dialog.onBuyNowClick();
                }
            }
        }
    }

    private void requestDetail(){
        // Without an suId the user gets a toast and no request is sent.
        if(TextUtils.isEmpty(suId)){
            BYMyToast.makeShortToast(hostActivity,"suId不存在").show();
            return;
        }
        // Paired with dismissSelector in both callbacks, so the selector's loading state always
        // ends whether the call succeeds or fails.
        refreshSelector();
        TextSignParams request = new TextSignParams();
        request.put("scene","1");
        request.put("suId",suId);
        // Optional keys are added only when they have a value, so an absent ID is left out rather
        // than sent as an empty string.
        if(!TextUtils.isEmpty(designId)){
            request.put("designID",designId);
        }

        if(!TextUtils.isEmpty(customCoffeeId)){
            request.put("customCoffeeId",customCoffeeId);
        }
        if(hostActivity != null && !TextUtils.isEmpty(productShowType)) {
            request.put("productShowType", productShowType);
        }
        // getNetTag ties the request to this selector instance.
        Net.postWithTag(CoffeeApi.customCoffeeEditor, request, new GsonCallback2<CoffeeDetailModel>(CoffeeDetailModel.class
                ) {
            @Override
            public void onSuccess(CoffeeDetailModel returnObject) {
                dismissSelector();
                // Cleared before binding, so this bind and every dialog opened later already run
                // with the initializing gates open.
                initializing = false;
                bindDetail(returnObject);
                // clickType must not be null. Both addToShop and buyNow open the spec dialog with
                // noCountCheck false, which skips the stock check; any other click type only
                // binds.
                if (clickType.equals(ClickType.addToShop)){
                    showSpecDialog(false);
                } else if (clickType.equals(ClickType.buyNow)){
                    showSpecDialog(false);
                }
            }

            @Override
            public void onFail(BYError error) {
                // On failure the previous detailModel stays in place and the error message is
                // shown as a toast.
                dismissSelector();
                BYMyToast.makeShortToast(hostActivity,error.getMessage()).show();
            }
        },getNetTag());
    }

    private void dismissUploadDialog(){
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    private void showUploadDialog() {
        // Does nothing until the presenter exists and is enabled. The dialog is created once and
        // reused, and its message is refreshed from the coffee tips on every call.
        if (autoDesignPresenter != null && autoDesignPresenter.enabled) {
            if (uploadDialog == null) {
                uploadDialog = new UploadCoffeeDesignInfoDialog(hostActivity);
            }

            if (detailModel != null && detailModel.coffee != null) {
                uploadDialog.setLoadingMessage(detailModel.coffee.customCoffeeTips);
            }

            // The isShowing check stops repeated loading callbacks from calling show twice.
            if (!uploadDialog.isShowing()) {
                uploadDialog.show();
            }
        }
    }
    @Override
    public void onSaveSuccess(String customCoffeeId) {
        // The new ID is stored first so showNoModelDialog passes it to the dialog while replaying
        // the pending action. requestDetail then sends it as customCoffeeId so the next model
        // reflects the saved design.
        this.customCoffeeId = customCoffeeId;
        showNoModelDialog();
        this.customCoffeeId = customCoffeeId;
        requestDetail();
        autoDesign = false;
    }

    @Override
    public void showLoading4() {
        showUploadDialog();
    }

    public void startAutoDesign() {
        // Does nothing without coffee data. The presenter is created once, with a new
        // AutoDesignView and this selector as its view; later calls only swap in a fresh design
        // bean built from the current coffee image list, QR code colour and user header image.
        if (detailModel != null && detailModel.coffee != null) {
            CoffeeAutoDesignBean designBean = new CoffeeAutoDesignBean();
            designBean.customCoffeeImageList = detailModel.coffee.customCoffeeImageList;
            designBean.qrCodeColor = detailModel.coffee.qrCodeColor;
            designBean.userHeaderImg = detailModel.coffee.userHeaderImg;

            if (autoDesignPresenter == null) {
                AutoDesignView view = new AutoDesignView(hostActivity);
                autoDesignPresenter = new AutoDesignPresenter(hostActivity, view, designBean, productShowType, this);
            }else{
                autoDesignPresenter.setDesignBean(designBean);
            }
            // Each call, first or repeat, restarts the presenter at loading the user header.
            autoDesignPresenter.loadUserHeader();

        }
    }

    public String getNetTag() {
        // Joins the simple class name, "net_tag_" and hashCode(), for example
        // "CoffeeGoodsDetailSelectornet_tag_12345".
        return CoffeeGoodsDetailSelector.class.getSimpleName() + "net_tag_" + hashCode();
    }

    /**
     * productShowType 为 5 时限制购买数量
     * @return
     */
    public boolean hasBuyLimit(){
            // Both dialog builders use this to cap the count at detailModel.xBuyLimitNum;
            // showSpecDialog applies the cap only after initialization.
            return "5".equals(productShowType);
    }

    /**
     * Builds the same dialogs as showSpecDialog but with no stock check, auto-design flag, event
     * listener or gift data. It does nothing when detailModel is null or modelType is neither "0"
     * nor "1".
     */
    public void showBuyDialog() {
        if(detailModel != null) {
            if ("0".equals(detailModel.modelType)) {
                String spuId = "";
                // The first image-list entry is what goes into config.spuId; an empty or null list
                // leaves it as "".
                if (detailModel.imgList != null && detailModel.imgList.size() > 0 ) {
                    spuId = detailModel.imgList.get(0);
                }
                BuyGoodsNoModelSpecTextSelectedDialog.Config config = new BuyGoodsNoModelSpecTextSelectedDialog.Config();
                config.spuId = spuId;
                config.skuId = specKey;
                config.specList = detailModel.specList;
                config.specSuItemMap = detailModel.suMap;
                config.carveInfo = detailModel.carveInfo;
                config.signInfo = signInfo;
                config.customCoffeeId = customCoffeeId;
                config.num = buyNumber;
                config.loginUrl = detailModel.channelLoginRouterUrl;
                config.priceSymbol = detailModel.priceText;


                BuyGoodsNoModelSpecTextSelectedDialog dialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogFromConfig(hostActivity,config);
                dialog.setListener(specConfirmListener);
                if (hostActivity != null && !TextUtils.isEmpty(productShowType)) {
                    dialog.setProductShowType(productShowType);
                }
                if (hasBuyLimit()) {
                    dialog.setMaxNum(detailModel.xBuyLimitNum);
                }
                // Only the buy-now and add-to-cart callbacks are routed; the auto-design one is
                // ignored here.
                dialog.buyListener = new BuyImmediateAndAddToCarListener() {
                    @Override
                    public void onAutoDesignClick(int buyNum) {

                    }

                    @Override
                    public void onBuyImmediatelyClick() {

                        // Each button is routed back to the selector's handleClick with the
                        // matching click type.
                        handleClick(BaseSelector.ClickType.buyNow, hostActivity);
                    }

                    @Override
                    public void onAddToCarClick() {
                        handleClick(BaseSelector.ClickType.addToShop,hostActivity);
                    }
                };
            } else if ("1".equals(detailModel.modelType)) {
                BuyGoodsModelSpecTextSelectedDialog dialog;
                // With no images, the model dialog is given "" as its image.
                if (detailModel.imgList != null && detailModel.imgList.size() != 0) {

                    dialog = BuyGoodsModelSpecTextSelectedDialog.create(
                            hostActivity,
                            detailModel.stockStyle,
                            detailModel.imgList.get(0),
                            specKey,
                            detailModel.specList,
                            detailModel.suMap,
                            detailModel.carveInfo,
                            signInfo,
                            designSelected,
                            detailModel.designAR,buyNumber
                    );
                }else {
                    dialog = BuyGoodsModelSpecTextSelectedDialog.create(
                            hostActivity,
                            detailModel.stockStyle,
                            "",
                            specKey,
                            detailModel.specList,
                            detailModel.suMap,
                            detailModel.carveInfo,
                            signInfo,
                            designSelected,
                            detailModel.designAR,buyNumber
                    );
                }
                // This dialog gets the statistic listener, whose callbacks also lead to
                // handleClick.
                dialog.setStatisticListener(statisticListener);
                if (hostActivity != null && !TextUtils.isEmpty(productShowType)) {
                    dialog.setProductShowType(productShowType);
                }
                if (hasBuyLimit()) {
                    dialog.setMaxNum(detailModel.xBuyLimitNum);
                }
                dialog.setListener(specConfirmListener);
            }
        }
    }

    @Override
    public void hideLoading5() {
        dismissUploadDialog();
    }

    @Override
    public void showPreview(String img) {
        // Kept so later no-model dialogs can show it. An empty image turns autoDesign off, and the
        // current no-model dialog switches to the non-auto view.
        goodsImage = img;
        if (TextUtils.isEmpty(img)) {
            autoDesign = false;
        }
        if (noModelDialog != null) {
            noModelDialog.updateGoodsImage(goodsImage);
            noModelDialog.setAutoDesign(autoDesign);
        }

    }


    /**
     * detailModel is assigned before the null check, so binding null clears the model and then
     * stops.
     */
    public void bindDetail(CoffeeDetailModel model){
        detailModel = model;
        if (model == null) return;

        // When customCoffeeStatus is "1", only the status is shown. The spec key, design ID and
        // IDs keep their previous values.
        if (model.coffee != null && model.coffee.status != null && "1".equals(model.coffee.status.customCoffeeStatus)) {
            showCustomCoffeeStatus(model.coffee.status.customCoffeeStatusDsc, model.coffee.status.customCoffeeStatusForwardRouterUrl);
            return;
        }

        // The response's suID replaces the constructor's value, so later requests use the server's
        // ID.
        suId = model.suID;
        String  supplierId = model.supplierID;
        updateDetailModel(model);
        suId = model.suID;
        // Replaced only when the response carries a non-empty customCoffeeId; otherwise the
        // current one is kept.
        if (model.coffee != null && !TextUtils.isEmpty(model.coffee.customCoffeeId)) {
            customCoffeeId = model.coffee.customCoffeeId;
        }
        if (model.coffee != null) {
            {
                if ("1".equals(model.coffee.coffeeType)) {

                } else if ("3".equals(model.coffee.coffeeType)) {

                }
            }
        }

        // Auto design starts only if the model needs it, a host exists and initialization has
        // finished.
        if (model.isNeedAutoDesign() && hostActivity != null && !initializing) {
            startAutoDesign();
        }

        if (!TextUtils.isEmpty(designId) && model.designAR != null && "0".equals(model.designAR.designExistSign)) {
        }
        // A missing designAR clears designId, so the next request sends no designID.
        if (model.designAR != null) {
            designId = model.designAR.designID;
        } else {
            designId = null;
        }


        //设定默认选中状态
        if (!TextUtils.isEmpty(designId) && !initializing) {
            // The only place in bind that sets designSelected. It is never reset to false here;
            // only onSpecConfirm can clear it.
            designSelected = true;
        }


        //计算默认选中的规格
        String targetSku = FilterSpecKeyUtil.buildSpecKey(model.suData.specKey, model.specList);

        updateSpecKey(FilterSpecKeyUtil.findAvailableSpecKey(targetSku, model.modelType, model.specList, model.suMap));

        if (designSelected && !initializing && !"1".equals(customCoffeeStatus) && autoSpecShow) {
            showBuyDialog();
        }
    }

    @Override
    public void setupView() {
        // Entry point of the flow; every load and dialog starts from this request.
        requestDetail();

    }

    public void updateDetailModel(CoffeeDetailModel model) {
        detailModel = model;
        // Can only raise autoDesign to true, never lower it; clearing happens in onSaveSuccess and
        // showPreview.
        if (model != null && model.isNeedAutoDesign()) {
            autoDesign = true;
        }
    }

    private void updateSpecKey(String specKey) {
        // Keys from the response and from dialogs are normalised by SortSpecKeyUtil before being
        // stored, so suMap lookups use the same form.
        this.specKey = SortSpecKeyUtil.sortSpecKey(specKey);
        if (detailModel != null && detailModel.suMap != null) {
            SuItemModel item = detailModel.suMap.get(this.specKey);
        }
    }
    public void showSpecDialog(boolean noCountCheck) {
        // With noCountCheck true, the dialog opens only if isHasStoreAndEnough passes, and that
        // check needs a bound detailModel. With false, the check is skipped.
        if (!noCountCheck || detailModel.isHasStoreAndEnough(hostActivity)) {

        } else {
            return;
        }


        String spuId = "";
        if (detailModel != null) {
            if ("0".equals(detailModel.modelType)) {
                if (detailModel.imgList != null && detailModel.imgList.size() > 0) {
                    spuId = detailModel.imgList.get(0);
                }
                BuyGoodsNoModelSpecTextSelectedDialog.Config config = new BuyGoodsNoModelSpecTextSelectedDialog.Config();
                config.spuId = spuId;
                config.skuId = specKey;
                config.specList = detailModel.specList;
                config.specSuItemMap = detailModel.suMap;
                config.carveInfo = detailModel.carveInfo;
                config.signInfo = signInfo;
                config.noCountCheck = noCountCheck;
                config.customCoffeeId = customCoffeeId;
                config.num = buyNumber;
                config.loginUrl = detailModel.channelLoginRouterUrl;
                config.autoDesign = autoDesign;
                config.priceSymbol = detailModel.priceText;

                // A new dialog is built on every call and replaces noModelDialog, so preview and
                // save callbacks act on the latest one.
                noModelDialog = BuyGoodsNoModelSpecTextSelectedDialog.createDialogFromConfig(hostActivity,config);
                if (!TextUtils.isEmpty(productShowType)) {
                    noModelDialog.setProductShowType(productShowType);
                }
                if (hasBuyLimit() && !initializing) {
                    noModelDialog.setMaxNum(detailModel.xBuyLimitNum);
                }


                if (noModelDialog != null) {
                    // The auto-design preview image is applied only when autoDesign is on and
                    // initialization has finished.
                    if (autoDesign && !initializing) {
                        noModelDialog.setGoodsImage2(goodsImage);
                    }
                    noModelDialog.setListener(specConfirmListener);
                    noModelDialog.setEventListener(eventListener);
                    // In this dialog only the auto-design button is handled. Its buyNum becomes
                    // pendingAction, which onSaveSuccess later replays through showNoModelDialog.
                    noModelDialog.buyListener = new BuyImmediateAndAddToCarListener() {
                        @Override
                        public void onAutoDesignClick(int buyNum) {
                            pendingAction = buyNum;
                            onBuyActionChanged();
                        }

                        @Override
                        public void onBuyImmediatelyClick() {

                        }

                        @Override
                        public void onAddToCarClick() {

                        }
                    };
                    noModelDialog.setStatisticListener(statisticListener);
                    noModelDialog.cashBackLoginUrl = detailModel.giftLoginRouterUrl;
                    // Gift data and the current count are loaded only for stock-checked openings
                    // after initialization.
                    if ( noCountCheck && !initializing) {
                        noModelDialog.setGiftData(detailModel.giftData);
                        noModelDialog.setBuyNumber(buyNumber);
                    }
                }

            } else if ("1".equals(detailModel.modelType)) {
                BuyGoodsModelSpecTextSelectedDialog dialog;
                if (detailModel.imgList != null && detailModel.imgList.size() != 0) {

                    dialog = BuyGoodsModelSpecTextSelectedDialog.create(
                            hostActivity,
                            detailModel.stockStyle,
                            detailModel.imgList.get(0),
                            specKey,
                            detailModel.specList,
                            detailModel.suMap,
                            detailModel.carveInfo,
                            signInfo,
                            designSelected,
                            detailModel.designAR,buyNumber
                    );
                }else {
                    dialog = BuyGoodsModelSpecTextSelectedDialog.create(
                            hostActivity,
                            detailModel.stockStyle,
                            "",
                            specKey,
                            detailModel.specList,
                            detailModel.suMap,
                            detailModel.carveInfo,
                            signInfo,
                            designSelected,
                            detailModel.designAR,buyNumber
                    );
                }
                if (!TextUtils.isEmpty(productShowType)) {
                    dialog.setProductShowType(productShowType);
                }
                if (hasBuyLimit() && !initializing) {
                    dialog.setMaxNum(detailModel.xBuyLimitNum);
                }
                if (dialog != null) {
                    dialog.setListener(specConfirmListener);
                    dialog.setStatisticListener(statisticListener);
                }
                // The model dialog gets its member login URL from the same giftLoginRouterUrl that
                // the no-model dialog uses as its cash-back login URL.
                dialog.memberLoginRouterUrl = detailModel.giftLoginRouterUrl;
            }

        }
    }
    public void onBuyActionChanged() {

    }
    public SpecConfirmListener specConfirmListener = new SpecConfirmListener() {
        @Override
        public void onSpecConfirm(int num, String specKey, SuItemModel suItem, String specText, boolean autoDesign1) {

            // Keeps designId only when the dialog confirmed with design. Otherwise designId is
            // cleared, so the next detail request leaves out designID.
            designSelected = autoDesign1;
            designId = autoDesign1 ? designId : null;
            buyNumber = num ;
            updateSpecKey(specKey);
        }

        @Override
        public void onSpecItemConfirm(String skuIdOrSpecKey, String specName, String attrKey, SuItemModel model) {

        }
    };
    public StatisticListener statisticListener = new StatisticListener() {
        @Override
        public void onStatisticShow() {

            // Show maps to the buyNow click and hide maps to the addToShop click, both through
            // handleClick.
            handleClick(BaseSelector.ClickType.buyNow, hostActivity);
        }

        @Override
        public void onStatisticHide() {

            handleClick(BaseSelector.ClickType.addToShop, hostActivity);
        }

        @Override
        public void onStatisticClick() {

        }
    };

    //Dialog事件
    private NoModelSpecTextSelectedDialog.OnEventListener eventListener = new NoModelSpecTextSelectedDialog.OnEventListener() {

        @Override
        protected void onEvent(NoModelSpecTextSelectedDialog target, BYError error) {
            // A null error means there is nothing to report.
            if (error == null) {
                return;
            }
            if (!TextUtils.isEmpty(error.getMessage())) { //错误消息为空不出Toast
                BYMyToast.makeShortToast(hostActivity, error.getMessage()).show();
            }
            // Only this error code also closes the dialog; every other non-null error just shows
            // its message, if any.
            if (620001 == error.getCode()) {
                target.close();

            }
        }
    };
}
