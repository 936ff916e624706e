/*
 * Holds dialog data as five strings, with the show flag also kept as text.
 */
package com.melrovel.fu.model.login.dialog;

public class LoginHookDialogModel {

    public String needToShow;
    public String imgUrlStr;
    public String routerUrlStr;
    public String routerType;
    public String toast;

}
