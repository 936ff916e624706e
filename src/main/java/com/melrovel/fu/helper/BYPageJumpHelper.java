/*
 * Pairs each activity start or finish with a fixed transition, and maps web URLs to app
 * destinations. Every navigation method casts the given Context to Activity, so callers must pass
 * an Activity. The transition call comes right after startActivity or finish, which is when
 * overridePendingTransition applies. parseUrl strips one trailing slash and tests substrings in a
 * fixed order, returning the first matching UrlParseResult constant or null. parseDialNumber
 * returns the text after the "tel:" prefix.
 */
package com.melrovel.fu.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrovel.fu.R;
import com.melrovel.helper.BYLogHelper;

import org.apache.commons.lang3.StringUtils;

public class BYPageJumpHelper {

    /**
     * 左滑调出。
     */
    public static void startActivity(Context context, Intent intent) {
        // startActivity works with any Context, but the cast on the next line throws
        // ClassCastException unless context is an Activity.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(
                R.anim.by_activity_right_in, R.anim.activity_left_out);
    }

    /**
     * 左滑调出。
     */
    public static void startActivityForResult(Context context, Intent intent,
                                               int requestCode) {
        ((Activity) context).startActivityForResult(intent,
                requestCode);
        ((Activity) context).overridePendingTransition(
                R.anim.by_activity_right_in, R.anim.activity_left_out);
    }

    /**
     * 从底部弹出
     */
    public static void startActivityFromBottom(Context context, Intent intent) {
        // Unlike the left-slide variants, this start uses the library_ animation pair for its
        // enter and exit transitions.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(
                R.anim.library_activity_bottom_in, R.anim.library_activity_no);
    }

    /**
     * 从底部弹出
     */
    public static void startActivityForResultFromBottom(Context context, Intent intent,
                                                        int requestCode) {
        ((Activity) context).startActivityForResult(intent,
                requestCode);
        ((Activity) context).overridePendingTransition(
                R.anim.library_activity_bottom_in, R.anim.library_activity_no);
    }


    /**
     * 不带动画效果。
     */
    public static void startActivityNoAnim(Context context, Intent intent) {
        // Passing 0 for both resources turns off the enter and exit transitions for this start.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 不带动画效果
     */
    public static void startActivityForResultNoAnim(Context context, Intent intent,
                                                    int requestCode) {
        ((Activity) context).startActivityForResult(intent,
                requestCode);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 取消并关闭，不带动画效果
     */
    public static void cancelActivity(Context context) {
        ((Activity) context).setResult(Activity.RESULT_CANCELED, null);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 不播放动画效果。
     */
    public static void finishWithResultNoAnim(Context context, Intent data,
                                              int resultCode) {
        ((Activity) context).setResult(resultCode, data);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * 右滑退出
     */
    public static void finishActivity(Context context) {
        // Finishes with RESULT_CANCELED and no data, using the left-in/right-out pair from
        // finishWithResult, not the pair from finishWithResultAnimated.
        finishWithResult(context, null, Activity.RESULT_CANCELED);
    }

    /**
     * Cancels and finishes through finishWithResultAnimated, which reuses the right-in/left-out
     * pair that the start methods use.
     */
    public static void finishActivityAnimated(Context context) {
        finishWithResultAnimated(context, null, Activity.RESULT_CANCELED);
    }

    /**
     * 右滑调出动画
     */
    public static void finishWithResultAnimated(Context context, Intent data,
                                                int resultCode) {
        ((Activity) context).setResult(resultCode, data);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(
                R.anim.by_activity_right_in, R.anim.activity_left_out);
    }

    /**
     * 从动画效果的结束。
     */
    public static void finishWithResult(Context context, Intent data,
                                        int resultCode) {
        ((Activity) context).setResult(resultCode, data);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(
                R.anim.activity_left_in, R.anim.activity_right_out);
    }

    /**
     * 底部退出
     */
    public static void finishActivityBottom(Context context) {
        // Cancels with no data; finishWithResultBottom passes 0 as the enter animation, so only
        // the bottom-out exit resource is applied.
        finishWithResultBottom(context, null, Activity.RESULT_CANCELED);
    }

    /**
     * 底部退出
     */
    public static void finishWithResultBottom(Context context, Intent data,
                                              int resultCode) {
        ((Activity) context).setResult(resultCode, data);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(0,
                R.anim.activity_bottom_out);

    }

    /**
     * 解析拨号字符窜
     */
    public static String parseDialNumber(String tel) {
        // Null, empty or whitespace-only input gives null, while input without the prefix gives an
        // empty string further down.
        if (StringUtils.isBlank(tel)) {
            return null;
        }
        // Splitting on "tel:" puts the number at index 1, so "tel:12345" becomes ["", "12345"] and
        // returns "12345"; a second "tel:" cuts it, so "tel:1tel:2" gives "1".
        String[] arrays = tel.split("tel:");
        String number = "";
        try {
            // When the prefix is absent the array has one element, so index 1 throws, and the
            // method logs the failure and returns the empty string.
            number = arrays[1];
        } catch (Exception e) {
            BYLogHelper.logInfoDefault("can't parse dail number.");
        }
        return number;
    }

    public static UrlParseResult parseUrl(String url) {
        // Returns null for blank input and for any URL that starts with "javascript".
        if (StringUtils.isBlank(url) || url.startsWith("javascript")) {//接受之后不处理
            return null;
        }

        //去掉链接最后面的斜杠
        if(url.endsWith("/")){
            // Only one trailing slash is removed, so the bare shop root with a slash matches HOME
            // exactly, while a URL ending in "//" keeps one slash.
            url = url.substring(0,url.length()-1);
        }

        UrlParseResult result = null;
        // URLs on the shop host are classified by the first fragment in this chain that they
        // contain, so the order matters: a later branch is reached only when every earlier check
        // fails.
        if (url.contains("m.shop.example")) {
            if (url.equals("https://m.shop.example") ||
                    url.contains("https://m.shop.example/index") ||
                    url.contains("https://m.shop.example/appindex")){
                result = UrlParseResult.HOME;
            } else if (url.contains(UrlParseResult.SHOPCAR.getPath())) {
                result = UrlParseResult.SHOPCAR;
            } else if (url.contains(UrlParseResult.PERSONAL_CENTER.getPath())) {
                result = UrlParseResult.PERSONAL_CENTER;
            } else if (url.contains(UrlParseResult.PAY.getPath())
                    && !url.contains(UrlParseResult.PAY.getPath() + "2")) {
                // PAY excludes URLs that contain "/order/pay2", so ".../order/pay2?id=1" falls
                // through to the later checks.
                result = UrlParseResult.PAY;
            } else if (url.contains(UrlParseResult.LOGIN.getPath())) {
                // On the shop host, a login URL that also contains the forum host maps to
                // BBS_LOGIN instead of LOGIN.
                if (url.contains(UrlParseResult.BBS_INDEX.getPath())) {
                    result = UrlParseResult.BBS_LOGIN;
                } else {
                    result = UrlParseResult.LOGIN;
                }
            } else if (url.contains(UrlParseResult.GLASSES_MAP.getPath())) {
                result = UrlParseResult.GLASSES_MAP;
            } else if (url.contains(UrlParseResult.PRODUCT.getPath())) {
                result = UrlParseResult.PRODUCT;
            } else if (url.contains(UrlParseResult.ORDER_LIST.getPath())) {
                result = UrlParseResult.ORDER_LIST;
            } else if (url.contains(UrlParseResult.ORDER.getPath())) {
                result = UrlParseResult.ORDER;
            } else if (url.contains(UrlParseResult.COMMENT.getPath())) {
                result = UrlParseResult.COMMENT;
            } else if (url.contains(UrlParseResult.ADD_LOOK_COMMENT.getPath())) {
                result = UrlParseResult.ADD_LOOK_COMMENT;
            }  else if (url.contains(UrlParseResult.NEWSHOPCAR.getPath())) {
                result = UrlParseResult.NEWSHOPCAR;
            }  else if (url.contains(UrlParseResult.ORDER_DETAIL.getPath())) {
            result = UrlParseResult.ORDER_DETAIL;
            } else if (url.contains(UrlParseResult.CATEGORY.getPath())) {
                result = UrlParseResult.CATEGORY;
            }


        } else if (url.contains(UrlParseResult.BBS_INDEX.getPath())) {
            // Off the shop host, a forum URL matches only when it contains the logging query
            // fragment; any other forum page gives null.
            if (url.contains(UrlParseResult.BBS_LOGIN.getPath())) {
                result = UrlParseResult.BBS_LOGIN;
            }
        } else if (url.contains(UrlParseResult.DIAL.getPath())) {
            // Only URLs that contain "tel:" and neither host reach DIAL; parseDialNumber can then
            // extract the number.
            result = UrlParseResult.DIAL;
        }


        // null means no branch matched, and that includes shop-host URLs that contain none of the
        // listed fragments.
        return result;
    }


    /**
     * Each constant pairs a numeric code with a URL fragment that parseUrl matches as a substring.
     * Codes are not unique: 21 is shared by NEWSHOPCAR, ORDER_DETAIL and CATEGORY, so only the
     * constant itself identifies a destination.
     */
    public static enum UrlParseResult {
        HOME(0, "https://m.shop.example"),
        PRODUCT(1, "/product/show"),
        LOGIN(2, "/login"),
        MESSAGE(3, "/message"),
        APPOINTMENT(4, "/booklist"),
        REGISTER(5, "/account/regist"),
        LOST_FIND(6, "/account/findpwd"),
        SHOPCAR(7, "/shopcar/list"),
        NEWSHOPCAR(21, "/cart/list"),
        CHECKOUT(8, "/order/gotoorder"),
        /**
         * This is the same "tel:" prefix that parseDialNumber splits on.
         */
        DIAL(9, "tel:"),
        PAY(10, "/order/pay"),
        PERSONAL_CENTER(11, "/account/mine"),
        GLASSES_MAP(12, "/bdmap"),
        ORDER_LIST(13, "/orderSU/orderlist"),
        /**
         * Has no leading slash and includes the start of the query, so it matches any URL that
         * contains "order/orderdl?orderId=".
         */
        ORDER_DETAIL(21, "order/orderdl?orderId="),
        MY_WORKS(14,"/account/myworks"),
        REFUND(15,"/refund/myrefund"),
        SERVICE(16,"/service"),
        BBS_INDEX(17,"home.shop.example"),
        BBS_LOGIN(18,"member.php?mod=logging"),
        COMMENT(19,"/comment?orderId"),
        ADD_LOOK_COMMENT(20,"/commentlist?orderId"),
        ORDER(20,"/orderSU/orderlist"),
        CATEGORY(21,"/classify/classify");



        /**
         * Read only by toString.
         */
        private int code;
        private String path;

        private UrlParseResult(int code, String path) {
            this.code = code;
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            // Produces "path : code", for example "/login : 2" for LOGIN.
            return path + " : " + code;
        }

    }

}
