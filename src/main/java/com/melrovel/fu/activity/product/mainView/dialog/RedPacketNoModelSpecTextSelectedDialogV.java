/*
 * A spec dialog for untemplated goods with a single "送好友" action that passes the selected item's
 * suID to a red-packet flow once the user is logged in. The constructor hands the catalogue to the
 * superclass, stores the signing data, fills the price area and swaps the cart and buy controls
 * for the single button. It then applies the stock check last. Price and duration add the signing
 * extras to the selected item's base values. hide reports the selection to confirmListener, always
 * with the self-design flag set to false.
 */
package com.melrovel.fu.activity.product.mainView.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.mainView.listener.StatisticListenerV2;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.redpacket.RedPacketTypeChooseOriginActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYArithmeticHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无模板规格弹窗，带红包
 */
@NBSInstrumented
public class RedPacketNoModelSpecTextSelectedDialogV extends NoModelSpecTextSelectedDialog{

    /**
     * carveInfo is read only when signInfo is non-null.
     */
    private CarveInfo carveInfo;
    private SignInfo signInfo;
    private StatisticListenerV2.RedPacketListener redPacketListener;

    /**
     * Falls back to goodsId when the item is missing or has no image.
     */
    @Override
    protected String getItemImageUrl(SuItemModel suItemModel) {
        if (suItemModel != null && !TextUtils.isEmpty(suItemModel.imageUrl)){
            return suItemModel.imageUrl;
        }
        return goodsId;
    }

    public RedPacketNoModelSpecTextSelectedDialogV(Context context) {
        super(context);
    }
    
    /**
     * Builds the dialog and displays it through show7.
     */
    public static RedPacketNoModelSpecTextSelectedDialogV create(Activity activity, String goodsId, List<String> images,
            String productName, List<SpecModel> specModels, HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfo, SignInfo signInfo, int scene,boolean needCarousel)
    {
        RedPacketNoModelSpecTextSelectedDialogV dialog = new RedPacketNoModelSpecTextSelectedDialogV(activity, goodsId, images, productName, specModels, suItemMap, carveInfo, signInfo, scene, needCarousel);
        dialog.show7();
        return dialog;
    }

    /**
     * The single button is made visible before onSpecChanged, so the stock check runs last and can
     * hide it for an item with no stock. Without the carousel, the goods image opens the picture
     * browser and the scroll area is capped at 300dp.
     */
    public RedPacketNoModelSpecTextSelectedDialogV(Activity activity, String goodsId, List<String> images, String productName, List<SpecModel> specModels, HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfo, SignInfo signInfo, int scene, boolean needCarousel) {
        super(activity,goodsId,productName,specModels,suItemMap,scene);
        this.carveInfo = carveInfo;
        this.signInfo = signInfo;
        this.keepOnDismiss = false;
        updatePriceDisplay();
        initAnimations();
        if (!needCarousel) {
            new SuBigImageHelper(activity,images,goodsImage);
            SpecTextSelectedSetting.applyHeightLimit(activity,contentScrollView);
        }
        onSpecChanged();
    }

    /**
     * Hides the quantity row, stepper, cart and buy buttons, and shows one bottom button labelled
     * "送好友". The quantity therefore keeps its initial value.
     */
    private void initAnimations() {
        changeNumLine.setVisibility(View.GONE);
        addPlusView.setVisibility(View.GONE);
        addToShopCarButton.setVisibility(View.GONE);
        buyImmediatelyButton.setVisibility(View.GONE);
        bottomButton.setVisibility(View.VISIBLE);
        bottomButton.setText("送好友");
    }

