/*
 * Opens app screens from three kinds of input: message items, JSON strings of the form
 * {"type":n,"value":...}, and click models; it also checks incoming scheme intents. jumpByMessage
 * turns the message's type string into a number, and jumpByJsonValue reads the type from the JSON.
 * Each then picks a switch branch, and most branches call a small private helper that either
 * passes a route string or ids to the router from Utils or starts an activity directly. Many JSON
 * types check login first and fall back to jumpToDefault, which opens the product home. The only
 * shared state is lastJumpTime, which jumpByClickInfo uses to drop repeated clicks. Many helpers
 * cast the Context to Activity, so callers must pass an Activity for those branches.
 */
package com.melrovel.fu.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.activity.DesignCommentListActivity;
import com.melrovel.design.mydesign.activity.DesignProductChannelActivity;
import com.melrovel.design.mydesign.activity.MyDesignActivity;
import com.melrovel.design.personalinfo.DesignPersonalInfoActivity;
import com.melrovel.fu.activity.OrderDetailActivity;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.activity.comment.BYAddCommentActivity;
import com.melrovel.fu.activity.middle.SupplierListPageActivity;
import com.melrovel.fu.activity.middle.ui.CategorySingleActivity;
import com.melrovel.fu.activity.mine.design.DesignDescActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.business.walk.activity.WalkGameDetailActivity;
import com.melrovel.fu.business.walk.activity.game.WalkGameHomepageActivity;
import com.melrovel.fu.business.walk.activity.home.WalkHomeActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.home.ClickInfoModel;
import com.melrovel.fu.model.message.MessageItemModel;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.router.SimpleNavigationCallback;
import com.melrovel.share.compat.ReopenCheckCompat;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpUtil {
    /**
     * Time in milliseconds of the last accepted click in jumpByClickInfo. It is static, so the 500
     * ms window is shared by every caller in the process. It starts at 0, so the first click
     * always passes: the current time minus 0 is far above 500.
     */
    private static long lastJumpTime=0;
    static void jumpToHome(Context context) {
        // Home here is the product home opened with an empty string argument, the same call that
        // jumpToDefault makes.
        jumpToDefault(context);
    }

    private static void jumpToCategory(Context context, String value) {
        // The raw value string goes to the category page unparsed.
        CategorySingleActivity.start(context,value);
    }
    // 跳转个人中心
    private static void jumpToPersonal(Context context) {
        Utils.getRouterUtils().openMyAccount(context);

    }

    /**
     * 消息分发
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public static void jumpByMessage(Context context, MessageItemModel message){
        // A null message or a null msgExt returns with no toast. Every branch below, even those
        // that read only routerUrl, therefore needs msgExt to be set.
        if(message == null){
            return;
        }
        if(message.msgExt == null){
            return;
        }
        int type = 0;
        // parseMessageType returns -1 for a null or non-numeric messageType, so such messages land
        // in the default toast branch.
        type = parseMessageType(message.messageType);
        switch (type){
            case 27:
            case 28:
            case 29:
            case 30:
                // Types 27 to 30 and 33 to 34 all go through jumpToMessageRouter, which first
                // checks the user id and may append a source parameter to routerUrl.
                jumpToMessageRouter(context, message);
                break;
            case 2:
            case 9:
            case 13:
                // Here routerUrl opens with no user-id check. The context is cast to Activity, so
                // a non-Activity context fails at this cast.
                Utils.getRouterUtils().openUrl((Activity) context, message.routerUrl);
                break;
            case 8:
            case 1:
                // Types 1 and 8 both open refund detail with msgExt.refundId, but only after the
                // user-id check in jumpToRefundFromMessage.
                jumpToRefundFromMessage(context,message);
                break;
            case 14:
                // This branch reads msgCheckExt rather than msgExt for the order id and isOld
                // flag.
                jumpToAddCommentFromMessage(context,message);
                break;
            case 33:
            case 34:
                jumpToMessageRouter(context,message);
                break;
            case 35:
                // Types 35 and 36 behave the same. An empty url opens nothing and shows nothing.
                if(!TextUtils.isEmpty(message.msgExt.url)){
                    Utils.getRouterUtils().openWeb(context, message.msgExt.url);
                }
                break;
            case 36:
                if(!TextUtils.isEmpty(message.msgExt.url)){
                    Utils.getRouterUtils().openWeb(context, message.msgExt.url);
                }
                break;
            case 100:
                // Codes 100 to 103 match the same codes in jumpByJsonValue, except that 100 here
                // opens the default home and ignores any url.
                jumpToDefault(context);
                break;
            case 101:
                jumpToPersonal(context);
                break;
            case 102:
                jumpToSearch(context);
                break;
            case 103:
                jumpToOrders(context);
                break;
            default:
                // An unknown type only shows a toast. jumpByJsonValue sends unknown types to the
                // default home instead.
                Toast.makeText(context, "未知的消息类型", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    private static void jumpToOrders(Context context) {
        // Opens the same order list as JSON type 56, but without any login check.
        Utils.getRouterUtils().openOrderListContext(context, 0, true);
    }

    private static void jumpToDesignComments(Context context, String designId) {
        // The value is used directly as the design id.
        DesignCommentListActivity.launch(((Activity)context), designId);
    }

    private static void jumpToDesignDesc(Context context, String url) {
        DesignDescActivity.showToast(((Activity)context), url);
    }

    /**
     * 跳转双列首页
     */
    public static void jumpToMain(Context context) {
        // Passes null where jumpToDefault passes an empty string. That argument is the only
        // difference between the two home calls.
        Utils.getRouterUtils().openProductHome(context, null);
    }

    /**
     * 跳转到登录页
     */
    private static void jumpToLogin(Context context) {

        // Uses the same arguments and request code 5014 that jumpByTypeCode uses for types 5 and
        // 6.
        Utils.getRouterUtils().openLoginWithPhone((Activity) context, "", false, 0, 5014);
    }

    /**
     * 路由处理
     */
    private static void jumpToRouterPage(Context context, String list) {
        // Opens the raw string as a router path.
        Utils.getRouterUtils().openUrl((Activity) context, list);
    }


    /**
     * 路由处理
     */
    private static void jumpToRouterAction(Context context, String routerAction) {
        // Opens the raw string as a router path.
        Utils.getRouterUtils().openUrl((Activity) context, routerAction);
    }

    /**
     * 路由处理
     */
    private static void jumpToRouterTarget(Context context, String routerTarget) {
        // Opens the raw string as a router path.
        Utils.getRouterUtils().openUrl((Activity) context, routerTarget);
    }

    /**
     * 跳转到活动混合页
     */
    private static void jumpToActivityWithSu(Context context, String value) {
        try {
            // The value must be JSON object text. A null or malformed value throws JSONException,
            // which is only printed, so no page opens and no home fallback happens.
            JSONObject jsonObject = new JSONObject(value);
            String suId = jsonObject.optString("suId");
            String activityId = jsonObject.optString("activityId");

            // Both ids are required. optString gives an empty string for a missing key, so a
            // missing key means nothing opens and no message is shown.
            if(!TextUtils.isEmpty(suId) && !TextUtils.isEmpty(activityId)){
                Utils.getRouterUtils().openGroupGoodsDetail(context,suId, activityId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转到添加评论页
     */
    private static void jumpToAddComment(Context context, String value) {

        try {
            JSONObject jsonObject = new JSONObject(value);
            String orderId = jsonObject.optString("orderId");
            String isOldStr = jsonObject.optString("isOld");
            // Any isOld other than exactly "0" gives true, including a missing key, because
            // optString returns an empty string. For example, {"orderId":"9"} yields isOld true,
            // while {"orderId":"9","isOld":"0"} yields false.
            boolean isOld = "0".equals(isOldStr) ? false : true;
            Intent intent = new Intent(context, BYAddCommentActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("isOld",isOld);
            // commentState is always 20 here. Request code 5012 sends the result back to the
            // calling Activity's onActivityResult.
            intent.putExtra("commentState", 20);
            BYPageJumpHelper.startActivityForResultWithSlide((Activity) context, intent, 5012);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到特权包页面
     */
    private static void jumpToPrivilegeBag(Context context, String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            // The JSON keys are privilegeActivityId and privilegeBagId. Note that openFriendDesc
            // receives the bag id first and the activity id second.
            String activityId = jsonObject.optString("privilegeActivityId");
            String privilegeBagId = jsonObject.optString("privilegeBagId");

            if(!TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(privilegeBagId)){
                Utils.getRouterUtils().openFriendDesc(context, privilegeBagId, activityId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 跳转urlScheme
     */
    private static void jumpToUrlScheme(Context context, String value) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value)) {
            // An empty value opens nothing.
            Utils.getRouterUtils().openUrl((Activity) context, value);
        }
    }

    /**
     * 跳转详情页
     */
    private static void jumpToGoodsDetail(Context context, String value) {

        // An empty value shows a short toast instead of opening the goods page.
        if (TextUtils.isEmpty(value)) {
            BYMyToast.makeShortToast(context, "暂无可跳转的页面").show();
        }else {
            GoodsDetailActivity.start(context, value);
        }


    }

    /**
     * 跳转退款详情页
     */
    private static void jumpToRefundDetail(Context context, String value) {

        // An empty refund id shows a toast and does not start RefundDetailActivity.
        if (TextUtils.isEmpty(value)) {
            BYMyToast.makeShortToast(context, "退款id为空").show();
        }else {
            RefundDetailActivity.start(context, value);
        }

    }

    /**
     * 跳转档口列表
     */
    private static void jumpToSupplierList(Context context, String value){
        // The value goes through unparsed and unchecked, even when empty.
        SupplierListPageActivity.start(context,value);
    }
    /**
     * 跳转h5页
     */
    private static void jumpToH5Page(Context context, String value){
        // An empty url shows a toast instead of opening the web page.
        if(TextUtils.isEmpty(value)){
            BYMyToast.makeShortToast(context,"暂无可跳转的页面").show();
        }else{
            H5WebActivity.start(context,value);
        }
    }

    /**
     * 根据返回的json值跳转
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public static void jumpByJsonValue(Context context, String jsonValue) {
        // Empty or null input returns without any navigation or fallback.
        if (TextUtils.isEmpty(jsonValue)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonValue);
            // A missing or non-numeric type becomes -1, which falls to the default branch and
            // opens home. For example, {"value":"x"} leads to jumpToDefault.
            int type = jsonObject.optInt("type", -1);
            // If value holds a nested JSON object, optString returns that object's JSON text,
            // which helpers such as jumpToAddComment parse again. For example,
            // {"type":14,"value":{"orderId":"5","isOld":"0"}} passes the text
            // {"orderId":"5","isOld":"0"}.
            String value = jsonObject.optString("value");

            switch (type) {
                case 22:
                    // Logged-out users get the default home here. They do not get the login page
                    // that jumpToRouterWithLogin would open for them.
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToRouterWithLogin(context, true, value);
                    }else{
                        jumpToDefault(context);
                    }
                    break;
                case 88888:
                    // Type 88888 opens the value as a route with no login check.
                    Utils.getRouterUtils().openUrl((Activity) context, value);
                    break;
                case 1:
                    jumpToGoodsDetail(context,value);
                    break;
                case 2:
                    jumpToH5Page(context,value);
                    break;
                case 3:
                    jumpToSupplierList(context,value);
                    break;
                case 4:
                    jumpToCategory(context,value);
                    break;
                case 5:
                case 6:
                    // Types 5 and 6 pass the type number rather than the value. Both end at the
                    // same phone login page.
                    jumpByTypeCode(context,type);
                    break;
                case 7:
                    jumpToLogin(context);
                    break;
                case 8:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToRefundDetail(context,value);
                    }else{
                        jumpToDefault(context);
                    }
                    break;
                case 9:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToRouterWithFlag(context,value, true);
                    }else{
                        jumpToDefault(context);
                    }
                    break;
                case 11:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToDesignDesc(context,value);
                    }else{
                        jumpToDefault(context);
                    }
                    break;
                case 12:
                    jumpToDesignComments(context,value);
                    break;
                case 13:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToOrderDetail(context, value, true);
                    } else {
                        jumpToDefault(context);
                    }
                    break;
                case 14:
                    jumpToAddComment(context, value);
                    break;
                case 15:
                    jumpToSpecialPage(context,value);
                    break;
                case 16:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToRouterAction(context, value);
                    } else {
                        jumpToDefault(context);
                    }

                    break;
                case 17:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToOrderList(context);
                    } else {
                        jumpToDefault(context);
                    }

                    break;
                case 18:
                    jumpToDesignById(context,value);
                    break;
                case 19:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToRouterPage(context,value);
                    }else{
                        jumpToDefault(context);
                    }
                    break;
                case 40:
                    // Type 40 is accepted but does nothing, not even the home fallback.
                    break;
                case 27:
                case 28:
                case 29:
                    // Types 27 to 29 parse orderId and customerStatus out of the value, and each
                    // type selects its own source tag.
                    jumpByPushType(context, value, type);
                    break;
                case 30:
                case 33:
                    // Types 30 and 33 open order detail with no login check, unlike type 13, which
                    // opens the same page.
                    jumpToOrderDetail(context, value, true);
                    break;
                case 34:
                    // Type 34 makes the same call as type 9, but without the login check.
                    jumpToRouterWithFlag(context, value, true);
                    break;
                case 35:
                    if(!TextUtils.isEmpty(value)){
                        Utils.getRouterUtils().openWeb(context,value);
                    }
                    break;
                case 36:
                    if(!TextUtils.isEmpty(value)){
                        Utils.getRouterUtils().openWeb(context,value);
                    }
                    break;
                case 37:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToPrivilegeBag(context,value);
                    } else {
                        jumpToDefault(context);
                    }

                    break;
                case 41:
                    jumpToUrlScheme(context,value);
                    break;
                case 42:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToCart(context);
                    } else {
                        jumpToDefault(context);
                    }
                    break;
                case 43:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToRouterPath(context,value);
                    } else {
                        jumpToDefault(context);
                    }
                    break;
                case 44:
                {
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToCustomPage(context,value);
                    } else {
                        jumpToDefault(context);
                    }

                    break;
                }
                case 46:
                    jumpToRouterTarget(context,value);
                    break;
                case 47:
                    // Types 47 to 49 open the walk pages with no login check. Type 48 casts the
                    // context to Activity.
                    WalkHomeActivity.launch(context);
                    break;
                case 48:
                    WalkGameHomepageActivity.open((Activity) context);
                    break;
                case 49:
                    WalkGameDetailActivity.start(context,value);
                    break;
                case 50:
                    // Type 50 opens the product home with a null argument, through jumpToMain.
                    jumpToMain(context);
                    break;
                case 51:
                    jumpToActivityWithSu(context,value);
                    break;
                case 52:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        jumpToCustomCoffee(context,value);
                    } else {
                        jumpToDefault(context);
                    }
                    break;
                case 53:
                        DesignProductChannelActivity.start(context);
                    break;
                case 54:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        MyDesignActivity.start(context, value);
                    } else {
                        jumpToDefault(context);
                    }
                    break;
                case 55:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        DesignPersonalInfoActivity.start(context, value);
                    } else {
                        jumpToDefault(context);
                    }
                    break;
                case 56:
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        Utils.getRouterUtils().openOrderListContext(context, 0, true);
                    } else {
                        jumpToDefault(context);
                    }
                    break;
                case 100:
                    // Here, unlike in jumpByMessage, code 100 forwards the value to the product
                    // home.
                    jumpToDefaultUrl(context, value);
                    break;
                case 101:
                    jumpToPersonal(context);
                    break;
                case 102:
                    jumpToSearch(context);
                    break;
                case 103:
                    jumpToOrders(context);
                    break;
                default:
                    // Any type not listed above opens the default home.
                    jumpToDefault(context);
                    break;
            }


        } catch (JSONException e) {
            // Malformed JSON is only printed, so no navigation happens.
            e.printStackTrace();
        }
    }


    /**
     * 唯一id跳转
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public static void jumpByEncodedJson(Activity context, String jsonValue) {
        // jsonValue arrives percent-encoded. URLDecoder turns sequences such as %22 back into
        // quotes, and + into spaces, before the JSON is parsed.
        try {
            if (TextUtils.isEmpty(jsonValue)) {
                return;
            }
            String urlString = URLDecoder.decode(jsonValue,"UTF-8");
            JSONObject jsonObject = new JSONObject(urlString);
            // optInt without a default gives 0 for a missing type. Since 88888 is the only case,
            // any other type silently does nothing.
            int type = jsonObject.optInt("type");
            String value = jsonObject.optString("value");
            switch (type) {
                case 88888:
                    if (!TextUtils.isEmpty(value)) {
                        // The router calls onLost when it finds no page for the route, and that
                        // sends the user home. An empty value opens nothing.
                        Utils.getRouterUtils().openUrlWithCallback((Activity) context, value, new SimpleNavigationCallback(){
                            @Override
                            public void onLost(Postcard postcard) {
                                jumpToHome(context);
                            }
                        });
                    }
                    break;
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            // A decode or parse failure opens the default home. This differs from jumpByJsonValue,
            // which only logs the failure.
            jumpToDefault(context);
        }
    }

    private static void jumpToRefundFromMessage(Context context, MessageItemModel messageItemModel) {
        if(messageItemModel == null){
            return;
        }
        // Only proceeds when the signed-in user's id equals the message's userID. Otherwise the
        // message's own toast text is shown and nothing opens.
        if(!LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID.equals(messageItemModel.userID)){
            BYMyToast.makeShortToast(context,messageItemModel.toast).show();
            return;
        }
        RefundDetailActivity.start(context,messageItemModel.msgExt.refundId);

    }

    private static void jumpToMessageRouter(Context context, MessageItemModel messageItemModel) {
        if(messageItemModel == null){
            return;
        }
        // Same user-id gate as jumpToRefundFromMessage.
        if(!LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID.equals(messageItemModel.userID)){
            BYMyToast.makeShortToast(context,messageItemModel.toast).show();
            return;
        }
        // appendRouterFrom changes this same model in place and returns it, so the caller's
        // MessageItemModel also sees the new routerUrl.
        messageItemModel = appendRouterFrom(messageItemModel);
        Utils.getRouterUtils().openUrl((Activity) context,messageItemModel.routerUrl);

    }

    private static void jumpToCustomPage(Context context, String url) {
        // Opens the url in the web container through the router.
        Utils.getRouterUtils().openWeb(context, url);
        return;
    }

    private static void jumpToCart(Context context) {
        Utils.getRouterUtils().openShopCart(context);
    }

    /**
     * 全部订单入口
     */
    private static void jumpToOrderList(Context context) {
        // Opens the full order list, starting at index 0; the context must be an Activity.
        Utils.getRouterUtils().openOrderList((Activity) context, 0, true);
    }

    /**
     * 跳转到素材专题
     */
    private static void jumpToSpecialPage(Context context, String value) {
        // The value is treated as a router path and opened as is.
        Utils.getRouterUtils().openUrl((Activity) context, value);
        return;
    }

    /**
     * 根据designId获取对应的商品
     */
    private static void jumpToDesignById(Context context, String value) {
        try {
            // Unlike the other helpers, this one reads the key "suid" in lowercase. Both ids are
            // passed on even when empty, and there is no emptiness check.
            JSONObject jsonObject = new JSONObject(value);
            String designId = jsonObject.optString("designId");
            String suid = jsonObject.optString("suid");
            Utils.getRouterUtils().openCustomizationGoodsDetail(context,suid, designId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析消息类型
     */
    private static int parseMessageType(String messageType){
        // Any parse failure leaves -1. Integer.valueOf throws on null, on "abc" and on " 28",
        // because it does not trim spaces. Those exceptions are swallowed, while "28" gives 28.
        int type = -1;
        try{
           type = Integer.valueOf(messageType);
        }catch (Exception e){

        }
        return type;
    }

    private static void jumpToRouterWithFlag(Context context, String routerUrl, boolean appendEmpty) {
        // Hands routerUrl to the router, with the context cast to Activity.
        Utils.getRouterUtils().openUrl((Activity) context, routerUrl);
    }

    /**
     * scheme跳转相关
     */
    private static final String YB_PREFIX_1_0 = "melrovel";
    /**
     * handleSchemeIntent accepts a URI only when its scheme equals this constant or the one above.
     * The comparison is exact and case-sensitive.
     */
    private static final String YB_PREFIX_2_0 = "suibian";
    /**
     * The query parameter that holds the JSON payload.
     */
    private static final String YB_VALUE = "value";
    /**
     * The same type code that jumpByJsonValue and jumpByEncodedJson treat as a direct route.
     */
    private static final int YB_TYPE_ENCODEJSON = 88888;
    /**
     * Returns true only when the scheme is melrovel or suibian and its "value" query parameter is
     * JSON with type YB_TYPE_ENCODEJSON and a non-empty inner value. Nothing is opened here; the
     * inner value is passed to ReopenCheckCompat exactly as read.
     */
    public static boolean handleSchemeIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        try {
            if (intent.getScheme() != null
                    && intent.getData() != null) {
                String scheme = intent.getScheme();
                if (!TextUtils.isEmpty(scheme)) {
                    if (scheme.equals(YB_PREFIX_1_0) || scheme.equals(YB_PREFIX_2_0)) {
                        // Uri.getQueryParameter returns the decoded parameter, so value is plain
                        // JSON text by this point.
                        String value = intent.getData().getQueryParameter(YB_VALUE);
                        if (TextUtils.isEmpty(value)) {
                            return false;
                        }
                        // Writes the outer payload to the debug log before parsing it.
                        Utils.getLogUtils().logDebug("xxxxx " + value);
                        JSONObject jsonObject = new JSONObject(value);
                        int type = jsonObject.optInt("type", -1);
                        if (type != YB_TYPE_ENCODEJSON) {
                            return false;
                        }
                        String encodeJSON = jsonObject.optString("value");
                        if (TextUtils.isEmpty(encodeJSON)) {
                            return false;
                        }
                        Utils.getLogUtils().logDebug("xxxxx " + encodeJSON);
                        ReopenCheckCompat.setReopenKey(encodeJSON);
                        return true;
                    }
                }

            }
        } catch (Throwable e) {
        }

        // Reached when the scheme or data is missing, or the scheme does not match. Any exception
        // thrown above, such as malformed JSON in the parameter, also ends here as false.
        return false;

    }

    /**
     * 跳转搜索页
     */
    private static void jumpToSearch(Context context) {
        // Opens a fixed search route; no input is needed.
        Utils.getRouterUtils().openUrl((Activity) context, "/product/browse/search");
    }

    /**
     * 跳转自定义定制详情页
     */
    private static void jumpToCustomCoffee(Context context, String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String suId = jsonObject.optString("suId");
            String customCoffeeId = jsonObject.optString("customCoffeeId");

            // Both ids must be non-empty. Otherwise nothing opens, and a parse failure is only
            // printed.
            if(!TextUtils.isEmpty(suId) && !TextUtils.isEmpty(customCoffeeId)){
                Utils.getRouterUtils().openCoffeeDetail(context,suId, customCoffeeId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认的位置处理
     */
    private static void jumpToDefault(Context context) {
        // The fallback used by most logged-out and unknown branches. It opens the product home
        // with an empty string argument.
        Utils.getRouterUtils().openProductHome(context, "");

    }
    private static void jumpToRouterPath(Context context, String value) {
        // The value is opened as a router path.
        Utils.getRouterUtils().openUrl((Activity) context, value);
    }

    private static void jumpByTypeCode(Context context, int type) {
        //登录
        if(type == 5){
            Utils.getRouterUtils().openLoginWithPhone((Activity) context, "", false, 0, 5014);
            return;
        }
        //注册
        if(type == 6){
            Utils.getRouterUtils().openLoginWithPhone((Activity) context, "", false, 0, 5014);
            return;
        }
    }
    private static void jumpToOrderDetail(Context context, String orderId, boolean isExcess) {
        // Every caller in this class passes true for isExcess. The second argument is always an
        // empty string.
        OrderDetailActivity.startRefundDetail((Activity) context, orderId, "",isExcess);
    }
    /**
     * 跳转地址
     */
    public static void jumpToDefaultUrl(Context context, String url) {
        // Public entry point that forwards the url to the product home. It is also used by JSON
        // type 100.
        Utils.getRouterUtils().openProductHome(context, url);
    }

    /**
     * 从消息跳转到添加评论页
     */
    private static void jumpToAddCommentFromMessage(Context context, MessageItemModel messageItemModel) {
        // Same user-id gate as the other message helpers. The model and its msgCheckExt must be
        // non-null.
        if(!LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID.equals(messageItemModel.userID)){
            BYMyToast.makeShortToast(context,messageItemModel.toast).show();
            return;
        }
        Intent intent = new Intent(context, BYAddCommentActivity.class);
        intent.putExtra("orderId", messageItemModel.msgCheckExt.orderId);
        // Uses the same rule as jumpToAddComment: any isOld other than "0", including null,
        // becomes true.
        intent.putExtra("isOld",!"0".equals(messageItemModel.msgCheckExt.isOld));
        intent.putExtra("commentState", 20);
        BYPageJumpHelper.startActivityForResultWithSlide((Activity) context, intent, 5012);

    }

    public static void jumpToRouterWithLogin(Context context, boolean check, String url){
        // With check false, the login state is never read and the url opens directly. With check
        // true and no login, the url goes to openLoginWithRouteUrl with request code -1.
        if (check && !LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            Utils.getRouterUtils().openLoginWithRouteUrl((Activity) context, url, -1);
        } else {
            Utils.getRouterUtils().openUrl((Activity) context, url);
        }
    }

    private static void jumpByPushType(Context context, String value, int type){
        // These default to empty strings, so a parse failure or a missing key leads to the home
        // fallback below.
        String customerStatus = "";
        String orderId = "";
        try{
            JSONObject jsonObject = new JSONObject(value);
            customerStatus = jsonObject.optString("customerStatus");
            orderId = jsonObject.optString("orderId");
        } catch (Exception e){
            e.printStackTrace();
        }

        // For example, {"orderId":"7"} with no customerStatus opens the default home.
        if(TextUtils.isEmpty(customerStatus) || TextUtils.isEmpty(orderId)){
            jumpToDefault(context);
        } else {
            // Source tags by type: 28 uses "push", 29 uses "push_29", and 27 uses "push_27".
            // jumpByJsonValue only sends types 27 to 29 here.
            if(type == 28){
                JumpUtil.jumpToOrderStatusWithSource(context,orderId,customerStatus,"push");
            }else if(type == 29){
                JumpUtil.jumpToOrderStatusWithSource(context,orderId,customerStatus,"push_29");
            }else if(type == 27){
                JumpUtil.jumpToOrderStatusWithSource(context,orderId,customerStatus,"push_27");
            }else{
                JumpUtil.jumpToOrderStatus(context,orderId,customerStatus);
            }
        }
    }

    private static void jumpToOrderStatus(Context context, String orderId,String customerStatus){
        Utils.getRouterUtils().openTogetherGroupDetail(context,orderId,customerStatus);
    }

    private static void jumpToOrderStatusWithSource(Context context, String orderId,String customerStatus,String source){
        Utils.getRouterUtils().openTogetherGroupDetailFrom(context,orderId,customerStatus,source);
    }

    /**
     * Appends a router_from parameter that depends on the message type. For example, messageType
     * "29" with routerUrl ".../product/togetherGroup/detail?id=1" becomes
     * "...?id=1&router_from=message_29". The parameter is joined with '&', so the url is expected
     * to already carry a query.
     */
    private static MessageItemModel appendRouterFrom(MessageItemModel messageItemModel) {
        if(messageItemModel == null){
            return null;
        }
        if(!TextUtils.isEmpty(messageItemModel.routerUrl) && String.valueOf(28).equals(messageItemModel.messageType)) {
            // The contains check for "router_from" stops a second call from appending the
            // parameter again. Urls for other paths, and other message types, are left unchanged.
            if (messageItemModel.routerUrl.contains("/product/togetherGroup/detail") && !messageItemModel.routerUrl.contains("router_from")) {
                messageItemModel.routerUrl = messageItemModel.routerUrl + "&router_from=message";
            }
        } else if (!TextUtils.isEmpty(messageItemModel.routerUrl) && String.valueOf(29).equals(messageItemModel.messageType)) {
            if (messageItemModel.routerUrl.contains("/product/togetherGroup/detail") && !messageItemModel.routerUrl.contains("router_from")) {
                messageItemModel.routerUrl = messageItemModel.routerUrl + "&router_from=message_29";
            }
        } else if (!TextUtils.isEmpty(messageItemModel.routerUrl) && String.valueOf(27).equals(messageItemModel.messageType)) {
            if (messageItemModel.routerUrl.contains("/product/togetherGroup/detail") && !messageItemModel.routerUrl.contains("router_from")) {
                messageItemModel.routerUrl = messageItemModel.routerUrl + "&router_from=message_27";
            }
        }
        return messageItemModel;
    }

    /**
     * 点击跳转，500毫秒内的重复点击忽略
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public static void jumpByClickInfo(Context context, ClickInfoModel clickInfo) {
        long currentTime = System.currentTimeMillis();
        // Math.abs also blocks clicks when the clock has moved backwards by less than 500 ms. For
        // example, a last jump at 1000 and a click at 1300 give 300, which is under 500, so the
        // click is ignored.
        if(Math.abs(currentTime - lastJumpTime) < 500){
            return;
        }
        // The time is recorded before the null check, so even a null click starts a new 500 ms
        // window.
        lastJumpTime = System.currentTimeMillis();
        if(clickInfo == null){
            BYMyToast.makeShortToast(context, "暂无可跳转的页面").show();
            return;
        }
        // The model's routerUrl goes straight to the router, with the context cast to Activity.
        Utils.getRouterUtils().openUrl((Activity)context,clickInfo.routerUrl);
    }
}
