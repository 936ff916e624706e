/*
 * A spec dialog for templated goods whose only action is a "送好友" button: once the user is logged
 * in, it passes the selected item's suID to a red-packet flow. The constructor hands the catalogue
 * to the superclass and stores the signing and self-design data. It then builds the spec views,
 * swaps the cart and buy controls for the single button, and finally applies the stock check.
 * getPrice and getDuration add self-design and signing extras to the selected item's base values,
 * and updatePriceViews shows them. dismiss reports the selection to confirmListener. While a self
 * design is active, choosing another spec first asks the user to confirm that the customization
 * will be dropped.
 */
package com.melrovel.fu.activity.product.mainView.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.mainView.listener.StatisticListenerV2;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.redpacket.RedPacketTypeChooseOriginActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.DesignAR;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.ui.PromptManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有模板规格弹窗，带红包
 */
@NBSInstrumented
public class RedPacketModelSpecTextSelectedDialogV extends ModelSpecTextSelectedDialog{
    
    /**
     * When true, the picture comes from the design images, price and duration include the design
     * extras, and spec changes are intercepted by a confirmation prompt. It is cleared by
     * initAnimations.
     */
    private boolean selfDesign;
    /**
     * Read only while selfDesign is true; getImageUrl checks it for null before use.
     */
    private DesignAR designAr;
    /**
     * Cached confirmation prompt, paired with customizeSpecName, which records the spec group it
     * was built for.
     */
    private Dialog customizeDialog;
    private String customizeSpecName;
    /**
     * Read only when signInfo is non-null, for the extra signing price and duration.
     */
    private CarveInfo carveInfo;
    private SignInfo signInfo;
    /**
     * Optional; told the suID just before the red-packet activity starts.
     */
    private StatisticListenerV2.RedPacketListener redPacketListener;

    /**
     * Precedence is: the first design image when selfDesign is true, then the item's own imageUrl,
     * then productName. With selfDesign true and no design images, the item image is skipped and
     * productName is returned.
     */
    @Override
    protected String getImageUrl(SuItemModel suItemModel) {
        if (selfDesign){
            if (designAr != null && designAr.imageList != null && designAr.imageList.size() != 0){
                return designAr.imageList.get(0);
            }else {
                return productName;
            }
        }
        if (suItemModel != null && !TextUtils.isEmpty(suItemModel.imageUrl)){
            return suItemModel.imageUrl;
        }
        return productName;
    }

    public RedPacketModelSpecTextSelectedDialogV(Context context) {
        super(context);
    }

    /**
     * Order matters. The buttons are switched to the single "送好友" state before onSpecUpdated, so
     * the stock check runs last and can hide that button again for an item that is out of stock.
     */
    public RedPacketModelSpecTextSelectedDialogV(Activity activity, String goodsId, String productName, List<String> images, String selectedSpecKey, List<SpecModel> specModels, HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfo, SignInfo signInfo, boolean selfDesign, DesignAR designAr,int scene, boolean needCarousel) {
        super(activity,goodsId,productName,selectedSpecKey,specModels,suItemMap,scene);
        this.carveInfo = carveInfo;
        this.signInfo  = signInfo;
        this.selfDesign = selfDesign;
        this.designAr = designAr;
        this.keepViewOnDismiss = false;
        buildSpecViews(scene);
        updatePriceViews();
        updateScrollHeight();
        // The images list is used only here. Without the carousel, tapping the goods image opens
        // the picture browser, and the scroll area wraps its content up to 300dp.
        if (!needCarousel) {
            new SuBigImageHelper(activity, images, goodsImageView);
            SpecTextSelectedSetting.applyHeightLimit(activity,contentScrollView);
        }
        onSpecUpdated();
    }

    /**
     * Builds the dialog and shows it at once.
     */
    public static RedPacketModelSpecTextSelectedDialogV create(Activity activity, String goodsId, String productName, List<String> images, String selectedSpecKey, List<SpecModel> specModels, HashMap<String, SuItemModel> suItemMap, CarveInfo carveInfo, SignInfo signInfo, boolean selfDesign, DesignAR designAr,int scene,boolean needCarousel) {
        RedPacketModelSpecTextSelectedDialogV dialog = new RedPacketModelSpecTextSelectedDialogV(activity, goodsId, productName, images, selectedSpecKey, specModels, suItemMap, carveInfo, signInfo, selfDesign, designAr,scene, needCarousel);
        dialog.show();
        return dialog;
    }

    /**
     * Produces an empty object unless signInfo is set. When it is set, the result holds one
     * productSigns entry with carve_id "0" and the sign text, plus is_carve "1" and the signing
     * duration and price from carveInfo. A JSONException is printed, and the keys written before
     * it are kept.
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

    /**
     * Drops the self-design state, so later price, duration and image lookups ignore the design,
     * and spec clicks no longer prompt.
     */
    private void initAnimations() {
        selfDesign = false;
        designAr = null;
    }

