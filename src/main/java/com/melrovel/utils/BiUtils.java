/*
 * Holds the process-wide analytics parameters behind one instance, created lazily through the
 * holder idiom. init has to run before most getters, because it creates every IBiParam object. It
 * also passes the application to the PV, UB, experiment and remain helpers. Getters read each
 * parameter's getValidParam. Only the HarmonyOS, RN version and location getters check for null
 * and return defaults before init. Routed links come in through sniffUtm and handleBtpUri, which
 * feed the UTM, SU id and BTP parameters.
 */
package com.melrovel.utils;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.WalleChannelReader;
import com.melrovel.statistics.biz.AppVersionNumberParam;
import com.melrovel.statistics.biz.AppVersionParam;
import com.melrovel.statistics.biz.BrowserParam;
import com.melrovel.statistics.biz.BtpParam;
import com.melrovel.statistics.biz.CtpParam;
import com.melrovel.statistics.biz.DeviceHeightParam;
import com.melrovel.statistics.biz.DeviceParam;
import com.melrovel.statistics.biz.DeviceWidthParam;
import com.melrovel.statistics.biz.DidParam;
import com.melrovel.statistics.biz.HarmonyOSParam;
import com.melrovel.statistics.biz.HarmonyOSVersionParam;
import com.melrovel.statistics.biz.IBiParam;
import com.melrovel.statistics.biz.LatitudeParam;
import com.melrovel.statistics.biz.LongitudeParam;
import com.melrovel.statistics.biz.OsParam;
import com.melrovel.statistics.biz.PlatformParam;
import com.melrovel.statistics.biz.PvIdParamManager;
import com.melrovel.statistics.biz.RnBaseVersionParam;
import com.melrovel.statistics.biz.RnHotVersionParam;
import com.melrovel.statistics.biz.SessionIdParam;
import com.melrovel.statistics.biz.SiteIdParam;
import com.melrovel.statistics.biz.StpParam;
import com.melrovel.statistics.biz.UidParam;
import com.melrovel.statistics.biz.UtmParam;
import com.melrovel.statistics.biz.UuidParam;
import com.melrovel.statistics.exp.BiExpUtils;
import com.melrovel.statistics.launch.BiLaunchUtils;
import com.melrovel.statistics.pv.BiPvUtils;
import com.melrovel.statistics.remain.BiRemainUtils;
import com.melrovel.statistics.ub.BiUbUtils;

public class BiUtils {

