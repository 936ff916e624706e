/*
 * A spec and quantity picker dialog for group-buy products that offer no model choice, built on
 * NoModelSpecTextSelectedDialog. The full constructor stores the group activity, purchase type and
 * purchase cap, builds the spec views, sets the quantity cap and refreshes the stock display, and
 * create() then finishes setup with initDialog. On confirm it asks GroupProductCanBuyManager
 * whether the selected item may be bought: if so, submitOrder checks login and posts the order,
 * and on success notifies the selection listener and opens order confirmation. Otherwise it opens
 * the group product recommendation page.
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
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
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

public class BuyGroupProductNoModelSpecTextSelectedDialogV2 extends NoModelSpecTextSelectedDialog {
    private String groupActivityId;
    /**
     * Besides choosing the quantity cap and the price field, this value is sent as the "type"
     * order parameter and passed on to the order confirmation page.
     */
    private String limitType;// 购买类型:0单独购买;1拼团
    /**
     * Used as the quantity cap only when limitType is "1".
     */
    private int buyLimit;

    // 大图查看
    private SuBigImageHelper bigImageHelper;

    public BuyGroupProductNoModelSpecTextSelectedDialogV2(Activity activity, String title, List<String> images,
                                                          String suid, List<SpecModel> specList, HashMap<String, SuItemModel> suItemModels, int brandId,
                                                          int buyLimit,
                                                          String groupActivityId, String limitType) {
        super(activity, title, suid, specList, suItemModels, brandId);
        this.groupActivityId = groupActivityId;
        this.limitType = limitType;
        this.buyLimit = buyLimit;
        // Set before the spec views, buy limit and stock state are initialised below.
        hasModel = false;

        initSpecViews();

        // Runs after limitType and buyLimit are assigned, since initBuyLimit reads both.
        initBuyLimit();
        refreshStockState();

        // 大图点击查看
        bigImageHelper = new SuBigImageHelper(activity, images, productImage);

        SpecTextSelectedSetting.setup(activity, specLayout);
    }

    /**
     * This constructor sets none of the group fields, so limitType stays null and getPrice reads
     * groupPrice.
     */
    public BuyGroupProductNoModelSpecTextSelectedDialogV2(Context context) {
        super(context);
    }

    public static BuyGroupProductNoModelSpecTextSelectedDialogV2 create(Activity activity, String title, List<String> images,
                                                                                                String suid, List<SpecModel> specList, HashMap<String, SuItemModel> suItemModels, int brandId,
                                                                                                int buyLimit,
                                                                                                String groupActivityId, String limitType) {
        BuyGroupProductNoModelSpecTextSelectedDialogV2 instance = new BuyGroupProductNoModelSpecTextSelectedDialogV2(activity, title, images, suid, specList, suItemModels, brandId, buyLimit, groupActivityId, limitType);
        // The constructor alone does not call initDialog, so create() is the path that returns a
        // fully set-up dialog.
        instance.initDialog();
        return instance;
    }

    /**
     * For example, limitType "1" with buyLimit 2 caps the count at 2 and shows the tip with 2 in
     * it; "0", null or any other value caps it at 99 and hides the tip.
     */
    private void initBuyLimit() {
        // 根据购买类型设置数量上限和限购提示
        if ("0".equals(limitType)) {
            countView.setMax(99);
            limitTipView.setVisibility(View.GONE);

        } else if ("1".equals(limitType)) {
            // 限制购买
            countView.setMax(buyLimit);
            limitTipView.setVisibility(View.VISIBLE);
            limitTipView.setText("此拼团商品单次限购" + buyLimit + "件");
        }else{
            countView.setMax(99);
            limitTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getImageUrl(SuItemModel itemModel) {
        // 优先获取sudi的图片，如果没有获取suurl图片
        if (itemModel != null && !TextUtils.isEmpty(itemModel.imageUrl)) {
            return itemModel.imageUrl;
        }
        // Used when the item is missing or its own imageUrl is null or empty.
        return defaultImageUrl;
    }

    @Override
    protected void refreshStockState() {
        // Hidden on every refresh, whatever the stock.
        extraInfoView.setVisibility(View.GONE);
        // 显示库存不足
        SuItemModel suItemModel = suItemMap.get(selectedSuId);
        // A selected id with no entry in suItemMap is handled the same as zero stock. storeNum is
        // matched against the exact string "0", so any other text shows the buy layout.
        if (suItemModel == null) {
            // 库存不足
            buyLayout.setVisibility(View.GONE);
            stockTipView.setVisibility(View.VISIBLE);
            stockTipView.setText("商品库存不足");
        } else if ("0".equals(suItemModel.storeNum)) {
            // 库存不足
            buyLayout.setVisibility(View.GONE);
            stockTipView.setVisibility(View.VISIBLE);
            stockTipView.setText("商品库存不足");

        } else {
            // 显示正常
            stockTipView.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onConfirmClick() {
        final SuItemModel item = suItemMap.get(selectedSuId);
        // The dialog's context must be a TitleBarActivity for this cast, and an Activity for the
        // recommendation page below.
        GroupProductCanBuyManager.checkCanBuy((TitleBarActivity) getContext(),item.suID, groupActivityId, new GroupProductCanBuyManager.GroupProductCanBuyListener() {
            @Override
            public void onResult(boolean canBuy) {
                if(canBuy){
                    // 可以购买
                    submitOrder();
                }else{
                    // 跳转到拼团商品推荐页面
                    GroupProductRecommendActivity.start((Activity) getContext(),item.suID);
                }
            }
        });

    }

    @Override
    protected void notifySpecSelected() {
        super.notifySpecSelected();
        if (selectedListener != null) {
            // Reports the current count, the selected id and its item, with null and false for the
            // last two arguments.
            selectedListener.onSpecSelected(countView.count, selectedSuId, suItemMap.get(selectedSuId), null, false);
        }
    }

    @Override
    protected long getDuration() {
        SuItemModel suItemModel = suItemMap.get(selectedSuId);
        long duration = 0;
        if (suItemModel == null) {
        } else {
            try {
                // The text is parsed as a float and truncated toward zero, so "12.9" gives 12; a
                // null or unparsable value is caught and leaves 0.
                duration = (long) Float.valueOf(suItemModel.duration).floatValue();
            } catch (Exception e) {
            }
        }
        return duration;
    }

    @Override
    protected long getPrice() {
        SuItemModel suItemModel = suItemMap.get(selectedSuId);
        long price = 0;
        if (suItemModel == null) {
        } else {
            try {
                // Single purchase ("0") reads price, and every other type reads groupPrice; for
                // example a groupPrice of "59.9" yields 59.
                if("0".equals(limitType)){
                    // 单独购买
                    price = (long) Float.valueOf(suItemModel.price).floatValue();
                }else{
                    // 拼团购买
                    price = (long) Float.valueOf(suItemModel.groupPrice).floatValue();
                }

            } catch (Exception e) {
            }
        }
        return price;
    }

    /**
     * 提交订单
     */
    public void submitOrder() {
        // 判断是否登陆，没有则进入登录页
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            // Opens login with request code 13 and returns without submitting, so the order is not
            // sent until confirm is pressed again.
            LoginActivity.startLoginForResult((Activity) getContext(), 13);
            return;
        }

        SuItemModel suItemModel = suItemMap.get(selectedSuId);
        // With no item for the selected id, nothing is sent and no message is shown.
        if (suItemModel == null) {
            return;
        }

        // 参数信息整理
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("suId", suItemModel.suID);
        // The quantity comes from countView, whose maximum initBuyLimit set.
        params.put("num", String.valueOf(countView.count));
        params.put("groupActivityId", groupActivityId);
        params.put("type", limitType);

        // 网络请求
        showLoading3(true);
        Net.postWithTag(API.groupBuySubmit, params, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            protected SuccessfulModel parseJson(String json) {
                SuccessfulModel model = null;
                try {
                    // A parse failure is caught and yields null instead of an exception.
                    model = (SuccessfulModel) new Gson().fromJson(json, mClazz);
                } catch (Exception e) {
                }
                return model;
            }

            @Override
            public void onSuccess(SuccessfulModel result) {
                showLoading3(false);
                // The listener is notified only after the server accepts the order, and the
                // confirmation page then opens with limitType and request code 11.
                notifySpecSelected();
                BYOrderConfirmActivity.launchPageByType((Activity) getContext(),limitType,11);
            }
            @Override
            public void onFail(BYError error) {
                showLoading3(false);
                // Shows the error message from the failed request as a short toast.
                BYMyToast.makeShortToast(getContext(),error.getErrorMsg()).show();
            }
        }, getContext());
    }
}
