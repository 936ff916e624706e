/*
 * Result of using a shield card: a string success flag plus an error toast.
 */
package com.melrovel.fu.business.signin.model;

public class ConfirmUseShieldBean {

    //是否使用成功：0，1
    public String isSuccess;
    public String errorToast;

}
