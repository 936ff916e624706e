/*
 * Hosts one React Native page opened through the router. The intent extra bi_arg_router_url holds
 * a URL whose RNPage parameter carries JSON with a bundle id. RNConfig.appInfo maps that id to the
 * component to render, and every query parameter is passed to the component as a launch option.
 * onCreate parses the URL before super.onCreate so that ReactNativeContainerDelegate already has
 * the name and options when it loads. If the latest hot update is marked as degraded, or loading
 * fails, the page is replaced by the RNPage degrade route or by the degrade error screen. Outside
 * multi-window mode swipe-back is added, and display metrics are refreshed when the saved screen
 * size differs.
 */
package com.melrovel.app.lib.rn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.app.lib.rn.hot.RNAppBean;
import com.melrovel.app.lib.rn.hot.RNPageBean;
import com.melrovel.app.lib.rn.lib.bi.RNPageSignPointActivity;
import com.melrovel.base.activity.swipe.SwipeBackActivityHelper;
import com.melrovel.base.activity.swipe.SwipeBackLayout;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.router.SimpleNavigationCallback;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.Iterator;
import java.util.Set;

/**
 * rn容器类
 */
@NBSInstrumented
@Route(path = "/RN/container/page")
public class ReactNativeContainerActivity extends RNPageSignPointActivity {

    /**
     * Shape of the JSON in the RNPage query parameter, parsed by parseRouterUrl. bundleId selects
     * the page entry in RNConfig.appInfo, and degradeUrl is the route tried first when the page is
     * degraded.
     */
    public static class RNPageParamBean {
        public String bundleId;//页面ID
        public String bundleMd5;//bundle文件对应的MD5
        public String degradeUrl;//降级处理路由，例如使用原生实现页面
    }


    private SwipeBackActivityHelper swipeBackHelper; // 滑动返回的助手类
    /**
     * True when HuaWeiDisplayHelper reports multi-window mode; in that case no swipe-back helper
     * is created and swipeBackHelper stays null.
     */
    private boolean fullScreen;
    private String componentName; // rn的组件名称
    /**
     * Cleared and refilled from the URL query on each parse. This same Bundle object is handed to
     * the delegate.
     */
    private Bundle launchOptions = new Bundle(); // 附加参数
    private ReactNativeContainerDelegate delegate;
    private RNPageParamBean pageParam;
    /**
     * Screen size captured in onCreate and saved in onSaveInstanceState. After recreation it is
     * compared with the new size to detect a change.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * 是否需要降级处理（由于RN热更包可能出现异常）
     */
    private boolean isDegraded() {
        // Only the exact string "1" in isDegrade counts as degraded. When there is no hot-update
        // info, the page is not degraded.
        return RNConfig.latestHotUpdate != null && "1".equals(RNConfig.latestHotUpdate.isDegrade);
    }

    /**
     * 跳转到降级页面
     */
    private void openDegradePage() {
        // A non-empty degradeUrl is tried first through the router. On arrival this container
        // finishes; if the route is lost, the error screen is shown instead.
        if (pageParam != null && !StringUtils.isEmpty((CharSequence) pageParam.degradeUrl)) {
            Utils.getRouterUtils().openUrlWithCallback(this, pageParam.degradeUrl, new SimpleNavigationCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    loadDefaultPage();
                }

                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        } else {
            // Without RNPage data or a degradeUrl, the error screen is the only fallback.
            loadDefaultPage();
        }
    }

    private void loadDefaultPage() {
        // No replacement page to route to: the degrade screen takes this container's place.
        startActivity(new Intent(this, ReactNativeDegradeErrorActivity.class));
        finish();
    }

