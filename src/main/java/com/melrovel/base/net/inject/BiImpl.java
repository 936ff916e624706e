/*
 * Adapts the app's BI tracking state to the IBi contract used by the network layer. Page id and
 * page name come from the latest IBiParamSource in LatestBiParamSourceHolder, while uuid, btp and
 * session wake-up go to Utils.getBiUtils().
 */
package com.melrovel.base.net.inject;

import com.melrovel.app.lib.net.inject.IBi;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.pv.LatestBiParamSourceHolder;
import com.melrovel.utils.Utils;

import java.util.Map;

public class BiImpl implements IBi {
    public BiImpl() {

    }

    @Override
    public void putParams(Map<String, String> params) {
        LatestBiParamSourceHolder.fillParams(params);
    }

    @Override
    public String getPageId() {
        IBiParamSource source = LatestBiParamSourceHolder.getLatest();
        // A missing source and a null id both map to "", so callers never get null; after reset()
        // this is always the result.
        return source == null || source.getBiPageId() == null ? "" : source.getBiPageId();
    }

    @Override
    public String getPageName() {
        IBiParamSource source = LatestBiParamSourceHolder.getLatest();
        // The page name is the source's CTP url, with the same "" fallback.
        return source == null || source.getBiCtpUrl() == null ? "" : source.getBiCtpUrl();
    }

    @Override
    public void reset() {
        LatestBiParamSourceHolder.setLatest(null);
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
