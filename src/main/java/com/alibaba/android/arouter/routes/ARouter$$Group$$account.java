/*
 * Fills the caller's route table with the screens of the account group. Each put maps a path key
 * to a RouteMeta that holds an activity class, its lowercased path, the group "account", an
 * optional map of argument types, a priority of -1 and an extra value of Integer.MIN_VALUE.
 * loadInto only adds entries and never reads, clears or checks the map. Because Map.put replaces
 * on a key that is already present, loading twice simply writes the same entries again. Every
 * route here is of type ACTIVITY.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.BYFeedbackActivity;
import com.melrovel.fu.activity.BYPersonalProfileActivity;
import com.melrovel.fu.activity.CustomerServiceGuideActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.UserLevelCenterActivity;
import com.melrovel.fu.activity.collection.FavoriteActivity;
import com.melrovel.fu.activity.optometry.OptometryApplyActivity;
import com.melrovel.fu.activity.optometry.OptometryEditActivity;
import com.melrovel.fu.activity.optometry.OptometryManageActivity;
import com.melrovel.fu.activity.product.deliveryAddress.ChooseDeliveryAddressActivity;
import com.melrovel.fu.activity.product.deliveryAddress.DeliveryAddressListActivity;
import com.melrovel.fu.activity.remainder.MyRemainderActivity;
import com.melrovel.fu.activity.remainder.RemainderDetailActivity;
import com.melrovel.fu.activity.remainder.RemainderListActivity;
import com.melrovel.fu.activity.remainder.WithdrawActivity;
import com.melrovel.fu.activity.service.CustomerServiceActivity;
import com.melrovel.fu.activity.service.DreamFactoryActivity;
import com.melrovel.fu.activity.shop.EditIdCardActivity;
import com.melrovel.fu.activity.shop.EditPersonalInfoActivity;
import com.melrovel.fu.activity.shop.VerifySuccessActivity;
import com.melrovel.fu.activity.shop.withdrawDesc.WithdrawDescActivity;
import com.melrovel.fu.business.protocol.activity.ProtocolTakeEffectActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so one instance can fill any number of maps, and each call adds the same 22
 * entries.
 */
