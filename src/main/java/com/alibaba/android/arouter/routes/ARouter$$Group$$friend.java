/*
 * Registers the routes of the friend group: loadInto puts one RouteMeta per path string into the
 * caller's atlas map. Each RouteMeta ties a path to the class to open, a route type, the group
 * name and an optional map of declared keys. The entries are independent puts, so their order does
 * not matter, and any key already present in atlas is replaced. Nothing is kept between calls, and
 * each call builds fresh RouteMeta objects and parameter maps.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.business.friends.activity.ActiveJoinGroupActivity;
import com.melrovel.fu.business.friends.activity.BigVListActivity;
import com.melrovel.fu.business.friends.activity.BigVPreSearchActivity;
import com.melrovel.fu.business.friends.activity.BigVSearchResultActivity;
import com.melrovel.fu.business.friends.activity.DreamFactoryInfoActivity;
import com.melrovel.fu.business.friends.activity.FriendFansActivity;
import com.melrovel.fu.business.friends.activity.FriendFollowsActivity;
import com.melrovel.fu.business.friends.activity.FriendFollowsTaActivity;
import com.melrovel.fu.business.friends.activity.FriendsSettingActivity;
import com.melrovel.fu.business.friends.activity.GivenShopActivity;
import com.melrovel.fu.business.friends.activity.ManageActivity;
import com.melrovel.fu.business.friends.activity.MessageListActivity;
import com.melrovel.fu.business.friends.activity.MomentDetailActivity;
import com.melrovel.fu.business.friends.activity.MomentsPermissionSettingActivity;
import com.melrovel.fu.business.friends.activity.NewFriendsActivity;
import com.melrovel.fu.business.friends.activity.PostMomentsActivity;
import com.melrovel.fu.business.friends.activity.PostSelectContentActivity;
import com.melrovel.fu.business.friends.activity.ProfileHisFansActivity;
import com.melrovel.fu.business.friends.activity.RecommendFriendsActivity;
import com.melrovel.fu.business.friends.activity.RelatedCustomersActivity;
import com.melrovel.fu.business.friends.activity.SelectDetailActivity;
import com.melrovel.fu.business.friends.activity.SetRemarkNameActivity;
import com.melrovel.fu.business.friends.activity.contactlist.ContactListActivity;
import com.melrovel.fu.business.friends.activity.distribute.DistributeDesignProductActivity;
import com.melrovel.fu.business.friends.activity.distribute.DistributeToDreamFactoryActivity;
import com.melrovel.fu.business.friends.activity.interaction.InteractTrackActivity;
import com.melrovel.fu.business.friends.activity.moment.FriendMomentActivity;
import com.melrovel.fu.business.friends.activity.myfriends.MomentListActivity;
import com.melrovel.fu.business.friends.activity.myfriends.MyFriendsActivity;
import com.melrovel.fu.business.friends.activity.profile.FriendsMomentListFragment;
import com.melrovel.fu.business.friends.activity.profile.FriendsOtherProfileActivity;
import com.melrovel.fu.business.friends.activity.profile.FriendsProfileActivity;
import com.melrovel.fu.business.valuerank.ValueRankActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the IRouteGroup contract so the router library can ask it to fill a route table for
 * the friend group; the class holds no fields.
 */
