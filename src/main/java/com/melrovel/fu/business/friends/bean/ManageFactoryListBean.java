/*
 * Holds a factory list plus a router URL; each entry turns its status and isOpen strings into
 * labels and booleans.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.ArrayList;

public class ManageFactoryListBean {
    public String dreamWorkRouter;
    public ArrayList<FactoryItemInfo> list;

    public static class FactoryItemInfo{
        public String avatarUrl;
        public String identity;
        public String worksName;
        /**
         * 【1】待审核
         【2】审核通过
         【3】审核未通过
         */
        public String status;
        public String failReason;
        public String isOpen;
        public String identityType;
        public String dreamWorksId;
        public String designText;
        //已关联
        public String relatedRouterUrl;
        //修改
        public String modifyRouterUrl;

        /**
         * Follows the documented codes: "1" pending, "2" passed, "3" not passed; null or an
         * unknown status gives "".
         */
        public String getStatusStr() {
            if ("1".equals(status)) {
                return "待审核";
            } else if ("2".equals(status)) {
                return "审核通过";
            } else if ("3".equals(status)) {
                return "审核不通过";
            }
            return "";
        }

        /**
         * isNotPass and isPass are both false for "1", null or any unknown status, so one is not
         * the negation of the other.
         */
        public boolean isNotPass() {
            if ("3".equals(status)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isPass() {
            if ("2".equals(status)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * The method shares its name with the field; calling isOpen() reads the string and is true
         * only for "1".
         */
        public boolean isOpen() {
            if ("1".equals(isOpen)) {
                return true;
            } else {
                return false;
            }
        }

    }
}
