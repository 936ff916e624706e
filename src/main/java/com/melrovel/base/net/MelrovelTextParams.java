/*
 * Fills the common-parameter hook's map with HeadParamsReader's shared request headers.
 */
package com.melrovel.base.net;

import java.util.Map;

public class MelrovelTextParams extends TextParams {
    
    @Override
    public void addCommonParams(Map<String, String> headers) {
        HeadParamsReader.addCommonParams(headers);
    }
}
