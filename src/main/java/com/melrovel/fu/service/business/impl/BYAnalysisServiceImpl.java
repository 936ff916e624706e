/*
 * Builds a page-visit tracking record as one line of double-quoted, space-separated fields and
 * sends it through NetApi.track. logPv builds the line with generatePageVisitStr, marks the latest
 * event time on the app center, then sends it. Field values come from the PageVisit analysis item,
 * the app center singleton (uuid, login state, session, app and device info) and the current time.
 * Empty or logged-out values are written as "-".
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYUserInfo;
import com.melrovel.fu.engine.BYAnalysisEngineI;
import com.melrovel.fu.engine.impl.BYAnalysisEngineImpl;
import com.melrovel.fu.helper.BYAnalysisHelper.AnalysisItem;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYTimeHelper;
import com.melrovel.fu.service.business.BYAnalysisServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;

public class BYAnalysisServiceImpl extends BYBaseService implements BYAnalysisServiceI {
	
	private BYAppCenter appCenter = BYAppCenter.getInstance(); // 应用信息实例
	private BYAnalysisEngineI analysisEngine = new BYAnalysisEngineImpl();
	
	private static final String LOG_DIVIDER = " "; // 字段分隔符
	private static final String LOG_QUOTES = "\""; // 双引号
	private static final String LOG_EMPTY_TAG = "-"; // 空字段占位符
	

	public BYAnalysisServiceImpl() {
	}

	@Override
	public void logPv(String pageName, String extensionStr,
			OnServiceRespListener<Void> mListener) {
		String paramsStr = generatePageVisitStr(pageName, extensionStr);
		com.melrovel.constants.BYAppCenter.getInstance().updateLastEventTime();
		NetApi.track(paramsStr);
	}

	/**
	 * Each field is appended as a quoted value followed by one space, giving twenty fields with a
	 * trailing space at the end. Each value is identified only by its position, so inserting or
	 * reordering an append shifts every later field for the receiver.
	 */
	public String generatePageVisitStr(String pageName, String extension) {
		StringBuffer sb = new StringBuffer();
		sb.append( LOG_QUOTES ).append( AnalysisItem.PageVisit.getTyep1Value() ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		// Type 2 and type 3 fall back to "-" when empty, while type 1 is written as it is.
		sb.append( LOG_QUOTES ).append(BYStringHelper.isEmpty(AnalysisItem.PageVisit.getTyep2Value())?LOG_EMPTY_TAG:AnalysisItem.PageVisit.getTyep2Value()).append( LOG_QUOTES ).append( LOG_DIVIDER );
		sb.append( LOG_QUOTES ).append(BYStringHelper.isEmpty(AnalysisItem.PageVisit.getTyep3Value())?LOG_EMPTY_TAG:AnalysisItem.PageVisit.getTyep3Value()).append( LOG_QUOTES ).append( LOG_DIVIDER );
		// The opening quote is joined to the uuid in one string, which gives the same output as
		// the other fields.
		sb.append( LOG_QUOTES + appCenter.getUuid()).append( LOG_QUOTES ).append( LOG_DIVIDER );
		// When logged out, the user id and token slots hold "-", so the field count and positions
		// stay the same as when logged in.
		if(appCenter.isLogin()){
			BYUserInfo userInfo = appCenter.getUserInfo();
			sb.append( LOG_QUOTES ).append( userInfo.getUserID()).append( LOG_QUOTES ).append( LOG_DIVIDER );
			sb.append( LOG_QUOTES ).append( userInfo.getToken()).append( LOG_QUOTES ).append( LOG_DIVIDER );
		}else{
			sb.append( LOG_QUOTES ).append( LOG_EMPTY_TAG).append( LOG_QUOTES ).append( LOG_DIVIDER );
			sb.append( LOG_QUOTES ).append( LOG_EMPTY_TAG).append( LOG_QUOTES ).append( LOG_DIVIDER );
		}
		sb.append( LOG_QUOTES ).append( appCenter.getSessionId()).append( LOG_QUOTES ).append( LOG_DIVIDER );
		// pageName has no "-" fallback, unlike extension, so a null page name is appended as the
		// text null.
		sb.append( LOG_QUOTES ).append( pageName ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		sb.append( LOG_QUOTES ).append( appCenter.getAppName() ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		sb.append( LOG_QUOTES ).append( "mobile" ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		sb.append( LOG_QUOTES ).append( appCenter.getAppVersion() ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		sb.append( LOG_QUOTES ).append( appCenter.getAppVersionCode() ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		sb.append( LOG_QUOTES ).append( appCenter.getPlatform() ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		sb.append( LOG_QUOTES ).append( appCenter.getDeviceType() ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		sb.append( LOG_QUOTES ).append( appCenter.getSystemVersion() ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		// Two fixed "-" placeholder fields sit between the system version and the timestamp.
		sb.append( LOG_QUOTES ).append( LOG_EMPTY_TAG ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		sb.append( LOG_QUOTES ).append( LOG_EMPTY_TAG ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		// The timestamp is taken when the record is built, which is during the logPv call.
		sb.append( LOG_QUOTES ).append( BYTimeHelper.formatTime(System.currentTimeMillis()) ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		sb.append( LOG_QUOTES ).append( appCenter.getChannel() ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		// For example, extension "a=1" gives "a=1" followed by a space as the last field, while a
		// null or empty extension gives "-" followed by a space.
		sb.append( LOG_QUOTES ).append( BYStringHelper.isNotEmpty(extension) ? extension : LOG_EMPTY_TAG ).append( LOG_QUOTES ).append( LOG_DIVIDER );
		
		return sb.toString();
	}

}
