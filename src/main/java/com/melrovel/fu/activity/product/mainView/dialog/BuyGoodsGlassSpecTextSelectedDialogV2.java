/*
 * Shows the glasses spec-selection dialog on the new goods detail pages and sends the chosen SU to
 * the add-to-cart or buy-now API. The extendInfo JSON is built from the lens values and sign
 * options the parent dialog collects. A successful add-to-cart toasts, tells the hosting detail
 * activity to update its cart count, closes the dialog and reports to the statistics listener. A
 * successful buy-now closes the dialog and opens order confirmation. The displayed price and
 * duration are the selected SU's values plus whichever sign surcharges the current SignInfo turns
 * on.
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
import com.melrovel.fu.activity.animation_image.onlyComment.CommentPicBrowseActivity;
import com.melrovel.fu.activity.product.dialog.glass.GlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.GoodsDetailGlassExtendInfo;
import com.melrovel.fu.activity.product.mainView.GoodsDetailActivityV2;
import com.melrovel.fu.activity.product.mainView.design.DesignGoodsDetailActivityV2;
import com.melrovel.fu.activity.product.mainView.listener.StatisticListenerV2;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.GlassData;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.net.MelrovelTextParams;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;

/**
 * 眼镜规格弹窗---商品详情页新版
 */
@NBSInstrumented
public class BuyGoodsGlassSpecTextSelectedDialogV2 extends GlassSpecTextSelectedDialog {
    /**
     * Kept separately from getContext() so the picture browser can be started from the click
     * listener.
     */
    private Activity activity;
    private List<String> picUrls;
    /**
     * Supplies the durations and prices of the two sign options; it is read only when signInfo
     * marks that option as filled in.
     */
    private CarveInfo carveInfo;
    /**
     * When null, no sign options are chosen; it is replaced through updateSignInfo.
     */
    private SignInfo signInfo;
    protected StatisticListenerV2 statisticListener;//添加到购物车或去下单的回调

    /**
     * Builds the dialog and then runs initData, which the public constructors do not call, so this
     * is the complete way to get a ready dialog.
     */
    public static BuyGoodsGlassSpecTextSelectedDialogV2 create(Activity activity, String goodsTitle, String goodsPrice, List<String> picUrls,
                                                               String defaultSpecName, boolean defaultUseCase, UseProfile useProfile, String defaultLenSpecName,
                                                               GlassData glassData,
                                                               List<SpecModel> specList, HashMap<String, SuItemModel> specSuItemMap,
                                                               CarveInfo carveInfo, SignInfo signInfo) {
        BuyGoodsGlassSpecTextSelectedDialogV2 dialogV2 = new BuyGoodsGlassSpecTextSelectedDialogV2(activity, goodsTitle, goodsPrice, picUrls,
                defaultSpecName, defaultUseCase, useProfile, defaultLenSpecName, glassData, specList, specSuItemMap, carveInfo, signInfo);
        dialogV2.initData();
        return dialogV2;
    }

    /**
     * Leaves the fields unset and registers no picture-browse click.
     */
    public BuyGoodsGlassSpecTextSelectedDialogV2(Context context) {
        super(context);
    }

    /**
     * The parent gets false as its sixth argument, and picUrls, carveInfo and signInfo stay in
     * this subclass. initView runs before the goods image click is bound.
     */
    public BuyGoodsGlassSpecTextSelectedDialogV2(Activity activity, String goodsTitle, String goodsPrice, List<String> picUrls,
                                                 String defaultSpecName, boolean defaultUseCase, UseProfile useProfile, String defaultLenSpecName,
                                                 GlassData glassData,
                                                 List<SpecModel> specList, HashMap<String, SuItemModel> specSuItemMap,
                                                 CarveInfo carveInfo, SignInfo signInfo) {
        super(activity, goodsTitle, goodsPrice, defaultSpecName, defaultUseCase, false, useProfile, defaultLenSpecName, glassData,
                specList, specSuItemMap);
        this.activity = activity;
        this.picUrls = picUrls;
        this.carveInfo = carveInfo;
        this.signInfo = signInfo;
        initView();
        bindPicBrowseClick();
    }

    /**
     * Passes the action to updateCartCount on whichever new detail activity hosts the dialog; any
     * other context is ignored.
     */
    private void notifyHostActivity(int action) {
        Context context = getContext();
        if (context instanceof GoodsDetailActivityV2) {
            GoodsDetailActivityV2 goodsDetailActivity = (GoodsDetailActivityV2) getContext();
            if (goodsDetailActivity != null) {
                goodsDetailActivity.updateCartCount(action);
            }
            return;
        } else if (context instanceof DesignGoodsDetailActivityV2) {
            DesignGoodsDetailActivityV2 designGoodsDetailActivity = (DesignGoodsDetailActivityV2) getContext();
            if (designGoodsDetailActivity != null) {
                designGoodsDetailActivity.updateCartCount(action);
            }
            return;
        }
    }

