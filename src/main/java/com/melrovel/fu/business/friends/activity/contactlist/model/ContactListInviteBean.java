/*
 * Holds one person who took the invite task and can turn that record into a TeamInfoModel.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

import com.melrovel.fu.business.cashback.cashbackdetail.model.TeamInfoModel;

public class ContactListInviteBean {
    public String category;//领取任务的人数
    public String money;//最高可领
    public String avatarUrl;//领取人的头像
    public String name;//领取人的名字

    /**
     * Copies the avatar, name and money into a new model. category is not carried over, so the
     * model's other fields keep their defaults.
     */
    public TeamInfoModel toTeamInfoModel() {
        TeamInfoModel model = new TeamInfoModel();
        model.iconUrl = avatarUrl;
        model.userName = name;
        model.lotteryPrice = money;
        return model;
    }
}
