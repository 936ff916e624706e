/*
 * Remembers recently registered parameter sources through weak references, so holding them here
 * never keeps them alive. setLatest moves the current entry into previous, savePrevious copies
 * previous into saved, and fillParams writes the latest source's stp and ctp into a map, using
 * empty strings when no source remains.
 */
package com.melrovel.statistics.pv;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 记录最近的统计参数来源
 */
public class LatestBiParamSourceHolder {
    private static WeakReference<IBiParamSource> latest;
    /**
     * 此为上一个pvlogtracker,备份用
     *
     */
    private static WeakReference<IBiParamSource> previous;

    /**
     * 备份的上一个统计参数来源
     */
    private static WeakReference<IBiParamSource> saved;

    public static void setLatest(IBiParamSource source) {
        // Registering the same source again is skipped, so previous keeps naming an earlier,
        // different source.
        if (latest != null && latest.get() == source) {
            return;
        }else {
            previous = latest;
            latest=new WeakReference<>(source);
        }
    }

    protected static IBiParamSource getSaved() {
        return saved ==null?null:saved.get();
    }

    public static void savePrevious(){
        saved= previous;
    }

    public static IBiParamSource getLatest() {
        return latest == null ? null : latest.get();
    }

    public static void fillParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        IBiParamSource source = getLatest();
        String stp = null;
        String ctp = null;
        if (source != null) {
            stp = source.getBiStp();
            ctp = source.getBiCtp();
        }
        params.put("stp", stp != null ? stp : "");
        params.put("ctp", ctp != null ? ctp : "");
    }

}
