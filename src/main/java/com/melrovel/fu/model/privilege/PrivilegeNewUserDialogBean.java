/*
 * Plain public string fields; isShowPrivilege is compared as text, not as a boolean.
 */
package com.melrovel.fu.model.privilege;

/**
 * function:根据此字段控制，老用户结账页-【送你一张特权卡】弹框是否弹出。当isShowPrivilege=1展示
 *
 */
public class PrivilegeNewUserDialogBean {
    public String isShowPrivilege;
    public String privilegeId;//特权id
    public String privilegeImageUrl;//弹框使用
}
