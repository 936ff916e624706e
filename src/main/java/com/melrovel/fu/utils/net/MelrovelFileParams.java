/*
 * File-upload parameters that fill the common request headers by passing the header map to
 * HeadParamsReader.addCommonParams.
 */
package com.melrovel.fu.utils.net;

import com.melrovel.base.net.FileParams;
import com.melrovel.base.net.HeadParamsReader;

import java.util.Map;

public class MelrovelFileParams extends FileParams {

    @Override
    public void addCommonParams(Map<String, String> headers) {
        HeadParamsReader.addCommonParams(headers);
    }


}