    /**
     * 解析启动参数
     */
    private void parseRouterUrl() {
        // Any failure is caught and printed. componentName and pageParam keep whatever values were
        // set before the failure, and onCreate continues with them.
        try {
            // 解析路由数据
            Bundle bundle = getIntent().getExtras();
            // Missing extras or a blank router URL return before launchOptions is cleared, so the
            // options keep whatever they already held.
            if (bundle == null) {
                return;
            }
            String routerUrl = bundle.getString("bi_arg_router_url");
            if (StringUtils.isTrimEmpty(routerUrl)) {
                return;
            }

            // 清理启动参数
            launchOptions.clear();

            // 解析uri
            Uri uri = Uri.parse(routerUrl);
            if (uri == null) {
                return;
            }

            // RNPage carries the JSON for RNPageParamBean; getQueryParameter returns it already
            // percent-decoded.
            String pageParamStr = uri.getQueryParameter("RNPage");
            if (!StringUtils.isEmpty((CharSequence) pageParamStr)) {
                // 解析特殊参数RNPage
                pageParam = Utils.getJsonUtils().fromJson(pageParamStr, RNPageParamBean.class);
            }
            // 其他附加参数，透传给RN
            Set<String> keys = uri.getQueryParameterNames();
            // Every named parameter is copied, RNPage included. For a key repeated in the URL,
            // getQueryParameter yields only its first value, and a null value is stored as an
            // empty string.
            if (keys != null && keys.size() > 0) {
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (StringUtils.isEmpty((CharSequence) key)) {
                        continue;
                    }
                    String value = uri.getQueryParameter(key);
                    value = StringUtils.null2Length0(value);
                    launchOptions.putString(key, value);
                }
            }

            // 页面ID对应模块名称
            RNAppBean appBean = RNConfig.appInfo;
            // The component name is resolved only when every link from pageParam.bundleId down to
            // appBean.android.pages is present. For example, bundleId "home" with a pages entry
            // whose module is "Home" gives componentName "Home"; an unknown id leaves
            // componentName null.
            if (pageParam != null && !StringUtils.isEmpty((CharSequence) pageParam.bundleId)
                    && appBean != null && appBean.android != null && appBean.android.pages != null && appBean.android.pages.size() > 0) {
                RNPageBean bean = appBean.android.pages.get(pageParam.bundleId);
                if (bean != null) {
                    componentName = bean.module;
                }
            }

            //开启debug模式下 需要的一些参数读取
            applyDebugParams(uri);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The activity keeps its own reference so onCreate can give the delegate the component and
        // options before super.onCreate. The name passed here is null and arrives later through
        // setComponentName.
        delegate = new ReactNativeContainerDelegate(this, null);
        return delegate;
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    public String getMainComponentName() {
        // Null when parsing found no matching page and no debug override applied.
        return componentName;
    }


    public SwipeBackLayout getSwipeBackLayout() {
        // Null in multi-window mode, where no swipe helper is created.
        if (swipeBackHelper == null) {
            return null;
        }
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing start here and activityCreateEndIns at the end bracket the whole creation
        // for the instrumentation.
        NBSTraceEngine.startTracing(ReactNativeContainerActivity.class.getName());

        BarUtils.setStatusBarColor(this, 0);
        BarUtils.setStatusBarLightMode(this, true);
        // 解析启动参数
        parseRouterUrl();

        // The delegate must already exist and must receive these values before super.onCreate,
        // because the delegate's onCreate loads whatever component name it holds at that moment.
        delegate.setComponentName(componentName);
        delegate.setLaunchOptions(launchOptions);
        super.onCreate(savedInstanceState);
        fullScreen = HuaWeiDisplayHelper.isMultiWindow(this);
        if (!fullScreen) {
            swipeBackHelper = new SwipeBackActivityHelper(this);
            swipeBackHelper.onActivityCreate();
        }

        // 如果降级处理，加载降级页面
        if (isDegraded()) {
            // The container is still created first; openDegradePage then routes away and replaces
            // it.
            openDegradePage();
        }
        screenWidth = BYSystemHelper.getScreenWidth(this);
        screenHeight = BYSystemHelper.getScreenHeight(this);

        Utils.getLogUtils().logInfoWithTag("xxxxxx", "componentName= " + componentName);
        // 因分屏导致界面参数变化，重置RN参数
        if (savedInstanceState != null) {
            // Missing saved values default to the current size, so only a real change in width or
            // height triggers the reset. For example, saved 1080x2340 against a current 1080x1170
            // after a split differs in height.
            int savedScreenWidth = savedInstanceState.getInt("screenWidth", screenWidth);
            int savedScreenHeight = savedInstanceState.getInt("screenHeight", screenHeight);
            if (savedScreenWidth != screenWidth || savedScreenHeight != screenHeight) {
                try {
                    // Refreshes React Native's cached display metrics from the application
                    // context. Failures are ignored so that creation continues.
                    DisplayMetricsHolder.initDisplayMetrics(getApplicationContext());
                } catch (Throwable e) {
                    // ignore
                }
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!fullScreen) {
            // Same guard as in onCreate, because swipeBackHelper exists only outside multi-window
            // mode.
            swipeBackHelper.onPostCreate();
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        try {
            // These values are read back in onCreate and compared with the size after recreation.
            outState.putInt("screenWidth", screenWidth);
            outState.putInt("screenHeight", screenHeight);
        } catch (Exception e) {
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 设置是否允许滑动返回
     */
    public void setSwipeBackEnable(boolean enable) {
        // Has no effect in multi-window mode, where there is no swipe layout.
        if (getSwipeBackLayout() != null)
            getSwipeBackLayout().setEnableGesture(enable);
    }

    public void notifyPageShow() {
        // Forwards to the delegate, which appends a show event to the root view's properties.
        delegate.notifyPageShow();
    }

    public void notifyPageHide() {
        // Forwards to the delegate, which appends a hide event to the root view's properties.
        delegate.notifyPageHide();
    }

    /**
     * debug 开启下本地起component和host
     */
    public void applyDebugParams(Uri uri) {
        // Runs only in debug mode and after the RNPage lookup, so a debugRNComponentName overrides
        // the component found there. A debugRNHost is written to the default shared preferences
        // under debug_http_host.
        if (!BYSystemUtils.isDebugMode(this)) return;
        if (uri == null) return;
        String debugRNComponentName = uri.getQueryParameter("debugRNComponentName");
        if (!StringUtils.isEmpty((CharSequence) debugRNComponentName)) componentName = debugRNComponentName;

        String debugRNHost = uri.getQueryParameter("debugRNHost");
        if (!StringUtils.isEmpty((CharSequence) debugRNHost))
            PreferenceManager.getDefaultSharedPreferences(MelrovelApplication.getAppContext()).edit().putString("debug_http_host", debugRNHost).apply();
    }


    public void onLoadError(Exception e) {
        // Load errors may be reported off the main thread, so the degrade routing is posted to the
        // UI thread.
        runOnUiThread(() -> openDegradePage());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReactNativeContainerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {
        // The begin and end hooks bracket super.onRestart so the instrumentation times only this
        // callback; the same pattern wraps onResume.
        NBSAppInstrumentation.activityRestartBeginIns(ReactNativeContainerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReactNativeContainerActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The instrumentation's state monitor is told about start and stop before the matching
        // super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(ReactNativeContainerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ReactNativeContainerActivity.class.getName());
        super.onStop();
    }
}