    /**
     * Produces an empty object unless signInfo is set; the keys written before a JSONException are
     * kept.
     */
    private String getExtendInfoString(){
        JSONObject jsonObject = new JSONObject();
        if (signInfo != null){
            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("carve_id","0");
                jsonObject1.put("carve_content",signInfo.content);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject1);
                jsonObject.put("productSigns",jsonArray);
                jsonObject.put("is_carve","1");
                jsonObject.put("sign_durations",carveInfo.normalSignDuration);
                jsonObject.put("sign_price",carveInfo.normalSignPrice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    @Override
    protected void onSpecChanged() {
        showSpecPanel();
    }

    @Override
    protected long getDuration() {
        // Base duration plus the signing duration, truncated toward zero. For example, "5" + "2.6"
        // gives 7.6, which becomes 7. A missing item or an unparsable value gives 0.
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if (model == null) {
            return 0;
        }
        try {
            float duration = Float.valueOf(model.duration);
            if (signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignDuration)){
                duration += Float.valueOf(carveInfo.normalSignDuration);
            }
            return (long)duration;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected String getPrice() {
        // The signing price is added with BYArithmeticHelper.add2. The item's price string is
        // returned without further formatting, and any exception gives "0".
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if (model == null) {
            return "0";
        }
        try {
            String priceStr = model.getPriceStr();
            if (signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)){
                priceStr = BYArithmeticHelper.add2(priceStr,carveInfo.normalSignPrice);
            }
            return priceStr;

        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onAddToCartClick() {

    }

    @Override
    public void onBuyNowClick() {

    }

    @Override
    public void onBottomButtonClick() {
        hideKeyboard();
    }

    @Override
    protected void hide() {
        // The superclass hide runs first, then the listener receives the quantity, key, item
        // (possibly null), null and false.
        super.hide();
        if (confirmListener != null) {
            confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey, suItemMap.get(selectedSpecKey),null,false);
        }
    }

    @Override
    protected void updatePriceDisplay() {
        // "无可选规格" is shown whenever FilterSpecKeyUtil.isSpecEmpty reports no specs, whether or not
        // an item matched. Otherwise the item description is shown, or an empty selection when no
        // item matched.
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel != null) {
            priceView.setText("¥ " + getPrice());
            durationText.setText("生产周期：" + getDuration() + "天");
            if (FilterSpecKeyUtil.isSpecEmpty("0",specModels)){
                suInfoText.setText("已选择：无可选规格");
            }else{
                suInfoText.setText("已选择：" + suItemModel.suDescription);
            }
        }else {
            priceView.setText("¥ 0");
            durationText.setText("生产周期：0天");
            if (FilterSpecKeyUtil.isSpecEmpty("0",specModels)){
                suInfoText.setText("已选择：无可选规格");
            }else{
                suInfoText.setText("已选择：");
            }

        }
        ImageLoaderUtil.displayDefaultImage(getItemImageUrl(suItemModel),goodsImage);
        updateTipsIcon();
    }

    /**
     * A guest is sent to login with request code 14. With no matching item, nothing happens.
     * Otherwise the listener is told, the activity starts, and hide closes the dialog. The context
     * must be an Activity.
     */
    public void hideKeyboard() {
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()){
            LoginActivity.startLoginForResult((Activity) getContext(),14);
            return;
        }
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if (model == null) {
            return;
        }
        if (redPacketListener != null) {
            redPacketListener.onRedPacket(model.suID);
        }

        RedPacketTypeChooseOriginActivity.startWithSuId((Activity) getContext(), model.suID);
        hide();
    }

    /**
     * Only storeNum equal to the exact string "0" counts as out of stock; a missing item also
     * hides the button.
     */
    protected void showSpecPanel()
    {
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel == null)
        {
            //无可选规格，隐藏底部按钮，显示无库存视图
            bottomButton.setVisibility(View.GONE);
            noStoreText.setVisibility(View.VISIBLE);
            return;
        }
        if (suItemModel != null)
        {
            if ("0".equals(suItemModel.storeNum))
            {
                bottomButton.setVisibility(View.GONE);
                noStoreText.setVisibility(View.VISIBLE);
            } else
            {
                bottomButton.setVisibility(View.VISIBLE);
                noStoreText.setVisibility(View.GONE);
            }
        }
    }

    public void setRedPacketListener(StatisticListenerV2.RedPacketListener redPacketListener) {
        this.redPacketListener = redPacketListener;
    }
    
}