    /**
     * Serializes the current lens choice and sign options into the extendInfo request parameter.
     * Example: with no signInfo, n is "0", and j, k, l and m are all empty strings.
     */
    private String getExtendInfoString() {
        GoodsDetailGlassExtendInfo extendInfo = new GoodsDetailGlassExtendInfo();
        extendInfo.i = getCurrentGlassLensSpecName();
        // A plano lens sends zeros for a to e and -1 for f and g, whatever values were entered.
        if (isPlanoLens) {
            extendInfo.a = 0;
            extendInfo.b = 0;
            extendInfo.c = 0;
            extendInfo.d = 0;
            extendInfo.e = 0;
            extendInfo.f = -1;
            extendInfo.g = -1;
        } else {
            extendInfo.a = farSightDegree;
            extendInfo.b = nearSightDegree;
            extendInfo.c = pupilDistance;
            extendInfo.d = astigmatismDegree;
            extendInfo.e = astigmatismAxis;
            // -1000 marks an unset value, sent as -1
            extendInfo.f = rightEyeHeight == -1000 ? -1 : rightEyeHeight;
            extendInfo.g = leftEyeHeight == -1000 ? -1 : leftEyeHeight;
        }
        // h is set to 1 on every path, plano or not.
        extendInfo.h = 1;
        if (signInfo != null) {
            extendInfo.n = "1";
            // When this sign field has text, o is "1" and p and q take the matching CarveInfo
            // duration and price; otherwise o is "0" and p and q stay unset.
            if (!BYStringHelper.isEmpty(signInfo.halitus_sign_left)) {
                extendInfo.o = "1";
                extendInfo.p = carveInfo.haQiSignDuration;
                extendInfo.q = carveInfo.haQiSignPrice;
                extendInfo.j = signInfo.halitus_sign_left;
            } else {
                extendInfo.o = "0";
                extendInfo.j = "";
            }
            // Unlike the first option, this branch sets no flag field; only r, s and l change.
            if (!BYStringHelper.isEmpty(signInfo.leg_sign_left)) {
                extendInfo.r = carveInfo.normalSignDuration;
                extendInfo.s = carveInfo.normalSignPrice;
                extendInfo.l = signInfo.leg_sign_left;
            } else {
                extendInfo.l = "";
            }
        } else {
            extendInfo.n = "0";
            extendInfo.j = "";
            extendInfo.l = "";
        }
        extendInfo.k = "";
        extendInfo.m = "";
        Gson gson = new Gson();
        // gson is always a Gson here, so the JSON is always produced by
        // NBSGsonInstrumentation.toJson.
        return !(gson instanceof Gson) ? gson.toJson(extendInfo) : NBSGsonInstrumentation.toJson((Gson) gson, extendInfo);
    }

