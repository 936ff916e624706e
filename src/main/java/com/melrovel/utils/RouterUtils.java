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
     * Only containsRoute reads these paths, and it matches each one as a substring of the given
     * url. Any url that contains an entry counts as listed, so a short entry also covers longer
     * paths that start with it.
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
     * Arrays.asList returns a fixed-size view backed by routePaths; add or remove on it throws
     * UnsupportedOperationException.
     */
    private final List<String> routeList = Arrays.asList(routePaths);

    /**
     * Holder idiom: instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static RouterUtils instance = new RouterUtils();
    }

    private RouterUtils() {

    }

    static RouterUtils getInstance() {
        return SingletonHolder.instance;
    }

    public void initRouter(Application application, boolean debug) {
        // The two extra calls are made only when debug is true, and always before the call that
        // takes the Application.
        if (debug) {
            ARouter.d();
            ARouter.c();
        }
        ARouter.a(application);
    }

    public boolean containsRoute(String route) {
        for (int i = 0; i < routeList.size(); i++) {
            String item = routeList.get(i);
            if (!TextUtils.isEmpty(route) && route.contains(item)) {
                return true;

            }
        }
        return false;
    }

    public String removeAppHost(String url) {
        if (!TextUtils.isEmpty(url) && url.length() > 21) {
            if (url.startsWith("melrovel://app.c8la6jmt")) {
                return "melrovel://" + url.substring(21, url.length());
            }
        }
        return url;
    }

    public String addAppHost(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("melrovel://") && !url.startsWith("melrovel://app.c8la6jmt")) {
            return "melrovel://app.c8la6jmt/" + url.substring(8, url.length());
        }
        return url;
    }

    // 拼接url
    public String appendQueryParam(String url, String key, String value) {
        // Null or empty url is returned as is, so null stays null.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String param;
        try {
            param = key + "=" + URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding throws, the parameter is still appended, but with an empty value.
            param = key + "=";
        }
        if (url.contains("?")) {
            url += "&" + param;
        } else {
            url += "?" + param;
        }
        return url;
    }

    // 获取url参数
    public String getQueryParam(String url, String key) {
        // Returns null before any parsing when url or key fails the StringUtils.b check.
        if (StringUtils.b(url) || StringUtils.b(key)) {
            return null;
        }
        String value = null;
        Uri uri = Uri.parse(addAppHost(url));
        if (uri != null) {
            try {
                value = uri.getQueryParameter(key);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    private void openUrlInternal(Activity activity, String url, int requestCode, int flags, @Nullable NavigationCallback navigationCallback) {
        navigateUrl(activity, url, requestCode, flags, R.anim.by_activity_right_in, R.anim.by_activity_left_out, navigationCallback);
    }

    /**
     * Shared by every URL opener. Null activity or empty url returns silently, and any Throwable
     * raised while routing is only logged under "RouterUtils", so callers never see a failure or
     * get a signal back.
     */
    private void navigateUrl(Activity activity, String url, int requestCode, int flags, int enterAnim, int exitAnim, @Nullable NavigationCallback navigationCallback) {
        try {
            if (activity == null || TextUtils.isEmpty(url)) {
                return;
            }
            url = addAppHost(url);
            Uri uri = Uri.parse(url);
            Postcard postcard = ARouter.b().a(uri);
            postcard.a("_RouterOriURL", url);
            // Substring checks, so any url containing one of these four paths takes this branch,
            // query strings included. These are the same four roots that openMyAccount,
            // openProductHome, openShopCart and openProductCategory start with
            // FLAG_ACTIVITY_NEW_TASK.
            if (url.contains("/product/browse/home")
                    || url.contains("/product/category/main")
                    || url.contains("/order/shopCart/main")
                    || url.contains("/account/mine/main")) {
                // This branch returns before the flags, enterAnim/exitAnim and requestCode
                // arguments are used. openUrlForResult on one of these four paths therefore never
                // asks for a result.
                postcard.a(Intent.FLAG_ACTIVITY_NEW_TASK);
                postcard.a(activity, navigationCallback);
                return;
            }
            // A flags value of 0 means "no extra flags". openUrlInternal callers other than
            // openUrlWithFlags always pass 0.
            if (flags != 0) {
                postcard.a(flags);
            }
            postcard.a(enterAnim, exitAnim);
            // A requestCode of -1 means start without waiting for a result. Any other value,
            // including 0, asks for one.
            if (requestCode != -1) {
                postcard.a(activity, requestCode, navigationCallback);
            } else {
                postcard.a(activity, navigationCallback);
            }
        } catch (Throwable e) {
            Log.e("RouterUtils", e.toString());
        }
    }

    /**
     * Sends the path under "_RouterOriURL", the key navigateUrl uses for full urls. Openers that
     * call ARouter.b() directly, like openDailySalePage, do not send this key.
     */
    private Postcard buildPostcard(String url) {
        Postcard postcard = ARouter.b().a(url);
        postcard.a("_RouterOriURL", url);
        return postcard;
    }

    // 我的 - 设置
    public void openMyAccount(Context context) {
        Postcard postcard = buildPostcard("/account/mine/main");
        postcard.a(Intent.FLAG_ACTIVITY_NEW_TASK);
        postcard.a(context);
    }

    // 首页入口
    public void openProductHome(Context context, String tabName) {
        Postcard postcard = buildPostcard("/product/browse/home");
        postcard.a("value", tabName);
        postcard.a(Intent.FLAG_ACTIVITY_NEW_TASK);
        postcard.a(context);
    }

    // 月售榜单
    public void openMonthSalePage(Activity activity, int requestCode) {
        Postcard postcard = buildPostcard("/product/browse/monthSalePage");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity, requestCode);
    }

    // 周售榜单入口
    public void openWeekSalePage(Activity activity, int requestCode) {
        Postcard postcard = buildPostcard("/product/browse/weekSalePage");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity, requestCode);
    }

    // 每日特价
    public void openDailySalePage(Activity activity, int requestCode) {
        Postcard postcard = ARouter.b().a("/product/browse/dailyPage");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity, requestCode);
    }

    // 商品供应链
    public void openSupplierPage(Activity activity, String supplierId) {
        Postcard postcard = ARouter.b().a("/product/browse/supplierPage");
        postcard.a("supplierID", supplierId);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 商品供应链
    public void openSupplierPageForResult(Activity activity, String supplierId, int requestCode) {
        Postcard postcard = ARouter.b().a("/product/browse/supplierPage");
        postcard.a("supplierID", supplierId);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity, requestCode);
    }

    // 搜索结果页
    public void openSearchResult(Activity activity, String resultWord, int isFromYqpChannel, String sch,
                                 String privilegeAmount, String sugp, int queryFrom, String stp, String supplierId) {
        Postcard postcard = ARouter.b().a("/product/browse/searchResult");
        postcard.a("resultWord", resultWord);
        postcard.a("isFromYqpChannel", isFromYqpChannel);
        postcard.a("sch", sch);
        postcard.a("privilegeAmount", privilegeAmount);
        postcard.a("sugp", sugp);
        postcard.a("queryFrom", queryFrom);
        postcard.a("supplierId", supplierId);
        postcard.a("stp", stp);
        postcard.a(android.R.anim.fade_in, android.R.anim.fade_out);
        postcard.a(activity);
    }

    // 图片详情
    public void openImageDetail(Context context, String type, int index, ArrayList<String> urls, ArrayList<String> descs) {
        Postcard postcard = ARouter.b().a("/product/browse/imageDetail");
        postcard.a("type", type);
        postcard.a("index", index);
        postcard.b("urls", urls);
        postcard.b("descs", descs);
        postcard.a(context);
    }

    // 我的余额
    public void openRemainingSumList(Context context) {
        Postcard postcard = ARouter.b().a("/account/remainingSum/list");
        postcard.a(context);
    }

    // 收支明细
    public void openIncomeWasteBook(Context context) {
        Postcard postcard = ARouter.b().a("/account/designer/incomeWasteBook");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(context);
    }

    // 购物车
    public void openShopCart(Context context) {
        Postcard postcard = buildPostcard("/order/shopCart/main");
        postcard.a(Intent.FLAG_ACTIVITY_NEW_TASK);
        postcard.a(context);
    }

    // 商品详情页
    public void openGoodsDetail(Context context, String goodsID, String designID, boolean popWindow, int flags) {
        Postcard postcard = ARouter.b().a("/product/browse/goodsDetail");
        postcard.a("goodsID", goodsID);
        postcard.a("designID", designID);
        postcard.a("popWindow", popWindow);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        if (flags != 0) {
            postcard.a(flags);
        }
        postcard.a(context);
    }

    // 商品详情页
    public void openGoodsDetailActivity(Activity activity, String goodsID, String designID, boolean popWindow,
                                        int requestCode, int flags) {
        Postcard postcard = ARouter.b().a("/product/browse/goodsDetail");
        postcard.a("goodsID", goodsID);
        postcard.a("designID", designID);
        postcard.a("popWindow", popWindow);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        if (flags != 0) {
            postcard.a(flags);
        }
        postcard.a(activity, requestCode);
    }

    // 定制商品详情页
    public void openCustomizationGoodsDetail(Context context, String goodsID, String designID) {
        Postcard postcard = ARouter.b().a("/product/customization/goodsDetail");
        postcard.a("goodsID", goodsID);
        postcard.a("designID", designID);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(context);
    }

    // 定制商品详情页(清除栈顶)
    public void openCustomizationGoodsDetailClearTop(Context context, String goodsID, String designID) {
        Postcard postcard = ARouter.b().a("/product/customization/goodsDetail");
        postcard.a("goodsID", goodsID);
        postcard.a("designID", designID);
        // Same as openCustomizationGoodsDetail except for FLAG_ACTIVITY_CLEAR_TOP.
        postcard.a(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(context);
    }

    // 推荐眼镜
    public void openRecommendGlasses(Activity activity, String suid, String supplierID) {
        Postcard postcard = ARouter.b().a("/product/browse/goodsDetail/recommendGlasses");
        postcard.a("suID", suid);
        postcard.a("supplierID", supplierID);
        postcard.a(activity);
    }

    // 分类详情页
    public void openCategoryDetail(Activity activity, String categoryID) {
        Postcard postcard = ARouter.b().a("/product/category/detailPage");
        postcard.a("categoryID", categoryID);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 分类
    public void openProductCategory(Context context) {
        Postcard postcard = buildPostcard("/product/category/main");
        postcard.a(Intent.FLAG_ACTIVITY_NEW_TASK);
        postcard.a(context);
    }

    // 退款详情
    public void openRefundDetail(Activity activity, String refundID, boolean stayPage, int requestCode) {
        Postcard postcard = ARouter.b().a("/order/refund/detail");
        postcard.a("refundID", refundID);
        postcard.a("notify_change", stayPage);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity, requestCode);
    }

    // 全部退款
    public void openRefundList(Context context) {
        Postcard postcard = ARouter.b().a("/order/refund/allList");
        postcard.a(context);
    }

    // 开通网络帮助页面
    public void openNetHelp(Context context) {
        Postcard postcard = ARouter.b().a("/appLocal/common/netHelp");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(context);
    }

    // 订单列表(tab0)
    public void openOrderList(Activity activity, int orderListCurrentTabInt, boolean resetTab) {
        Postcard postcard = ARouter.b().a("/order/order/list");
        postcard.a("listType", orderListCurrentTabInt);
        postcard.a("form_person_center", resetTab);
        // This Activity variant passes FLAG_ACTIVITY_CLEAR_TOP; openOrderListContext below does
        // not.
        postcard.a(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 订单列表(tab0)
    public void openOrderListContext(Context context, int orderListCurrentTabInt, boolean resetTab) {
        Postcard postcard = ARouter.b().a("/order/order/list");
        postcard.a("listType", orderListCurrentTabInt);
        postcard.a("form_person_center", resetTab);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(context);
    }

    // 订单详情
    public void openOrderDetail(Activity activity, String orderID) {
        Postcard postcard = buildPostcard("/order/order/detail");
        postcard.a("orderID", orderID);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 订单详情
    public void openOrderDetailFromPush(Activity activity, String orderID, boolean isFromPush) {
        Postcard postcard = buildPostcard("/order/order/detail");
        postcard.a("orderID", orderID);
        postcard.a("isFromPush", isFromPush);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 拼团订单详情
    public void openGroupOrderDetail(Activity activity, String orderId, String groupId, boolean isFromPush) {
        Postcard postcard = buildPostcard("/order/order/groupDetail");
        postcard.a("orderId", orderId);
        postcard.a("groupId", groupId);
        postcard.a("isFromPush", isFromPush);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 评论列表
    public void openCommentList(Context context, String designID) {
        Postcard postcard = ARouter.b().a("/design/browse/commentList");
        postcard.a("designID", designID);
        postcard.a(context);
    }

    // 设计详情
    public void openDesignDetail(Context context, String designID) {
        Postcard postcard = ARouter.b().a("/design/browse/detail");
        postcard.a("designID", designID);
        postcard.a(context);
    }

    //选择票据申请抬头
    public void openRedPacketApplyList(Context context) {
        Postcard postcard = ARouter.b().a("/redPacket/invoice/applyList");
        postcard.a(context);
    }

    // 创建票据抬头
    public void openCreateInvoice(Context context, String supplierId, String redPacketOrderId) {
        Postcard postcard = ARouter.b().a("/redPacket/invoice/create ");
        postcard.a("supplierId", supplierId);
        postcard.a("redPacketOrderId", redPacketOrderId);
        postcard.a(context);
    }

    // 客服列表
    public void openCustomerServiceList(Context context) {
        Postcard postcard = ARouter.b().a("/account/customerService/list");
        postcard.a(context);
    }

    // 编辑店主信息
    public void openEditShopKeeperInfo(Activity activity) {
        Postcard postcard = ARouter.b().a("/account/account/editShopKeeperInfo");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 编辑信息成功
    public void openShopKeeperVerifySuccess(Activity activity) {
        Postcard postcard = ARouter.b().a("/account/account/shopKeeperInfoVerifySuccess");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 编辑身份证信息
    public void openEditIdCardInfo(Activity activity, int requestCode) {
        Postcard postcard = ARouter.b().a("/account/account/editShopKeeperIdCardInfo");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity, requestCode);
    }

    // 支付结果失败
    public void openPayResultFail(Context context, String orderIds, String orderType) {
        Postcard postcard = buildPostcard("/order/pay/resultFail");
        postcard.a("orderIds", orderIds);
        postcard.a("ORDER_TYPE", orderType);
        postcard.a(context);
    }

    // 支付结果失败
    public void openPayResultFailStp(Context context, String orderIds, String orderType, String stp) {
        Postcard postcard = buildPostcard("/order/pay/resultFail");
        postcard.a("orderIds", orderIds);
        postcard.a("ORDER_TYPE", orderType);
        postcard.a("stp", stp);
        postcard.a(context);
    }

    // 支付结果 - 成功
    public void openPayResultSuccess(Context context, String orderIds, String orderType) {
        Postcard postcard = buildPostcard("/order/pay/resultSuccess");
        postcard.a("orderIds", orderIds);
        postcard.a("ORDER_TYPE", orderType);
        postcard.a(context);
    }

    // 支付结果 - 成功
    public void openPayResultSuccessTypeStp(Context context, String orderIds, String orderType, String stp) {
        Postcard postcard = buildPostcard("/order/pay/resultSuccess");
        postcard.a("orderIds", orderIds);
        postcard.a("ORDER_TYPE", orderType);
        postcard.a("stp", stp);
        postcard.a(context);
    }

    // 支付结果 - 成功
    public void openPayResultSuccessStp(Context context, String orderIds, String stp) {
        Postcard postcard = buildPostcard("/order/pay/resultSuccess");
        postcard.a("orderIds", orderIds);
        postcard.a("stp", stp);
        postcard.a(context);
    }

    // 跟据tab直接跳转到订单列表
    public void openPayResultSuccessTab(Context context, String orderIds, String tab) {
        Postcard postcard = buildPostcard("/order/pay/resultSuccess");
        postcard.a("orderIds", orderIds);
        postcard.a("orderListCurrentTabIndex", tab);
        postcard.a(context);
    }

    // 支付结果 - 成功
    public void openPayResultSuccessIds(Context context, String orderIds) {
        Postcard postcard = buildPostcard("/order/pay/resultSuccess");
        postcard.a("orderIds", orderIds);
        postcard.a(context);
    }

    // 支付结果 - 未知
    public void openPayResultUnknown(Context context, String orderIds, String orderType) {
        Postcard postcard = buildPostcard("/order/pay/resultUnknown");
        postcard.a("orderIds", orderIds);
        postcard.a("ORDER_TYPE", orderType);
        postcard.a(context);
    }

    // 支付结果 - 未知
    public void openPayResultUnknownStp(Context context, String orderIds, String orderType, String stp) {
        Postcard postcard = buildPostcard("/order/pay/resultUnknown");
        postcard.a("orderIds", orderIds);
        postcard.a("ORDER_TYPE", orderType);
        postcard.a("stp", stp);
        postcard.a(context);
    }

    // 拼团支付结果
    public void openGroupPayResult(Context context, String orderIDs) {
        Postcard postcard = ARouter.b().a("/order/pay/groupPayResult");
        postcard.a("orderIDs", orderIDs);
        postcard.a(context);
    }

    // 拼团支付结果
    public void openGroupPayResultTab(Context context, String orderIDs, String tab) {
        Postcard postcard = ARouter.b().a("/order/pay/groupPayResult");
        postcard.a("orderIDs", orderIDs);
        postcard.a("orderListCurrentTabIndex", tab);
        postcard.a(context);
    }

    // 验证支付
    public void openPreparePay(Activity activity, String orderIDs, int requestCode) {
        Postcard postcard = ARouter.b().a("/order/pay/preparePay");
        postcard.a("orderIDs", orderIDs);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity, requestCode);
    }

    // 验证支付
    public void openPreparePayTab(Activity activity, String orderIDs, int requestCode, String tab) {
        Postcard postcard = ARouter.b().a("/order/pay/preparePay");
        postcard.a("orderIDs", orderIDs);
        postcard.a("orderListCurrentTabIndex", tab);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity, requestCode);
    }
    // 验证支付
    public void openPreparePayScene(Activity activity, int scene, String orderIDs, boolean menuType, String orderType, int requestCode,String joinGroupType) {
        Postcard postcard = ARouter.b().a("/order/pay/preparePay");
        postcard.a("scene", scene);
        postcard.a("orderIDs", orderIDs);
        postcard.a("menuType", menuType);
        postcard.a("orderType", orderType);
        postcard.a("joinGroupType", joinGroupType);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity, requestCode);
    }

    // 检查预支付
    public void openPayConfirmV2(Activity activity, int requestCode,boolean isAnim) {
        Postcard postcard = buildPostcard("/order/pay/confirm/v2");
        // "type" is always "0" here, and the default slide animations are passed only when isAnim
        // is true.
        postcard.a("type", "0");
        if (isAnim){
            postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        }
        postcard.a(activity, requestCode);
    }

    // 检查预支付
    public void openPayConfirmV2Entry(Activity activity, int requestCode,boolean isAnim, String entry) {
        Postcard postcard = buildPostcard("/order/pay/confirm/v2");
        postcard.a("type", "0");
        postcard.a("buyEntry", entry);
        if (isAnim){
            postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        }
        postcard.a(activity, requestCode);
    }

    // 检查预支付
    public void openPayConfirmV2Order(Activity activity, int requestCode,boolean isAnim, String entry,String orderType) {
        Postcard postcard = buildPostcard("/order/pay/confirm/v2");
        postcard.a("buyEntry", entry);
        postcard.a("orderType", orderType);
        if (isAnim){
            postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        }
        postcard.a(activity, requestCode);
    }

    // 本地化预支付
    public void openLocalConfirm(Activity activity, String type, int requestCode, boolean isAnimation) {
        Postcard postcard = buildPostcard("/order/pay/localConfirm");
        postcard.a("type", type);
        if (isAnimation) {
            postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        }
        postcard.a(activity, requestCode);
    }

    // H5支付
    public void openWebPay(Context context, String mUrl) {
        // mUrl goes through Uri.encode so its own '?', '&' and '#' stay inside the single mUrl
        // parameter instead of splitting the router url. The same applies to the three openers
        // below.
        String uriStr = "melrovel://app.c8la6jmt/" + "product/browse/webPay?mUrl=" + Uri.encode(mUrl);
        Uri uri = Uri.parse(uriStr);
        ARouter.b().a(uri).a(context);
    }

    // 协议&H5
    public void openProtocolWeb(Context context, String mUrl) {
        String uriStr = "melrovel://app.c8la6jmt/" + "info/protocol/web?mUrl=" + Uri.encode(mUrl);
        Uri uri = Uri.parse(uriStr);
        ARouter.b().a(uri).a(context);
    }

    // 在线客服
    public void openLive800(Context context, String mUrl) {
        String uriStr = "melrovel://app.c8la6jmt/" + "product/web/live800?mUrl=" + Uri.encode(mUrl);
        Uri uri = Uri.parse(uriStr);
        ARouter.b().a(uri).a(context);
    }

    // H5 模板
    public void openWeb(Context context, String mUrl) {
        String uriStr = "melrovel://app.c8la6jmt/" + "product/browse/web?mUrl=" + Uri.encode(mUrl);
        Uri uri = Uri.parse(uriStr);
        ARouter.b().a(uri).a(context);
    }

    // 手机号登陆
    public void openLoginWithPhone(@Nullable Activity activity, String phone, boolean isIM, int flags, int requestCode) {
        Postcard postcard = ARouter.b().a("/account/account/login");
        postcard.a("phone", phone);
        postcard.a("isIM", isIM);
        postcard.a(R.anim.library_activity_bottom_in, R.anim.library_activity_no);
        if (flags != 0) {
            postcard.a(flags);
        }
        // A requestCode of -1 starts login without waiting for a result; any other value asks for
        // one. flags of 0 adds nothing.
        if (requestCode != -1) {
            postcard.a(activity, requestCode);
        } else {
            postcard.a(activity);
        }
    }

    // 选择登陆方式
    public void openLoginWithType(@Nullable Activity activity, String phone, boolean isIM, int loginType, int flags, int requestCode) {
        Postcard postcard = ARouter.b().a("/account/account/login");
        postcard.a("phone", phone);
        postcard.a("isIM", isIM);
        postcard.a("loginType", loginType);
        postcard.a(R.anim.library_activity_bottom_in, R.anim.library_activity_no);
        if (flags != 0) {
            postcard.a(flags);
        }
        if (requestCode != -1) {
            postcard.a(activity, requestCode);
        } else {
            postcard.a(activity);
        }
    }

    // 登陆页
    public void openLogin(@Nullable Activity activity, String nextJump) {
        Postcard postcard = ARouter.b().a("/account/account/login");
        postcard.a("nextJump", nextJump);
        postcard.a(R.anim.library_activity_bottom_in, R.anim.library_activity_no);
        postcard.a(activity);
    }

    // 登陆后跳转指定路由
    public void openLoginWithRouteUrl(@Nullable Activity activity, String url, int requestCode) {
        // requestCode is not used to start login here; login is always started plainly. url and
        // requestCode travel as the extras "router_utils_router_url" and
        // "router_utils_request_code", with phone "" and isIM false.
        Postcard postcard = ARouter.b().a("/account/account/login");
        postcard.a("phone", "");
        postcard.a("isIM", false);
        postcard.a("router_utils_router_url", url);
        postcard.a("router_utils_request_code", requestCode);
        postcard.a(R.anim.library_activity_bottom_in, R.anim.library_activity_no);
        postcard.a(activity);
    }

    // 有券商品列表
    public void openCouponGoods(Context context, String ticketID) {
        Postcard postcard = ARouter.b().a("/market/coupon/goods");
        postcard.a("ticketId", ticketID);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(context);
    }

    // 回购特权
    public void openPrivilegeIssue(Context context, String privilegeId) {
        Postcard postcard = ARouter.b().a("/market/privilege/issue");
        postcard.a("privilegeId", privilegeId);
        postcard.a(context);
    }

    // 扩散参与成功领取
    public void openObtainSuccess(Context context, String sn) {
        Postcard postcard = ARouter.b().a("/market/privilege/obtainSuc");
        postcard.a("sn", sn);
        postcard.a(context);
    }

    // 赠送，跳转到朋友帮忙页面
    public void openFriendDesc(Context context, String sn, String privilegeActivityId) {
        Postcard postcard = ARouter.b().a("/market/privilege/friendDesc");
        // sn travels under the key "privilegeBagId".
        postcard.a("privilegeBagId", sn);
        postcard.a("privilegeActivityId", privilegeActivityId);
        postcard.a(context);
    }

    // 所有回购特权列表
    public void openAllPrivilegeList(Context context, boolean notityDialogShow, String goodsId) {
        Postcard postcard = ARouter.b().a("/market/privilege/allList");
        // notityDialogShow travels under the key "isFromPush" and goodsId under "type".
        postcard.a("isFromPush", notityDialogShow);
        postcard.a("type", goodsId);
        postcard.a(context);
    }

    // 面部评估
    public void openFaceHome(Context context) {
        Postcard postcard = ARouter.b().a("/growth/face/home");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(context);
    }

    // 绑定coffee详情页，suid 绑定商品
    public void openCoffeeDetail(Context context, String suid, String  customCoffeeId) {
        Postcard postcard = ARouter.b().a("/product/browse/coffeeDetail");
        postcard.a("suId", suid);
        postcard.a("customCoffeeId", customCoffeeId);
        postcard.a(context);
    }

    // 游戏详情页
    public void openGameDetail(Context context, String ID) {
        Postcard postcard = ARouter.b().a("/market/walk/gameDetail");
        // ID travels under the key "periodId".
        postcard.a("periodId", ID);
        postcard.a(context);
    }

    // 店铺管理
    public void openShopManage(Activity activity) {
        Postcard postcard = ARouter.b().a("/design/shop/shopManage");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 商品管理
    public void openProductManage(Activity activity, String designId) {
        Postcard postcard = ARouter.b().a("/design/shop/productManage");
        postcard.a("designId", designId);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 设计店铺
    public void openDesignShop(Activity activity, String designShopId) {
        Postcard postcard = ARouter.b().a("/design/shop/shop");
        postcard.a("designShopId", designShopId);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 店铺收益详情
    public void openProfitDetail(Activity activity) {
        Postcard postcard = ARouter.b().a("/design/shop/profitDetail");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 提现入口页面
    public void openAddWithdrawAccount(Activity activity) {
        Postcard postcard = ARouter.b().a("/design/shop/addWithdrawAccount");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 提现入口页面
    public void openAddWithdrawAccountForResult(Activity activity, int requestCode) {
        Postcard postcard = ARouter.b().a("/design/shop/addWithdrawAccount");
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity, requestCode);
    }

    // 绑定店牌入口页面
    public void openEditShopKeeperInfoById(Activity activity, String designerId) {
        Postcard postcard = ARouter.b().a("/account/account/editShopKeeperInfo");
        postcard.a("designId", designerId);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 打开web支持&前缀的拦截
    public void openUrlForResult(@Nullable Activity activity, String url, int requestCode) {
        openUrlInternal(activity, url, requestCode, 0, null);
    }

    //打开web支持&前缀的拦截
    public void openUrl(@Nullable Activity activity, String url) {
        openUrlInternal(activity, url, -1, 0, null);
    }

    // 打开web支持无参数前缀的拦截
    public void openUrlWithOptions(@Nullable Activity activity, String url, int requestCode, int enterAnim, int exitAnim) {
        // Same path as openUrl, but the caller's enterAnim/exitAnim replace the default slide
        // pair. The four NEW_TASK roots still ignore both.
        navigateUrl(activity, url, requestCode, 0, enterAnim, exitAnim, null);
    }

    // 打开web支持callback和前缀的拦截
    public void openUrlWithCallback(@Nullable Activity activity, String url, SimpleNavigationCallback navigationCallback) {
        // The callback is handed through to navigateUrl even for the four NEW_TASK roots. It is
        // not called when the early return for null activity or empty url is taken.
        openUrlInternal(activity, url, -1, 0, navigationCallback);
    }

    /**
     * Flags are ignored for the four NEW_TASK roots handled in navigateUrl.
     */
    public void openUrlWithFlags(@Nullable Activity activity, String url, int flags) {
        openUrlInternal(activity, url, -1, flags, null);
    }

    // 成为店牌成功页面
    public void openSetGoodsInfoSuccess(@Nullable Activity activity, String designerId) {
        Postcard postcard = ARouter.b().a("/design/designer/setGoodsInfoSuccess");
        postcard.a("designId", designerId);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    /**
     * 点亮专属商品
     */
    public void openSetGoodsInfo(@Nullable Activity activity, String designId) {
        Postcard postcard = ARouter.b().a("/design/designer/setGoodsInfo");
        postcard.a("designId", designId);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    // 设计店铺装修
    public void openCoffeeEditor(Context context) {
        Postcard postcard = ARouter.b().a("/coffee/design/editorPage");
        postcard.a(context);
    }

    // 老板铺店
    public void openManageCoffee(Context context) {
        Postcard postcard = ARouter.b().a("/coffee/shop/manageCoffee");
        postcard.a(context);
    }

    // 店铺设置
    public void openShopSetting(@Nullable Activity activity, String coffeeShopId) {
        Postcard postcard = ARouter.b().a("/coffee/shop/shopSetting");
        postcard.a("coffeeShopId", coffeeShopId);
        postcard.a(activity);
    }

    // 店长主页
    public void openBossShopHome(Context context,String coffeeShopId) {
        Postcard postcard = ARouter.b().a("/coffee/shop/bossShopHome");
        postcard.a("coffeeShopId", coffeeShopId);
        postcard.a(context);
    }

    // 店铺设置
    public void openShopSettingContext(Context context, String coffeeShopId) {
        Postcard postcard = ARouter.b().a("/coffee/shop/shopSetting");
        postcard.a("coffeeShopId", coffeeShopId);
        postcard.a(context);
    }

    /**
     * 快递地址列表
     * @param activity
     * @param requestCode
     */
    public void openExpriseList(@Nullable Activity activity, int requestCode) {
        Postcard postcard = ARouter.b().a("/account/address/expriseList");
        postcard.a(activity, requestCode);
    }

    /**
     * 添加快递地址
     * @param activity
     * @param requestCode
     */
    public void openAddExpriseAddress(Activity activity, int requestCode) {
        Postcard postcard = ARouter.b().a("/account/address/addExpriseAddress");
        postcard.a(activity, requestCode);
    }

    /**
     * 我的团
     */
    public void openTogetherGroupDetail(Context context, String orderId, String customerStatus) {
        Postcard postcard = ARouter.b().a("/product/togetherGroup/detail");
        postcard.a("orderId", orderId);
        postcard.a("customerStatus", customerStatus);
        postcard.a(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.a(context);
    }

    /**
     * 我的团
     */
    public void openTogetherGroupDetailFrom(Context context, String orderId, String customerStatus,String routerFrom) {
        Postcard postcard = ARouter.b().a("/product/togetherGroup/detail");
        postcard.a("orderId", orderId);
        postcard.a("router_from", routerFrom);
        postcard.a("customerStatus", customerStatus);
        postcard.a(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.a(context);
    }

    /**
     * 拼团商品详情
     */
    public void openTogetherGroupGoods(Context context, String suId) {
        Postcard postcard = ARouter.b().a("/product/togetherGroup/goodsDetail");
        postcard.a("suId", suId);
        postcard.a(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.a(context);
    }

    /**
     * 发起拼团失败
     */
    public void openTogetherGroupPayResult(Activity activity, String orderId, String fromType) {
        Postcard postcard = ARouter.b().a("/order/pay/togetherGroupPayResult");
        postcard.a("orderId", orderId);
        postcard.a("fromType", fromType);
        postcard.a(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    /**
     * 加入拼团失败
     */
    public void openTogetherGroupPayResultError(Activity activity, String orderId, String fromType, String errCode) {
        Postcard postcard = ARouter.b().a("/order/pay/togetherGroupPayResult");
        postcard.a("orderId", orderId);
        postcard.a("fromType", fromType);
        postcard.a("errCode", errCode);
        postcard.a(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    /**
     * 阶梯团商品详情
     */
    public void openLadderGroupGoods(Context context, String suId) {
        Postcard postcard = ARouter.b().a("/product/ladderGroup/goodsDetail");
        postcard.a("suId", suId);
        // groupType is always the string "1" for this route.
        postcard.a("groupType","1");
        postcard.a(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.a(context);
    }

    /**
     * xg_所有产品跳转
     */
    public void openXgDesign(Context context,String suId,String designId) {
        // suId and designId are concatenated as given, without the Uri.encode used for mUrl above.
        // designId is appended only when non-empty; suId is always appended, even when empty.
        String uriStr = "melrovel://app.c8la6jmt/" + "xg/product/design?suId="+suId;
        if (!TextUtils.isEmpty(designId)){
            uriStr = uriStr+"&designId="+designId;
        }
        Uri uri = Uri.parse(uriStr);
        ARouter.b().a(uri).a(context);
    }

    /**
     * 加入拼团失败
     */
    public void openJoinFail(Activity activity, String orderId, String suId, String num,int code) {
        Postcard postcard = ARouter.b().a("/product/togetherGroup/joinFail");
        postcard.a("code", code);
        postcard.a("orderId", orderId);
        postcard.a("suId", suId);
        postcard.a("num", num);
        postcard.a(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    /**
     *  阶梯团支付结果
     */
    public void openLadderPayResult(Activity activity, String orderId, String fromType,String erroCode) {
        Postcard postcard = ARouter.b().a("/product/ladderGroup/payResult");
        postcard.a("orderId", orderId);
        postcard.a("fromType", fromType);
        // erroCode travels under the key "errorCode".
        postcard.a("errorCode", erroCode);
        postcard.a(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.a(activity);
    }

    public void openFullPlay(Context context,String videoUrl,String coverImg,
                             SimpleNavigationCallback navigationCallback) {
        Postcard postcard = buildPostcard("/video/goodsDetail/fullPlay");
        postcard.a("videoUrl", videoUrl);
        postcard.a("coverImageUrl", coverImg);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        // Unlike the other openers here, this one passes the caller's callback along with the
        // context.
        postcard.a(context,navigationCallback);
    }

    public void openGroupGoodsDetail(Context context, String suId, String activityId) {
        Postcard postcard = ARouter.b().a("/product/group/goodsDetail");
        // suId travels under the key "goodsId" and activityId under "groupActivityId".
        postcard.a("goodsId", suId);
        postcard.a("groupActivityId", activityId);
        postcard.a(R.anim.by_activity_right_in,R.anim.by_activity_left_out);
        postcard.a(context);
    }

    /**
     * 拉新页
     */
    public void openLotteryProductDetail(Context context,String suId,String lotteryActivityId) {
        Postcard postcard = ARouter.b().a("/market/lottery/lotteryProductDetail");
        postcard.a("suId", suId);
        // lotteryActivityId travels under the key "activityId".
        postcard.a("activityId", lotteryActivityId);
        postcard.a(R.anim.by_activity_right_in, R.anim.by_activity_left_out);
        postcard.a(context);
    }


    /**
     * 代金券入口页面
     */
    public void openRedPacketDetail(Context context,String redPacketGiftId) {
        Postcard postcard = ARouter.b().a("/redPacket/browse/detail");
        postcard.a("redPacketGiftId", redPacketGiftId);
        postcard.a(context);
    }

    /**
     * 代金券领取列表
     */
    public void openRedPacketReceive(Context context) {
        Postcard postcard = buildPostcard("/redPacket/list/receive");
        postcard.a(context);
    }

    /**
     * 由 Fragment 按路由地址启动页面并等待结果
     * @param fragment
     * @param url
     * @param requestCode
     */
    public void startRouteForResult(Fragment fragment, String url, int requestCode) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        url = addAppHost(url);
        Postcard postcard = ARouter.b().a(Uri.parse(url));
        // An unknown route is printed and dropped without starting anything. Only
        // NoRouteFoundException is caught here; unlike navigateUrl, other exceptions reach the
        // caller.
        try {
            LogisticsCenter.a(postcard);
        } catch (NoRouteFoundException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), postcard.getDestination());
        intent.putExtras(postcard.c());
        intent.putExtra("bi_arg_router_url", removeAppHost(url));
        fragment.startActivityForResult(intent, requestCode);
    }

}
