/*
 * Adds the snapshot taken by savePrevious to a Params request: the saved source's ctp URL is
 * URI-encoded under productRouterUrl, and the value is empty when nothing is saved or the source
 * was collected.
 */
package com.melrovel.statistics.pv;

import android.net.Uri;

import com.melrovel.base.net.Params;

public class LatestBiParamSourceHolderEx extends LatestBiParamSourceHolder {


    public static void putProductRouterUrl(Params params){
        if (params == null) {
            return;
        }
        IBiParamSource source = getSaved();
        String ctp = null;
        if (source != null) {
            ctp = source.getBiCtpUrl();
            ctp=Uri.encode(ctp);
        }
        params.put("productRouterUrl", ctp != null ? ctp : "");

    }


}
