package com.melrovel.fu.domain.goodsdetail;

/**
 * @description: 模型商品的供应商信息
 */
public class ModelSupplier {
    /**
     * Wraps one SupplierInfo in a public field named SupplierStore.
     */
    public SupplierInfo SupplierStore;
}
