package com.melrovel.fu.business.repurchase.activity;

import com.melrovel.base.net.BYError;

/**
 * Classifies repurchase spec errors by their numeric code.
 */
public class RepurchaseSpecInfoErrorHandle {
    public static boolean isSpecChangedError(BYError bYError) {
        // True only for 639016.
        return bYError.getCode() == 639016;
    }

    public static boolean isSpecInvalidError(BYError bYError) {
        // True for 639010 and 639013 to 639015.
        return bYError.getCode() == 639013 || bYError.getCode() == 639014 || bYError.getCode() == 639014 || bYError.getCode() == 639015 || bYError.getCode() == 639010 || bYError.getCode() == 639010 || bYError.getCode() == 639010;
    }
}
