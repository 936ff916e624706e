/*
 * Result of checking whether a shield card can be used, carried as string flags, an error toast,
 * and the texts for a confirmation alert.
 */
package com.melrovel.fu.business.signin.model;

public class CheckShieldStatusBean {

//    当前可使用屏蔽卡类型，0 不能，1可以
    public String couldUse;
//    当前不可用原因
    public String errorToast;
//    是否覆盖已屏蔽 0不覆盖，1覆盖
    public String alreadyCover;

    /**
     * Title, content and left and right button labels for the confirm alert.
     */
    public ConfirmAlertBean confirmAlert;


    public static class ConfirmAlertBean {
        public String title;
        public String content;
        public String rightBtnText;
        public String leftBtnText;
    }



}
