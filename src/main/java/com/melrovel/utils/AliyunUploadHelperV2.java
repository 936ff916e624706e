package com.melrovel.utils;

import com.melrovel.constants.MelrovelApplication;

/**
 * The same OSS upload as {@link AliyunUploadHelper}, for callers without a Context at hand: it
 * uses the application context.
 */
public class AliyunUploadHelperV2 extends AliyunUploadHelper {

    public AliyunUploadHelperV2() {
        super(MelrovelApplication.getAppContext());
    }
}
