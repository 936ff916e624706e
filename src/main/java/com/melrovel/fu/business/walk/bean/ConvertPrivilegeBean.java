/*
 * Describes one exchangeable privilege listed in WalkHomeModel.privilegeList; every field is a
 * string except leftTime, a nullable Long.
 */
package com.melrovel.fu.business.walk.bean;

public class ConvertPrivilegeBean {
    public String price;
    public String title;
    public String walks;
    public String subtitle;
    public String privilegeId;
    public String type;
    public Long leftTime;
    public String invitePerson;
    public String sceneId;
    public String btnText;
}
