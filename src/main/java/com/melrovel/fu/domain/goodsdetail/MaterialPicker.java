package com.melrovel.fu.domain.goodsdetail;

/**
 * desc   : 商品详情——字选框参数
 */
public class MaterialPicker {
}
