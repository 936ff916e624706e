/*
 * Result of a big-V identity check, with a toast text to show.
 */
package com.melrovel.fu.model.designGoodsDetail;

public class CheckBigVStatusModel {

    public String isVIdentity;  // 1: 大V 0: 非大V
    public String toast;

}
