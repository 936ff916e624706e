/*
 * Holds the server's reply on whether to show the nickname dialog and which name to suggest.
 */
package com.melrovel.fu.business.avatarAndNick.model;

public class ShowNickDialogModel {

    public String isShowDialog;
    public String firstReceiverName;
}
