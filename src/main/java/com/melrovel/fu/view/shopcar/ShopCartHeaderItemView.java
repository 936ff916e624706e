/*
 * Shows one cart product row and lets the user swap its spec through a selection dialog. setData
 * binds a Product and switches between two layouts: a welfare layout with spec and price rows and
 * no vertical margins, and a plain layout with a status line. showSpecDialog works out a usable
 * spec key and opens one of two dialogs, with this view as the listener. onSpecItemConfirm then
 * rechecks the sale status. It either submits the exchange and posts RefreshRepurchaseEvent, or
 * writes the new status into the bound Product and rebinds it.
 */
package com.melrovel.fu.view.shopcar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsStatusBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.view.NiceImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;

/**
 * Description : 购物车头视图
 */
public class ShopCartHeaderItemView extends FrameLayout implements SpecConfirmListener {
    /**
     * Product from the last setData call; onSpecItemConfirm changes its shopCar status fields, so
     * the caller's object changes too.
     */
    private Product product;
    private TextView label;

    private NiceImageView goodsImage;
    private View goodsInfoLayout;
    private TextView goodsTitle;
    private View specificationLayout;
    private TextView specificationText;
    private LinearLayout priceLayout;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView numText;
    private View spaceView;
    private TextView statusText;

    /**
     * Most recent dialog of each kind, kept so a replacement can clear the old one's views and so
     * both can be closed after a successful submit.
     */
    private BuyGoodsNoModelSpecTextSelectedDialog noModelSpecDialog;
    private BuyGoodsModelSpecTextSelectedDialog modelSpecDialog;

    public ShopCartHeaderItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public Product getProduct() {
        return product;
    }

    /**
     * product.shopCar must be non-null, since its fields are read without a check. Each call
     * rewrites margins, visibility and texts, so the same view can be rebound after a status
     * change.
     */
    public void setData(Product product) {
        this.product = product;

        label.setTextColor(Color.parseColor(product.isEffictiveWelfareProduct() ? "#FFEB9100" : ""));
        BYImageLoaderUtil.loadImageWithPlaceholder(getContext(), product.img_url_50, goodsImage, R.drawable.bg_failtoload_80);

        // Welfare products get no top or bottom margin on the info block, others get 16dp each;
        // the existing params object is changed in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)goodsInfoLayout.getLayoutParams();
        if (product.isEffictiveWelfareProduct()) {
            params.bottomMargin = ConvertUtils.dp2px(0.0F);
            params.topMargin = ConvertUtils.dp2px(0.0F);
        } else {
            params.bottomMargin = ConvertUtils.dp2px(16.0F);
            params.topMargin = ConvertUtils.dp2px(16.0F);
        }

        goodsTitle.setText(product.productName);
        goodsTitle.setTextColor(Color.parseColor(product.isEffictiveWelfareProduct() ? "" : ""));

        // Spec and price rows show only for welfare products, while the space and status views
        // further down show only for the others, so the two sets never appear together.
        specificationLayout.setVisibility(product.isEffictiveWelfareProduct() ? VISIBLE : GONE);
        specificationText.setVisibility(product.isEffictiveWelfareProduct() ? VISIBLE : GONE);
        specificationText.setText(product.shopCar.sizeDes);

        priceLayout.setVisibility(product.isEffictiveWelfareProduct() ? VISIBLE : GONE);
        priceText.setText(String.format("", "", product.getPriceStr()));

        if (!TextUtils.isEmpty(product.originalPriceStr)) {
            originalPriceText.setVisibility(VISIBLE);
            originalPriceText.setText(String.format("", "", product.originalPriceStr));
        } else {
            originalPriceText.setVisibility(GONE);
        }
        // The strike-through flag is added on every bind, even while the original price is hidden.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        numText.setText(String.format("", String.valueOf(product.shopCar.num)));

        spaceView.setVisibility(product.isEffictiveWelfareProduct() ? GONE : VISIBLE);
        statusText.setVisibility(product.isEffictiveWelfareProduct() ? GONE : VISIBLE);
        // A server-supplied saleStatusDesc wins. Otherwise the text is picked from saleStatus,
        // checked in the order 3, 0, 2, and only then store == 0. If none matches, for example
        // saleStatus 1 with stock left, the text from the previous bind stays.
        if (!TextUtils.isEmpty(product.shopCar.saleStatusDesc)) {
            statusText.setText(product.shopCar.saleStatusDesc);
        } else {
            if (product.shopCar.saleStatus == 3) {
                statusText.setText("");
            } else if(product.shopCar.saleStatus == 0) {
                statusText.setText(R.string.shopcar_not_sell);
            } else if(product.shopCar.saleStatus == 2) {
                statusText.setText(R.string.shopcar_del);
            } else if(product.shopCar.store == 0) {
                statusText.setText(R.string.shopcar_not_store);
            }
        }
    }

