/*
 * Tracks one page's view. Each instance fixes its page id and pvId at construction, registers
 * itself as the latest parameter source on onCreate, onNewIntent and onPause, and sends one
 * page-view log through the pv utilities on onPause when onCreate or onNewIntent armed it. The
 * stp, ctp and ctp URL are computed on first read and then cached, so they reflect routerUrl as it
 * was at that moment.
 */
package com.melrovel.statistics.pv;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrovel.utils.BiUtils;

public class PvLogTracker implements IBiParamSource {

    public String ctpUrl;
    public String ctp;
    public String stp;
    public String pageId;
    public String pvId;
    public String routerUrl;

    /**
     * onCreate and onNewIntent set this and onPause clears it, so each arming produces at most one
     * page-view upload.
     */
    public boolean tracking = false;


    public PvLogTracker(Class<?> clazz) {
        this.pageId = PageIdUtils.getPageId(clazz);
        pvId = BiUtils.getInstance().getPvId();
    }

    private void registerSource() {
        LatestBiParamSourceHolder.setLatest(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            routerUrl = savedInstanceState.getString("bi_arg_router_url");
        }
        tracking = true;
        registerSource();
    }

    public void onNewIntent(Bundle args) {
        if (args != null) {
            routerUrl = args.getString("bi_arg_router_url");
        }
        tracking = true;
        registerSource();
    }

    @Override
    public String getBiStp() {
        if (stp == null) {
            stp = BiUtils.getInstance().parseStp(routerUrl);
        }
        return stp;
    }

    @Override
    public String getBiCtp() {
        if (ctp == null) {
            ctp = BiUtils.getInstance().newCtpBuilder()
                    .setPageId(pageId)
                    .setPvId(pvId)
                    .build();
        }
        return ctp;
    }

    @Override
    public String getBiCtpUrl() {
        if (ctpUrl == null) {
            // An empty routerUrl is replaced in the field itself by "_", so later reads of
            // routerUrl also see "_".
            if (TextUtils.isEmpty(routerUrl)) {
                routerUrl = "_";
            }
            StringBuilder builder = new StringBuilder();
            // Example: routerUrl "a/b?x=1" yields "a/b?x=1&ctp=" plus the encoded ctp, while "_"
            // yields "_?ctp=" plus the encoded ctp.
            builder.append(routerUrl)
                    .append(routerUrl.contains("?") ? "&" : "?")
                    .append("ctp=")
                    .append(Uri.encode(getBiCtp()));
            ctpUrl = builder.toString();
        }
        return ctpUrl;
    }

    @Override
    public String getBiPvId() {
        return pvId;
    }

    @Override
    public String getBiPageId() {
        return pageId;
    }

    @Override
    public String getBiIt() {
        return "";
    }

    @Override
    public String getBiOt() {
        return "";
    }

    public void onPause() {
        if (tracking) {
            tracking = false;
            BiUtils.getInstance().getPvUtils().trackPv(this);
        }
        registerSource();
    }

}
