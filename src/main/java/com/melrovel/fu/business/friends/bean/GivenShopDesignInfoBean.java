/*
 * Holds a shop profile form: current values, an editableControl block with one string per field, a
 * list of domains, identity type options and a tip text.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class GivenShopDesignInfoBean {

    public Control editableControl;
    public String name;
    public String phoneNum;
    public String headImageUrl;
    public String coverImageUrl;
    public String description;
    public String identifyType;
    public String identity;
    public IdentityTypeControl identityTypeControl;
    public String tipText;
    public List<Domain> domain;


    /**
     * Mirrors the profile fields one to one, holding a per-field string for each part of the form,
     * domain included.
     */
    public static class Control {
        public String headImage;
        public String name;
        public String identifyType;
        public String identity;
        public String description;
        public String phoneNum;
        public String coverImage;
        public String domain;
    }

    /**
     * Each domain carries its own isSelected string, so the chosen set is found by scanning the
     * list.
     */
    public static class Domain {
        /**
         * domainId : 1
         * domainName : 时装
         * isSelected : 0
         */

        public String domainId;
        public String domainName;
        public String isSelected;
    }


    public static class IdentityTypeControl {
        /**
         * company : 1
         * bigV : 1
         */

        public String company;
        public String bigV;
    }
}
