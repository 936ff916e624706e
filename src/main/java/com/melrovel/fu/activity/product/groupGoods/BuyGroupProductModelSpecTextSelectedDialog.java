/*
 * Spec-selection dialog for group-buy goods with selectable specs, built on
 * ModelSpecTextSelectedDialog. The constructor stores the activity id, purchase type and per-order
 * limit. It then builds spec views, prices, the quantity cap and the buy-button state, in that
 * order. buyNow asks GroupProductCanBuyManager whether the sku may be bought; if it can be bought,
 * hideKeyboard requires login and posts the order, and if not, it opens a similar-goods page. On a
 * successful post the dialog dismisses, which reports the selection to confirmListener, and then
 * opens order confirmation. purchaseType "0" uses the normal price and any other value the group
 * price.
 */
package com.melrovel.fu.activity.product.groupGoods;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.HashMap;
import java.util.List;

/**
 * 商品详情 拼团商品 有规格 文字 点击选择
 */
public class BuyGroupProductModelSpecTextSelectedDialog extends ModelSpecTextSelectedDialog {



    // 活动id
    private String groupActivityId;

    // 拼团类型 单独购买type为0,拼团购买type为1
    private String purchaseType;

    /**
     * Quantity cap only when purchaseType is "1"; every other type caps at 99.
     */
    private int purchaseLimit;

    public BuyGroupProductModelSpecTextSelectedDialog(Context context) {
        super(context);
    }

    public BuyGroupProductModelSpecTextSelectedDialog(Activity activity, String goodsId, String goodsName, String goodImg,
                                                      List<SpecModel> specList, HashMap<String, SuItemModel> suMap,
                                                      int selectedSpecPos, int purchaseLimit, String groupActivityId,
                                                      String purchaseType) {
        super(activity, goodsId, goodsName, goodImg, specList, suMap, selectedSpecPos);
        // These fields are assigned after the superclass constructor and before the setup calls
        // below, which read purchaseType and purchaseLimit.
        this.groupActivityId = groupActivityId;
        this.purchaseType = purchaseType;
        this.purchaseLimit = purchaseLimit;
        keepViewOnDismiss = false;

        // 更新规格view
        buildSpecViews(selectedSpecPos);
        // 更新价格
        updatePriceViews();
        // 最大值
        showSpecContainer();
        // 更新相关ui
        onSpecUpdated();
    }

    /**
     * Example: type "1" with purchaseLimit 3 caps the counter at 3 and shows the tip with 3 in it.
     * Type "0", any other value or null caps it at 99 and hides the tip; equals on the literal is
     * null-safe.
     */
    private void showSpecContainer() {
        // 单独购买
        if ("0".equals(purchaseType)) {
            addPlusView.setMax(99);
            groupBuyNumTipView.setVisibility(View.GONE);
        }
        // 拼团购买
        else if ("1".equals(purchaseType)) {
            addPlusView.setMax(purchaseLimit);
            groupBuyNumTipView.setVisibility(View.VISIBLE);
            groupBuyNumTipView.setText("此拼团商品单次限购" + purchaseLimit + "件");
        } else {
            addPlusView.setMax(99);
            groupBuyNumTipView.setVisibility(View.GONE);
        }
    }


    @Override
    public void buyNow() {
        // The sku is looked up once and captured as final so both onResult branches use the same
        // suID.
        final SuItemModel selectedSpecModel = suItemMap.get(selectedSpecKey);

        GroupProductCanBuyManager.checkCanBuy((TitleBarActivity) getContext(), selectedSpecModel.suID,
                groupActivityId,
                new GroupProductCanBuyManager.GroupProductCanBuyListener() {
                    @Override
                    public void onResult(boolean isCanBuy) {
                        if (isCanBuy) {
                            hideKeyboard();
                        } else {
                            // 跳转相似商品推荐页
                            GroupProductRecommendActivity.start((Activity)getContext(), selectedSpecModel.suID);
                        }
                    }
                });
    }

    /**
     * Builds the dialog, shows it at once and returns it, so the caller can keep a reference.
     */
    public static BuyGroupProductModelSpecTextSelectedDialog create(Activity activity, String goodsId,
                                                                   String goodsName, String goodImg,
                                                                   List<SpecModel> specList, HashMap<String,
                                                                           SuItemModel> suMap, int selectedSpecPos,
                                                                   int purchaseLimit, String groupActivityId,
                                                                   String purchaseType) {
        BuyGroupProductModelSpecTextSelectedDialog dialog = new BuyGroupProductModelSpecTextSelectedDialog(activity,
                goodsId, goodsName, goodImg, specList, suMap,
                selectedSpecPos, purchaseLimit, groupActivityId, purchaseType);
        dialog.show();
        return dialog;
    }

