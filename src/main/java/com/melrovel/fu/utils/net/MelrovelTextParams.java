/*
 * TextParams subclass whose header hook fills header maps through HeadParamsReader and adds
 * nothing else.
 */
package com.melrovel.fu.utils.net;

import com.melrovel.base.net.TextParams;

import java.util.Map;

/**
 * 网络请求参数设置的子类
 *
 */

public class MelrovelTextParams extends TextParams {

    /**
     * 用于为head请求头添加通用字符串
     */
    @Override
    public void addHeadParams(Map<String, String> mapParams) {
        HeadParamsReader.putHeadParams(mapParams);
    }

}
