/*
 * Its single method takes a local image file path and reports a String result through the listener
 * when the upload finishes.
 */
package com.melrovel.fu.service.business;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.service.business.base.BYBaseService;

public interface BYUplaodImageServiceI {

    /**
     * 上传图片
     * @param localPath 图片的路径
     */
    void requestLatestInfo(BYBaseActivity activity,String localPath,
                                  BYBaseService.OnServiceRespListener<String> listener);
}
