/*
 * Declares uploading the image at a local path; on success the listener receives a String result.
 */
package com.melrovel.fu.engine;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.engine.base.BYBaseEngine;

/**
 * 上传图片的网络请求接口
 */
public interface BYUploadImageEngineI {

    int uploadImage(BYBaseActivity activity, String imagePath,
                    BYBaseEngine.OnEngineRespListener<String> listener);

}
