/*
 * Callbacks for cart clicks, checkout clicks, cart errors with a message, and dismissal.
 */
package com.melrovel.fu.business.repurchase.utils;

public interface BuyTwoReturnOneShopcartListener {
    void onShopcartClick();

    void onCheckoutClick();

    void onShopcartError(String msg);

    void onShopcartDismiss();
}