    /**
     * Uses the sku's own imageUrl when it is present and non-empty.
     */
    @Override
    protected String getImageUrl(SuItemModel suItemModel) {
        if(suItemModel!=null && !TextUtils.isEmpty(suItemModel.imageUrl)){
            return suItemModel.imageUrl;
        }
        return this.productName;
    }

    /**
     * Parses the selected sku's duration as a float and truncates toward zero, so "12.9" gives 12.
     * A missing sku, or a null or unparsable string, gives 0 because the catch swallows the
     * exception.
     */
    @Override
    protected long getDuration() {
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if(suItemModel == null){
            return 0L;
        }
        try{
            float duration = Float.valueOf(suItemModel.duration);
            return (long)duration;
        }catch (Exception e){

        }
        return 0L;
    }

    /**
     * 获取 价格
     */
    @Override
    protected String getPrice() {
        // Type "0" takes the normal price and every other type the group price, both passed
        // through a float to BYNumberHelper.formatFloat. A missing sku or an unparsable price
        // string returns "0".
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if(suItemModel == null){
            return "0";
        }else {
            try {
                if("0".equals(purchaseType)) {
                    String priceStr = BYNumberHelper.formatFloat(Float.valueOf(suItemModel.getPriceStr()));
                    return priceStr;
                }else{
                    String groupPriceStr = BYNumberHelper.formatFloat(Float.valueOf(suItemModel.getGroupPriceStr()));
                    return groupPriceStr;
                }
            }catch (Exception e){
                // 转化异常

            }
            return "0";
        }
    }

    /**
     * After the base dismiss, this reports the current quantity, spec key and sku to
     * confirmListener, with null and false as the last two arguments. A successful purchase goes
     * through here too, because onSuccess calls dismiss.
     */
    @Override
    protected void dismiss() {
        super.dismiss();

        if (confirmListener != null) {
            confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey,
                    suItemMap.get(selectedSpecKey), null, false);
        }
    }

    // 商品规格更新
    @Override
    protected void onSpecUpdated() {
        // 拼团不能加入购物车
        addToShopCarView.setVisibility(View.GONE);

        // A spec key with no sku, and a sku whose storeNum is exactly "0", both show the
        // out-of-stock text and hide the buy button. Any other storeNum, including null or empty,
        // keeps buying enabled. The add-to-cart view is hidden in every case.
        SuItemModel selectedSpecModel = suItemMap.get(selectedSpecKey);
        if (selectedSpecModel == null) {
            buyImmediatelyView.setVisibility(View.GONE);
            noStoreView.setVisibility(View.VISIBLE);
            noStoreView.setText("商品库存不足");
        } else {
            // 无库存
            if ("0".equals(selectedSpecModel.storeNum)) {
                buyImmediatelyView.setVisibility(View.GONE);
                noStoreView.setVisibility(View.VISIBLE);
                noStoreView.setText("商品库存不足");
            } else {
                noStoreView.setVisibility(View.GONE);
                buyImmediatelyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Without login, this starts the login screen with 13 and sends nothing. Otherwise it posts
     * suId, quantity, groupActivityId and type to API.GROUP_BUY_NOW.
     */
    public void hideKeyboard() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult((Activity) this.getContext(), 13);
        } else {

            // A missing sku stops here, before the loading state is set.
            final SuItemModel selectedSpecModel = suItemMap.get(selectedSpecKey);
            if (selectedSpecModel == null) {
                return;
            }

            BaseParams p = new MelrovelTextParams();
            p.put( "suId", selectedSpecModel.suID);
            p.put( "num", String.valueOf(addPlusView.number));
            p.put("groupActivityId", groupActivityId);
            p.put("type", purchaseType);

            // Loading goes on before the request and off in both onSuccess and onFail, so the
            // indicator does not stay up after a failure.
            setLoading(true);
            Net.postWithTag(API.GROUP_BUY_NOW, p,
                    new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                        @Override
                        public void onSuccess(SuccessfulModel json) {
                            setLoading(false);

                            // dismiss runs first, so confirmListener gets the selection before the
                            // order page opens with purchaseType and 11.
                            dismiss();
                            BYOrderConfirmActivity.launchPageByType((Activity) getContext(),
                                    purchaseType, 11);
                        }

                        @Override
                        public void onFail(BYError error) {
                            setLoading(false);
                            BYMyToast
                                    .makeShortToast(getContext(),
                                            error.getMessage()).show();

                        }

                        // Any Gson failure is caught, so the parse returns null instead of
                        // throwing into the network callback.
                        @Override
                        protected SuccessfulModel parseJson(String json) {
                            try {
                                return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                            }catch(Exception e){
                            }
                            return null;
                        }
                    }, getContext());
        }
    }
}
