/*
 * Group-buy purchase flow for goods handled by NoModelSpecTextSelectedDialog; it mirrors the
 * multi-spec group dialog in this package. The constructor stores the activity id, type and limit,
 * then updates prices, the quantity cap and the buy-button state, without building spec views.
 * onBuyNowClick checks the sku with GroupProductCanBuyManager; an allowed sku goes through
 * hideKeyboard, which needs login and posts the order, and a refused one opens a similar-goods
 * page. A successful post hides the dialog, which reports the selection to confirmListener, and
 * then opens order confirmation. purchaseType "0" means the normal price; anything else means the
 * group price.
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
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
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
 * 商品详情 拼团商品 无规格 文字 点击选择
 */
public class BuyGroupProductNoModelSpecTextSelectedDialog extends NoModelSpecTextSelectedDialog {

    // 活动id
    private String groupActivityId;

    // 拼团类型 单独购买type为0,拼团购买type为1
    private String purchaseType;

    /**
     * Caps the quantity only for purchaseType "1"; other types allow 99.
     */
    private int purchaseLimit;

    public BuyGroupProductNoModelSpecTextSelectedDialog(Context context) {
        super(context);
    }

    public BuyGroupProductNoModelSpecTextSelectedDialog(Activity activity, String goodsId,
                                                        String goodsName,
                                                        List<SpecModel> specList, HashMap<String,
            SuItemModel> suMap,
                                                        int selectedSpecPos, int purchaseLimit, String groupActivityId,
                                                        String purchaseType) {
        super(activity, goodsId, goodsName, specList, suMap, selectedSpecPos);
        // The fields must be set before the three setup calls below, since showSpecPanel and
        // getPrice read them.
        this.groupActivityId = groupActivityId;
        this.purchaseType = purchaseType;
        this.purchaseLimit = purchaseLimit;
        keepOnDismiss = false;

        updatePriceDisplay();
        showSpecPanel();
        onSpecChanged();
    }


