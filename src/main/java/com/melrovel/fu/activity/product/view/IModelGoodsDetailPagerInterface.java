package com.melrovel.fu.activity.product.view;

/**
 * Contract for a pager page that can be shown or hidden.
 */
public interface IModelGoodsDetailPagerInterface {
    void showPage();
    void hidePage();
}
