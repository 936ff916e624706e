package com.melrovel.fu.model.yqp;

/**
 * 道具卡状态（0-不显示 1-未使用 2-已使用未过期 3-已过期）
 */

public interface ItemCardStatus {
    /**
     * String codes matching ItemCardBean.itemCardStatus; compare with equals, not ==.
     */
    String NOT_USE = "1";//未使用
    String YI_DONG_JIE = "2";//已冻结
    String HAS_USED = "3";//已使用
    String YI_GUO_QI = "4";//已过期
    String KE_DUI_HUAN = "5";//可兑换
    String COIN_NOT_ENOUGH = "6";//金币不足
    String GRAB = "7";//抢光啦

}
