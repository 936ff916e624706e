/*
 * One entry in the red-packet person list, with two string flags exposed as booleans.
 */
package com.melrovel.fu.model.privilege.red_packet;

public class PrivilegeRedPacketDetailGetListBean {
    public String avatarImageUrl;
    public String nickname;
    public String isNewUser;//是否是新用户 0老用户  1新用户
    public String isSuccess;//0新人没成功  1成功
    public String content;//展示文案

    /**
     * True only for the exact string "1"; null or any other value gives false, since equals is
     * called on the literal.
     */
    public boolean isNewUser() {
        return "1".equals(isNewUser);
    }

    public boolean isSuccess() {
        return "1".equals(isSuccess);
    }
}
