/*
 * Shows a group-buy middle page for one su id: it reads the id from the launching intent, posts it
 * to the spec endpoint, and binds the returned bean into images, product text and a pay button.
 * bindData picks a starting spec key, which selectSuItem normalizes and resolves into
 * selectedSuItem through the bean's suMap. refreshBuyStatus then shows either a message in place
 * of the pay button or the price text. Tapping pay opens a spec dialog chosen by modelType, and
 * its confirm callback feeds the chosen count and key back into the same lookup and price text.
 * chooseSpecBean stays null until a response arrives, and the handlers that read it return early
 * until then.
 */
package com.melrovel.fu.activity.yqp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.yqp.YqpChooseSpecBean;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.Collection;

/**
 * 一起拼中间页
 */
@Route(path = "/product/togetherGroup/middlePage")
@Deprecated
public class YqpChooseSpecActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Filled from the "suId" intent extra in setGlobalData; an empty value closes the page before
     * any request is sent.
     */
    @Autowired
    String suId;

    private View contentView;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView productImage;
    private TextView yqpNumText;
    private TextView productNameText;
    private TextView salePointText;
    private TextView manufacturerText;
    private View buyIfGroupFailedIcon;

    private TextView payButton;
    private TextView soldOutText;

    /**
     * Null until the first successful load; stock checks, dialogs and the rules link all read
     * their data from it.
     */
    private YqpChooseSpecBean chooseSpecBean;
    /**
     * Looked up in chooseSpecBean.suMap by the normalized spec key; it keeps its previous value
     * when the bean or map is missing, and becomes null when the key has no entry.
     */
    private SuItemModel selectedSuItem;
    /**
     * Holds the key after SortSpecKeyUtil has normalized it, so it matches suMap keys and is
     * handed back to the dialogs as the preselected spec.
     */
    public String specKey;
    /**
     * Starts at 1, is replaced by the count confirmed in a dialog, and is passed back as the next
     * dialog's starting count.
     */
    public int selectedNum = 1;// 用户在弹窗页选择的件数

    /**
     * On confirm, the passed suItem and suPrice are not read; the item is looked up again from
     * suMap by the confirmed key before the pay text is rebuilt.
     */
    public SpecConfirmListener specConfirmListener = new SpecConfirmListener() {

        @Override
        public void onSpecConfirm(int storeNum, String specKey, SuItemModel suItem, String suPrice, boolean isWholeSale) {
            selectedNum = storeNum;
            selectSuItem(specKey);
            updatePriceText();
        }

        @Override
        public void onSpecItemConfirm(String suPrice, String suOldPrice, String suNum, SuItemModel suItem) {

        }

    };

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_yqp_choose_spec);
        setTitle("一起拼");
        setupViews();
    }

    private void setupViews() {
        contentView = findViewById(R.id.vContent);
        firstImage = findViewById(R.id.ivFirst);
        secondImage = findViewById(R.id.ivSecond);
        productImage = findViewById(R.id.ivProduct);
        yqpNumText = findViewById(R.id.tvYqpNum);
        productNameText = findViewById(R.id.tvProductName);
        salePointText = findViewById(R.id.tvProductSalePoint);
        manufacturerText = findViewById(R.id.tvManufacturer);
        payButton = findViewById(R.id.tvPayBtn);
        soldOutText = findViewById(R.id.tvSoldOut);
        buyIfGroupFailedIcon = findViewById(R.id.ivBuyIfGroupFailed);
        buyIfGroupFailedIcon.setSelected(true);
    }

    @Override
    protected void onNetRetry() {
        // A retry refused by ReClickHelper is dropped; otherwise requests tagged with this page
        // are cancelled first, so only the new response binds.
        if (!ReClickHelper.canClick()) {
            return;
        }
        Net.cancelRequests(getTag());
        loadData();
    }

    @Override
    protected void setGlobalData() {
        // The @Autowired value is overwritten here with the raw intent extra.
        suId = getIntent().getStringExtra("suId");

        if (TextUtils.isEmpty(suId)) {
            finish();
        } else {
            loadData();
        }
    }

    /**
     * Checks run in a fixed order and only the first failing one shows its message: stock, then
     * shelfStatus "0", then groupBuyActive not "1", then isSupportYqp not "1". A product that is
     * both off the shelf and out of stock shows the stock message.
     */
    private void refreshBuyStatus() {
        if (chooseSpecBean == null) {
            return;
        }

        if (!hasStock()) {
            showErrorMessage("原材料库存不足");
        } else if ("0".equals(chooseSpecBean.shelfStatus)) {
            showErrorMessage("商品已下架");
        } else if (!"1".equals(chooseSpecBean.groupBuyActive)) {
            showErrorMessage("活动已结束");
        } else if (!"1".equals(chooseSpecBean.isSupportYqp)) {
            showErrorMessage("暂不支持一起拼");
        } else {
            // This is the only path that makes the pay button visible.
            soldOutText.setVisibility(View.GONE);
            payButton.setVisibility(View.VISIBLE);

            updatePriceText();
        }

    }

    private void updatePriceText() {
        // With no resolved item the button keeps whatever text it already had.
        if (selectedSuItem == null) {
            return;
        }

        payButton.setText("支付 ¥" + selectedSuItem.getPriceStr() + " 拼团成功返 ¥" + selectedSuItem.getRefundPriceIfGroupStr());
    }

    private SuItemModel selectSuItem(String key) {
        // The normalized key is what specKey keeps, and the lookup below uses it.
        specKey = SortSpecKeyUtil.sortSpecKey(key);

        if (chooseSpecBean != null && chooseSpecBean.suMap != null) {
            selectedSuItem = chooseSpecBean.suMap.get(specKey);
        }

        return selectedSuItem;
    }

    private void showErrorMessage(String errorMessage) {
        soldOutText.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.GONE);

        // An empty message leaves the earlier sold-out text unchanged, while the visibility switch
        // still happens.
        if (!TextUtils.isEmpty(errorMessage)) {
            soldOutText.setText(errorMessage);
        }
    }

    @Override
    public void onClick(View view) {
        if (!ReClickHelper.canClick()) {
            return;
        }

        switch (view.getId()) {
            // The tracking event is sent even when no bean is loaded yet and showSpecDialog opens
            // nothing.
            case R.id.tvPayBtn:
                showSpecDialog(3);
                //打点
                Utils.getBiUtils().getUbUtils().trackUb("yqp_middle_page.event_pay_button", null, this);
                break;
            case R.id.tvRules:
                openRulesPage();
                //打点
                Utils.getBiUtils().getUbUtils().trackUb("yqp_middle_page.event_rule_button", null, this);
                break;
            case R.id.ivBuyIfGroupFailed:
                // Flips the state that the next opened dialog receives as isBuyIfGroupFailed.
                buyIfGroupFailedIcon.setSelected(!buyIfGroupFailedIcon.isSelected());
                break;
            default:
                break;
        }
    }

    private void showSpecDialog(int specType) {
        if (chooseSpecBean != null) {
            // Uses the first image as the dialog image, or an empty string when the list is null
            // or empty.
            String skuImageUrl = chooseSpecBean.imgList != null && chooseSpecBean.imgList.size() > 0 ? chooseSpecBean.imgList.get(0) : "";
            // The box starts selected (see setupViews), and its current state is passed into
            // whichever dialog opens.
            boolean isBuyIfGroupFailed = buyIfGroupFailedIcon.isSelected();

            // modelType "0" builds the no-model dialog and "1" the model dialog, which also takes
            // stockStyle; any other value opens nothing. Both dialogs get the confirm listener and
            // the product's yqpMaxNum as their count limit.
            if ("0".equals(chooseSpecBean.modelType)) {
                NoModelSpecTextSelectedDialog dialog = YqpProductNoModelSpecTextSelectedDialog.newInstance(this,
                        skuImageUrl, specKey,
                        chooseSpecBean.specList, chooseSpecBean.suMap, selectedNum, specType, isBuyIfGroupFailed,
                        null, null, null, null);
                dialog.setListener(specConfirmListener);
                dialog.setMaxNum(chooseSpecBean.product.yqpMaxNum);
                dialog.show7();
            } else if ("1".equals(chooseSpecBean.modelType)) {
                ModelSpecTextSelectedDialog dialog = YqpProductModelSpecTextSelectedDialog.create(this,
                        chooseSpecBean.stockStyle, skuImageUrl, specKey,
                        chooseSpecBean.specList, chooseSpecBean.suMap, selectedNum, specType, isBuyIfGroupFailed,
                        null, null, null, null);
                dialog.setListener(specConfirmListener);
                dialog.setMaxNum(chooseSpecBean.product.yqpMaxNum);
            }
        }
    }

    private void bindData(YqpChooseSpecBean data) {
        if (data == null) {
            return;
        }

        contentView.setVisibility(View.VISIBLE);

        chooseSpecBean = data;
        // The server's default suData.specKey is rebuilt against specList, then
        // findAvailableSpecKey may replace it using modelType and suMap before the item lookup.
        String specKeyAfterFilter = FilterSpecKeyUtil.buildSpecKey(data.suData.specKey, data.specList);
        specKeyAfterFilter = FilterSpecKeyUtil.findAvailableSpecKey(specKeyAfterFilter, data.modelType, data.specList, data.suMap);

        selectSuItem(specKeyAfterFilter);

        // The two image slots are filled independently, so a one-image list fills only the first.
        if (data.imgList != null && data.imgList.size() > 0) {
            ImageLoaderUtil.displayDefaultImage(data.imgList.get(0), firstImage);
        }

        if (data.imgList != null && data.imgList.size() > 1) {
            ImageLoaderUtil.displayDefaultImage(data.imgList.get(1), secondImage);
        }

        if (data.product != null) {
            ImageLoaderUtil.displayDefaultImage(data.product.imageUrl, productImage);

            // A yqpNum of "3" shows as "3人团"; an empty value hides the label.
            if (TextUtils.isEmpty(data.product.yqpNum)) {
                yqpNumText.setVisibility(View.GONE);
            } else {
                yqpNumText.setVisibility(View.VISIBLE);
                yqpNumText.setText(data.product.yqpNum + "人团");
            }
            productNameText.setText(data.product.title);
            salePointText.setText(data.product.salePoint);

            if (TextUtils.isEmpty(data.product.manufacturer)) {
                // INVISIBLE rather than GONE keeps the row's space when there is no manufacturer.
                manufacturerText.setVisibility(View.INVISIBLE);
            } else {
                manufacturerText.setVisibility(View.VISIBLE);
                manufacturerText.setText(data.product.manufacturer);
            }
        }

        // Runs last so selectedSuItem is already resolved when the price text is built.
        refreshBuyStatus();
    }

    @Override
    protected void setEvent() {
        payButton.setOnClickListener(this);
        soldOutText.setOnClickListener(this);
        buyIfGroupFailedIcon.setOnClickListener(this);
        findViewById(R.id.tvRules).setOnClickListener(this);
    }

    private void loadData() {
        // Both callbacks hide the loader; the request carries getTag() so onNetRetry can cancel
        // it.
        hideNetErrorView();
        showLoading3();

        TextSignParams params = new TextSignParams();
        params.addParam("suId", suId);
        Net.postWithTag(API.YQP_CHOOSE_SPEC, params, new GsonCallback<YqpChooseSpecBean>(YqpChooseSpecBean.class) {
            @Override
            public void onSuccess(YqpChooseSpecBean data) throws Exception {

                hideLoading();

                bindData(data);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                // The error view is shown on any failure, and the message only when an error
                // object arrives.
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    private void openRulesPage() {
        // Does nothing until a response with a non-empty rules URL has been bound.
        if (chooseSpecBean == null || TextUtils.isEmpty(chooseSpecBean.rulesRouterUrl)) {
            return;
        }
        Utils.getRouterSmartUtils().openRoute(this, chooseSpecBean.rulesRouterUrl);
    }

    /**
     * Expects chooseSpecBean to be non-null, which refreshBuyStatus checks before calling. A null
     * or empty suMap means no stock. For modelType "1" or "2", stockStyle "0" counts as in stock
     * without looking at items, stockStyle "1" needs at least one item whose storeNum is "1", and
     * any other style is false. modelType "0" also needs one such item, and any other model type
     * is false. Example: modelType "2", stockStyle "1", items with storeNum "0" and "1" gives
     * true.
     */
    private boolean hasStock() {
        if (chooseSpecBean.suMap == null || chooseSpecBean.suMap.values().size() == 0) {
            return false;
        }

        Collection<SuItemModel> suItemList = chooseSpecBean.suMap.values();

        if ("1".equals(chooseSpecBean.modelType) || "2".equals(chooseSpecBean.modelType)) {
            if ("0".equals(chooseSpecBean.stockStyle)) {// 不逐个校验库存
                return true;
            } else if ("1".equals(chooseSpecBean.stockStyle)) {// 找到一个有库存的即可
                for (SuItemModel suItem : suItemList) {
                    if (suItem != null && "1".equals(suItem.storeNum)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } else if ("0".equals(chooseSpecBean.modelType)) {// 找到一个有库存的即可
            for (SuItemModel suItem : suItemList) {
                if (suItem != null && "1".equals(suItem.storeNum)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever spec dialog is open and only leaves the page when neither is
        // showing.
        if (NoModelSpecTextSelectedDialog.isShowing(this)) {
            NoModelSpecTextSelectedDialog.dismissIfShowing(this);
            return;
        }
        if (ModelSpecTextSelectedDialog.isDialogShowing(this)) {
            ModelSpecTextSelectedDialog.hideIfShowing(this);
            return;
        }
        super.onBackPressed();
    }

}
