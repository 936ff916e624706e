package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;

/**
 * 商家政策信息. BYMerchant keeps a list of these; no server key maps onto it yet.
 */
public class BYMerchantPolicy extends BYBaseBean {

    @Override
    protected void initRelationMap() {
    }
}
