/*
 * Shares content to Weibo through its SDK from a short-lived activity. Callers use one of the
 * static start methods, which put text fields in the intent and bitmaps in static fields, and an
 * int type extra picks the path. onCreate registers with the SDK and binds the views, then builds
 * either an image-only message or a combined text, image and webpage message. When a thumbnail URL
 * is given, the image is loaded first and the send happens in the loader callback. The SDK reports
 * back through onResponse, which maps the error code to a result, notifies both listeners and
 * finishes the activity.
 */
package com.melrovel.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovel.base.R;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.share.IShareEventListener;
import com.melrovel.share.ShareResultListenerManager;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

@NBSInstrumented
public class WeiBoShareActivity extends Activity implements IWeiboHandler.Response {


    /**
     * App key handed to WeiboShareSDK.createWeiboAPI in onCreate.
     */
    private final String key="YOUR_WEIBO_APP_KEY";

    /**
     * Intent extra keys shared by the start methods and getInfo; a value put under one key must be
     * read under the same key.
     */
    private static final String title ="title";
    private static final String thumbUrl ="thumbUrl";
    private static final String description ="description";
    private static final String actionUrl ="actionUrl";
    private static final String type ="type";
    private static final String defaultText ="defaultText";

    /**
     * Values of the type extra. MULT_TYPE equals getIntExtra's default of 0, so an intent with no
     * type extra takes the multi-part path.
     */
    private static int IMG_TYPE =1;
    private static int MULT_TYPE =0;

    /**
     * Bitmaps reach the activity through these static fields, set by the start methods, not
     * through the intent; only the URL-image start clears thumbBmp.
     */
    private  static Bitmap shareBitmap;
    private static Bitmap thumbBmp;

    public NBSTraceUnit _nbs_trace;

    /**
     * Share fields filled from the intent by getInfo on the multi-part path and read by
     * sendMultiMessage. bp is the image part, set either right away or in a loader callback just
     * before sending.
     */
    private  String shareTitle;
    public  String shareDescription;
    public  String shareActionUrl;
    public String shareDefaultText;
    public String shareThumbUrl;
    public Bitmap bp;

    private Bitmap melroVelLogo;

    /**
     * Fallback webpage title, used when the intent carries no title.
     */
    private final String weiboShareTitle="示例商城";

    private Context context;
    private IWeiboShareAPI mWeiboShareAPI;
    private FrameLayout loading_bar;

    //分享结果的回调
    public static IShareEventListener shareEventListener;

    /**
     * Dispatches on the type extra. IMG_TYPE sends the static shareBitmap at once. MULT_TYPE reads
     * the text extras, fills in missing ones and picks a thumbnail before sending. Any other value
     * sends nothing.
     */
    private void getInfo(){

        int mType=getIntent().getIntExtra(type,0);
        if(mType==IMG_TYPE){
            sendBitmapMessage();
        }else if(mType==MULT_TYPE){

            shareTitle =getIntent().getStringExtra(title);
            shareDescription =getIntent().getStringExtra(description);
            shareActionUrl =getIntent().getStringExtra(actionUrl);
            shareDefaultText =getIntent().getStringExtra(defaultText);
            shareThumbUrl =getIntent().getStringExtra(thumbUrl);
            // The shown start methods never put defaultText, so for them it always falls back to
            // the description.
            if(TextUtils.isEmpty(shareDefaultText)){
                shareDefaultText = shareDescription;
            }
            if(TextUtils.isEmpty(shareTitle)){
                shareTitle = weiboShareTitle;
            }

            // With no thumbnail URL, the bitmap stored by the Bitmap start method is used, or else
            // a thumbnail of the launcher icon. For example, the URL start with urlImage null
            // lands here with thumbBmp already cleared, so the icon is used.
            if(TextUtils.isEmpty(shareThumbUrl)){
                bp = thumbBmp;
                if(bp == null){
                    bp = BYImageHelper.getThumbBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_launcher));
                }
                sendMultiMessage();
            }else{
                // The load is asynchronous, so sendMultiMessage runs later from the completion or
                // failure callback, after onCreate has returned.
                ImageLoader.getInstance().loadImage(shareThumbUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        if(loading_bar != null){
                            loading_bar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        if(loading_bar != null){
                            loading_bar.setVisibility(View.GONE);
                        }
                        // A failed download still shares, using the launcher icon thumbnail as the
                        // image part.
                        bp = BYImageHelper.getThumbBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_launcher));
                        sendMultiMessage();
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        if(loading_bar != null){
                            loading_bar.setVisibility(View.GONE);
                        }
                        bp = bitmap;
                        sendMultiMessage();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
    }

