/*
 * Bound Android service that kills a given process after a delay and then relaunches this app's
 * launch activity. A client binds, receives the BYAppServiceAIDL stub from onBind, and calls
 * dispatchEvent, which schedules the work on one shared Timer. onDestroy cancels that timer along
 * with the most recent task.
 */
package com.melrovel.fu.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.melrovel.fu.aidl.BYAppServiceAIDL;
import com.melrovel.helper.BYLogHelper;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class BYAppService extends Service {
    private Timer timer;
    private TimerTask delayTask;
    /**
     * Created on the first bind and returned to every later bind, so all clients share one stub.
     */
    private BYAppServiceAIDL.Stub binder=null;

    /**
     * Each call replaces delayTask with a new one, scheduled on the single shared timer.
     * onDestroy cancels that timer, which drops every task still pending on it.
     */
    public void restartAppDelayed(final int pid, String action, long delayTime) {
        // Runs on the Timer's thread and kills the target pid before starting the launch intent.
        // NEW_TASK is needed because the activity is started from a Service context rather than
        // from an activity.
        delayTask = new TimerTask() {
            @Override
            public void run() {
                BYLogHelper.logInfoTag("BYAppService", "do delayStartApp");
                // 杀死进程。
                Process.killProcess(pid);
                // 重启app。
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };
        // A new timer is built after onDestroy has nulled the old one, because a cancelled Timer
        // cannot schedule again.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(delayTask, delayTime);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new BYAppServiceAIDL.Stub() {
                @Override
                public void dispatchEvent(int pid, String action, long delayTime) throws RemoteException {
                    // Binder calls arrive on a binder thread and only schedule the task, so the
                    // kill and the restart happen later on the timer thread.
                    restartAppDelayed(pid, action, delayTime);
                }
            };
        }
        return binder;
    }

    @Override
    public void onCreate() {
        BYLogHelper.logDebug("BYAppService", "by appService PID : "+ Process.myPid());
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (delayTask != null) {
            delayTask.cancel();
            delayTask = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
