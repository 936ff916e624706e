/*
 * Fills a path-to-route table for the "product" group of an ARouter-based app, so the router can
 * resolve a path string to the screen, fragment or service class that handles it. The only method,
 * loadInto, receives a map owned by its caller and puts one RouteMeta into it per path. Each
 * RouteMeta records the route type, the target class, a lowercase path, the group name, an
 * optional map from parameter name to integer type code, and a priority and extra value. The class
 * keeps no state of its own and nothing is read back here. The library does the lookups later
 * against the map it passed in, so this method must have run before any "product" path is
 * resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.GroupDetailActivity;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.fu.activity.PosterListActivity;
import com.melrovel.fu.activity.middle.CategoryNewProductPageActivity;
import com.melrovel.fu.activity.middle.MiddlePageActivity;
import com.melrovel.fu.activity.middle.NewProductPageActivity;
import com.melrovel.fu.activity.middle.ProductMergePageActivity;
import com.melrovel.fu.activity.middle.RecommendListPageActivity;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.middle.ui.CategoryMergeActivity;
import com.melrovel.fu.activity.middle.ui.CategoryMergeFragment;
import com.melrovel.fu.activity.middle.ui.CategorySingleActivity;
import com.melrovel.fu.activity.middle.ui.NewUserDiscountMiddleActivity;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleActivity;
import com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockFragment;
import com.melrovel.fu.activity.order.search.SupplierPreSearchActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.GoodsDetailAutoRecommendActivity;
import com.melrovel.fu.activity.product.designGoods.DesignGoodsDetailActivity;
import com.melrovel.fu.activity.product.groupGoods.GroupProductActivity;
import com.melrovel.fu.activity.report.ReportTypeActivity;
import com.melrovel.fu.activity.rights.MyRightsActivity;
import com.melrovel.fu.activity.search.SearchActivity;
import com.melrovel.fu.activity.search.SearchResultActivity;
import com.melrovel.fu.activity.tag.TagProductListActivity;
import com.melrovel.fu.activity.topic.TopicDetailActivity;
import com.melrovel.fu.activity.topic.TopicListActivity;
import com.melrovel.fu.activity.yqp.GroupItemCardListActivity;
import com.melrovel.fu.activity.yqp.JoinGroupChannelPageActivity;
import com.melrovel.fu.activity.yqp.LadderGroupDetailActivity;
import com.melrovel.fu.activity.yqp.LadderPayResultActivity;
import com.melrovel.fu.activity.yqp.WholeGroupChannelPageActivity;
import com.melrovel.fu.activity.yqp.YqpChannelActivity;
import com.melrovel.fu.activity.yqp.YqpChooseSpecActivity;
import com.melrovel.fu.activity.yqp.YqpGroupDetailActivity;
import com.melrovel.fu.activity.yqp.YqpJoinGroupProductDetailActivity;
import com.melrovel.fu.activity.yqp.YqpJoinGroupResultActivity;
import com.melrovel.fu.activity.yqp.YqpLadderChannelActivity;
import com.melrovel.fu.activity.yqp.YqpLadderGroupProductDetailActivity;
import com.melrovel.fu.activity.yqp.YqpOperateMergeActivity;
import com.melrovel.fu.activity.yqp.YqpOperateProductListActivity;
import com.melrovel.fu.activity.yqp.YqpProductDetailActivity;
import com.melrovel.fu.business.answer.activity.QuestionAndAnswerActivity;
import com.melrovel.fu.business.answer.activity.QuestionDetailListActivity;
import com.melrovel.fu.business.answer.activity.QuestionListActivity;
import com.melrovel.fu.business.appsup.container.WebGoodsDetailActivity;
import com.melrovel.fu.business.coffee.CoffeeGoodsDetailActivity;
import com.melrovel.fu.business.reactnative.BYEditorModuleServiceImpl;
import com.melrovel.fu.business.reactnative.BYRNContactUploadServiceImpl;
import com.melrovel.fu.business.reactnative.BYShareModuleServiceImpl;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.publiclib.web.H5WebPayActivity;
import com.melrovel.fu.publiclib.web.Live800H5WebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing IRouteGroup lets the router load every route of one group through a single call.
 * The "product" suffix in the class name matches the group string passed in each entry below.
 */
