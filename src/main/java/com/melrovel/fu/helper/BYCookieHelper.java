/*
 * Maintains the cookies that the app's web pages read: common app and device fields, login fields
 * taken from the current user, and a gobackuri trail. The trail is a URL-encoded, tilde-separated
 * list of paths. addGoBackCookie looks up a path for a screen class and appends it,
 * removeLastGoBackCookie drops the last path, and removeGoBackCookie expires the whole trail. Both
 * trail edits read the cookie string for currUrl and are submitted as tasks to the executor from
 * BYVolleyHelper.getThreadPool(). getCookie and getCookies instead parse the cookie string for
 * mCookieDomainUnknown.
 */
package com.melrovel.fu.helper;

import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.BYUserInfo;
import com.melrovel.utils.BYCookieUtils;
import com.melrovel.utils.BYSystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BYCookieHelper {
	
	private static final String TAG = "BYCookieHelper";
	
	private static final String mCookieDomainUnknown = ".shop.example";
	
	/**
	 * Trail edits read the cookies of this URL, while getCookie and getCookies read those of
	 * mCookieDomainUnknown.
	 */
	private static String currUrl = ActivityMain.BASE_URL;
	
	/**
	 * Maps a screen's simple class name plus a status suffix to the path appended to the trail,
	 * and is filled on first use by initGoBackCookieRelations. An empty path, as for
	 * BYWebActivity1, makes addGoBackCookie log a warning and add nothing.
	 */
	private static Map<String, String> mGoBackCookieRelations = null;
	
	private static void initGoBackCookieRelations(){
		if(mGoBackCookieRelations == null){
			mGoBackCookieRelations = new HashMap<String, String>();
			mGoBackCookieRelations.put("BYWebActivity1", "");
			mGoBackCookieRelations.put("BYWebActivity3", "https://m.shop.example/account/mine");
			mGoBackCookieRelations.put("BYPersonalCenterFragment", "https://m.shop.example/account/mine");
			mGoBackCookieRelations.put("BYAddressManageActivity", "https://m.shop.example/address/list");
			mGoBackCookieRelations.put("BYAddressModifyActivity1", "https://m.shop.example/address/edit");
			mGoBackCookieRelations.put("BYAddressModifyActivity2", "https://m.shop.example/address/add");
		}
	}
	
	/**
	 *设置cookie
	 *
	 *@param :
	 *@return void :
	 */
	public static void setCommonCookie(){
		// Rewrites the same fixed and app-derived values on every call and does not depend on
		// login, unlike setLoginCookie.
		BYCookieUtils.setCookie(BYApplication.getContext(), "uuid", BYAppCenter.getInstance().getUuid());
		BYCookieUtils.setCookie(BYApplication.getContext(), "fromapp", "android|21");
		BYCookieUtils.setCookie(BYApplication.getContext(), "DZVISIT", BYAppCenter.getInstance().getDzvisit());
		BYCookieUtils.setCookie(BYApplication.getContext(), "source", BYAppCenter.getInstance().getChannel());
		BYCookieUtils.setCookie(BYApplication.getContext(), "platform", "android");
		BYCookieUtils.setCookie(BYApplication.getContext(), "__appversion", BYSystemUtils.getVersionName(BYApplication.getContext()));
		BYCookieUtils.setCookie(BYApplication.getContext(), "__osv", BYSystemUtils.getOsVersion());

		BYCookieUtils.setCookie(BYApplication.getContext(), "newApp", "1");
	}

	/**
	 *设置登陆cookie
	 *
	 *@param :
	 *@return void :
	 */
	public static void setLoginCookie(){
		// Without a logged-in user there is no user info to read, so the method logs an error and
		// leaves the cookies untouched.
		if(!BYAppCenter.getInstance().isLogin()){
			BYLogHelper.LogE(TAG, "Error in setLoginCookie without login.");
			return;
		}
		
		BYUserInfo userInfo = BYAppCenter.getInstance().getUserInfo();
		BYCookieUtils.setCookie(BYApplication.getContext(), "uid", userInfo.getUserID()+"");
		BYCookieUtils.setCookie(BYApplication.getContext(), "idcard", userInfo.getCardId());
		
		// Joins nickname, avatar URL, user ID and phone with commas, and adds the login type only
		// when it is nonzero; e.g. type 0 gives four fields and type 2 gives five.
		String userInfoStr = userInfo.getNickName() + "," + userInfo.getAvaterUrl() + "," + userInfo.getUserID() + "," + userInfo.getPhoneNumber();
		if(userInfo.getLoginType() != 0){
			userInfoStr += "," + userInfo.getLoginType();
		}
		try {
			// URL-encoding turns commas, '=' and ';' into escapes, so the value stays one pair
			// when cookie strings are later split on ';' and '='.
			BYCookieUtils.setCookie(BYApplication.getContext(), "userinfo", URLEncoder.encode(userInfoStr, "UTF-8"));
			BYCookieUtils.setCookie(BYApplication.getContext(), "token", URLEncoder.encode(userInfo.getToken(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *清除登陆cookie
	 * 
	 *@param :
	 *@return void :
	 */
	public static void clearLoginCookie(){
		// Expires only the four cookies that setLoginCookie writes, so the common cookies stay.
		BYCookieUtils.expireCookie(BYApplication.getContext(), "uid");
		BYCookieUtils.expireCookie(BYApplication.getContext(), "idcard");
		BYCookieUtils.expireCookie(BYApplication.getContext(), "token");
		BYCookieUtils.expireCookie(BYApplication.getContext(), "userinfo");
	}
	
	/**
	 *添加回退cookie
	 *
	 *@param 
	 *@return void :
	 */
	public static void addGoBackCookie(final Class<? extends BYBaseActivity> clazz){
		addGoBackCookie(clazz, "");
	}
	
	/**
	 *添加回退cookie
	 *
	 *@param 
	 *@return void :
	 */
	public static void addGoBackCookie(final Class<? extends BYBaseActivity> clazz, final String status){
		BYVolleyHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				initGoBackCookieRelations();
				
				// The key is the simple class name followed by status; e.g.
				// BYAddressModifyActivity with status "2" selects the address-add path.
				String mGoBackCookie = mGoBackCookieRelations.get(clazz.getSimpleName() + status);
				
				if(BYStringHelper.isEmpty(mGoBackCookie)){
					BYLogHelper.LogW(TAG, "Fail to addGoBackCookie. [error]mGoBackCookie(" + clazz.getName() + ") == NULL.");
				}else{
					String currGoBackCookie = null;
					// Finds gobackuri by splitting the cookie string on ';' and each entry on '='.
					// Entries that do not split into exactly two parts, such as one with an empty
					// value, are skipped.
					String cookie = BYCookieUtils.getCookie(BYApplication.getContext(), currUrl);
					String[] cookieArray = cookie.split(";");
					for(String s : cookieArray){
						String[] mCookiePair = s.split("=");
						if(mCookiePair.length == 2){
							if("gobackuri".equals(mCookiePair[0].trim())){
								currGoBackCookie = mCookiePair[1].trim();
								break;
							}
						}
					}
					
					// 已有回退cookie则追加，否则新建
					if(BYStringHelper.isNotEmpty(currGoBackCookie)){
						try {
							mGoBackCookie = new StringBuilder(URLDecoder.decode(currGoBackCookie, "UTF-8")).append("~").append(mGoBackCookie).toString();
							BYLogHelper.LogD(TAG, "There is gobackuri, update!");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							BYLogHelper.LogE(TAG, "ERROR in decode currGoBackCookie.");
						}
					}else{
						mGoBackCookie = "/index~" + mGoBackCookie;
						BYLogHelper.LogD(TAG, "There is no gobackuri, create!");
					}
					
					try {
						// The trail is stored encoded so that '~' and '/' travel as one cookie
						// value, and both trail edits decode it again when they read it.
						BYCookieUtils.setCookie(BYApplication.getContext(), "gobackuri", URLEncoder.encode(mGoBackCookie, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						BYLogHelper.LogE(TAG, "ERROR in encode mGoBackCookie.");
					}
					
					BYLogHelper.LogD(TAG, "Final gobackuri : " + mGoBackCookie);
				}
			}
		});
	}
	
	/**
	 *移除最后一个回退cookie
	 *
	 *@param 
	 *@return void :
	 */
	public static void removeLastGoBackCookie(){
		BYVolleyHelper.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				initGoBackCookieRelations();
				
				String currGoBackCookie = null;
				
				String cookie = BYCookieUtils.getCookie(BYApplication.getContext(), currUrl);
				String[] cookieArray = cookie.split(";");
				for(String s : cookieArray){
					String[] mCookiePair = s.split("=");
					if(mCookiePair.length == 2){
						if("gobackuri".equals(mCookiePair[0].trim())){
							currGoBackCookie = mCookiePair[1].trim();
							break;
						}
					}
				}
				
				// 去掉最后一个
				if(BYStringHelper.isNotEmpty(currGoBackCookie)){
					try {
						currGoBackCookie = URLDecoder.decode(currGoBackCookie, "UTF-8");
						
						// Cuts at the last '~', e.g. "/index~/a~/b" becomes "/index~/a". A trail
						// with no '~', such as "/index", is written back unchanged.
						int index = currGoBackCookie.lastIndexOf("~");
						
						if(index != -1){
							currGoBackCookie = currGoBackCookie.substring(0, index);
						}
						
						BYCookieUtils.setCookie(BYApplication.getContext(), "gobackuri", URLEncoder.encode(currGoBackCookie, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						BYLogHelper.LogE(TAG, "ERROR in decode currGoBackCookie.[removeLastGoBackCookie]");
					}
				}
				BYLogHelper.LogD(TAG, "Final gobackuri : " + currGoBackCookie);
			}
		});
	}
	
	/**
	 *移除回退cookie
	 *
	 *@param 
	 *@return void :
	 */
	public static void removeGoBackCookie(){
		// Unlike the two trail edits, this expiry runs on the calling thread.
		BYCookieUtils.expireCookie(BYApplication.getContext(), "gobackuri");
	}

	/**
	 * 根据key获取cookies
	 *
	 *@param 
	 *@return String[] :
	 */
	public static String[] getCookies(String...keys){
		
		// Result slots line up with keys: a key that is not found stays null, and if the cookie
		// string holds a key twice, the later entry wins.
		String[] cookies = new String[keys.length];
		
		// cookie完整字符串
		String cookie = BYCookieUtils.getCookie(BYApplication.getContext(), mCookieDomainUnknown);
		
		String[] cookieArray = cookie.split(";");
		for(String s : cookieArray){
			String[] mCookiePair = s.split("=");
			if(mCookiePair.length == 2){
				for(int i=0; i<keys.length; i++){
					if(mCookiePair[0].trim().equals(keys[i])){
						cookies[i] = mCookiePair[1].trim();
					}
				}
			}
		}
		
		return cookies;
	}
	
	public static String getCookie(String key){
		
		// cookie完整字符串
		String cookie = BYCookieUtils.getCookie(BYApplication.getContext(), mCookieDomainUnknown);
		
		String[] cookieArray = cookie.split(";");
		for(String s : cookieArray){
			String[] mCookiePair = s.split("=");
			if(mCookiePair.length == 2){
				if(mCookiePair[0].trim().equals(key)){
					// Returns null both when the key is missing and when its value is empty, so a
					// caller cannot tell these two cases apart.
					if(BYStringHelper.isEmpty(mCookiePair[1].trim())){
						break;
					}
					return mCookiePair[1].trim();
				}
			}
		}
		
		return null;
	}

}