    /**
     * Must run before getInfo, because sendMultiMessage uses melroVelLogo as the webpage thumbnail
     * and the loader callbacks toggle loading_bar.
     */
    private void initView(){
        loading_bar = (FrameLayout)findViewById(R.id.loading_bar);
        loading_bar.setVisibility(View.GONE);
        // Launcher icon thumbnail decoded once here. getInfo decodes its own copy for bp when no
        // other image is available.
        melroVelLogo = BYImageHelper.getThumbBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_launcher));

    }

    /**
     * 发送图片消息到微博，设置分享内容。
     *
     * @see {@link #sendMultiMessage}
     */
    private void sendBitmapMessage(){

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        // Reads the static field set by start(Context, Bitmap); each later call to that start
        // replaces it.
        imageObject.setImageObject(shareBitmap);
        weiboMessage.imageObject = imageObject;


        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(WeiBoShareActivity.this, request);
    }

    /**
     * Sends text, image and webpage parts in one message. The text and the webpage description are
     * both shareDescription. bp goes into the image part, while the webpage thumbnail is always
     * melroVelLogo.
     */
    private void sendMultiMessage(){
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();  // 初始化微博的分享消息
        WebpageObject mediaObject = new WebpageObject();//视频、音频、网页等多媒体消息

        TextObject textObject=new TextObject();

        ImageObject imageObject=new ImageObject();


        textObject.text=shareDescription;
        imageObject.setImageObject(bp);


        // A fresh GUID is generated for every send to identify the webpage object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title =shareTitle;
        mediaObject.description =shareDescription;
        mediaObject.setThumbImage(melroVelLogo);
        mediaObject.actionUrl=shareActionUrl;
        mediaObject.defaultText= shareDefaultText;

        weiboMessage.mediaObject = mediaObject;
        weiboMessage.textObject=textObject;
        weiboMessage.imageObject=imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();  // 2. 初始化从第三方到微博的消息请求
        request.transaction = String.valueOf(System.currentTimeMillis());  // 用transaction唯一标识一个请求
        request.multiMessage = weiboMessage;


        mWeiboShareAPI.sendRequest(WeiBoShareActivity.this, request);  // 3. 发送请求消息到微博，唤起微博分享界面
    }

    /**
     * 传入图片（分享图片）
     * @param shareBitmap
     */
    public static void start(Context context,Bitmap shareBitmap){
        Intent intent =new Intent(context,WeiBoShareActivity.class);
        // The bitmap is stored statically instead of in the intent, and it must be set before
        // startActivity because onCreate reads it.
        WeiBoShareActivity.shareBitmap=shareBitmap;
        intent.putExtra(type,IMG_TYPE);
        context.startActivity(intent);

    }

    /**
     * 传入分享Title、Description、targetUrl、thumbnail
     * @param shareTitle
     * @param shareDescription
     * @param thumbBmp
     * @param shareActionUrl
     */
    public static void start(Context context,String shareTitle,String shareDescription,Bitmap thumbBmp,String shareActionUrl ){
        Intent intent =new Intent(context,WeiBoShareActivity.class);
        intent.putExtra(title, shareTitle);
        intent.putExtra(description, shareDescription);
        intent.putExtra(actionUrl, shareActionUrl);
        // Stored statically for getInfo, which uses it only when no thumbnail URL is present.
        WeiBoShareActivity.thumbBmp=thumbBmp;

        intent.putExtra(type,MULT_TYPE);
        context.startActivity(intent);

    }

    /**
     * 传入分享Title、Description、targetUrl、urlImage
     * @param context
     * @param shareTitle
     * @param shareDescription
     * @param urlImage
     * @param shareActionUrl
     */
    public static void start(Context context,String shareTitle,String shareDescription,String urlImage,String shareActionUrl ){
        Intent intent =new Intent(context,WeiBoShareActivity.class);
        intent.putExtra(title, shareTitle);
        intent.putExtra(description, shareDescription);
        intent.putExtra(actionUrl, shareActionUrl);
        intent.putExtra(thumbUrl, urlImage);
        // Clearing thumbBmp keeps a bitmap from an earlier Bitmap start from being used if
        // urlImage turns out empty.
        WeiBoShareActivity.thumbBmp=null;

        intent.putExtra(type,MULT_TYPE);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weibo);
        context=this;
        // The API must be created and registered before getInfo calls sendRequest.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, key);
        mWeiboShareAPI.registerApp();

        // Passes the launch intent to the SDK so that a response carried in it is delivered to
        // onResponse.
        mWeiboShareAPI.handleWeiboResponse(this.getIntent(), this);

        // initView must come before getInfo because the send path needs melroVelLogo and
        // loading_bar.
        initView();
        getInfo();
        NBSTraceEngine.exitMethod();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity, such as the SDK's reply, is routed to
        // onResponse here.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse!=null){
            int outResult= 0;  //进行回调
            switch (baseResponse.errCode) {
                case 0: // 成功
                    outResult = 1;
                    BYMyToast.makeShortToast(this, "分享成功").show();
                    break;
                case 1: // 取消
                    outResult = 2;
                    BYMyToast.makeShortToast(this, "取消分享").show();
                    break;
                case 2: // 失败
                    BYMyToast.makeShortToast(this, "无法分享到第三方应用，请稍候再试").show();
                    break;
                default:
                    BYMyToast.makeShortToast(this, "无法分享到第三方应用，请稍候再试").show();
            }
            if (shareEventListener !=null) {
                shareEventListener.onShareError(outResult);  //回调
            }
            if(ShareResultListenerManager.getListener()!=null){
                ShareResultListenerManager.getListener().onShareResult(outResult);
            }

        }

        // Runs for every call, including a null response, which finishes without a toast or any
        // listener call.
        finish();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