public class ARouter$$Group$$product implements IRouteGroup {
  /**
   * Adds entries to atlas without clearing or checking it first, so Map.put replaces any value
   * already stored under one of these keys, and a second call simply writes the same values again.
   * A null atlas fails with a NullPointerException on the first put. The last two arguments of
   * every RouteMeta.build call are the same pair, -1 for priority and Integer.MIN_VALUE for extra,
   * so no route here is ranked above another.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The first three entries are PROVIDER routes, which register service implementations rather
    // than screens. They pass null for the parameter map because they declare no parameters. The
    // key keeps the mixed-case segment "RN" while the stored path is all lowercase. Lookups in
    // atlas match the exact key string, so callers must use the mixed-case form.
    atlas.put("/product/RN/module/byeditor", RouteMeta.build(RouteType.PROVIDER, BYEditorModuleServiceImpl.class, "/product/rn/module/byeditor", "product", null, -1, -2147483648));
    atlas.put("/product/RN/module/byshare", RouteMeta.build(RouteType.PROVIDER, BYShareModuleServiceImpl.class, "/product/rn/module/byshare", "product", null, -1, -2147483648));
    atlas.put("/product/RN/module/contactUpload", RouteMeta.build(RouteType.PROVIDER, BYRNContactUploadServiceImpl.class, "/product/rn/module/contactupload", "product", null, -1, -2147483648));
    // Each new HashMap<String, Integer>() {{ ... }} builds an anonymous HashMap subclass whose
    // instance initialiser runs the puts. Because it is created inside an instance method, it
    // keeps a reference to this route group object. Each pair links an injectable parameter name
    // to an integer type code that the library reads when filling the target's fields.
    atlas.put("/product/browse/categoryMerge", RouteMeta.build(RouteType.ACTIVITY, CategoryMergeActivity.class, "/product/browse/categorymerge", "product", new HashMap<String, Integer>() {{put("groupID", 8); }}, -1, -2147483648));
    // This FRAGMENT route shares the categoryMerge path as a prefix, but that is only naming.
    // Every key is an independent map entry, and no parent/child link is built between them.
    atlas.put("/product/browse/categoryMerge/listFragment", RouteMeta.build(RouteType.FRAGMENT, CategoryMergeFragment.class, "/product/browse/categorymerge/listfragment", "product", null, -1, -2147483648));
    // Ten parameters are declared here: popWindow alone has code 0 and the other nine share code
    // 8. Order inside a HashMap has no effect on behaviour, so the order of these puts is not
    // significant.
    atlas.put("/product/browse/coffeeDetail", RouteMeta.build(RouteType.ACTIVITY, CoffeeGoodsDetailActivity.class, "/product/browse/coffeedetail", "product", new HashMap<String, Integer>() {{put("autoShowSelectorView", 8); put("autoGift", 8); put("relocateComment", 8); put("customCoffeeId", 8); put("autoShare", 8); put("designID", 8); put("suId", 8); put("productShowType", 8); put("popWindow", 0); put("fromFriendHomeGift", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/dailyPage", RouteMeta.build(RouteType.ACTIVITY, NewProductPageActivity.class, "/product/browse/dailypage", "product", null, -1, -2147483648));
    // sourcePageId has code 3 while every other parameter of this route has 8. The togetherGroup
    // goodsDetail route also declares sourcePageId with 3, but each route holds its own map, so
    // changing one leaves the other untouched.
    atlas.put("/product/browse/goodsDetail", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity.class, "/product/browse/goodsdetail", "product", new HashMap<String, Integer>() {{put("sourcePageId", 3); put("entryScene", 8); put("activityId", 8); put("autoShowSelectorView", 8); put("relocateComment", 8); put("goodsID", 8); put("customCoffeeId", 8); put("designID", 8); put("productShowType", 8); put("popWindow", 0); put("increaseGoodsNum", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/goodsDetail/recommendGlasses", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailAutoRecommendActivity.class, "/product/browse/goodsdetail/recommendglasses", "product", new HashMap<String, Integer>() {{put("supplierID", 8); put("groupId", 8); put("suID", 8); }}, -1, -2147483648));
    // The home screen is registered like any other activity, with two parameters and no special
    // priority.
    atlas.put("/product/browse/home", RouteMeta.build(RouteType.ACTIVITY, ActivityMain.class, "/product/browse/home", "product", new HashMap<String, Integer>() {{put("isNewuserAnchor", 8); put("value", 8); }}, -1, -2147483648));
    // urls and descs use code 10, the only place that value appears in this method. Here index is
    // 3, while the index parameter of the newUserDiscountList, group channelPage and
    // operateCollection routes is 8. Codes are therefore set per route, and a shared parameter
    // name does not imply a shared code.
    atlas.put("/product/browse/imageDetail", RouteMeta.build(RouteType.ACTIVITY, ImagesDetailActivity.class, "/product/browse/imagedetail", "product", new HashMap<String, Integer>() {{put("urls", 10); put("descs", 10); put("index", 3); put("type", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/internalSalePage", RouteMeta.build(RouteType.ACTIVITY, MiddlePageActivity.class, "/product/browse/internalsalepage", "product", null, -1, -2147483648));
    // mUrl is declared on four web routes (mWeb, web, webPay and live800), each with its own one-
    // or two-entry map.
    atlas.put("/product/browse/mWeb", RouteMeta.build(RouteType.ACTIVITY, WebGoodsDetailActivity.class, "/product/browse/mweb", "product", new HashMap<String, Integer>() {{put("mUrl", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/newUserDiscountList", RouteMeta.build(RouteType.ACTIVITY, NewUserDiscountMiddleActivity.class, "/product/browse/newuserdiscountlist", "product", new HashMap<String, Integer>() {{put("popNumber", 8); put("intercept", 8); put("identity", 8); put("index", 8); }}, -1, -2147483648));
    // posterList takes null instead of a parameter map, as do other routes that declare no
    // parameters.
    atlas.put("/product/browse/posterList", RouteMeta.build(RouteType.ACTIVITY, PosterListActivity.class, "/product/browse/posterlist", "product", null, -1, -2147483648));
    atlas.put("/product/browse/productMerge", RouteMeta.build(RouteType.ACTIVITY, ProductMergePageActivity.class, "/product/browse/productmerge", "product", new HashMap<String, Integer>() {{put("groupID", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/recommendMiddlePage", RouteMeta.build(RouteType.ACTIVITY, RecommendMiddleActivity.class, "/product/browse/recommendmiddlepage", "product", new HashMap<String, Integer>() {{put("topicId", 8); put("pageId", 8); }}, -1, -2147483648));
    // This is a second FRAGMENT entry nested by name under an activity path, with no parameters.
    // It is resolved on its own key exactly like the categoryMerge list fragment.
    atlas.put("/product/browse/recommendMiddlePage/listFragment", RouteMeta.build(RouteType.FRAGMENT, RecommendMiddleBlockFragment.class, "/product/browse/recommendmiddlepage/listfragment", "product", null, -1, -2147483648));
    atlas.put("/product/browse/recommendProduct", RouteMeta.build(RouteType.ACTIVITY, RecommendListPageActivity.class, "/product/browse/recommendproduct", "product", new HashMap<String, Integer>() {{put("recommendType", 8); }}, -1, -2147483648));
    // isFromHome has code 0 and isFromYqpChannel has code 3. The remaining four parameters are 8.
    atlas.put("/product/browse/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/product/browse/search", "product", new HashMap<String, Integer>() {{put("isFromHome", 0); put("privilegeAmount", 8); put("isFromYqpChannel", 3); put("query", 8); put("sch", 8); put("searchHint", 8); }}, -1, -2147483648));
    // queryFrom is the only parameter of this route with a code other than 8. query and sch are
    // also declared on the search route, each in its own map.
    atlas.put("/product/browse/searchResult", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/product/browse/searchresult", "product", new HashMap<String, Integer>() {{put("privilegeAmount", 8); put("supplierId", 8); put("queryFrom", 3); put("query", 8); put("sch", 8); put("resultWord", 8); put("sp", 8); put("sugp", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/specificDailyPage", RouteMeta.build(RouteType.ACTIVITY, CategoryNewProductPageActivity.class, "/product/browse/specificdailypage", "product", new HashMap<String, Integer>() {{put("categoryAggregationId", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/supplierPage", RouteMeta.build(RouteType.ACTIVITY, SupplierListPageActivity.class, "/product/browse/supplierpage", "product", new HashMap<String, Integer>() {{put("supplierID", 8); put("suId", 8); }}, -1, -2147483648));
    // Parameter names are case-sensitive keys. supplierId here and supplierID on the supplierPage,
    // recommendGlasses and questionAndAnswerList routes are different names, so a caller must use
    // the spelling of the route it targets.
    atlas.put("/product/browse/supplierSearchPage", RouteMeta.build(RouteType.ACTIVITY, SupplierPreSearchActivity.class, "/product/browse/suppliersearchpage", "product", new HashMap<String, Integer>() {{put("supplierId", 8); put("searchAllStp", 8); put("sch", 8); put("searchTipText", 8); put("searchEmptyText", 8); put("searchSupplierStp", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/tagGoodsList", RouteMeta.build(RouteType.ACTIVITY, TagProductListActivity.class, "/product/browse/taggoodslist", "product", new HashMap<String, Integer>() {{put("tagId", 8); put("tagName", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/topicDetail", RouteMeta.build(RouteType.ACTIVITY, TopicDetailActivity.class, "/product/browse/topicdetail", "product", new HashMap<String, Integer>() {{put("topicId", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/topicList", RouteMeta.build(RouteType.ACTIVITY, TopicListActivity.class, "/product/browse/topiclist", "product", null, -1, -2147483648));
    atlas.put("/product/browse/web", RouteMeta.build(RouteType.ACTIVITY, H5WebActivity.class, "/product/browse/web", "product", new HashMap<String, Integer>() {{put("mUrl", 8); put("mType", 8); }}, -1, -2147483648));
    atlas.put("/product/browse/webPay", RouteMeta.build(RouteType.ACTIVITY, H5WebPayActivity.class, "/product/browse/webpay", "product", new HashMap<String, Integer>() {{put("mUrl", 8); }}, -1, -2147483648));
    // The category detail page takes a single parameter, categoryID, spelled with a capital "ID".
    atlas.put("/product/category/detailPage", RouteMeta.build(RouteType.ACTIVITY, CategorySingleActivity.class, "/product/category/detailpage", "product", new HashMap<String, Integer>() {{put("categoryID", 8); }}, -1, -2147483648));
    atlas.put("/product/customization/goodsDetail", RouteMeta.build(RouteType.ACTIVITY, DesignGoodsDetailActivity.class, "/product/customization/goodsdetail", "product", new HashMap<String, Integer>() {{put("goodsID", 8); put("autoShare", 8); put("designID", 8); put("fromFriendHomeGift", 8); }}, -1, -2147483648));
    atlas.put("/product/group/channelPage", RouteMeta.build(RouteType.ACTIVITY, YqpChannelActivity.class, "/product/group/channelpage", "product", new HashMap<String, Integer>() {{put("popNumber", 8); put("privilegeAmountId", 8); put("intercept", 8); put("identity", 8); put("index", 8); }}, -1, -2147483648));
    atlas.put("/product/group/detail", RouteMeta.build(RouteType.ACTIVITY, GroupDetailActivity.class, "/product/group/detail", "product", new HashMap<String, Integer>() {{put("groupId", 8); put("suId", 8); }}, -1, -2147483648));
    // goodsID and goodsId are registered as two separate parameters because the keys differ only
    // in case. A value sent under one spelling is not found under the other.
    atlas.put("/product/group/goodsDetail", RouteMeta.build(RouteType.ACTIVITY, GroupProductActivity.class, "/product/group/goodsdetail", "product", new HashMap<String, Integer>() {{put("goodsID", 8); put("goodsId", 8); put("groupActivityId", 8); }}, -1, -2147483648));
    // This entry sits out of alphabetical order among the group routes. Entries are found by key,
    // so its place in the sequence of puts does not change any lookup.
    atlas.put("/product/equity/list", RouteMeta.build(RouteType.ACTIVITY, MyRightsActivity.class, "/product/equity/list", "product", null, -1, -2147483648));
    // The joinGroup, ladderGroup goodsDetail and togetherGroup goodsDetail routes all declare
    // rightsId, goodsID, from, suId and joinGroupType. Each still builds its own map, so adding a
    // parameter to one leaves the others as they are.
    atlas.put("/product/group/goodsDetail/joinGroup", RouteMeta.build(RouteType.ACTIVITY, YqpJoinGroupProductDetailActivity.class, "/product/group/goodsdetail/joingroup", "product", new HashMap<String, Integer>() {{put("rightsId", 8); put("goodsID", 8); put("groupId", 8); put("from", 8); put("suId", 8); put("joinGroupType", 8); }}, -1, -2147483648));
    atlas.put("/product/group/itemCard", RouteMeta.build(RouteType.ACTIVITY, GroupItemCardListActivity.class, "/product/group/itemcard", "product", null, -1, -2147483648));
    atlas.put("/product/group/joinGroupChannelPage", RouteMeta.build(RouteType.ACTIVITY, JoinGroupChannelPageActivity.class, "/product/group/joingroupchannelpage", "product", new HashMap<String, Integer>() {{put("itemCardId", 8); }}, -1, -2147483648));
    atlas.put("/product/group/wholeGroupChannelPage", RouteMeta.build(RouteType.ACTIVITY, WholeGroupChannelPageActivity.class, "/product/group/wholegroupchannelpage", "product", new HashMap<String, Integer>() {{put("itemCardId", 8); }}, -1, -2147483648));
    // The ladder channel page declares no parameters and so passes null.
    atlas.put("/product/ladderGroup/channelPage", RouteMeta.build(RouteType.ACTIVITY, YqpLadderChannelActivity.class, "/product/laddergroup/channelpage", "product", null, -1, -2147483648));
    atlas.put("/product/ladderGroup/goodsDetail", RouteMeta.build(RouteType.ACTIVITY, YqpLadderGroupProductDetailActivity.class, "/product/laddergroup/goodsdetail", "product", new HashMap<String, Integer>() {{put("groupType", 8); put("rightsId", 8); put("goodsID", 8); put("from", 8); put("suId", 8); put("joinGroupType", 8); }}, -1, -2147483648));
    atlas.put("/product/ladderGroup/groupDetail", RouteMeta.build(RouteType.ACTIVITY, LadderGroupDetailActivity.class, "/product/laddergroup/groupdetail", "product", new HashMap<String, Integer>() {{put("orderId", 8); }}, -1, -2147483648));
    // The payResult route and the groupDetail route both take orderId, each registered in its own
    // map.
    atlas.put("/product/ladderGroup/payResult", RouteMeta.build(RouteType.ACTIVITY, LadderPayResultActivity.class, "/product/laddergroup/payresult", "product", new HashMap<String, Integer>() {{put("fromType", 8); put("orderId", 8); put("errorCode", 8); }}, -1, -2147483648));
    atlas.put("/product/questionAndAnswer/myQuestionAndAnswer", RouteMeta.build(RouteType.ACTIVITY, QuestionAndAnswerActivity.class, "/product/questionandanswer/myquestionandanswer", "product", null, -1, -2147483648));
    atlas.put("/product/questionAndAnswer/questionAndAnswerDetail", RouteMeta.build(RouteType.ACTIVITY, QuestionDetailListActivity.class, "/product/questionandanswer/questionandanswerdetail", "product", new HashMap<String, Integer>() {{put("questionId", 8); }}, -1, -2147483648));
    atlas.put("/product/questionAndAnswer/questionAndAnswerList", RouteMeta.build(RouteType.ACTIVITY, QuestionListActivity.class, "/product/questionandanswer/questionandanswerlist", "product", new HashMap<String, Integer>() {{put("supplierID", 8); put("isHiddenGoAskBtn", 8); put("suid", 8); }}, -1, -2147483648));
    atlas.put("/product/report/typeList", RouteMeta.build(RouteType.ACTIVITY, ReportTypeActivity.class, "/product/report/typelist", "product", new HashMap<String, Integer>() {{put("suId", 8); }}, -1, -2147483648));
    // router_from uses an underscore, unlike the camel-case names around it. It is matched as
    // written, since the keys are plain strings.
    atlas.put("/product/togetherGroup/detail", RouteMeta.build(RouteType.ACTIVITY, YqpGroupDetailActivity.class, "/product/togethergroup/detail", "product", new HashMap<String, Integer>() {{put("customerStatus", 8); put("orderId", 8); put("router_from", 8); }}, -1, -2147483648));
    atlas.put("/product/togetherGroup/goodsDetail", RouteMeta.build(RouteType.ACTIVITY, YqpProductDetailActivity.class, "/product/togethergroup/goodsdetail", "product", new HashMap<String, Integer>() {{put("sourcePageId", 3); put("groupType", 8); put("rightsId", 8); put("relocateComment", 8); put("goodsID", 8); put("groupId", 8); put("from", 8); put("suId", 8); put("joinGroupType", 8); }}, -1, -2147483648));
    // code has type code 3 while errCode has 8. They are separate parameters despite their similar
    // names.
    atlas.put("/product/togetherGroup/joinFail", RouteMeta.build(RouteType.ACTIVITY, YqpJoinGroupResultActivity.class, "/product/togethergroup/joinfail", "product", new HashMap<String, Integer>() {{put("code", 3); put("orderId", 8); put("errCode", 8); put("num", 8); put("suId", 8); }}, -1, -2147483648));
    atlas.put("/product/togetherGroup/middlePage", RouteMeta.build(RouteType.ACTIVITY, YqpChooseSpecActivity.class, "/product/togethergroup/middlepage", "product", new HashMap<String, Integer>() {{put("suId", 8); }}, -1, -2147483648));
    // operateCollection shares popNumber, intercept, identity and index with the
    // newUserDiscountList and group channelPage routes, and adds type.
    atlas.put("/product/togetherGroup/operateCollection", RouteMeta.build(RouteType.ACTIVITY, YqpOperateMergeActivity.class, "/product/togethergroup/operatecollection", "product", new HashMap<String, Integer>() {{put("popNumber", 8); put("intercept", 8); put("identity", 8); put("index", 8); put("type", 8); }}, -1, -2147483648));
    // yqp_operate_position is another snake-case name, matched exactly as written.
    atlas.put("/product/togetherGroup/operateTagProduct", RouteMeta.build(RouteType.ACTIVITY, YqpOperateProductListActivity.class, "/product/togethergroup/operatetagproduct", "product", new HashMap<String, Integer>() {{put("topContentType", 8); put("yqp_operate_position", 8); put("tagId", 8); }}, -1, -2147483648));
    // This is the last entry. When the method returns, atlas holds every path put above in
    // addition to whatever it contained before the call.
    atlas.put("/product/web/live800", RouteMeta.build(RouteType.ACTIVITY, Live800H5WebActivity.class, "/product/web/live800", "product", new HashMap<String, Integer>() {{put("mUrl", 8); }}, -1, -2147483648));
  }
}
