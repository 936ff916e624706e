/*
 * Three public string fields for the dialog, with no parsing or defaults.
 */
package com.melrovel.fu.model.privilege;

public class PrivilegeNoLoginInfoDialogBean {
    public String isShowPrivilege;//弹框使用
    public String privilegeImageUrl;//弹框使用
    public String privilegeTime;//弹框使用
}
