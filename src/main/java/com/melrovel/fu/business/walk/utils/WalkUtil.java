/*
 * Static helpers for the walk game that work out today's step count, open the WeChat step-exchange
 * mini program and share a long image to the WeChat timeline. Steps come from a single reading of
 * the cumulative step-counter sensor, combined with two JSON records in walk_sp: "todayFirstWalk",
 * the sensor baseline for the day, and "todayWxWalk", the mini program's count. Both records are
 * stamped with a yyyyMMdd integer date. Sensor steps for a day are counted only after
 * recordFirstWalkFromSensor has stored that day's baseline. Sharing loads three bitmaps
 * asynchronously into one SparseArray and builds the image once all three slots are filled,
 * falling back to a bundled default image.
 */
package com.melrovel.fu.business.walk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.bean.WalkGameShareBean;
import com.melrovel.fu.business.walk.view.LongImageForShareLayout;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.share.WeChatBaseUtils;
import com.melrovel.share.model.LongImgMiniCodeBean;
import com.melrovel.share.model.WeChatTimeLineShareBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WalkUtil {

    /**
     * Receives the raw cumulative step-counter value, or 0 when the device has no step counter.
     */
    public interface GetWalkFromSensorImp{
        void onSensorWalk(int walk);
    }

    /**
     * Receives the combined total worked out by getTodayWalk.
     */
    public interface GetTodayWalkImp{
        void onWalkResult(int walk);
    }

    public static boolean isFirstWalkToday(Context context){
        SharedPreferences prefs = WalkSharePreInfo.getInstance(context).getSp(context);
        int todayDate = getTodayDate();
        boolean firstToday = false;
        // With no record at all, today counts as the first walk.
        if(TextUtils.isEmpty(prefs.getString("todayFirstWalk",null))){
            firstToday = true;
        }else{
            try {
                String firstWalk = prefs.getString("todayFirstWalk",null);
                JSONObject json = new JSONObject(firstWalk);
                // Stored dates are yyyyMMdd integers, so numeric order matches calendar order, and
                // a record from any earlier day makes this true.
                firstToday = todayDate > json.optInt("date");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return firstToday;
    }

    /**
     * Steps are synced and shared through the WeChat mini program, so this needs WeChat installed.
     */
    public static boolean isShareEnabled(Context context){
        return BYSystemHelper.isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isStepSensorAvailable(Context context){
        return BYSystemUtils.hasSensor(context, Sensor.TYPE_STEP_COUNTER);
    }

    /**
     * The context must be an Activity because of the cast, and the bitmap is recycled as soon as
     * shareToWeChatTimeLine returns.
     */
    private static void shareDefaultImage(Context context){
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.walk_game_share_default);
        Utils.getShareUtils().shareToWeChatTimeLine((Activity) context, new WeChatTimeLineShareBean(bitmap));
        if(!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * 从步数传感器中获取步数，并存储
     */
    public static void recordFirstWalkFromSensor(Context context){
        // The store happens in the sensor callback, so it is asynchronous and does nothing until a
        // reading arrives.
        readSensorWalk(context, new GetWalkFromSensorImp() {
            @Override
            public void onSensorWalk(int walk) {
                saveTodayFirstWalk(context, walk);
            }
        });
    }

    private static void saveTodayFirstWalk(Context context, int firstWalk){
        // Only the first reading of a day is kept, and later calls on the same day leave it
        // untouched; getTodayWalk subtracts this baseline from the live reading.
        if(isFirstWalkToday(context)){
            int todayDate = getTodayDate();
            SharedPreferences.Editor spEditor = WalkSharePreInfo.getInstance(context).getSp(context).edit();
            try {
                JSONObject json = new JSONObject();
                json.put("date",todayDate);
                json.put("walk",firstWalk);
                spEditor.putString("todayFirstWalk",json.toString());
                // Written asynchronously, unlike saveTodayWxWalk, which commits synchronously so
                // it can report success.
                Utils.getSharedPreferenceCommitUtils().commitAsync(spEditor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从小程序获取到步数后，存储小程序的步数
     */
    public static boolean saveTodayWxWalk(Context context, int todayWxWalk){
        boolean success = false;
        int todayDate = getTodayDate();
        SharedPreferences.Editor spEditor = WalkSharePreInfo.getInstance(context).getSp(context).edit();
        try {
            JSONObject json = new JSONObject();
            json.put("date",todayDate);
            json.put("walk",todayWxWalk);
            // Replaces any earlier value for today; the mini program's count is stored as it is,
            // not added to the old one.
            spEditor.putString("todayWxWalk",json.toString());
            // commit() blocks and returns whether the write succeeded, and a JSON error leaves
            // success false.
            success = spEditor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    public static void launchStepExchange(Context context){
        IWXAPI api = WeChatBaseUtils.getWXApi(context);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = WeChatBaseUtils.getMiniAppId();
        // The page path carries flag=Android as a query parameter for the mini program.
        String path = "/pages/stepExchange/stepExchangeHome/stepExchangeHome?flag=Android";
        req.path = path;
        req.miniprogramType = WeChatBaseUtils.getSdkType(); //可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     *  获取今日步数
     *  今日步数=sensor步数-今日首次打开walk page步数+sp中今日小程序步数
     *
     *  sensor历史记录的步数是不断往上加的
     *  要得到正确的步数，只能取到同一天第一次打开app时的sensor步数（已存在sp中），与本次获取到的sensor步数相减
     */
    public static void getTodayWalk(Context context, GetTodayWalkImp getTodayWalkImp){
        // The result arrives only after the sensor reports, so callers must use the callback
        // rather than a return value.
        readSensorWalk(context, new GetWalkFromSensorImp() {
            @Override
            public void onSensorWalk(int walk) {
                int todayWalk = 0;
                int todayDate = getTodayDate();
                SharedPreferences prefs = WalkSharePreInfo.getInstance(context).getSp(context);
                String todayFirstWalk = prefs.getString("todayFirstWalk",null);
                String todayWxWalk = prefs.getString("todayWxWalk",null);

                // 今日小程序步数
                if(!TextUtils.isEmpty(todayWxWalk)){
                    try {
                        JSONObject todayWxJson = new JSONObject(todayWxWalk);
                        // A record from another day adds nothing, so a stale mini program count is
                        // dropped at midnight.
                        if(todayWxJson.optInt("date") == todayDate){
                            todayWalk += todayWxJson.optInt("walk");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // 今日sensor步数计算
                if(!TextUtils.isEmpty(todayFirstWalk)){
                    try {
                        JSONObject todayFirstJson = new JSONObject(todayFirstWalk);
                        if(todayFirstJson.optInt("date") == todayDate){
                            // For example, a sensor reading of 5200 against a baseline of 5000
                            // gives 200, and with a mini program value of 300 the callback
                            // receives 500.
                            int sensorWalkToday = walk - todayFirstJson.optInt("walk");
                            /**
                             * 本次sensor步数小于今日首次记录的步数时（sensor计数被重置），
                             * 今日的sensor步数以本次的sensor步数为准（把之前的cut off）
                             */
                            if(sensorWalkToday<0){
                                // For example, if the sensor reads 120 against a baseline of 5000,
                                // the 120 is counted instead of a negative number.
                                sensorWalkToday = walk;
                            }
                            todayWalk += sensorWalkToday;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if(getTodayWalkImp!=null){
                    getTodayWalkImp.onWalkResult(todayWalk);
                }
            }
        });
    }

    /**
     * 分享长图
     */

    public static void shareWalkGame(Context context , BYLoadingProgressBar loadingProgressBar ,WalkGameShareBean shareBean, String fromName){
        // A null bean returns before the loading bar is shown, so nothing visible changes.
        if(shareBean==null){
            return;
        }

        // 1:默认图  其他:小程序长图
        if("1".equals(shareBean.useDefaultImage)){
            shareDefaultImage(context);
            return;
        }

        if(loadingProgressBar!=null){
            loadingProgressBar.setVisible(true);
        }

        // Keys 1, 2 and 3 hold background, icon and mini code, and size()==3 is the only
        // completion signal, so every path, failures included, puts one entry per key, even a null
        // one.
        SparseArray<Bitmap> images = new SparseArray<>(3);
        loadShareImage(context,shareBean,images,1,shareBean.backgroundImageUrl,loadingProgressBar);
        loadShareImage(context,shareBean,images,2,shareBean.icon,loadingProgressBar);
        // The mini code image URL comes from this request, so loading slot 3 starts only after it
        // succeeds, while slots 1 and 2 already load in parallel.
        NetApi.getMiniCode(new GsonCallback2<LongImgMiniCodeBean>(LongImgMiniCodeBean.class) {
            @Override
            public void onSuccess(LongImgMiniCodeBean longImgMiniCodeBean) throws Exception {
                loadShareImage(context,shareBean,images,3,longImgMiniCodeBean.weChatMiniImgUrl,loadingProgressBar);
            }

            @Override
            public void onFail(BYError BYError) throws Exception {
                // On failure, slot 3 is filled with null so the count can still reach three; if
                // the other images are still loading, whichever finishes last triggers the share.
                images.put(3,null);
                if(images.size()==3){
                    shareLongImage(context,shareBean,images.get(1),images.get(2),images.get(3));
                    if(loadingProgressBar!=null){
                        loadingProgressBar.setVisible(false);
                    }
                }
            }
        },shareBean.miniCodeUrl,"1",fromName);
    }

    /**
     * Loads one URL through Glide and stores the result under index, and the callback that fills
     * the third slot builds and shares the image and hides the loading bar.
     */
    private static void loadShareImage(final Context context, final WalkGameShareBean shareBean, final SparseArray<Bitmap> images
            , final int index, String imgUrl, final BYLoadingProgressBar loadingProgressBar){
        GlideUtil.loadImageWithCallback(context, imgUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoadFailed() {
                // A failed load is recorded as a null bitmap through onLoadSuccess, so the slot
                // still counts toward three.
                if(images!=null && images.size()<3){
                    onLoadSuccess(null);
                }
            }
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // After all three slots are filled, later callbacks are ignored, so they cannot
                // trigger another share.
                if(images!=null && images.size()<3){
                    images.put(index,bitmap);
                    if(images.size()==3){
                        shareLongImage(context,shareBean,images.get(1),images.get(2),images.get(3));
                        if(loadingProgressBar!=null){
                            loadingProgressBar.setVisible(false);
                        }
                    }
                }
            }
        });
    }

    private static void shareLongImage(Context context, final WalkGameShareBean shareBean, Bitmap bmBackgourd
            , Bitmap bmIcon, Bitmap bmMiniCode){
        // Without a background no long image is built and the bundled default is shared; a missing
        // icon or mini code is handled inside buildLongImage.
        if(bmBackgourd==null){
            shareDefaultImage(context);
            return;
        }

        // The layout is not added to any window here; buildLongImage renders it straight into a
        // bitmap.
        LongImageForShareLayout shareLayout = new LongImageForShareLayout(context);
        final Bitmap bmShareImg = shareLayout.buildLongImage(shareBean,bmBackgourd,bmIcon,bmMiniCode);

        Utils.getShareUtils().shareToWeChatTimeLine((Activity) context, new WeChatTimeLineShareBean(bmShareImg));
        if(!bmShareImg.isRecycled()){
            bmShareImg.recycle();
        }
    }


    /**
     * Takes a single reading: each call registers its own listener and drops it after the first
     * step-counter event.
     */
    private static void readSensorWalk(Context context, GetWalkFromSensorImp callback){
        // 不支持计步传感器时，步数按0处理
        if(callback!=null && !WalkUtil.isStepSensorAvailable(context)){
            callback.onSensorWalk(0);
            return;
        }

        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        sensorManager.registerListener(new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                    // TYPE_STEP_COUNTER reports total steps since the last device reboot, not
                    // steps for today, and the float is truncated to an int.
                    float todayWalk = event.values[0];
                    if(callback!=null){
                        callback.onSensorWalk((int)todayWalk);
                    }
                    // Unregistering inside the callback stops further events, so the caller gets
                    // one value per call.
                    sensorManager.unregisterListener(this);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        },detectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * Builds a yyyyMMdd number by zero-padding month and day, so month 3 and day 7 become "03" and
     * "07" and the result is year×10000 + 307.
     */
    private static int getTodayDate(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        String monthStr = "";
        if (month >= 10) {
            monthStr += month;
        } else {
            monthStr += "0" + month;
        }

        String dateStr = "";
        if (date >= 10) {
            dateStr += date;
        } else {
            dateStr += "0" + date;
        }
        String dataStr = year + monthStr + dateStr;
        return Integer.valueOf(dataStr);
    }

    /**
     * Pads single-digit values, so 7 becomes "07:00" while 15 becomes "15:00".
     */
    public static String formatHour(int second){
        if(second<10){
            return "0"+ second +":00";
        }
        return second + ":00";
    }
}
