/*
 * Gathers the common context fields of a statistics event into one object and serializes it
 * through ApmClient.getNet().buildParam. Builder is the usual entry point: the caller sets the
 * page id and pv id, and build copies every other field from the BiUtils singleton. build returns
 * the serialized string rather than the CtpParam itself. getValidParam maps a null result from
 * buildParam to an empty string.
 */
package com.melrovel.statistics.biz;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.utils.BiUtils;

public class CtpParam implements IBiParam {
    public String pf;
    public String p;
    public String pvid;
    public String stid;
    public String uu;
    public String did;
    public String ssid;
    public String avn;
    public String av;
    public String utm;
    public String dw;
    public String dh;
    public String os;
    public String d;
    public String b;
    public String u;
    public String bv; // RN 基础版本号
    public String hv; // RN 热更版本号
    private String hmos;
    private String hmvn;
    // 经纬度
    public String lng;
    public String lat;

    @Override
    public String getValidParam() {
        String json = ApmClient.getNet().buildParam(this);
        return json == null ? "" : json;
    }


    public static class Builder {
        private String pageId;
        private String pvId;

        /**
         * Each call creates a fresh CtpParam and reads BiUtils again, so every build reflects
         * BiUtils's values at that moment; pageId and pvId stay null if their setters were not
         * called.
         */
        public String build() {
            BiUtils biUtils = BiUtils.getInstance();
            CtpParam ctpParam = new CtpParam();
            ctpParam.pf = biUtils.getPlatform();
            ctpParam.u = biUtils.getUid();
            ctpParam.av = biUtils.getAppVersion();
            ctpParam.avn = biUtils.getAppVersionNumber();
            ctpParam.d = biUtils.getDevice();
            ctpParam.os = biUtils.getOs();
            ctpParam.dw = biUtils.getDeviceWidth();
            ctpParam.dh = biUtils.getDeviceHeight();
            ctpParam.b = biUtils.getBrowser();
            ctpParam.p = pageId;
            ctpParam.pvid = pvId;
            ctpParam.stid = biUtils.getSiteId();
            ctpParam.utm = biUtils.getUtm();
            ctpParam.ssid = biUtils.getSessionId();
            ctpParam.did = biUtils.getDid();
            ctpParam.uu = biUtils.getUuid();
            ctpParam.lng = biUtils.getLongitude();
            ctpParam.lat = biUtils.getLatitude();
            ctpParam.bv = biUtils.getRnBaseVersion();
            ctpParam.hv = biUtils.getRnHotVersion();
            ctpParam.hmos = biUtils.getHarmonyOS();
            ctpParam.hmvn = biUtils.getHarmonyOSVersion();
            return ctpParam.getValidParam();
        }

        /**
         * Setters return this so calls can be chained before build.
         */
        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setPvId(String pvId) {
            this.pvId = pvId;
            return this;
        }
    }
}
