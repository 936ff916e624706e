/*
 * Returns true only for codes 207100, 207101 and 207102. Unlike the first two, 207102 is not in
 * NewDailyOrderConfirmErrorHandle's set.
 */
package com.melrovel.fu.activity.pay;

import com.melrovel.base.net.BYError;

public class NewDaiylExclusiveErrorHandle {
    public static boolean isExclusiveError(BYError bYError){
        if(bYError.getCode() == 207100 || bYError.getCode() == 207101 || bYError.getCode() == 207102){
            return true;
        }else{
            return false;
        }
    }
}
