/*
 * Holds a follow list with its flags, and lets each follower be converted into a
 * BigVListBean.BigV.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class FollowBean {

    public String deleteFans;
    public String isShowAttentionType;
    public List<Follower> list;

    public static class Follower {

        public String attentionType;
        public String avatarUrl;
        public String identity;
        public String identityType;
        public String nickname;
        public String updateTime;//时间戳
        public String userId;
        public String contactsName;//通讯录联系人名称
        public String spmPosition;

        /**
         * Copies eight fields across one by one; spmPosition becomes the BigV position field, and
         * contactsName is not copied, so it is absent from the result.
         */
        public BigVListBean.BigV transformBigV() {
            BigVListBean.BigV bigV = new BigVListBean.BigV();
            bigV.userId = userId;
            bigV.nickname = nickname;
            bigV.identityType = identityType;
            bigV.identity = identity;
            bigV.avatarUrl = avatarUrl;
            bigV.updateTime = updateTime;
            bigV.attentionType = attentionType;
            bigV.position = spmPosition;
            return bigV;
        }
    }
}
