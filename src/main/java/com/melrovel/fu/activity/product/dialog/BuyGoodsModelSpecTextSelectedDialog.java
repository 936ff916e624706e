/*
 * Drives the spec-picker bottom sheet's purchase actions on top of ModelSpecTextSelectedDialog,
 * which supplies the spec views, the selected spec key and the quantity stepper. Each constructor
 * builds the spec views and then refreshes the price views, and the static factories construct the
 * dialog and show it at once. addToCart and buyNow first check for an undesigned custom product,
 * then branch on productShowType and giftLayoutMode into one of several requests: cart add, buy
 * now, gift buy, N-discount bag add, Mefy cart add, or quantity change. The SU for selectedSpecKey
 * in suItemMap feeds every request. designAR, signInfo and carveInfo add surcharges to price and
 * duration, and most successful requests end by calling dismiss, which reports the selection to
 * confirmListener.
 */
package com.melrovel.fu.activity.product.dialog;

import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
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
import com.melrovel.fu.model.goodsDetail.DesignAR;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.melrovel.fu.model.goodsDetail.NDiscountAddShoppingBagModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the shared spec dialog by overriding its price, duration, image, button-layout and
 * purchase hooks. Callers pick a constructor or factory and then use the setters, such as
 * setProductShowType, to switch the purchase flow before the user acts.
 */
@NBSInstrumented
public class BuyGoodsModelSpecTextSelectedDialog extends ModelSpecTextSelectedDialog
{
    private int shopcartNumForMefy; //购物车商品数量，达到100件时不能再加购
    /**
     * Passed through to confirmListener.onSpecItemConfirm and to NetApi.addToShopCart in the Mefy
     * flow. It stays null unless setCustomCoffeeId is called.
     */
    private String customCoffeeId;
    /**
     * Compared against the strings "1", "2", "4", "6", "7" and "10" to choose the button layout,
     * the price rendering and which request a purchase sends. Set it through setProductShowType so
     * the views are re-rendered.
     */
    private String productShowType; //商品展示类型
    /**
     * Prompt shown by isSpecSelectable before a spec change discards a custom design. It is kept
     * between calls and rebuilt only when the spec name changes.
     */
    private Dialog reDesignDialog;
    /**
     * Spec name the cached reDesignDialog was built for; it decides whether that dialog can be
     * reused.
     */
    private String reDesignSpecName;

    /**
     * When non-null, the N-discount request sends type "2" with this bean's suId and
     * shopCarItemId, and dismiss skips confirmListener.onSpecConfirm.
     */
    private ExclusiveBuyListGoodsItemBean nDiscountInfo;
    /**
     * Forwarded to BYOrderConfirmActivity when buy now returns no router URL; createWithBuyEntry
     * sets it to "1".
     */
    private String buyEntry;
    private boolean selfDesignEnabled; //是否用户已经选择自主设计
    /**
     * Design data from the design flow. A non-empty designID is sent as both designID and
     * customProductId, selfDesignPrice and selfDesignDuration add to price and duration, and
     * isDesignProduct "1" with no designID triggers the not-designed prompt.
     */
    private DesignAR designAR;
    /**
     * Supplies normalSignPrice and normalSignDuration. It is read only when signInfo is non-null,
     * and then as surcharges and in extendInfo.
     */
    private CarveInfo carveInfo;
    /**
     * Its presence means the buyer added a sign. It makes getExtendInfoString emit sign content
     * and makes price and duration include the carve surcharges.
     */
    private SignInfo signInfo;
    /**
     * Opened with request code 13 when a non-gift buy now is attempted while logged out;
     * setLoginRouterUrl can replace it.
     */
    private String loginRouterUrl = "/account/account/login";//登录跳转router地址
    /**
     * Used instead of loginRouterUrl for the same login redirect in gift layout mode.
     */
    public String memberLoginRouterUrl = "/account/account/login";//会员登录跳转router地址
    /**
     * When true, buyNow skips the not-designed confirmation and goes straight to the buy-now
     * request. addToCart does not consult it.
     */
    private boolean afterInvokeLogin = false;//是否登录后调起此弹窗
    /**
     * Privilege countdown built by updatePrivilegeCountdown; each update stops the previous one
     * and dismiss stops the current one.
     */
    private BYCountDownTimer countDownTimer;
    /**
     * Label for the Mefy button in show types "6" and "7"; when it is empty the button reads
     * "选好了".
     */
    private String specBtnText;

    /**
     * Passes only the context to the superclass and, unlike the other constructors, neither builds
     * spec views nor refreshes prices.
     */
    public BuyGoodsModelSpecTextSelectedDialog(Context context) {
        super(context);
    }

    public BuyGoodsModelSpecTextSelectedDialog(Activity context,
                                               String productName,
                                               String productId,
                                               String imageUrl,
                                               List<SpecModel> specList,
                                               HashMap<String, SuItemModel> suItemMap,
                                               int addToCartStatus, boolean parentChange) {
        super(context, productName, productId, imageUrl, specList, suItemMap, addToCartStatus, parentChange);

        // Builds the spec selector for the given cart status before the first price render.
        // Anything the superclass constructor did has already run, and this class's own field
        // initializers run only after super returns.
        buildSpecViews(addToCartStatus);

        // First price render; its surcharge helpers see selfDesignEnabled as false and designAR,
        // signInfo and carveInfo as null here, so no surcharges apply.
        updatePriceViews();
    }

    public BuyGoodsModelSpecTextSelectedDialog(Activity context,
                                               String productName,
                                               String productId,
                                               String imageUrl,
                                               List<SpecModel> specList,
                                               HashMap<String, SuItemModel> suItemMap,
                                               CarveInfo carveInfo,
                                               SignInfo signInfo,
                                               boolean selfDesignEnabled,
                                               DesignAR designAR,
                                               int addToCartToStatus,
                                               boolean parentChange) {
        super(context, productName, productId, imageUrl, specList, suItemMap, addToCartToStatus, parentChange);

        // These are assigned after super returns, so any override the superclass constructor calls
        // still sees them as null or false. They are in place before buildSpecViews and
        // updatePriceViews, whose getPriceWithSurcharges reads them.
        this.carveInfo = carveInfo;
        this.signInfo = signInfo;
        this.selfDesignEnabled = selfDesignEnabled;
        this.designAR = designAR;
        // Only the two constructors that take design data set this inherited flag; the others keep
        // the superclass value.
        keepViewOnDismiss = false;

        buildSpecViews(addToCartToStatus);

        updatePriceViews();
    }

    public BuyGoodsModelSpecTextSelectedDialog(Activity context,
                                               String productName,
                                               String productId,
                                               String imageUrl,
                                               List<SpecModel> specList,
                                               HashMap<String, SuItemModel> suItemMap,
                                               int addToCartStatus, boolean parentChange, String selectedSpecId) {
        // Same as the first constructor, except selectedSpecId is forwarded to the superclass.
        super(context, productName, productId, imageUrl, specList, suItemMap, addToCartStatus, parentChange, selectedSpecId);

        buildSpecViews(addToCartStatus);

        updatePriceViews();
    }

