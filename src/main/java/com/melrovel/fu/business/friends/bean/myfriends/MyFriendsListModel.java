/*
 * Friends list page response that carries two generations of data side by side: hasFriendModule
 * with friendList, and hasFriendModuleNew with friendListNew, plus a no-friends module. Flags such
 * as isHasFriends, isGrabOpen and btnIsCanClick are strings, not booleans. Sort options come from
 * the new header's SortBean, and friend entries of both generations carry their own sortId.
 * PullFriendModel also reuses HasFriendModuleModel. FriendListNewModel is declared without static,
 * so creating one directly in Java needs an enclosing MyFriendsListModel instance.
 */
package com.melrovel.fu.business.friends.bean.myfriends;

import java.util.List;

/**
 * 我的好友列表Model
 */

public class MyFriendsListModel {
    /**
     * 有无好友
     */
    public String isHasFriends;
    /**
     * 有好友状态下的数据模型
     */
    public HasFriendModuleModel hasFriendModule;
    /**
     * 有好友状态下新的数据模型
     */
    public HasFriendModuleNew hasFriendModuleNew;
    /**
     * 无好友状态下的数据模型
     */
    public MoFriendModuleModel noFriendModule;
    /**
     * 好友列表
     */
    public List<FriendListModel> friendList;
    /**
     * 好友列表(新)
     */
    public List<FriendListNewModel> friendListNew;
    /**
     * 是否开启抢夺
     */
    public String isGrabOpen;

    /**
     * 有好友状态下的数据模型
     */
    public static class HasFriendModuleModel {
        /**
         * 右上角的N
         */
        public String variableQ;
        /**
         * 右上角的M
         */
        public String variableW;
        /**
         * 是否显示互动
         */
        public String isShowInteract;
        /**
         * 互动标题
         */
        public String interactTitle;
        /**
         * 互动数目
         */
        public String interactNumStr;
        /**
         * 顶部标题
         */
        public String hasFriendsTitle;
    }

    /**
     * 有好友状态下新的数据模型
     */
    public static class HasFriendModuleNew {
        /**
         * 顶部标题
         */
        public String title;
        /**
         * 筛选数据
         */
        public SortBean sort;

        /**
         * Nested in HasFriendModuleNew, so it is referenced as HasFriendModuleNew.SortBean. Both
         * defaultSort and sortList use the top-level SortListBean, so the default is a full entry
         * with its own sortType, sortId and sortName, not an index into sortList. Nothing here
         * ties defaultSort to any element of that list.
         */
        public static class SortBean {
            /**
             * 默认的筛选
             */
            public SortListBean defaultSort;
            /**
             * 排序列表
             * Array<SortListModel>必填	排序数组
             */
            public List<SortListBean> sortList;
        }

    }
    /**
     * 筛选Model
     */
    public static class SortListBean {
        /**
         * 排序类型
         * 0: 默认排序
         * 1: 好感度排序
         * 2: 领取好友金币数 排序
         * 3: 羊毛卡片 排序
         */
        public String sortType;
        /**
         * 排序Id，在请求列表时回传到接口，用于排序
         */
        public String sortId;
        /**
         * 排序名称
         */
        public String sortName;
    }

    /**
     * 无好友状态下的数据模型
     */
    public static class MoFriendModuleModel {
        /**
         * 引导图片链接
         */
        public String noFriendsGuide;
        /**
         * 精选商品路由
         */
        public String fineGoodsRouterUrl;
        /**
         * 运营专辑路由
         */
        public String operateCollectionRouterUrl;
        /**
         * 动态详情路由
         */
        public String coffeeDetailRouterUrl;
        /**
         * 签到主页路由
         */
        public String signInHomeRouterUrl;
    }

    /**
     * 好友列表Model
     */
    public static class FriendListModel {

        /**
         * 好友ID
         */
        public String friendId;
        /**
         * 名称
         */
        public String name;
        /**
         * 头像链接
         */
        public String avatarUrl;
        /**
         * 好友关系
         */
        public String socialRelation;
        /**
         * 高斯模糊化描述
         */
        public String descriptionStr;
        /**
         * 金币数目
         */
        public String subDescriptionStr;
        /**
         * 点击按钮
         */
        public String btnStr;
        /**
         * 按钮是否可以点击
         */
        public String btnIsCanClick;
        /**
         * 排序id
         */
        public String sortId;
    }

    /**
     * 好友列表Model(新)
     */
    public class FriendListNewModel {
        /**
         * 好友ID
         */
        public String friendId;
        /**
         * 名称
         */
        public String name;
        /**
         * 头像链接
         */
        public String avatarUrl;
        /**
         * 好友关系
         */
        public String socialRelation;
        /**
         * 高斯模糊化描述
         */
        public String descriptionStr;
        /**
         * 领取好友的金币数量
         */
        public String grabAssetsGold;
        /**
         * 领取好友的羊毛卡、抵扣券合并数量
         */
        public String grabAssetsCardAndPrivilege;
        /**
         * 点击按钮
         */
        public String btnStr;
        /**
         * 按钮状态「0: 置灰不可点击、1: 领取好友后+1；2: 可查看」
         */
        public String btnStatus;
        /**
         * 用户等级
         */
        public String userLevel;
        /**
         * 排序id
         */
        public String sortId;
        /**
         * 路由
         */
        public String routerUrl;
    }
}
