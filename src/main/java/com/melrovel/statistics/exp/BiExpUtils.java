/*
 * Singleton entry point for exposure logging. init stores the Application and creates the
 * LogEngine, so it must run before any upload, addSpots or flush call. trackSpot attaches a spot
 * to a view through SpotUtils, which schedules scans; spots that stay exposed come back through
 * addSpots into the LogEngine. Immediate uploads go through ExpLogCreator and LogUploader, and
 * buildExpUrls turns a list of spots into log lines grouped by page.
 */
package com.melrovel.statistics.exp;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.statistics.exp.internal.ScrollableTracker;
import com.melrovel.statistics.exp.internal.SpotUtils;
import com.melrovel.statistics.exp.log.LogEngine;
import com.melrovel.statistics.exp.log.LogUploader;
import com.melrovel.statistics.pv.IBiParamSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiExpUtils {

    private volatile static BiExpUtils instance;
    private Application application;
    private LogEngine logEngine;

    private BiExpUtils() {

    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static BiExpUtils getInstance() {
        if (null == instance) {// 优化，避免多余的同步
            synchronized (BiExpUtils.class) {
                if (instance == null) {
                    instance = new BiExpUtils();
                }
            }
        }
        return instance;
    }

    public void init(Application application, boolean isDebug) {
        this.application = application;

        logEngine = new LogEngine(application);
    }

    public void uploadParams(@Nullable IBiParamSource context, String... expParams) {
        if (expParams == null || expParams.length == 0) {
            return;
        }

        // A null source gives an empty url field; the log timestamp is taken now, at upload.
        String expLog = ExpLogCreator.createLog(encodeParams(expParams), getCtpUrl(context), String.valueOf(System.currentTimeMillis()));
        LogUploader.uploadNow(application, expLog);

    }

    public String buildExpUrls(List<SpotBean> spotBeans) {
        // Groups exposure urls by page router so each page yields one log line; e.g. spots A and B
        // on page p1 and C on p2 give two lines, each ending in "||". HashMap order means the page
        // order in the result is not fixed.
        HashMap<String, List<String>> expUrlMaps = new HashMap<>();
        for (SpotBean spotBean : spotBeans) {
            List<String> expUrls = expUrlMaps.get(spotBean.pageRouter);
            if (expUrls == null) {
                expUrls = new ArrayList<>();
                expUrlMaps.put(spotBean.pageRouter, expUrls);
            }
            expUrls.add(spotBean.getExpUrl());
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : expUrlMaps.entrySet()) {
            List<String> expParams = entry.getValue();
            // The line's ct is the build time, while each spot's own timestamp sits inside its
            // exposure url.
            String expLog = ExpLogCreator.createLog(encodeParams(expParams.toArray(new String[0])), entry.getKey(), String.valueOf(System.currentTimeMillis()));
            builder.append(expLog).append("||");
        }
        return builder.toString();
    }

    private static String encodeParams(String... expParams) {
        return ApmClient.getNet().joinParams(Arrays.asList(expParams));
    }

    private static String getCtpUrl(IBiParamSource context) {
        String url = context != null ? context.getBiCtpUrl() : null;
        if (url == null) {
            url = "";
        }
        return url;
    }

    public void uploadWithPage(String pageUrl, String... expParams) {
        if (TextUtils.isEmpty(pageUrl) || expParams == null || expParams.length == 0) {
            return;
        }

        String expLog = ExpLogCreator.createLog(encodeParams(expParams), pageUrl, String.valueOf(System.currentTimeMillis()));

        LogUploader.uploadNow(application, expLog);
    }

    public void trackSpot(final View view, final String spotRouter, final IBiParamSource pageSource) {

        if (!BiExpConfig.isEnabled()) {
            return;
        }
        if (view == null || TextUtils.isEmpty(spotRouter)) {
            return;
        }

        // Without a source or url the page router falls back to "_", so the spot carries a
        // non-empty value for its not-null pageRouter column.
        String pageRouter = null;
        if (pageSource != null) {
            pageRouter = pageSource.getBiCtpUrl();
        }
        if (TextUtils.isEmpty(pageRouter)) {
            pageRouter = "_";
        }

        SpotUtils.bindSpot(view, spotRouter, pageRouter);
    }

    public void addSpots(List<SpotBean> spotBeans) {
        logEngine.saveSpots(spotBeans);
    }

    public void flush() {
        if (!BiExpConfig.isEnabled()) {
            return;
        }

        logEngine.flush();
    }

    /**
     * 跟踪可滚动的 view，如 ListView，RecyclerView
     */
    public void trackScrollable(View view) {
        if (view == null) {
            return;
        }

        // Each call creates a new tracker whose scroll listener keeps it alive, so calling twice
        // for one view registers two listeners.
        new ScrollableTracker().track(view);

    }

}