    /**
     * Without picture URLs the image stays non-clickable, so the browser never opens with an empty
     * list.
     */
    private void bindPicBrowseClick() {
        if (picUrls == null || picUrls.isEmpty()) {
            return;
        }
        goodsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The browser opens at index 0, the first picture.
                CommentPicBrowseActivity.start(activity, goodsImageView, picUrls, 0, false, true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Falls back to defaultImageUrl when there is no SU for the spec or its imageUrl is empty.
     */
    @Override
    protected String getItemImageUrl(SuItemModel itemModel) {
        if (itemModel != null) {
            return TextUtils.isEmpty(itemModel.imageUrl) ? defaultImageUrl : itemModel.imageUrl;
        }
        return defaultImageUrl;
    }

    @Override
    public void addToCart() {
        // If no SU matches the selected spec key, it returns silently with no request and no
        // loading indicator.
        final SuItemModel itemModel = suItemMap.get(selectedSpecKey);
        if (itemModel == null) {
            return;
        }
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("su", itemModel.suID);
        params.put("num", "1");
        params.put("extendInfo", getExtendInfoString());
        // The loading indicator is hidden again in both onSuccess and onFail.
        showLoading3(true);
        Net.postWithTag(API.addToCart, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {

            @Override
            protected SuccessfulModel parseJson(String json) throws Exception {
                SuccessfulModel model = null;
                try {
                    Gson gson = new Gson();
                    model = (SuccessfulModel) (!(gson instanceof Gson) ? gson.fromJson(json, mClazz)
                            : NBSGsonInstrumentation.fromJson((Gson) gson, json, mClazz));
                } catch (Exception e) {
                }
                return model;
            }

            @Override
            public void onSuccess(SuccessfulModel response) {
                showLoading3(false);
                BYMyToast.makeShortToast(getContext(), "成功添加到购物车").show();
                // Done before dismissDialog, so the host's cart count is updated even as the
                // dialog closes.
                notifyHostActivity(1);
                dismissDialog();

                // Reports the SU ID captured before the request, not the selection at response
                // time.
                if (statisticListener != null) {
                    statisticListener.onAddToCart(itemModel.suID);
                }
            }

            @Override
            public void onFail(BYError error) {
                showLoading3(false);
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }

        }, getContext());

    }

    /**
     * signInfo is replaced before super.update, so the price, duration and extendInfo this dialog
     * computes afterwards see the new sign options.
     */
    public void updateSignInfo(String value, SignInfo signInfo) {
        this.signInfo = signInfo;
        super.update(value);
    }

    @Override
    public void buyNow() {
        //未登录需要先登录
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult((Activity) getContext(), 13);
            return;
        }
        final SuItemModel itemModel = suItemMap.get(selectedSpecKey);
        if (itemModel == null) {
            return;
        }
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("su", itemModel.suID);
        params.put("num", "1");
        params.put("extendInfo", getExtendInfoString());
        showLoading3(true);
        Net.postWithTag(API.buyNow, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {

            @Override
            protected SuccessfulModel parseJson(String json) throws Exception {
                SuccessfulModel model = null;
                try {
                    Gson gson = new Gson();
                    model = (SuccessfulModel) (!(gson instanceof Gson) ? gson.fromJson(json, mClazz)
                            : NBSGsonInstrumentation.fromJson((Gson) gson, json, mClazz));
                } catch (Exception e) {
                }
                return model;
            }

            @Override
            public void onSuccess(SuccessfulModel response) {
                showLoading3(false);
                // The dialog closes, firing the spec-change callback, before order confirmation
                // opens with request code 11.
                dismissDialog();
                //跳转到订单确认页
                BYOrderConfirmActivity.launchPage((Activity) getContext(), 11, true);

                if (statisticListener != null) {
                    statisticListener.onBuyNow(itemModel.suID);
                }
            }

            @Override
            public void onFail(BYError error) {
                showLoading3(false);
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }

        }, getContext());

    }

    @Override
    protected void dismissDialog() {
        super.dismissDialog();
        if (specChangeListener != null) {
            specChangeListener.onSpecChanged(1, selectedSpecKey, suItemMap.get(selectedSpecKey), null, false);
        }
    }

    @Override
    protected long getDuration() {
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if (model == null) {
            return 0L;
        }
        long duration = 0L;
        try {
            // A null or non-numeric model.duration throws here, and the catch leaves the result at
            // 0.
            Float signDuration = Float.valueOf(model.duration);
            Float totalDuration = 0f;
            if (signInfo != null) {
                if (!TextUtils.isEmpty(signInfo.halitus_sign_left)) {
                    if (carveInfo != null) {
                        if (!TextUtils.isEmpty(carveInfo.haQiSignDuration)) {
                            // A bad surcharge string also throws, discarding the whole sum and
                            // returning 0.
                            signDuration += Float.valueOf(carveInfo.haQiSignDuration);
                        }
                    }
                }
                if (!TextUtils.isEmpty(signInfo.leg_sign_left)) {
                    if (carveInfo != null) {
                        if (!TextUtils.isEmpty(carveInfo.normalSignDuration)) {
                            signDuration += Float.valueOf(carveInfo.normalSignDuration);
                        }
                    }
                }
                totalDuration = signDuration;
            } else {
                totalDuration = signDuration;
            }
            duration = totalDuration.longValue();
        } catch (Exception e) {
        }
        return duration;
    }

    @Override
    protected long getPrice() {
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if (model == null) {
            return 0L;
        }
        long price = 0L;
        try {
            Float pricef = Float.valueOf(model.price);
            Float totalPricef = 0f;
            if (signInfo != null) {
                if (!TextUtils.isEmpty(signInfo.halitus_sign_left)) {
                    if (carveInfo != null) {
                        if (!TextUtils.isEmpty(carveInfo.haQiSignPrice)) {
                            pricef += Float.valueOf(carveInfo.haQiSignPrice);
                        }
                    }
                }
                if (!TextUtils.isEmpty(signInfo.leg_sign_left)) {
                    if (carveInfo != null) {
                        if (!TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                            pricef += Float.valueOf(carveInfo.normalSignPrice);
                        }
                    }
                }
                totalPricef = pricef;
            } else {
                totalPricef = pricef;
            }
            price = totalPricef.longValue();
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * A null listener is allowed; both success callbacks check it before use.
     */
    public void setStatisticListener(StatisticListenerV2 listener) {
        statisticListener = listener;
    }

}
