/*
 * Reports page visits as a single line of quoted, space-separated fields, sent as the "log"
 * parameter of a GET to the tracking URL. trackPageVisit builds the line, records the event time
 * in the app center, then uploads it. The listener it receives is not used by this implementation.
 */
package com.melrovel.statistics;

import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.constants.API;
import com.melrovel.constants.BYAppCenter;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.helper.BYAnalysisHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYTimeHelper;
import com.melrovel.helper.WalleChannelReader;
import com.melrovel.utils.Utils;

@Deprecated
public class BYAnalysisServiceImpl extends BYBaseService implements BYAnalysisServiceI {

    private BYAppCenter appCenter = BYAppCenter.getInstance();

    public static void uploadLog(String log) {
        // Cancelling earlier requests tagged "track" leaves only the newest upload pending when
        // visits arrive quickly. The new request carries the same tag, so the next call can cancel
        // it in turn.
        Net.cancelRequests("track");

        BaseParams params = new TextParams();
        params.put("log", log);
        Net.get(API.trackGifUrl, params,null,"track");
    }

    @Override
    public void trackPageVisit(String pageId, final String extra, final OnServiceRespListener<Void> listener) {
        final String logLine = buildLogLine(pageId, extra);
        appCenter.updateLastEventTime();
        uploadLog(logLine);
    }

    /**
     * Fields follow a fixed order, and each is wrapped in double quotes and followed by a space,
     * so the result ends with a trailing space. Missing values become "-" so that every field
     * keeps its position.
     */
    public String buildLogLine(String pageId, String extra) {
        StringBuffer buffer = new StringBuffer();
        // The three type values come from the PageVisit item; only the second and third fall back
        // to "-" when empty.
        buffer.append("\"").append(BYAnalysisHelper.AnalysisItem.PageVisit.getTyep1Value()).append("\"").append(" ");
        buffer.append("\"").append(BYStringHelper.isEmpty(BYAnalysisHelper.AnalysisItem.PageVisit.getTyep2Value()) ? "-" : BYAnalysisHelper.AnalysisItem.PageVisit.getTyep2Value()).append("\"").append(" ");
        buffer.append("\"").append(BYStringHelper.isEmpty(BYAnalysisHelper.AnalysisItem.PageVisit.getTyep3Value()) ? "-" : BYAnalysisHelper.AnalysisItem.PageVisit.getTyep3Value()).append("\"").append(" ");
        buffer.append("\"").append((Utils.getBiUtils().getUuid())).append("\"").append(" ");
        // The token field is always written as "-"; when logged out, user ID is "-" too, so the field count stays the same.
        if(LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
            UserInfo user = LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo();
            buffer.append("\"").append(user.userID).append("\"").append(" ");
            buffer.append("\"").append("-").append("\"").append(" ");
        }
        else {
            buffer.append("\"").append("-").append("\"").append(" ");
            buffer.append("\"").append("-").append("\"").append(" ");
        }
        // Signature, page id, two literal markers, then device id, version code, platform, MAC
        // address and unique id, always in this order.
        buffer.append("\"").append((appCenter.getSignature())).append("\"").append(" ");
        buffer.append("\"").append(pageId).append("\"").append(" ");
        buffer.append("\"").append("melrovel").append("\"").append(" ");
        buffer.append("\"").append("mobile").append("\"").append(" ");
        buffer.append("\"").append((appCenter.getDeviceId())).append("\"").append(" ");
        buffer.append("\"").append(appCenter.getVersionCode()).append("\"").append(" ");
        buffer.append("\"").append((appCenter.getPlatform())).append("\"").append(" ");
        buffer.append("\"").append((appCenter.getMacAddress())).append("\"").append(" ");
        buffer.append("\"").append((appCenter.getUniqueId())).append("\"").append(" ");
        // Two fixed placeholder fields that are always written as "-".
        buffer.append("\"").append("-").append("\"").append(" ");
        buffer.append("\"").append("-").append("\"").append(" ");
        // The timestamp is taken while the line is built, not when the request goes out.
        buffer.append("\"").append(BYTimeHelper.formatTime(System.currentTimeMillis())).append("\"").append(" ");
        buffer.append("\"").append(WalleChannelReader.getChannel(MelrovelApplication.getAppContext())).append("\"").append(" ");
        // A null or empty extra is written as "-".
        buffer.append("\"").append(BYStringHelper.isNotEmpty(extra) ? extra : "-").append("\"").append(" ");

        return buffer.toString();
    }

}
