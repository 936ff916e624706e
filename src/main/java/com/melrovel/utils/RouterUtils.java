/*
 * Opens the app's screens through ARouter, either from a url or from a fixed route path plus named
 * extras. ARouter must be initialized through initRouter before the first call, because every
 * method here goes through ARouter.getInstance(). Url navigation runs through navigateUrl, which
 * adds the app host with addAppHost, stores the result under "_RouterOriURL" and then chooses
 * flags, transition and request code. startRouteForResult resolves a url the same way for a
 * Fragment and starts the Intent itself. Each typed opener builds one path, writes its extras
 * under keys the target screen reads, and navigates. Some openers build through buildPostcard so
 * the path is stored as well, while others call ARouter directly.
 */
package com.melrovel.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.R;
import com.melrovel.router.SimpleNavigationCallback;
import com.blankj.utilcode.util.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describe: 本地路由跳转工具类
 */
public class RouterUtils {
    /**
     * Paths that containsRoute searches for inside a url. The trailing comments number the entries
     * 0 to 24, but nothing in this class reads an entry by index. Matching is by substring, so a
     * short or generic entry added here widens what counts as a match for every caller.
     */
    private final String[] routePaths = {
            "/order/refund/detail",               // 0
            "/market/privilege/allList",          // 1
            "/order/order/list",                  // 2
            "/order/order/detail",                // 3
            "/order/order/lotteryOrderDetail",    // 4
            "/order/pay/confirm",                 // 5
            "/market/walk/home",                  // 6
            "/growth/face/home",                  // 7
            "/order/pay/localConfirm",            // 8
            "/market/lottery/myLottery",          // 9
            "/product/group/wholeGroupChannelPage", //10
            "/product/group/itemCard",            // 11
            "/market/signIn/home",                // 12
            "/market/signIn/bill" ,               // 13
            "/friend/moment/inviteAddressBook" ,  // 14
            "/market/privilege/issue" ,           // 15
            "/market/lottery/lotteryProductDetail", // 16
            "/friend/moment/momentDetail" ,       // 17
            "/friend/moment/home",                // 18
            "/market/repurchase/milestone",       // 19
            "/market/repurchase/buyTwoBackOneChannelPage", // 20
            "/friend/moment/profile",             // 21
            "/market/welfare/welfareCompilations", // 22
            "/friend/moment/friendsList",         // 23
            "/market/repurchase/allowances"      // 24
    };

    /**
     * Fixed-size List view over routePaths, built once for the single instance. Arrays.asList
     * rejects add and remove, so the table can only change by editing routePaths.
     */
    private final List<String> routeList = Arrays.asList(routePaths);

    /**
     * Holder idiom: the JVM loads this nested class, and so builds the instance, only on the first
     * getInstance call. Class initialization runs once even when several threads call at the same
     * time.
     */
    private static class SingletonHolder {
        private static RouterUtils instance = new RouterUtils();
    }

    /**
     * Private so the holder's instance is the only one. Its only state is the route table, which
     * no method changes.
     */
    private RouterUtils() {

    }

    /**
     * Package-private, so only code in com.melrovel.utils reaches the instance directly.
     */
    static RouterUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Call once with the Application before any opener is used. Every opener calls
     * ARouter.getInstance(), which ARouter serves only after init.
     */
    public void initRouter(Application application, boolean debug) {
        // The log and debug switches are turned on before init, so they are already set while the
        // router starts. When debug is false both stay off.
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
    }

    /**
     * Returns true when route contains any routePaths entry as a substring, scanning in table
     * order and stopping at the first hit. Null or empty input gives false. Example: a url whose
     * path is /order/order/detail?orderID=7 holds entry 3 and returns true. A url with path
     * /order/pay/confirm/v2 also returns true, because it contains entry 5.
     */
    public boolean containsRoute(String route) {
        for (int i = 0; i < routeList.size(); i++) {
            String item = routeList.get(i);
            // TextUtils.isEmpty guards route before contains, so a null route never reaches
            // String.contains.
            if (!TextUtils.isEmpty(route) && route.contains(item)) {
                return true;

            }
        }
        return false;
    }

    /**
     * Strips the app host: a url starting with the host prefix (scheme, "://", app host and slash)
     * becomes the bare scheme prefix followed by the rest. Example: host prefix +
     * "order/order/list?tab=1" becomes scheme prefix + "order/order/list?tab=1". Null, empty,
     * other schemes and urls without the host come back unchanged.
     */
    public String removeAppHost(String url) {
        // The length test is strict, so a url equal to the host prefix alone is returned as is.
        // Every changed url therefore keeps a non-empty remainder after the scheme.
        if (!TextUtils.isEmpty(url) && url.length() > "melrovel://app.c8la6jmt/".length()) {
            if (url.startsWith("melrovel://app.c8la6jmt/")) {
                // substring from the prefix length keeps the path and any query, and the bare
                // scheme prefix is put back in front.
                return "melrovel://" + url.substring("melrovel://app.c8la6jmt/".length(), url.length());
            }
        }
        return url;
    }

    /**
     * Inverse of removeAppHost: a url on the bare scheme prefix gets the app host and a slash
     * inserted after "://". Example: scheme prefix + "order/order/list" becomes host prefix +
     * "order/order/list". Plain paths such as "/order/order/list", other schemes, null and empty
     * strings pass through unchanged. A url that already has the host is also left alone, so
     * calling this twice is harmless.
     */
    public String addAppHost(String url) {
        // The host test omits the trailing slash, so any url already starting with scheme plus
        // host is left alone, whatever follows.
        if (!TextUtils.isEmpty(url) && url.startsWith("melrovel://") && !url.startsWith("melrovel://app.c8la6jmt")) {
            return "melrovel://app.c8la6jmt/" + url.substring("melrovel://".length(), url.length());
        }
        return url;
    }

