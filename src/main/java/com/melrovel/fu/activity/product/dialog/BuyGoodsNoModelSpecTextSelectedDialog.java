/*
 * Drives a product spec-and-quantity sheet built on NoModelSpecTextSelectedDialog. It draws the
 * selected item's price and bottom buttons, then turns taps into network requests: add to cart,
 * buy now, buy as a gift, change a discounted quantity, or fill a discount shopping bag. Nearly
 * every method reads the inherited suItemMap entry for selectedSpecKey, and productShowType
 * together with hasGiftMode decide which price layout, buttons and request path apply.
 * Constructors end by calling updatePriceDisplay and the static factories then call show7;
 * setProductShowType re-runs updatePriceDisplay and onSpecChanged, so type-dependent setup can
 * follow creation. When signInfo and carveInfo are both set, a sign surcharge is added to shown
 * prices and durations and described in the extendInfo request parameter. Most success paths end
 * in hide, which reports the chosen quantity and spec to confirmListener unless nDiscountInfo is
 * set.
 */
package com.melrovel.fu.activity.product.dialog;

import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.melrovel.app.lib.rn.module.BYRNEventBean;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.Constants;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.order.confirm.OrderConfirmActivity;
import com.melrovel.fu.activity.pay.NewDaiylExclusiveErrorHandle;
import com.melrovel.fu.activity.pay.NewUserExclusiveErrorHandle;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.RefreshEditorEvent;
import com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailActivity;
import com.melrovel.fu.activity.product.listener.ICashbackCheckDialogListener;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.activity.yqp.YqpJoinGroupProductDetailActivity;
import com.melrovel.fu.activity.yqp.YqpProductDetailActivity;
import com.melrovel.fu.business.coffee.CoffeeGoodsDetailActivity;
import com.melrovel.fu.business.exclusive.bean.ExclusiveBuyListGoodsItemBean;
import com.melrovel.fu.business.repurchase.activity.ActiveSceneListActivity;
import com.melrovel.fu.business.repurchase.activity.ActiveSceneTogetherListActivity;
import com.melrovel.fu.business.repurchase.selector.BaseSelector;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneShopcartView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailCashbackCehckRespBean;
import com.melrovel.fu.model.goodsDetail.NDiscountAddShoppingBagModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BuyGoodsNoModelSpecTextSelectedDialog extends NoModelSpecTextSelectedDialog {
    /**
     * Chooses the price branch in updatePriceDisplay, the button layout in onSpecChanged and the
     * buy-now path. It is written only by setProductShowType, which also refreshes both views.
     * While it is null, every string comparison fails and the default branches run.
     */
    private String productShowType;
    /**
     * The Config constructor assigns config.loginUrl here without an emptiness check, so a null
     * there replaces this default. onBuyNowClick then falls back to
     * LoginActivity.startLoginForResult with request code 13.
     */
    private String defaultLoginUrl = "/account/account/login";   //未登录时点击立即购买的登录url
    public String cashBackLoginUrl = "/account/account/login";   //送礼模式下未登录时的登录url
    /**
     * Sent as the buyEntry parameter of the buy-now request when non-empty, and handed to
     * BYOrderConfirmActivity when the server returns no routerUrl. createDialogForBuyEntry sets it
     * to "1".
     */
    private String buyEntry;
    /**
     * Supplies normalSignPrice and normalSignDuration. These are added to prices and durations
     * only while signInfo is also non-null, and they are copied into extendInfo.
     */
    private CarveInfo carveInfo;
    /**
     * Non-null turns on the sign surcharge in getPrice, getDuration and formatPriceText. It also
     * makes getExtendInfoString emit the productSigns block built from its content.
     */
    private SignInfo signInfo;
    /**
     * When non-empty it is added to the cart, buy-now and gift requests, and the cart and buy
     * flows report an event with havecoffeeid=1 before sending. A 200112 failure reports the same
     * event with havecoffeeid=0.
     */
    private String customCoffeeId;
    /**
     * Compared against 100 in addToShoppingCartForMefy; the number about to be added is not
     * counted. It stays 0 unless setShopcartNumForMefy is called, so the limit does not trigger by
     * default.
     */
    private int shopcartNum; //购物车数量
    /**
     * Written by setHasValidCashCard, which re-runs onSpecChanged so the cash-back bottom area is
     * rebuilt right away.
     */
    private boolean hasValidCashCard;
    /**
     * Sent as activityId in the buy-now request when non-empty; the add-to-cart and gift requests
     * do not send it.
     */
    private String cashBackActivityId;
    /**
     * Receives the cash-back check response whenever its dialogType is not "0". If no listener is
     * set, such a response ends the flow with only the loading indicator hidden.
     */
    private ICashbackCheckDialogListener cashbackDialogListener;
    /**
     * Set when the server answers 204002: buying as a gift is not possible for this item.
     */
    private boolean giftBuyBlocked;
    /**
     * Label of the single bottom button for show types "6" and "7"; when empty, onSpecChanged
     * falls back to "选好了". The setter does not re-run onSpecChanged, so set it before
     * setProductShowType or before the next spec change.
     */
    private String specBtnText;
    /**
     * At most one timer runs: updatePrivilegeCountdown stops the old one before creating a new
     * one, and hide stops it.
     */
    private BYCountDownTimer countDownTimer;

    /**
     * While non-null, the discount-bag request is sent as type "2", replacing the bag item named
     * by its suId and shopCarItemId, and hide skips the onSpecConfirm callback. While null, the
     * bag request is type "1", a plain add.
     */
    private ExclusiveBuyListGoodsItemBean nDiscountInfo;


    /**
     * Text placed before the PriceUtils currency symbol in the show-type "5" tip.
     * StringUtils.null2Length0 turns null into "", so the tip still formats.
     */
    private String priceSymbol;


    /**
     * Only forwards to super. Unlike the other constructors it does not call updatePriceDisplay
     * and leaves signInfo, carveInfo and priceSymbol null, so no sign surcharge applies.
     */
    public BuyGoodsNoModelSpecTextSelectedDialog(Context context) {
        super(context);
    }
   

    /**
     * Argument bundle for the Config constructor and createDialogFromConfig; autoDesign and
     * noCountCheck are false unless the caller sets them.
     */
    public static class Config {
        public boolean autoDesign = false;
        public String spuId;
        public String skuId;
        public List<SpecModel> specList;
        public HashMap<String, SuItemModel> specSuItemMap;
        public int num;
        public CarveInfo carveInfo;
        public SignInfo signInfo;
        public boolean noCountCheck = false;
        public String customCoffeeId;
        public String loginUrl;

        public String priceSymbol;
    }

    /**
     * super runs first, so the fields it fills (suItemMap, selectedSpecKey, the views) exist
     * before this body copies sign data and calls updatePriceDisplay. productShowType is still
     * null here, so the first render uses the default branch; setProductShowType renders again
     * later.
     */
    public BuyGoodsNoModelSpecTextSelectedDialog(Activity activity,
                                                 Config config) {
        super(activity, config.spuId, config.skuId, config.specList, config.specSuItemMap, config.num, config.noCountCheck);
        setAutoDesign(config.autoDesign);
        carveInfo = config.carveInfo;
        signInfo = config.signInfo;
        keepOnDismiss = false;
        customCoffeeId = config.customCoffeeId;
        defaultLoginUrl = config.loginUrl;
        priceSymbol = config.priceSymbol;
        updatePriceDisplay();
    }
    /**
     * The dialog is shown before it is returned, so later setters such as setProductShowType,
     * setBuyEntry or the listeners act on a visible dialog; the ones that refresh views do so
     * immediately.
     */
    public static BuyGoodsNoModelSpecTextSelectedDialog createDialogFromConfig(Activity activity, Config config) {
        BuyGoodsNoModelSpecTextSelectedDialog dialog = new BuyGoodsNoModelSpecTextSelectedDialog(activity, config);
        dialog.show7();
        return dialog;
    }

    /**
     * Empty or null arguments leave the current URL in place, so either URL can be changed alone.
     * For example setLoginUrls(null, "/x") changes only cashBackLoginUrl.
     */
    public void setLoginUrls(String defaultLoginUrl, String cashBackLoginUrl) {
        if (!TextUtils.isEmpty(defaultLoginUrl)) {
            this.defaultLoginUrl = defaultLoginUrl;
        }
        if (!TextUtils.isEmpty(cashBackLoginUrl)) {
            this.cashBackLoginUrl = cashBackLoginUrl;
        }
    }

    @Override
    protected void updatePriceDisplay() {
        super.updatePriceDisplay();
        // This branch returns early, so the gift-mode override and the allowance tip at the end of
        // the method are skipped in yqp mode.
        if (yqpMode) {
            SpanUtils.with(priceView).append("¥").setFontSize(12, true).append(suItemMap.get(selectedSpecKey).getPriceStr()).setFontSize(20, true).create();
            priceView.setTextColor(Color.parseColor("#FF4200"));
            if (!TextUtils.isEmpty(suItemMap.get(selectedSpecKey).originalPriceStr)) {
                String priceStr = "¥" + suItemMap.get(selectedSpecKey).originalPriceStr;
                priceAfterText.setText(priceStr);
                priceAfterText.setVisibility(View.VISIBLE);
                priceAfterText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            addToShopCarButton.setVisibility(View.GONE);
            buyImmediatelyButton.setVisibility(View.GONE);
            bottomButton.setVisibility(View.VISIBLE);
            return;
        } else if ("5".equals(productShowType)) {
            SuItemModel suItem = suItemMap.get(this.selectedSpecKey);
            if (suItem != null) {
                xBuyTip.setText(String.format("(%s%s%s)", StringUtils.null2Length0(priceSymbol), PriceUtils.getInstance().getPriceSymbol(), suItem.getPriceStr()));
            }
        } else if ("3".equals(productShowType) && suItemMap.get(selectedSpecKey) != null) {
            String payDsc = suItemMap.get(selectedSpecKey).cashBackOrderPrice;
            String priceDsc = suItemMap.get(selectedSpecKey).getPriceStr();
            if (TextUtils.isEmpty(payDsc)) {
                payDsc = "";
            }
            if (TextUtils.isEmpty(priceDsc)) {
                priceDsc = "";
            }
            priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            priceView.setText(buildPriceSpannable(payDsc, priceDsc));
        } else if (GoodsDetailActivity.isNewUserShowType(productShowType)
                && suItemMap != null && suItemMap.get(selectedSpecKey) != null
                && !TextUtils.isEmpty(suItemMap.get(selectedSpecKey).newUserPriceStr)) {
            // GoodsDetailActivity.isNewUserShowType decides which type strings count here. The
            // layout matches the type-3 branch, with newUserPriceStr as the large price.
            priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            priceView.setText(buildPriceSpannable(suItemMap.get(selectedSpecKey).newUserPriceStr, suItemMap.get(selectedSpecKey).getPriceStr()));
        } else if ("2".equals(productShowType)
                && suItemMap != null && suItemMap.get(selectedSpecKey) != null
                && !TextUtils.isEmpty(suItemMap.get(selectedSpecKey).goldCoinPriceStr)) {
            // The gold-coin price is shown large, the normal price is struck through in
            // originalPriceText, and the coin count goes into goldCoinNumText. Add-to-cart is
            // hidden because only one purchase button is offered for this type.
            SpanUtils.with(priceView).append("¥").setFontSize(12, true).append(suItemMap.get(selectedSpecKey).goldCoinPriceStr).setFontSize(20, true).create();
            final String priceAfterStr = "¥" + suItemMap.get(selectedSpecKey).getPriceStr();
            originalPriceText.setText(priceAfterStr);
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goldCoinNumText.setText("+" + suItemMap.get(selectedSpecKey).goldNum + "金币");
            goldCoinLayout.setVisibility(View.VISIBLE);
            originalPriceText.setVisibility(View.VISIBLE);
            addToShopCarButton.setVisibility(View.GONE);
            newDailyOriginPriceText.setVisibility(GONE);
        } else if ("4".equals(productShowType)
                && suItemMap != null && suItemMap.get(selectedSpecKey) != null
                && !TextUtils.isEmpty(suItemMap.get(selectedSpecKey).limitDiscountPriceStr)) {
            // The limit-discount price is first formatted by PriceUtils and then passed through
            // formatPriceText, so any sign surcharge is added on top. The "价格:¥" line below is
            // struck through over its whole length with a span rather than a paint flag.
            SpanUtils.with(priceView).append("¥").setFontSize(12, true).append(formatPriceText(PriceUtils.getInstance().formatPrice(suItemMap.get(selectedSpecKey).limitDiscountPriceStr))).setFontSize(20, true).create();
            priceView.setTextColor(0xFFFF4200);
            priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (!TextUtils.isEmpty(suItemMap.get(selectedSpecKey).getPriceStr())) {
                String text = "价格:¥" + formatPriceText(suItemMap.get(selectedSpecKey).getPriceStr());
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                newDailyOriginPriceText.setText(spannableString);
            }
            newDailyOriginPriceText.setVisibility(VISIBLE);
            addToShopCarButton.setVisibility(View.GONE);
        } else if ("10".equals(productShowType) && suItemMap != null &&
                suItemMap.get(selectedSpecKey) != null && !TextUtils.isEmpty(suItemMap.get(selectedSpecKey).freshmanNPriceStr)) {
            // Same layout as type "4", but it uses freshmanNPriceStr and the struck original price
            // carries no "价格:" prefix.
            SpanUtils.with(priceView).append("¥").setFontSize(12, true).append(formatPriceText(PriceUtils.getInstance().formatPrice(suItemMap.get(selectedSpecKey).freshmanNPriceStr))).setFontSize(20, true).create();
            priceView.setTextColor(0xFFFF4200);
            priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (!TextUtils.isEmpty(suItemMap.get(selectedSpecKey).getPriceStr())) {
                String text = "¥" + formatPriceText(suItemMap.get(selectedSpecKey).getPriceStr());
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                newDailyOriginPriceText.setText(spannableString);
            }
            newDailyOriginPriceText.setVisibility(VISIBLE);
            addToShopCarButton.setVisibility(View.GONE);
        } else {
            // Hides only the extra price widgets; priceView keeps the text
            // super.updatePriceDisplay drew.
            newDailyOriginPriceText.setVisibility(GONE);
            goldCoinLayout.setVisibility(GONE);
            originalPriceText.setVisibility(GONE);
        }
        // This runs after the productShowType branches, so in gift mode the original price
        // replaces whatever those branches wrote to priceView. It is skipped when
        // originalPriceStr is empty.
        if (hasGiftMode) {
            if (suItemMap != null && suItemMap.get(selectedSpecKey) != null && !TextUtils.isEmpty(suItemMap.get(selectedSpecKey).originalPriceStr)) {
                SpanUtils.with(priceView).append("¥").setFontSize(12, true).append(formatPriceText(suItemMap.get(selectedSpecKey).originalPriceStr)).setFontSize(20, true).create();
            }
        }
        // Runs for every branch except yqp, so the allowance text follows the selected item. Its
        // visibility is controlled separately by setAllowanceInfo.
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (suItem != null) {
            tipText.setText(suItem.allowancesDesc);
        }
    }

    public String getBuyEntry() {
        return buyEntry;
    }

    public void setBuyEntry(String entry) {
        this.buyEntry = entry;
    }

    @Override
    protected long getDuration() {
        // suItem.duration is parsed as a float, the sign duration is added when signInfo and
        // carveInfo are set, and the sum is truncated. For example "2.5" plus "1" gives 3.5 and
        // returns 3. A missing item, a null or non-numeric string, or any other exception yields
        // 0.
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (suItem == null) {
            return 0L;
        }
        try {
            float duration = Float.valueOf(suItem.duration);
            if (signInfo != null && carveInfo != null && !TextUtils.isEmpty(carveInfo.normalSignDuration)) {
                duration += Float.valueOf(carveInfo.normalSignDuration);
            }
            return (long) duration;
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    protected String getPrice() {
        // The result equals formatPriceText(suItem.getPriceStr()), plus a "0" result when no item
        // is selected. With signInfo and carveInfo set, the sign price is added through
        // BYArithmeticHelper.add2 and formatted by BYNumberHelper; any exception also gives "0".
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (suItem == null) {
            return "0";
        }
        try {
            if (signInfo != null && carveInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                return BYNumberHelper.formatNumber(BYArithmeticHelper.add2(suItem.getPriceStr(), carveInfo.normalSignPrice));
            }
            return suItem.getPriceStr();
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onMinusBlocked() {
        // setProductShowType turns on add/subtract interception for type "10". In that type a
        // blocked minus tap is sent to the server through setupSpecViews(0), and the shown number
        // changes only after the server accepts.
        super.onMinusBlocked();
        if ("10".equals(productShowType)) {
            setupSpecViews(0);
        }
    }

    @Override
    public void onAddBlocked() {
        // Type-10 counterpart for plus: setupSpecViews(1) asks the server first and increments the
        // shown number only on success.
        super.onAddBlocked();
        if ("10".equals(productShowType)) {
            setupSpecViews(1);
        }
    }

    @Override
    public void onAddToCartClick() {
        // Activity-scene list hosts must be logged in before adding; the login screen is opened
        // and nothing is sent.
        if ((getContext() instanceof ActiveSceneTogetherListActivity || getContext() instanceof ActiveSceneListActivity) && !LoginUser.getInstance(getContext()).isLoggedIn()) {
            LoginActivity.startLogin((ActiveSceneListActivity) getContext());
            return;
        }
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (null == suItem) {
            return;
        }
        // Show types "6" and "7" use the separate NetApi.addToShopCart path, which has its own
        // 100-item limit and sends no BI headers.
        if ("6".equals(productShowType) || "7".equals(productShowType)) {
            addToShoppingCartForMefy(suItem);
            return;
        }
        MelrovelTextParams params = new MelrovelTextParams();
        params.addParam("su", suItem.suID);
        params.addParam("num", String.valueOf(addPlusView.number));
        params.addParam("extendInfo", getExtendInfoString());
        // The coffee report goes out before the request, so it is logged even if the request later
        // fails.
        if (!TextUtils.isEmpty(customCoffeeId)) {
            params.addParam("customCoffeeId", customCoffeeId);
            params.addParam("scene", String.valueOf(1));   //1：加购物车
            UBReportUtils.reportEvent("coffee_commodity_details_tanceng_jiagou", "havecoffeeid=1", this.getContext() instanceof IBiParamSource ? (IBiParamSource) this.getContext() : null);
        }
        // getBiCtpUrl may return null; the parameter below then sends "" instead.
        String ctpUrl = "";
        if (getContext() instanceof IBiParamSource) {
            ctpUrl = ((IBiParamSource) getContext()).getBiCtpUrl();
        }
        params.addParam("productRouterUrl", ctpUrl == null ? "" : ctpUrl);
        params.addParam("clientTime", String.valueOf(System.currentTimeMillis()));
        // Only the stp header is attached here; the buy-now request also sends ctp. The raw stp is
        // URL-encoded as it is. If it parses as a JSON object, "location" is set to
        // Constants.defaultCode and the result is encoded again, so {"a":1} becomes
        // {"a":1,"location":...}. A parse failure keeps the plain encoding.
        if ((getContext() instanceof IBiParamSource || getContext() instanceof ImageShowerOfFragmentActivity)) {
            //stp
            if (getContext() instanceof GoodsDetailActivity || getContext() instanceof YqpProductDetailActivity || getContext() instanceof YqpJoinGroupProductDetailActivity || getContext() instanceof ImageShowerOfFragmentActivity) {
                String encodeBiStpBuild = "";
                String rawStp;
                if (getContext() instanceof ImageShowerOfFragmentActivity) {
                    rawStp = ((ImageShowerOfFragmentActivity) getContext()).goodsDetailStp;
                } else {
                    rawStp = ((IBiParamSource) getContext()).getBiStp();
                }
                encodeBiStpBuild = EncodeUtils.urlEncode(rawStp);
                try {
                    JSONObject jsonObject = new JSONObject(rawStp);
                    jsonObject.putOpt("location", Constants.defaultCode);
                    encodeBiStpBuild = EncodeUtils.urlEncode(NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.getHeaders().put("stp", !TextUtils.isEmpty(encodeBiStpBuild) ? encodeBiStpBuild : "");
            }
        }
        // BaseSelector.applyClickParams receives the finished parameter set, tagged as an
        // add-to-shop click, right before sending.
        BaseSelector.applyClickParams(getContext(), BaseSelector.ClickType.addToShop, params);
        // Each callback below turns the loading indicator off first, whether the request succeeds
        // or fails.
        setLoadingVisible(true);

        Net.postWithTag(API.ADD_TO_SHOPCART, params, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {

            @Override
            public void onSuccess(SuccessfulModel t) {
                setLoadingVisible(false);
                if (getContext() instanceof GoodsDetailActivity) {
                    GoodsDetailActivity activity = (GoodsDetailActivity) getContext();
                    if (activity != null) {
                        activity.onAddShoppingCartSuc(goodsImage);
                    }
                } else if (getContext() instanceof DesignGoodsDetailActivity) {
                    DesignGoodsDetailActivity activity = (DesignGoodsDetailActivity) getContext();
                    if (activity != null) {
                        activity.onAddShoppingCartSuc(goodsImage);
                    }
                } else if (getContext() instanceof CoffeeGoodsDetailActivity) {
                    CoffeeGoodsDetailActivity activity = (CoffeeGoodsDetailActivity) getContext();
                    if (activity != null) {
                        activity.onAddShoppingCartSuc(goodsImage);
                    }
                } else if (getContext() instanceof YqpProductDetailActivity) {
                    YqpProductDetailActivity activity = (YqpProductDetailActivity) getContext();
                    activity.onAddShoppingCartSuc(goodsImage);
                } else if (getContext() instanceof ActiveSceneTogetherListActivity || getContext() instanceof ActiveSceneListActivity) {
                    if (t != null && !TextUtils.isEmpty(t.message)) {
                        BYMyToast.makeShortToast(getContext(), t.message).show();
                    } else {
                        BYMyToast.makeShortToast(getContext(), "加入购物车成功").show();
                    }
                } else {
                    BYMyToast.makeShortToast(getContext(), "成功添加到购物车").show();
                }
                hide();
                if (statisticListener != null) {
                    statisticListener.onStatisticHide();
                }
            }

            @Override
            public void onFail(BYError error) {
                setLoadingVisible(false);
                if (error.getCode() == 200112) {
                    UBReportUtils.reportEvent("coffee_commodity_details_tanceng_jiagou", "havecoffeeid=0", BuyGoodsNoModelSpecTextSelectedDialog.this.getContext() instanceof IBiParamSource ? (IBiParamSource) BuyGoodsNoModelSpecTextSelectedDialog.this.getContext() : null);
                }
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                hide();
                EventBusUtil.post(new RefreshEditorEvent());
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    Gson gson = new Gson();
                    return NBSGsonInstrumentation.fromJson(gson, json, mClazz);
                } catch (Exception e) {
                }
                return null;
            }
        }, getContext());
    }

    @Override
    public void onBuyNowClick() {
        if (statisticListener != null) {
            statisticListener.onStatisticClick();
        }
        if (hasGiftMode) {
            if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                if (!TextUtils.isEmpty(cashBackLoginUrl)) {
                    Activity a = ((Activity) getContext());
                    Utils.getRouterUtils().openUrlWithOptions(a, cashBackLoginUrl, 13,
                            R.anim.activity_bottom_in, R.anim.activity_no);
                } else {
                    LoginActivity.startLoginForResult((Activity) getContext(), 13);
                }
                return;
            }
            showSpecPanel();
        } else {
            if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                if (!TextUtils.isEmpty(defaultLoginUrl)) {
                    Activity a = ((Activity) getContext());
                    Utils.getRouterUtils().openUrlWithOptions(a, defaultLoginUrl, 13,
                            R.anim.activity_bottom_in, R.anim.activity_no);
                } else {
                    LoginActivity.startLoginForResult((Activity) getContext(), 13);
                }
                return;
            }
            // For type "3" the server is asked whether a cash-back dialog is needed before buying;
            // the sheet stays open while it answers.
            if ("3".equals(productShowType)) {
                setLoadingVisible(true);
                NetApi.checkCashback(new GsonCallback2<GoodsDetailCashbackCehckRespBean>(GoodsDetailCashbackCehckRespBean.class) {
                    @Override
                    public void onSuccess(GoodsDetailCashbackCehckRespBean model) throws Exception {
                        setLoadingVisible(false);
                        // dialogType "0" means buy right away through initAnimations. Any other
                        // value is passed to cashbackDialogListener, which decides what to show,
                        // and this sheet stays open.
                        if ("0".equals(model.dialogType)) {
                            initAnimations();
                        } else {
                            if (cashbackDialogListener != null) {
                                cashbackDialogListener.onCashbackChecked(model);
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                        setLoadingVisible(false);
                    }
                }, getContext());
            } else {
                initAnimations();
            }

        }
    }

    @Override
    public void onBottomButtonClick() {
        // Used only in yqp mode. The confirm listener receives the selected item's suID, the
        // coffee id, the spec key and the item, and the sheet is not hidden here.
        if (yqpMode && confirmListener != null) {
            confirmListener.onSpecItemConfirm(suItemMap.get(selectedSpecKey).suID, customCoffeeId, selectedSpecKey, suItemMap.get(selectedSpecKey));
        }
    }


    /**
     * Must be called before an add in types "6" or "7" for the 100-item limit to apply.
     */
    public void setShopcartNumForMefy(int shopcartNum) {
        this.shopcartNum = shopcartNum;
    }

    public void updatePrivilegeCountdown(final FriendBuyDetailModel detailModel,
                                         final boolean addPlusValueDisplayUpdated) {
        // Gift mode returns before any timer work, so a timer started earlier keeps running until
        // hide stops it.
        if (hasGiftMode) {
            return;
        }
        // commonPrivilegeTime is parsed as a long; a missing or non-numeric value gives 0, which
        // hides the tip in the else branch below.
        long privilegeTime = 0;
        try {
            if (detailModel != null && !TextUtils.isEmpty(detailModel.commonPrivilegeTime)) {
                privilegeTime = Long.valueOf(detailModel.commonPrivilegeTime);
            }
        } catch (NumberFormatException e) {
            privilegeTime = 0;
        }
        if (detailModel != null
                && !TextUtils.isEmpty(detailModel.canUsePrivilegePriceStr) &&
                privilegeTime > 0) {
            privilegeTimeTip.setVisibility(View.VISIBLE);
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
            // The remaining time is privilegeTime minus SystemClock.elapsedRealtime(), so the
            // value is treated as a deadline on the boot-time clock. For example 5,000,000 against
            // an elapsedRealtime of 4,000,000 counts down 1,000,000 ms.
            countDownTimer = new BYCountDownTimer(privilegeTime - SystemClock.elapsedRealtime()) {
                @Override
                protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
                    // The day part is left out when it is empty, "0" or "00". Day "01" with hour
                    // "02" shows "特权金 01 天 02 : …", while day "00" starts directly with the hour.
                    if (!TextUtils.isEmpty(day) && !"0".equals(day) && !"00".equals(day)) {
                        privilegeTimeTip.setText(String.format("特权金 %1$s 天 %2$s : %3$s : %4$s . %5$s 后作废", day, hour, minute, second, millisecond));
                    } else {
                        privilegeTimeTip.setText(String.format("特权金 %1$s : %2$s : %3$s . %4$s 后作废", hour, minute, second, millisecond));
                    }
                }

                @Override
                public void onFinish() {
                    privilegeTimeTip.setVisibility(View.GONE);
                }
            };
            countDownTimer.start();
        } else {

            // No usable privilege data: any running timer stops and the tip is hidden.
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
            privilegeTimeTip.setVisibility(View.GONE);
        }
    }


    // 立即购买
    private void initAnimations() {
        // Sends the buy-now request. It is reached from onBuyNowClick directly, or after a
        // cash-back check that answered dialogType "0". The activity-scene login gate is repeated
        // here because the cash-back path skips nothing else.
        if ((getContext() instanceof ActiveSceneTogetherListActivity || getContext() instanceof ActiveSceneListActivity) && !LoginUser.getInstance(getContext()).isLoggedIn()) {
            LoginActivity.startLogin((ActiveSceneListActivity) getContext());
            return;
        }
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (null == suItem) {
            return;
        }
        // Type "10" does not buy from here; it puts the current spec into the discount shopping
        // bag through hideKeyboard.
        if ("10".equals(productShowType)) {
            hideKeyboard();
            return;
        }

        // The same core parameters as add-to-cart, plus buyEntry, productShowType and activityId
        // when each is non-empty. The coffee id is sent without the "scene" parameter used for the
        // cart.
        MelrovelTextParams params = new MelrovelTextParams();
        params.addParam("su", suItem.suID);
        params.addParam("num", String.valueOf(addPlusView.number));
        params.addParam("extendInfo", getExtendInfoString());
        if (!TextUtils.isEmpty(customCoffeeId)) {
            params.addParam("customCoffeeId", customCoffeeId);
            UBReportUtils.reportEvent("coffee_commodity_details_tanceng_goumai", "havecoffeeid=1", this.getContext() instanceof IBiParamSource ? (IBiParamSource) this.getContext() : null);
        }
        if (!TextUtils.isEmpty(buyEntry)) {
            params.addParam("buyEntry", buyEntry);
        }
        String ctpUrl = "";
        if (getContext() instanceof IBiParamSource) {
            ctpUrl = ((IBiParamSource) getContext()).getBiCtpUrl();
        }
        if (!TextUtils.isEmpty(productShowType)) {
            params.addParam("productShowType", productShowType);
        }

        if (!TextUtils.isEmpty(cashBackActivityId)) {
            params.addParam("activityId", cashBackActivityId);
        }

        params.addParam("productRouterUrl", ctpUrl == null ? "" : ctpUrl);
        params.addParam("clientTime", String.valueOf(System.currentTimeMillis()));
        //ctp + stp
        if ((getContext() instanceof IBiParamSource || getContext() instanceof ImageShowerOfFragmentActivity)) {
            //ctp
            if (getContext() instanceof IBiParamSource) {
                String ctp = ((IBiParamSource) getContext()).getBiCtp();
                params.getHeaders().put("ctp", TextUtils.isEmpty(ctp) ? "" : ctp);
            } else if (getContext() instanceof ImageShowerOfFragmentActivity) {
                String ctp = ((ImageShowerOfFragmentActivity) getContext()).goodsDetailCtp;
                params.getHeaders().put("ctp", TextUtils.isEmpty(ctp) ? "" : ctp);
            }

            //stp
            if (getContext() instanceof GoodsDetailActivity || getContext() instanceof YqpProductDetailActivity || getContext() instanceof YqpJoinGroupProductDetailActivity || getContext() instanceof ImageShowerOfFragmentActivity) {
                String rawStp = getContext() instanceof ImageShowerOfFragmentActivity ? ((ImageShowerOfFragmentActivity) getContext()).goodsDetailStp : ((IBiParamSource) getContext()).getBiStp();
                String encodeBiStpBuild = EncodeUtils.urlEncode(rawStp);
                try {
                    JSONObject jsonObject = new JSONObject(rawStp);
                    jsonObject.putOpt("location", Constants.defaultCode);
                    encodeBiStpBuild = EncodeUtils.urlEncode(NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.getHeaders().put("stp", !TextUtils.isEmpty(encodeBiStpBuild) ? encodeBiStpBuild : "");
            }
        }

        BaseSelector.applyClickParams(getContext(), BaseSelector.ClickType.buyNow, params);

        setLoadingVisible(true);
        // Buy-now uses GsonCallback rather than GsonCallback2; each callback clears the loading
        // indicator first.
        Net.postWithTag(API.BUY_NOW, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel successfulModel) {
                // The dialog is hidden before navigation, so the confirm callback fires before the
                // next screen opens.
                setLoadingVisible(false);
                hide();

                // A server routerUrl gets the pay-result BI data appended and is opened for
                // request code 11. Without it, type "1" opens order confirm with "7", type "2"
                // with "9", and any other type opens BYOrderConfirmActivity with buyEntry. All use
                // request code 11.
                if (successfulModel != null && !TextUtils.isEmpty(successfulModel.routerUrl)) {
                    //拼接bi埋点信息
                    successfulModel.routerUrl = BaseSelector.appendPayResultBi(getContext(), successfulModel.routerUrl);
                    Utils.getRouterUtils().openUrlForResult(((Activity) getContext()), successfulModel.routerUrl, 11);
                } else {
                    if ("1".equals(productShowType)) {
                        OrderConfirmActivity.startOrderConfirm(((Activity) getContext()), "7", 11);
                    } else if ("2".equals(productShowType)) {
                        OrderConfirmActivity.startOrderConfirm(((Activity) getContext()), "9", 11);
                    } else {
                        BYOrderConfirmActivity.launchPageWithParam(((Activity) getContext()), 11, true, buyEntry);
                    }
                }
                if (statisticListener != null) {
                    statisticListener.onStatisticShow();
                }
            }

            @Override
            public void onFail(BYError error) {
                setLoadingVisible(false);

                // Code 200112 reports the coffee event with havecoffeeid=0, shows the message if
                // there is one and leaves the dialog open.
                if (error.getCode() == 200112) {
                    UBReportUtils.reportEvent("coffee_commodity_details_tanceng_goumai", "havecoffeeid=0", BuyGoodsNoModelSpecTextSelectedDialog.this.getContext() instanceof IBiParamSource ? (IBiParamSource) BuyGoodsNoModelSpecTextSelectedDialog.this.getContext() : null);
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    }
                } else {
                    // Type "4" always shows the message. Only exclusive errors also close the
                    // sheet and remove the detail page's shopping-bar tip.
                    if ("4".equals(productShowType)) {
                        if (NewDaiylExclusiveErrorHandle.isExclusiveError(error)) {
                            hide();
                            if (getContext() instanceof GoodsDetailActivity) {
                                GoodsDetailActivity detailActivity = (GoodsDetailActivity) getContext();
                                if (detailActivity != null) {
                                    detailActivity.dismissShoppingBarTip();
                                }
                            }
                            BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                        } else {
                            BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                        }
                    } else if ("5".equals(productShowType)) {
                        if (eventListener != null) {
                            eventListener.onEvent(BuyGoodsNoModelSpecTextSelectedDialog.this, error);
                        }
                    } else if (NewUserExclusiveErrorHandle.isExclusiveError(error)) {
                        NewUserExclusiveErrorHandle newUserExclusiveErrorHandle = new NewUserExclusiveErrorHandle(getContext());
                        newUserExclusiveErrorHandle.setSuId(suItem.suID);
                        newUserExclusiveErrorHandle.handleError(error);
                        if (602001 == error.getCode()) {
                            hide();
                        }
                        buyImmediatelyButton.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                        buyImmediatelyButton.setEnabled(false);
                    } else {
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                        hide();
                        EventBusUtil.post(new RefreshEditorEvent());
                    }

                }

            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    Gson gson = new Gson();
                    return NBSGsonInstrumentation.fromJson(gson, json, mClazz);
                } catch (Exception e) {
                }
                return null;
            }
        }, getContext());
    }

    // 送礼模式下的购买
    private void showSpecPanel() {
        // Sends the gift purchase. It runs only from onBuyNowClick in gift mode after the login
        // check, and returns without a request when no item is selected.
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (suItem == null) {
            return;
        }
        TextSignParams params = new TextSignParams();
        params.addParam("su", suItem.suID);
        int num = addPlusView.number;
        // The inherited giftType is read once. GIVINGPEOPLE with a shown number of 1 sends num
        // "2", GIVENSINGLE with 1 sends "1"; the shown number itself is not changed.
        NoModelSpecTextSelectedDialog.BuyGiftType giftType = this.giftType;
        // 送多人时数量至少为2
        params.addParam("num", String.valueOf(giftType != null && giftType == NoModelSpecTextSelectedDialog.BuyGiftType.GIVINGPEOPLE && num < 2 ? 2 : num));
        // extendInfo is added only with signInfo, whereas the cart and buy-now requests always
        // send it, as "{}" without signInfo.
        if (signInfo != null) {
            params.addParam("extendInfo", getExtendInfoString());
        }
        if (!TextUtils.isEmpty(customCoffeeId)) {
            params.addParam("customCoffeeId", customCoffeeId);
        }
        // A null gift type is sent as GIVENSINGLE's value.
        NoModelSpecTextSelectedDialog.BuyGiftType currentGiftType = giftType;
        params.addParam("buyGiftType", (currentGiftType == null ? NoModelSpecTextSelectedDialog.BuyGiftType.GIVENSINGLE : currentGiftType).getValue());
        setLoadingVisible(true);
        // The gift request uses TextSignParams and sends no ctp or stp headers.
        Net.postWithTag(API.GIFT_BUY_NOW, params, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel model) {
                // Success hides the sheet, which fires the confirm callback, then opens the
                // routerUrl from the response.
                setLoadingVisible(false);
                hide();
                Utils.getRouterUtils().openUrl((Activity) getContext(), model.routerUrl);
            }

            @Override
            public void onFail(BYError error) {
                setLoadingVisible(false);
                if (error.getCode() == 200112) {
                    UBReportUtils.reportEvent("coffee_commodity_details_tanceng_goumai", "havecoffeeid=0", BuyGoodsNoModelSpecTextSelectedDialog.this.getContext() instanceof IBiParamSource ? (IBiParamSource) BuyGoodsNoModelSpecTextSelectedDialog.this.getContext() : null);
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                    }
                    return;
                }
                if (error.getCode() == 205023 || error.getCode() == 204002) {
                    givingPeopleLayout.setEnabled(false);
                    givenSingleView.setEnabled(false);
                    givingPeopleText.setTextColor(givingPeopleLayout.isEnabled() ? getResources().getColor
                            (R.color.color_926f40) : getResources().getColor(R.color.white));
                    givingPeopleLabel.setTextColor(givingPeopleLayout.isEnabled() ? getResources().getColor
                            (R.color.color_926f40) : getResources().getColor(R.color.white));
                    if (error.getCode() == 204002) {
                        giftBuyBlocked = true;
                    }
                }
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    Gson gson = new Gson();
                    return NBSGsonInstrumentation.fromJson(gson, json, mClazz);
                } catch (Exception e) {
                }
                return null;
            }
        }, getContext());
    }

    @Override
    protected void onSpecChanged() {
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (suItem == null) {
            addToShopCarButton.setVisibility(View.GONE);
            buyImmediatelyButton.setVisibility(View.GONE);
            noStoreText.setVisibility(View.VISIBLE);
            return;
        }
        if (yqpMode) {
            addToShopCarButton.setVisibility(View.GONE);
            buyImmediatelyButton.setVisibility(View.GONE);
            bottomButton.setVisibility(View.VISIBLE);
            return;
        }

        if (!hasGiftMode) {
            // Types "6" and "7" show one button and ignore the stock count.
            if ("6".equals(productShowType) || "7".equals(productShowType)) {
                addToShopCarButton.setVisibility(View.GONE);
                buyImmediatelyButton.setVisibility(View.GONE);
                bottomButtonForMefy.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(specBtnText)) {
                    bottomButtonForMefy.setText(specBtnText);
                } else {
                    bottomButtonForMefy.setText("选好了");
                }
                noStoreText.setVisibility(View.GONE);
            } else if ("0".equals(suItem.storeNum)) {
                addToShopCarButton.setVisibility(View.GONE);
                buyImmediatelyButton.setVisibility(View.GONE);
                noStoreText.setVisibility(View.VISIBLE);
            } else {
                // The new-user types, "10", "2" and "4" each show only the buy button labeled
                // "确定". For "10", initAnimations routes that tap to the discount bag.
                if (GoodsDetailActivity.isNewUserShowType(productShowType)
                        || "10".equals(productShowType)) {
                    addToShopCarButton.setVisibility(View.GONE);
                    buyImmediatelyButton.setVisibility(View.VISIBLE);
                    buyImmediatelyButton.setText("确定");
                    noStoreText.setVisibility(View.GONE);
                } else if ("2".equals(productShowType)) {
                    addToShopCarButton.setVisibility(View.GONE);
                    buyImmediatelyButton.setVisibility(View.VISIBLE);
                    buyImmediatelyButton.setText("确定");
                    noStoreText.setVisibility(View.GONE);
                } else if ("3".equals(productShowType)) {
                    addToShopCarButton.setVisibility(View.GONE);
                    buyImmediatelyButton.setVisibility(View.GONE);
                    noStoreText.setVisibility(View.GONE);
                    bottomButton.setVisibility(View.GONE);
                    yqpBottomLayout.setVisibility(View.GONE);
                    ladderGroupBottomLayout.setVisibility(View.GONE);
                    cashBackBuyContainer.setVisibility(View.VISIBLE);
                    payDscText.setText(String.format("¥%s", suItem.cashBackOrderPrice));
                    boolean showCashBackCard = false;
                    if (hasValidCashCard) {
                        showCashBackCard = true;
                    }
                    cashBackDscText.setText(String.format("下单后分享再返 ¥%s", suItem.cashbackTotalPriceStr));
                } else if ("4".equals(productShowType)) {
                    addToShopCarButton.setVisibility(View.GONE);
                    buyImmediatelyButton.setVisibility(View.VISIBLE);
                    buyImmediatelyButton.setText("确定");
                    noStoreText.setVisibility(View.GONE);
                } else if ("5".equals(productShowType)) {
                    addToShopCarButton.setVisibility(View.GONE);
                    buyImmediatelyButton.setVisibility(View.GONE);
                    noStoreText.setVisibility(View.GONE);
                    bottomButton.setVisibility(View.GONE);
                    yqpBottomLayout.setVisibility(View.GONE);
                    ladderGroupBottomLayout.setVisibility(View.GONE);
                    xBuyContainer.setVisibility(View.VISIBLE);

                    xBuyTip.setText(String.format("(%s%s%s)", StringUtils.null2Length0(priceSymbol), PriceUtils.getInstance().getPriceSymbol(), suItem.getPriceStr()));
                } else {
                    addToShopCarButton.setVisibility(View.VISIBLE);
                    buyImmediatelyButton.setVisibility(View.VISIBLE);
                    buyImmediatelyButton.setText("立即购买");
                    noStoreText.setVisibility(View.GONE);
                }
            }
        } else {
            // Gift mode enables both gift choices whenever the number is at least 1. The
            // giving-people texts use color_926f40 when enabled and white otherwise.
            givenSingleView.setEnabled(addPlusView.number >= 1);
            givingPeopleLayout.setEnabled(addPlusView.number >= 1);
            givingPeopleText.setTextColor(givingPeopleLayout.isEnabled() ? getResources().getColor
                    (R.color.color_926f40) : getResources().getColor(R.color.white));
            givingPeopleLabel.setTextColor(givingPeopleLayout.isEnabled() ? getResources().getColor
                    (R.color.color_926f40) : getResources().getColor(R.color.white));
        }
    }

    @Override
    public void hide() {
        // Every flow that calls hide also reports the final number, spec key and item to
        // confirmListener, including the failure paths of add-to-cart and buy-now. nDiscountInfo
        // suppresses that report, and any privilege countdown is stopped.
        super.hide();
        if (confirmListener != null) {
            if (nDiscountInfo == null) {
                confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey, suItemMap.get(selectedSpecKey), null, false);
            }
        }
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    // 通知服务端数量加减，成功后再更新数量
    private void setupSpecViews(int state) {
        // The current number is sent before any change, with action "0" for state 0 and "1" for
        // anything else. For example number 2 with state 1 sends num "2" and action "1", and the
        // view shows 3 only after success. A failure leaves the number as it was and no loading
        // indicator is shown.
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.addParam("suId", suItemMap.get(selectedSpecKey).suID);
        textSignParams.addParam("productShowType", productShowType);
        textSignParams.addParam("num", "" + addPlusView.number);
        textSignParams.addParam("action", state == 0 ? "0" : "1");
        Net.postWithTag(API.N_DISCOUNT_CHANGE_NUM, textSignParams, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError error) {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }

            }

            @Override
            public void onSuccess(Object model) {

                if (state == 0) {
                    addPlusView.decreaseNumber();
                } else {
                    addPlusView.increaseNumber();
                }
            }
        }, getContext());
    }

    // 将当前规格加入N件折扣购物袋
    private void hideKeyboard() {
        // Reached only from initAnimations for type "10". Type "1" adds a new bag item; type "2"
        // replaces the item given by nDiscountInfo, sending its suId as oldSuId and its
        // shopCarItemId.
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (suItem == null) {
            return;
        }
        TextSignParams params = new TextSignParams();
        params.addParam("suId", suItem.suID);
        params.addParam("productShowType", productShowType);
        params.addParam("num", String.valueOf(addPlusView.number));
        String type = nDiscountInfo == null ? "1" : "2";
        params.addParam("type", type);
        if ("2".equals(type)) {
            params.addParam("oldSuId", nDiscountInfo.suId);
            params.addParam("shopCarItemId", nDiscountInfo.shopCarItemId);
        }
        setLoadingVisible(true);
        final String finalType = type;
        // Sent with Net.post, without a request tag and without passing the context as the other
        // requests do.
        Net.post(API.N_DISCOUNT_ADD_SHOPPING_BAG, params, new  GsonCallback2<NDiscountAddShoppingBagModel>(NDiscountAddShoppingBagModel.class) {
            @Override
            public void onSuccess(NDiscountAddShoppingBagModel model) throws Exception {

                setLoadingVisible(false);
                // The report marks success only for status "1", so status "4", which also updates
                // the bag, reports succ=0.
                UBReportUtils.reportEvent("exclusive_informationpage_certain", "succ=" + ("1".equals(model.status) ? "1" : "0"), getContext() instanceof IBiParamSource ? (IBiParamSource)getContext() : null);
                switch (model.status) {
                    // Status "1": tells React Native listeners the bag changed, runs the detail
                    // page's add animation (a new item when the type was not "2"), then hides.
                    case "1":
                        EventBusUtil.post(new BYRNEventBean("event.twoGoodsNDiscount.shoppingBagChanged", BYRNEventBean.generateParams("native", "")));
                        if (getContext() instanceof GoodsDetailActivity) {
                            ((GoodsDetailActivity) getContext()).addExclusiveToCart(!finalType.equals("2"), goodsImageContainer);
                        }
                        hide();
                        break;
                    // Status "2": the goods became invalid, so an invalidGoods event carries spuId
                    // and the toast. The sheet closes and, on a detail page, isTwoGoodsInvalid is
                    // set and the page finishes.
                    case "2":
                        Map<String, Object> eventResult = new HashMap<>();
                        eventResult.put("spuId", suItem.spuIdspuId);
                        eventResult.put("toast", model.toast);
                        EventBusUtil.post(new BYRNEventBean("event.twoGoodsNDiscount.invalidGoods", BYRNEventBean.generateParams("native", eventResult)));
                        BYMyToast.makeShortToast(getContext(), model.toast).show();
                        hide();
                        if (getContext() instanceof GoodsDetailActivity) {
                            ((GoodsDetailActivity) getContext()).isTwoGoodsInvalid = true;
                            ((Activity) getContext()).finish();
                        }
                        break;
                    // Status "3": only a toast, and the sheet stays open so the user can change
                    // the choice.
                    case "3":
                        BYMyToast.makeShortToast(getContext(), model.toast).show();
                        break;
                    // Status "4": the same bag update as "1", preceded by the server toast.
                    case "4":
                        BYMyToast.makeShortToast(getContext(), model.toast).show();
                        EventBusUtil.post(new BYRNEventBean("event.twoGoodsNDiscount.shoppingBagChanged", BYRNEventBean.generateParams("native", "")));
                        if (getContext() instanceof GoodsDetailActivity) {
                            ((GoodsDetailActivity) getContext()).addExclusiveToCart(!finalType.equals("2"), goodsImageContainer);
                        }
                        hide();
                        break;
                    // Status "5": toast and close without any bag event.
                    case "5":
                        BYMyToast.makeShortToast(getContext(), model.toast).show();
                        hide();

                        break;
                    // Unknown statuses do nothing more; the loading indicator is already hidden.
                    default:
                        break;
                }
            }
            @Override
            public void onFail(BYError error) throws Exception {
                    setLoadingVisible(false);
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }
        });
    }


    @Override
    protected String getItemImageUrl(SuItemModel model) {
        // When the item or its imageUrl is missing, the inherited goodsId string is returned in
        // place of an image URL.
        if (model != null && !TextUtils.isEmpty(model.imageUrl)) {
            return model.imageUrl;
        } else {
            return goodsId;
        }
    }

    /**
     * Builds through the package-private constructor with a null priceSymbol and sets buyEntry "1"
     * before showing, so buy-now requests from this dialog carry buyEntry=1.
     */
    public static BuyGoodsNoModelSpecTextSelectedDialog createDialogForBuyEntry(
            Activity activity, String spuId, String suId,
            List<SpecModel> specModels, HashMap<String, SuItemModel> suItemMap,
            CarveInfo carveInfo, SignInfo signInfo, String customCoffeeId, int currentNum, boolean noCountCheck) {
        BuyGoodsNoModelSpecTextSelectedDialog textSelectedDialog = new BuyGoodsNoModelSpecTextSelectedDialog(
                activity, spuId, suId, specModels, suItemMap, carveInfo, signInfo, customCoffeeId, currentNum, noCountCheck, null);
        textSelectedDialog.setBuyEntry("1");
        textSelectedDialog.show7();
        return textSelectedDialog;
    }

    /**
     * Coffee entry point: delegates to createDialogFull with noCountCheck false.
     */
    public static BuyGoodsNoModelSpecTextSelectedDialog createDialogFromCoffee(Activity activity, String spuId,
                                                                               String suid, List<SpecModel> specModels,
                                                                               HashMap<String, SuItemModel> suItemMap,
                                                                               CarveInfo carveInfo, SignInfo signInfo, String customCoffeeId, int defaultNumber,
                                                                               String priceSymbol) {
        return createDialogFull(activity, spuId, suid, specModels, suItemMap, carveInfo, signInfo, customCoffeeId, defaultNumber, false, priceSymbol);
    }

    /**
     * Constructs, shows via show7 and returns; productShowType and listeners are left for the
     * caller to set.
     */
    public static BuyGoodsNoModelSpecTextSelectedDialog createDialogFull(Activity activity,
                                                                         String spuId, String suId, List<SpecModel> specModels,
                                                                         HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfo, SignInfo signInfo, String customCoffeeId, int currentNum, boolean noCountCheck, String priceSymbol) {
        BuyGoodsNoModelSpecTextSelectedDialog textSelectedDialog = new BuyGoodsNoModelSpecTextSelectedDialog(
                activity, spuId, suId, specModels, suItemMap, carveInfo, signInfo, customCoffeeId, currentNum, noCountCheck, priceSymbol);
        textSelectedDialog.show7();
        return textSelectedDialog;
    }

    /**
     * extraInfo is passed to super; sign data, coffee id and priceSymbol stay null, so no
     * surcharge applies to the first render.
     */
    public BuyGoodsNoModelSpecTextSelectedDialog(Activity activity,
                                                 String spuId, String suId, List<SpecModel> specModels,
                                                 HashMap<String, SuItemModel> suItemMap, int currentNum, boolean noCountCheck, String extraInfo) {
        super(activity, spuId, suId, specModels, suItemMap, currentNum, noCountCheck, extraInfo);
        updatePriceDisplay();
    }

    /**
     * Cash-card entry point: delegates with noCountCheck false.
     */
    public static BuyGoodsNoModelSpecTextSelectedDialog createDialogWithCashCard(Activity activity,
                                                                                 boolean moreGoodsAreAvailable, String spuId, String suId, List<SpecModel> specModels,
                                                                                 HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfo, SignInfo signInfo,
                                                                                 int currentNum) {
        return createDialogWithCashCardFull(activity, moreGoodsAreAvailable, spuId, suId, specModels,
                suItemMap, carveInfo, signInfo, currentNum, false);
    }

    /**
     * Forwards moreGoodsAreAvailable to the matching superclass constructor, then shows the
     * dialog.
     */
    public static BuyGoodsNoModelSpecTextSelectedDialog createDialogWithCashCardFull(Activity activity, boolean moreGoodsAreAvailable, String spuId, String suId, List<SpecModel> specModels,
                                                                                     HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfo, SignInfo signInfo,
                                                                                     int currentNum, boolean noCountCheck) {
        BuyGoodsNoModelSpecTextSelectedDialog textSelectedDialog = new BuyGoodsNoModelSpecTextSelectedDialog(
                activity, moreGoodsAreAvailable, spuId, suId, specModels, suItemMap, carveInfo, signInfo, currentNum, noCountCheck);
        textSelectedDialog.show7();
        return textSelectedDialog;
    }

    /**
     * Adds the sign price only when signInfo and carveInfo are set and normalSignPrice is
     * non-empty; otherwise the input comes back unchanged. Any arithmetic or format exception
     * returns "0", which is then displayed.
     */
    protected String formatPriceText(String priceStr) {
        try {
            if (signInfo != null && carveInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                return BYNumberHelper.formatNumber(BYArithmeticHelper.add2(priceStr, carveInfo.normalSignPrice));
            }
            return priceStr;
        } catch (Exception e) {
            return "0";
        }

    }

    /**
     * Used by the static factories. The body runs after super, so updatePriceDisplay already sees
     * signInfo, carveInfo and priceSymbol.
     */
    BuyGoodsNoModelSpecTextSelectedDialog(Activity activity,
                                          String spuId, String suId, List<SpecModel> specModels,
                                          HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfo,
                                          SignInfo signInfo, String customCoffeeId, int currentNum, boolean noCountCheck, String priceSymbol) {
        super(activity, spuId, suId, specModels, suItemMap, currentNum, noCountCheck);
        this.carveInfo = carveInfo;
        this.signInfo = signInfo;
        keepOnDismiss = false;
        this.customCoffeeId = customCoffeeId;
        this.priceSymbol = priceSymbol;
        updatePriceDisplay();
    }

    /**
     * Unlike the other full constructor, this one leaves customCoffeeId and priceSymbol null.
     */
    BuyGoodsNoModelSpecTextSelectedDialog(Activity activity,
                                          boolean moreGoodsAreAvailable, String spuId, String suId, List<SpecModel> specModels,
                                          HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfo, SignInfo signInfo,
                                          int currentNum, boolean noCountCheck) {
        super(activity, moreGoodsAreAvailable, spuId, suId, specModels, suItemMap, currentNum, noCountCheck);
        this.carveInfo = carveInfo;
        this.signInfo = signInfo;
        keepOnDismiss = false;
        updatePriceDisplay();
    }


    /**
     * Without signInfo it returns "{}". With it the result has productSigns as a one-element array
     * (carve_id "0", carve_content from signInfo), is_carve "1", and sign_durations and sign_price
     * from carveInfo, or "" when carveInfo is null. A null value passed to JSONObject.put drops
     * that key.
     */
    private String getExtendInfoString() {
        JSONObject object = new JSONObject();
        if (signInfo != null) {
            try {
                JSONObject sign = new JSONObject();
                sign.put("carve_id", "0");
                sign.put("carve_content", signInfo.content);
                JSONArray array = new JSONArray();
                array.put(sign);
                object.put("productSigns", array);
                object.put("is_carve", "1");
                if (carveInfo != null) {
                    object.put("sign_durations", carveInfo.normalSignDuration);
                    object.put("sign_price", carveInfo.normalSignPrice);
                } else {
                    object.put("sign_durations", "");
                    object.put("sign_price", "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return NBSJSONObjectInstrumentation.toString(object);
    }

    private void addToShoppingCartForMefy(SuItemModel suItem) {
        // Only the count already in the cart is checked. For example 100 is refused, while 99 with
        // 5 more still sends. The refusal also posts ShowShopcartDialogEvent and closes the sheet.
        if (shopcartNum >= 100) {
            BYMyToast.makeShortToast(getContext(), "不能加购超过100件商品~").show();
            EventBusUtil.post(new BuyTwoReturnOneShopcartView.ShowShopcartDialogEvent());
            hide();
            return;
        }
        if (!TextUtils.isEmpty(customCoffeeId)) {
            UBReportUtils.reportEvent("coffee_commodity_details_tanceng_jiagou", "havecoffeeid=1", this.getContext() instanceof IBiParamSource ? (IBiParamSource) this.getContext() : null);
        }
        // No loading indicator is shown. Success closes the sheet only when the response object is
        // non-null, and failure leaves it open.
        NetApi.addToShopCart(new JsonCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                if (jsonObject != null) {
                    String toastStr = jsonObject.optString("toast");
                    if (!TextUtils.isEmpty(toastStr)) {
                        BYMyToast.makeShortToast(getContext(), toastStr).show();
                    }
                    if (getContext() instanceof GoodsDetailActivity) {
                        GoodsDetailActivity activity = (GoodsDetailActivity) getContext();
                        if (activity != null) {
                            activity.onAddShoppingCartForMefySuc(goodsImage);
                        }
                    } else if (getContext() instanceof CoffeeGoodsDetailActivity) {
                        CoffeeGoodsDetailActivity activity = (CoffeeGoodsDetailActivity) getContext();
                        if (activity != null) {
                            activity.onAddShoppingCartForMefySuc(goodsImage);
                        }
                    }
                    hide();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (error.getCode() == 200112) {
                    UBReportUtils.reportEvent("coffee_commodity_details_tanceng_jiagou", "havecoffeeid=0", BuyGoodsNoModelSpecTextSelectedDialog.this.getContext() instanceof IBiParamSource ? (IBiParamSource) BuyGoodsNoModelSpecTextSelectedDialog.this.getContext() : null);
                }
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }

        }, suItem.suID, customCoffeeId, String.valueOf(addPlusView.number), getExtendInfoString(), getContext());
    }

    public void setProductShowType(String productShowType) {
        // The stored type applies to price first, then buttons; both read it. Type "10" also turns
        // on add/subtract interception, and no other type turns it off again.
        this.productShowType = productShowType;
        updatePriceDisplay();
        onSpecChanged();
        if ("10".equals(productShowType)) {
            setInterceptAddOrSubtract(true);
        }
    }

    /**
     * Gift mode always hides the tip; its text is filled by updatePriceDisplay.
     */
    public void setAllowanceInfo(boolean enabled) {
        if (enabled && !hasGiftMode) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }


    public void setCashBackActivityId(String cashBackActivityId) {
        this.cashBackActivityId = cashBackActivityId;
    }

    /**
     * Takes effect at the next hide or bag request; nothing is redrawn here.
     */
    public void setNDiscountInfo(ExclusiveBuyListGoodsItemBean nDiscountInfo) {
        this.nDiscountInfo = nDiscountInfo;
    }

    /**
     * The first argument is shown in large bold red and passed through PriceUtils.formatPrice. The
     * second is shown small, grey, struck through and unformatted. For example ("59", "99") yields
     * "¥", the formatted 59, two spaces, then "¥99" struck through.
     */
    private Spannable buildPriceSpannable(String priceStr, String priceDsc) {
        Spanny spanny = new Spanny();
        spanny.appendWithSpans("¥", new ForegroundColorSpan(Color.parseColor("#FFFF524D")), new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)), new StyleSpan(Typeface.BOLD));
        spanny.appendWithSpans(PriceUtils.getInstance().formatPrice(priceStr),
                new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 20)), new StyleSpan(Typeface.BOLD));
        spanny.append("  ");
        spanny.appendWithSpans("¥" + priceDsc,
                new ForegroundColorSpan(Color.parseColor("#FF999999")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)),
                new TypefaceSpan(getResources().getString(R.string.RegularStyle)),
                new StrikethroughSpan());
        return spanny;
    }


    /**
     * Rebuilds the bottom area at once so the cash-back layout reflects the new value.
     */
    public void setHasValidCashCard(boolean hasValidcard) {
        hasValidCashCard = hasValidcard;
        this.onSpecChanged();
    }

    public void setCashbackDialogListener(
            ICashbackCheckDialogListener cashbackDialogListener) {
        this.cashbackDialogListener = cashbackDialogListener;
    }

    /**
     * Affects only requests sent afterwards; no view is refreshed.
     */
    public void setCustomCoffeeId(String id) {
        this.customCoffeeId = id;
    }

    /**
     * onSpecChanged reads this text, so it shows after the next spec change or setProductShowType
     * call.
     */
    public void setSpecBtnText(String text) {
        this.specBtnText = text;
    }


}
