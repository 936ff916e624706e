/*
 * Confirm response that adds to the inherited cart fields a status, a toast, a redirect URL, a
 * list of ids to delete, an activity-over title and two nested holders of alert titles and texts.
 */
package com.melrovel.fu.business.exclusive.bean;

import java.util.List;

public class ExclusiveShopCartConfirmRespBean extends ExclusiveShopCartRespBean{

    public String status;
    public String toast;
    public OldCustomerAlertInfo oldCustomerAlertInfo;
    public AlertInfo alertInfo;
    public String routerUrl;
    public List<String> deleteSpuIdArray;
    public String activityOverTitle; //活动结束标题

    public static class OldCustomerAlertInfo {
        public String oldCustomerAlertTitle;
        public String oldCustomerAlertBtnTitle;
    }

    public static class AlertInfo {
        public String title;
        public String buyOneContent;
        public String originBuyContent;
    }
}
