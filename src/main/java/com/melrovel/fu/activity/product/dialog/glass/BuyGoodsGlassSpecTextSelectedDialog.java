/*
 * Shows a glasses spec-selection dialog and sends the chosen spec, lens prescription and optional
 * engraving to one of three flows: buy now, group-order submit, or add to cart. The price and
 * duration overrides add engraving surcharges from carveInfo whenever signInfo holds text for the
 * matching position. getExtendInfoString turns the prescription and engraving into the JSON that
 * every submit path sends. The dialog owns the privilege countdown timer, replaces it on each
 * update and stops it on hide. The three postWithTag requests switch loading on, and both their
 * success and failure callbacks switch it off.
 */
package com.melrovel.fu.activity.product.dialog.glass;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.Constants;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailActivity;
import com.melrovel.fu.activity.yqp.YqpCodeHandle;
import com.melrovel.fu.activity.yqp.YqpJoinGroupProductDetailActivity;
import com.melrovel.fu.activity.yqp.YqpProductDetailActivity;
import com.melrovel.fu.business.coffee.CoffeeGoodsDetailActivity;
import com.melrovel.fu.business.repurchase.selector.BaseSelector;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneShopcartView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.melrovel.fu.model.goodsDetail.GlassData;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclass that adds purchase actions to the parent dialog. The parent holds the selection state
 * that every method here reads: selectedSpecKey, suItemMap, the prescription fields and plano
 * mode.
 */
@NBSInstrumented
public class BuyGoodsGlassSpecTextSelectedDialog extends GlassSpecTextSelectedDialog {

    //签名部分
    private SignInfo signInfo;
    /**
     * Surcharge prices and durations for the two engraving positions. They are only used when
     * signInfo has non-empty text for that position.
     */
    private CarveInfo carveInfo;
    /**
     * The same Activity passed to the full constructor. The group-order failure path casts it to
     * YqpProductDetailActivity to read the page view id.
     */
    private Activity activity;
    /**
     * Login route used by hasAvailableLens when the user is logged out. When it is null or empty,
     * that path falls back to LoginActivity.
     */
    private String channelLoginRouterUrl;
    /**
     * Drives privilegeTimeText. It is replaced on each updatePrivilegeCountdown and stopped in
     * hide, so it does not keep ticking after the dialog closes.
     */
    private BYCountDownTimer countDownTimer;

    /**
     * The values "6" and "7" send onNextStep to addMefyGoodsToShopcart. Any non-empty value is
     * also added to the buy-now request.
     */
    private String productShowType;
    /**
     * Cart count supplied from outside. addMefyGoodsToShopcart refuses to add when it is 100 or
     * more.
     */
    private int shopcartNum;



    /**
     * Minimal constructor that leaves carveInfo, signInfo and activity null. With signInfo null,
     * the price and duration getters add no surcharges and extendInfo sends is_carve "0".
     */
    public BuyGoodsGlassSpecTextSelectedDialog(Context context) {
        super(context);
    }

    public BuyGoodsGlassSpecTextSelectedDialog(Activity context, String productId, String currency, String bizType, boolean hasDoorView, UseProfile useProfile, String fromWhere, GlassData glassData, List<SpecModel> specModelList,HashMap<String,SuItemModel> suItemMap, CarveInfo carveInfo, SignInfo signInfo) {
        super(context, productId, currency, bizType, hasDoorView, false, useProfile, fromWhere, glassData, specModelList,suItemMap);
        this.activity = context;
        this.carveInfo = carveInfo;
        this.signInfo = signInfo;
        // the price views are refreshed after carveInfo and signInfo are stored, so anything it reads already
        // sees the carving data.
        refreshPriceViews();
    }

