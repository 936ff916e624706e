/*
 * Maps the string task status codes "0" to "3" to named states with descriptions. equalStatus
 * compares a raw code from the server against one state.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

public enum WelfareTaskStatusEnum {

    FAILURE("0", "任务失败"),
    PROSCESSING("1", "进行中"),
    COMPLETE_NOT_RECEIVE("2", "已完成未领取"),
    COMPLETE_HAS_RECEIVE("3", "已完成已领取");

    String status;
    String desc;

    WelfareTaskStatusEnum(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    /**
     * Case-sensitive exact match. A null argument gives false, because every constant passes a
     * non-null status.
     */
    public boolean equalStatus(String currentStatus) {
        return status.equals(currentStatus);
    }

    public String getStatus() {
        return status;
    }
}
