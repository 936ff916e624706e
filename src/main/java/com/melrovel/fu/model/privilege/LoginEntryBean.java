/*
 * Show flag and display texts for the floating layer shown when the user is not logged in.
 */
package com.melrovel.fu.model.privilege;

public class LoginEntryBean {
    public String isShowNoLoginFloatingLayer;//是否显示
    public String privilegeContent;//特权金额文案
    public String tipsContent;//提示文案
}
