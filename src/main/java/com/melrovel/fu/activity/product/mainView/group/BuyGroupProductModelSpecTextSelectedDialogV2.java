/*
 * Lets the user pick a spec for a group-buy product, offering only a buy-now action whose quantity
 * cap and price depend on type. Type "1" caps quantity at limitCount, and any other value caps it
 * at 99. Type "0" prices from the regular price, and every other value prices from groupPrice.
 * Buying first asks GroupProductCanBuyManager whether the user may join. An eligible user's order
 * is posted through submitGroupOrder, and an ineligible user is sent to the recommendation page. A
 * successful order calls notifySpecChanged and opens order confirmation for that type.
 */
package com.melrovel.fu.activity.product.mainView.group;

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
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.groupGoods.GroupProductCanBuyManager;
import com.melrovel.fu.activity.product.groupGoods.GroupProductRecommendActivity;
import com.melrovel.fu.activity.product.mainView.dialog.SpecTextSelectedSetting;
import com.melrovel.fu.activity.product.mainView.dialog.SuBigImageHelper;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.net.MelrovelTextParams;
import com.melrovel.ui.BYMyToast;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class BuyGroupProductModelSpecTextSelectedDialogV2 extends ModelSpecTextSelectedDialog {
    private String groupActivityId;
    private String type;
    private SuBigImageHelper bigImageHelper;
    /**
     * Per-order maximum quantity, applied only when type is "1".
     */
    private int limitCount;

    public BuyGroupProductModelSpecTextSelectedDialogV2(Activity context, String title, String titleInfo, List<String> imgUrlList, String defaultImg, List<SpecModel> specModels, HashMap<String, SuItemModel> specItems, int quantity, int limitCount, String groupActivityId, String type) {
        super(context,title, titleInfo,defaultImg, specModels, specItems, quantity);
        this.groupActivityId = groupActivityId;
        this.type = type;
        this.limitCount = limitCount;
        useDefaultButtons = false;
        // Quantity and spec views are set up before applyLimit caps quantityView and before
        // updateButtonsVisibility reads the selected item.
        initQuantity(quantity);
        initSpecViews();
        applyLimit();
        updateButtonsVisibility();

        bigImageHelper = new SuBigImageHelper(context, imgUrlList, productImageView);
        SpecTextSelectedSetting.setupWindow(context, rootView);
    }

    public BuyGroupProductModelSpecTextSelectedDialogV2(Context context) {
        super(context);
    }

    public static BuyGroupProductModelSpecTextSelectedDialogV2 create(Activity context, String title, String titleInfo, List<String> imgUrlList, String defaultImg, List<SpecModel> specModels, HashMap<String, SuItemModel> specItems, int quantity,int limitCount, String groupActivityId, String type) {
        BuyGroupProductModelSpecTextSelectedDialogV2 d = new BuyGroupProductModelSpecTextSelectedDialogV2(context, title, titleInfo, imgUrlList, defaultImg, specModels, specItems, quantity, limitCount, groupActivityId, type);
        d.show();
        return d;
    }



    /**
     * Type "1" caps at limitCount and shows the limit tip; for example, limitCount 2 gives
     * "此拼团商品单次限购2件". Type "0", null or any other value caps at 99 and hides the tip.
     */
    private void applyLimit() {
        if ("0".equals(type)) {
            quantityView.setMax(99);
            limitTipView.setVisibility(View.GONE);
        } else if ("1".equals(type)) {
            quantityView.setMax(limitCount);
            limitTipView.setVisibility(View.VISIBLE);
            limitTipView.setText("此拼团商品单次限购" + limitCount + "件");
        } else {
            quantityView.setMax(99);
            limitTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getImageUrl(SuItemModel si) {
        String imageUrl = defaultImageUrl;
        if(si!=null&&!TextUtils.isEmpty(si.imageUrl)){
            imageUrl = si.imageUrl;
        }
        return imageUrl;
    }

    @Override
    protected void updateButtonsVisibility() {
        // Cart is never offered for group products. If an item is selected, stockCheckType "0"
        // always shows buy-now, and "1" hides it when storeNum is exactly "0". Any other
        // stockCheckType leaves buy-now and the tip as they were.
        addCartButton.setVisibility(View.GONE);
        SuItemModel item = suItemMap.get((String) selectedKey);
        if (item == null) {
            //未找到对应规格时显示库存不足
            buyNowButton.setVisibility(View.GONE);
            stockTipView.setVisibility(View.VISIBLE);
            stockTipView.setText("商品库存不足");
        } else {
            if ("0".equals(stockCheckType)) {
                stockTipView.setVisibility(View.GONE);
                buyNowButton.setVisibility(View.VISIBLE);
            }
            if ("1".equals(stockCheckType)) {
                if ("0".equals(item.storeNum)) {
                    buyNowButton.setVisibility(View.GONE);
                    stockTipView.setVisibility(View.VISIBLE);
                    stockTipView.setText("商品库存不足");

                } else {
                    stockTipView.setVisibility(View.GONE);
                    buyNowButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void buyNow() {
        // The eligibility check runs before any login check; login is handled later in
        // submitGroupOrder.
        final SuItemModel item = suItemMap.get((String) selectedKey);
        GroupProductCanBuyManager.checkCanBuy((TitleBarActivity) getContext(), item.suID, groupActivityId, new GroupProductCanBuyManager.GroupProductCanBuyListener() {
            @Override
            public void onResult(boolean canIBuy) {
                if (canIBuy) {
                    submitGroupOrder();
                } else {
                    // An ineligible user is sent to recommendations for the same SKU and no order
                    // is placed.
                    GroupProductRecommendActivity.start((Activity) getContext(), item.suID);
                }
            }
        });
    }

    @Override
    protected void notifySpecChanged() {
        super.notifySpecChanged();
        if(specChangeListener!=null)
        specChangeListener.onSpecChanged(quantityView.quantity,(String) selectedKey, suItemMap.get((String) selectedKey), null, false);
    }



    @Override
    protected long getDuration() {
        // Truncates the item's duration to a whole number with no sign surcharge; a missing item
        // or bad number gives 0.
        long duration = 0l;
        SuItemModel suItemModel = suItemMap.get((String) selectedKey);
        if (suItemModel == null) {
            duration = 0;
        } else {
            try {
                duration = (long)(float) Float.valueOf(suItemModel.duration);
            } catch (Exception e) {
                duration = 0;
            }
        }
        return duration;
    }

    @Override
    protected long getPrice() {
        SuItemModel suItemModel = suItemMap.get((String) selectedKey);

        long price = 0;
        if (suItemModel == null) {
            price = 0;
        } else {
            try {
                // Type "0" uses the ordinary price, and every other type, null included, uses
                // groupPrice; "59.9" becomes 59.
                if ("0".equals(type)) {
                    price = (long)(float) Float.valueOf(suItemModel.price);
                } else {
                    price = (long)(float) Float.valueOf(suItemModel.groupPrice);
                }
            } catch (Exception e) {
                price = 0;
            }
        }
        return price;

    }

    /**
     * Needs a login, otherwise opens login with request code 13. When logged in and an item
     * matches selectedKey, posts suId, quantity, groupActivityId and type to the group buy-now
     * endpoint.
     */
    public void submitGroupOrder() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult((Activity) getContext(), 13);
        } else {
            SuItemModel item = suItemMap.get((String) selectedKey);

            if (item != null) {
                MelrovelTextParams params = new MelrovelTextParams();
                params.put("suId", item.suID);
                params.put("num", String.valueOf(quantityView.quantity));
                params.put("groupActivityId", groupActivityId);
                params.put("type", type);

                showLoading3(true);
                Net.postWithTag(API.GROUP_BUY_NOW, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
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
                        // Opens confirmation for this group type with request code 11, only after
                        // the server accepted the order.
                        BYOrderConfirmActivity.launchPageByType((Activity) getContext(), type, 11);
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

}