    /**
     * A null listener is ignored and any earlier one stays; the target row is visible only for
     * welfare products.
     */
    public void setSpecificationChangeListener(View.OnClickListener listener) {
        if (listener != null) {
            specificationLayout.setOnClickListener(listener);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shopcar_header_item, this);

        label = findViewById(R.id.tvShopCarHeaderLabel);

        goodsImage = findViewById(R.id.ivShopCarHeaderGoodsImg);
        goodsInfoLayout = findViewById(R.id.llShopCarHeaderGoodsInfo);
        goodsTitle = findViewById(R.id.tvShopCarHeaderGoodsTitle);
        specificationLayout = findViewById(R.id.llShopCarHeaderGoodsSpecification);
        specificationText = findViewById(R.id.tvShopCarHeaderGoodsSpecification);
        priceLayout = findViewById(R.id.llShopCarHeaderGoodsPrice);
        priceText = findViewById(R.id.tvShopCarHeaderGoodsPrice);
        originalPriceText = findViewById(R.id.tvShopCarHeaderGoodsOriginPrice);
        numText = findViewById(R.id.tvShopCarHeaderGoodsNum);
        spaceView = findViewById(R.id.viewShopCarHeaderSpace);
        statusText = findViewById(R.id.tvShopCarHeaderGoodsStatus);
    }

    /**
     * Does nothing without specInfo or its suData. The resolved key is written back into
     * specInfo.suData, and it must exist in suMap, because its entry's imageUrl is read without a
     * check. modelType "0" opens the no-model dialog, "1" opens the model dialog with stockStyle,
     * and any other value opens nothing.
     */
    public void showSpecDialog(RedemptionBuyListGoodsStatusBean.SpecInfo specInfo, String stockValue, String customCoffeeId) {
        if (specInfo == null || specInfo.suData == null) {
            return;
        }

        // Builds a key from the current one and specList, then findAvailableSpecKey swaps it for
        // one usable with this modelType and suMap.
        String specKey = FilterSpecKeyUtil.buildSpecKey(specInfo.suData.specKey, specInfo.specList);
        specKey = FilterSpecKeyUtil.findAvailableSpecKey(specKey, specInfo.modelType, specInfo.specList, specInfo.suMap);
        specInfo.suData.specKey = specKey;

        if ("0".equals(specInfo.modelType)) {
            if (noModelSpecDialog != null) {
                noModelSpecDialog.removeAllViews();
            }
            noModelSpecDialog = new BuyGoodsNoModelSpecTextSelectedDialog(ActivityUtils.getActivityByContext(getContext()), specInfo.suMap.get(specInfo.suData.specKey).imageUrl, specInfo.suData.specKey, specInfo.specList, specInfo.suMap, 1, true, "");
            noModelSpecDialog.setCustomCoffeeId(customCoffeeId);
            noModelSpecDialog.setListener(this);
            noModelSpecDialog.setMaxNum(stockValue);
            noModelSpecDialog.show7();
        } else if ("1".equals(specInfo.modelType)) {
            if (modelSpecDialog != null) {
                modelSpecDialog.removeAllViews();
            }
            modelSpecDialog = new BuyGoodsModelSpecTextSelectedDialog(ActivityUtils.getActivityByContext(getContext()), specInfo.stockStyle, specInfo.suMap.get(specInfo.suData.specKey).imageUrl, specInfo.suData.specKey, specInfo.specList, specInfo.suMap, 1, true, "");
            modelSpecDialog.setCustomCoffeeId(customCoffeeId);

            modelSpecDialog.setListener(this);
            modelSpecDialog.setMaxNum(stockValue);
            modelSpecDialog.show();
        }
    }

