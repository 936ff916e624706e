package com.melrovel.app.lib.rn.module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridge exposed to JS as "BYEditor". Dialog and input features are delegated to a
 * BYEditorModuleService looked up by the ARouter path "/product/RN/module/byeditor".
 */
public class BYEditorModule extends ReactContextBaseJavaModule {
    public static final int REQUEST_DELIVERY_ADDRESS = 1001;
    /**
     * Holds a single pending address selection and is cleared once resolved, so the promise is
     * settled only once.
     */
    private Promise mSelectAddressPromise;

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Reports only success or cancel; this promise returns no address data.
            if(requestCode == REQUEST_DELIVERY_ADDRESS && mSelectAddressPromise != null) {
                if(resultCode == Activity.RESULT_OK) {
                    mSelectAddressPromise.resolve(ResultUtils.nullDataResult());
                } else {
                    mSelectAddressPromise.resolve(ResultUtils.errorResult("取消"));
                }

                mSelectAddressPromise = null;
            }
        }
    };

    public BYEditorModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "BYEditor";
    }

    @ReactMethod
    public void showImages(ReadableMap params, Promise promise) {
        // Defaults to 0 when "selectIndex" is absent or null.
        int selectIndex = params.hasKey("selectIndex") && !params.isNull("selectIndex") ? params.getInt("selectIndex") : 0;
        ArrayList<String> imageSrcs = new ArrayList<>();
        ArrayList<String> tips = new ArrayList<>();
        ReadableArray array = params.getArray("images");
        for(int i = 0; i < array.size(); ++i) {
            ReadableMap map = array.getMap(i);
            imageSrcs.add(StringUtils.null2Length0(map.getString("imgSrc")));
            // A tip is added for every image, "" when it is missing, so tips stays index-aligned
            // with imageSrcs. For example, three images with a tip only on the second give ["",
            // "tipB", ""].
            if(map.hasKey("tip") && !map.isNull("tip")) {
                tips.add(StringUtils.null2Length0(map.getString("tip")));
            } else {
                tips.add("");
            }
        }

        Utils.getRouterUtils().openImageDetail(getCurrentActivity(), "2", selectIndex, imageSrcs, tips);
        promise.resolve(ResultUtils.nullDataResult());
    }

    @ReactMethod
    public void selectAddress(Promise promise) {
        // Login state decides which address screen opens; both report back under
        // REQUEST_DELIVERY_ADDRESS.
        if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
            Utils.getRouterUtils().openExpriseList(getCurrentActivity(), REQUEST_DELIVERY_ADDRESS);
        } else {
            Utils.getRouterUtils().openAddExpriseAddress(getCurrentActivity(), REQUEST_DELIVERY_ADDRESS);
        }

        mSelectAddressPromise = promise;
    }

    /**
     * The JS params map is serialized and passed as the dialog options. Button outcomes reach JS
     * as the "event.product.clickSecondCustomDialogButton" event from "native", with type "1" for
     * onSuccess and "0" for onFail; BYEventBusModule forwards that event.
     */
    @ReactMethod
    public void showSecondCustomDialog(ReadableMap params, Promise promise) {
        BYEditorModuleService service = (BYEditorModuleService) ARouter.getInstance().build("/product/RN/module/byeditor").navigation();
        String message = GsonUtils.toJson(params.toHashMap());
        service.showSecondCustomDialog(getCurrentActivity(), message, new BYEditorModuleService.Callback() {
            @Override
            public void onFail(String content) {
                Map<String,Object> p = new HashMap<>();
                p.put("type", "0");
                p.put("content", content);
                EventBusUtil.post(new BYRNEventBean("event.product.clickSecondCustomDialogButton", BYRNEventBean.generateParams("native", p)));
            }

            @Override
            public void onSuccess(String content) {
                Map<String,Object> p = new HashMap<>();
                p.put("type", "1");
                p.put("content", content);
                EventBusUtil.post(new BYRNEventBean("event.product.clickSecondCustomDialogButton", BYRNEventBean.generateParams("native", p)));
            }
        });
        promise.resolve(ResultUtils.nullDataResult());
    }

    @ReactMethod
    public void showSecondCustomDialogLoading(ReadableMap params, Promise promise) {
        // The timeout string is passed to the service unparsed.
        String timeOut = params.getString("timeout");
        BYEditorModuleService service = (BYEditorModuleService) ARouter.getInstance().build("/product/RN/module/byeditor").navigation();
        service.showSecondCustomDialogLoading(getCurrentActivity(), timeOut, new BYEditorModuleService.Callback() {
            @Override
            public void onFail(String message) {
                promise.resolve(ResultUtils.errorResult(message));
            }

            @Override
            public void onSuccess(String content) {
                promise.resolve(ResultUtils.stringResult(content));
            }
        });
    }

    @ReactMethod
    public void showQuestionInput(Promise promise) {
        BYEditorModuleService service = (BYEditorModuleService) ARouter.getInstance().build("/product/RN/module/byeditor").navigation();
        service.showQuestionInput(getCurrentActivity(), new BYEditorModuleService.Callback() {
            @Override
            public void onFail(String message) {
                promise.resolve(ResultUtils.errorResult(StringUtils.null2Length0(message)));
            }

            @Override
            public void onSuccess(String content) {
                promise.resolve(ResultUtils.stringResult(StringUtils.null2Length0(content)));
            }
        });
    }

    @ReactMethod
    public void hiddenSecondCustomDialogLoading(Promise promise) {
        BYEditorModuleService service = (BYEditorModuleService) ARouter.getInstance().build("/product/RN/module/byeditor").navigation();
        service.hideLoading(getCurrentActivity());
        promise.resolve(ResultUtils.nullDataResult());
    }

    @ReactMethod
    public void hiddenSecondCustomDialog(Promise promise) {
        BYEditorModuleService service = (BYEditorModuleService) ARouter.getInstance().build("/product/RN/module/byeditor").navigation();
        service.hideSecondCustomDialog(getCurrentActivity(), new BYEditorModuleService.Callback() {
            @Override
            public void onFail(String message) {
                // A failure resolves as an error with an empty message.
                promise.resolve(ResultUtils.errorResult(""));
            }

            @Override
            public void onSuccess(String content) {
                promise.resolve(ResultUtils.nullDataResult());
            }
        });
    }
}
