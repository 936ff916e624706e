/*
 * Response to a welfare restart; it carries only the activity id.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

public class WelfareRestartRespBean {
    public String activityId;//活动id
}
