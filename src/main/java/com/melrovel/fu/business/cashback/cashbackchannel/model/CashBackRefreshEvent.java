package com.melrovel.fu.business.cashback.cashbackchannel.model;

/**
 * FileName: CashBackRefreshEvent
 * Description: 刷新事件
 */

public class CashBackRefreshEvent {
}
