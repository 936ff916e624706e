/*
 * Holds a customer list whose entries map a status string to review text.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.ArrayList;

public class ManageCustomerListBean {
    public ArrayList<CustomerItemInfo> list;

    public static class CustomerItemInfo{
        public String avatarUrl;
        public String identity;
        public String identityType;
        public String nickname;
        public String relatedWorks;
        public String status;
        public String failReason;
        public String userId;

        /**
         * Maps "0", "1" and "2" to the three review labels; null or any other status gives "".
         */
        public String getStatusStr() {
            if ("0".equals(status)) {
                return "未审核";
            } else if ("1".equals(status)) {
                return "审核通过";
            } else if ("2".equals(status)) {
                return "审核不通过";
            }
            return "";
        }

        /**
         * True only for status "2"; the codes here start at "0", unlike ManageFactoryListBean,
         * where "3" means not passed.
         */
        public boolean isNotPass() {
            if ("2".equals(status)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