    /**
     * Type "1" with a limit of 5 sets the counter's maximum to 5 and shows the limit tip with 5.
     * Type "0", any other string or null falls back to 99 with the tip hidden.
     */
    private void showSpecPanel() {
        if ("0".equals(purchaseType)) {
            addPlusView.setMax(99);
            groupBuyNumTip.setVisibility(View.GONE);
        }
        // 拼团购买
        else if ("1".equals(purchaseType)) {
            addPlusView.setMax(purchaseLimit);
            groupBuyNumTip.setVisibility(View.VISIBLE);
            groupBuyNumTip.setText("此拼团商品单次限购" + purchaseLimit + "件");
        } else {
            addPlusView.setMax(99);
            groupBuyNumTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBuyNowClick() {
        // Captured as final so the onResult callback can use the same suID in either branch.
        final SuItemModel selectedItem = suItemMap.get(selectedSpecKey);

        GroupProductCanBuyManager.checkCanBuy((TitleBarActivity) getContext(), selectedItem.suID, groupActivityId,
                new GroupProductCanBuyManager.GroupProductCanBuyListener() {
                    @Override
                    public void onResult(boolean isCanBuy) {
                        if (isCanBuy) {
                            hideKeyboard();
                        } else {
                            GroupProductRecommendActivity.start((Activity)getContext(), selectedItem.suID);
                        }
                    }
                });
    }


    /**
     * Creates the dialog, shows it through show7 and returns it to the caller.
     */
    public static BuyGroupProductNoModelSpecTextSelectedDialog create(Activity activity, String goodsId,
                                                                      String goodsName,
                                                                      List<SpecModel> specList, HashMap<String,

            SuItemModel> suMap, int selectedSpecPos, int purchaseLimit, String groupActivityId, String purchaseType){
        BuyGroupProductNoModelSpecTextSelectedDialog dialog = new BuyGroupProductNoModelSpecTextSelectedDialog(activity,
                goodsId, goodsName, specList, suMap,
                selectedSpecPos, purchaseLimit, groupActivityId, purchaseType);
        dialog.show7();
        return dialog;
    }

    /**
     * Prefers the sku's imageUrl when it is non-null and non-empty.
     */
    @Override
    protected String getItemImageUrl(SuItemModel suItemModel) {
        if(suItemModel!=null && ! TextUtils.isEmpty(suItemModel.imageUrl)){
            return suItemModel.imageUrl;
        }
        return this.goodsId;
    }



    /**
     * Truncating cast after float parsing: "7.5" becomes 7. A null sku, or a null or malformed
     * duration string, ends at 0.
     */
    @Override
    protected long getDuration(){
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
    @Override
    protected String getPrice(){
        // Normal price for type "0" and group price otherwise, each reformatted through a float. A
        // null sku or a parse failure yields "0".
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if(suItemModel == null){
            return "0";
        }else{
            try {

                if("0".equals(purchaseType)) {
                    String priceStr = BYNumberHelper.formatFloat(Float.valueOf(suItemModel.getPriceStr()));
                    return priceStr;
                }else{
                    String groupPriceStr = BYNumberHelper.formatFloat(Float.valueOf(suItemModel.getGroupPriceStr()));
                    return groupPriceStr;
                }
            }catch (Exception e){
            }
            return "0";
        }
    }

    /**
     * Runs the base hide, then passes the quantity, spec key and sku to confirmListener with null
     * and false. onSuccess reaches this path too.
     */
    @Override
    protected void hide() {
        super.hide();

        if (confirmListener != null) {
            confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey,
                    suItemMap.get(selectedSpecKey), null, false);
        }
    }

    @Override
    protected void onSpecChanged() {
        addToShopCarButton.setVisibility(View.GONE);

        // A null sku or a storeNum equal to "0" shows the out-of-stock text and hides buying. Any
        // other storeNum, null included, shows the buy button. Add-to-cart stays hidden for group
        // goods.
        SuItemModel selectedSpecModel = suItemMap.get(selectedSpecKey);
        if (selectedSpecModel == null) {
            buyImmediatelyButton.setVisibility(View.GONE);
            noStoreText.setVisibility(View.VISIBLE);
            noStoreText.setText("商品库存不足");
        } else {
            // 无库存
            if ("0".equals(selectedSpecModel.storeNum)) {
                buyImmediatelyButton.setVisibility(View.GONE);
                noStoreText.setVisibility(View.VISIBLE);
                noStoreText.setText("商品库存不足");
            } else {
                noStoreText.setVisibility(View.GONE);
                buyImmediatelyButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A logged-out user is sent to login with 13 and no request is made. A logged-in user's sku,
     * quantity, activity id and type are posted to API.GROUP_BUY_NOW.
     */
    public void hideKeyboard() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult((Activity) this.getContext(), 13);
        } else {

            // Without a sku for the current key, nothing is sent and the loading indicator is left
            // untouched.
            final SuItemModel selectedSpecModel = suItemMap.get(selectedSpecKey);
            if (selectedSpecModel == null) {
                return;
            }

            BaseParams p = new MelrovelTextParams();
            p.put( "suId", selectedSpecModel.suID);
            p.put( "num", String.valueOf(addPlusView.number));
            p.put("groupActivityId", groupActivityId);
            p.put("type", purchaseType);

            // Both callbacks turn loading off again, so a failed post does not leave the indicator
            // showing.
            setLoadingVisible(true);
            Net.postWithTag(API.GROUP_BUY_NOW, p,
                    new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                        @Override
                        public void onSuccess(SuccessfulModel json) {
                            setLoadingVisible(false);

                            // hide runs before the order page opens, so the confirm listener sees
                            // the selection first. purchaseType and 11 are passed on to
                            // launchPageByType.
                            hide();
                            BYOrderConfirmActivity.launchPageByType((Activity) getContext(),
                                    purchaseType, 11);
                        }

                        @Override
                        public void onFail(BYError error) {
                            setLoadingVisible(false);
                            BYMyToast
                                    .makeShortToast(getContext(),
                                            error.getMessage()).show();

                        }

                        // Swallows Gson exceptions and returns null, so a malformed body does not
                        // throw out of the callback.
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