    /**
     * Returns true only when a self design is active and the newly chosen combination differs from
     * the current key; in that case the prompt has been shown. It returns false when no prompt was
     * shown, including when the same combination is clicked again.
     */
    @Override
    public boolean isSpecSelectable(final String specName){
        if (selfDesign){
            String sortSpecKey = getSpecKey();
            // 判定是否和当前已选择的规格key一致
            if (SortSpecKeyUtil.sortSpecKey(sortSpecKey).equals(selectedSpecKey)) {
                return false;
            }
            // The dialog is built again when the spec group changes and reused otherwise. Both
            // click listeners dismiss the current instance.
            if (customizeDialog == null || !TextUtils.equals(specName, customizeSpecName)){
                customizeSpecName = specName;
                customizeDialog = PromptManager.showNoTitleTwoButtonDialog(getContext(), "更改" + specName + "规格后，需要重新定制，是否确定？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Cancel restores the previous selections; the design remains.
                        initSelectedSpecs();
                        customizeDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Confirm clears the design first, so refreshSelectedKey then works with
                        // plain item pricing.
                        initAnimations();
                        refreshSelectedKey();
                        customizeDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // Shown on every intercepted click, whether it was newly built or reused.
            customizeDialog.show();
            return true;
        }
        return false;
    }

    private void updateScrollHeight(){
        // View状态切换成底部按钮状态
        changeNumLine.setVisibility(View.GONE);
        addPlusView.setVisibility(View.GONE);
        addToShopCarView.setVisibility(View.GONE);
        buyImmediatelyView.setVisibility(View.GONE);
        bottomButtonView.setVisibility(View.VISIBLE);
        bottomButtonView.setText("送好友");
    }

    @Override
    public void addToCart() {

    }

    @Override
    public void buyNow() {

    }

    @Override
    public void onBottomButtonClick() {
        // The only action on this dialog; the whole red-packet flow runs in hideKeyboard.
        hideKeyboard();
        
    }

    @Override
    protected long getDuration() {
        // Base duration plus the design and signing durations, truncated toward zero. For example,
        // "7" + "3.5" + "2" gives 12.5, which becomes 12. A missing item or any parse failure
        // gives 0.
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if (model == null) {
            return 0;
        }
        try {
            float duration = Float.valueOf(model.duration);
            if (selfDesign && !TextUtils.isEmpty(designAr.selfDesignDuration)){
                duration += Float.valueOf(designAr.selfDesignDuration);
            }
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
        // Adds the design price, then the signing price, using BYArithmeticHelper.add2. When a
        // signing price applies, the sum from add2 is returned as is; otherwise the value goes
        // through BYNumberHelper.formatNumber. A missing item or any exception yields "0".
        SuItemModel model = suItemMap.get(selectedSpecKey);
        if (model == null) {
            return "0";
        }
        try {
            String priceStr = model.getPriceStr();
            if (selfDesign && !TextUtils.isEmpty(designAr.selfDesignPrice)){
                priceStr = BYArithmeticHelper.add2(priceStr,designAr.selfDesignPrice);
            }
            if (signInfo != null && !TextUtils.isEmpty(carveInfo.normalSignPrice)){
                return BYArithmeticHelper.add2(priceStr,carveInfo.normalSignPrice);
            }
            return BYNumberHelper.formatNumber(priceStr);

        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    protected void dismiss() {
        // The superclass dismissal runs first, then confirmListener receives the quantity, key,
        // item (possibly null), a null fourth argument and the current selfDesign flag.
        super.dismiss();
        if (confirmListener != null) {
            confirmListener.onSpecConfirm(addPlusView.number, selectedSpecKey, suItemMap.get(selectedSpecKey), null,selfDesign);
        }
    }

    @Override
    protected void onSpecUpdated() {
        // After a spec change, only the stock-dependent button state is refreshed here.
        showSpecContainer();
    }

    @Override
    protected void updatePriceViews() {
        // With no item for the key, zero placeholders are shown. The image is still loaded,
        // because getImageUrl accepts null.
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel != null) {
            priceView.setText("¥ " + getPrice());
            durationView.setText("生产周期：" + getDuration() + "天");
            suInfoView.setText("已选择：" + suItemModel.suDescription);
        }else {
            priceView.setText("¥ 0");
            durationView.setText("生产周期：0天");
            suInfoView.setText("已选择：");
        }
        ImageLoaderUtil.displayDefaultImage(getImageUrl(suItemModel),goodsImageView);

        updateTipsIcon();
    }
    
    /**
     * Login comes first: a guest is sent to login with request code 14, and the dialog stays open.
     * With no matching item, nothing happens. Otherwise the listener is told, the activity starts
     * and the dialog is dismissed. The dialog's context must be an Activity for the casts to
     * succeed.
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
        dismiss();
    }
    
    public void setRedPacketListener(StatisticListenerV2.RedPacketListener redPacketListener) {
        this.redPacketListener = redPacketListener;
    }

    /**
     * Only the exact string "0" in storeNum counts as out of stock. A null or any other value
     * shows the button.
     */
    protected void showSpecContainer()
    {
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel == null)
        {
            //无可选规格，隐藏底部按钮，显示无库存视图
            bottomButtonView.setVisibility(View.GONE);
            noStoreView.setVisibility(View.VISIBLE);
            return;
        }
        if (suItemModel != null)
        {
            if ("0".equals(suItemModel.storeNum))
            {
                bottomButtonView.setVisibility(View.GONE);
                noStoreView.setVisibility(View.VISIBLE);
            } else
            {
                bottomButtonView.setVisibility(View.VISIBLE);
                noStoreView.setVisibility(View.GONE);
            }
        }
    }

    
    
}
