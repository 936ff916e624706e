/*
 * Holds the checkout savings-prompt data in six private string fields. Each field has a plain
 * getter and setter that store or return the value unchanged, with no checks or defaults. Unset
 * fields return null, and flag-like fields such as isShowPrivilege are text, so callers compare
 * strings. Unlike its sibling models it has no SerializedName annotations, so Gson would match
 * JSON keys to the field names directly.
 */
package com.melrovel.fu.model.privilege;

/**
 * function:fu结账页：省钱提示弹框
 *
 */
public class PrivilegeLoginDialogBean {
    private String isAllocationRights;
    private String isHasPrivilegeBag;
    private String isShowPrivilege;
    private String privilegeImageUrl;
    private String routerUrl;
    private String toastStr;

    public String getIsAllocationRights() {
        return isAllocationRights;
    }

    public String getIsHasPrivilegeBag() {
        return isHasPrivilegeBag;
    }

    public String getIsShowPrivilege() {

        return isShowPrivilege;
    }

    public String getPrivilegeImageUrl() {

        return privilegeImageUrl;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    public String getToastStr() {
        return toastStr;
    }

    public void setIsAllocationRights(String isAllocationRights) {
        this.isAllocationRights = isAllocationRights;
    }

    public void setIsHasPrivilegeBag(String isHasPrivilegeBag) {
        this.isHasPrivilegeBag = isHasPrivilegeBag;
    }

    public void setIsShowPrivilege(String isShowPrivilege) {
        this.isShowPrivilege = isShowPrivilege;
    }

    public void setPrivilegeImageUrl(String privilegeImageUrl) {
        this.privilegeImageUrl = privilegeImageUrl;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public void setToastStr(String toastStr) {
        this.toastStr = toastStr;
    }
}
