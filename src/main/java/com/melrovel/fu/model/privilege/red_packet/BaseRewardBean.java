package com.melrovel.fu.model.privilege.red_packet;

/**
 * Shared constants and nested reward payloads for the reward beans. Statuses and types are
 * strings, so compare them with equals against rewardReachStatus and rewardType, not as numbers.
 */
public class BaseRewardBean {
    public static final String REWARD_STATUS_NO_COMPLETE = "0";//未完成任务
    public static final String REWARD_STATUS_COMPLETE_NO_REACH = "1";//完成任务未达到条件
    public static final String REWARD_STATUS_COMPLETE_REACH = "2";//完成任务达到条件

    //奖励类型
    public static final String TQJ = "1";//特权金
    public static final String QMPK = "2";//全民拼卡
    public static final String CTK = "3";//超淘卡
    public static final String CJK = "4";//超级卡
    public static final String JB = "5";//金币

    /**
     * Exactly one expiry field per payload, in milliseconds like the card and gold payloads.
     */
    public static class PrivilegeBean {
        public String privilegePrice;//特权金金额
        public long leftTime;//到期时间 毫秒
    }

    public static class CardBean {
        public String cardName;//卡名称
        public String cardDescribe;//卡描述
        public long leftTime;//到期时间 毫秒
    }
    public static class GoldBean {
        public String goldValue;//对应多少金币
        public long leftTime;//到期时间 毫秒
    }

}
