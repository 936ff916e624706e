/*
 * A spec-selection dialog for group-buy products: it shows price, production time, stock state and
 * the right buy controls for the selected spec, then sends the buy request. The main constructor
 * stores the purchase settings and renders once through updatePriceDisplay and onSpecChanged.
 * setGroupInfo and setFriendBuyDetail change that state later and render again. When signInfo is
 * set, prices and duration include the sign surcharge from carveInfo. onBuyNowClick checks login,
 * posts signed params with a JSON extendInfo and an optional stp header, and on success hides the
 * dialog (notifying confirmListener and stopping the countdown) before opening the returned router
 * URL.
 */
package com.melrovel.fu.activity.yqp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.Constants;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on state inherited from NoModelSpecTextSelectedDialog, such as suItemMap, selectedSpecKey
 * and addPlusView; every lookup below goes through suItemMap.get(selectedSpecKey), so a key with
 * no entry counts as no stock.
 */
@NBSInstrumented
public class YqpProductNoModelSpecTextSelectedDialog extends NoModelSpecTextSelectedDialog {

    /**
     * An empty value together with a joinGroupType that fails isJoinGroupFlag picks the
     * group-starting layout in onSpecChanged; a non-empty value is also sent as "groupId" in the
     * buy request.
     */
    private String groupId;
    private String joinGroupType;
    /**
     * When true, the request always sends joinGroupType "1", replacing any joinGroupType value,
     * and onSpecChanged shows only bottomButton in the group-starting branch.
     */
    private boolean isJoinGroupOnly;
    /**
     * Read only by onBuyNowClick, where it picks which tracking event a logged-in user fires.
     */
    private boolean hasPrivilegeBuy = false;
    /**
     * At most one countdown runs: the old one is stopped before a new one is made, and hide()
     * stops it too.
     */
    private BYCountDownTimer countDownTimer;
    private FriendBuyDetailModel friendBuyDetail;
    /**
     * Shown in the fallback tip line; null shows as an empty string because of null2Length0.
     */
    private String directBuyPrice;
    /**
     * This constructor sets none of the purchase fields and renders nothing, so groupType,
     * signInfo and carveInfo stay null.
     */
    public YqpProductNoModelSpecTextSelectedDialog(Context context) {
        super(context);
    }

    Activity activity;
    private String groupType;
    private SignInfo signInfo;
    private CarveInfo carveInfo;

    /**
     * Fields must be set before the two render calls at the end, because getPrice,
     * getOriginalPrice, getDuration and onSpecChanged read groupType, signInfo, carveInfo and
     * directBuyPrice. groupId and joinGroupType are still null here, so the first render takes the
     * group-starting branch until setGroupInfo runs.
     */
    public YqpProductNoModelSpecTextSelectedDialog(Activity mActivity, String id, String defaultSpecKey, List<SpecModel> specModels,
            HashMap<String, SuItemModel> suItemModelHashMap, int buyNow, int buyType, boolean buyIfGroupFailed,String groupType, CarveInfo carveInfo, SignInfo signInfo,String directBuyPrice) {
        super(mActivity, id, defaultSpecKey, specModels, suItemModelHashMap,buyNow);
        this.isBuyIfGroupFailed = buyIfGroupFailed;
        this.buyType = buyType;
        keepOnDismiss = false;
        this.activity = mActivity;
        this.groupType = groupType;
        this.signInfo = signInfo;
        this.carveInfo = carveInfo;
        this.directBuyPrice = directBuyPrice;
        // Price text first, then the bottom layout for the selected spec.
        updatePriceDisplay();
        onSpecChanged();
    }

    public static YqpProductNoModelSpecTextSelectedDialog newInstance(Activity mActivity, String id, String defaultSpecKey, List<SpecModel> specModels,
                                                                     HashMap<String, SuItemModel> suItemModelHashMap, int buyNow, int buyType, boolean buyIfGroupFailed, String groupType, CarveInfo carveInfo, SignInfo signInfo,String directBuyPrice){
        YqpProductNoModelSpecTextSelectedDialog yqpProductNoModelSpecTextSelectedDialog = new YqpProductNoModelSpecTextSelectedDialog(mActivity, id, defaultSpecKey, specModels, suItemModelHashMap,buyNow,buyType,buyIfGroupFailed,groupType,carveInfo,signInfo,directBuyPrice);
        // Only this factory also shows the dialog; calling the constructor directly skips it.
        yqpProductNoModelSpecTextSelectedDialog.show7();
        return yqpProductNoModelSpecTextSelectedDialog;
    }