    /**
     * Package-private gift variant used by the createGiftLayout factories. giftLyoutMode reaches
     * the superclass, whose giftLayoutMode field later routes buy now to the gift request and
     * changes the button layout.
     */
    BuyGoodsModelSpecTextSelectedDialog(Activity context,
                                               boolean giftLyoutMode,
                                               String productName,
                                               String productId,
                                               String imageUrl,
                                               List<SpecModel> specList,
                                               HashMap<String, SuItemModel> suItemMap,
                                               CarveInfo carveInfo,
                                               SignInfo signInfo,
                                               boolean selfDesignEnabled,
                                               DesignAR designAR,
                                               int addToCartToStatus,
                                               boolean parentChange) {
        super(context, giftLyoutMode, productName, productId, imageUrl, specList, suItemMap, addToCartToStatus, parentChange);

        this.carveInfo = carveInfo;
        this.signInfo = signInfo;
        this.selfDesignEnabled = selfDesignEnabled;
        this.designAR = designAR;
        keepViewOnDismiss = false;

        buildSpecViews(addToCartToStatus);

        updatePriceViews();
    }

    /**
     * 未定制时提示框
     *
     * @param operationType 1:加入购物车, 2:立即购买
     */
    private void showNotDesignedConfirm(final int operationType) {
        // The first button dismisses the prompt and hands off to designBtnListener if one is set.
        // The second dismisses it and resumes the interrupted action: 1 runs updateScrollHeight,
        // the add-to-cart request, and 2 runs setClickListeners, the buy-now request. Any other
        // operationType just dismisses.
        PromptManager.showNoDesignConfirmDialog(getContext(),
                "确认选择未定制的商品？",
                "不，我要定制",
                dialog -> {
                    dialog.dismiss();
                    if (designBtnListener != null) {
                        designBtnListener.onModelDesignClick();
                    }
                },
                "是",
                dialog -> {
                    dialog.dismiss();
                    if (operationType == 1) {
                        updateScrollHeight();
                    } else if (operationType == 2) {
                        setClickListeners();
                    }
                }).show();
    }