public class ARouter$$Group$$friend implements IRouteGroup {
  /**
   * Writes all 33 routes of the group into atlas. The key is the camel-case path callers use,
   * while the path stored in RouteMeta is the same string in lower case: key
   * /friend/moment/bigVList is stored with path /friend/moment/bigvlist. Keys are unique within
   * this method, so no entry here overwrites another.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each parameter map is an anonymous HashMap filled in its initializer. Its keys are the names
    // the route declares, and the number beside each key is a type code read by the router. The
    // trailing -1 and Integer.MIN_VALUE are the same on every entry in this file, so routes here
    // differ only in key, path, class, type and declared keys.
    atlas.put("/friend/moment/addDreamFactory", RouteMeta.build(RouteType.ACTIVITY, DreamFactoryInfoActivity.class, "/friend/moment/adddreamfactory", "friend", new HashMap<String, Integer>(){{put("shopId", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/agencyOperationManager", RouteMeta.build(RouteType.ACTIVITY, ManageActivity.class, "/friend/moment/agencyoperationmanager", "friend", new HashMap<String, Integer>(){{put("tabType", 8); }}, -1, Integer.MIN_VALUE));

    // Routes with no declared keys pass null rather than an empty map, as bigVList does.
    atlas.put("/friend/moment/bigVList", RouteMeta.build(RouteType.ACTIVITY, BigVListActivity.class, "/friend/moment/bigvlist", "friend", null, -1, Integer.MIN_VALUE));

    // bigVSearch and bigVSearchResult each declare the single key query with the same code, but
    // they lead to different classes.
    atlas.put("/friend/moment/bigVSearch", RouteMeta.build(RouteType.ACTIVITY, BigVPreSearchActivity.class, "/friend/moment/bigvsearch", "friend", new HashMap<String, Integer>(){{put("query", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/bigVSearchResult", RouteMeta.build(RouteType.ACTIVITY, BigVSearchResultActivity.class, "/friend/moment/bigvsearchresult", "friend", new HashMap<String, Integer>(){{put("query", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/customerSelect", RouteMeta.build(RouteType.ACTIVITY, RelatedCustomersActivity.class, "/friend/moment/customerselect", "friend", null, -1, Integer.MIN_VALUE));

    // The key decides the destination, not the class name: /friend/moment/detail opens
    // MomentListActivity, while the separate key /friend/moment/momentDetail opens
    // MomentDetailActivity.
    atlas.put("/friend/moment/detail", RouteMeta.build(RouteType.ACTIVITY, MomentListActivity.class, "/friend/moment/detail", "friend", null, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/distributeFactorySelect", RouteMeta.build(RouteType.ACTIVITY, DistributeToDreamFactoryActivity.class, "/friend/moment/distributefactoryselect", "friend", new HashMap<String, Integer>(){{put("goodsInfo", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/distributeProductSelect", RouteMeta.build(RouteType.ACTIVITY, DistributeDesignProductActivity.class, "/friend/moment/distributeproductselect", "friend", new HashMap<String, Integer>(){{put("friendId", 8); put("identityType", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/friendsList", RouteMeta.build(RouteType.ACTIVITY, MyFriendsActivity.class, "/friend/moment/friendslist", "friend", new HashMap<String, Integer>(){{put("hiddenSnatchBubbles", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/givenShop", RouteMeta.build(RouteType.ACTIVITY, GivenShopActivity.class, "/friend/moment/givenshop", "friend", new HashMap<String, Integer>(){{put("customerId", 8); put("phoneNum", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/hisAttention", RouteMeta.build(RouteType.ACTIVITY, FriendFollowsTaActivity.class, "/friend/moment/hisattention", "friend", new HashMap<String, Integer>(){{put("friendId", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/hisFans", RouteMeta.build(RouteType.ACTIVITY, ProfileHisFansActivity.class, "/friend/moment/hisfans", "friend", new HashMap<String, Integer>(){{put("friendId", 8); }}, -1, Integer.MIN_VALUE));

    // home declares isFromVisitor and tabIndex. Like every declared key in this file, both carry
    // code 8, so all values here are declared with the same type code.
    atlas.put("/friend/moment/home", RouteMeta.build(RouteType.ACTIVITY, FriendMomentActivity.class, "/friend/moment/home", "friend", new HashMap<String, Integer>(){{put("isFromVisitor", 8); put("tabIndex", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/interactTrack", RouteMeta.build(RouteType.ACTIVITY, InteractTrackActivity.class, "/friend/moment/interacttrack", "friend", new HashMap<String, Integer>(){{put("friendId", 8); put("from", 8); }}, -1, Integer.MIN_VALUE));

    // The declared key is sence, and callers must use it exactly as written, because keys are
    // matched as plain strings.
    atlas.put("/friend/moment/inviteAddressBook", RouteMeta.build(RouteType.ACTIVITY, ContactListActivity.class, "/friend/moment/inviteaddressbook", "friend", new HashMap<String, Integer>(){{put("sence", 8); }}, -1, Integer.MIN_VALUE));

    // This is the only FRAGMENT entry in the group, and every other route here is an ACTIVITY, so
    // this path's destination is a fragment class rather than an activity.
    atlas.put("/friend/moment/listFragment", RouteMeta.build(RouteType.FRAGMENT, FriendsMomentListFragment.class, "/friend/moment/listfragment", "friend", null, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/messageList", RouteMeta.build(RouteType.ACTIVITY, MessageListActivity.class, "/friend/moment/messagelist", "friend", null, -1, Integer.MIN_VALUE));

    // momentDetail declares three keys: isFromPush, momentId and targetUid. HashMap does not keep
    // insertion order, so nothing may rely on the order in which they were put.
    atlas.put("/friend/moment/momentDetail", RouteMeta.build(RouteType.ACTIVITY, MomentDetailActivity.class, "/friend/moment/momentdetail", "friend", new HashMap<String, Integer>(){{put("isFromPush", 8); put("momentId", 8); put("targetUid", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/myAttention", RouteMeta.build(RouteType.ACTIVITY, FriendFollowsActivity.class, "/friend/moment/myattention", "friend", null, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/myFans", RouteMeta.build(RouteType.ACTIVITY, FriendFansActivity.class, "/friend/moment/myfans", "friend", null, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/newFriends", RouteMeta.build(RouteType.ACTIVITY, NewFriendsActivity.class, "/friend/moment/newfriends", "friend", null, -1, Integer.MIN_VALUE));

    // otherProfile and profile further down declare the same four keys but lead to different
    // classes, FriendsOtherProfileActivity and FriendsProfileActivity.
    atlas.put("/friend/moment/otherProfile", RouteMeta.build(RouteType.ACTIVITY, FriendsOtherProfileActivity.class, "/friend/moment/otherprofile", "friend", new HashMap<String, Integer>(){{put("pushSelectTab", 8); put("friendId", 8); put("identityType", 8); put("sceneType", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/postMoment", RouteMeta.build(RouteType.ACTIVITY, PostMomentsActivity.class, "/friend/moment/postmoment", "friend", null, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/postSelectContent", RouteMeta.build(RouteType.ACTIVITY, PostSelectContentActivity.class, "/friend/moment/postselectcontent", "friend", null, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/profile", RouteMeta.build(RouteType.ACTIVITY, FriendsProfileActivity.class, "/friend/moment/profile", "friend", new HashMap<String, Integer>(){{put("pushSelectTab", 8); put("friendId", 8); put("identityType", 8); put("sceneType", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/recommendFriends", RouteMeta.build(RouteType.ACTIVITY, RecommendFriendsActivity.class, "/friend/moment/recommendfriends", "friend", null, -1, Integer.MIN_VALUE));

    // selectDetail shares the isFromPush key with momentDetail and adds backRouterUrl and
    // selectId.
    atlas.put("/friend/moment/selectDetail", RouteMeta.build(RouteType.ACTIVITY, SelectDetailActivity.class, "/friend/moment/selectdetail", "friend", new HashMap<String, Integer>(){{put("selectId", 8); put("backRouterUrl", 8); put("isFromPush", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/setPromission", RouteMeta.build(RouteType.ACTIVITY, MomentsPermissionSettingActivity.class, "/friend/moment/setpromission", "friend", new HashMap<String, Integer>(){{put("friendId", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/setRemark", RouteMeta.build(RouteType.ACTIVITY, SetRemarkNameActivity.class, "/friend/moment/setremark", "friend", new HashMap<String, Integer>(){{put("friendId", 8); }}, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/setting", RouteMeta.build(RouteType.ACTIVITY, FriendsSettingActivity.class, "/friend/moment/setting", "friend", null, -1, Integer.MIN_VALUE));

    atlas.put("/friend/moment/togetherGroup", RouteMeta.build(RouteType.ACTIVITY, ActiveJoinGroupActivity.class, "/friend/moment/togethergroup", "friend", new HashMap<String, Integer>(){{put("groupId", 8); }}, -1, Integer.MIN_VALUE));

    // valueRank is filed under the friend group and key prefix even though its class lives in a
    // separate valuerank package. The group string, not the package, decides where the route is
    // registered.
    atlas.put("/friend/moment/valueRank", RouteMeta.build(RouteType.ACTIVITY, ValueRankActivity.class, "/friend/moment/valuerank", "friend", new HashMap<String, Integer>(){{put("friendId", 8); }}, -1, Integer.MIN_VALUE));

  }
}
