/*
 * Lets the user pick a spec for a product with no model choice and then add it to the cart or buy
 * it now, with selectMode deciding whether both buttons or a single confirm button are shown. The
 * chosen SKU, the quantity and an engraving extension JSON are posted to the cart or buy-now
 * endpoint. The constructor stores the carve and sign info first, because getExtendInfoString,
 * getPrice and getDuration read them. A successful request updates the host detail activity's cart
 * count or opens order confirmation. It then calls notifySpecChanged so the listener sees the
 * current quantity and item.
 */
package com.melrovel.fu.activity.product.mainView.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.mainView.GoodsDetailActivityV2;
import com.melrovel.fu.activity.product.mainView.design.DesignGoodsDetailActivityV2;
import com.melrovel.fu.activity.product.mainView.listener.StatisticListenerV2;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.net.MelrovelTextParams;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BuyGoodsNoModelSpecTextSelectedDialogV extends NoModelSpecTextSelectedDialog {
    protected StatisticListenerV2 statisticListener;
    private SuBigImageHelper bigImageHelper;
    private int selectMode;//0：同时显示加入购物车和立即购买按钮，1：确认按钮加入购物车，2：确认按钮立即购买
    private CarveInfo carveInfo;
    /**
     * When non-null, a sign was chosen: its content goes into extendInfo, and carveInfo's sign
     * price and duration are added to the totals, so carveInfo is dereferenced whenever this is
     * set.
     */
    private SignInfo signInfo;

    public BuyGoodsNoModelSpecTextSelectedDialogV(Activity context, String Title, List<String> imgUrlList, String defaultImg, List<SpecModel> specModels, HashMap<String, SuItemModel> specItems, CarveInfo carveInfo, SignInfo signInfo, int quantity, int selectMode) {
        super(context, Title, defaultImg, specModels, specItems, quantity);
        this.carveInfo = carveInfo;
        this.signInfo = signInfo;
        // All fields are assigned before initSpecViews and updateButtonsVisibility, which branches
        // on selectMode.
        useDefaultButtons = false;
        this.selectMode = selectMode;
        initSpecViews();
        bigImageHelper = new SuBigImageHelper(context, imgUrlList, productImageView);
        SpecTextSelectedSetting.setupWindow(context, rootView);

        updateButtonsVisibility();
    }

    /**
     * Built this way, selectMode stays 0 and signInfo stays null, so no engraving data is ever
     * sent.
     */
    public BuyGoodsNoModelSpecTextSelectedDialogV(Context context) {
        super(context);
    }

    /**
     * Shows the dialog at once and returns it so the caller can still attach a statistic listener.
     */
    public static BuyGoodsNoModelSpecTextSelectedDialogV create(Activity context, String Title, List<String> imgUrlList, String defaultImg, List<SpecModel> specModels, HashMap<String, SuItemModel> specItems, CarveInfo carveInfo,SignInfo signInfo, int quantity, int selectMode) {
        BuyGoodsNoModelSpecTextSelectedDialogV d = new BuyGoodsNoModelSpecTextSelectedDialogV(context, Title, imgUrlList, defaultImg, specModels, specItems, carveInfo,signInfo, quantity, selectMode);
        d.show7();
        return d;
    }

    /**
     * Builds the extendInfo JSON sent with both cart and buy-now requests. Without signInfo the
     * result is "{}". With it, the result holds a single productSigns entry with carve_id "0" and
     * the sign content, plus is_carve "1" and the sign duration and price from carveInfo. A
     * JSONException is only printed, keeping whatever keys were already put.
     */
    private String getExtendInfoString() {
        JSONObject extendInfo = new JSONObject();
        if (signInfo != null) {
            try {
                JSONObject productSign = new JSONObject();
                productSign.put("carve_id", "0");
                productSign.put("carve_content", signInfo.content);
                JSONArray productSignArr = new JSONArray();
                productSignArr.put(productSign);
                extendInfo.put("productSigns", productSignArr);
                extendInfo.put("is_carve", "1");
                extendInfo.put("sign_durations", carveInfo.normalSignDuration);
                extendInfo.put("sign_price", carveInfo.normalSignPrice);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
        return extendInfo.toString();
    }

    @Override
    protected String getImageUrl(SuItemModel si) {
        // Falls back to the default image when no item is selected or the item has no image URL of
        // its own.
        String imageUrl = defaultImageUrl;
        if(si!=null&&!TextUtils.isEmpty(si.imageUrl)){
            imageUrl = si.imageUrl;
        }
        return imageUrl;
    }

    @Override
    protected void updateButtonsVisibility() {
        // Mode 0 gates its pair of buttons on stock through updateCartButtons, and modes 1 and 2
        // gate the confirm button through updateStoreVisibility. Any other mode changes no
        // visibility.
        if (selectMode == 0) {
            addCartButton.setVisibility(View.VISIBLE);
            buyNowButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            updateCartButtons();
        } else if (selectMode == 1 || selectMode == 2) {
            addCartButton.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            updateStoreVisibility();
        }
    }

    @Override
    public void addToCart() {
        // selectedKey is the chosen spec combination's key in suItemMap; if it maps to nothing, no
        // request is made and no feedback is shown.
        final SuItemModel item = suItemMap.get((String) selectedKey);
        if (item != null) {
            MelrovelTextParams params = new MelrovelTextParams();
            params.put("su", item.suID);
            params.put("num", String.valueOf(quantityView.quantity));
            params.put("extendInfo", getExtendInfoString());

            // Hidden again in both onSuccess and onFail.
            showLoading3(true);
            Net.postWithTag(API.ADD_TO_CART, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                @Override
                protected SuccessfulModel parseJson(String json){
                    SuccessfulModel suc = null;
                    try {
                        Gson gson = new Gson();
                        suc = gson.fromJson(json, mClazz);
                    } catch (Exception e) {
                        //不处理
                    }
                    return suc;
                }
                @Override
                public void onSuccess(SuccessfulModel suc) {
                    showLoading3(false);
                    BYMyToast.makeShortToast(getContext(), "成功添加到购物车").show();
                    Context context = getContext();
                    // Only the two detail activities expose updateCartCount and receive the
                    // submitted quantity; under any other host the cart count is left alone.
                    if (context instanceof GoodsDetailActivityV2) {
                        GoodsDetailActivityV2 activity = (GoodsDetailActivityV2) getContext();
                        if (activity != null) {
                            activity.updateCartCount(quantityView.quantity);
                        }
                    } else if (context instanceof DesignGoodsDetailActivityV2) {
                        DesignGoodsDetailActivityV2 activity = (DesignGoodsDetailActivityV2) getContext();
                        if (activity != null) {
                            activity.updateCartCount(quantityView.quantity);
                        }
                    }
                    // Reports the unchanged selection to specChangeListener after the cart
                    // changed.
                    notifySpecChanged();
                    if (statisticListener != null)
                        statisticListener.onAddToCart(item.suID);
                }

                @Override
                public void onFail(BYError error) {
                    showLoading3(false);
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }, getContext());
        }
    }


    @Override
    public void buyNow() {
        // Buying needs a login; otherwise the login screen opens with request code 13 and nothing
        // is submitted.
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult((Activity) getContext(), 13);
        } else {
            final SuItemModel item = suItemMap.get((String) selectedKey);
            if (item != null) {
                MelrovelTextParams params = new MelrovelTextParams();
                params.put("su", item.suID);
                params.put("num", String.valueOf(quantityView.quantity));
                params.put("extendInfo", getExtendInfoString());
                showLoading3(true);
                Net.postWithTag(API.BUY_NOW, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                    @Override
                    protected SuccessfulModel parseJson(String json){
                        SuccessfulModel suc = null;
                        try {
                            Gson gson = new Gson();
                            suc = gson.fromJson(json, mClazz);
                        } catch (Exception e) {
                            //不处理
                        }
                        return suc;
                    }
                    @Override
                    public void onSuccess(SuccessfulModel suc) {
                        showLoading3(false);
                        notifySpecChanged();
                        // Order confirmation opens with request code 11 only after the server
                        // accepted the item.
                        BYOrderConfirmActivity.launchPage((Activity) getContext(), 11, true);
                        if (statisticListener != null) {
                            statisticListener.onBuyNow(item.suID);
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        showLoading3(false);
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    }
                }, getContext());
            }
        }
    }

    @Override
    protected void notifySpecChanged() {
        super.notifySpecChanged();
        // Sends quantity, key and item, with null and false for the last two arguments.
        if (specChangeListener != null)
            specChangeListener.onSpecChanged(quantityView.quantity,(String) selectedKey, suItemMap.get((String) selectedKey), null, false);
    }

    @Override
    protected long getDuration() {
        // Parses the item's duration as a float, adds the normal sign duration when a sign is
        // chosen and that value is non-empty, then truncates: "3.5" plus "2" gives 5.5, returned
        // as 5. A missing item or an unparsable or null string yields 0.
        long duration = 0l;
        SuItemModel suItemModel = suItemMap.get((String) selectedKey);
        if (suItemModel == null) {
            duration = 0;
        } else {
            try {
                Float durationDouble = Float.valueOf(suItemModel.duration);
                if (signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignDuration))
                    durationDouble += Float.valueOf(carveInfo.normalSignDuration);
                duration = (long)(float)(durationDouble);
            } catch (Exception e) {
                duration = 0;
            }
        }
        return duration;
    }

    @Override
    protected long getPrice() {
        SuItemModel suItemModel = suItemMap.get((String) selectedKey);

        // Same scheme as getDuration with the sign price: "199.9" plus "20" gives 219.9, returned
        // as 219. A missing item or bad number gives 0.
        long price = 0l;
        if (suItemModel == null) {
            price = 0;
        } else {
            try {
                Float priceDouble = Float.valueOf(suItemModel.price);
                if (signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice))
                    priceDouble += Float.valueOf(carveInfo.normalSignPrice);
                price = (long)(float)(priceDouble);
            } catch (Exception e) {
                price = 0;
            }
        }
        return price;
    }

    @Override
    public void submitByMode() {
        // Modes 0 and any unknown value do nothing here, as their actions come from the separate
        // add-to-cart and buy-now buttons.
        switch (selectMode) {
            case 1:
                addToCart();
                break;
            case 2:
                buyNow();
                break;
            default:
                break;
        }
    }

    /**
     * Stock gate for the confirm button: a missing item, or a storeNum of exactly "0", hides
     * confirm and shows the stock tip. Any other storeNum, including null, counts as in stock.
     */
    protected void updateStoreVisibility() {
        SuItemModel item = suItemMap.get((String) selectedKey);
        if (item == null) {
            //未找到对应规格时显示库存提示
            confirmButton.setVisibility(View.GONE);
            stockTipView.setVisibility(View.VISIBLE);
        } else if (item != null) {
            if ("0".equals(item.storeNum)) {
                confirmButton.setVisibility(View.GONE);
                stockTipView.setVisibility(View.VISIBLE);

            } else {
                confirmButton.setVisibility(View.VISIBLE);
                stockTipView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same stock rule as updateStoreVisibility, applied to the add-to-cart and buy-now pair used
     * in mode 0.
     */
    protected void updateCartButtons() {
        SuItemModel item = suItemMap.get((String) selectedKey);
        if (item == null) {
            addCartButton.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.GONE);
            stockTipView.setVisibility(View.VISIBLE);
        } else if (item != null) {
            if ("0".equals(item.storeNum)) {
                addCartButton.setVisibility(View.GONE);
                buyNowButton.setVisibility(View.GONE);
                stockTipView.setVisibility(View.VISIBLE);
            } else {
                addCartButton.setVisibility(View.VISIBLE);
                buyNowButton.setVisibility(View.VISIBLE);
                stockTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Optional; when unset, successful cart and buy-now actions are not reported.
     */
    public void setStatisticListener(StatisticListenerV2 statisticListener) {
        this.statisticListener = statisticListener;
    }




}