    /**
     * Builds the dialog, refreshes the bottom price and shows it. hasAvailableLens writes into
     * yqpRequestParams, which only setYqpRequestParam assigns, so that setter has to run on the
     * returned dialog before the group-order path is used.
     */
    public static BuyGoodsGlassSpecTextSelectedDialog create(Activity activity, String productId, String currency, String bizType, boolean hasDoorView, UseProfile useProfile, String fromWhere, GlassData glassData, List<SpecModel> specModelList, HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfo, SignInfo signInfo) {
        BuyGoodsGlassSpecTextSelectedDialog dialog = new BuyGoodsGlassSpecTextSelectedDialog(activity, productId, currency, bizType, hasDoorView, useProfile, fromWhere, glassData, specModelList, suItemMap, carveInfo, signInfo);
        dialog.refreshBottomPrice();
        dialog.show();
        return dialog;
    }

    /**
     * Every hide, including the ones inside the success callbacks, reports the current spec back
     * to confirmListener with quantity 1. It then stops the privilege timer.
     */
    @Override
    protected void hide() {
        super.hide();
        if (this.confirmListener != null) {
            // suItemMap.get returns null when the key has no entry, and that null is passed to the
            // listener as is.
            this.confirmListener.onSpecConfirm(1, this.selectedSpecKey,this.suItemMap.get(this.selectedSpecKey),null,false);
        }

        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * Adds engraving time to the spec's base duration: haQiSignDuration when halitus_sign_left is
     * non-empty, and normalSignDuration when leg_sign_left is non-empty. Example: duration "3",
     * haQi "2" and normal "1" with both texts set gives 6. If any value fails to parse, the whole
     * result is 0. longValue drops fractions, so 2.9 becomes 2.
     */
    @Override
    protected long getDuration() {
        SuItemModel suItem = this.suItemMap.get(this.selectedSpecKey);
        if (suItem == null) {
            return 0;
        }
        try {

            Float duration = Float.valueOf(suItem.duration);

            // With no signInfo, only the base duration counts, even if carveInfo carries
            // surcharges.
            if (this.signInfo != null) {
                if(!TextUtils.isEmpty(this.signInfo.halitus_sign_left)){
                    if (carveInfo != null && !TextUtils.isEmpty(carveInfo.haQiSignDuration)) {
                        duration = duration + Float.valueOf(carveInfo.haQiSignDuration);
                    }

                }

                if (carveInfo != null && !TextUtils.isEmpty(this.signInfo.leg_sign_left)) {
                    if (carveInfo != null && !TextUtils.isEmpty(carveInfo.normalSignDuration)) {
                        duration = duration + Float.valueOf(carveInfo.normalSignDuration);
                    }

                }

            }
            return duration.longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Regular price of the selected spec plus the same two engraving surcharges, passed to
     * BYNumberHelper.formatFloat. Example: price "99" and haQiSignPrice "20", with only the
     * halitus text set, gives formatFloat(119). A missing spec or an unparsable number yields "0".
     */
    @Override
    protected String getOriginPrice() {

        SuItemModel suItem = this.suItemMap.get(this.selectedSpecKey);
        if (suItem == null)
            return "0";
        try {

            Float priceStr = Float.valueOf(suItem.getPriceStr());

            if (this.signInfo != null) {

                if(!TextUtils.isEmpty(this.signInfo.halitus_sign_left)){
                    if (carveInfo != null && !TextUtils.isEmpty(carveInfo.haQiSignPrice)) {
                        priceStr = priceStr + Float.valueOf(carveInfo.haQiSignPrice);
                    }

                }

                if (carveInfo != null && !TextUtils.isEmpty(this.signInfo.leg_sign_left)) {
                    if (carveInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                        priceStr = priceStr + Float.valueOf(carveInfo.normalSignPrice);
                    }

                }

            }
            return BYNumberHelper.formatFloat(priceStr);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Overrides a separate parent hook with the same sum as getOriginPrice: the regular price plus
     * any engraving surcharges that apply.
     */
    @Override
    protected String getNewDailyOriginPrice() {

        SuItemModel suItem = this.suItemMap.get(this.selectedSpecKey);
        if (suItem == null)
            return "0";
        try {

            Float priceStr = Float.valueOf(suItem.getPriceStr());

            if (this.signInfo != null) {

                if(!TextUtils.isEmpty(this.signInfo.halitus_sign_left)){
                    if (carveInfo != null && !TextUtils.isEmpty(carveInfo.haQiSignPrice)) {
                        priceStr = priceStr + Float.valueOf(carveInfo.haQiSignPrice);
                    }

                }

                if (carveInfo != null && !TextUtils.isEmpty(this.signInfo.leg_sign_left)) {
                    if (carveInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                        priceStr = priceStr + Float.valueOf(carveInfo.normalSignPrice);
                    }

                }

            }
            return BYNumberHelper.formatFloat(priceStr);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Starts from limitDiscountPriceStr after PriceUtils formatting, not from the regular price,
     * then adds the surcharges. The formatted text must parse as a float, or the method returns
     * "0".
     */
    @Override
    protected String getNewDailyPrice() {
        SuItemModel suItem = this.suItemMap.get(this.selectedSpecKey);
        if (suItem == null)
            return "0";
        try {

            Float priceStr = Float.valueOf(PriceUtils.getInstance().formatPrice(suItem.limitDiscountPriceStr));

            if (this.signInfo != null) {

                if(!TextUtils.isEmpty(this.signInfo.halitus_sign_left)){
                    if (carveInfo != null && !TextUtils.isEmpty(carveInfo.haQiSignPrice)) {
                        priceStr = priceStr + Float.valueOf(carveInfo.haQiSignPrice);
                    }

                }

                if (carveInfo != null && !TextUtils.isEmpty(this.signInfo.leg_sign_left)) {
                    if (carveInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                        priceStr = priceStr + Float.valueOf(carveInfo.normalSignPrice);
                    }

                }

            }
            return BYNumberHelper.formatFloat(priceStr);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Uses the group price as the base when isSpecialType() is true and the regular price
     * otherwise, then adds the surcharges. Example: group price "59" and normalSignPrice "10",
     * with the leg text set, gives formatFloat(69).
     */
    @Override
    protected String getPrice() {


        SuItemModel suItem = this.suItemMap.get(this.selectedSpecKey);
        if (suItem == null)
            return "0";
        try {

            Float price = Float.valueOf(this.isSpecialType() ? suItem.getGroupPriceStr() : suItem.getPriceStr());

            if (this.signInfo != null) {

                if(!TextUtils.isEmpty(this.signInfo.halitus_sign_left)){
                    if (carveInfo != null && !TextUtils.isEmpty(carveInfo.haQiSignPrice)) {
                        price = price + Float.valueOf(carveInfo.haQiSignPrice);
                    }

                }

                if (carveInfo != null && !TextUtils.isEmpty(this.signInfo.leg_sign_left)) {
                    if (carveInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                        price = price + Float.valueOf(carveInfo.normalSignPrice);
                    }

                }

            }
            return BYNumberHelper.formatFloat(price);
        } catch (Exception e) {
            return "0";
        }

    }


    /**
     * Returns the spec's imageUrl when it is non-empty and bizType otherwise. A null suItem also
     * falls back to bizType.
     */
    @Override
    protected String getSpecSubtitle(SuItemModel suItem) {
        if (suItem != null && !TextUtils.isEmpty(suItem.imageUrl))
            return suItem.imageUrl;
        else
            return this.bizType;
    }

    /**
     * Replaces the engraving text, then reselects suid through the parent's selectSpec, so
     * anything that call recomputes sees the new signInfo. Passing null removes every surcharge
     * and makes extendInfo send is_carve "0".
     */
    public void applySignInfo(String suid,SignInfo signInfo) {
        this.signInfo = signInfo;

        super.selectSpec(suid);
    }

    /**
     * Buy-now action. Special-type products take the group-order path instead. Otherwise the user
     * must be logged in, and the request carries the spec id, quantity 1, extendInfo, the router
     * url, the client time, tracking headers and click params before it is posted to API.buyNow.
     */
    @Override
    public void onBackStep() {


        if (this.isSpecialType()) {
            hasAvailableLens();
            return;
        }

        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {

            // Starts login with request code 13 and returns; the dialog stays open and no request
            // is sent.
            LoginActivity.startLoginForResult((Activity) getContext(), 13);
            return;
        }
        SuItemModel suItem = this.suItemMap.get(this.selectedSpecKey);
        // With no selected spec there is nothing to buy, so it returns without feedback.
        if (suItem == null)
            return;
        MelrovelTextParams requestParams = new MelrovelTextParams();
        requestParams.put("su", suItem.suID);
        requestParams.put("num", "1");
        requestParams.put(
                "extendInfo", getExtendInfoString());
        String productRouterUrl = null;
        if (getContext() instanceof IBiParamSource) {
            productRouterUrl = ((IBiParamSource) getContext()).getBiCtpUrl();
        }
        // productShowType is only added when set. onNextStep never sends it.
        if ( !TextUtils.isEmpty(productShowType) ) {
            requestParams.put("productShowType", productShowType);
        }
        // The server always receives productRouterUrl, as an empty string when the context offers
        // none.
        if (productRouterUrl == null) {
            productRouterUrl = "";
        }
        requestParams.put("productRouterUrl", productRouterUrl);

        requestParams.put("clientTime", String.valueOf(System.currentTimeMillis()));


        // 埋点参数 ctp、stp 放入请求头
        if (getContext() instanceof  IBiParamSource || getContext() instanceof ImageShowerOfFragmentActivity) {
            // The ctp header is sent whenever the context is either type. It falls back to empty
            // when the source value is empty.
            String biCtp ="";
            if (getContext() instanceof IBiParamSource) {
                String biCtpTmp = ((IBiParamSource) getContext()).getBiCtp();
                if(!TextUtils.isEmpty(biCtpTmp)) {
                    biCtp = biCtpTmp;
                }
            }
            else if (getContext() instanceof ImageShowerOfFragmentActivity) {
                String biCtpTmp = ((ImageShowerOfFragmentActivity) getContext()).goodsDetailCtp;
                if(!TextUtils.isEmpty(biCtpTmp)) {
                    biCtp = biCtpTmp;
                }
            }
            requestParams.getHeaders().put("ctp", biCtp);
            // Only these detail screens add an stp header. Other IBiParamSource contexts send ctp
            // without stp.
            if (getContext() instanceof GoodsDetailActivity || getContext() instanceof YqpProductDetailActivity || getContext() instanceof YqpJoinGroupProductDetailActivity || getContext() instanceof ImageShowerOfFragmentActivity) {
                String orgStp = "";
                if (getContext() instanceof ImageShowerOfFragmentActivity) {
                    orgStp = ((ImageShowerOfFragmentActivity) getContext()).goodsDetailStp;
                }
                else {
                    orgStp = ((IBiParamSource) getContext()).getBiStp();
                }
                // If the value is not valid JSON, the exception is logged and the value is
                // sent encoded, without location. A null or empty result ends up as an empty header.
                try {
                    JSONObject stpObject = new JSONObject(orgStp);
                    // Adds location set to Constants.defaultCode. JSONObject.putOpt skips the put
                    // when the value is null.
                    stpObject.putOpt("location", Constants.defaultCode);

                    orgStp = NBSJSONObjectInstrumentation.toString(stpObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // URL-encoding lets the JSON text travel as a header value.
                orgStp = EncodeUtils.urlEncode(orgStp);

                String biStp = "";
                if(!TextUtils.isEmpty(orgStp)) {
                    biStp = orgStp;
                }
                requestParams.getHeaders().put("stp", biStp);
            }
        }
        // BaseSelector adds its buy-now click parameters to the same request before it is sent.
        BaseSelector.applyClickParams(getContext(), BaseSelector.ClickType.buyNow, requestParams);




        this.setLoading(true);
        Net.postWithTag(API.buyNow, requestParams, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel model) {

                setLoading(false);
                // hide runs before navigation, so confirmListener gets its spec callback even
                // though an order page opens next.
                hide();

                if (model != null && !TextUtils.isEmpty(model.routerUrl)) {
                    // Pay-result tracking is appended to the router url, which is then opened for
                    // result with request code 11.
                    model.routerUrl = BaseSelector.appendPayResultBi(BuyGoodsGlassSpecTextSelectedDialog.this.getContext(), model.routerUrl);
                    Utils.getRouterUtils().openUrlForResult((Activity) BuyGoodsGlassSpecTextSelectedDialog.this.getContext(), model.routerUrl, 11);
                } else {
                    // With no router url, or a null model, the order confirm page opens directly
                    // with request code 11.
                    BYOrderConfirmActivity.launchPage((Activity) getContext(), 11, true);
                }
                if (statisticListener != null) {
                    statisticListener.onStatisticShow();
                }
            }

            // Malformed JSON gives null instead of an exception. onSuccess handles a null model by
            // falling back to the order confirm page.
            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }

            }

            @Override
            public void onFail(BYError error) {
                setLoading(false);
                // Failure keeps the dialog open and shows the server's error message.
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }
        }, getContext());
    }

    /**
     * 获取眼镜信息
     */
    private String getExtendInfoString() {

        GoodsDetailGlassExtendInfo extendInfo = new GoodsDetailGlassExtendInfo();
        extendInfo.message = getCurrentGlassLensSpecName();
        // Plano mode sends zero sphere, zero cylinder, zero pupil distance and axis -1 for both
        // eyes, whatever values were entered.
        if (this.planoMode) {

            extendInfo.sph_left = 0.0f;
            extendInfo.sph_right = 0.0f;
            extendInfo.pd_myopia = 0;
            extendInfo.cyl_left = 0.0f;
            extendInfo.cyl_right = 0.0f;
            extendInfo.axis_left = -1f;
            extendInfo.axis_right = -1f;

        } else {
            extendInfo.sph_left = this.sphLeft;
            extendInfo.sph_right = this.sphRight;
            extendInfo.pd_myopia = this.pupilDistance;
            extendInfo.cyl_left = this.cylLeft;
            extendInfo.cyl_right = this.cylRight;
            // An axis of -1000 is sent as -1, the same value plano mode uses.
            if (this.axisLeft == -1000) {
                extendInfo.axis_left = -1f;
            } else {
                extendInfo.axis_left = this.axisLeft;
            }

            if (this.axisRight == -1000) {
                extendInfo.axis_right = -1f;
            } else {
                extendInfo.axis_right = this.axisRight;
            }
        }
        // glass_type is fixed at 1 for every request built here.
        extendInfo.glass_type = 1;

        // is_carve is "1" whenever a signInfo object exists, even if both of its texts are empty.
        if (this.signInfo != null) {
            extendInfo.is_carve = "1";

            // A blank halitus text sends is_halitus "0" and empty text. Otherwise it sends "1" and
            // the text, plus duration and price from carveInfo when carveInfo exists.
            if (BYStringHelper.isEmpty(this.signInfo.halitus_sign_left)) {
                extendInfo.is_halitus = "0";
                extendInfo.halitus_sign_left = "";
            }
            else {

                extendInfo.is_halitus = "1";

                if (this.carveInfo != null) {
                    extendInfo.halitus_durations = this.carveInfo.haQiSignDuration;
                    extendInfo.halitus_price = this.carveInfo.haQiSignPrice;
                }
                extendInfo.halitus_sign_left = this.signInfo.halitus_sign_left;

            }

            // Leg text has no is_ flag. Only sign_durations and sign_price accompany it, and only
            // when carveInfo exists.
            if (BYStringHelper.isEmpty(this.signInfo.leg_sign_left)) {

                extendInfo.leg_sign_left = "";

            }
            else {
                if (this.carveInfo != null) {
                    extendInfo.sign_durations = this.carveInfo.normalSignDuration;
                    extendInfo.sign_price = this.carveInfo.normalSignPrice;
                }
                extendInfo.leg_sign_left = this.signInfo.leg_sign_left;

            }

        } else {
            extendInfo.is_carve = "0";
            extendInfo.halitus_sign_left = "";
            extendInfo.leg_sign_left = "";
        }

        // Right-side texts are always sent empty, so only left-side engraving reaches the server.
        extendInfo.halitus_sign_right = "";
        extendInfo.leg_sign_right = "";

        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, extendInfo);
    }

    /**
     * A single params object shared across submits. hasAvailableLens puts into it directly, so
     * entries from one submit are overwritten but stay in the same object for the next.
     */
    private TextSignParams yqpRequestParams;

    public void setYqpRequestParam(TextSignParams yqpRequestParams) {
        this.yqpRequestParams = yqpRequestParams;
    }

    public void setChannelLoginRouterUrl(String channelLoginRouterUrl) {
        this.channelLoginRouterUrl = channelLoginRouterUrl;
    }

    /**
     * Group-order submit. It requires login, preferring channelLoginRouterUrl, then posts the
     * selected spec, quantity 1 and extendInfo to API.yqpSubmitOrder with only an stp header.
     */
    public void hasAvailableLens() {

        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            if (!TextUtils.isEmpty(channelLoginRouterUrl)) {
                Utils.getRouterUtils().openUrlForResult((Activity) getContext(), channelLoginRouterUrl, 13);
            } else {
                LoginActivity.startLoginForResult((Activity) getContext(), 13);
            }
            return;
        }
        SuItemModel item = this.suItemMap.get(this.selectedSpecKey);
        if (item == null) {
            return;
        }
        TextSignParams requestParams = this.yqpRequestParams;

        // The key here is suId; the buy-now and cart requests use su.
        requestParams.put("suId", item.suID);
        requestParams.put("num", "1");
        requestParams.put("extendInfo", getExtendInfoString());


        // Both conditions must hold. ImageShowerOfFragmentActivity alone satisfies both lists.
        if ( (getContext() instanceof IBiParamSource || getContext() instanceof ImageShowerOfFragmentActivity) &&  (getContext() instanceof GoodsDetailActivity||getContext() instanceof YqpProductDetailActivity||getContext() instanceof YqpJoinGroupProductDetailActivity|| getContext() instanceof ImageShowerOfFragmentActivity)) {
            String orgStp = "";
            if (getContext() instanceof ImageShowerOfFragmentActivity) {
                orgStp = ((ImageShowerOfFragmentActivity) getContext()).goodsDetailStp;
            }
            else {
                orgStp = ((IBiParamSource) getContext()).getBiStp();
            }

            try {
                JSONObject stpObject = new JSONObject(orgStp);
                stpObject.putOpt("location", Constants.defaultCode);

                orgStp = NBSJSONObjectInstrumentation.toString(stpObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            orgStp = EncodeUtils.urlEncode(orgStp);

            String biStp = "";
            if(!TextUtils.isEmpty(orgStp)) {
                biStp = orgStp;
            }
            requestParams.getHeaders().put("stp", biStp);
        }

        this.setLoading(true);
        Net.postWithTag(API.yqpSubmitOrder, requestParams, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel model) {

                setLoading(false);
                hide();

                // A success without a routerUrl only closes the dialog.
                if (model != null && !TextUtils.isEmpty(model.routerUrl)) {
                    Utils.getRouterUtils().openUrlForResult((Activity) getContext(), model.routerUrl, 11);
                }
            }

            @Override
            public void onFail(BYError error) {

                setLoading(false);

                // Card-invalid errors go to YqpCodeHandle with the page view id, spec id and
                // quantity "1". For codes 205039, 205040 and 205042 the dialog also closes; for
                // others it stays open. Any other error only shows a toast.
                if (YqpCodeHandle.isCardInvalid(error)) {
                    YqpCodeHandle codeHandle = new YqpCodeHandle(getContext(), error);
                    String pageViewId = ((YqpProductDetailActivity) activity).getPageViewId();
                    codeHandle.setPageInfo(null, pageViewId, item.suID, "", "1");
                    codeHandle.handleError(error);
                    if(error.getCode()==205039||error.getCode()==205040||error.getCode()==205042){
                        hide();
                    }
                } else {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }

            }
        }, getContext());
    }

    /**
     *
     * 是否显示津贴提示
     */
    public void setAllowanceInfo(boolean show){
        // Toggles the parent's tipText. GONE removes it from the layout rather than leaving an
        // empty gap.
        tipText.setVisibility(show?View.VISIBLE:View.GONE);
    }

    /**
     *
     * 限时特权模块开始
     */
    public void updatePrivilegeCountdown(final FriendBuyDetailModel friendBuyDetail, boolean fromJs) {
        // friendBuyDetail is stored on the parent field before any check, so it is kept even when
        // the countdown ends up hidden.
        this.friendBuyDetail = friendBuyDetail;
        // commonPrivilegeTime is compared with SystemClock.elapsedRealtime, so it is read as a
        // deadline on the since-boot clock, not wall time. A missing or non-numeric value leaves
        // time at 0, which hides the text.
        long time = 0;
        try {
            if (friendBuyDetail != null && !TextUtils.isEmpty(friendBuyDetail.commonPrivilegeTime)) {
                time = Long.valueOf(friendBuyDetail.commonPrivilegeTime);
            }
        } catch (NumberFormatException e) {
        }

        // Shown only when a privilege price exists and the deadline is still ahead. Example: time
        // 500000 with elapsedRealtime 200000 starts a 300000 ms countdown.
        if (friendBuyDetail != null && !TextUtils.isEmpty(friendBuyDetail.canUsePrivilegePriceStr) && time - SystemClock.elapsedRealtime() > 0) {
            privilegeTimeText.setVisibility(View.VISIBLE);
            // Stopping the previous timer first keeps two timers from writing into the same view.
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
            countDownTimer = new BYCountDownTimer(time - SystemClock.elapsedRealtime()) {
                @Override
                protected void updateDisplay(String day, String hour, String minute, String second, String millis) {
                    // The day part is left out of the text when it is empty, "0" or "00".
                    if(TextUtils.isEmpty(day) || "0".equals(day) || "00".equals(day)) {
                        privilegeTimeText.setText(String.format("特权金 %1$s : %2$s : %3$s . %4$s 后作废", hour, minute, second, millis));
                    }
                    else {
                        privilegeTimeText.setText(String.format("特权金 %1$s 天 %2$s : %3$s : %4$s . %5$s 后作废", day, hour, minute, second, millis));
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown runs out, the text is hidden and the timer is not
                    // restarted.
                    privilegeTimeText.setVisibility(View.GONE);
                }
            };
            countDownTimer.start();
        } else {
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
            privilegeTimeText.setVisibility(View.GONE);
        }
    }


    /**
     * Stored for onBackStep and onNextStep, and also forwarded to the parent's setProductType.
     */
    public void setProductShowType(String productShowType) {
        this.productShowType = productShowType;
        setProductType(productShowType);
    }

    public void setSpecBtnText(String text) {
        setBtnText(text);
    }


    /**
     *
     * 同步购物车有关
     */

    public void setShopcartNumForMefy(int num) {
        this.shopcartNum = num;
    }
    /**
     * Add-to-cart action. Show types "6" and "7" use the NetApi cart call. Otherwise it posts the
     * spec, quantity 1, extendInfo, router url and client time to API.addShopcart with an stp
     * header and add-to-shop click params. Unlike buy-now, there is no login check and no ctp
     * header here.
     */
    @Override
    public void onNextStep() {

        SuItemModel suItem = this.suItemMap.get(this.selectedSpecKey);
        if (suItem == null)
            return;

        if(TextUtils.equals("6", this.productShowType) || TextUtils.equals("7", this.productShowType)){
            addMefyGoodsToShopcart(suItem);
            return;

        }

        MelrovelTextParams requestParams = new MelrovelTextParams();
        requestParams.put("su", suItem.suID);
        requestParams.put("num", "1");
        requestParams.put("extendInfo", getExtendInfoString());

        String productRouterUrl = null;
        if (getContext() instanceof IBiParamSource) {
            productRouterUrl = ((IBiParamSource) getContext()).getBiCtpUrl();
        }
        if (productRouterUrl == null) {
            productRouterUrl = "";
        }
        requestParams.put("productRouterUrl", productRouterUrl);
        requestParams.put("clientTime", String.valueOf(System.currentTimeMillis()));



        if ((getContext() instanceof IBiParamSource||getContext() instanceof ImageShowerOfFragmentActivity)&&
                (getContext() instanceof GoodsDetailActivity||getContext() instanceof YqpProductDetailActivity||
                        getContext() instanceof YqpJoinGroupProductDetailActivity||getContext() instanceof ImageShowerOfFragmentActivity)) {
            String orgStp = "";
            if (getContext() instanceof ImageShowerOfFragmentActivity) {
                orgStp = ((ImageShowerOfFragmentActivity) getContext()).goodsDetailStp;
            }
            else {
                orgStp = ((IBiParamSource) getContext()).getBiStp();
            }

            try {
                JSONObject stpObject = new JSONObject(orgStp);
                stpObject.putOpt("location", Constants.defaultCode);

                orgStp = NBSJSONObjectInstrumentation.toString(stpObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            orgStp = EncodeUtils.urlEncode(orgStp);

            String biStp = "";
            if(!TextUtils.isEmpty(orgStp)) {
                biStp = orgStp;
            }

            requestParams.getHeaders().put("stp", biStp);
        }

        BaseSelector.applyClickParams(getContext(), BaseSelector.ClickType.addToShop, requestParams);

        this.setLoading(true);
        Net.postWithTag(API.addShopcart, requestParams, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel model) {

                setLoading(false);
                // Success notifies whichever detail Activity hosts the dialog, passing
                // goodsImageContainer; any other host just gets a toast. The dialog then hides and
                // the click statistic fires.
                if (getContext() instanceof GoodsDetailActivity) {
                    GoodsDetailActivity activity = (GoodsDetailActivity) getContext();
                    if (activity != null) {
                        activity.onAddShoppingCartSuc(goodsImageContainer);
                    }
                } else if (getContext() instanceof DesignGoodsDetailActivity) {
                    DesignGoodsDetailActivity activity = (DesignGoodsDetailActivity) getContext();
                    if (activity != null) {
                        activity.onAddShoppingCartSuc(goodsImageContainer);
                    }
                }
                else if(getContext() instanceof CoffeeGoodsDetailActivity){
                    CoffeeGoodsDetailActivity activity = (CoffeeGoodsDetailActivity) getContext();
                    if (activity != null) {
                        activity.onAddShoppingCartSuc(goodsImageContainer);
                    }
                }
                else {
                    BYMyToast.makeShortToast(getContext(), "成功添加到购物车").show();
                }
                hide();
                if (statisticListener != null) {
                    statisticListener.onStatisticClick();
                }
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onFail(BYError error) {
                setLoading(false);
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }
        }, getContext());

    }

    /**
     * Enforces a 100-item cap from shopcartNum. At 100 or more it shows a toast, posts
     * ShowShopcartDialogEvent over the event bus and hides without sending a request; at 99 the
     * request still goes out.
     */
    private void addMefyGoodsToShopcart(SuItemModel suItem) {
        if(shopcartNum >= 100) {
            BYMyToast.makeShortToast(getContext(),"不能加购超过100件商品~").show();
            EventBusUtil.post(new BuyTwoReturnOneShopcartView.ShowShopcartDialogEvent());
            hide();
            return;
        }

        // The arguments after the callback are the spec id, an empty string, quantity "1",
        // extendInfo and the context. This path never switches loading on.
        NetApi.addToShopCart(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // A null response leaves the dialog open and shows nothing.
                if(response != null) {
                    // The server's toast text is shown only when it is non-empty.
                    String toast = response.optString("toast");
                    if(!TextUtils.isEmpty(toast)) {
                        BYMyToast.makeShortToast(getContext(), toast).show();
                    }
                    // 加购成功后通知商详页
                    if (getContext() instanceof GoodsDetailActivity) {
                        GoodsDetailActivity activity = (GoodsDetailActivity) getContext();
                        if (activity != null) {
                            activity.onAddShoppingCartForMefySuc(goodsImageContainer);
                        }
                    } else if (getContext() instanceof CoffeeGoodsDetailActivity) {
                        CoffeeGoodsDetailActivity activity = (CoffeeGoodsDetailActivity) getContext();
                        if (activity != null) {
                            activity.onAddShoppingCartForMefySuc(goodsImageContainer);
                        }
                    }
                    hide();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Failure only shows the error toast; the dialog stays open.
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }

        }, suItem.suID, "", "1", getExtendInfoString(),getContext());
    }

}