    /**
     * Parses the selected SU's duration as a float, adds carveInfo.normalSignDuration when
     * signInfo is set and that value is non-empty, then truncates to long. For example "3.5" plus
     * "2" gives 5.5, returned as 5. A missing SU gives 0, and so does any exception while parsing.
     */
    @Override
    protected long getDuration() {
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (suItem == null) {
            return 0;
        }
        try {
            Float duration = Float.valueOf(suItem.duration);
            //有签名时，生产周期加上签名所需天数
            if(null != signInfo && !TextUtils.isEmpty(carveInfo.normalSignDuration)){
                return  (long) (duration + Float. valueOf(carveInfo.normalSignDuration));
            }
            return (long) (duration + 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same pattern as getDuration, but with the SU's regular price. For example price "99" with
     * sign price "10" sums to 109.0, which then goes through BYNumberHelper.formatNumber. A
     * missing SU or any exception returns "0".
     */
    protected String getOriginalPrice() {
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (suItem == null) {
            return "0";
        }
        try {
            Float price = Float.valueOf(suItem.getPriceStr());
            if(null != signInfo && !TextUtils.isEmpty(carveInfo.normalSignPrice)){
                return BYNumberHelper.formatNumber(String.valueOf(price + Float. valueOf(carveInfo.normalSignPrice)));
            }
            return BYNumberHelper.formatNumber(String.valueOf(price));
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    protected String getPrice() {
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (suItem == null) {
            return "0";
        }
        try {
            Float price;
            price = Float.valueOf(suItem.getGroupPriceStr());
            if(null != signInfo && !TextUtils.isEmpty(carveInfo.normalSignPrice)){
                return BYNumberHelper.formatNumber(String.valueOf(price + Float. valueOf(carveInfo.normalSignPrice)));
            }
            return BYNumberHelper.formatNumber(String.valueOf(price));
        } catch (Exception e) {
            return "0";
        }
    }


    @Override
    public void onBottomButtonClick() {
        onBuyNowClick();
    }

    @Override
    protected void hide() {
        super.hide();
        if (confirmListener != null) {
            confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey, suItemMap.get(selectedSpecKey), null, false);
        }

        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    protected void onSpecChanged() {
        addToShopCarButton.setVisibility(View.GONE);
        SuItemModel suItem;
        suItem = suItemMap.get(selectedSpecKey);

        if (suItem == null) {
            buyImmediatelyButton.setVisibility(View.GONE);
            noStoreText.setVisibility(View.VISIBLE);
            noStoreText.setText("原材料库存不足");
            setupSpecViews(55);
        } else if ("0".equals(suItem.storeNum)) {
            buyImmediatelyButton.setVisibility(View.GONE);
            noStoreText.setVisibility(View.VISIBLE);
            noStoreText.setText("原材料库存不足");
            setupSpecViews(55);
        } else {
            noStoreText.setVisibility(View.GONE);
            buyImmediatelyButton.setVisibility(View.GONE);
            yqpBottomLayout.setVisibility(View.VISIBLE);
            // 原价购买
            if (YqpProductDetailActivity.isGroupFlagSet(groupType)) {
                yqpBottomLayout.setVisibility(View.GONE);
                bottomButton.setVisibility(View.GONE);

                SpanUtils spanUtils = SpanUtils.with(ladderGroupPrice);

                spanUtils.append("支付¥ ");
                spanUtils.append(getOriginalPrice());

                // SpanUtils setters style the text appended just before them, so only the price
                // number gets the red color and medium typeface, not the surrounding words.
                spanUtils.setForegroundColor(Color.parseColor("#FF524D"));
                spanUtils.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle),Typeface.NORMAL));

                spanUtils.append(" ，拼团成功最多返¥ ");

                spanUtils.append(suItem.getRefundPriceIfGroupStr());

                spanUtils.setForegroundColor(Color.parseColor("#FF524D"));
                spanUtils.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle),Typeface.NORMAL));

                // create() writes the built text into ladderGroupPrice, the TextView passed to
                // SpanUtils.with.
                spanUtils.create();

                ladderGroupBottomLayout.setVisibility(View.VISIBLE);

                setupSpecViews(77);
            } else if (TextUtils.isEmpty(groupId) && !YqpProductDetailActivity.isJoinGroupFlag(joinGroupType)) {
                // 开启活动购买拼团
                if (isJoinGroupOnly) {
                    // Join-only mode in the group-starting branch behaves like the join case:
                    // bottomButton is shown and re-enabled.
                    bottomButton.setVisibility(View.VISIBLE);
                    if (!bottomButton.isEnabled()) {
                        bottomButton.setEnabled(true);
                    }
                    yqpBottomLayout.setVisibility(View.GONE);
                    setupSpecViews(55);
                }
                else {
                    yqpNewBottomLayout.setVisibility(View.GONE);
                    yqpOldBottomLayout.setVisibility(View.VISIBLE);

                    // The privilege tip is used only when both privilege strings are non-empty.
                    // Its refund sums two cent values before formatting, for example 500 cents
                    // return plus 300 cents privilege gives 800 cents, formatted with
                    // decimalPattern.
                    if (friendBuyDetail != null && !TextUtils.isEmpty(friendBuyDetail.canUsePrivilegePriceStr) && !TextUtils.isEmpty(friendBuyDetail.singleBuyPrivilegePriceStr)) {
                        SpanUtils spanUtils = SpanUtils.with(yqpTipText);

                        spanUtils.append("支付 ");
                        spanUtils.setFontSize(15,true);
                        spanUtils.append(getOriginalPrice());

                        spanUtils.setForegroundColor(Color.parseColor("#FF524D"));
                        spanUtils.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle),Typeface.NORMAL));
                        spanUtils.setFontSize(15,true);
                        spanUtils.append(" 元，拼成返 ");
                        spanUtils.setFontSize(15,true);
                        spanUtils.append(BYNumberHelper.formatCents(suItem.getReturnPriceIfGroupCent() + friendBuyDetail.getCanUsePrivilegePriceCent(),BYNumberHelper.decimalPattern));
                        spanUtils.setForegroundColor(Color.parseColor("#FF524D"));
                        spanUtils.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle),Typeface.NORMAL));
                        spanUtils.setFontSize(15,true);
                        spanUtils.append(" 元");
                        spanUtils.setFontSize(15,true);

                        // The second line uses 12 size and shows the amount returned if the group
                        // fails.
                        spanUtils.append("\n拼团不成，返还 ");
                        spanUtils.setFontSize(12,true);
                        spanUtils.append(friendBuyDetail.singleBuyPrivilegePriceStr);
                        spanUtils.setForegroundColor(Color.parseColor("#FF524D"));
                        spanUtils.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle),Typeface.NORMAL));
                        spanUtils.setFontSize(12, true);
                        spanUtils.append(" 元");
                        spanUtils.setFontSize(12,true);
                        spanUtils.create();
                    } else {
                        // Without privilege data, the refund comes straight from the SU's refund
                        // string and the second line quotes directBuyPrice.
                        SpanUtils spanUtils = SpanUtils.with(yqpTipText);

                        spanUtils.append("支付 ");
                        spanUtils.setFontSize(15,true);
                        spanUtils.append(getOriginalPrice());

                        spanUtils.setForegroundColor(Color.parseColor("#FF524D"));
                        spanUtils.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle),Typeface.NORMAL));
                        spanUtils.setFontSize(15,true);
                        spanUtils.append(" 元，拼成返 ");
                        spanUtils.setFontSize(15,true);
                        spanUtils.append(suItem.getRefundPriceIfGroupStr());
                        spanUtils.setForegroundColor(Color.parseColor("#FF524D"));
                        spanUtils.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle),Typeface.NORMAL));
                        spanUtils.setFontSize(15,true);
                        spanUtils.append(" 元");
                        spanUtils.setFontSize(15,true);
                        spanUtils.append(String.format("\n拼团不成，直接%s购买",StringUtils.null2Length0(directBuyPrice)));
                        spanUtils.setFontSize(12,true);
                        spanUtils.create();
                    }

                    setupSpecViews(55);

                    // Re-enables the group-starting layout in case it was disabled earlier.
                    if (!yqpBottomLayout.isEnabled()) {
                        yqpBottomLayout.setEnabled(true);
                    }
                }
            } else {
                // Joining an existing group (groupId set or join flag set): only bottomButton is
                // shown, re-enabled, and it leads to onBuyNowClick.
                bottomButton.setVisibility(View.VISIBLE);
                if (!bottomButton.isEnabled()) {
                    bottomButton.setEnabled(true);
                }
                yqpBottomLayout.setVisibility(View.GONE);
                setupSpecViews(55);
            }
        }
    }

    @Override
    protected void updatePriceDisplay() {
        SuItemModel suItem = suItemMap.get(selectedSpecKey);
        if (suItem != null) {
            priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (YqpProductDetailActivity.isGroupFlagSet(groupType)) {
                priceView.setText(buildBeforeGroupPriceSpanText(getPrice(), getOriginalPrice()));
            } else {
                priceView.setText(buildAfterGroupPriceSpanText(getPrice(), getOriginalPrice()));
            }

            durationText.setText("生产周期：" + getDuration() + "天");

            if (FilterSpecKeyUtil.isSpecEmpty("0", specModels)) {
                suInfoText.setText("已选择：无可选规格");
            } else {
                suInfoText.setText("已选择：" + suItem.suDescription + "，" + addPlusView.number + "件");
            }

        } else {

            priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (YqpProductDetailActivity.isGroupFlagSet(groupType)) {
                priceView.setText(buildBeforeGroupPriceSpan(0, 0));
            } else {
                priceView.setText(buildAfterGroupPriceSpan(0, 0));
            }

            durationText.setText("生产周期：0天");

            if (FilterSpecKeyUtil.isSpecEmpty("0", specModels)) {
                suInfoText.setText("已选择：无可选规格");
            } else {
                // With no SU, the description part is left blank but the count is still shown.
                suInfoText.setText("已选择：" + "，" + addPlusView.number + "件");
            }
        }

        // getItemImageUrl accepts null and falls back to goodsId.
        String imageUrl = getItemImageUrl(suItem);
        ImageLoaderUtil.displayDefaultImage(imageUrl, goodsImage);

        bindClickListeners();
    }

    /**
     * When non-empty, a logged-out buy opens this router URL for result instead of LoginActivity.
     */
    private String channelLoginRouterUrl;

    public String getChannelLoginRouterUrl() {
        return channelLoginRouterUrl;
    }

    public void setChannelLoginRouterUrl(String channelLoginRouterUrl) {
        this.channelLoginRouterUrl = channelLoginRouterUrl;
    }

    /**
     * Sent as the "type" request parameter.
     */
    private int buyType;

    /**
     * Sent as "1" or "0" under "isBuyIfGroupFailed".
     */
    private boolean isBuyIfGroupFailed;

    /**
     * Without signInfo this returns an empty JSON object's text. With it, the text holds a
     * one-entry productSigns array (carve_id "0" plus the sign content), is_carve "1", and the
     * sign duration and price from carveInfo. On a JSONException, whatever was already added is
     * still returned.
     */
    private String getExtendInfoString(){
        JSONObject object = new JSONObject();
        if(null != signInfo) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("carve_id","0");
                jsonObject.put("carve_content",signInfo.content);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                object.put("productSigns",jsonArray);
                object.put("is_carve","1");
                object.put("sign_durations", carveInfo.normalSignDuration);
                object.put("sign_price", carveInfo.normalSignPrice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return NBSJSONObjectInstrumentation.toString(object);
    }

    @Override
    public void onBuyNowClick() {
        // Tracking fires only from YqpProductDetailActivity without the group flag. A logged-out
        // user fires the pay3 event, a user with a privilege buy fires pay1, and anyone else fires
        // pay2.
        if(activity instanceof  YqpProductDetailActivity && !YqpProductDetailActivity.isGroupFlagSet(groupType)) {
            if(!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()){
                Utils.getBiUtils().getUbUtils().trackUb("yqp_feature_page.event_pay3_button", null, (YqpProductDetailActivity)activity);
            }else if(hasPrivilegeBuy){
                Utils.getBiUtils().getUbUtils().trackUb("yqp_feature_page.event_pay1_button", null, (YqpProductDetailActivity)activity);
            }else{
                Utils.getBiUtils().getUbUtils().trackUb("yqp_feature_page.event_pay2_button", null, (YqpProductDetailActivity)activity);
            }
        }
        // 判断是否已登录
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            // Request code 13 is used on both login paths; the method returns without sending
            // anything until the user is logged in.
            if(!TextUtils.isEmpty(channelLoginRouterUrl)){
                Utils.getRouterUtils().openUrlForResult((Activity) getContext(), channelLoginRouterUrl, 13);
            }else{
                LoginActivity.startLoginForResult((Activity) getContext(), 13);
            }
            return;
        }

        final SuItemModel suItem = suItemMap.get(selectedSpecKey);
        // No SU for the selected key means nothing is sent and no feedback is shown.
        if (suItem == null) {
            return;
        }

        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("suId", suItem.suID);
        textSignParams.put("num", String.valueOf(addPlusView.number));
        textSignParams.put("type", String.valueOf(buyType));
        textSignParams.put("isBuyIfGroupFailed", isBuyIfGroupFailed ?"1":"0");
        textSignParams.put("extendInfo", getExtendInfoString());
        if (!TextUtils.isEmpty(groupId)) {
            textSignParams.put("groupId", groupId);
        }
        if (!TextUtils.isEmpty(joinGroupType)) {
            textSignParams.put("joinGroupType", joinGroupType);
        }
        // Written after joinGroupType, so in join-only mode "1" replaces any value put just above.
        if (isJoinGroupOnly) {
            textSignParams.put("joinGroupType", "1");
        }

        if (!TextUtils.isEmpty(groupType)) {
            textSignParams.put("groupType", groupType);
        }

        // cardType is added only when the host activity's goodsDetailModel carries a non-empty
        // itemCard.cardType.
        if(activity instanceof YqpProductDetailActivity){
            GoodsDetailModel goodsDetailModel = ((YqpProductDetailActivity)activity).goodsDetailModel;
            if(null != goodsDetailModel && null != goodsDetailModel.itemCard && !TextUtils.isEmpty(goodsDetailModel.itemCard.cardType)){
                textSignParams.put("cardType", goodsDetailModel.itemCard.cardType);
            }
        }
        // The stp header is added only for the listed detail hosts. ImageShowerOfFragmentActivity
        // supplies its goodsDetailStp field, and the others supply getBiStp() through
        // IBiParamSource.
        if((getContext() instanceof IBiParamSource || getContext() instanceof ImageShowerOfFragmentActivity) && (getContext() instanceof GoodsDetailActivity || getContext() instanceof YqpProductDetailActivity || getContext() instanceof YqpJoinGroupProductDetailActivity || getContext() instanceof ImageShowerOfFragmentActivity)) {
            String stp = (getContext() instanceof ImageShowerOfFragmentActivity)?((ImageShowerOfFragmentActivity) getContext()).goodsDetailStp:((IBiParamSource) getContext()).getBiStp();
            // If stp is not JSON, the encoded string is sent without the location key. A null or
            // empty stp is sent as "".
            try {
                // When stp parses as a JSON object, the location key is added or replaced before
                // it is serialized again.
                JSONObject jsonObject = new JSONObject(stp);
                jsonObject.putOpt("location", Constants.defaultCode);
                stp = NBSJSONObjectInstrumentation.toString(jsonObject);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The header value is URL-encoded, whichever form stp ends up in.
            stp = EncodeUtils.urlEncode(stp);
            textSignParams.getHeaders().put("stp",TextUtils.isEmpty(stp)?"":stp);
        }
        setLoadingVisible(true);
        Net.postWithTag(API.YQP_BUY,
                textSignParams,
                new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                    @Override
                    public void onSuccess(SuccessfulModel response) {
                        setLoadingVisible(false);
                        // hide() runs before navigation, so confirmListener and the timer stop are
                        // handled even when no routerUrl comes back.
                        hide();
                        if (response != null && !TextUtils.isEmpty(response.routerUrl)) {
                            // Request code 11 is used for the router result after a successful
                            // buy.
                            Utils.getRouterUtils().openUrlForResult((Activity) getContext(),
                                    response.routerUrl, 11);
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        setLoadingVisible(false);
                        // Errors that isCardInvalid accepts go to YqpCodeHandle. Its anchor view
                        // repeats onSpecChanged's choice: yqpBottomLayout in the group-starting
                        // case, otherwise bottomButton. Only the listed codes also close the
                        // dialog. Every other error just shows its message in a toast.
                        if (YqpCodeHandle.isCardInvalid(error)) {
                            YqpCodeHandle yqpCodeHandle = new YqpCodeHandle(getContext(), error);
                            yqpCodeHandle.setPageInfo(
                                    TextUtils.isEmpty(groupId) && !YqpProductDetailActivity.isJoinGroupFlag(joinGroupType) ? yqpBottomLayout : bottomButton,
                                    activity instanceof YqpProductDetailActivity ? ((YqpProductDetailActivity) activity).getPageViewId() : "", suItem.suID,
                                    "", String.valueOf(addPlusView.number));
                            yqpCodeHandle.handleError(error);
                            if (error.getCode()==205039 || error.getCode()==205040 || error.getCode()==205042 || error.getCode() == 606007 || error.getCode() == 606008) {
                                hide();
                            }
                        } else {
                            BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                        }
                    }

                    @Override
                    protected SuccessfulModel parseJson(String responseString) {
                        try {
                            return NBSGsonInstrumentation.fromJson(new Gson(), responseString, mClazz);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }, getContext());
    }

    /**
     * Long overload used only for the zero display when no SU is selected.
     */
    private Spannable buildAfterGroupPriceSpan(long priceTotal, long priceSingle) {
        return buildAfterGroupPriceSpanText(String.valueOf(priceTotal), String.valueOf(priceSingle));
    }

    /**
     * Builds, in order: the red after-group label with a colon, a small bold "¥", the total at
     * 20dp bold, two spaces, then grey 12dp before-group text. For example "88" and "99" read as
     * the label and ¥88, then the before-group label and ¥99.
     */
    private Spannable buildAfterGroupPriceSpanText(String priceTotal, String priceSingle) {
        Spanny s = new Spanny();
        s.appendWithSpans(StringUtil.getString(R.string.price_after_group_txt) + ":",
                new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)),
                new TypefaceSpan(getResources().getString(R.string.MediumStyle)));
        s.appendWithSpans("¥",
                new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)),
                new StyleSpan(Typeface.BOLD));
        s.appendWithSpans(String.valueOf(priceTotal),
                new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 20)),
                new StyleSpan(Typeface.BOLD));
        s.append("  ");
        s.appendWithSpans(StringUtil.getString(R.string.price_before_group_txt) + ":¥" + priceSingle,
                new ForegroundColorSpan(Color.parseColor("#FF999999")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)),
                new TypefaceSpan(getResources().getString(R.string.RegularStyle)));
        return s;
    }

    /**
     * Stores the group context and renders the bottom layout again, since onSpecChanged branches
     * on all three values.
     */
    public void setGroupInfo(String groupId, String joinGroupType, boolean isJoinGroupOnly) {
        this.groupId = groupId;
        this.joinGroupType = joinGroupType;
        this.isJoinGroupOnly = isJoinGroupOnly;

        onSpecChanged();
    }

    /**
     * Renders first with the new privilege data, then manages the countdown. commonPrivilegeTime
     * is compared with SystemClock.elapsedRealtime(), so it is read as a point on that clock in
     * milliseconds. For example, a value of now + 90000 starts a 90 second countdown. A missing
     * value, one that fails to parse (left at 0), one already passed, or an empty
     * canUsePrivilegePriceStr stops any timer and hides the tip.
     */
    public void setFriendBuyDetail(FriendBuyDetailModel friendBuyDetail,boolean hasPrivilegeBuy) {
        this.friendBuyDetail = friendBuyDetail;
        this.hasPrivilegeBuy = hasPrivilegeBuy;
        onSpecChanged();
        long commonPrivilegeTime = 0;
        if(null != friendBuyDetail) {
            try {
                if(!TextUtils.isEmpty(friendBuyDetail.commonPrivilegeTime)){
                    commonPrivilegeTime = Long.valueOf(friendBuyDetail.commonPrivilegeTime);
                }
            } catch (NumberFormatException e) {
                //do nothing
            }
        }
        if(null == friendBuyDetail || TextUtils.isEmpty(friendBuyDetail.canUsePrivilegePriceStr) || commonPrivilegeTime - SystemClock.elapsedRealtime() <= 0){
            if (countDownTimer != null) {
                countDownTimer.stop();
            }
            privilegeTimeTip.setVisibility(View.GONE);
            return;
        }
        privilegeTimeTip.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        // The remaining milliseconds are read again here, just before the timer starts.
        countDownTimer = new BYCountDownTimer(commonPrivilegeTime - SystemClock.elapsedRealtime()) {
            @Override
            protected void updateDisplay(String day, String hour, String minute, String second, String millisecond) {
                // The day part is shown only when it is neither empty nor zero ("0" or "00");
                // otherwise the shorter hours-first format is used.
                if(!TextUtils.isEmpty(day) && !"0".equals(day) && !"00".equals(day)) {
                    privilegeTimeTip.setText(String.format("特权金 %1$s 天 %2$s : %3$s : %4$s . %5$s 后作废",
                            day, hour, minute, second, millisecond));
                }else{
                    privilegeTimeTip.setText(String.format("特权金 %1$s : %2$s : %3$s . %4$s 后作废",
                            hour, minute, second, millisecond));
                }
            }
            @Override
            public void onFinish() {
                // When the countdown ends, the tip is hidden; the timer object stays in
                // countDownTimer until it is replaced or stopped.
                privilegeTimeTip.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected String getItemImageUrl(SuItemModel suItem) {
        if (suItem != null && !TextUtils.isEmpty(suItem.imageUrl)) {
            return suItem.imageUrl;
        } else {
            return goodsId;
        }
    }

    @Override
    public void onTextGroupSelected() {
        super.onTextGroupSelected();

        if (confirmListener != null) {
            confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey, suItemMap.get(selectedSpecKey), null, false);
        }
    }

    private Spannable buildBeforeGroupPriceSpan(long priceTotal, long priceSingle) {
        return buildBeforeGroupPriceSpanText(String.valueOf(priceTotal), String.valueOf(priceSingle));
    }

    /**
     * Splits the total at its first dot so the integer and fraction can be added as separate
     * spans. For example "128.50" becomes a 12dp "¥", then "128" and ".50" both at 20dp bold red,
     * then the grey before-group text. A null or empty total is shown as "0".
     */
    private Spannable buildBeforeGroupPriceSpanText(String priceTotal, String priceSingle) {
        if (TextUtils.isEmpty(priceTotal)) {
            priceTotal = "0";
        }

        String end = null;
        if (priceTotal.contains(".")) {
            end = priceTotal.substring(priceTotal.indexOf("."));
            priceTotal = priceTotal.substring(0, priceTotal.indexOf("."));
        }

        Spanny s = new Spanny();
        s.appendWithSpans("¥",
                new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
                new StyleSpan(Typeface.BOLD),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)));
        s.appendWithSpans(String.valueOf(priceTotal),
                new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
                new StyleSpan(Typeface.BOLD),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 20)));

        if (!TextUtils.isEmpty(end)) {
            s.appendWithSpans(String.valueOf(end),
                    new ForegroundColorSpan(Color.parseColor("#FFFF524D")),
                    new StyleSpan(Typeface.BOLD),
                    new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 20)));
        }

        s.append("  ");
        s.appendWithSpans(StringUtil.getString(R.string.price_before_group_txt) + ":¥" + priceSingle,
                new ForegroundColorSpan(Color.parseColor("#FF999999")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)),
                new TypefaceSpan(getResources().getString(R.string.RegularStyle)));
        return s;
    }

    public void setupSpecViews(int outerVisibility) {

    }

    public void setCardType(String cardType) {

    }
}
