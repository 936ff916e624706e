/*
 * Holds the endpoint URLs the coffee feature posts to. Each URL is made once by passing a server
 * path to API.buildAppApiUrl inside the static block, and Java runs that block before any caller
 * can read a field. NetApi reads these fields when it sends its requests, so changing a path here
 * changes where the matching NetApi method posts. The class has no methods and keeps no other
 * state.
 */
package com.melrovel.coffee.constants;

import com.melrovel.constants.API;

/**
 * Extends API so the static block can call buildAppApiUrl. Every field below except giftConfig is
 * final, so Java requires the static block to assign each of them exactly once.
 */
public class CoffeeApi extends API {
    public static final String checkShopKeeperAndCoffeeProductUrl;// 判断是否是咖啡师，和判断是否有咖啡产品

    public static final String customGuidePageInfo;// 获取自定义咖啡的引导页数据

    public static final String checkTextAndPictureUrl;// 文本和照片验证

    public static final String coffeeModelInfo;//获取自定义模型

    public static final String saveCustomCoffeeInfoUrl;// 保存保存自定义咖啡

    public static final String customCoffeeElasticLayerInfo;//自定义咖啡弹窗接口

    public static final String coffeeShopHomePageInfo;//获取咖啡小店偶页面信息
    public static final String coffeeShopInfo;//获取咖啡小店信息

    public static final String updateCoffeeShopName; //更新咖啡小店名称
    public static final String updateCoffeeShopPicture; //更新咖啡小店Logo

    public static final String thumbsUp; // 咖啡点赞
    public static final String popCallBack; // 弹层回调

    public static final String customCoffeeManagerPage; // 我的单品管理

    public static final String delCustomCoffee; // 删除单品

    public static final String editSelfLook; // 编辑单品可视状态

    public static final String coffeeShopActionList; // 我的小店主动推送信息列表
    public static final String remindMsgSetUp; // 提醒开关
    public static final String customCoffeeEditor; // 进入编辑页

    public static final String customizeCheck; // 设计器结算
    public static final String shareInfo; // 分享信息

    public static final String coffeeActionList; // 咖啡主动信息列表

    /**
     * Built from the same path as thumbsUp.
     */
    public static final String thumbsUpCoffee; //咖啡点赞

    public static final String recommendCoffeeInfo; //获取推荐小店信息

    public static final String completeTask;

    public static final String coffeeShareDynamic; // 咖啡分享动态统计接口

    public static final String settleAccounts;

    /**
     * Unlike the fields above, this one is not final, so other code may reassign it after the
     * static block has run.
     */
    public static String giftConfig; // 委托购礼物配置

    static {
        // This block runs once, when the class is first initialised. No assignment reads another
        // field, so the order of these lines does not change any value.
        checkShopKeeperAndCoffeeProductUrl = API.buildAppApiUrl("/customCoffee/checkShopKeeperAndCoffeeProduct.do");
        customGuidePageInfo = API.buildAppApiUrl("/customCoffee/getCustomGuidePageInfo.do");
        checkTextAndPictureUrl = API.buildAppApiUrl("/customCoffee/checkTextAndPicture.do");
        coffeeModelInfo = API.buildAppApiUrl("/customCoffee/customize/getCoffeeModelInfo.do");
        saveCustomCoffeeInfoUrl = API.buildAppApiUrl("/customCoffee/customize/saveCustomCoffeeInfo.do");
        customCoffeeElasticLayerInfo = API.buildAppApiUrl("/customCoffee/getCustomCoffeeElasticLayerInfo.do");

        // 添加购物车
        API.buildAppApiUrl("/ShopCar/AddShopCar.do");

        coffeeShopHomePageInfo = API.buildAppApiUrl("/customCoffee/getCoffeeShopHomePageInfo.do");
        coffeeShopInfo = API.buildAppApiUrl("/customCoffee/getCoffeeShopInfo.do");
        updateCoffeeShopName = API.buildAppApiUrl("/customCoffee/updateCoffeeShopName.do");
        updateCoffeeShopPicture = API.buildAppApiUrl("/customCoffee/updateCoffeeShopPicture.do");
        thumbsUp = API.buildAppApiUrl("/customCoffee/thumbsUp.do");
        popCallBack = API.buildAppApiUrl("/customCoffee/popCallBack.do");
        customCoffeeManagerPage = API.buildAppApiUrl("/customCoffee/customize/getCustomCoffeeManagerPage.do");
        delCustomCoffee = API.buildAppApiUrl("/customCoffee/customize/delCustomCoffee.do");
        editSelfLook = API.buildAppApiUrl("/customCoffee/editSelfLook.do");
        coffeeShopActionList = API.buildAppApiUrl("/customCoffee/getCoffeeShopActionList.do");
        API.buildAppApiUrl("/customCoffee/getRemindConfigList.do");
        remindMsgSetUp = API.buildAppApiUrl("/customCoffee/remindMsgSetUp.do");
        customCoffeeEditor = API.buildAppApiUrl("/customCoffee/customCoffeeEditor.do");
        customizeCheck= API.buildAppApiUrl("/customCoffee/customizeCheck.do");
        shareInfo = API.buildAppApiUrl("/customCoffee/getShareInfo.do");
        coffeeActionList = API.buildAppApiUrl("/customCoffee/getCoffeeActionList.do");
        thumbsUpCoffee = API.buildAppApiUrl("/customCoffee/thumbsUp.do");
        recommendCoffeeInfo = API.buildAppApiUrl("/customCoffee/getRecommendCoffeeInfo.do");
        // This path and the next two sit under other server areas (taskCenter, melrovelFriend,
        // ShopCar), not under customCoffee.
        completeTask = API.buildAppApiUrl("/taskCenter/completeTask.do");
        coffeeShareDynamic = API.buildAppApiUrl("/melrovelFriend/coffeeShareDynamic.do");

        settleAccounts=API.buildAppApiUrl("/ShopCar/settleAccounts.do");

        giftConfig=API.buildAppApiUrl("/gift/getGiftConfig.do");
    }
}
