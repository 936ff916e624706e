/*
 * Serializes click-source info, a parent pv id and an spm value, through
 * ApmClient.getNet().buildParam, mapping a null result to an empty string. Builder fills a fresh
 * StpParam and returns that serialized string. getStpFromRouterUrl separately pulls the stp query
 * parameter out of a router URL.
 */
package com.melrovel.statistics.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;

/**
 * 描    述：触发点击事件的物料信息
 */

public class StpParam implements IBiParam {

    public static final String BI_ARG_STP = "stp"; // Router 参数来源

    public String rpvid; // 父节点pvid
    public String spm;

    public static String getStpFromRouterUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Any Throwable from parsing or reading the query is swallowed, so malformed URLs, empty
        // input and a missing stp all yield an empty string.
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return "";
            }

            String stp = uri.getQueryParameter(BI_ARG_STP);
            if (TextUtils.isEmpty(stp)) {
                return "";
            }

            return stp;
        } catch (Throwable e) {
            return "";
        }
    }
    @Override
    public String getValidParam() {
        String json = ApmClient.getNet().buildParam(this);
        return json == null ? "" : json;
    }

    public static class Builder {
        private String rPvId;
        private String spm;

        public String build() {
            StpParam stpParam = new StpParam();
            stpParam.rpvid = rPvId;
            stpParam.spm = spm;

            return stpParam.getValidParam();
        }

        public Builder setRPvId(String rPvId) {
            this.rPvId = rPvId;
            return this;
        }

        public Builder setSpm(String spm) {
            this.spm = spm;
            return this;
        }
    }
}
