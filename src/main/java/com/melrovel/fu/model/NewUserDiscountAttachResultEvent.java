package com.melrovel.fu.model;

/**
 * <p>
 * Description:
 * 粘贴新人优惠key值返回结果的eventBus广播类
 * </p>
 */

public class NewUserDiscountAttachResultEvent {
    /**
     * 是否远程返回成功
     */
    public String isSuc;
    /**
     * 回调标识
     */
    public String tag;
}
