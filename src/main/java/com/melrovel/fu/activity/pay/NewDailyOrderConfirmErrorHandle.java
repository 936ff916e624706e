/*
 * Returns true when the error's code is in a fixed set of codes treated as an order-confirm error,
 * and false for any other code.
 */
package com.melrovel.fu.activity.pay;

import com.melrovel.base.net.BYError;

public class NewDailyOrderConfirmErrorHandle {

    public static boolean isConfirmError(BYError bYError){
        if(bYError.getCode() == 207100 || bYError.getCode() == 207101 || bYError.getCode() == 207100 || bYError.getCode() == 602002||bYError.getCode() == 207103||
                bYError.getCode() == 500001||bYError.getCode() == 205023){
            return true;
        }else{
            return false;
        }
    }

}
