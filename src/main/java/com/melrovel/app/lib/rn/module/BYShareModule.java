/*
 * Bridges React Native share requests to a native share implementation found by the ARouter path
 * "/product/RN/module/byshare" and cast to BYShareModuleService. Each public method hops to the UI
 * thread, where a private helper reads the params map, turns each entry of a shareInfoList array
 * into a ShareSourceSyntheticImgBean, and hands the data with the current activity to the matching
 * service method. The service's Callback settles the promise: a chosen share type resolves a map
 * {shareType: type}, and an error resolves an error result carrying the code as a string.
 */
package com.melrovel.app.lib.rn.module;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class BYShareModule extends ReactContextBaseJavaModule {

  public BYShareModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "BYShare";
  }

  @ReactMethod
  public void openShareMenu(ReadableMap params, final Promise promise) {
    // Runs the share flow on the UI thread; this method returns before the promise is settled.
    ViewUtils.runOnUiThread(() -> shareOnMain(params, promise));
  }

  private void shareOnMain(ReadableMap params, final Promise promise) {
    // titleInfo, type and shareInfoList are read directly, so each must be present; titleInfo
    // supplies the menu title and icon.
    ReadableMap titleInfoMap = params.getMap("titleInfo");
    String shareTitle = titleInfoMap.getString("titleContent");
    String shareLogo = titleInfoMap.getString("titleIcon");

    int sourceType = params.getInt("type");
    List<ShareSourceSyntheticImgBean> shareInfoList = new ArrayList<>();
    ReadableArray shareInfoArray = params.getArray("shareInfoList");
    for (int i = 0; i < shareInfoArray.size(); i++) {
      ReadableMap readableMap = shareInfoArray.getMap(i);

      // Round-trips each entry through JSON: toHashMap gives plain Java values, JSONObject
      // serializes them, and the JSON utility parses the text into a bean. Whatever fromJsonSafe
      // returns is added, so the list keeps one entry per array element.
      JSONObject jsonObject = new JSONObject(readableMap.toHashMap());
      String json = NBSJSONObjectInstrumentation.toString(jsonObject);
      ShareSourceSyntheticImgBean bean = Utils.getJsonUtils().fromJsonSafe(json, (Type) ShareSourceSyntheticImgBean.class);
      shareInfoList.add(bean);
    }
    ((BYShareModuleService) ARouter.getInstance()
            .build("/product/RN/module/byshare")
            .navigation())
            .shareWithTitle(getCurrentActivity(), shareTitle, shareLogo, sourceType, shareInfoList, new BYShareModuleService.Callback() {
              // Receives the share type the user picked; the promise resolves with a map such as
              // {shareType: 2}.
              @Override
              public void onShareType(int type) {
                WritableNativeMap writableMap = new WritableNativeMap();
                writableMap.putInt("shareType", type);
                promise.resolve(ResultUtils.mapResult(writableMap));
              }

              @Override
              public void onShareError(int errorCode, String errorMsg) {
                // The numeric code is passed as a string, e.g. -1 becomes "-1".
                promise.resolve(ResultUtils.errorWithCode(String.valueOf(errorCode), errorMsg));
              }
            });
  }

  @ReactMethod
  public void friendProfileShare(ReadableMap params, final Promise promise) {
    // Same UI-thread hop as openShareMenu.
    ViewUtils.runOnUiThread(() -> shareFriendProfile(params, promise));
  }

  private void shareFriendProfile(ReadableMap params, final Promise promise) {
    // friendId comes from the top level, while the share list sits one level down, as in
    // {friendId, shareModel: {shareInfoList: [...]}}.
    String friendId = params.getString("friendId");

    ReadableMap shareModel = params.getMap("shareModel");
    List<ShareSourceSyntheticImgBean> shareInfoList = new ArrayList<>();
    ReadableArray shareInfoArray = shareModel.getArray("shareInfoList");
    for (int i = 0; i < shareInfoArray.size(); i++) {
      ReadableMap readableMap = shareInfoArray.getMap(i);
      JSONObject jsonObject = new JSONObject(readableMap.toHashMap());
      String json = NBSJSONObjectInstrumentation.toString(jsonObject);
      ShareSourceSyntheticImgBean bean = Utils.getJsonUtils().fromJsonSafe(json, (Type) ShareSourceSyntheticImgBean.class);
      shareInfoList.add(bean);
    }

    ((BYShareModuleService) ARouter.getInstance()
            .build("/product/RN/module/byshare")
            .navigation())
            .shareProfile(getCurrentActivity(), friendId, shareInfoList, new BYShareModuleService.Callback() {
              @Override
              public void onShareType(int type) {
                WritableNativeMap writableMap = new WritableNativeMap();
                writableMap.putInt("shareType", type);
                promise.resolve(ResultUtils.mapResult(writableMap));
              }

              @Override
              public void onShareError(int errorCode, String errorMsg) {
                promise.resolve(ResultUtils.errorWithCode(String.valueOf(errorCode), errorMsg));
              }
            });
  }


  @ReactMethod
  public void friendProfileMomentShare(ReadableMap params, final Promise promise) {
    ViewUtils.runOnUiThread(() -> shareFriendProfileMoment(params, promise));
  }

  private void shareFriendProfileMoment(ReadableMap params, final Promise promise) {
    // isFromPush and profileType are passed on as the strings given.
    String isFromPush = params.getString("isFromPush");
    String profileType = params.getString("profileType");

    // The moment map is re-serialized with GsonUtils so the service receives it as one JSON
    // string.
    String moment = GsonUtils.toJson(params.getMap("moment").toHashMap());
    ReadableMap shareModel = params.getMap("shareModel");
    List<ShareSourceSyntheticImgBean> shareInfoList = new ArrayList<>();
    ReadableArray shareInfoArray = shareModel.getArray("shareInfoList");
    for (int i = 0; i < shareInfoArray.size(); i++) {
      ReadableMap readableMap = shareInfoArray.getMap(i);
      JSONObject jsonObject = new JSONObject(readableMap.toHashMap());
      String json = NBSJSONObjectInstrumentation.toString(jsonObject);
      ShareSourceSyntheticImgBean bean = Utils.getJsonUtils().fromJsonSafe(json, (Type) ShareSourceSyntheticImgBean.class);
      shareInfoList.add(bean);
    }

    ((BYShareModuleService) ARouter.getInstance()
            .build("/product/RN/module/byshare")
            .navigation())
            .shareProfileMoment(getCurrentActivity(), isFromPush, profileType, moment, shareInfoList, new BYShareModuleService.Callback() {
              @Override
              public void onShareType(int type) {
                WritableNativeMap writableMap = new WritableNativeMap();
                writableMap.putInt("shareType", type);
                promise.resolve(ResultUtils.mapResult(writableMap));
              }

              @Override
              public void onShareError(int errorCode, String errorMsg) {
                promise.resolve(ResultUtils.errorWithCode(String.valueOf(errorCode), errorMsg));
              }
            });
  }

  @ReactMethod
  public void friendHomeMomentShare(ReadableMap params, final Promise promise) {
    ViewUtils.runOnUiThread(() -> shareFriendHomeMoment(params, promise));
  }

  private void shareFriendHomeMoment(ReadableMap params, final Promise promise) {
    // Needs only the moment and the nested share list; no friend id or profile fields are read.
    String moment = GsonUtils.toJson(params.getMap("moment").toHashMap());

    ReadableMap shareModel = params.getMap("shareModel");
    List<ShareSourceSyntheticImgBean> shareInfoList = new ArrayList<>();
    ReadableArray shareInfoArray = shareModel.getArray("shareInfoList");
    for (int i = 0; i < shareInfoArray.size(); i++) {
      ReadableMap readableMap = shareInfoArray.getMap(i);

      JSONObject jsonObject = new JSONObject(readableMap.toHashMap());
      String json = NBSJSONObjectInstrumentation.toString(jsonObject);
      ShareSourceSyntheticImgBean bean = Utils.getJsonUtils().fromJsonSafe(json, (Type) ShareSourceSyntheticImgBean.class);
      shareInfoList.add(bean);
    }

    ((BYShareModuleService) ARouter.getInstance()
            .build("/product/RN/module/byshare")
            .navigation())
            .shareHomeMoment(getCurrentActivity(), moment, shareInfoList, new BYShareModuleService.Callback() {
              @Override
              public void onShareType(int type) {
                WritableNativeMap writableMap = new WritableNativeMap();
                writableMap.putInt("shareType", type);
                promise.resolve(ResultUtils.mapResult(writableMap));
              }

              @Override
              public void onShareError(int errorCode, String errorMsg) {
                promise.resolve(ResultUtils.errorWithCode(String.valueOf(errorCode), errorMsg));
              }
            });
  }

  @ReactMethod
  public void friendProfileGoodsShare(ReadableMap params, final Promise promise) {
    ViewUtils.runOnUiThread(() -> shareFriendProfileGoods(params, promise));
  }

  private void shareFriendProfileGoods(ReadableMap params, final Promise promise) {
    String friendId = params.getString("friendId");
    // No share list is built for goods; the goods map goes to the service as a JSON string.
    String goods = GsonUtils.toJson(params.getMap("goods").toHashMap());

    ((BYShareModuleService) ARouter.getInstance()
            .build("/product/RN/module/byshare")
            .navigation())
            .shareGoods(getCurrentActivity(), friendId, goods, new BYShareModuleService.Callback() {
              @Override
              public void onShareType(int type) {
                WritableNativeMap writableMap = new WritableNativeMap();
                writableMap.putInt("shareType", type);
                promise.resolve(ResultUtils.mapResult(writableMap));
              }

              @Override
              public void onShareError(int errorCode, String errorMsg) {
                promise.resolve(ResultUtils.errorWithCode(String.valueOf(errorCode), errorMsg));
              }
            });
  }

}
