package com.melrovel.fu.activity.iview;

/**
 * View side of the product detail screen (ProductDetailActivity): the presenter drives the
 * shopping bar, the pager pages, the title strip and the spec dialogs through it.
 */
public interface IProductDetailView extends IBaseView {
    void refreshShoppingBar();

    void setCurrentPage(int pageNo);

    void setGoodsNum(long goodNum);

    void showAutoRecommend();

    void showEyeGlassDialog();

    void dismissGlassDialogs();

    void updateUi();

    void openOrderConfirm();

    void showShoppingBar();

    void showGraphicDetailTab();

    void showDefaultTitle();

    void dismissAddToCartDialog();

    void dismissBuyDialog();

    void refreshProductFragment();

    void hideSpecDialogLoading();

    // Written by ProductDetailActivity; ProductDetailPresenter calls these.
    void showAddToCartDialog();

    void showGlassDegreeDialog();
}