    private String getExtendInfoString() {
        // Without signInfo the result is an empty JSON object, which updateScrollHeight,
        // setClickListeners and addForMefy still send as extendInfo.
        JSONObject object = new JSONObject();
        if (signInfo != null) {

            //拼装extendInfo
            try {
                // The sign is sent as a single-element array. For content "Hi", duration "2" and
                // price "5" this yields productSigns [{carve_id "0", carve_content "Hi"}],
                // is_carve "1", sign_durations "2" and sign_price "5".
                JSONObject signObj = new JSONObject();
                signObj.put("carve_id", "0");
                signObj.put("carve_content", signInfo.content);
                JSONArray productSigns = new JSONArray();
                productSigns.put(signObj);
                object.put("productSigns", productSigns);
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

    /**
     * N件折扣商品加入购物袋
     */
    private void hideKeyboard() {
        // Adds the selected SU to the N-discount bag; it is reached from setClickListeners when
        // productShowType is "10". Nothing is sent when the selected key has no SU.
        SuItemModel item = suItemMap.get(selectedSpecKey);

        if (item == null) {
            return;
        }

        TextSignParams params = new TextSignParams();
        params.put("suId", item.suID);
        params.put("productShowType", productShowType);
        params.put("num", String.valueOf(addPlusView.number));
        // Type "1" is a fresh add. Type "2" replaces the bag entry named by nDiscountInfo's suId
        // and shopCarItemId.
        final String type = nDiscountInfo == null ? "1" : "2";
        params.put("type", type);
        if ("2".equals(type)) {
            params.put("oldSuId", nDiscountInfo.suId);
            params.put("shopCarItemId", nDiscountInfo.shopCarItemId);
        }

        // The loading state is cleared first in both callbacks so every outcome, including the
        // silent default status, releases it.
        setLoading(true);
        Net.post(API.N_DISCOUNT_ADD_SHOPPING_BAG, params, new GsonCallback2<NDiscountAddShoppingBagModel>(NDiscountAddShoppingBagModel.class) {
            @Override
            public void onSuccess(NDiscountAddShoppingBagModel result) throws Exception {
                setLoading(false);
                // Reports succ=1 only for status "1"; status "4" also updates the bag but is
                // reported as 0.
                UBReportUtils.reportEvent("exclusive_informationpage_certain",
                        "succ=" + ("1".equals(result.status) ? "1" : "0"),
                        getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);

                // Status "1" and "4" both broadcast a bag change and dismiss, with "4" also
                // showing the server toast. Status "2" reports the goods as invalid. Status "3"
                // toasts and keeps the dialog open. Status "5" toasts and dismisses, and any other
                // status does nothing.
                switch (result.status) {
                    case "1":
                        EventBusUtil.post(new BYRNEventBean("event.twoGoodsNDiscount.shoppingBagChanged",
                                BYRNEventBean.generateParams("native", "")));
                        // addExclusiveToCart gets true for a fresh add (type "1") and false for a
                        // replacement, with the image container used by the detail page.
                        if (getContext() instanceof GoodsDetailActivity) {
                            ((GoodsDetailActivity) getContext()).addExclusiveToCart(!type.equals("2"), goodsImageContainer);
                        }
                        dismiss();
                        break;
                    case "2": {
                        Map<String, Object> map = new HashMap<>();
                        // The invalid-goods event carries the item's spuIdspuId and the server
                        // toast so listeners can drop that product.
                        map.put("spuId", item.spuIdspuId);
                        map.put("toast", result.toast);
                        EventBusUtil.post(new BYRNEventBean("event.twoGoodsNDiscount.invalidGoods",
                                BYRNEventBean.generateParams("native", map)));
                        BYMyToast.makeShortToast(getContext(), result.toast).show();
                        dismiss();
                        // On a detail page the activity is flagged as holding invalid two-goods
                        // data and finished after the dialog has been dismissed.
                        if (getContext() instanceof GoodsDetailActivity) {
                            ((GoodsDetailActivity) getContext()).isTwoGoodsInvalid = true;
                            ((Activity) getContext()).finish();
                        }
                        break;
                    }
                    case "3":
                        BYMyToast.makeShortToast(getContext(), result.toast).show();
                        break;
                    case "4":
                        BYMyToast.makeShortToast(getContext(), result.toast).show();
                        EventBusUtil.post(new BYRNEventBean("event.twoGoodsNDiscount.shoppingBagChanged",
                                BYRNEventBean.generateParams("native", "")));
                        if (getContext() instanceof GoodsDetailActivity) {
                            ((GoodsDetailActivity) getContext()).addExclusiveToCart(!type.equals("2"), goodsImageContainer);
                        }
                        dismiss();
                        break;
                    case "5":
                        BYMyToast.makeShortToast(getContext(), result.toast).show();
                        dismiss();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Failure keeps the dialog open and only shows the error message.
                setLoading(false);
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }
        });
    }

    private void showSpecContainer() {
        // Sends the gift buy-now request reached from setClickListeners in gift layout mode. It
        // returns without a request when no SU matches the key.
        SuItemModel item = suItemMap.get(selectedSpecKey);

        if (item == null) {
            return;
        }

        TextSignParams params = new TextSignParams();
        params.put("su", item.suID);
        int num = addPlusView.number;
        // Giving to several people needs at least two units: a stepper value of 1 is sent as "2",
        // while 3 is sent unchanged.
        if (buyGiftType !=null
                && (buyGiftType ==NoModelSpecTextSelectedDialog.BuyGiftType.GIVINGPEOPLE)
                && num<2){
            num = 2;
        }
        params.put("num", String.valueOf(num));
        // Unlike the cart and buy-now requests, extendInfo is added here only when a sign exists.
        if(signInfo!=null){
            params.put("extendInfo",getExtendInfoString());
        }
        if (designAR != null && !TextUtils.isEmpty(designAR.designID)) {
            params.put("customProductId", designAR.designID);
        }
        // When no gift type has been chosen, the GIVENSINGLE value is sent.
        params.put("buyGiftType",buyGiftType !=null ? buyGiftType.getValue() : NoModelSpecTextSelectedDialog.BuyGiftType.GIVENSINGLE.getValue());

        setLoading(true);
        Net.postWithTag(API.GIFT_BUY_NOW, params, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {


            @Override
            public void onSuccess(SuccessfulModel result) {
                setLoading(false);
                // On success the dialog closes and the server routerUrl is opened through the
                // router with this dialog's context as an Activity.
                dismiss();

                Utils.getRouterUtils().openUrl((Activity)getContext(),result.routerUrl);
            }

            @Override
            public void onFail(BYError error) {
                setLoading(false);
                // For 205023 and 204002 both gift choices are disabled, and the labels are
                // recolored after setEnabled(false), so the ternaries select white. For 204002
                // giftStateLocked is also set.
                if (error.getCode() ==205023 || error.getCode() ==204002){
                    givingPeopleLayout.setEnabled(false);
                    givenSingleView.setEnabled(false);
                    givingPeopleView.setTextColor(givingPeopleLayout.isEnabled()?getResources().getColor(R.color.color_926f40):getResources().getColor(R.color.white));
                    givingPeopleLabelView.setTextColor(givingPeopleLayout.isEnabled()?getResources().getColor(R.color.color_926f40):getResources().getColor(R.color.white));
                    if (error.getCode() ==204002){
                        giftStateLocked = true;
                    }
                }
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }

            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    Gson gson = new Gson();
                    return NBSGsonInstrumentation.fromJson(gson,json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }
        }, getContext());
    }

    /**
     * Drops the custom design after the buyer confirms a spec change, so later getPrice,
     * getDuration, getPriceWithSurcharges and getImageUrl ignore the design surcharges and images.
     */
    private void initAnimations() {
        selfDesignEnabled = false;
        designAR = null;
    }


    /**
     * Sends the add-to-cart request; addToCart and the not-designed prompt call it. Active-scene
     * list pages first require login and return after starting the login page.
     */
    private void updateScrollHeight() {
        if (getContext() instanceof ActiveSceneTogetherListActivity || getContext() instanceof ActiveSceneListActivity) {
            if (!LoginUser.getInstance(getContext()).isLoggedIn()) {
                LoginActivity.startLogin((ActiveSceneListActivity) getContext());
                return;
            }
        }
        SuItemModel item = suItemMap.get(selectedSpecKey);
        if (item == null) {
            return;
        }
        // Show types "6" and "7" use the Mefy cart call instead of ADD_SHOP_CART.
        if ("6".equals(productShowType) || "7".equals(productShowType)) {
            addForMefy(item);
            return;
        }

        MelrovelTextParams params = new MelrovelTextParams();
        params.put("su", item.suID);
        params.put("num", String.valueOf(addPlusView.number));
        // extendInfo is sent even without a sign, as an empty object.
        params.put("extendInfo", getExtendInfoString());

        if (designAR != null && !TextUtils.isEmpty(designAR.designID)) {
            // The same design id goes out under both designID and customProductId.
            params.put("designID", designAR.designID);
            params.put("customProductId", designAR.designID);
        }

        String ctpUrl = null;
        if (getContext() instanceof IBiParamSource) {
            ctpUrl = ((IBiParamSource) getContext()).getBiCtpUrl();
        }

        // An empty string is sent when the host gives no ctp URL, so the key is always present.
        params.put("productRouterUrl", ctpUrl == null ? "" : ctpUrl);
        params.put("clientTime", String.valueOf(System.currentTimeMillis()));

        // Only the detail pages and the image shower attach an stp header. The stp JSON gets
        // location set to Constants.defaultCode and is then URL-encoded.
        if (getContext() instanceof IBiParamSource || getContext() instanceof ImageShowerOfFragmentActivity) {
            if(getContext() instanceof  GoodsDetailActivity || getContext() instanceof YqpProductDetailActivity || getContext() instanceof YqpJoinGroupProductDetailActivity || getContext() instanceof ImageShowerOfFragmentActivity){
                String stpInfo;

                if(getContext() instanceof ImageShowerOfFragmentActivity){
                    stpInfo = ((ImageShowerOfFragmentActivity)getContext()).goodsDetailStp;
                }else{
                    stpInfo  = ((IBiParamSource)getContext()).getBiStp();
                }
                try {
                    JSONObject stpInfoJson = new JSONObject(stpInfo);
                    stpInfoJson.putOpt("location", Constants.defaultCode);
                    stpInfo = NBSJSONObjectInstrumentation.toString(stpInfoJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stpInfo = EncodeUtils.urlEncode(stpInfo);
                params.getHeaders().put("stp", TextUtils.isEmpty(stpInfo)?"":stpInfo);
            }
        }

        // BaseSelector receives the params with the addToShop click type before the request is
        // posted.
        BaseSelector.applyClickParams(getContext(), BaseSelector.ClickType.addToShop, params);

        setLoading(true);
        Net.postWithTag(API.ADD_SHOP_CART, params, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            protected SuccessfulModel parseJson(String json) {
                try {
                    Gson gson = new Gson();
                    return NBSGsonInstrumentation.fromJson(gson,json, mClazz);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccess(SuccessfulModel result) {
                setLoading(false);

                Context context = getContext();
                if (context instanceof GoodsDetailActivity) {
                    GoodsDetailActivity detailContext = (GoodsDetailActivity) getContext();
                    if (detailContext != null) {
                        detailContext.onAddShoppingCartSuc(goodsImageContainer);
                    }
                } else if (context instanceof DesignGoodsDetailActivity) {
                    DesignGoodsDetailActivity designContext = (DesignGoodsDetailActivity) getContext();
                    if (designContext != null) {
                        designContext.onAddShoppingCartSuc(goodsImageContainer);
                    }
                }
                else if (context instanceof YqpProductDetailActivity){
                    YqpProductDetailActivity yqpProductDetailActivity = (YqpProductDetailActivity) context;
                    yqpProductDetailActivity.onAddShoppingCartSuc(goodsImageContainer);
                }
                else if (context instanceof ActiveSceneTogetherListActivity || context instanceof ActiveSceneListActivity) {
                    if (result != null && !TextUtils.isEmpty(result.message)) {
                        BYMyToast.makeShortToast(getContext(), result.message).show();
                    } else {
                        BYMyToast.makeShortToast(getContext(), "加入购物车成功").show();
                    }
                } else {
                    BYMyToast.makeShortToast(getContext(), "成功添加到购物车").show();
                }

                // The dialog closes after every success, which also fires the onSpecConfirm
                // callback in dismiss, and then the statistics listener is told it is hidden.
                dismiss();
                if (statisticListener != null) {
                    statisticListener.onStatisticHide();
                }

            }

            @Override
            public void onFail(BYError error) {
                // Failure toasts, closes the dialog and posts RefreshEditorEvent so listeners can
                // reload.
                setLoading(false);
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();

                dismiss();
                EventBusUtil.post(new RefreshEditorEvent());
            }
        }, getContext());
    }

    /**
     * Sends the buy-now request that buyNow and the not-designed prompt reach. The active-scene
     * login gate runs first, then gift mode and normal mode check login separately with request
     * code 13.
     */
    private void setClickListeners() {

        if (getContext() instanceof ActiveSceneTogetherListActivity || getContext() instanceof ActiveSceneListActivity) {
            if (!LoginUser.getInstance(getContext()).isLoggedIn()) {
                LoginActivity.startLogin((ActiveSceneListActivity) getContext());
                return;
            }
        }
        if (giftLayoutMode){
            if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                Utils.getRouterUtils().openUrlForResult((Activity)getContext(), memberLoginRouterUrl, 13);
                return;
            }
            // In gift mode, once logged in, the flow ends in the gift buy-now request.
            showSpecContainer();
        }else{
            if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                Utils.getRouterUtils().openUrlForResult((Activity)getContext(), loginRouterUrl, 13);
                return;
            }

            // Normal mode returns without a request when no SU matches the key. Show type "10" is
            // routed to the N-discount bag request.
            SuItemModel item = suItemMap.get(selectedSpecKey);

            if (item == null) {
                return;
            }
            if ("10".equals(productShowType)) {
                hideKeyboard();
                return;
            }

            MelrovelTextParams params = new MelrovelTextParams();
            params.put("su", item.suID);
            params.put("num", String.valueOf(addPlusView.number));
            params.put("extendInfo", getExtendInfoString());

            if (designAR != null && !TextUtils.isEmpty(designAR.designID)) {
                params.put("designID", designAR.designID);
                params.put("customProductId", designAR.designID);
            }
            String ctpUrl = null;
            if (getContext() instanceof IBiParamSource) {
                ctpUrl = ((IBiParamSource) getContext()).getBiCtpUrl();
            }
            // productShowType is sent only on this request, and only when it is set.
            if (!TextUtils.isEmpty(productShowType)) {
                params.put("productShowType", productShowType);
            }
            params.put("productRouterUrl", ctpUrl == null ? "" : ctpUrl);
            params.put("clientTime", String.valueOf(System.currentTimeMillis()));


            // The ctp header comes from an IBiParamSource host first; the image shower's
            // goodsDetailCtp is used only when the host is not a source. An empty value is sent as
            // "".
            if (getContext() instanceof IBiParamSource || getContext() instanceof ImageShowerOfFragmentActivity) {
                if(getContext() instanceof IBiParamSource){
                    String ctp = ((IBiParamSource) getContext()).getBiCtp();
                    ctp = TextUtils.isEmpty(ctp)?"":ctp;
                    params.getHeaders().put("ctp", ctp);
                }else if(getContext() instanceof ImageShowerOfFragmentActivity){
                    String ctp = ((ImageShowerOfFragmentActivity)getContext()).goodsDetailCtp;
                    ctp = TextUtils.isEmpty(ctp)?"":ctp;
                    params.getHeaders().put("ctp", ctp);
                }

                // Builds the same stp header as the add-to-cart request, with location added and
                // URL-encoding.
                if(getContext() instanceof  GoodsDetailActivity || getContext() instanceof YqpProductDetailActivity || getContext() instanceof YqpJoinGroupProductDetailActivity || getContext() instanceof ImageShowerOfFragmentActivity){
                    String stpInfo;

                    if(getContext() instanceof ImageShowerOfFragmentActivity){
                        stpInfo = ((ImageShowerOfFragmentActivity)getContext()).goodsDetailStp;
                    }else{
                        stpInfo = ((IBiParamSource)getContext()).getBiStp();
                    }
                    try {
                        JSONObject stpInfoJson = new JSONObject(stpInfo);
                        stpInfoJson.putOpt("location", Constants.defaultCode);
                        stpInfo = NBSJSONObjectInstrumentation.toString(stpInfoJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stpInfo = EncodeUtils.urlEncode(stpInfo);
                    params.getHeaders().put("stp", TextUtils.isEmpty(stpInfo)?"":stpInfo);
                }
            }

            // Tags the params as a buyNow click for BaseSelector before posting.
            BaseSelector.applyClickParams(getContext(), BaseSelector.ClickType.buyNow, params);

            setLoading(true);
            Net.postWithTag(API.BUY_NOW, params, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {
                @Override
                protected SuccessfulModel parseJson(String json) {
                    try {
                        Gson gson = new Gson();
                        return NBSGsonInstrumentation.fromJson(gson,json, mClazz);
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                public void onSuccess(SuccessfulModel result) {
                    setLoading(false);
                    dismiss();

                    // A server routerUrl gets the pay-result tracking appended and is opened for
                    // result 11. Otherwise show type "1" opens OrderConfirmActivity with "7", type
                    // "2" opens it with "9", and any other type opens BYOrderConfirmActivity with
                    // buyEntry, all with code 11.
                    if (result != null && !TextUtils.isEmpty(result.routerUrl)) {
                        result.routerUrl = BaseSelector.appendPayResultBi(getContext(), result.routerUrl);
                        Utils.getRouterUtils().openUrlForResult((Activity)getContext(), result.routerUrl, 11);
                    } else {
                        if ("1".equals(productShowType)) {
                            OrderConfirmActivity.startOrderConfirm((Activity) getContext(), "7", 11);
                        } else if ("2".equals(productShowType)) {
                            OrderConfirmActivity.startOrderConfirm((Activity) getContext(), "9", 11);
                        } else {
                            BYOrderConfirmActivity.launchPageWithParam((Activity) getContext(), 11, true, buyEntry);
                        }
                    }

                    // Buy now reports onStatisticShow after success, while add to cart reports
                    // onStatisticHide.
                    if (statisticListener != null) {
                        statisticListener.onStatisticShow();
                    }
                }

                @Override
                public void onFail(BYError error) {
                    setLoading(false);
                    // For show type "4", an exclusive error as judged by
                    // NewDaiylExclusiveErrorHandle closes the dialog and hides the detail page's
                    // shopping-bar tip; every error toasts.
                    if ("4".equals(productShowType)) {
                        if (NewDaiylExclusiveErrorHandle.isExclusiveError(error)) {
                            dismiss();
                            if (getContext() instanceof GoodsDetailActivity) {
                                GoodsDetailActivity detailContext = (GoodsDetailActivity) getContext();
                                if (detailContext != null) {
                                    detailContext.dismissShoppingBarTip();
                                }
                            }
                            BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                        }else {
                            BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                        }
                    } else {
                        // For other types, NewUserExclusiveErrorHandle handles its errors with the
                        // SU id. Only code 602001 closes the dialog, and the buy button is greyed
                        // and disabled either way. Non-exclusive errors toast, close and post
                        // RefreshEditorEvent.
                        if (NewUserExclusiveErrorHandle.isExclusiveError(error)) {
                            NewUserExclusiveErrorHandle exclusiveErrorHandle = new NewUserExclusiveErrorHandle(getContext());
                            exclusiveErrorHandle.setSuId(item.suID);
                            exclusiveErrorHandle.handleError(error);

                            if (602001 == error.getCode()) {
                                dismiss();
                            }

                            buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                            buyImmediatelyView.setEnabled(false);
                        } else {
                            BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                            dismiss();
                            EventBusUtil.post(new RefreshEditorEvent());
                        }
                    }
                }
            }, getContext());
        }
    }

    @Override
    public void buyNow() {

        // A design product ("1") without a design id gets the not-designed prompt with operation
        // 2. The prompt is skipped when the dialog was opened after a login, and then the purchase
        // runs directly.
        if (designAR != null && TextUtils.isEmpty(designAR.designID) && "1".equals(designAR.isDesignProduct)){
            if(!afterInvokeLogin){
                showNotDesignedConfirm(2);
                return;
            }
        }

        setClickListeners();
    }

    @Override
    public void onBottomButtonClick() {
        // Only active in bottom-button mode. It reports the selected SU id, customCoffeeId, the
        // key and the SU model to the listener without sending any request.
        if (bottomButtonMode) {
            if (confirmListener != null) {
                confirmListener.onSpecItemConfirm(
                        suItemMap.get(selectedSpecKey).suID,
                        customCoffeeId,
                        selectedSpecKey,
                        suItemMap.get(selectedSpecKey));
            }
        }
    }

    /**
     * Returns the value set by setBuyEntry, or null.
     */
    public String getBuyEntry() {
        return buyEntry;
    }

    @Override
    protected long getDuration() {
        // Adds the design and sign durations to the SU's base duration and truncates. For example
        // "3" + "2" + "1.5" gives 6.5 and returns 6. No SU returns 0, and any parse failure also
        // returns 0.
        SuItemModel item = suItemMap.get(selectedSpecKey);

        if (item == null) {
            return 0;
        }
        try {
            Float duration = Float.valueOf(item.duration);
            if (selfDesignEnabled && !TextUtils.isEmpty(designAR.selfDesignDuration)) {
                duration = duration + Float.valueOf(designAR.selfDesignDuration);
            }
            if (signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignDuration)) {
                duration = duration + Float.valueOf(carveInfo.normalSignDuration);
            }
            return duration.longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected String getPrice() {
        // Base SU price plus the self-design price when enabled plus the sign price when a sign
        // exists, summed in float. For example 99.5 + 10 + 5 gives 114.5, which is then passed to
        // BYNumberHelper.formatNumber. No SU returns "0", and so does any exception.
        SuItemModel item = suItemMap.get(selectedSpecKey);

        if (item == null) {
            return "0";
        }

        try {
            Float price = Float.valueOf(item.getPriceStr());
            if (selfDesignEnabled && !TextUtils.isEmpty(designAR.selfDesignPrice)) {
                price = price + Float.valueOf(designAR.selfDesignPrice);
            }

            if (signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                price = price + Float.valueOf(carveInfo.normalSignPrice);
                return BYNumberHelper.formatNumber(String.valueOf(price));
            }

            return BYNumberHelper.formatNumber(String.valueOf(price));
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void dismiss() {
        // The superclass dismiss runs first. Then, outside the N-discount flow, confirmListener
        // receives quantity, key, SU and design flag, so each purchase that closes the dialog also
        // reports the selection.
        super.dismiss();

        if (confirmListener != null && nDiscountInfo == null) {
            confirmListener.onSpecConfirm(
                    addPlusView.number,selectedSpecKey,
                    suItemMap.get(selectedSpecKey),
                    null, selfDesignEnabled);
        }

        // Stopping the countdown here keeps it from updating the view after the dialog is gone.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    protected void onSpecUpdated() {
        // Chooses which action buttons are visible for the selected SU. No SU shows only the
        // out-of-stock view, bottom-button mode shows only its button, and gift mode just enables
        // the gift choices.
        SuItemModel item = suItemMap.get(selectedSpecKey);

        if (item == null) {
            addToShopCarView.setVisibility(View.GONE);
            buyImmediatelyView.setVisibility(View.GONE);
            noStoreView.setVisibility(View.VISIBLE);
        } else if (bottomButtonMode) {
            addToShopCarView.setVisibility(View.GONE);
            buyImmediatelyView.setVisibility(View.GONE);
            bottomButtonView.setVisibility(View.VISIBLE);
        } else {
            if(!giftLayoutMode){
                // Types "4", "6" and "7" return early, so the productId checks below apply only to
                // other types.
                if ("4".equals(productShowType)) {
                    addToShopCarView.setVisibility(View.GONE);
                    buyImmediatelyView.setVisibility(View.VISIBLE);
                    buyImmediatelyView.setText("确定");
                    noStoreView.setVisibility(View.GONE);
                    return;
                }

                else if ("6".equals(productShowType) || "7".equals(productShowType)) {
                    addToShopCarView.setVisibility(View.GONE);
                    buyImmediatelyView.setVisibility(View.GONE);
                    bottomButtonForMefyView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(specBtnText)) {
                        bottomButtonForMefyView.setText(specBtnText);
                    } else {
                        bottomButtonForMefyView.setText("选好了");
                    }
                    noStoreView.setVisibility(View.GONE);
                    return;
                } else if ("0".equals(productId)) {
                    if (GoodsDetailActivity.isNewUserShowType(productShowType) || "10".equals(productShowType)) {
                        addToShopCarView.setVisibility(View.GONE);
                        buyImmediatelyView.setVisibility(View.VISIBLE);
                        buyImmediatelyView.setText("确定");
                        noStoreView.setVisibility(View.GONE);
                    } else {
                        addToShopCarView.setVisibility(View.VISIBLE);
                        buyImmediatelyView.setVisibility(View.VISIBLE);
                        noStoreView.setVisibility(View.GONE);
                    }
                }

                if ("1".equals(productId)) {

                    // A stock of "0" hides both purchase buttons and shows the out-of-stock view.
                    // Otherwise the layout matches the "0" branch but also resets the buy button
                    // text to "立即购买".
                    if ("0".equals(item.storeNum)) {
                        addToShopCarView.setVisibility(View.GONE);
                        buyImmediatelyView.setVisibility(View.GONE);
                        noStoreView.setVisibility(View.VISIBLE);
                    } else {
                        if (GoodsDetailActivity.isNewUserShowType(productShowType)|| "10".equals(productShowType)) {
                            addToShopCarView.setVisibility(View.GONE);
                            buyImmediatelyView.setVisibility(View.VISIBLE);
                            buyImmediatelyView.setText("确定");
                            noStoreView.setVisibility(View.GONE);
                        } else {
                            addToShopCarView.setVisibility(View.VISIBLE);
                            buyImmediatelyView.setVisibility(View.VISIBLE);
                            buyImmediatelyView.setText("立即购买");
                            noStoreView.setVisibility(View.GONE);
                        }
                    }
                }
            }else{
                // Both gift choices are enabled only when the quantity is at least 1, and the
                // labels are recolored to match the new enabled state.
                givenSingleView.setEnabled(addPlusView.number>=1?true:false);
                givingPeopleLayout.setEnabled(addPlusView.number>=1?true:false);
                givingPeopleView.setTextColor(givingPeopleLayout.isEnabled()?getResources().getColor(R.color.color_926f40):getResources().getColor(R.color.white));
                givingPeopleLabelView.setTextColor(givingPeopleLayout.isEnabled()?getResources().getColor(R.color.color_926f40):getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    protected void updatePriceViews() {
        // The superclass render runs first and this method overrides its result per mode. The
        // bottom-button branch returns before tipView is updated.
        super.updatePriceViews();

        if (bottomButtonMode) {
            // The price is shown with the symbol at 12dp and the amount at 20dp in red; SpanUtils'
            // true flag means dp units.
            SpanUtils.with(priceView)
                    .append("¥").setFontSize(12, true)
                    .append(this.suItemMap.get(this.selectedSpecKey).getPriceStr()).setFontSize(20, true).create();
            priceView.setTextColor(Color.parseColor("#FF524D"));

            // The original price appears struck through only when the SU has one. The view is not
            // hidden when it is empty.
            if (!TextUtils.isEmpty(suItemMap.get(this.selectedSpecKey).originalPriceStr)) {
                String priceStr = "¥" + suItemMap.get(this.selectedSpecKey).originalPriceStr;
                priceAfterTextView.setText(priceStr);
                priceAfterTextView.setVisibility(View.VISIBLE);
                priceAfterTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            addToShopCarView.setVisibility(View.GONE);
            buyImmediatelyView.setVisibility(View.GONE);
            bottomButtonView.setVisibility(View.VISIBLE);
            return;
        } else {
            // The branches are tried in order: a new-user price, then type "2" with a gold-coin
            // price, type "4" with a limited-discount price, and type "10" with a freshman-N
            // price. Anything else hides the extra price views.
            if (GoodsDetailActivity.isNewUserShowType(productShowType) &&!TextUtils.isEmpty(suItemMap.get(this.selectedSpecKey).newUserPriceStr)) {
                priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                priceView.setText(buildPriceSpan(suItemMap.get(this.selectedSpecKey).newUserPriceStr, suItemMap.get(this.selectedSpecKey).getPriceStr()));
                goldCoinLayout.setVisibility(View.GONE);
                addToShopCarView.setVisibility(View.GONE);
            } else if ("2".equals(productShowType) && suItemMap.get(this.selectedSpecKey) != null && !TextUtils.isEmpty(suItemMap.get(this.selectedSpecKey).goldCoinPriceStr)) {
                SpanUtils.with(priceView)
                        .append("¥").setFontSize(12, true)
                        .append(this.suItemMap.get(this.selectedSpecKey).goldCoinPriceStr).setFontSize(20, true).create();
                String priceStr = "¥" + suItemMap.get(this.selectedSpecKey).getPriceStr();
                originalPriceView.setText(priceStr);
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                // For example a goldNum of 30 shows "+30金币" next to the reduced cash price.
                goldCoinNumView.setText("+" + suItemMap.get(this.selectedSpecKey).goldNum + "金币");
                goldCoinLayout.setVisibility(View.VISIBLE);
                originalPriceView.setVisibility(View.VISIBLE);
                addToShopCarView.setVisibility(View.GONE);
                newDailyOriginPriceView.setVisibility(View.GONE);
            } else if ("4".equals(productShowType) && suItemMap != null && suItemMap.get(selectedSpecKey) != null && !TextUtils.isEmpty(suItemMap.get(selectedSpecKey).limitDiscountPriceStr)) {
                // The limited-discount price is formatted by PriceUtils and then gets the design
                // and sign surcharges, so the shown amount matches what getPrice adds.
                SpanUtils.with(priceView)
                        .append("¥").setFontSize(12, true)
                        .append(getPriceWithSurcharges(PriceUtils.getInstance().formatPrice(suItemMap.get(selectedSpecKey).limitDiscountPriceStr))).setFontSize(20, true).create();

                priceView.setTextColor(0xffff524d);
                priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                if (!TextUtils.isEmpty(suItemMap.get(selectedSpecKey).getPriceStr())) {
                    // The struck original price also includes surcharges and carries a "价格:"
                    // prefix. The type-"10" branch below omits that prefix.
                    String priceStr = "价格:¥" + getPriceWithSurcharges(suItemMap.get(selectedSpecKey).getPriceStr());
                    SpannableString priceTxt = new SpannableString(priceStr);
                    priceTxt.setSpan(new StrikethroughSpan(), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    newDailyOriginPriceView.setText(priceTxt);
                }

                newDailyOriginPriceView.setVisibility(View.VISIBLE);
                addToShopCarView.setVisibility(View.GONE);
            } else if ("10".equals(productShowType) && suItemMap != null && suItemMap.get(selectedSpecKey) != null && !TextUtils.isEmpty(suItemMap.get(selectedSpecKey).freshmanNPriceStr)){
                SpanUtils.with(priceView)
                        .append("¥").setFontSize(12, true)
                        .append(getPriceWithSurcharges(PriceUtils.getInstance().formatPrice(suItemMap.get(selectedSpecKey).freshmanNPriceStr))).setFontSize(20, true).create();

                priceView.setTextColor(0xffff524d);
                priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                if (!TextUtils.isEmpty(suItemMap.get(selectedSpecKey).getPriceStr())) {
                    String priceStr = "¥" + getPriceWithSurcharges(suItemMap.get(selectedSpecKey).getPriceStr());
                    SpannableString priceTxt = new SpannableString(priceStr);
                    priceTxt.setSpan(new StrikethroughSpan(), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    newDailyOriginPriceView.setText(priceTxt);
                }

                newDailyOriginPriceView.setVisibility(View.VISIBLE);
                addToShopCarView.setVisibility(View.GONE);

            } else {
                newDailyOriginPriceView.setVisibility(View.GONE);
                goldCoinLayout.setVisibility(View.GONE);
                originalPriceView.setVisibility(View.GONE);
            }
        }
        // Outside bottom-button mode the allowance description of the selected SU is shown in
        // tipView; setAllowanceInfo controls whether it is visible.
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel != null){
            tipView.setText(suItemModel.allowancesDesc);
        }
    }

    /**
     * Set this before buy now to bypass the not-designed confirmation.
     */
    public void setAfterInvokeLogin(boolean afterInvokeLogin) {
        this.afterInvokeLogin = afterInvokeLogin;
    }

    /**
     * The allowance tip is never shown in gift layout mode, whatever show is.
     */
    public void setAllowanceInfo(boolean show) {
        tipView.setVisibility(show && !giftLayoutMode ? View.VISIBLE : View.GONE);
    }

    public void setBuyEntry(String bI) {
        this.buyEntry = bI;
    }

    public void setCustomCoffeeId(String customCoffeeId) {
        this.customCoffeeId = customCoffeeId;
    }

    public void setNDiscountInfo(ExclusiveBuyListGoodsItemBean nDiscountInfo) {
        this.nDiscountInfo = nDiscountInfo;
    }

    /**
     * Re-renders prices and buttons because both branch on productShowType. Type "10" also calls
     * setInterceptAddOrSubtract(true), and the onAddBlocked and onMinusBlocked overrides send the
     * count request for that type.
     */
    public void setProductShowType(String productShowType) {
        this.productShowType = productShowType;
        updatePriceViews();
        onSpecUpdated();
        if ("10".equals(productShowType)) {
            setInterceptAddOrSubtract(true);
        }
    }

    /**
     * addForMefy refuses to add once this count reaches 100.
     */
    public void setShopcartNumForMefy(int shopcartNumForMefy) {
        this.shopcartNumForMefy = shopcartNumForMefy;
    }

    public void setSpecBtnText(String specBtnText) {
        this.specBtnText = specBtnText;
    }

    /**
     * Builds the non-gift dialog with parentChange false and shows it before returning.
     */
    public static BuyGoodsModelSpecTextSelectedDialog create(Activity context,
                                                             String productName,
                                                             String productId,
                                                             String imageUrl,
                                                             List<SpecModel> specList,
                                                             HashMap<String, SuItemModel> suItemMap,
                                                             CarveInfo carveInfo,
                                                             SignInfo signInfo,
                                                             boolean selfDesignEnabled,
                                                             DesignAR designAR,
                                                             int addToCartStatus) {
        BuyGoodsModelSpecTextSelectedDialog dialog = new BuyGoodsModelSpecTextSelectedDialog(context, productName, productId, imageUrl, specList, suItemMap, carveInfo, signInfo, selfDesignEnabled, designAR, addToCartStatus, false);
        dialog.show();
        return dialog;
    }

    /**
     * Same as createWithFlag, but buyEntry is set to "1" before showing, so the order-confirm
     * fallback receives it.
     */
    public static BuyGoodsModelSpecTextSelectedDialog createWithBuyEntry(Activity context,
                                                                         String productName,
                                                                         String productId,
                                                                         String imageUrl,
                                                                         List<SpecModel> specList,
                                                                         HashMap<String, SuItemModel> suItemMap,
                                                                         CarveInfo carveInfo,
                                                                         SignInfo signInfo,
                                                                         boolean selfDesignEnabled,
                                                                         DesignAR designAR,
                                                                         int addToCartStatus,
                                                                         boolean parentChange) {
        BuyGoodsModelSpecTextSelectedDialog dialog = new BuyGoodsModelSpecTextSelectedDialog(context, productName, productId, imageUrl, specList, suItemMap, carveInfo, signInfo, selfDesignEnabled, designAR, addToCartStatus, parentChange);
        dialog.setBuyEntry("1");
        dialog.show();
        return dialog;
    }

    /**
     * Same as create but with a caller-supplied parentChange.
     */
    public static BuyGoodsModelSpecTextSelectedDialog createWithFlag(Activity context,
                                                             String productName,
                                                             String productId,
                                                             String imageUrl,
                                                             List<SpecModel> specList,
                                                             HashMap<String, SuItemModel> suItemMap,
                                                             CarveInfo carveInfo,
                                                             SignInfo signInfo,
                                                             boolean selfDesignEnabled,
                                                             DesignAR designAR,
                                                             int addToCartStatus,
                                                             boolean parentChange) {
        BuyGoodsModelSpecTextSelectedDialog dialog = new BuyGoodsModelSpecTextSelectedDialog(context, productName, productId, imageUrl, specList, suItemMap, carveInfo, signInfo, selfDesignEnabled, designAR, addToCartStatus, parentChange);
        dialog.show();
        return dialog;
    }

    /**
     * Gift-capable variant with parentChange false, shown before returning.
     */
    public static BuyGoodsModelSpecTextSelectedDialog createGiftLayout(Activity context,
                                                                       boolean giftLayoutMode,
                                                                       String productName,
                                                                       String productId,
                                                                       String imageUrl,
                                                                       List<SpecModel> specList,
                                                                       HashMap<String, SuItemModel> suItemMap,
                                                                       CarveInfo carveInfo,
                                                                       SignInfo signInfo,
                                                                       boolean selfDesignEnabled,
                                                                       DesignAR designAR,
                                                                       int addToCartStatus) {
        BuyGoodsModelSpecTextSelectedDialog dialog = new BuyGoodsModelSpecTextSelectedDialog(context, giftLayoutMode, productName, productId, imageUrl, specList, suItemMap, carveInfo, signInfo, selfDesignEnabled, designAR, addToCartStatus, false);
        dialog.show();
        return dialog;
    }

    /**
     * Gift-capable variant with a caller-supplied parentChange.
     */
    public static BuyGoodsModelSpecTextSelectedDialog createGiftLayoutWithFlag(Activity context,
                                                                               boolean giftLayoutMode,
                                                                               String productName,
                                                                               String productId,
                                                                               String imageUrl,
                                                                               List<SpecModel> specList,
                                                                               HashMap<String, SuItemModel> suItemMap,
                                                                               CarveInfo carveInfo,
                                                                               SignInfo signInfo,
                                                                               boolean selfDesignEnabled,
                                                                               DesignAR designAR,
                                                                               int addToCartStatus,
                                                                               boolean parentChange) {
        BuyGoodsModelSpecTextSelectedDialog dialog = new BuyGoodsModelSpecTextSelectedDialog(context, giftLayoutMode, productName, productId, imageUrl, specList, suItemMap, carveInfo, signInfo, selfDesignEnabled, designAR, addToCartStatus, parentChange);
        dialog.show();
        return dialog;
    }

    /**
     * Applies the same surcharges as getPrice to a price given by the caller. For example "59"
     * plus a self-design price of "10" gives 69 before formatting. It returns "0" when no SU is
     * selected or parsing fails.
     */
    protected String getPriceWithSurcharges(String priceStr) {
        SuItemModel item = suItemMap.get(selectedSpecKey);

        if (item == null) {
            return "0";
        }
        try {
            Float price = Float.valueOf(priceStr);
            if (selfDesignEnabled && !TextUtils.isEmpty(designAR.selfDesignPrice)) {
                price = price + Float.valueOf(designAR.selfDesignPrice);
            }
            if (signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                price = price + Float.valueOf(carveInfo.normalSignPrice);
                return BYNumberHelper.formatNumber(String.valueOf(price));
            }
            return BYNumberHelper.formatNumber(String.valueOf(price));
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    protected String getImageUrl(SuItemModel item) {
        //定制商品优先使用设计详情里的第一张图片，没有则使用默认图片
        if (selfDesignEnabled) {
            // In self-design mode the first design image is used. With no design images the method
            // returns productName as the fallback, the same as for an SU without an image.
            return designAR != null && designAR.imageList != null && designAR.imageList.size() != 0 ? designAR.imageList.get(0) : productName;
        }
        if (item != null && !TextUtils.isEmpty(item.imageUrl)) {
            return item.imageUrl;
        } else {
            return productName;
        }
    }

    @Override
    public void onAddBlocked() {
        // After the superclass handling, type "10" asks the server to add one unit (action "1").
        super.onAddBlocked();
        if ("10".equals(productShowType)) {
            sendCountAction(1);
        }
    }

    @Override
    public void addToCart() {
        // The design gate here has no login bypass, so an undesigned design product always shows
        // the prompt with operation 1 before the cart request.
        if (designAR != null && TextUtils.isEmpty(designAR.designID) && "1".equals(designAR.isDesignProduct)){
            showNotDesignedConfirm(1);
            return;
        }

        updateScrollHeight();
    }

    @Override
    public void onMinusBlocked() {
        // After the superclass handling, type "10" asks the server to remove one unit (action
        // "0").
        super.onMinusBlocked();
        if ("10".equals(productShowType)) {
            sendCountAction(0);
        }
    }

    private void sendCountAction(final int action) {
        // Sends the current quantity and the action to the N-discount endpoint. The stepper moves
        // by one only after the server accepts, so the shown count follows the server. There is no
        // loading state, and a failure only toasts a non-empty message.
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("suId", suItemMap.get(selectedSpecKey).suID);
        textSignParams.put("productShowType", productShowType);
        textSignParams.put("num", "" + addPlusView.number);
        textSignParams.put("action", action == 0 ? "0" : "1");
        Net.postWithTag(API.N_DISCOUNT_CHANGE_NUM, textSignParams, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onFail(BYError error) throws Exception {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }

            @Override
            public void onSuccess(Object result) throws Exception {
                if (action == 0) {
                    addPlusView.decreaseNumber();
                } else {
                    addPlusView.increaseNumber();
                }
            }
        }, getContext());
    }

    @Override
    public boolean isSpecSelectable(String specName) {

        // Returns false, leaving selection free, unless a self-design is active.
        if (!selfDesignEnabled) {
            return false;
        }

        // The keys are compared after SortSpecKeyUtil normalizes getSpecKey. When the new
        // combination differs from selectedSpecKey, the prompt is shown and true is returned; an
        // unchanged combination returns false.
        if (!SortSpecKeyUtil.sortSpecKey(getSpecKey()).equals(selectedSpecKey)) {
            // The dialog is built again when the spec name changes and reused otherwise.
            if (reDesignDialog == null || !TextUtils.equals(specName, reDesignSpecName)) {
                reDesignSpecName = specName;
                reDesignDialog = PromptManager.showNoTitleTwoButtonDialog(getContext(),
                        "更改" + specName + "规格后，需要重新定制，是否确定？",
                        "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // Cancel restores the previous selection through
                                // initSelectedSpecs.
                                initSelectedSpecs();
                                reDesignDialog.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                //更新视图数据
                                initAnimations();
                                // Confirm clears the design first, so refreshSelectedKey
                                // re-renders without design surcharges or images.
                                refreshSelectedKey();
                                reDesignDialog.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
            }
            reDesignDialog.show();
            return true;
        }
        return false;
    }

    /**
     * An empty argument keeps the current URL, so either one can be changed alone.
     */
    public void setLoginRouterUrl(String loginRouterUrl, String memberLoginRouterUrl) {
        if (!TextUtils.isEmpty(loginRouterUrl)) {
            this.loginRouterUrl = loginRouterUrl;
        }
        if (!TextUtils.isEmpty(memberLoginRouterUrl)) {
            this.memberLoginRouterUrl = memberLoginRouterUrl;
        }
    }

    public void updatePrivilegeCountdown(FriendBuyDetailModel result, boolean isSoldOut) {
        // Gift layout mode never shows the privilege countdown.
        if(giftLayoutMode){
            return;
        }
        long commonPrivilegeTime = 0L;
        try {
            // An unparseable time is treated as 0, which hides the countdown below.
            if (result != null && !TextUtils.isEmpty(result.commonPrivilegeTime)) {
                commonPrivilegeTime = Long.valueOf(result.commonPrivilegeTime);
            }
        } catch (NumberFormatException e) {
            commonPrivilegeTime = 0L;
        }

        // No result, no usable privilege price or a non-positive time hides the label and stops
        // any running timer.
        if (result == null || TextUtils.isEmpty(result.canUsePrivilegePriceStr) || commonPrivilegeTime <= 0) {
            if (countDownTimer != null){
                countDownTimer.stop();
            }
            commonPrivilegeTimeView.setVisibility(View.GONE);
            return;
        }
        commonPrivilegeTimeView.setVisibility(View.VISIBLE);

        // The old timer is stopped before being replaced, so two timers never write to the label.
        if (countDownTimer != null){
            countDownTimer.stop();
        }

        // commonPrivilegeTime is read on the elapsedRealtime clock. For example 5,000,000 against
        // an elapsed time of 4,000,000 leaves 1,000,000 ms to count down.
        countDownTimer = new BYCountDownTimer(commonPrivilegeTime - SystemClock.elapsedRealtime()) {
            @Override
            protected void updateDisplay(String dd, String hh, String mm, String ss, String msms) {
                // The day field is shown only when it is non-empty and not "0" or "00"; otherwise
                // the shorter hours-minutes-seconds format is used.
                if (!TextUtils.isEmpty(dd) && !"0".equals(dd) && !"00".equals(dd)) {
                    commonPrivilegeTimeView.setText(String.format("特权金 %1$s 天 %2$s : %3$s : %4$s . %5$s 后作废", dd, hh, mm, ss, msms));
                } else {
                    commonPrivilegeTimeView.setText(String.format("特权金 %1$s : %2$s : %3$s . %4$s 后作废", hh, mm, ss, msms));
                }
            }
            @Override
            public void onFinish() {
                // When the countdown ends the label is hidden, and updatePrivilegeCountdown is
                // needed to show it again.
                commonPrivilegeTimeView.setVisibility(View.GONE);
            }
        };

        countDownTimer.start();
    }

    private Spannable buildPriceSpan(String newUserPrice, String normalPrice) {
        // Builds a red bold "¥" at 12dp and a red bold new-user price at 20dp, then two spaces and
        // the normal price struck through in grey at 12dp with the RegularStyle typeface. Sizes
        // are converted from dp to px for AbsoluteSizeSpan.
        Spanny spannable = new Spanny();
        spannable.appendWithSpans("¥", new ForegroundColorSpan(Color.parseColor("#FFFF524D")), new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)), new StyleSpan(Typeface.BOLD));

        spannable.appendWithSpans(PriceUtils.getInstance().formatPrice(newUserPrice), new ForegroundColorSpan(Color.parseColor("#FFFF524D")), new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 20)), new StyleSpan(Typeface.BOLD));
        spannable.append("  ");
        spannable.appendWithSpans("¥" + normalPrice, new ForegroundColorSpan(Color.parseColor("#FF999999")), new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)), new TypefaceSpan(getResources().getString(R.string.RegularStyle)), new StrikethroughSpan());
        return spannable;
    }

    private void addForMefy(SuItemModel item) {

        // At 100 or more items it refuses, posts an event asking the cart view to show its dialog,
        // and closes this one without a request.
        if (shopcartNumForMefy >= 100) {
            BYMyToast.makeShortToast(getContext(), "不能加购超过100件商品~").show();
            EventBusUtil.post(new BuyTwoReturnOneShopcartView.ShowShopcartDialogEvent());
            dismiss();
            return;
        }

        // The SU, coffee id, quantity and extendInfo go to NetApi.addToShopCart without a loading
        // state. A null result on success leaves the dialog open, and a non-null one toasts any
        // server toast, notifies the detail or coffee page and closes.
        NetApi.addToShopCart(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if (result != null) {
                    String message = result.optString("toast");
                    if (!TextUtils.isEmpty(message)) {
                        BYMyToast.makeShortToast(getContext(), message).show();
                    }

                    Context context = getContext();

                    if (context instanceof GoodsDetailActivity) {
                        GoodsDetailActivity detailContext = (GoodsDetailActivity) getContext();
                        if (detailContext != null) {
                            detailContext.onAddShoppingCartForMefySuc(goodsImageContainer);
                        }
                    } else if (context instanceof CoffeeGoodsDetailActivity) {
                        CoffeeGoodsDetailActivity detailContext = (CoffeeGoodsDetailActivity) getContext();
                        if (detailContext != null) {
                            detailContext.onAddShoppingCartForMefySuc(goodsImageContainer);
                        }
                    }
                    dismiss();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Failure only toasts, and the dialog stays open.
                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
            }
        }, item.suID, customCoffeeId, String.valueOf(addPlusView.number), getExtendInfoString(), getContext());
    }
}
