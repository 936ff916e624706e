/*
 * Acts as an RxJava map step that re-extracts the React Native package shipped in assets and
 * passes its input through unchanged. It runs when no app info is loaded, or when the stored
 * version is empty or older than the built-in 2.3.10.
 */
package com.melrovel.app.lib.rn.hot;

import com.melrovel.app.lib.rn.RNConfig;
import com.melrovel.app.lib.rn.RNHotLoadBIConfig;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;

import io.reactivex.functions.Function;

final class BundledPackageUnpacker implements Function<Integer, Integer> {

    public static final BundledPackageUnpacker instance = new BundledPackageUnpacker();

    private BundledPackageUnpacker() {
    }

    /**
     * The empty check comes before compareVersions, so a null or empty appVersion never reaches
     * the integer parsing; for example, 2.3.9 compares below 2.3.10 and triggers the unpack, while
     * 2.3.10 skips it.
     */
    @Override
    public final Integer apply(Integer any) throws Exception {
        //解压本地包条件
        if (RNConfig.appInfo == null
                || StringUtils.isEmpty((CharSequence) RNConfig.appVersion)//防御性措施
                || VersionCompareUtils.compareVersions(RNConfig.appVersion, "2.3.10") < 0) {
            //如果本地解压包没有或者本地解压包低于内置 则涉及到重新解压apk内置包
            RNHotLoadBIConfig.saveVersions(RNConfig.appVersion, "2.3.10");
            Utils.getLogUtils().logInfoWithTag("RNHotLoad", "解压APP携带RN包");
            DiskStorageUtils.unpackBundledPackage();
        }
        return any;
    }
}
