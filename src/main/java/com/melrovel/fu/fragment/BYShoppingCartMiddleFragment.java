/*
 * Subclasses BYShoppingCartFragment without adding any behavior.
 */
package com.melrovel.fu.fragment;

public class BYShoppingCartMiddleFragment extends BYShoppingCartFragment {
}
