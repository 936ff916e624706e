package com.melrovel.fu.business.friends.bean.myfriends;

import com.melrovel.fu.business.friends.bean.CoinBubbleBean;
import com.melrovel.fu.business.friends.bean.ShareHookAward;

import java.io.Serializable;
import java.util.List;

/**
 * 我的好友头部Model
 */

public class MyFriendsHeaderModel {
    /**
     * 标题
     */
    public String title;
    /**
     * 是否存在规则
     */
    public String isShowRule;
    /**
     * 规则文案
     */
    public String ruleContent;
    /**
     * 最近态度Model
     */
    public RecentMoment recentMoments;
    /**
     * 福利名称
     */
    public String welfareName;
    /**
     * 好友资产
     */
    public String friendsAsset;
    /**
     * 邀请好友Model
     */
    public InviteFriendsModuleModel inviteFriendsModule;
    /**
     * 邀请好友Model(新)
     */
    public NewInviteFriendsModuleModel newInviteFriendsModule;
    //抢夺是否开启,1抢夺开关打开  其余为关闭
    public String isShowSnatchBubbles;
    //抢夺旧金币Model 抢夺开关打开情况
    public SnatchBubbleBean snatchBubbles;
    //通讯录权限授权弹窗
    public String authPopupImageUrl;//权限引导浮层的图片链接
    //是否显示邀请好友，1显示，0不显示
    public String isInviteFriendsOpen;
    //是否展示最近态度
    public String isShowRecentMoment;
    //是否展示邀请好友module，若为1，进入邀请好友界面；不然进入添加好友界面
    public String isShowNewInviteFriendsModule;
    /**
     * 最近态度Model
     */
    public static class RecentMoment {
        /**
         * 走马灯标题
         */
        public String title;

        /**
         * 底部按钮文案
         */
        public String btnTitle;
        /**
         * 适配超链接
         */
        public String routerUrl;

        /**
         * 走马灯
         */
        public List<Moment> moments;
    }
    /**
     * 态度Model
     */
    public static class Moment {
        /**
         * 备注名
         */
        public String friendName;
        /**
         * 适配超链接
         */
        public String routerUrl;
        /**
         * 消息标题
         */
        public String message;
        /**
         * 态度id
         */
        public String momentId;
        /**
         * 头像
         */
        public String avatar;
        /**
         * 日期
         */
        public String date;
    }
    /**
     * 好友引导数据模型
     */
    public static class InviteFriendsModuleModel {
        /**
         * 引导frag的标题
         */
        public String title;
        /**
         * 不允许访问的引导语
         */
        public String unauthorizedGuide;
        /**
         * 不允许访问的文案
         */
        public String unauthorizedBtnStr;
        /**
         * 底部文字
         */
        public String entranceTitle;
        /**
         * 超链接地址
         */
        public String routerUrl;
        /**
         * 引导图片弹出样式,0为抽签样式。1为转盘样式，2为时间等待样式
         */
        public int awardShowType = -1;
        /**
         * 弹出的福利Model
         */
        public GetRewardModel getReward;
        /**
         * 邀请好友数据集
         */
        public List<AddressBookFriendsModel> addressBookFriends;
        /**
         * 摇一摇邀请后赠送的金币Model
         */
        public ShareHookAward shareHookAward;
        /**
         * 用于判断是否显示那个sharelist 用于HOOK
         */
        public String isShowEntrance;
    }

    /**
     * 邀请好友Model(新)
     */
    public static class NewInviteFriendsModuleModel {
        /**
         * 标题
         */
        public String title;
        /**
         * 加入活动的好友
         */
        public List<JoinActiveListBean> joinActiveList;
        /**
         * 倒计时的开始时间
         */
        public long countdownStart = -1;
        /**
         * 倒计时
         */
        public long countdown;
        /**
         * 进度条显示（比例在0-1之间）
         */
        public float progressBar;
        /**
         * 底部按钮文案
         */
        public String btnTitle;
        /**
         * 底部按钮跳转路由
         */
        public String btnJumpRouter;
        /**
         * 下方文案
         */
        public String bottomText;

        /**
         * 现获得的金钱数
         */
        public String obtainedMoney;
        /**
         * 福利名称
         */
        public String welfareName;
        /**
         * 奖励总额
         */
        public String totalAmount;
        /**
         * 规则文案
         */
        public String ruleContent;
        /**
         * 活动状态
         */
        public String activeState;
    }
    /**
     * 当前已加入活动的好友
     */
    public static class JoinActiveListBean {
        /**
         * 好友名字
         */
        public String nickname;
        /**
         * 好友头像
         */
        public String avatar;
        /**
         * 好友加入文案
         */
        public String content;
    }
    /**
     * 好友简单数据Model
     */
    public static class AddressBookFriendsModel {
        /**
         * 通讯录好友id
         */
        public String addressId;
        /**
         * 通讯录好友头像
         */
        public String avatarName;
        /**
         * 电话号码文案
         */
        public String phoneStr;
        /**
         * 名字
         */
        public String name;
        /**
         * 描述文案
         */
        public String descriptionStr;
        /**
         * 是否已邀请
         */
        public String isInvited;
        /**
         * 共同好友数
         */
        public String commonFriendNum;
        /**
         * 邀请按钮文案
         */
        public String inviteButtonText;
    }

    /**
     * 获得福利Model
     */
    public static class GetRewardModel implements Serializable {
        /**
         * 固定变量X
         */
        public String variableX;
        /**
         * 固定变量Y
         */
        public String variableY;
        /**
         * 新人显示文案放这里
         */
        public String title;
        /**
         * 是否显示获取好友，1为显示   0为不显示
         */
        public String isShow;

    }

    /**
     * 抢夺旧金币气泡的Model
     */
    public static class SnatchBubbleBean {
        //底图
        public String bgImage;
        //气泡组
        public List<CoinBubbleBean> bubbles;
    }
}
