package com.melrovel.fu.fragment.home;

/**
 * @description 首页推荐界面通知刷新事件
 */

public class HomeRecommendRefreshEvent {

}
