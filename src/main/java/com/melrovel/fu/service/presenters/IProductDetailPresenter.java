/*
 * Declares what a product detail presenter offers: attaching the color, degree, glass, product
 * page and write-degree views; choosing a spec, color and degree; opening the matching dialogs;
 * refreshing the price; submitting the order; and following the host view's lifecycle.
 */
package com.melrovel.fu.service.presenters;

import com.melrovel.base.net.BYCallback;
import com.melrovel.fu.domain.goodsdetail.ProductData;
import com.melrovel.fu.domain.goodsdetail.model.MaterialDataInfo;
import com.melrovel.fu.fragment.iview.IColorPickView;
import com.melrovel.fu.fragment.iview.IDegreeChooseView;
import com.melrovel.fu.fragment.iview.IGlassChooseView;
import com.melrovel.fu.fragment.iview.IProductPageView;
import com.melrovel.fu.fragment.iview.IWriteDegreeView;
import com.melrovel.fu.model.DegreePicker;

public interface IProductDetailPresenter {

    void init();

    void setMaterialData(MaterialDataInfo materialDataInfo);

    /**
     * Unlike setMaterialData, which takes the data directly, this one returns its result later
     * through the given callback.
     */
    void loadMaterialData(MaterialDataInfo requestData, BYCallback byCallback);

    void attachColorPickView(IColorPickView colorPickView);

    void attachDegreeChooseView(IDegreeChooseView degreeChooseView);

    void attachGlassChooseView(IGlassChooseView glassChooseView);

    void attachProductPageView(IProductPageView productPageView);

    void attachWriteDegreeView(IWriteDegreeView writeDegreeView);

    void selectSpec(String pickSpecId);

    ProductData getProductData();

    void selectColor(String colorId);

    String getSelectedDegree();

    /**
     * The host view calls these three from its own destroy, resume and pause steps.
     */
    void onViewDestroy();

    void onViewResume();

    void onViewPause();

    /**
     * Pairs with confirmDegree and clearDegree, which set and reset the degree choice that this
     * reports.
     */
    boolean isDegreeSet();

    void showSpecDialog();

    void showColorDialog();

    void showDegreeDialog();

    void refreshPrice();

    DegreePicker getDegreePicker();

    void confirmDegree();

    void clearDegree();

    void submitOrder();

    /** Switches the screen to its comment page. */
    void showComments();

    /** The product page scrolled down to its graphic detail part. */
    void showGraphicDetailTab();

    /** The product page scrolled back up from its graphic detail part. */
    void showDefaultTitle();
}
