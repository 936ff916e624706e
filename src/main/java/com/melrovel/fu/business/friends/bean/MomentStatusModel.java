/*
 * Reports whether a moment was deleted; only "1" counts as deleted, and null or any other value
 * does not.
 */
package com.melrovel.fu.business.friends.bean;

public class MomentStatusModel {
    public String isDelete; //0 动态未被删除 1 已被删除

    public boolean isDelete() {
        return "1".equals(isDelete);
    }
}
