/*
 * Deprecated singleton for three signed POST requests: a live room's status, a self-run live
 * verification, and a banner's route URL. Each request shows a LoadingDialog (getLiveStatus only
 * on request) and cancels it in both callbacks. A non-null parsed bean is passed to the caller's
 * callback. On failure, any error message is shown as a toast and the callback is not called. The
 * tag argument is handed to Net.postWithTag. openBannerRouterUrl is static and also runs a
 * caller-supplied Runnable for one specific error code.
 */
package com.melrovel.fu.business.vlive.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.business.vlive.model.LiveStateBaseBean;
import com.melrovel.fu.business.vlive.model.VerifyNormalLiveBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.RouterUrlBaseBean;
import com.melrovel.fu.ui.LoadingDialog;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.ui.BYMyToast;

/**
 * 直播状态帮助类
 * @deprecated
 */
@Deprecated
public class LiveStatusHelper {
    private static LiveStatusHelper instance;

    /**
     * Created lazily with a locked second check; the instance holds no fields, so every caller
     * shares the same stateless object.
     */
    public static  LiveStatusHelper getInstance(){
        if(instance ==null){
            synchronized (LiveStatusHelper.class){
                if(instance ==null){
                    instance = new LiveStatusHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 查询直播状态
     */
    public void getLiveStatus(Context context, String roomId, String scene, Object tag, final LiveStstus callback, boolean needLoading){
        final LoadingDialog loadingDialog;
        // The dialog appears only when needLoading is set and the context is a live Activity; an
        // Application context or a destroyed Activity runs the request with no indicator.
        if(context instanceof Activity && !((Activity) context).isDestroyed() && needLoading){
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
        else{
            loadingDialog = null;
        }

        TextSignParams params = new TextSignParams();
        params.put("roomID", roomId);
        params.put("scene", scene);
        Net.postWithTag(API.LIVE_STATUS, params, new GsonCallback2<LiveStateBaseBean>(LiveStateBaseBean.class) {
            @Override
            public void onSuccess(LiveStateBaseBean bean) throws Exception {
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
                //检测直播间状态
                if(bean ==null){
                    // A null bean ends silently, with no callback and no toast, so the caller gets
                    // no signal.
                    return;
                }
                if(callback!=null){
                    callback.onStatus(bean);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
                // The toast appears only when the error carries a message; the callback is not
                // called on this path.
                if(!TextUtils.isEmpty(byError.getMessage())){
                    BYMyToast.makeShortToast(BYApplication.getContext(), byError.getMessage()).show();
                }
            }
        },tag);
    }

    /**
     * 直播状态查询callback
     */
    public interface LiveStstus{
        /**
         * Receives the parsed LiveStateBaseBean typed as Object, so implementers must cast it.
         */
        void onStatus(Object bean);
    }

    /**
     * 查询自主直播验证
     */
    public void verifyLive(Context context, String roomId, String liveStatus, Object tag, final LiveVerify callback){
        // Only a destroyed Activity stops the call; any other context, including a non-Activity
        // one, goes on to build a LoadingDialog.
        if(context instanceof Activity && ((Activity)context).isDestroyed()){
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        TextSignParams params = new TextSignParams();
        params.put("roomID", roomId);
        params.put("liveStatus", liveStatus);
        Net.postWithTag(API.VERIFY_NORMAL_LIVE, params, new GsonCallback2<VerifyNormalLiveBean>(VerifyNormalLiveBean.class) {
            @Override
            public void onSuccess(VerifyNormalLiveBean bean) throws Exception {
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
                //检测直播间状态
                if(bean ==null){
                    return;
                }
                if(callback!=null){
                    callback.onVerified(bean);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }

                if(!TextUtils.isEmpty(byError.getMessage())){
                    BYMyToast.makeShortToast(BYApplication.getContext(), byError.getMessage()).show();
                }
            }
        },tag);
    }

    /**
     * 查询自主直播验证callback接口
     */
    public interface LiveVerify{
        /**
         * Receives the parsed VerifyNormalLiveBean typed as Object.
         */
        void onVerified(Object bean);
    }


    /**
     * 请求头图跳转链接
     */
    public static void openBannerRouterUrl(Context context, String scene, String bannerType, String bannerId, String bannerIndex, final TemplateBaseView.IEventListener.CallbackRouterUrl callback,final Runnable failRunnable,String tag){
        if(context instanceof Activity && ((Activity)context).isDestroyed()){
            // Returning here leaves both the callback and failRunnable uncalled.
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("bannerType", bannerType);
        params.put("bannerId", bannerId);
        params.put("bannerIndex", bannerIndex);

        // Shown after the params are built and before the post; both callbacks cancel it first.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        Net.postWithTag(API.BANNER_ROUTER_URL, params, new GsonCallback2<RouterUrlBaseBean>(RouterUrlBaseBean.class) {
            @Override
            public void onSuccess(RouterUrlBaseBean bean) throws Exception {
                loadingDialog.cancel();

                if(bean ==null){
                    return;
                }
                if(callback!=null){
                    // Only the bean's routerUrl string reaches the callback.
                    callback.onRouterUrl(bean.routerUrl);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                loadingDialog.cancel();
                // A null error skips both the toast and failRunnable.
                if(byError == null){
                    return;
                }
                if(!TextUtils.isEmpty(byError.getMessage())){
                    BYMyToast.makeShortToast(BYApplication.getContext(), byError.getMessage()).show();
                }
                // failRunnable runs only for error code 627301, and only after any toast; other
                // codes just show the toast.
                if(627301 == byError.getCode() && failRunnable != null){
                    failRunnable.run();
                }
            }
        },tag);
    }
}