    /**
     * On success, closes any open spec dialog and posts RefreshRepurchaseEvent so event-bus
     * subscribers can reload. On failure, shows a toast only if the error has a message, and the
     * dialog stays open.
     */
    private void submitProduct(final String specKey, final String suId, final String stockName, final SuItemModel suData) {
        NetApi.submitSpecExchange(specKey, suId, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object o) throws Exception {
                dismissSpecDialogs();
                EventBusUtil.post(new RefreshRepurchaseEvent());
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }

        }, null);
    }

    @Override
    public void onSpecConfirm(int addOrBuy, final String productId, final SuItemModel suData, final String stockName, final boolean isRedeem) {

    }

    /**
     * Rechecks the chosen suId with query type "0" before submitting. Status "0" submits. Any
     * other status shows the server toast. "4" then stops and leaves the dialog open; the rest
     * close the dialogs, map the status onto the local shopCar fields and rebind.
     */
    @Override
    public void onSpecItemConfirm(final String productId, final String suId, final String stockName, final SuItemModel suData) {
        NetApi.getSpecSelectInfo(productId, suId, "0", new GsonCallback2<RedemptionBuyListGoodsStatusBean>(RedemptionBuyListGoodsStatusBean.class) {
            @Override
            public void onSuccess(RedemptionBuyListGoodsStatusBean bean) throws Exception {
                if ("0".equals(bean.saleStatus)) {
                    submitProduct(productId, suId, stockName, suData);
                } else {
                    if (!TextUtils.isEmpty(bean.toast)) {
                        BYMyToast.makeShortToast(getContext(), bean.toast).show();
                    }

                    if ("4".equals(bean.saleStatus)) {
                        return;
                    }

                    dismissSpecDialogs();

                    // "1" becomes saleStatus 3, "2" becomes 0, and "3" becomes saleStatus 1 with
                    // store 0. Example: for "3" with no saleStatusDesc, setData skips the 3, 0 and
                    // 2 branches and shows shopcar_not_store.
                    if ("0".equals(bean.saleStatus)) {
                        product.shopCar.saleStatus = 1;
                    } else if ("1".equals(bean.saleStatus)) {
                        product.shopCar.saleStatus = 3;
                    } else if ("2".equals(bean.saleStatus)) {
                        product.shopCar.saleStatus = 0;
                    } else if ("3".equals(bean.saleStatus)) {
                        product.shopCar.saleStatus = 1;
                        product.shopCar.store = 0;
                    }

                    setData(product);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }

        }, null);
    }

    /**
     * A dialog is closed only if it exists and is showing; the no-model one is hidden, the model
     * one dismissed.
     */
    private void dismissSpecDialogs() {
        if (noModelSpecDialog != null && noModelSpecDialog.isShowing()) {
            noModelSpecDialog.hide();
        }
        if (modelSpecDialog != null && modelSpecDialog.isShowing()) {
            modelSpecDialog.dismiss();
        }
    }

    /**
     * Empty marker posted after a successful spec exchange, used only as a refresh signal.
     */
    public static class RefreshRepurchaseEvent {
    }
}
