/*
 * Wraps a ProductSigns list, assigned by one constructor and left null by the no-argument one.
 */
package com.melrovel.fu.domain.goodsdetail;

import java.util.List;

public class NoModeCarveExtendInfo {

    public List<ProductSigns> productSigns;

    public NoModeCarveExtendInfo () {}

    public NoModeCarveExtendInfo (List<ProductSigns> productSigns) {
        this.productSigns = productSigns;
    }
}
