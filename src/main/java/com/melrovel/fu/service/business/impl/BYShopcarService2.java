/*
 * Loads shopping-cart pages through BYShopcarEngine2, keeps the merged result in the shopcarInfo
 * field, and adds items to the cart after BYDesignHelper produces their customisation data.
 * getData fetches the page at pageIndex and replaces the stored cart. getNextPageData fetches a
 * page, then merges its package, size and group maps into the stored cart on an AsyncTask before
 * handing back the combined cart. Callers receive results only through OnServiceRespListener
 * callbacks.
 */
package com.melrovel.fu.service.business.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.BYShoppingCartAddInfo;
import com.melrovel.fu.domain.shopcar.ShopcarGroup;
import com.melrovel.fu.domain.shopcar.ShopcarInfo;
import com.melrovel.fu.engine.impl.BYShopcarEngine2;
import com.melrovel.fu.helper.BYDesignHelper;
import com.melrovel.fu.service.business.base.BYBaseService;

import java.util.Map;

import org.json.JSONObject;

/**
 * 购物车页业务服务类
 */
public class BYShopcarService2 extends BYBaseService {

    /**
     * Items requested per page by both fetch methods.
     */
    public static final int PAGE_SIZE = 20;

    private BYShopcarEngine2 shopcarEngine;
    /**
     * Page number starting at 1; getData reads it without changing it, while getNextPageData
     * requests its current value and then advances it, so a call made with 1 fetches page 1 and
     * leaves 2.
     */
    private int pageIndex = 1;

    private ShopcarInfo shopcarInfo;

    public BYShopcarService2(Context ct) {
        shopcarEngine = new BYShopcarEngine2(ct);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public ShopcarInfo getShopcarInfo() {
        return shopcarInfo;
    }

    public void setShopcarInfo(ShopcarInfo shopcarInfo) {
        this.shopcarInfo = shopcarInfo;
    }

    /**
     * 获取购物车列表当前页数据
     */
    public void getData(final OnServiceRespListener<ShopcarInfo> callback) {
        // The fetched page replaces any previously merged cart before the caller is notified, so
        // later getNextPageData calls merge into this page.
        shopcarEngine.getShopcarInfo(pageIndex, PAGE_SIZE, new OnServiceRespListener<ShopcarInfo>(){
            @Override
            public void onSuccess(ShopcarInfo shopcarInfo) {
                BYShopcarService2.this.shopcarInfo = shopcarInfo;
                callback.onSuccess(shopcarInfo);
            }

            @Override
            public void onFail(BYError err) {
                callback.onFail(err);
            }
        });
    }

    /**
     * 获取购物车列表下一页数据
     */
    public void getNextPageData(final OnServiceRespListener<ShopcarInfo> callback) {
        // The request uses the value before the increment, and the index stays advanced even when
        // the request fails.
        shopcarEngine.getShopcarInfo(pageIndex++, PAGE_SIZE, new OnServiceRespListener<ShopcarInfo>(){
            @Override
            public void onSuccess(final ShopcarInfo pageInfo) {
                new AsyncTask<ShopcarInfo, Integer, Boolean>() {
                    @Override
                    protected Boolean doInBackground(ShopcarInfo... params) {
                        ShopcarInfo pageInfo = params[0];
                        boolean success = false;
                        // A page with no groups yields false, and onPostExecute then calls neither
                        // callback method.
                        if (pageInfo.getShopcarGroupMap().size() != 0) {
                            if (BYShopcarService2.this.shopcarInfo != null) {
                                // Package and size entries from the new page overwrite stored
                                // entries with the same key.
                                for (Integer packageId : pageInfo.getPackageMap().keySet()) {
                                    BYShopcarService2.this.shopcarInfo.getPackageMap().
                                            put(packageId, pageInfo.getPackageMap().get(packageId));
                                }
                                for (String tag : pageInfo.getSizeMap().keySet()) {
                                    shopcarInfo.getSizeMap().
                                            put(tag, pageInfo.getSizeMap().get(tag));
                                }
                                Map<Integer, ShopcarGroup> cartGroupMap =
                                        shopcarInfo.getShopcarGroupMap();
                                for (ShopcarGroup group : pageInfo.getShopcarGroupList()) {
                                    // A group already present gets the new page's cart items
                                    // appended to its list, and an unseen group is stored as
                                    // received; a group id seen on pages 1 and 2 ends up with both
                                    // pages' items in one list.
                                    if (cartGroupMap.containsKey(group.getGroupId())) {
                                        cartGroupMap.get(group.getGroupId()).
                                                getCartList().addAll(group.getCartList());
                                    } else {
                                        cartGroupMap.put(group.getGroupId(), group);
                                    }
                                }
                                BYShopcarService2.this.shopcarInfo.setShopcarGroupMap(cartGroupMap);
                            } else {
                                // With no stored cart yet, the page itself becomes the stored
                                // cart.
                                BYShopcarService2.this.shopcarInfo = pageInfo;
                            }
                            success = true;
                        }
                        return success;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            callback.onSuccess(BYShopcarService2.this.shopcarInfo);
                        }
                    }
                }.execute(pageInfo);
            }

            @Override
            public void onFail(BYError err) {
                callback.onFail(err);
            }
        });
    }

    /**
     * 向购物车添加商品
     * @param info 商品信息
     * @param saveType 定制信息保存方式
     */
    public void addToShopcar(final BYShoppingCartAddInfo info,
                             int saveType,
                             final OnServiceRespListener<Boolean> callback) {
        BYDesignHelper helper = BYDesignHelper.getInstance(BYApplication.getContext());
        // When the helper is null or not initialised, nothing is requested and the callback is
        // never called.
        if (helper != null && helper.isInitialized) {
            helper.generateSaveInfo(saveType, new BYDesignHelper.OnGeneratedCallback() {
                @Override
                public void onGenerated(JSONObject customerDesignObj) {
                    // If no design object is produced, the engine is not called and the callback
                    // receives a BYError built with code 7.
                    if (customerDesignObj != null) {
                        String customerDesignData = customerDesignObj.toString();
                        // The design JSON is written into info as a string before the engine sends
                        // it, so the caller's info object is changed in place.
                        info.setCustomerDesignData(customerDesignData);
                        shopcarEngine.addToShopcar(info, new OnServiceRespListener<Boolean>(){
                            @Override
                            public void onSuccess(Boolean result) {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }

                            @Override
                            public void onFail(BYError error) {
                                if (callback != null) {
                                    callback.onFail(error);
                                }
                            }
                        });
                    } else if (callback != null) {
                        callback.onFail(new BYError(7));
                    }
                }
            });
        }
    }
}