    /**
     * Typed as UuidParam rather than IBiParam because resetUuid needs invalidUuid.
     */
    private UuidParam uuidParam;
    private IBiParam didParam;
    private IBiParam uidParam;
    /**
     * Kept concrete for sniffUtm.
     */
    private UtmParam utmParam;
    private IBiParam pvIdParam;
    /**
     * Kept concrete for awake.
     */
    private SessionIdParam sessionIdParam;
    private IBiParam btpParam;
    private IBiParam siteIdParam;
    private IBiParam deviceParam;
    private IBiParam appVersionParam;
    private IBiParam appVersionNumberParam;
    private IBiParam deviceWidthParam;
    private IBiParam deviceHeightParam;
    private IBiParam osParam;
    private IBiParam platformParam;
    private IBiParam browserParam;
    private IBiParam longitudeParam;
    private IBiParam latitudeParam;
    private IBiParam rnBaseVersionParam;
    private IBiParam rnHotVersionParam;
    private IBiParam harmonyOSParam;
    private IBiParam harmonyOSVersionParam;
    /**
     * Volatile, so a value written by sniffSuId on one thread is seen by getSuId on another
     * without locking.
     */
    private volatile String suId;

    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class on the first getInstance call, which creates the
         * instance once and without explicit locking.
         */
        private static BiUtils instance = new BiUtils();
    }

    public static BiUtils getInstance() {
        return SingletonHolder.instance;
    }

    public BiLaunchUtils getLaunchUtils() {
        return BiLaunchUtils.INSTANCE;
    }

    public BiPvUtils getPvUtils() {
        return BiPvUtils.getInstance();
    }

    public BiRemainUtils getRemainUtils() {
        return BiRemainUtils.getInstance();
    }

    public BiUbUtils getUbUtils() {
        return BiUbUtils.getInstance();
    }
    /**
     * Calling init again replaces every parameter object. Values set earlier through setLocation
     * or setRnVersions are then no longer reachable through these fields.
     */
    public void init(Application application, boolean isDebug) {
        siteIdParam = new SiteIdParam();
        didParam = new DidParam(application,isDebug);
        uuidParam = new UuidParam(application);
        utmParam = new UtmParam(application,isDebug);
        sessionIdParam = new SessionIdParam(application,isDebug);
        pvIdParam = new PvIdParamManager();
        uidParam = new UidParam();
        appVersionParam = new AppVersionParam();
        appVersionNumberParam = new AppVersionNumberParam();
        deviceParam = new DeviceParam();
        deviceWidthParam = new DeviceWidthParam();
        deviceHeightParam = new DeviceHeightParam();
        osParam = new OsParam();
        platformParam = new PlatformParam();
        browserParam = new BrowserParam();
        btpParam = new BtpParam(application);
        latitudeParam = new LatitudeParam();
        longitudeParam = new LongitudeParam();
        rnBaseVersionParam = new RnBaseVersionParam();
        rnHotVersionParam = new RnHotVersionParam();
        harmonyOSParam = new HarmonyOSParam();
        harmonyOSVersionParam=new HarmonyOSVersionParam();
        // The helpers receive the application only after every parameter exists.
        getPvUtils().setApplication(application,isDebug);
        getUbUtils().setApplication(application,isDebug);
        getExpUtils().init(application,isDebug);
        getRemainUtils().setApplication(application);
    }

    /**
     * Requires init first, because utmParam stays null until then.
     */
    public void sniffUtm(Uri uri) {
        utmParam.sniffUtm(uri);
        sniffSuId(uri);
    }

    /**
     * Keeps the SU id of the last routed link that carried a "suId" parameter; links without one
     * leave it as it was.
     */
    private void sniffSuId(Uri uri) {
        try {
            String value = uri == null ? null : uri.getQueryParameter("suId");
            // An empty "suId=" is ignored, so it cannot clear a value already stored.
            if (!TextUtils.isEmpty(value)) {
                suId = value;
            }
        } catch (UnsupportedOperationException e) {
            // opaque links carry no query parameters
        }
    }

    /**
     * SU id of the last routed link that named one, or null when none has.
     */
    public String getSuId() {
        return suId;
    }

    public void setLocation(String longitude, String latitude) {
        // instanceof is false for null, so before init the location is silently dropped instead of
        // throwing.
        if (longitudeParam instanceof LongitudeParam) {
            ((LongitudeParam) longitudeParam).setLongitude(longitude);
        }
        if (latitudeParam instanceof LatitudeParam) {
            ((LatitudeParam) latitudeParam).setLatitude(latitude);
        }
    }

    public BiExpUtils getExpUtils() {
        return BiExpUtils.getInstance();
    }

    /**
     * The cast is unchecked, and btpParam is null before init, so this requires init.
     */
    public void handleBtpUri(Uri uri) {
        ((BtpParam) btpParam).sniffBtp(uri);
    }

    public void awakeSession() {
        sessionIdParam.awake();
    }

    /**
     * Static parsing that needs no state set up by init.
     */
    public String parseStp(String routerUrl) {
        return StpParam.getStpFromRouterUrl(routerUrl);
    }

    public String getPvId() {
        return pvIdParam.getValidParam();
    }

    public String getAppVersion() {
        return appVersionParam.getValidParam();
    }

    public String getAppVersionNumber() {
        return appVersionNumberParam.getValidParam();
    }

    public String getBrowser() {
        return browserParam.getValidParam();
    }

    public String getBtp() {
        return btpParam.getValidParam();
    }

    /**
     * Returns a new builder on each call; it shares nothing with the stored parameters.
     */
    public CtpParam.Builder newCtpBuilder() {
        return new CtpParam.Builder();
    }

    public String getDevice() {
        return deviceParam.getValidParam();
    }

    public String getDeviceHeight() {
        return deviceHeightParam.getValidParam();
    }

    public String getDeviceWidth() {
        return deviceWidthParam.getValidParam();
    }

    public String getDid() {
        return didParam.getValidParam();
    }

    public String getHarmonyOS() {
        // Before init this returns "0". Getters without such a null check, like getOs, need init
        // to have run.
        return harmonyOSParam == null ? "0" : harmonyOSParam.getValidParam();
    }

    public String getHarmonyOSVersion() {
        return harmonyOSVersionParam == null ? "" : harmonyOSVersionParam.getValidParam();
    }

    public String getLatitude() {
        return latitudeParam == null ? "" : latitudeParam.getValidParam();

    }

    public String getLongitude() {
        return longitudeParam == null ? "" : longitudeParam.getValidParam();
    }

    public String getOs() {
        return osParam.getValidParam();
    }

    public String getPlatform() {
        return platformParam.getValidParam();
    }

    public String getRnBaseVersion() {
        return rnBaseVersionParam == null?"":rnBaseVersionParam.getValidParam();
    }

    public String getRnHotVersion() {
        return rnHotVersionParam == null?"":rnHotVersionParam.getValidParam();
    }

    public String getSessionId() {
        return sessionIdParam.getValidParam();
    }

    public String getSiteId() {
        return siteIdParam.getValidParam();
    }

    public String getUid() {
        return uidParam.getValidParam();
    }

    public String getUtm() {
        return utmParam.getValidParam();
    }

    /**
     * 渠道号：Walle渠道为数字时取其值，其他渠道（如official）为0
     */
    public int getChannelId() {
        // Example: channel "123" gives 123, while "official" gives 0. A null channel also gives 0,
        // since Integer.parseInt(null) throws NumberFormatException.
        String channel = WalleChannelReader.getChannel(MelrovelApplication.getAppContext());
        try {
            return Integer.parseInt(channel);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getUuid() {
        return uuidParam.getValidParam();
    }

    public void resetUuid() {
        uuidParam.invalidUuid();
    }

    public void setRnVersions(String baseVersion, String hotVersion) {
        // Uses the same instanceof guard as setLocation, so calls made before init are ignored.
        if (rnBaseVersionParam instanceof RnBaseVersionParam) {
            ((RnBaseVersionParam) rnBaseVersionParam).setBaseVersion(baseVersion);
        }
        if (rnHotVersionParam instanceof RnHotVersionParam) {
            ((RnHotVersionParam) rnHotVersionParam).setHotVersion(hotVersion);
        }
    }

    /**
     * Private, so the holder class creates the only instance.
     */
    private BiUtils() {
    }
}
