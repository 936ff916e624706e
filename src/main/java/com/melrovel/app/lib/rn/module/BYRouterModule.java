/*
 * Lets React Native pages drive native navigation through the BYRouter module: reading the
 * activity-stack depth, going back one or more pages, opening route URLs and tab pages, a
 * full-screen player and WeChat mini programs. Route navigation runs on the UI thread and resolves
 * its promise from the router's navigation callback, so JavaScript waits until the target is
 * reached or lost. Failures, including exceptions while reading parameters, resolve an error
 * result instead of rejecting. redirectTo and navigateToPlayer finish the calling activity only
 * after the new page arrives.
 */
package com.melrovel.app.lib.rn.module;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.router.SimpleNavigationCallback;
import com.melrovel.utils.Utils;
import com.melrovel.utils.WeChatUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class BYRouterModule extends ReactContextBaseJavaModule {

  public BYRouterModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "BYRouter";
  }

  @ReactMethod
  public void getPagesCount(final Promise promise) {
    // Resolves the stack size as a string, e.g. three tracked activities give "3".
    promise.resolve(ResultUtils.stringResult(String.valueOf(BYActivityManager.getInstance().getActivityStack().size())));
  }

  @ReactMethod
  public void navigateBack(ReadableMap params, final Promise promise) {
    int delta = ParamUtils.getIntParamOrDefault(params, "delta", 1);

    // Zero, negative and one all finish only the current activity; larger values pop pages from
    // BYActivityManager's stack instead.
    if (delta <= 1) {
      Activity currentActivity = getCurrentActivity();
      if (currentActivity != null) {
        currentActivity.finish();
        promise.resolve(ResultUtils.nullDataResult());
      } else {
        promise.resolve(ResultUtils.errorResult("页面为空"));
      }
      return;
    }
    BYActivityManager activityManager = BYActivityManager.getInstance();
    // Pops up to delta activities from the top and stops early once the stack is empty, so delta 3
    // with two activities finishes both and still resolves success. A null top entry still uses up
    // one step.
    while (delta > 0 && !activityManager.isStackEmpty()) {
      Activity activity = activityManager.getTopActivity();
      if (activity != null) {
        activityManager.finishActivity(activity);
      }
      delta--;
    }
    promise.resolve(ResultUtils.nullDataResult());
  }

  @ReactMethod
  public void navigateTo(ReadableMap params, final Promise promise) {
    try {
      String url = ParamUtils.getStringParam(params, "url");
      // The private overload rejects an empty URL and does the UI-thread navigation.
      navigateTo(url, promise);
    } catch (Exception e) {
      promise.resolve(ResultUtils.errorResult(e.getMessage()));
    }
  }

  @ReactMethod
  public void navigateToMiniApp(ReadableMap params, final Promise promise) {
    String appId = "";
    String miniId = "";
    String url = "";
    try {
      appId = ParamUtils.getStringParam(params, "appId");
      miniId = ParamUtils.getStringParam(params, "miniId");
      url = ParamUtils.getStringParam(params, "url");
    } catch (Exception e) {
      promise.resolve(ResultUtils.errorResult(e.getMessage()));
      return;
    }
    // All three values must be non-empty; the WeChat API object is created with appId before the
    // installation check.
    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(miniId) && !TextUtils.isEmpty(url)) {
      IWXAPI api = WeChatUtils.createWeChatApi(getReactApplicationContext(), appId);
      // Nothing is launched when WeChat is not installed.
      if (!api.isWXAppInstalled()) {
        promise.resolve(ResultUtils.errorResult("请下载微信"));
        return;
      }
      WeChatUtils.launchMiniProgram(api, miniId, url);
      promise.resolve(ResultUtils.nullDataResult());
    } else {
      promise.resolve(ResultUtils.errorResult("参数为空"));
    }
  }

  @ReactMethod
  public void navigateToPlayer(final ReadableMap params, final Promise promise) {
    try {
      final String videoUrl = ParamUtils.getStringParam(params, "videoUrl");
      final String coverImageUrl = ParamUtils.getStringParam(params, "coverImageUrl");
      // The outer catch covers only reading the parameters; the promise for the navigation itself
      // is settled inside this block or its callback.
      UiThreadUtil.runOnUiThread(() -> {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
          promise.resolve(ResultUtils.errorResult("页面为空"));
          return;
        }
        Utils.getRouterUtils().openFullPlay(currentActivity, videoUrl, coverImageUrl, new SimpleNavigationCallback() {
          @Override
          public void onLost(Postcard postcard) {
            promise.resolve(ResultUtils.errorResult("跳转失败"));
          }

          @Override
          public void onArrival(Postcard postcard) {
            // The calling page is finished only after the player arrives, so a lost route leaves
            // it open.
            currentActivity.finish();
            promise.resolve(ResultUtils.nullDataResult());
          }
        });
      });
    } catch (Exception e) {
      promise.resolve(ResultUtils.errorResult(e.getMessage()));
    }
  }

  @ReactMethod
  public void redirectTo(ReadableMap params, final Promise promise) {
    try {
      final String url = ParamUtils.getStringParam(params, "url");
      UiThreadUtil.runOnUiThread(() -> {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
          promise.resolve(ResultUtils.errorResult("页面为空"));
          return;
        }
        Utils.getRouterUtils().openUrlWithCallback(currentActivity, url, new SimpleNavigationCallback() {
          @Override
          public void onLost(Postcard postcard) {
            promise.resolve(ResultUtils.errorResult("跳转失败"));
          }

          @Override
          public void onArrival(Postcard postcard) {
            // Finishing after arrival makes this a replacement of the current page rather than a
            // push on top of it.
            currentActivity.finish();
            promise.resolve(ResultUtils.nullDataResult());
          }
        });
      });
    } catch (Exception e) {
      promise.resolve(ResultUtils.errorResult(e.getMessage()));
    }
  }

  @ReactMethod
  public void switchTab(ReadableMap params, final Promise promise) {
    try {
      String name = ParamUtils.getStringParam(params, "name");
      String url;
      // Maps each tab name to a fixed route URL, e.g. "cart" opens the shopping-cart route. Any
      // other name, including null, resolves an error that names the tab.
      if ("home".equals(name)) {
        url = "melrovel://product/browse/home";
      } else if ("category".equals(name)) {
        url = "melrovel://product/category/main";
      } else if ("cart".equals(name)) {
        url = "melrovel://order/shopCart/main";
      } else if ("personal".equals(name)) {
        url = "melrovel://account/mine/main";
      } else {
        promise.resolve(ResultUtils.errorResult("主页不存在" + name + "的Tab"));
        return;
      }
      navigateTo(url, promise);
    } catch (Exception e) {
      promise.resolve(ResultUtils.errorResult(e.getMessage()));
    }
  }

  /**
   * Shared by navigateTo and switchTab; unlike redirectTo it leaves the calling activity open.
   */
  private void navigateTo(final String url, final Promise promise) {
    // Null or empty URLs resolve an error before any UI-thread work is posted.
    if (TextUtils.isEmpty(url)) {
      promise.resolve(ResultUtils.errorResult("路由为空"));
      return;
    }

    UiThreadUtil.runOnUiThread(() -> {
      final Activity currentActivity = getCurrentActivity();
      if (currentActivity == null) {
        promise.resolve(ResultUtils.errorResult("页面为空"));
        return;
      }
      Utils.getRouterUtils().openUrlWithCallback(currentActivity, url, new SimpleNavigationCallback() {
        @Override
        public void onLost(Postcard postcard) {
          promise.resolve(ResultUtils.errorResult("跳转失败"));
        }

        @Override
        public void onArrival(Postcard postcard) {
          promise.resolve(ResultUtils.nullDataResult());
        }
      });
    });
  }


}
