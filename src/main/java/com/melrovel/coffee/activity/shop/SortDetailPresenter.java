/*
 * Empty presenter returned by SortDetailFragment; it adds nothing to BasePresenter.
 */
package com.melrovel.coffee.activity.shop;

public class SortDetailPresenter extends BasePresenter {
}
