package com.melrovel.coffee.model;

/**
 * 查询送礼总开关状态 是否开启
 * giftStatus 状态 0=关闭；1=开启
 * toast string 文字提示
 */
public class CheckGiftGlobalSwitchBean {

    public String giftStatus;
    public String toast;

    /**
     * Only exactly "1" counts as open; null, "0" or any other value is closed.
     */
    public boolean isOpen(){
        return "1".equals(giftStatus);
    }
}
