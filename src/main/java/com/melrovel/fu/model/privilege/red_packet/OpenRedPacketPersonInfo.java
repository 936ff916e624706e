/*
 * Groups the list of red-packet recipients with a title string and a hint string.
 */
package com.melrovel.fu.model.privilege.red_packet;

import java.util.List;

public class OpenRedPacketPersonInfo {
    public List<PrivilegeRedPacketDetailGetListBean> getRedPacketList;
    public String getRedPacketTitle;
    public String noRedPacketPersonListHint;
}
