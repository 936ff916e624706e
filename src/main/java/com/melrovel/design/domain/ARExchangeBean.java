/*
 * Carries AR render data, a pattern id and selling-point strings together as one value.
 */
package com.melrovel.design.domain;

import com.google.gson.JsonObject;

public class ARExchangeBean {

    //AREngine展示和加载模型用的数据
    public JsonObject ar_render_data;

    //图案id
    public String suId;

    //获取卖点
    public String[] salePoint;

}
