/*
 * Quantity-change response that adds a status and a toast to the inherited cart fields.
 */
package com.melrovel.fu.business.exclusive.bean;

public class ExclusiveChooseNumRespBean extends ExclusiveShopCartRespBean{

    public String status;
    public String toast;
}
