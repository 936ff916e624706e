/*
 * Holds the praise result code as a string, so compare it as text with "1", "2" or "3".
 */
package com.melrovel.fu.business.friends.bean;

public class PraiseModel {

    private String praiseStatus; //1:操作成功，点赞 2:取消赞 3：点赞已经达到上限
    public String getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(String praiseStatus) {
        this.praiseStatus = praiseStatus;
    }
}
