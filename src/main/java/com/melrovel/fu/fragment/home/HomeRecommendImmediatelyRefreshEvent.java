package com.melrovel.fu.fragment.home;

// 首页推荐立即刷新事件

public class HomeRecommendImmediatelyRefreshEvent {

}
