/*
 * Data for the goods detail dialog. isShow() is true only when the flag is the exact string "1".
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

public class WelfareGoodsDetailDialogRespBean {
    public String isShow;
    public String imgUrl;
    public String routerUrl;

    public boolean isShow(){
        return "1".equals(isShow);
    }
}
