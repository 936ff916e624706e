package com.melrovel.base.net.inject;

import com.melrovel.app.lib.net.inject.IBi;
import com.melrovel.statistics.pv.LatestBiParamSourceHolder;
import com.melrovel.utils.Utils;

import java.util.Map;

/**
 * Adapts IBi to the app's statistics helpers. Each getter reads the shared BI utilities when
 * called, and nothing is cached here.
 */
public class BiImpl implements IBi {
    public BiImpl() {

    }

    @Override
    public void putParams(Map<String, String> params) {
        LatestBiParamSourceHolder.fillParams(params);
    }

    @Override
    public String getPageId() {
        return Utils.getBiUtils().getPageId();
    }

    @Override
    public String getPageName() {
        return Utils.getBiUtils().getPageName();
    }

    @Override
    public void reset() {
        Utils.getBiUtils().reset();
    }

    @Override
    public String getUuid() {
        return Utils.getBiUtils().getUuid();
    }

    @Override
    public String getBtp() {
        return Utils.getBiUtils().getBtp();
    }

    /**
     * A request counts as activity, so it keeps the BI session alive.
     */
    @Override
    public void onRequest() {
        Utils.getBiUtils().awakeSession();
    }
}
