/*
 * Result of verifying a live room; each flag counts as set only when it equals "1".
 */
package com.melrovel.fu.business.vlive.model;

public class VerifyNormalLiveBean {
    public String isJump;
    public String isDelThis;
    public String toastTip;

}
