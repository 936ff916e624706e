/*
 * Registers the routes of the "market" group by filling a caller-supplied map from route key to
 * RouteMeta, with one put per screen. Each RouteMeta ties the key to a destination class, a
 * RouteType (ACTIVITY for every entry but one FRAGMENT), a lower-cased copy of the path, the group
 * name "market", an optional map from parameter name to numeric type code, and the same -1 and
 * Integer.MIN_VALUE on every entry. No state is kept between calls, since the map passed in is the
 * only thing loadInto touches. Its entries exist only after the call returns.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.MyDeductionActivity;
import com.melrovel.fu.activity.RightsAndInterestDetailActivity;
import com.melrovel.fu.activity.market_active.IndiaGetOutActivity;
import com.melrovel.fu.activity.middle.PushSpecialTopicActivity;
import com.melrovel.fu.activity.mine.WelfareCollectionActivity;
import com.melrovel.fu.activity.privilege.MyPrivilegeActivity;
import com.melrovel.fu.activity.privilege.MyPrivilegeDetailActivity;
import com.melrovel.fu.activity.privilege.PrivilegeObtainSucActivity;
import com.melrovel.fu.activity.privilege.privilegeissue.AquaintanceListActivity;
import com.melrovel.fu.activity.privilege.privilegeissue.FriendsListActivity;
import com.melrovel.fu.activity.privilege.privilegeissue.PrivilegeIssueActivity;
import com.melrovel.fu.activity.privilege.privilegeissue.PrivilegeIssueFragment;
import com.melrovel.fu.activity.privilege.redpacketdetail.PrivilegeRedPacketDetailActivity;
import com.melrovel.fu.business.cashback.cashbackchannel.CashbackChannelActivity;
import com.melrovel.fu.business.cashback.cashbackdetail.CashBackDetailActivity;
import com.melrovel.fu.business.earthquake.activity.EarthquakeDetailActivity;
import com.melrovel.fu.business.earthquake.activity.EarthquakeHomeActivity;
import com.melrovel.fu.business.friends.activity.DreamFactoryCombineActivity;
import com.melrovel.fu.business.gift.activity.GiftDetailActivity;
import com.melrovel.fu.business.gift.activity.GiftPackageDetailActivity;
import com.melrovel.fu.business.gift.activity.MyGiftActivity;
import com.melrovel.fu.business.gift.activity.orderconfirm.GiftOrderConfirmWithPayActivity;
import com.melrovel.fu.business.lottery.activity.DailyLotteryActivity;
import com.melrovel.fu.business.lottery.activity.ExperienceGoodsListActivity;
import com.melrovel.fu.business.lottery.activity.LimitLotteryActivity;
import com.melrovel.fu.business.lottery.activity.MyExperienceListActivity;
import com.melrovel.fu.business.lottery.activity.lotteryproductdetail.LotteryProductDetailActivity;
import com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListActivity;
import com.melrovel.fu.business.repurchase.activity.AllowanceChannelActivity;
import com.melrovel.fu.business.repurchase.activity.AllowanceSearchResultActivity;
import com.melrovel.fu.business.repurchase.activity.BuyTwoReturnOneChannelActivity;
import com.melrovel.fu.business.repurchase.activity.MilestoneActivity;
import com.melrovel.fu.business.repurchase.activity.SearchResultActivityForMefy;
import com.melrovel.fu.business.repurchase.activity.redemptionbuylist.RedemptionBuyListActivity;
import com.melrovel.fu.business.signin.activity.BillListActivity;
import com.melrovel.fu.business.signin.activity.DigExecuteActivity;
import com.melrovel.fu.business.signin.activity.DigHelpActivity;
import com.melrovel.fu.business.signin.activity.DigHelpResultActivity;
import com.melrovel.fu.business.signin.activity.FeedbackActivity;
import com.melrovel.fu.business.signin.activity.SignInHomeActivity;
import com.melrovel.fu.business.specialpage.SpecialPageActivity;
import com.melrovel.fu.business.superWelfare.myWelfare.MyWelfareActivity;
import com.melrovel.fu.business.superWelfare.subWelfare.SubWelfareActivity;
import com.melrovel.fu.business.superWelfare.virtualOrderList.VirtualOrderListActivity;
import com.melrovel.fu.business.walk.activity.AllConvertedPrivilegeActivity;
import com.melrovel.fu.business.walk.activity.WalkGameDetailActivity;
import com.melrovel.fu.business.walk.activity.WalkRecordActivity;
import com.melrovel.fu.business.walk.activity.game.WalkGameHomepageActivity;
import com.melrovel.fu.business.walk.activity.home.WalkHomeActivity;
import com.melrovel.fu.business.xbuy.XBuyActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so one instance can fill any number of maps, and each call writes the same 50
 * keys.
 */
