/*
 * Holds the rules title and rules text for the red-packet detail page.
 */
package com.melrovel.fu.model.privilege.red_packet;

public class PrivilegeRedPacketDetailRuleBean {
    public String ruleTitle;
    public String ruleText;
}
