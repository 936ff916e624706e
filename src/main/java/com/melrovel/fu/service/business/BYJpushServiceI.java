package com.melrovel.fu.service.business;

import com.melrovel.fu.service.business.base.BYBaseService;

import org.json.JSONObject;

/**
 * The push receivers call setPushEnabled with a null listener, so implementations must accept
 * null.
 */
public interface BYJpushServiceI {

    /**
     * 设置/取消推送
     * @param isEnabled 是否开启
     * @param listener 回调
     */
    public void setPushEnabled(boolean isEnabled, BYBaseService.OnServiceRespListener<Void> listener);

    /**
     * 查询推送开启状态
     * @param listener 回调
     */
    public void queryPushEnable(BYBaseService.OnServiceRespListener<JSONObject> listener);

    /**
     * 设置是否不接收推送
     * @param isDisabled 是否不接收
     */
    public void setPushDisabled(boolean isDisabled,BYBaseService.OnServiceRespListener<Void> listener);

    /**
     * 更新pushToken
     * @param isReRegister 是否重新注册
     * @param listener 回调
     */
    public void updatePushToken(boolean isReRegister, BYBaseService.OnServiceRespListener<Void> listener);

    /**
     * 设置/取消订单推送
     * @param isEnabled 是否开启
     * @param orderTypeValue 订单推送类型
     * @param listener 回调
     */
    public void setOrderPushEnable(boolean isEnabled,int orderTypeValue, BYBaseService.OnServiceRespListener<Void> listener);

    /**
     * 上传push通知统计
     * @param pushID push的ID
     */
    void notifyPushOpenedStatistics(int pushID, BYBaseService.OnServiceRespListener<Void> listener);
}
