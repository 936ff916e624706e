package com.melrovel.fu.business.friends.bean;

public class MomentPrivateModel {

    /**
     * Three-valued code, so "1" here does not carry the "1 means private" reading used by
     * MomentInfoModel.
     */
    public String isPrivate; //0:所有好友可见 1：删除后可见 2：权限排除后可见
}
