/*
 * Groups recommended friends with a flag for whether more can be loaded and a route.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

public class RecommendFriendInfoModel {

    public String hasMoreFriends; //是否还有刷新列表功能，0：不支持 1：支持

    public String routerUrl; //跳转路由

    public List<FriendInfoModel> recommendFriends;

}
