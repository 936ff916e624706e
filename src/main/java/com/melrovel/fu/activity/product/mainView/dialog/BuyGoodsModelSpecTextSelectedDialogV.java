/*
 * Drives a product spec-selection dialog that can add the chosen item to the cart or buy it now,
 * with optional engraving and custom-design extras. The constructor stores the engraving and
 * design data and the mode before the base class builds its views, because updateButtons,
 * getImageUrl, getPrice and getDuration all read those fields. Spec changes on a design item go
 * through interceptSpecChange, which asks the user before resetDesign drops the design. Both
 * purchase paths send the same parameters (su, num, extendInfo, optional designID), then call
 * finishSelection, which reports the selection back through selectListener.
 */
package com.melrovel.fu.activity.product.mainView.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.mainView.GoodsDetailActivityV2;
import com.melrovel.fu.activity.product.mainView.design.DesignGoodsDetailActivityV2;
import com.melrovel.fu.activity.product.mainView.listener.StatisticListenerV2;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.DesignAR;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.net.MelrovelTextParams;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BuyGoodsModelSpecTextSelectedDialogV extends ModelSpecTextSelectedDialog
{
    /**
     * Engraving price and duration, read only when signInfo is non-null, so it must be set
     * whenever signInfo is.
     */
    private CarveInfo carveInfo;

    /**
     * Non-null means the user asked for engraving; this adds sign fields to extendInfo and adds to
     * price and duration.
     */
    private SignInfo signInfo;

    /**
     * True while the item carries a custom design; resetDesign clears it, and finishSelection
     * reports the current value.
     */
    private boolean isDesign;

    /**
     * Must be non-null whenever isDesign is true, because the constructor, getPrice and
     * getDuration dereference it without a check.
     */
    private DesignAR designAr;

    /**
     * Cached spec-change prompt, rebuilt only when the requested key differs from confirmSpecKey.
     */
    private Dialog confirmDialog;

    private String confirmSpecKey;

    protected StatisticListenerV2 statisticListener;

    /**
     * 0 shows two separate buttons; 1 and 2 show a single confirm button that runs addToCart or
     * buyNow. Any other value leaves the buttons as they are.
     */
    private int mode;

    private SuBigImageHelper subBigImageHelper;

    /**
     * The plain goods images, kept so resetDesign can swap them back in after a design is dropped.
     */
    private List<String> imageUrls;

    public BuyGoodsModelSpecTextSelectedDialogV(Activity activity, String goodsTitle, String goodsNumber, List<String> goodsImages, String specKey,
                                                List<SpecModel> specs, HashMap<String, SuItemModel> suItems, CarveInfo carveInfo , SignInfo signVO, boolean isDesign
            , DesignAR designAr , int pos, int mode)
    {
        // Fields are assigned before initSelection, initViews and updateButtons run, so the
        // overridden hooks see the real mode and design state.
        super(activity, goodsTitle, goodsNumber, specKey, specs, suItems, pos);
        this.carveInfo = carveInfo;
        this.signInfo = signVO;
        this.isDesign = isDesign;
        this.designAr = designAr;
        selectDefaultSpec = false;
        this.mode = mode;
        imageUrls = goodsImages;

        initSelection(pos);
        initViews();
        // The large-image helper shows the design's images for a design item and the goods images
        // otherwise; it is created after initViews so imageView exists.
        List<String> suImages = isDesign ? designAr.imageList: goodsImages;
        subBigImageHelper = new SuBigImageHelper(activity, suImages, imageView);
        SpecTextSelectedSetting.apply(activity, specLayout);

        updateButtons();
    }

    /**
     * Leaves every field of this class unset and mode at 0, so the purchase paths here depend on
     * the other constructor.
     */
    public BuyGoodsModelSpecTextSelectedDialogV(Context context)
    {
        super(context);
    }

    public static BuyGoodsModelSpecTextSelectedDialogV create(Activity activity, String goodsTitle, String goodsNumber, List<String> goodsImages,
                                                              String specKey, List<SpecModel> specs, HashMap<String, SuItemModel> suItems, CarveInfo carveInfo , SignInfo signVO, boolean isDesign
            , DesignAR designAr , int pos , int mode)

    {
        // The dialog is opened right away; callers get back a dialog that is already showing.
        BuyGoodsModelSpecTextSelectedDialogV dialog = new BuyGoodsModelSpecTextSelectedDialogV(activity, goodsTitle, goodsNumber, goodsImages, specKey, specs,
                suItems, carveInfo , signVO, isDesign, designAr ,pos,  mode);
        dialog.open();
        return dialog;
    }

    @Override
    protected String getImageUrl(SuItemModel currentSuItem) {
        // For a design item, the first design image is used even when a spec item has its own
        // image; an empty or missing list falls back to defaultImageUrl, as does a spec item
        // without an image.
        return isDesign? (designAr != null && designAr.imageList != null && designAr.imageList.size() != 0 ? designAr.imageList.get(0) : defaultImageUrl) : (currentSuItem != null && !TextUtils.isEmpty(currentSuItem.imageUrl) ? currentSuItem.imageUrl : defaultImageUrl);
    }

    @Override
    protected void updateButtons() {
        // Sets visibility by mode, then lets the footer method override it by stock state, so a
        // sold-out item still hides the buttons.
        if(mode == 0)
        {
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            updateFooterButtons();
        }else if (mode == 1
                || mode == 2)
        {
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            updateFooterButtonsAlt();
        }
    }

    @Override
    public boolean interceptSpecChange(final String tempSpecKey) {
        // The prompt appears only for a design item and only when the sorted form of getSpecKey()
        // differs from selectedSpecKey. Returning true leaves the change to the prompt buttons:
        // cancel calls revertSpecSelection, and confirm drops the design and then calls
        // applySpecSelection.
        if (isDesign && !SortSpecKeyUtil.sortSpecKey(getSpecKey()).equals(selectedSpecKey)) {
            // The prompt is built on first use and reused while the requested spec key stays the same.
            if (confirmDialog ==null
                    || !TextUtils.equals(confirmSpecKey, tempSpecKey)) {
                confirmSpecKey = tempSpecKey;
                confirmDialog = PromptManager.showNoTitleTwoButtonDialog(getContext(), "更改" + tempSpecKey + "规格后，需要重新定制，是否确定？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        revertSpecSelection();
                        confirmDialog.dismiss();
                    }
                }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The design is cleared before the spec is applied, so any image, price or
                        // duration refresh triggered by applySpecSelection already sees the
                        // non-design state.
                        resetDesign();
                        applySpecSelection();
                        confirmDialog.dismiss();
                    }
                });
            }
            confirmDialog.show();
            return true;
        }
        return false;
    }

    /**
     * After this, getImageUrl, getPrice and getDuration fall back to the plain item, and neither
     * purchase path sends a designID.
     */
    private void resetDesign(){
        isDesign = false;
        designAr = null;

        if (subBigImageHelper != null) {
            subBigImageHelper.setImages(imageUrls);
        }
    }

    @Override
    public void addToCart() {

        // Does nothing when the selected key has no spec item, so no request is sent and no
        // loading indicator is shown.
        SuItemModel suItem = suItemMap.get(selectedSpecKey);

        if(suItem != null)
        {
            //加入购物车
            MelrovelTextParams params = new MelrovelTextParams();
            params.put("su", suItem.suID);
            params.put("num", String.valueOf(countSelector.count));
            params.put("extendInfo",  getExtendInfoString());
            if (designAr != null && !TextUtils.isEmpty(designAr.designID)){
                params.put("designID", designAr.designID);
            }

            showLoading3(true);

            Net.postWithTag(API.ADD_TO_CART, params,
                    new GsonCallback(SuccessfulModel.class)
                    {
                        // Returns null instead of throwing when the JSON cannot be parsed;
                        // handleSuccess does not read the model.
                        protected SuccessfulModel parseResponse(String json)
                        {
                            SuccessfulModel model = null;
                            try
                            {
                                Gson gson = new Gson();
                                model = (SuccessfulModel) NBSGsonInstrumentation.fromJson (
                                        gson, json,
                                        this.mClazz
                                );
                                return model;
                            }
                            catch (Exception e) {}
                            return model;
                        }

                        public void handleSuccess(SuccessfulModel successfulModel)
                        {
                            showLoading3(false);
                            BYMyToast.makeShortToast(getContext(), "成功添加到购物车").show();

                            Context context = getContext();
                            // Only the two detail activities get their cart badge bumped by the
                            // purchased count; any other host context just gets the toast.
                            if (context instanceof GoodsDetailActivityV2) {
                                GoodsDetailActivityV2 activity = (GoodsDetailActivityV2) getContext();
                                if (activity != null) {
                                    activity.updateCartCount(countSelector.count);
                                }
                            } else if (context instanceof DesignGoodsDetailActivityV2) {
                                DesignGoodsDetailActivityV2 activity = (DesignGoodsDetailActivityV2) getContext();
                                if (activity != null) {
                                    activity.updateCartCount(countSelector.count);
                                }
                            }

                            // finishSelection runs before the statistic call, and suItem is the
                            // spec item captured when the request was built, not whatever is
                            // selected later.
                            finishSelection();
                            if(statisticListener != null) {
                                statisticListener.onAddToCart(suItem.suID);
                            }
                        }

                        @Override
                        public void onFail(BYError baseError) {
                            showLoading3(false);
                            BYMyToast.makeShortToast(getContext(), baseError.getMessage()).show();
                        }

                        @Override
                        public void onSuccess(Object result) throws Exception {
                            handleSuccess((SuccessfulModel) result);
                        }

                        @Override
                        protected Object parseJson(String json) throws Exception {
                            return parseResponse(json);
                        }

                    } , this.getContext());
        }

    }


    /**
     * Without engraving this returns an empty JSON object, "{}". With engraving the shape is
     * {"productSigns":[{"carve_id":"0","carve_content":<content>}],"is_carve":"1","sign_durations":<duration>,"sign_price":<price>}.
     */
    private String getExtendInfoString() {
        JSONObject jsonObject = new JSONObject();
        if (signInfo != null) {
            try {
                JSONObject jsonObjectSign = new JSONObject();
                jsonObjectSign.put("carve_id", "0");
                jsonObjectSign.put("carve_content", signInfo.content);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObjectSign);
                jsonObject.put("productSigns", jsonArray);
                jsonObject.put("is_carve", "1");
                jsonObject.put("sign_durations", carveInfo.normalSignDuration);
                jsonObject.put("sign_price", carveInfo.normalSignPrice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }


    @Override
    public void buyNow() {
        // A user who is not logged in is sent to login and the purchase is not retried here; the
        // host Activity receives the result under request code 13.
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            //登录
            LoginActivity.startLoginForResult((Activity) this.getContext(), 13);
        } else {
            //立即购买
            SuItemModel suItem = suItemMap.get(selectedSpecKey);
            // Same request shape as addToCart, but it is posted to the buy-now endpoint.
            if (suItem != null) {
                MelrovelTextParams params = new MelrovelTextParams();
                params.put("su", suItem.suID);
                params.put("num", String.valueOf(countSelector.count));
                params.put("extendInfo", getExtendInfoString());
                if (designAr != null && !TextUtils.isEmpty(designAr.designID)){
                    params.put("designID", designAr.designID);
                }
                showLoading3(true);
                Net.postWithTag(API.BUY_NOW, params,
                        new GsonCallback(SuccessfulModel.class) {
                            protected SuccessfulModel parseResponse(String json) {
                                SuccessfulModel model = null;
                                try {
                                    Gson gson = new Gson();
                                    model = (SuccessfulModel) NBSGsonInstrumentation.fromJson(
                                            gson, json,
                                            this.mClazz
                                    );

                                    return model;
                                } catch (Exception e) {
                                }
                                return model;
                            }

                            public void handleSuccess(SuccessfulModel successfulModel) {
                                showLoading3(false);
                                // The selection is finished before the order-confirm page is
                                // launched, so the host sees onSelected first; the context must be
                                // an Activity for the cast.
                                finishSelection();

                                BYOrderConfirmActivity.launchPage((Activity) getContext(),
                                        11, true);
                                if(statisticListener != null) {
                                    statisticListener.onBuyNow(suItem.suID);
                                }
                            }

                            @Override
                            public void onFail(BYError baseError) {
                                showLoading3(false);
                                BYMyToast.makeShortToast(getContext(), baseError.getMessage()).show();
                            }

                            @Override
                            public void onSuccess(Object result) throws Exception {
                                handleSuccess((SuccessfulModel) result);
                            }

                            @Override
                            protected Object parseJson(String json) throws Exception {
                                return parseResponse(json);
                            }

                        }, this.getContext());
            }
        }
    }


    @Override
    protected void finishSelection() {
        // Passes isDesign as it is now, so a design dropped via the spec prompt is reported as
        // false.
        super.finishSelection();
        if(selectListener != null)
            selectListener.onSelected(countSelector.count, selectedSpecKey, suItemMap.get(selectedSpecKey), null, isDesign);

    }

    @Override
    protected long getPrice() {
        // Sums the base price, the design surcharge (design items only) and the engraving charge
        // (when signInfo is set), then truncates. For example "99.5" + "20" + "10" = 129.5, which
        // returns 129. A missing spec item, or any parse failure such as a null or non-numeric
        // price, returns 0.
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if(model == null) return 0;
        try {
            float price = Float.valueOf(model.price);
            // Needs designAr when isDesign is true; if it is null, the exception is caught and the
            // method returns 0.
            if (isDesign && !TextUtils.isEmpty(designAr.selfDesignPrice)) {
                price += Float.valueOf(designAr.selfDesignPrice);
            }
            if (signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                price+= Float.valueOf(carveInfo.normalSignPrice);
            }
            return (long) price;
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    protected long getDuration() {
        // Builds the duration the same way as getPrice: for example "3" + "2" + "1.5" = 6.5, which
        // is truncated to 6. A missing item or any parse failure gives 0.
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if(model == null) return 0;
        try {
            float duration = Float.valueOf(model.duration);
            if (isDesign && !TextUtils.isEmpty(designAr.selfDesignDuration)) {
                duration += Float.valueOf(designAr.selfDesignDuration);
            }
            if (signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignDuration)) {
                duration+= Float.valueOf(carveInfo.normalSignDuration);
            }
            return (long) duration;
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public void onConfirmClick() {
        // Only modes 1 and 2 act; in mode 0 the confirm button is hidden by updateButtons, so
        // nothing is expected to reach here.
        switch (mode) {
            case 1:
                //加入购物车
                addToCart();
                break;
            case 2:
                //立即购买
                buyNow();
                break;
            default:
                break;
        }
    }

    /**
     * A stockCheck of "0" always shows the buttons. A stockCheck of "1" hides them when storeNum
     * is exactly "0". Any other stockCheck value leaves the visibility set by updateButtons
     * unchanged.
     */
    protected void updateFooterButtons() {
        SuItemModel curModel = suItemMap.get(selectedSpecKey);
        // No spec item for the selection, such as an incomplete or unavailable combination, is
        // treated as sold out.
        if(curModel == null) {
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            soldOutView.setVisibility(View.VISIBLE);
        }
        else
        {
            if("0".equals(stockCheck))
            {
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                soldOutView.setVisibility(View.GONE);
            }


            if("1".equals(stockCheck) && curModel != null)
            {
                if("0".equals(curModel.storeNum))
                {
                    firstButton.setVisibility(View.GONE);
                    secondButton.setVisibility(View.GONE);
                    soldOutView.setVisibility(View.VISIBLE);
                }else {
                    firstButton.setVisibility(View.VISIBLE);
                    secondButton.setVisibility(View.VISIBLE);
                    soldOutView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Mirrors updateFooterButtons for the single confirm button used in modes 1 and 2, with the
     * same stockCheck and storeNum rules.
     */
    protected void updateFooterButtonsAlt() {
        SuItemModel curModel = suItemMap.get(selectedSpecKey);
        if(curModel == null) {
            confirmButton.setVisibility(View.GONE);
            soldOutView.setVisibility(View.VISIBLE);
        }
        else
        {
            if("0".equals(stockCheck))
            {
                confirmButton.setVisibility(View.VISIBLE);
                soldOutView.setVisibility(View.GONE);
            }


            if("1".equals(stockCheck) && curModel != null)
            {
                if("0".equals(curModel.storeNum))
                {
                    confirmButton.setVisibility(View.GONE);
                    soldOutView.setVisibility(View.VISIBLE);
                }else {
                    confirmButton.setVisibility(View.VISIBLE);
                    soldOutView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Optional; when it is null, both purchase paths skip their statistic callback.
     */
    public void setStatisticListener(StatisticListenerV2 statisticListener) {
        this.statisticListener = statisticListener;
    }
}
