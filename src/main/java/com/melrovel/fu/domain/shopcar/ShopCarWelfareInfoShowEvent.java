package com.melrovel.fu.domain.shopcar;

/**
 * @Description: 从发送成功页返回到购物车后 需要隐藏掉再次购买文案
 */

public class ShopCarWelfareInfoShowEvent {
}
