/*
 * Starts and finishes activities with fixed enter and exit animations, and maps a URL from the web
 * view to an in-app page. Every navigation method casts its Context to Activity, so it must be
 * given an Activity, and each sets the transition right after startActivity or finish so it
 * applies to that change. parseUrl strips a trailing slash, tests the string against
 * UrlParseResult paths in a fixed order, and returns the first match or null.
 */
package com.melrovel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrovel.base.R;

import org.apache.commons.lang3.StringUtils;

public class BYPageJumpHelper {

	/**
	 * 用于从右向到走页面动画
	 * 
	 * @param activity
	 * @param intent
	 */
	public static void   startActivityWithSlide(Context activity, Intent intent) {
		// The Activity cast comes after the start call, so a non-Activity context still launches
		// the page before the cast fails.
		activity.startActivity(intent);
		((Activity) activity).overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
	}
	
	/**
	 * 用于跳转后无动画
	 * 
	 * @param activity
	 * @param intent
	 */
	public static void startActivityNoAnim(Context activity, Intent intent) {
		// Passing 0 for both animations suppresses the system transition.
		activity.startActivity(intent);
		((Activity) activity).overridePendingTransition(0, 0);
	}
	
	/**
	 * 
	 * 工具类--设置结果并关闭activity，右滑出页面
	 * 
	 * @param intent
	 */
	public static void finishWithResult(Context activity, Intent intent, int resultCode){
		((Activity)activity).setResult(resultCode, intent);
		((Activity)activity).finish();
		((Activity)activity).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
	}
	
	/**
	 * 工具类--设置结果并关闭activity，底滑出页面
	 * @param intent
	 * @param resultCode
	 */
	public static void finishWithResultToBottom(Context activity, Intent intent, int resultCode){
		((Activity)activity).setResult(resultCode, intent);
		((Activity)activity).finish();
		((Activity)activity).overridePendingTransition(0, R.anim.activity_bottom_out);
	}

	/**
	 * 
	 * 工具类--设置结果并关闭activity，无动画
	 * 
	 * @param intent
	 * @param resultCode
	 */
	public static void finishWithResultNoAnim(Context activity, Intent intent, int resultCode){
		((Activity)activity).setResult(resultCode, intent);
		((Activity)activity).finish();
		((Activity)activity).overridePendingTransition(0, 0);
	}
	
	/**
	 * 跳转并使用从右向左的滑动动画
	 * 
	 * @param activity
	 * @param intent
	 * @param requestCode
	 */
	public static void startActivityForResultWithSlide(Context activity, Intent intent, int requestCode) {
		((Activity)activity).startActivityForResult(intent, requestCode);
		((Activity)activity).overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
	}
	
	/**
	 * 
	 * 用于跳转后无动画
	 * 
	 * @param activity
	 * @param intent
	 * @param requestCode
	 */
	public static void startActivityForResultNoAnim(Context activity, Intent intent, int requestCode) {
		((Activity)activity).startActivityForResult(intent, requestCode);
		((Activity)activity).overridePendingTransition(0, 0);
	}
	
	/**
	 * 关闭Activity，无动画
	 * 
	 * @param activity
	 */
	public static void finishActivityNoAnim(Context activity){
		((Activity)activity).setResult(Activity.RESULT_CANCELED,null);
		((Activity)activity).finish();
		((Activity)activity).overridePendingTransition(0, 0);
	}

	/**
	 * 
	 * 关闭Activity(右滑出页面)
	 * 
	 * @param activity
	 */
	public static void finishActivity(Context activity){
		// Cancels with no result data, using the same right-slide exit as finishWithResult.
		finishWithResult(activity,null,Activity.RESULT_CANCELED);
	}
	
	/**
	 * 关闭Activity(底滑出页面)
	 * 
	 * @param activity
	 */
	public static void finishActivityToBottom(Context activity){
		finishWithResultToBottom(activity,null,Activity.RESULT_CANCELED);
	}
	
