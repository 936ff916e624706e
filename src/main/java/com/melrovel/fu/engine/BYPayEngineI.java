package com.melrovel.fu.engine;

import com.melrovel.fu.domain.BYCftPayInfo;
import com.melrovel.fu.domain.BYOrderPayInfo;
import com.melrovel.fu.domain.BYWxPayInfo;
import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 支付相关的请求接口
 */
public interface BYPayEngineI {
    /**
     * 获取预支付信息
     * @param orderNo 订单号, 该接口需要
     * @param mListener 得到的回调
     */
    void getPrePayDataByOrderId(String orderNo, BYBaseEngine.OnEngineRespListener<BYOrderPayInfo> mListener);

    /**
     * 获取微信支付所需数据
     * @param payType 支付类型
     * @param flowName 支付流水号
     * @param orderNo 订单号
     * @param couponOrgOrderNo 券对应原单orderNo
     * @param activityId 活动id
     * @param mListener 得到的回调
     */
    void getWxPayData(int payType, String flowName, String orderNo, String couponOrgOrderNo,
                      int activityId, BYBaseEngine.OnEngineRespListener<BYWxPayInfo> mListener);

    /**
     * 获取支付宝支付所需数据
     * @param payType 支付类型
     * @param flowName 支付流水号
     * @param orderNo 订单号
     * @param couponOrgOrderNo 券对应原单orderNo
     * @param activityId 活动id
     * @param mListener 得到的回调
     */
    void getZfbPayData(int payType, String flowName, String orderNo, String couponOrgOrderNo,
                       int activityId, BYBaseEngine.OnEngineRespListener<String> mListener);

    /**
     * 获取财付通支付所需数据
     * @param payType 支付类型
     * @param flowName 支付流水号
     * @param orderNo 订单号
     * @param couponOrgOrderNo 券对应原单orderNo
     * @param activityId 活动id
     * @param mListener 得到的回调
     */
    void getCftPayData(int payType, String flowName, String orderNo, String couponOrgOrderNo,
                       int activityId, BYBaseEngine.OnEngineRespListener<BYCftPayInfo> mListener);

    /**
     * 检查支付结果
     * @param flowName 支付流水号
     * @param mListener 得到的回调
     */
    void checkPayResult(String flowName, BYBaseEngine.OnEngineRespListener<Integer> mListener);
}