public class ARouter$$Group$$market implements IRouteGroup {
  /**
   * Writes with Map.put only and never reads or clears atlas: a key already present is replaced,
   * keys from other groups are left alone, and a null atlas fails on the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookup keys keep their capitals while the path stored inside RouteMeta is lower-cased; key
    // /market/active/indiaOut carries path /market/active/indiaout, so renaming a route means
    // editing both strings. A null parameter map means the screen declares no typed parameters.
    atlas.put("/market/active/indiaOut", RouteMeta.build(RouteType.ACTIVITY, IndiaGetOutActivity.class, "/market/active/indiaout", "market", null, -1, Integer.MIN_VALUE));
    // Each parameter map is a fresh anonymous HashMap pairing an extra name with a type code;
    // cashbackId and fromCashBackHelp both take 8, the code nearly every parameter in this group
    // uses.
    atlas.put("/market/cashback/cashbackChannel", RouteMeta.build(RouteType.ACTIVITY, CashbackChannelActivity.class, "/market/cashback/cashbackchannel", "market", new HashMap<String, Integer>() {{put("cashbackId", 8); put("fromCashBackHelp", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/cashback/cashbackDetail", RouteMeta.build(RouteType.ACTIVITY, CashBackDetailActivity.class, "/market/cashback/cashbackdetail", "market", new HashMap<String, Integer>() {{put("cashbackId", 8); put("orderId", 8); }}, -1, Integer.MIN_VALUE));
    // Both coupon routes open classes from the lottery package, MyExperienceListActivity here and
    // ExperienceGoodsListActivity next, so a key's segments do not point to where its class lives.
    atlas.put("/market/coupon/coupons", RouteMeta.build(RouteType.ACTIVITY, MyExperienceListActivity.class, "/market/coupon/coupons", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/coupon/goods", RouteMeta.build(RouteType.ACTIVITY, ExperienceGoodsListActivity.class, "/market/coupon/goods", "market", new HashMap<String, Integer>() {{put("ticketId", 8); }}, -1, Integer.MIN_VALUE));
    // DreamFactoryCombineActivity comes from the friends package, though its key sits under
    // dreamfactory.
    atlas.put("/market/dreamfactory/combine", RouteMeta.build(RouteType.ACTIVITY, DreamFactoryCombineActivity.class, "/market/dreamfactory/combine", "market", null, -1, Integer.MIN_VALUE));
    // The name type takes code 8 here and on /market/lottery/myLottery but 3 on the two search
    // routes; codes belong to each route's own map, not to the name across the group.
    atlas.put("/market/earthquake/detail", RouteMeta.build(RouteType.ACTIVITY, EarthquakeDetailActivity.class, "/market/earthquake/detail", "market", new HashMap<String, Integer>() {{put("eventId", 8); put("type", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/earthquake/home", RouteMeta.build(RouteType.ACTIVITY, EarthquakeHomeActivity.class, "/market/earthquake/home", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/gift/confirmPay", RouteMeta.build(RouteType.ACTIVITY, GiftOrderConfirmWithPayActivity.class, "/market/gift/confirmpay", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/gift/giftDetail", RouteMeta.build(RouteType.ACTIVITY, GiftDetailActivity.class, "/market/gift/giftdetail", "market", new HashMap<String, Integer>() {{put("giftId", 8); }}, -1, Integer.MIN_VALUE));
    // orderId is also declared on cashbackDetail and lotteryProductDetail, and it takes code 8 on
    // all three.
    atlas.put("/market/gift/giftPackageDetail", RouteMeta.build(RouteType.ACTIVITY, GiftPackageDetailActivity.class, "/market/gift/giftpackagedetail", "market", new HashMap<String, Integer>() {{put("orderId", 8); put("giftPackageId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/gift/myGiftList", RouteMeta.build(RouteType.ACTIVITY, MyGiftActivity.class, "/market/gift/mygiftlist", "market", null, -1, Integer.MIN_VALUE));
    // The key segment helpSignIn becomes helpsignin in the stored path, and both help routes open
    // classes from the signin package.
    atlas.put("/market/helpSignIn/execute", RouteMeta.build(RouteType.ACTIVITY, DigHelpActivity.class, "/market/helpsignin/execute", "market", new HashMap<String, Integer>() {{put("friendId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/helpSignIn/result", RouteMeta.build(RouteType.ACTIVITY, DigHelpResultActivity.class, "/market/helpsignin/result", "market", new HashMap<String, Integer>() {{put("friendId", 8); put("goldId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/lottery/activity/home", RouteMeta.build(RouteType.ACTIVITY, DailyLotteryActivity.class, "/market/lottery/activity/home", "market", null, -1, Integer.MIN_VALUE));
    // popNumber, intercept, identity and index recur with code 8 on this route,
    // /market/privilege/issue and /market/xBuy/activePage. Each route builds its own map, so
    // editing the set on one leaves the others unchanged.
    atlas.put("/market/lottery/limitedTimeLottery", RouteMeta.build(RouteType.ACTIVITY, LimitLotteryActivity.class, "/market/lottery/limitedtimelottery", "market", new HashMap<String, Integer>() {{put("popNumber", 8); put("intercept", 8); put("identity", 8); put("index", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/lottery/lotteryProductDetail", RouteMeta.build(RouteType.ACTIVITY, LotteryProductDetailActivity.class, "/market/lottery/lotteryproductdetail", "market", new HashMap<String, Integer>() {{put("activityId", 8); put("orderId", 8); put("suId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/lottery/myLottery", RouteMeta.build(RouteType.ACTIVITY, MyLotteryListActivity.class, "/market/lottery/mylottery", "market", new HashMap<String, Integer>() {{put("type", 8); }}, -1, Integer.MIN_VALUE));
    // searchWord with 8 and type with 3 match /market/repurchase/allowancesSearch exactly; these
    // two are the only entries in the group that use a code other than 8.
    atlas.put("/market/mefy/searchResult", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivityForMefy.class, "/market/mefy/searchresult", "market", new HashMap<String, Integer>() {{put("searchWord", 8); put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/privilege/allList", RouteMeta.build(RouteType.ACTIVITY, MyPrivilegeActivity.class, "/market/privilege/alllist", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/privilege/friendDesc", RouteMeta.build(RouteType.ACTIVITY, MyPrivilegeDetailActivity.class, "/market/privilege/frienddesc", "market", new HashMap<String, Integer>() {{put("privilegeActivityId", 8); put("privilegeBagId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/privilege/friendList", RouteMeta.build(RouteType.ACTIVITY, FriendsListActivity.class, "/market/privilege/friendlist", "market", null, -1, Integer.MIN_VALUE));
    // This is one of two six-name parameter maps, the other being on /market/xBuy/activePage;
    // privilegeId and scene appear on no other route.
    atlas.put("/market/privilege/issue", RouteMeta.build(RouteType.ACTIVITY, PrivilegeIssueActivity.class, "/market/privilege/issue", "market", new HashMap<String, Integer>() {{put("popNumber", 8); put("privilegeId", 8); put("intercept", 8); put("identity", 8); put("index", 8); put("scene", 8); }}, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT entry. Its key extends /market/privilege/issue by /fragment, yet
    // because keys match as whole strings the two routes stay separate entries.
    atlas.put("/market/privilege/issue/fragment", RouteMeta.build(RouteType.FRAGMENT, PrivilegeIssueFragment.class, "/market/privilege/issue/fragment", "market", null, -1, Integer.MIN_VALUE));
    // Key mayKnowList opens AquaintanceListActivity, and only the key is what lookups match.
    atlas.put("/market/privilege/mayKnowList", RouteMeta.build(RouteType.ACTIVITY, AquaintanceListActivity.class, "/market/privilege/mayknowlist", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/privilege/obtainSuc", RouteMeta.build(RouteType.ACTIVITY, PrivilegeObtainSucActivity.class, "/market/privilege/obtainsuc", "market", new HashMap<String, Integer>() {{put("sn", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/privilege/redPacket/detail", RouteMeta.build(RouteType.ACTIVITY, PrivilegeRedPacketDetailActivity.class, "/market/privilege/redpacket/detail", "market", new HashMap<String, Integer>() {{put("redPacketId", 8); }}, -1, Integer.MIN_VALUE));
    // goodslist_id is the only snake_case parameter name here; names are stored exactly as
    // written, underscore included.
    atlas.put("/market/push/specialTopic", RouteMeta.build(RouteType.ACTIVITY, PushSpecialTopicActivity.class, "/market/push/specialtopic", "market", new HashMap<String, Integer>() {{put("goodslist_id", 8); put("pushTopicId", 8); }}, -1, Integer.MIN_VALUE));
    // entryType and entryTypeForNet are separate names, both code 8, alongside goodsIds; nothing
    // here links their values.
    atlas.put("/market/redemptionBuy/redemptionBuyList", RouteMeta.build(RouteType.ACTIVITY, RedemptionBuyListActivity.class, "/market/redemptionbuy/redemptionbuylist", "market", new HashMap<String, Integer>() {{put("entryType", 8); put("entryTypeForNet", 8); put("goodsIds", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/repurchase/allowances", RouteMeta.build(RouteType.ACTIVITY, AllowanceChannelActivity.class, "/market/repurchase/allowances", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/repurchase/allowancesSearch", RouteMeta.build(RouteType.ACTIVITY, AllowanceSearchResultActivity.class, "/market/repurchase/allowancessearch", "market", new HashMap<String, Integer>() {{put("searchWord", 8); put("type", 3); }}, -1, Integer.MIN_VALUE));
    // The key reads buyTwoBackOne while the class reads BuyTwoReturnOne. Only the key string takes
    // part in lookup, and it lower-cases to buytwobackonechannelpage in the stored path.
    atlas.put("/market/repurchase/buyTwoBackOneChannelPage", RouteMeta.build(RouteType.ACTIVITY, BuyTwoReturnOneChannelActivity.class, "/market/repurchase/buytwobackonechannelpage", "market", new HashMap<String, Integer>() {{put("roomID", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/repurchase/milestone", RouteMeta.build(RouteType.ACTIVITY, MilestoneActivity.class, "/market/repurchase/milestone", "market", null, -1, Integer.MIN_VALUE));
    // Two mid-word capitals drop at once here, so rightsAndInterest becomes rightsandinterest in
    // the stored path.
    atlas.put("/market/rightsAndInterest/detail", RouteMeta.build(RouteType.ACTIVITY, RightsAndInterestDetailActivity.class, "/market/rightsandinterest/detail", "market", null, -1, Integer.MIN_VALUE));
    // The four signIn routes lower-case to signin, and only /market/signIn/home declares
    // parameters.
    atlas.put("/market/signIn/bill", RouteMeta.build(RouteType.ACTIVITY, BillListActivity.class, "/market/signin/bill", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/signIn/execute", RouteMeta.build(RouteType.ACTIVITY, DigExecuteActivity.class, "/market/signin/execute", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/signIn/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/market/signin/feedback", "market", null, -1, Integer.MIN_VALUE));
    // All three parameters use code 8; isDigSuc, coinNum and isExternalGetCoin are declared on
    // this route only.
    atlas.put("/market/signIn/home", RouteMeta.build(RouteType.ACTIVITY, SignInHomeActivity.class, "/market/signin/home", "market", new HashMap<String, Integer>() {{put("isDigSuc", 8); put("coinNum", 8); put("isExternalGetCoin", 8); }}, -1, Integer.MIN_VALUE));
    // activeId here is a different name from activityId on /market/lottery/lotteryProductDetail,
    // since names match only when spelled identically.
    atlas.put("/market/special/home", RouteMeta.build(RouteType.ACTIVITY, SpecialPageActivity.class, "/market/special/home", "market", new HashMap<String, Integer>() {{put("activeId", 8); put("isFromPush", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/walk/convertedPrivilegeList", RouteMeta.build(RouteType.ACTIVITY, AllConvertedPrivilegeActivity.class, "/market/walk/convertedprivilegelist", "market", null, -1, Integer.MIN_VALUE));
    // Among the walk routes only gameDetail takes a parameter, periodId.
    atlas.put("/market/walk/gameDetail", RouteMeta.build(RouteType.ACTIVITY, WalkGameDetailActivity.class, "/market/walk/gamedetail", "market", new HashMap<String, Integer>() {{put("periodId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/walk/gameList", RouteMeta.build(RouteType.ACTIVITY, WalkGameHomepageActivity.class, "/market/walk/gamelist", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/walk/home", RouteMeta.build(RouteType.ACTIVITY, WalkHomeActivity.class, "/market/walk/home", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/walk/walkRecord", RouteMeta.build(RouteType.ACTIVITY, WalkRecordActivity.class, "/market/walk/walkrecord", "market", null, -1, Integer.MIN_VALUE));
    // The welfare deduction route opens MyDeductionActivity from the top-level activity package,
    // unlike the other welfare routes, whose classes sit under superWelfare or mine.
    atlas.put("/market/welfare/deductionList", RouteMeta.build(RouteType.ACTIVITY, MyDeductionActivity.class, "/market/welfare/deductionlist", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/welfare/myWelfare", RouteMeta.build(RouteType.ACTIVITY, MyWelfareActivity.class, "/market/welfare/mywelfare", "market", new HashMap<String, Integer>() {{put("showSuccess", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/market/welfare/subWelfare", RouteMeta.build(RouteType.ACTIVITY, SubWelfareActivity.class, "/market/welfare/subwelfare", "market", null, -1, Integer.MIN_VALUE));
    atlas.put("/market/welfare/virtualOrderList", RouteMeta.build(RouteType.ACTIVITY, VirtualOrderListActivity.class, "/market/welfare/virtualorderlist", "market", null, -1, Integer.MIN_VALUE));
    // Key welfareCompilations opens WelfareCollectionActivity; the key and class words differ, and
    // only the key is matched.
    atlas.put("/market/welfare/welfareCompilations", RouteMeta.build(RouteType.ACTIVITY, WelfareCollectionActivity.class, "/market/welfare/welfarecompilations", "market", null, -1, Integer.MIN_VALUE));
    // Keys appear in ascending string order, from /market/active/indiaOut to this one. Map
    // behaviour does not depend on that order, but a repeated key would silently replace the
    // earlier entry, and sorted order makes such a repeat easy to spot.
    atlas.put("/market/xBuy/activePage", RouteMeta.build(RouteType.ACTIVITY, XBuyActivity.class, "/market/xbuy/activepage", "market", new HashMap<String, Integer>() {{put("popNumber", 8); put("fromType", 8); put("intercept", 8); put("identity", 8); put("index", 8); put("categoryId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
