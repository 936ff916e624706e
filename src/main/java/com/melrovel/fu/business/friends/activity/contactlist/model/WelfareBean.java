/*
 * Holds the welfare task block of the contact-list response. Numbers and flags arrive as strings,
 * and two helpers turn them into a long and a boolean.
 */
package com.melrovel.fu.business.friends.activity.contactlist.model;

import java.util.List;

public class WelfareBean {
    public String isShowWelfare;//"1"有福利，显示底部福利流程浮层；其他无福利，不显示浮层。
    public String inviteFriendMoney;//邀请好友赚X元
    public String friendBuyMoney;//再买有惊喜x元
    public String obtainedMoney;//已领元
    public String progressBar;//已领取X元，显示的时候记得计算下百分比
    public String taskButtonContent;//文本->按钮上的文案
    /**
     * WelfareTaskStatusEnum carries the same four codes, and its equalStatus can test this raw
     * value.
     */
    public String taskStatus;//任务状态（0,"任务失败"；1,"进行中"；2,"已完成未领取"；3,"已完成已领取"）
    public String welfareTitle;//好友福利标题
    public String iconDialogTitle;//图标点击弹框中的标题
    public String iconDialogContent;//图标点击弹框中的具体文案
    public List<ContactListInviteBean> friendList;//好友列表
    public List<ContactListBarrageBean> barrageList;
    public String welfareName;
    public String ruleDialogContent;
    public String taskLastTime;

    public String isFriendRegistered;
    public String accelerateRewardMoney;//加速奖励
    public String authorityDesc;
    public String welfareActivityId;
    public String welfareActivitySwitch;
    public String welfareMoney;//福利金
    public String welfareId;

    /**
     * Parses taskLastTime as a long. Null, empty or non-numeric text such as "12a" throws inside
     * the try and leaves the result at 0, so a missing deadline and a zero deadline look the same.
     */
    public long getTaskLastTimeLong() {
        long deadTime = 0;
        try {
            deadTime = Long.valueOf(taskLastTime);
        } catch (Exception e) {
        }
        return deadTime;
    }

    /**
     * Null is treated the same as any value other than "1", meaning no welfare.
     */
    public boolean isShowWelfare() {
        return "1".equals(isShowWelfare);
    }

}