    // 拼接url
    public String appendQueryParam(String url, String key, String value) {
        // A null or empty url is returned as it came, so null stays null and no parameter is
        // added.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String param;
        try {
            // Only the value is form-encoded as UTF-8. The key goes in raw, and a null value
            // becomes empty. Example: key "k" with value "a b&c" gives "k=a+b%26c".
            param = key + "=" + URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding throws, the key is still appended with an empty value, so the url gains
            // the parameter name either way.
            param = key + "=";
        }
        // The separator depends only on whether a '?' is already present. Example: "x/y" plus k=1
        // gives "x/y?k=1", and a second call with j=2 then gives "x/y?k=1&j=2".
        if (url.contains("?")) {
            url += "&" + param;
        } else {
            url += "?" + param;
        }
        return url;
    }

    // 获取url参数
    public String getQueryParam(String url, String key) {
        // An empty url or key returns null, the same result as a missing parameter.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(key)) {
            return null;
        }
        String value = null;
        // The url is normalized with addAppHost before parsing, the same form navigateUrl and
        // startRouteForResult build their Uri from.
        Uri uri = Uri.parse(addAppHost(url));
        if (uri != null) {
            try {
                // getQueryParameter returns the first value for the key, already decoded, or null
                // when the key is absent. It throws UnsupportedOperationException for an opaque
                // uri with no "//" after the scheme. That exception is caught here, so the method
                // returns null instead.
                value = uri.getQueryParameter(key);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Url navigation with the default right-in/left-out slide. openUrlForResult, openUrl,
     * openUrlWithCallback and openUrlWithFlags all come through here, while openUrlWithOptions
     * calls navigateUrl directly.
     */
    private void openUrlInternal(Activity activity, String url, int requestCode, int flags, @Nullable NavigationCallback navigationCallback) {
        navigateUrl(activity, url, requestCode, flags, R.anim.by_activity_right_in, R.anim.by_activity_left_out, navigationCallback);
    }

    /**
     * A null activity or empty url returns at once without navigating. Otherwise the url is
     * normalized, turned into a Postcard through ARouter's Uri build, and tagged with the
     * normalized url. A requestCode of -1 means no result is awaited, and flags of 0 means none
     * are added. Any Throwable raised while building or navigating is logged under the tag
     * "RouterUtils" and not rethrown, so callers see no exception.
     */
    private void navigateUrl(Activity activity, String url, int requestCode, int flags, int enterAnim, int exitAnim, @Nullable NavigationCallback navigationCallback) {
        try {
            if (activity == null || TextUtils.isEmpty(url)) {
                return;
            }
            // Normalizing first means the stored "_RouterOriURL" value and the path checks below
            // always see the host form of the url.
            url = addAppHost(url);
            Uri uri = Uri.parse(url);
            Postcard postcard = ARouter.getInstance().build(uri);
            postcard.withString("_RouterOriURL", url);
            // These four paths are matched by substring and always take FLAG_ACTIVITY_NEW_TASK
            // with no transition. For them the caller's flags, animations and requestCode are
            // ignored. openProductHome, openProductCategory, openShopCart and openMyAccount set
            // the same flag for these paths when called directly.
            if (url.contains("/product/browse/home")
                    || url.contains("/product/category/main")
                    || url.contains("/order/shopCart/main")
                    || url.contains("/account/mine/main")) {
                postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                postcard.navigation(activity, navigationCallback);
                return;
            }
            // A value of 0 leaves the Postcard's flags unset; any other value is set as the Intent
            // flags for this navigation.
            if (flags != 0) {
                postcard.withFlags(flags);
            }
            postcard.withTransition(enterAnim, exitAnim);
            // -1 selects plain navigation. Any other code is passed to the request-code
            // navigation, so the result is delivered back to activity.
            if (requestCode != -1) {
                postcard.navigation(activity, requestCode, navigationCallback);
            } else {
                postcard.navigation(activity, navigationCallback);
            }
        } catch (Throwable e) {
            Log.e("RouterUtils", e.toString());
        }
    }

    /**
     * Sends the path under "_RouterOriURL", the key navigateUrl uses for full urls. Openers that
     * call ARouter.getInstance() directly, like openDailySalePage, do not send this key.
     */
    private Postcard buildPostcard(String url) {
        Postcard postcard = ARouter.getInstance().build(url);
        postcard.withString("_RouterOriURL", url);
        return postcard;
    }

    // 我的 - 设置
    public void openMyAccount(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is what Android needs to start an activity from a non-Activity
        // Context such as the Application. It is also the flag navigateUrl forces for this path.
        Postcard postcard = buildPostcard("/account/mine/main");
        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        postcard.navigation(context);
    }

    // 首页入口
    public void openProductHome(Context context, String tabName) {
        // tabName travels under the key "value". Like the other three navigateUrl-special paths,
        // this opener uses buildPostcard plus FLAG_ACTIVITY_NEW_TASK.
        Postcard postcard = buildPostcard("/product/browse/home");
        postcard.withString("value", tabName);
        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        postcard.navigation(context);
    }

    // 月售榜单
    public void openMonthSalePage(Activity activity, int requestCode) {
        // Opened for a result with the caller's requestCode. The path is stored through
        // buildPostcard.
        Postcard postcard = buildPostcard("/product/browse/monthSalePage");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }

    // 周售榜单入口
    public void openWeekSalePage(Activity activity, int requestCode) {
        // Same shape as openMonthSalePage, differing only in the path.
        Postcard postcard = buildPostcard("/product/browse/weekSalePage");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }

    // 每日特价
    public void openDailySalePage(Activity activity, int requestCode) {
        Postcard postcard = ARouter.getInstance().build("/product/browse/dailyPage");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }

    // 商品供应链
    public void openSupplierPage(Activity activity, String supplierId) {
        // One path, two openers: this one awaits nothing, while openSupplierPageForResult sends
        // the same "supplierID" extra and waits on requestCode.
        Postcard postcard = ARouter.getInstance().build("/product/browse/supplierPage");
        postcard.withString("supplierID", supplierId);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 商品供应链
    public void openSupplierPageForResult(Activity activity, String supplierId, int requestCode) {
        Postcard postcard = ARouter.getInstance().build("/product/browse/supplierPage");
        postcard.withString("supplierID", supplierId);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }

    // 搜索结果页
    public void openSearchResult(Activity activity, String resultWord, int isFromYqpChannel, String sch,
                                 String privilegeAmount, String sugp, int queryFrom, String stp, String supplierId) {
        // Eight extras, two of them ints, each written under the key the searchResult screen
        // reads. The system fade transition here differs from the slide most openers use.
        Postcard postcard = ARouter.getInstance().build("/product/browse/searchResult");
        postcard.withString("resultWord", resultWord);
        postcard.withInt("isFromYqpChannel", isFromYqpChannel);
        postcard.withString("sch", sch);
        postcard.withString("privilegeAmount", privilegeAmount);
        postcard.withString("sugp", sugp);
        postcard.withInt("queryFrom", queryFrom);
        postcard.withString("supplierId", supplierId);
        postcard.withString("stp", stp);
        postcard.withTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        postcard.navigation(activity);
    }

    // 图片详情
    public void openImageDetail(Context context, String type, int index, ArrayList<String> urls, ArrayList<String> descs) {
        // type, index and both string lists go as extras, and no transition is set.
        Postcard postcard = ARouter.getInstance().build("/product/browse/imageDetail");
        postcard.withString("type", type);
        postcard.withInt("index", index);
        postcard.withStringArrayList("urls", urls);
        postcard.withStringArrayList("descs", descs);
        postcard.navigation(context);
    }

    // 我的余额
    public void openRemainingSumList(Context context) {
        Postcard postcard = ARouter.getInstance().build("/account/remainingSum/list");
        postcard.navigation(context);
    }

    // 收支明细
    public void openIncomeWasteBook(Context context) {
        Postcard postcard = ARouter.getInstance().build("/account/designer/incomeWasteBook");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    // 购物车
    public void openShopCart(Context context) {
        // /order/shopCart/main is one of the four paths navigateUrl treats specially, so direct
        // calls set the same FLAG_ACTIVITY_NEW_TASK.
        Postcard postcard = buildPostcard("/order/shopCart/main");
        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        postcard.navigation(context);
    }

    // 商品详情页
    public void openGoodsDetail(Context context, String goodsID, String designID, boolean popWindow, int flags) {
        // A flags value of 0 sets none. Because the Context form cannot take a request code,
        // openGoodsDetailActivity exists with the same extras.
        Postcard postcard = ARouter.getInstance().build("/product/browse/goodsDetail");
        postcard.withString("goodsID", goodsID);
        postcard.withString("designID", designID);
        postcard.withBoolean("popWindow", popWindow);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        if (flags != 0) {
            postcard.withFlags(flags);
        }
        postcard.navigation(context);
    }

    // 商品详情页
    public void openGoodsDetailActivity(Activity activity, String goodsID, String designID, boolean popWindow,
                                        int requestCode, int flags) {
        // Keep these extras in step with openGoodsDetail: both write goodsID, designID and
        // popWindow to the same path.
        Postcard postcard = ARouter.getInstance().build("/product/browse/goodsDetail");
        postcard.withString("goodsID", goodsID);
        postcard.withString("designID", designID);
        postcard.withBoolean("popWindow", popWindow);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        if (flags != 0) {
            postcard.withFlags(flags);
        }
        postcard.navigation(activity, requestCode);
    }

    // 定制商品详情页
    public void openCustomizationGoodsDetail(Context context, String goodsID, String designID) {
        Postcard postcard = ARouter.getInstance().build("/product/customization/goodsDetail");
        postcard.withString("goodsID", goodsID);
        postcard.withString("designID", designID);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    // 定制商品详情页(清除栈顶)
    public void openCustomizationGoodsDetailClearTop(Context context, String goodsID, String designID) {
        // With FLAG_ACTIVITY_CLEAR_TOP, if this screen is already in the task, the activities
        // above it are closed and it is brought back with this Intent. No second copy is stacked
        // on top.
        Postcard postcard = ARouter.getInstance().build("/product/customization/goodsDetail");
        postcard.withString("goodsID", goodsID);
        postcard.withString("designID", designID);
        postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    // 推荐眼镜
    public void openRecommendGlasses(Activity activity, String suid, String supplierID) {
        // The suid parameter goes under the key "suID".
        Postcard postcard = ARouter.getInstance().build("/product/browse/goodsDetail/recommendGlasses");
        postcard.withString("suID", suid);
        postcard.withString("supplierID", supplierID);
        postcard.navigation(activity);
    }

    // 分类详情页
    public void openCategoryDetail(Activity activity, String categoryID) {
        Postcard postcard = ARouter.getInstance().build("/product/category/detailPage");
        postcard.withString("categoryID", categoryID);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 分类
    public void openProductCategory(Context context) {
        // /product/category/main is another navigateUrl-special path, so the same NEW_TASK rule as
        // openMyAccount applies.
        Postcard postcard = buildPostcard("/product/category/main");
        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        postcard.navigation(context);
    }

    // 退款详情
    public void openRefundDetail(Activity activity, String refundID, boolean stayPage, int requestCode) {
        // This path is routePaths entry 0. stayPage is written under "notify_change", so the
        // receiver reads that key, not one named after the parameter.
        Postcard postcard = ARouter.getInstance().build("/order/refund/detail");
        postcard.withString("refundID", refundID);
        postcard.withBoolean("notify_change", stayPage);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }

    // 全部退款
    public void openRefundList(Context context) {
        Postcard postcard = ARouter.getInstance().build("/order/refund/allList");
        postcard.navigation(context);
    }

    // 开通网络帮助页面
    public void openNetHelp(Context context) {
        Postcard postcard = ARouter.getInstance().build("/appLocal/common/netHelp");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    // 订单列表(tab0)
    public void openOrderList(Activity activity, int orderListCurrentTabInt, boolean resetTab) {
        // This path is routePaths entry 2. The tab index goes under "listType" and resetTab under
        // "form_person_center". CLEAR_TOP means an order list already in the task is brought back
        // rather than stacked.
        Postcard postcard = ARouter.getInstance().build("/order/order/list");
        postcard.withInt("listType", orderListCurrentTabInt);
        postcard.withBoolean("form_person_center", resetTab);
        postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 订单列表(tab0)
    public void openOrderListContext(Context context, int orderListCurrentTabInt, boolean resetTab) {
        // Same extras as openOrderList but without CLEAR_TOP, so a new list can land on top of an
        // existing one.
        Postcard postcard = ARouter.getInstance().build("/order/order/list");
        postcard.withInt("listType", orderListCurrentTabInt);
        postcard.withBoolean("form_person_center", resetTab);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    // 订单详情
    public void openOrderDetail(Activity activity, String orderID) {
        // This path is routePaths entry 3. Order-detail openers use buildPostcard, so the receiver
        // also finds the path under "_RouterOriURL".
        Postcard postcard = buildPostcard("/order/order/detail");
        postcard.withString("orderID", orderID);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 订单详情
    public void openOrderDetailFromPush(Activity activity, String orderID, boolean isFromPush) {
        // Same as openOrderDetail, plus the boolean "isFromPush".
        Postcard postcard = buildPostcard("/order/order/detail");
        postcard.withString("orderID", orderID);
        postcard.withBoolean("isFromPush", isFromPush);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 拼团订单详情
    public void openGroupOrderDetail(Activity activity, String orderId, String groupId, boolean isFromPush) {
        // The keys here are spelled "orderId" and "groupId", while the order-detail openers write
        // "orderID".
        Postcard postcard = buildPostcard("/order/order/groupDetail");
        postcard.withString("orderId", orderId);
        postcard.withString("groupId", groupId);
        postcard.withBoolean("isFromPush", isFromPush);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 订单详情(拼团订单，等待返回结果)
    public void openOrderDetail(Activity activity, String orderID, String groupId, int requestCode) {
        // Overload of openOrderDetail that adds groupId and waits on requestCode. Both overloads
        // write "orderID" to the same path.
        Postcard postcard = buildPostcard("/order/order/detail");
        postcard.withString("orderID", orderID);
        postcard.withString("groupId", groupId);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }

    // 拼团订单详情
    public void openGroupOrderDetail(Context context, String orderId, String joinGroupState) {
        // Context overload of openGroupOrderDetail that sends "joinGroupState" instead of
        // "groupId" and "isFromPush". Which extras the screen receives depends on the overload
        // used.
        Postcard postcard = buildPostcard("/order/order/groupDetail");
        postcard.withString("orderId", orderId);
        postcard.withString("joinGroupState", joinGroupState);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    // 拼团详情
    public void openGroupDetail(Context context, String orderId, String groupId) {
        Postcard postcard = buildPostcard("/product/group/detail");
        postcard.withString("orderId", orderId);
        postcard.withString("groupId", groupId);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    // 评论列表
    public void openCommentList(Context context, String designID) {
        Postcard postcard = ARouter.getInstance().build("/design/browse/commentList");
        postcard.withString("designID", designID);
        postcard.navigation(context);
    }

    // 设计详情
    public void openDesignDetail(Context context, String designID) {
        Postcard postcard = ARouter.getInstance().build("/design/browse/detail");
        postcard.withString("designID", designID);
        postcard.navigation(context);
    }

    //选择票据申请抬头
    public void openRedPacketApplyList(Context context) {
        Postcard postcard = ARouter.getInstance().build("/redPacket/invoice/applyList");
        postcard.navigation(context);
    }

    // 创建票据抬头
    public void openCreateInvoice(Context context, String supplierId, String redPacketOrderId) {
        Postcard postcard = ARouter.getInstance().build("/redPacket/invoice/create ");
        postcard.withString("supplierId", supplierId);
        postcard.withString("redPacketOrderId", redPacketOrderId);
        postcard.navigation(context);
    }

    // 客服列表
    public void openCustomerServiceList(Context context) {
        Postcard postcard = ARouter.getInstance().build("/account/customerService/list");
        postcard.navigation(context);
    }

    // 编辑店主信息
    public void openEditShopKeeperInfo(Activity activity) {
        Postcard postcard = ARouter.getInstance().build("/account/account/editShopKeeperInfo");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 编辑信息成功
    public void openShopKeeperVerifySuccess(Activity activity) {
        Postcard postcard = ARouter.getInstance().build("/account/account/shopKeeperInfoVerifySuccess");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 编辑身份证信息
    public void openEditIdCardInfo(Activity activity, int requestCode) {
        Postcard postcard = ARouter.getInstance().build("/account/account/editShopKeeperIdCardInfo");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }

    // 支付结果失败
    public void openPayResultFail(Context context, String orderIds, String orderType) {
        // The pay-result openers all use buildPostcard. They differ only in which of "ORDER_TYPE",
        // "stp" and the tab key they add, so an absent key means the caller used a narrower
        // variant.
        Postcard postcard = buildPostcard("/order/pay/resultFail");
        postcard.withString("orderIds", orderIds);
        postcard.withString("ORDER_TYPE", orderType);
        postcard.navigation(context);
    }

    // 支付结果失败
    public void openPayResultFailStp(Context context, String orderIds, String orderType, String stp) {
        Postcard postcard = buildPostcard("/order/pay/resultFail");
        postcard.withString("orderIds", orderIds);
        postcard.withString("ORDER_TYPE", orderType);
        postcard.withString("stp", stp);
        postcard.navigation(context);
    }

    // 支付结果 - 成功
    public void openPayResultSuccess(Context context, String orderIds, String orderType) {
        Postcard postcard = buildPostcard("/order/pay/resultSuccess");
        postcard.withString("orderIds", orderIds);
        postcard.withString("ORDER_TYPE", orderType);
        postcard.navigation(context);
    }

    // 支付结果 - 成功
    public void openPayResultSuccessTypeStp(Context context, String orderIds, String orderType, String stp) {
        Postcard postcard = buildPostcard("/order/pay/resultSuccess");
        postcard.withString("orderIds", orderIds);
        postcard.withString("ORDER_TYPE", orderType);
        postcard.withString("stp", stp);
        postcard.navigation(context);
    }

    // 支付结果 - 成功
    public void openPayResultSuccessStp(Context context, String orderIds, String stp) {
        // Sends "stp" without "ORDER_TYPE", unlike openPayResultSuccessTypeStp.
        Postcard postcard = buildPostcard("/order/pay/resultSuccess");
        postcard.withString("orderIds", orderIds);
        postcard.withString("stp", stp);
        postcard.navigation(context);
    }

    // 跟据tab直接跳转到订单列表
    public void openPayResultSuccessTab(Context context, String orderIds, String tab) {
        // The tab goes as a String under "orderListCurrentTabIndex", while openOrderList passes an
        // int under "listType".
        Postcard postcard = buildPostcard("/order/pay/resultSuccess");
        postcard.withString("orderIds", orderIds);
        postcard.withString("orderListCurrentTabIndex", tab);
        postcard.navigation(context);
    }

    // 支付结果 - 成功
    public void openPayResultSuccessIds(Context context, String orderIds) {
        Postcard postcard = buildPostcard("/order/pay/resultSuccess");
        postcard.withString("orderIds", orderIds);
        postcard.navigation(context);
    }

    // 支付结果 - 未知
    public void openPayResultUnknown(Context context, String orderIds, String orderType) {
        Postcard postcard = buildPostcard("/order/pay/resultUnknown");
        postcard.withString("orderIds", orderIds);
        postcard.withString("ORDER_TYPE", orderType);
        postcard.navigation(context);
    }

    // 支付结果 - 未知
    public void openPayResultUnknownStp(Context context, String orderIds, String orderType, String stp) {
        Postcard postcard = buildPostcard("/order/pay/resultUnknown");
        postcard.withString("orderIds", orderIds);
        postcard.withString("ORDER_TYPE", orderType);
        postcard.withString("stp", stp);
        postcard.navigation(context);
    }

    // 拼团支付结果
    public void openGroupPayResult(Context context, String orderIDs) {
        // The key is spelled "orderIDs" here, not the "orderIds" used by the pay-result openers.
        Postcard postcard = ARouter.getInstance().build("/order/pay/groupPayResult");
        postcard.withString("orderIDs", orderIDs);
        postcard.navigation(context);
    }

    // 拼团支付结果
    public void openGroupPayResultTab(Context context, String orderIDs, String tab) {
        Postcard postcard = ARouter.getInstance().build("/order/pay/groupPayResult");
        postcard.withString("orderIDs", orderIDs);
        postcard.withString("orderListCurrentTabIndex", tab);
        postcard.navigation(context);
    }

    // 验证支付
    public void openPreparePay(Activity activity, String orderIDs, int requestCode) {
        Postcard postcard = ARouter.getInstance().build("/order/pay/preparePay");
        postcard.withString("orderIDs", orderIDs);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }

    // 验证支付
    public void openPreparePayTab(Activity activity, String orderIDs, int requestCode, String tab) {
        // Same as openPreparePay, plus the String tab key used by the pay-result openers.
        Postcard postcard = ARouter.getInstance().build("/order/pay/preparePay");
        postcard.withString("orderIDs", orderIDs);
        postcard.withString("orderListCurrentTabIndex", tab);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }
    // 验证支付
    public void openPreparePayScene(Activity activity, int scene, String orderIDs, boolean menuType, String orderType, int requestCode,String joinGroupType) {
        // scene is the only int extra and menuType the only boolean; the rest are strings under
        // keys that match their parameter names.
        Postcard postcard = ARouter.getInstance().build("/order/pay/preparePay");
        postcard.withInt("scene", scene);
        postcard.withString("orderIDs", orderIDs);
        postcard.withBoolean("menuType", menuType);
        postcard.withString("orderType", orderType);
        postcard.withString("joinGroupType", joinGroupType);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }

    // 检查预支付
    public void openPayConfirmV2(Activity activity, int requestCode,boolean isAnim) {
        // type is fixed at "0". When isAnim is false no transition is set, so the default activity
        // animation plays.
        Postcard postcard = buildPostcard("/order/pay/confirm/v2");
        postcard.withString("type", "0");
        if (isAnim){
            postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        }
        postcard.navigation(activity, requestCode);
    }

    // 检查预支付
    public void openPayConfirmV2Entry(Activity activity, int requestCode,boolean isAnim, String entry) {
        Postcard postcard = buildPostcard("/order/pay/confirm/v2");
        postcard.withString("type", "0");
        postcard.withString("buyEntry", entry);
        if (isAnim){
            postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        }
        postcard.navigation(activity, requestCode);
    }

    // 检查预支付
    public void openPayConfirmV2Order(Activity activity, int requestCode,boolean isAnim, String entry,String orderType) {
        // Unlike the other two confirm/v2 openers, this one writes no "type" extra. It sends
        // "buyEntry" and "orderType" instead.
        Postcard postcard = buildPostcard("/order/pay/confirm/v2");
        postcard.withString("buyEntry", entry);
        postcard.withString("orderType", orderType);
        if (isAnim){
            postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        }
        postcard.navigation(activity, requestCode);
    }

    // 本地化预支付
    public void openLocalConfirm(Activity activity, String type, int requestCode, boolean isAnimation) {
        // This path is routePaths entry 8. Here type comes from the caller rather than being
        // fixed, and isAnimation false leaves the transition unset.
        Postcard postcard = buildPostcard("/order/pay/localConfirm");
        postcard.withString("type", type);
        if (isAnimation) {
            postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        }
        postcard.navigation(activity, requestCode);
    }

    // H5支付
    public void openWebPay(Context context, String mUrl) {
        // mUrl goes through Uri.encode, so its own ':', '/', '?', '&' and '=' stay inside one
        // query value. Example: "a=1&b=2" becomes "a%3D1%26b%3D2". The host-prefixed uri is built
        // directly rather than through navigateUrl, so no "_RouterOriURL" and no transition are
        // set.
        String uriStr = "melrovel://app.c8la6jmt/" + "product/browse/webPay?mUrl=" + Uri.encode(mUrl);
        Uri uri = Uri.parse(uriStr);
        ARouter.getInstance().build(uri).navigation(context);
    }

    // 协议&H5
    public void openProtocolWeb(Context context, String mUrl) {
        // Same construction as openWebPay with a different path.
        String uriStr = "melrovel://app.c8la6jmt/" + "info/protocol/web?mUrl=" + Uri.encode(mUrl);
        Uri uri = Uri.parse(uriStr);
        ARouter.getInstance().build(uri).navigation(context);
    }

    // 在线客服
    public void openLive800(Context context, String mUrl) {
        // Same construction as openWebPay with a different path.
        String uriStr = "melrovel://app.c8la6jmt/" + "product/web/live800?mUrl=" + Uri.encode(mUrl);
        Uri uri = Uri.parse(uriStr);
        ARouter.getInstance().build(uri).navigation(context);
    }

    // H5 模板
    public void openWeb(Context context, String mUrl) {
        String uriStr = "melrovel://app.c8la6jmt/" + "product/browse/web?mUrl=" + Uri.encode(mUrl);
        Uri uri = Uri.parse(uriStr);
        ARouter.getInstance().build(uri).navigation(context);
    }

    // 手机号登陆
    public void openLoginWithPhone(@Nullable Activity activity, String phone, boolean isIM, int flags, int requestCode) {
        // A flags value of 0 adds none, and a requestCode of -1 navigates without waiting for a
        // result. Every login opener shares the bottom-in transition with library_activity_no as
        // the exit.
        Postcard postcard = ARouter.getInstance().build("/account/account/login");
        postcard.withString("phone", phone);
        postcard.withBoolean("isIM", isIM);
        postcard.withTransition(R.anim.library_activity_bottom_in, R.anim.library_activity_no);
        if (flags != 0) {
            postcard.withFlags(flags);
        }
        if (requestCode != -1) {
            postcard.navigation(activity, requestCode);
        } else {
            postcard.navigation(activity);
        }
    }

    // 选择登陆方式
    public void openLoginWithType(@Nullable Activity activity, String phone, boolean isIM, int loginType, int flags, int requestCode) {
        // Same as openLoginWithPhone, plus the int "loginType".
        Postcard postcard = ARouter.getInstance().build("/account/account/login");
        postcard.withString("phone", phone);
        postcard.withBoolean("isIM", isIM);
        postcard.withInt("loginType", loginType);
        postcard.withTransition(R.anim.library_activity_bottom_in, R.anim.library_activity_no);
        if (flags != 0) {
            postcard.withFlags(flags);
        }
        if (requestCode != -1) {
            postcard.navigation(activity, requestCode);
        } else {
            postcard.navigation(activity);
        }
    }

    // 登陆页
    public void openLogin(@Nullable Activity activity, String nextJump) {
        // nextJump is the only extra; no flags or request code are set.
        Postcard postcard = ARouter.getInstance().build("/account/account/login");
        postcard.withString("nextJump", nextJump);
        postcard.withTransition(R.anim.library_activity_bottom_in, R.anim.library_activity_no);
        postcard.navigation(activity);
    }

    // 登陆后跳转指定路由
    public void openLoginWithRouteUrl(@Nullable Activity activity, String url, int requestCode) {
        // The target url and requestCode travel as extras under the router_utils_ keys, with an
        // empty phone and isIM false. The login screen itself is opened without a request code.
        Postcard postcard = ARouter.getInstance().build("/account/account/login");
        postcard.withString("phone", "");
        postcard.withBoolean("isIM", false);
        postcard.withString("router_utils_router_url", url);
        postcard.withInt("router_utils_request_code", requestCode);
        postcard.withTransition(R.anim.library_activity_bottom_in, R.anim.library_activity_no);
        postcard.navigation(activity);
    }

    // 有券商品列表
    public void openCouponGoods(Context context, String ticketID) {
        // The ticketID parameter is sent under the key "ticketId".
        Postcard postcard = ARouter.getInstance().build("/market/coupon/goods");
        postcard.withString("ticketId", ticketID);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    // 回购特权
    public void openPrivilegeIssue(Context context, String privilegeId) {
        // This path is routePaths entry 15, so containsRoute also matches urls that point here.
        Postcard postcard = ARouter.getInstance().build("/market/privilege/issue");
        postcard.withString("privilegeId", privilegeId);
        postcard.navigation(context);
    }

    // 扩散参与成功领取
    public void openObtainSuccess(Context context, String sn) {
        Postcard postcard = ARouter.getInstance().build("/market/privilege/obtainSuc");
        postcard.withString("sn", sn);
        postcard.navigation(context);
    }

    // 赠送，跳转到朋友帮忙页面
    public void openFriendDesc(Context context, String sn, String privilegeActivityId) {
        // sn is written under "privilegeBagId", not under "sn" as in openObtainSuccess.
        Postcard postcard = ARouter.getInstance().build("/market/privilege/friendDesc");
        postcard.withString("privilegeBagId", sn);
        postcard.withString("privilegeActivityId", privilegeActivityId);
        postcard.navigation(context);
    }

    // 所有回购特权列表
    public void openAllPrivilegeList(Context context, boolean notityDialogShow, String goodsId) {
        // This path is routePaths entry 1. The boolean goes under "isFromPush" and goodsId under
        // "type".
        Postcard postcard = ARouter.getInstance().build("/market/privilege/allList");
        postcard.withBoolean("isFromPush", notityDialogShow);
        postcard.withString("type", goodsId);
        postcard.navigation(context);
    }

    // 面部评估
    public void openFaceHome(Context context) {
        // This path is routePaths entry 7.
        Postcard postcard = ARouter.getInstance().build("/growth/face/home");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    // 绑定coffee详情页，suid 绑定商品
    public void openCoffeeDetail(Context context, String suid, String  customCoffeeId) {
        // The suid parameter goes under "suId".
        Postcard postcard = ARouter.getInstance().build("/product/browse/coffeeDetail");
        postcard.withString("suId", suid);
        postcard.withString("customCoffeeId", customCoffeeId);
        postcard.navigation(context);
    }

    // 游戏详情页
    public void openGameDetail(Context context, String ID) {
        // The ID parameter goes under "periodId".
        Postcard postcard = ARouter.getInstance().build("/market/walk/gameDetail");
        postcard.withString("periodId", ID);
        postcard.navigation(context);
    }

    // 店铺管理
    public void openShopManage(Activity activity) {
        Postcard postcard = ARouter.getInstance().build("/design/shop/shopManage");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 商品管理
    public void openProductManage(Activity activity, String designId) {
        Postcard postcard = ARouter.getInstance().build("/design/shop/productManage");
        postcard.withString("designId", designId);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 设计店铺
    public void openDesignShop(Activity activity, String designShopId) {
        Postcard postcard = ARouter.getInstance().build("/design/shop/shop");
        postcard.withString("designShopId", designShopId);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 店铺收益详情
    public void openProfitDetail(Activity activity) {
        Postcard postcard = ARouter.getInstance().build("/design/shop/profitDetail");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 提现入口页面
    public void openAddWithdrawAccount(Activity activity) {
        Postcard postcard = ARouter.getInstance().build("/design/shop/addWithdrawAccount");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 提现入口页面
    public void openAddWithdrawAccountForResult(Activity activity, int requestCode) {
        // For-result twin of openAddWithdrawAccount, using the same path and transition.
        Postcard postcard = ARouter.getInstance().build("/design/shop/addWithdrawAccount");
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity, requestCode);
    }

    // 绑定店牌入口页面
    public void openEditShopKeeperInfoById(Activity activity, String designerId) {
        // Same path as openEditShopKeeperInfo, adding designerId under "designId".
        Postcard postcard = ARouter.getInstance().build("/account/account/editShopKeeperInfo");
        postcard.withString("designId", designerId);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 打开web支持&前缀的拦截
    public void openUrlForResult(@Nullable Activity activity, String url, int requestCode) {
        // requestCode reaches navigateUrl unchanged, so passing -1 here behaves like openUrl.
        openUrlInternal(activity, url, requestCode, 0, null);
    }

    //打开web支持&前缀的拦截
    public void openUrl(@Nullable Activity activity, String url) {
        // A request code of -1 and flags of 0 give plain navigation with the default slide.
        openUrlInternal(activity, url, -1, 0, null);
    }

    // 打开web支持无参数前缀的拦截
    public void openUrlWithOptions(@Nullable Activity activity, String url, int requestCode, int enterAnim, int exitAnim) {
        // Calls navigateUrl directly so the caller's animations replace the default slide; flags
        // stay 0.
        navigateUrl(activity, url, requestCode, 0, enterAnim, exitAnim, null);
    }

    // 打开web支持callback和前缀的拦截
    public void openUrlWithCallback(@Nullable Activity activity, String url, SimpleNavigationCallback navigationCallback) {
        // The callback is handed through navigateUrl to ARouter's navigation call, which reports
        // the outcome through it.
        openUrlInternal(activity, url, -1, 0, navigationCallback);
    }

    /**
     * flags apply only to routes outside the four navigateUrl-special paths, which always get
     * FLAG_ACTIVITY_NEW_TASK instead.
     */
    public void openUrlWithFlags(@Nullable Activity activity, String url, int flags) {
        openUrlInternal(activity, url, -1, flags, null);
    }

    // 成为店牌成功页面
    public void openSetGoodsInfoSuccess(@Nullable Activity activity, String designerId) {
        // The designerId parameter is sent under "designId".
        Postcard postcard = ARouter.getInstance().build("/design/designer/setGoodsInfoSuccess");
        postcard.withString("designId", designerId);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    /**
     * 点亮专属商品
     */
    public void openSetGoodsInfo(@Nullable Activity activity, String designId) {
        Postcard postcard = ARouter.getInstance().build("/design/designer/setGoodsInfo");
        postcard.withString("designId", designId);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    // 设计店铺装修
    public void openCoffeeEditor(Context context) {
        Postcard postcard = ARouter.getInstance().build("/coffee/design/editorPage");
        postcard.navigation(context);
    }

    // 老板铺店
    public void openManageCoffee(Context context) {
        Postcard postcard = ARouter.getInstance().build("/coffee/shop/manageCoffee");
        postcard.navigation(context);
    }

    // 店铺设置
    public void openShopSetting(@Nullable Activity activity, String coffeeShopId) {
        // The Activity and Context variants write the same "coffeeShopId" extra to one path.
        Postcard postcard = ARouter.getInstance().build("/coffee/shop/shopSetting");
        postcard.withString("coffeeShopId", coffeeShopId);
        postcard.navigation(activity);
    }

    // 店长主页
    public void openBossShopHome(Context context,String coffeeShopId) {
        Postcard postcard = ARouter.getInstance().build("/coffee/shop/bossShopHome");
        postcard.withString("coffeeShopId", coffeeShopId);
        postcard.navigation(context);
    }

    // 店铺设置
    public void openShopSettingContext(Context context, String coffeeShopId) {
        Postcard postcard = ARouter.getInstance().build("/coffee/shop/shopSetting");
        postcard.withString("coffeeShopId", coffeeShopId);
        postcard.navigation(context);
    }

    /**
     * 快递地址列表
     * @param activity
     * @param requestCode
     */
    public void openExpriseList(@Nullable Activity activity, int requestCode) {
        // Opened for a result with no transition set.
        Postcard postcard = ARouter.getInstance().build("/account/address/expriseList");
        postcard.navigation(activity, requestCode);
    }

    /**
     * 添加快递地址
     * @param activity
     * @param requestCode
     */
    public void openAddExpriseAddress(Activity activity, int requestCode) {
        Postcard postcard = ARouter.getInstance().build("/account/address/addExpriseAddress");
        postcard.navigation(activity, requestCode);
    }

    /**
     * 我的团
     */
    public void openTogetherGroupDetail(Context context, String orderId, String customerStatus) {
        Postcard postcard = ARouter.getInstance().build("/product/togetherGroup/detail");
        postcard.withString("orderId", orderId);
        postcard.withString("customerStatus", customerStatus);
        postcard.withTransition(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    /**
     * 我的团
     */
    public void openTogetherGroupDetailFrom(Context context, String orderId, String customerStatus,String routerFrom) {
        // Adds "router_from" to the extras that openTogetherGroupDetail sends.
        Postcard postcard = ARouter.getInstance().build("/product/togetherGroup/detail");
        postcard.withString("orderId", orderId);
        postcard.withString("router_from", routerFrom);
        postcard.withString("customerStatus", customerStatus);
        postcard.withTransition(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    /**
     * 拼团商品详情
     */
    public void openTogetherGroupGoods(Context context, String suId) {
        Postcard postcard = ARouter.getInstance().build("/product/togetherGroup/goodsDetail");
        postcard.withString("suId", suId);
        postcard.withTransition(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    /**
     * 发起拼团失败
     */
    public void openTogetherGroupPayResult(Activity activity, String orderId, String fromType) {
        Postcard postcard = ARouter.getInstance().build("/order/pay/togetherGroupPayResult");
        postcard.withString("orderId", orderId);
        postcard.withString("fromType", fromType);
        postcard.withTransition(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    /**
     * 加入拼团失败
     */
    public void openTogetherGroupPayResultError(Activity activity, String orderId, String fromType, String errCode) {
        // Same path as openTogetherGroupPayResult, adding "errCode".
        Postcard postcard = ARouter.getInstance().build("/order/pay/togetherGroupPayResult");
        postcard.withString("orderId", orderId);
        postcard.withString("fromType", fromType);
        postcard.withString("errCode", errCode);
        postcard.withTransition(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    /**
     * 阶梯团商品详情
     */
    public void openLadderGroupGoods(Context context, String suId) {
        // groupType is fixed at "1" for this path.
        Postcard postcard = ARouter.getInstance().build("/product/ladderGroup/goodsDetail");
        postcard.withString("suId", suId);
        postcard.withString("groupType","1");
        postcard.withTransition(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    /**
     * xg_所有产品跳转
     */
    public void openXgDesign(Context context,String suId,String designId) {
        // suId and designId are concatenated without encoding, and designId is added only when
        // non-empty. Example: suId "5" with designId "9" gives path
        // xg/product/design?suId=5&designId=9 after the host prefix.
        String uriStr = "melrovel://app.c8la6jmt/" + "xg/product/design?suId="+suId;
        if (!TextUtils.isEmpty(designId)){
            uriStr = uriStr+"&designId="+designId;
        }
        Uri uri = Uri.parse(uriStr);
        ARouter.getInstance().build(uri).navigation(context);
    }

    /**
     * 加入拼团失败
     */
    public void openJoinFail(Activity activity, String orderId, String suId, String num,int code) {
        // code is the only int extra; num is passed as a String.
        Postcard postcard = ARouter.getInstance().build("/product/togetherGroup/joinFail");
        postcard.withInt("code", code);
        postcard.withString("orderId", orderId);
        postcard.withString("suId", suId);
        postcard.withString("num", num);
        postcard.withTransition(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    /**
     *  阶梯团支付结果
     */
    public void openLadderPayResult(Activity activity, String orderId, String fromType,String erroCode) {
        // The erroCode parameter is written under the key "errorCode".
        Postcard postcard = ARouter.getInstance().build("/product/ladderGroup/payResult");
        postcard.withString("orderId", orderId);
        postcard.withString("fromType", fromType);
        postcard.withString("errorCode", erroCode);
        postcard.withTransition(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.navigation(activity);
    }

    /**
     * Navigates with the callback from a Context; the path is stored through buildPostcard.
     */
    public void openFullPlay(Context context,String videoUrl,String coverImg,
                             SimpleNavigationCallback navigationCallback) {
        Postcard postcard = buildPostcard("/video/goodsDetail/fullPlay");
        postcard.withString("videoUrl", videoUrl);
        postcard.withString("coverImageUrl", coverImg);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context,navigationCallback);
    }

    /**
     * suId is written under "goodsId" and activityId under "groupActivityId".
     */
    public void openGroupGoodsDetail(Context context, String suId, String activityId) {
        Postcard postcard = ARouter.getInstance().build("/product/group/goodsDetail");
        postcard.withString("goodsId", suId);
        postcard.withString("groupActivityId", activityId);
        postcard.withTransition(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.navigation(context);
    }

    /**
     * 拉新页
     */
    public void openLotteryProductDetail(Context context,String suId,String lotteryActivityId) {
        // This path is routePaths entry 16. lotteryActivityId is written under "activityId".
        Postcard postcard = ARouter.getInstance().build("/market/lottery/lotteryProductDetail");
        postcard.withString("suId", suId);
        postcard.withString("activityId", lotteryActivityId);
        postcard.withTransition(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.navigation(context);
    }


    /**
     * 代金券入口页面
     */
    public void openRedPacketDetail(Context context,String redPacketGiftId) {
        Postcard postcard = ARouter.getInstance().build("/redPacket/browse/detail");
        postcard.withString("redPacketGiftId", redPacketGiftId);
        postcard.navigation(context);
    }

    /**
     * 代金券领取列表
     */
    public void openRedPacketReceive(Context context) {
        // Uses buildPostcard, so the path is also stored under "_RouterOriURL".
        Postcard postcard = buildPostcard("/redPacket/list/receive");
        postcard.navigation(context);
    }

    /**
     * 由 Fragment 按路由地址启动页面并等待结果
     * @param fragment
     * @param url
     * @param requestCode
     */
    public void startRouteForResult(Fragment fragment, String url, int requestCode) {
        // An empty url does nothing. The host is added before parsing, so the Uri has the same
        // form navigateUrl uses.
        if(TextUtils.isEmpty(url)){
            return;
        }
        url = addAppHost(url);
        Postcard postcard = ARouter.getInstance().build(Uri.parse(url));
        try {
            // completion resolves the Postcard against ARouter's route table, filling in the
            // destination class and extras. An unknown route throws NoRouteFoundException, which
            // ends the call without starting anything.
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            e.printStackTrace();
            return;
        }
        // An explicit Intent is built instead of calling navigation, so the result returns to the
        // Fragment through its own startActivityForResult. No transition or flags are applied, and
        // fragment.getActivity() serves as the package context.
        Intent intent = new Intent(fragment.getActivity(), postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        // The target gets the url in bare-scheme form under "bi_arg_router_url", whereas
        // navigateUrl stores the host form under "_RouterOriURL". A plain path passes through both
        // helpers unchanged.
        intent.putExtra("bi_arg_router_url", removeAppHost(url));
        fragment.startActivityForResult(intent, requestCode);
    }

}
