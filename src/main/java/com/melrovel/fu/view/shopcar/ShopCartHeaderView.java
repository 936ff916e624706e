/*
 * Lists every product of every supplier in a BYShopCarInfo as a ShopCartHeaderItemView and wires
 * three gestures on each row. Tapping the spec row asks the server for spec status, then either
 * opens the row's spec dialog or updates and rebinds the row's status. Tapping a welfare row opens
 * a router URL. A long press offers removal, which posts a cart delete and, on success, notifies
 * the optional IRefreshCallback. hasProducts reads the info that setData stored.
 */
package com.melrovel.fu.view.shopcar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsStatusBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shopcar.BYShopCarInfo;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.fu.domain.shopcar.Supplier;
import com.melrovel.fu.ui.BYEditProductDialog;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import org.json.JSONObject;

import java.util.List;

/**
 * Description : 购物车头视图
 */
public class ShopCartHeaderView extends FrameLayout {

    /**
     * Info from the last setData call; hasProducts reads its suppliers.
     */
    private BYShopCarInfo shopCarInfo;
    private LinearLayout productListLayout;
    /**
     * Optional host callback; every use checks for null, so leaving it unset only skips the
     * notifications.
     */
    IRefreshCallback refreshCallback;

    public ShopCartHeaderView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Clears existing rows first so that rebinding does not duplicate them. The suppliers list and
     * each products list are iterated without null checks. Each row's listeners capture that row's
     * own product and itemView.
     */
    public void setData(BYShopCarInfo shopCarInfo) {
        this.shopCarInfo = shopCarInfo;
        productListLayout.removeAllViews();
        for (int i = 0; i < shopCarInfo.suppliers.size(); i++) {
            final Supplier supplier = shopCarInfo.suppliers.get(i);
            for (int j = 0; j < supplier.products.size(); j++) {
                final ShopCartHeaderItemView itemView = new ShopCartHeaderItemView(getContext());
                final Product product = supplier.products.get(j);
                itemView.setData(product);

                // Uses query type "1". Status "0" or "4" opens the dialog: for "4" with a server
                // specInfo that one is used, otherwise the product's cached specInfo, which
                // showSpecDialog skips if null. Other statuses show a toast and remap the local
                // status as ShopCartHeaderItemView does. For example, "2" sets saleStatus 0, so
                // the row shows shopcar_not_sell unless saleStatusDesc is set.
                itemView.setSpecificationChangeListener(v -> {
                    if (product.shopCar == null) {
                        return;
                    }

                    NetApi.getSpecSelectInfo(product.shopCar.productId, product.shopCar.customCoffeeId, "1", new GsonCallback2<RedemptionBuyListGoodsStatusBean>(RedemptionBuyListGoodsStatusBean.class) {
                        @Override
                        public void onSuccess(RedemptionBuyListGoodsStatusBean bean) throws Exception {
                            if("0".equals(bean.saleStatus) || "4".equals(bean.saleStatus)) {
                                if ("4".equals(bean.saleStatus) && bean.specInfo != null) {
                                    itemView.showSpecDialog(bean.specInfo, "", product.shopCar.customCoffeeId);
                                } else {
                                    itemView.showSpecDialog(product.specInfo, "", product.shopCar.customCoffeeId);
                                }
                            } else {
                                if (!TextUtils.isEmpty(bean.toast) && !"4".equals(bean.saleStatus)) {
                                    BYMyToast.makeShortToast(getContext(), bean.toast).show();
                                }

                                if ("0".equals(bean.saleStatus) || "4".equals(bean.saleStatus)) {
                                    product.shopCar.saleStatus = 1;
                                } else if("1".equals(bean.saleStatus)) {
                                    product.shopCar.saleStatus = 3;
                                } else if("2".equals(bean.saleStatus)) {
                                    product.shopCar.saleStatus = 0;
                                } else if("3".equals(bean.saleStatus)) {
                                    product.shopCar.saleStatus = 1;
                                    product.shopCar.store = 0;
                                }

                                itemView.setData(product);
                            }
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                            }
                        }

                    }, null);
                });

                // Ignored when ReClickHelper.canClick() refuses or when the product is not a
                // welfare product. A non-empty routerUrl from the response wins over
                // product.routerUrl. The context is cast to Activity, so the view must be built
                // with an Activity context. A failed request shows a toast and reports
                // onRemoveFailed.
                itemView.setOnClickListener(v -> {
                    if (!ReClickHelper.canClick()) {
                        return;
                    }

                    if (!product.isEffictiveWelfareProduct()) {
                        return;
                    }

                    NetApi.getCoffeeJson(product.shopCar.productId, product.shopCar.customCoffeeId, new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) throws Exception {
                            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("routerUrl"))) {
                                Utils.getRouterUtils().openUrl((Activity) getContext(), jsonObject.optString("routerUrl"));
                            } else {
                                Utils.getRouterUtils().openUrl((Activity) getContext(), product.routerUrl);
                            }
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {
                            BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                            if (refreshCallback != null) {
                                refreshCallback.onRemoveFailed();
                            }
                        }
                    }, null);
                });
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showEditDialog(product);
                        return true;
                    }
                });

                productListLayout.addView(itemView);
            }
        }
    }

    public void setRefreshCallback(IRefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_shopcar_header, this);

        productListLayout = findViewById(R.id.llShopcarHeaderList);
    }

    /**
     * Only item position 0 removes the product; the other positions trigger nothing here.
     */
    private void showEditDialog(final Product product) {
        BYEditProductDialog editProductDialog = new BYEditProductDialog(getContext(), "", false, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    removeProduct(product);
                }
            }
        });
        editProductDialog.show();
    }

    /**
     * Rows are added only in setData, so a non-zero child count means shopCarInfo is set. Returns
     * true as soon as any supplier has a non-null, non-empty product list.
     */
    public boolean hasProducts() {
        if (productListLayout.getChildCount() > 0) {
            for (int i = 0; i < shopCarInfo.suppliers.size(); i++) {
                List<Product> products = shopCarInfo.suppliers.get(i).products;
                if(products != null && !products.isEmpty()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Does nothing without a product or its shopCar. The row itself is not removed here. On
     * success the callback is told, in order, that the cart updated, reloaded and changed price,
     * and the host must rebind. A failure shows a toast only when there is a message.
     */
    private void removeProduct(Product product) {
        if (product == null || product.shopCar == null) {
            return;
        }

        TextSignParams params = new TextSignParams();
        params.put("", product.shopCar.productId);
        params.put("customCoffeeId", product.shopCar.customCoffeeId);
        params.put("pageType", "1");

        Net.postWithTag(API.SHOPCAR_DELETE, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object result) throws Exception {
                if (refreshCallback != null) {
                    refreshCallback.onCartUpdated();
                    refreshCallback.onCartReloaded();
                    refreshCallback.onPriceUpdated();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        }, getContext());
    }

    /**
     * Notifications from this view to its host; all four are called only from the delete and
     * router-request callbacks.
     */
    public interface IRefreshCallback {
        void onCartUpdated();

        void onPriceUpdated();

        void onRemoveFailed();

        void onCartReloaded();
    }
}