public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups use the mixed-case key, such as "editShopKeeperIdCardInfo", while the RouteMeta
    // keeps the all-lowercase form. A null argument map means no typed arguments are declared for
    // this screen.
    atlas.put("/account/account/editShopKeeperIdCardInfo", RouteMeta.build(RouteType.ACTIVITY, EditIdCardActivity.class, "/account/account/editshopkeeperidcardinfo", "account", null, -1, Integer.MIN_VALUE));
    // The double-brace initializer builds a new anonymous HashMap subclass on each call. It pairs
    // the argument name "designId" with the integer type code 8, the code used for most named
    // arguments in this group.
    atlas.put("/account/account/editShopKeeperInfo", RouteMeta.build(RouteType.ACTIVITY, EditPersonalInfoActivity.class, "/account/account/editshopkeeperinfo", "account", new HashMap<String, Integer>() {{put("designId", 8); }}, -1, Integer.MIN_VALUE));
    // The login route declares six arguments. Four use code 8, but "loginType" uses 3 and "isIM"
    // uses 0, so the codes are not uniform and each must stay with its own name when entries are
    // added or moved.
    atlas.put("/account/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/account/login", "account", new HashMap<String, Integer>() {{put("nextJump", 8); put("phone", 8); put("loginType", 3); put("hideRedBagTip", 8); put("stp", 8); put("isIM", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/account/account/myOverage", RouteMeta.build(RouteType.ACTIVITY, MyRemainderActivity.class, "/account/account/myoverage", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/account/shopKeeperInfoVerifySuccess", RouteMeta.build(RouteType.ACTIVITY, VerifySuccessActivity.class, "/account/account/shopkeeperinfoverifysuccess", "account", null, -1, Integer.MIN_VALUE));
    // The key segment "addExpriseAddress" and its lowercased copy in the RouteMeta must change
    // together, because the map matches only the key while the stored path travels with the meta.
    atlas.put("/account/address/addExpriseAddress", RouteMeta.build(RouteType.ACTIVITY, ChooseDeliveryAddressActivity.class, "/account/address/addexpriseaddress", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/address/expriseList", RouteMeta.build(RouteType.ACTIVITY, DeliveryAddressListActivity.class, "/account/address/expriselist", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/collection/products", RouteMeta.build(RouteType.ACTIVITY, FavoriteActivity.class, "/account/collection/products", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/customerService/dreamFactory", RouteMeta.build(RouteType.ACTIVITY, DreamFactoryActivity.class, "/account/customerservice/dreamfactory", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/customerService/feedback", RouteMeta.build(RouteType.ACTIVITY, BYFeedbackActivity.class, "/account/customerservice/feedback", "account", null, -1, Integer.MIN_VALUE));
    // Both arguments use code 8. HashMap keeps no insertion order, so nothing can depend on the
    // order of the put calls inside the braces.
    atlas.put("/account/customerService/guide", RouteMeta.build(RouteType.ACTIVITY, CustomerServiceGuideActivity.class, "/account/customerservice/guide", "account", new HashMap<String, Integer>() {{put("inletWireClassificationId", 8); put("enterInter", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/account/customerService/list", RouteMeta.build(RouteType.ACTIVITY, CustomerServiceActivity.class, "/account/customerservice/list", "account", null, -1, Integer.MIN_VALUE));
    // The key branch need not follow the class package: this customerService entry points into the
    // business protocol package, unlike the routes around it.
    atlas.put("/account/customerService/protocolTakeEffect", RouteMeta.build(RouteType.ACTIVITY, ProtocolTakeEffectActivity.class, "/account/customerservice/protocoltakeeffect", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/designer/incomeWasteBook", RouteMeta.build(RouteType.ACTIVITY, WithdrawDescActivity.class, "/account/designer/incomewastebook", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/member/details", RouteMeta.build(RouteType.ACTIVITY, UserLevelCenterActivity.class, "/account/member/details", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/mine/profile", RouteMeta.build(RouteType.ACTIVITY, BYPersonalProfileActivity.class, "/account/mine/profile", "account", null, -1, Integer.MIN_VALUE));
    // The edit route takes "optometryId", but the apply and manage list routes pass null, so they
    // declare no typed arguments in this table.
    atlas.put("/account/optometry/edit", RouteMeta.build(RouteType.ACTIVITY, OptometryEditActivity.class, "/account/optometry/edit", "account", new HashMap<String, Integer>() {{put("optometryId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/account/optometry/list/apply", RouteMeta.build(RouteType.ACTIVITY, OptometryApplyActivity.class, "/account/optometry/list/apply", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/optometry/list/manage", RouteMeta.build(RouteType.ACTIVITY, OptometryManageActivity.class, "/account/optometry/list/manage", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/remainingSum/list", RouteMeta.build(RouteType.ACTIVITY, RemainderListActivity.class, "/account/remainingsum/list", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/remainingSum/overageDetail", RouteMeta.build(RouteType.ACTIVITY, RemainderDetailActivity.class, "/account/remainingsum/overagedetail", "account", new HashMap<String, Integer>() {{put("serialNumber", 8); }}, -1, Integer.MIN_VALUE));
    // This is the last entry, and "type" and "businessParam" both carry code 8. No two puts in
    // this method share a key, so none overwrites another.
    atlas.put("/account/remainingSum/withdraw", RouteMeta.build(RouteType.ACTIVITY, WithdrawActivity.class, "/account/remainingsum/withdraw", "account", new HashMap<String, Integer>() {{put("type", 8); put("businessParam", 8); }}, -1, Integer.MIN_VALUE));
  }
}