	public static UrlParseResult parseUrl(String url){
		// Blank links and javascript: links are not pages, so they map to null.
		if(StringUtils.isBlank(url)
				|| url.startsWith("javascript")){
			return null;
		}
		
		// Dropping one trailing slash lets the site root written with a slash compare equal to the
		// HOME path.
		if(url.endsWith("/")){
			url = url.substring(0, url.length()-1);
		}
		
		// Each test is a substring check and the first match wins, so order matters; a login URL,
		// for example, is tested before the product or order paths.
		if (url.contains("m.store.example")) {
			if (url.equals(UrlParseResult.HOME.getPath())){
				return UrlParseResult.HOME;
			}else if(url.contains("https://m.store.example/index")
					|| url.contains("https://m.store.example/appindex")){
				return UrlParseResult.HOME;
			}else if (url.contains(UrlParseResult.SHOPCAR.getPath())) {
				return UrlParseResult.SHOPCAR;
			} else if (url.contains(UrlParseResult.PERSONAL_CENTER.getPath())) {
				return UrlParseResult.PERSONAL_CENTER;
			} else if (url.contains(UrlParseResult.PAY.getPath()) && !url.contains(UrlParseResult.PAY.getPath() + "2")) {
				return UrlParseResult.PAY;
			} else if (url.contains(UrlParseResult.LOGIN.getPath())) {
				// A login URL that also names the forum host maps to the forum login page instead.
				if(url.contains(UrlParseResult.BBS_INDEX.getPath())){
					return UrlParseResult.BBS_LOGIN;
				}
				return UrlParseResult.LOGIN;
			} else if (url.contains(UrlParseResult.GLASSES_MAP.getPath())) {
				return UrlParseResult.GLASSES_MAP;
			} else if (url.contains(UrlParseResult.PRODUCT.getPath())) {
				return UrlParseResult.PRODUCT;
			} else if (url.contains(UrlParseResult.ORDER_LIST.getPath())) {
				return UrlParseResult.ORDER_LIST;
			} else if (url.contains(UrlParseResult.ORDER.getPath())) {
				return UrlParseResult.ORDER;
			} else if (url.contains(UrlParseResult.COMMENT.getPath())) {
				return UrlParseResult.COMMENT;
			} else if (url.contains(UrlParseResult.ADD_LOOK_COMMENT.getPath())) {
				return UrlParseResult.ADD_LOOK_COMMENT;
			}else if (url.contains(UrlParseResult.NEWSHOPCAR.getPath())) {
				return UrlParseResult.NEWSHOPCAR;
			}else if (url.contains(UrlParseResult.ORDER_DETAIL.getPath())) {
				return UrlParseResult.ORDER_DETAIL;
			}else if (url.contains(UrlParseResult.CATEGORY.getPath())) {
				return UrlParseResult.CATEGORY;
			}
		} else {
			// Off the main site, only a forum login page or a tel: link is recognized; any other
			// forum page gives null.
			if(url.contains(UrlParseResult.BBS_INDEX.getPath())){
				if(url.contains(UrlParseResult.BBS_LOGIN.getPath())){
					return UrlParseResult.BBS_LOGIN;
				}
			}else if (url.contains(UrlParseResult.DIAL.getPath())) {
				return UrlParseResult.DIAL;
			}
		}
		return null;
	}
	
	/**
	 * 从链接地址中解析出电话号码
	 * @return
	 */
	public static String extractDialNumber(String dialLink){
		if(StringUtils.isBlank(dialLink)){
			return null;
		}
		// Splits on "tel:" and takes the text after the first one, so "tel:4001234" gives
		// "4001234"; a link without "tel:" has no second part, and the caught index error leaves
		// an empty string.
		String arr[] = dialLink.split("tel:");
		String dialNumber= "";
		try {
			dialNumber = arr[1];
		} catch (Exception e) {
			BYLogHelper.logInfoDefaultTag("can't parse dail number.");
		}
		return dialNumber;
	}
	
	/**
	 * app内跳转页面定义
	 */
	public static enum UrlParseResult {

		/**
		 * Each entry pairs a numeric code with the path, host or prefix that parseUrl looks for
		 * inside a URL; HOME's path is compared whole, the others by substring.
		 */
		HOME(0, "https://m.store.example"),// 首页
		PRODUCT(1, "/product/show"),// 产品详情
		LOGIN(2, "/login"), // 登录
    	MESSAGE(3, "/message"), // 消息页
        APPOINTMENT(4, "/booklist"), // 预约列表
        REGISTER(5, "/account/regist"),  // 注册
        LOST_FIND(6, "/account/findpwd"), // 找回密码
        SHOPCAR(7, "/shopcar/list"), // 购物车
        NEWSHOPCAR(21, "/cart/list"), // 新购物车
        CHECKOUT(8, "/order/gotoorder"),  //确认订单
        DIAL(9, "tel:"), //拨打电话
        PAY(10, "/order/pay"), //支付
        PERSONAL_CENTER(11, "/account/mine"), //个人中心
        GLASSES_MAP(12, "/bdmap"), //地图找眼镜
        ORDER_LIST(13, "/orderSU/orderlist"), //订单列表
        ORDER_DETAIL(21, "order/orderdl?orderId="), //订单详情
        MY_WORKS(14, "/account/myworks"), //我的作品
        REFUND(15, "/refund/myrefund"),//退款列表
        SERVICE(16, "/service"),//服务页
        BBS_INDEX(17, "home.store.example"),//论坛首页
        BBS_LOGIN(18, "member.php?mod=logging"),//论坛登录页
		COMMENT(19, "/comment?orderId"),//发表单品评价页
		ADD_LOOK_COMMENT(20, "/commentlist?orderId"),//晒图追评页
		ORDER(20, "/orderSU/orderlist"),//订单
		CATEGORY(21,"/classify/classify");//分类
		private int code;
		private String path;

		UrlParseResult(int code, String path) {
			this.code = code;
			this.path = path;
		}

		public String getPath() {
			return path;
		}

		@Override
		public String toString() {
			// Debug text such as "/login : 2".
			return path + " : " + code;
		}
	}
}
