/*
 * Asks the server whether to show a milestone alert and, when the response has show equal to "1",
 * opens MilestoneAlertActivity with that response. showAlertDelayed is the throttled entry: it
 * posts showMilestoneAlert two seconds later, but only when no request from it is pending and at
 * least intervalMillis have passed since the last successful response. The timestamp and the
 * pending flag are static, so every instance shares them, and the request callbacks clear the
 * flag.
 */
package com.melrovel.fu.business.repurchase.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.business.repurchase.activity.MilestoneAlertActivity;
import com.melrovel.fu.business.repurchase.bean.MilestoneAlertBean;
import com.melrovel.fu.constants.API;

public class MilestoneUtls {

    private static MilestoneUtls instance;
    private static long lastAlertTime;
    private static boolean alertPending;
    /**
     * Minimum gap between successful responses: 60000 ms, one minute.
     */
    private long intervalMillis = 60000;

    public static MilestoneUtls getInstance(){
        if(instance == null){
            synchronized (MilestoneUtls.class) {
                instance = new MilestoneUtls();
            }
        }
        return instance;
    }

    public void showMilestoneAlert(Activity activity){
        if(activity == null){
            return;
        }
        TextSignParams params = new TextSignParams();
        Net.post(API.MILESTONE_ALERT, params, new GsonCallback2<MilestoneAlertBean>(MilestoneAlertBean.class) {
            @Override
            public void onSuccess(MilestoneAlertBean milestoneAlertBean) throws Exception {
                alertPending = false;
                // Recorded on success even when nothing is shown, so showAlertDelayed calls in the
                // following minute are skipped.
                lastAlertTime = SystemClock.elapsedRealtime();
                if(milestoneAlertBean == null){
                    return;
                }
                if("1".equals(milestoneAlertBean.show)){
                    MilestoneAlertActivity.show(activity,milestoneAlertBean);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Failure clears the flag but leaves lastAlertTime unchanged, so a new call may
                // retry at once.
                alertPending = false;

            }
        });
    }

    public void showAlertDelayed(final Activity activity){
        if(activity == null){
            return;
        }
        // The interval is checked before the 2-second delay, and the timestamp only moves on
        // success, so a pending flag keeps a second call from sending another request meanwhile.
        if(!alertPending && isIntervalElapsed()){
            alertPending = true;
            // The no-argument Handler binds to the calling thread's Looper, so callers need one,
            // such as the main thread.
            new Handler().postDelayed(() -> {
                showMilestoneAlert(activity);
            }, 2000); // 2秒
        }
    }

    public boolean isIntervalElapsed(){
        // lastAlertTime starts at 0 and elapsedRealtime counts milliseconds from boot; a success
        // at 100000, for example, blocks calls until 160000.
        return (SystemClock.elapsedRealtime() - lastAlertTime) >= intervalMillis;
    }

}
