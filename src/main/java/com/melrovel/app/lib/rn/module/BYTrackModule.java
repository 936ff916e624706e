/*
 * React Native bridge module, registered under the JS name "BYTrack", that passes error, exposure,
 * page-view and event tracking calls from JavaScript to native reporting helpers. Each method
 * reads its arguments from the ReadableMap, calls a helper and resolves the Promise with a
 * ResultUtils map: success 1 with null data, or success 0 with an error message. Failures are
 * resolved as error results rather than rejected, so JS must check the success field. Exposure and
 * event reporting take their page context from the current Activity when it implements
 * IBiParamSource.
 */
package com.melrovel.app.lib.rn.module;

import android.app.Activity;

import com.melrovel.app.lib.rn.lib.bi.RNPageSignPointActivity;
import com.melrovel.domain.ExceptionReportBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ExceptionReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * 节点上报相关的类
 */
public class BYTrackModule extends ReactContextBaseJavaModule {

    public BYTrackModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks this module up by this name, so changing it breaks every JS caller.
        return "BYTrack";
    }

    // 获取当前Activity
    private IBiParamSource getIBiParamSource() {
        // Returns null when no Activity is in front or when it does not implement IBiParamSource,
        // and that null is handed directly to the reporting helpers.
        Activity activity = getCurrentActivity();
        if (activity != null && activity instanceof IBiParamSource) {
            return (IBiParamSource)activity;
        }
        return null;
    }

    //上报异常、错误信息
    @ReactMethod
    public void cerpMsg(ReadableMap params, Promise promise) {
        try {
            // Both keys must be present and non-empty; otherwise ParamUtils throws, and the catch
            // answers with an error result without reporting anything.
            String errorCode = ParamUtils.getStringParam(params, "errorCode");
            String errorMsg = ParamUtils.getStringParam(params, "errorMsg");

            ExceptionReportBean bean = new ExceptionReportBean();
            bean.setErrCode(errorCode);
            bean.setErrMsg(errorMsg);
            // The reporter receives this class's simple name, "BYTrackModule", as the source tag.
            ExceptionReportUtils.getInstance().reportError(bean,getClass().getSimpleName());
            promise.resolve(ResultUtils.nullDataResult());
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    //曝光上报
    @ReactMethod
    public void expsMsg(ReadableMap params, Promise promise) {
        try {
            String message = ParamUtils.getStringParam(params, "message");
            // "message" must be present and non-empty, or ParamUtils throws before anything is
            // uploaded.
            Utils.getBiUtils().getExpUtils().uploadParams(getIBiParamSource(), message);
            promise.resolve(ResultUtils.nullDataResult());
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    //页面打点
    @ReactMethod
    public void pvMsg(ReadableMap params, Promise promise) {
        try {
            String pageId = ParamUtils.getStringParam(params, "pageId");

            Activity activity = getCurrentActivity();
            // instanceof is false for null, so with no current Activity the else branch answers
            // with an error result.
            if (activity instanceof RNPageSignPointActivity) {
                ((RNPageSignPointActivity) activity).recordSignPoint(pageId);
                promise.resolve(ResultUtils.nullDataResult());
            } else {
                promise.resolve(ResultUtils.errorResult("当前Activity不是RNPageSignPointActivity"));
            }
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
        }
    }

    //事件上报
    @ReactMethod
    public void ubMsg(ReadableMap params, Promise promise) {
        // As in the other methods, a throw from these reads is turned into an error result.
        String pclk;
        String pclkp;
        boolean isSingle;
        try {
            // These reads bypass ParamUtils, so no non-empty check runs here; pclk is checked
            // below, and pclkp may be empty.
            pclk = params.getString("pclk");
            pclkp = params.getString("pclkp");
            isSingle = params.getBoolean("single");
        } catch (Exception e) {
            promise.resolve(ResultUtils.errorResult(e.getMessage()));
            return;
        }

        // A null or empty pclk ends the call with an error result before anything is tracked.
        if(StringUtils.isEmpty(pclk)){
            promise.resolve(ResultUtils.errorResult("pclk为空"));
            return;
        }

        // A null pclkp becomes "" so the tracker never receives null for it.
        pclkp = StringUtils.null2Length0(pclkp);

        // When "single" is true the urgent tracking call is used; when it is false, the normal
        // one.
        if (isSingle) {
            Utils.getBiUtils().getUbUtils().trackUbUrgent(pclk, pclkp, getIBiParamSource());
        } else {
            Utils.getBiUtils().getUbUtils().trackUb(pclk, pclkp, getIBiParamSource());
        }

        promise.resolve(ResultUtils.nullDataResult());
    }
}
