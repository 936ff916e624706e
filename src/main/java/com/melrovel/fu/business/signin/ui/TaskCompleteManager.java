/*
 * Reports a finished task to the server and, when the reply asks for it, shows a reward banner
 * near the top at the end edge of the activity. The banner slides in, stays for about three
 * seconds, then moves up and fades out before it is removed. fetchTaskComplete sends the report.
 * On a reply with showRewardTip "1", it calls showTaskComplete and logs a BI event chosen by task
 * id. showTaskComplete attaches a TaskCompleteView to the decor view and schedules its exit and
 * removal on the one shared Handler.
 */
package com.melrovel.fu.business.signin.ui;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.business.signin.model.TaskCompleteBean;
import com.melrovel.fu.business.signin.view.TaskCompleteView;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * 任务完成显示管理类
 */
public class TaskCompleteManager {
    /**
     * Double-checked locking: the volatile field lets other threads see the fully built instance,
     * and the lock means only one instance is created.
     */
    private volatile static TaskCompleteManager instance;
    /**
     * new Handler() binds to the looper of the thread that builds the instance, so the first
     * getInstance call decides where the delayed runnables run. On a thread without a looper, this
     * constructor throws.
     */
    private Handler handler = new Handler();

    private TaskCompleteManager() {
    }

    public static TaskCompleteManager getInstance() {
        if (instance == null) {
            synchronized (TaskCompleteManager.class) {
                if (instance == null) {
                    instance = new TaskCompleteManager();
                }
            }
        }
        return instance;
    }

    /**
     * The banner starts one full width of its own to the right (300 px for a 300 px wide banner)
     * and slides into place in 300 ms.
     */
    private Animation createEnterAnimation() {
        // 从右侧移动到正常位置的动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        // 使用减速插值器，开始快结束慢
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    public void fetchTaskComplete(Activity activity, String taskId) {
        fetchTaskComplete(activity, taskId, null);
    }

    public void fetchTaskComplete(Activity activity, String taskId, String keyText) {
        // Nothing is sent when the user is logged out or taskId is null or empty; keyText may be
        // null and is passed on as is.
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn() ||
                TextUtils.isEmpty(taskId)) {
            return;
        }

        NetApi.reportTask(taskId, keyText, new GsonCallback2<TaskCompleteBean>(TaskCompleteBean.class) {
            @Override
            public void onSuccess(TaskCompleteBean taskCompleteBean) throws Exception {
                // A null body, or any showRewardTip other than "1", shows nothing and logs
                // nothing.
                if (taskCompleteBean == null)
                    return;
                if ("1".equals(taskCompleteBean.showRewardTip)) {
                    showTaskComplete(activity, taskCompleteBean);

                    // Ids "8", "5" and "13" all log productdetails_guided_show, told apart by
                    // mission=1, 2 and 3. The activity goes along as the BI source only if it
                    // implements IBiParamSource, and other ids log nothing.
                    switch (taskId) {
                        case "9":
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("newuserenjoyment_guided_show", "",
                                            activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                            break;
                        case "2":
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("updatedaily_guided_show", "",
                                            activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                            break;
                        case "5":
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("productdetails_guided_show", "mission=2",
                                            activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                            break;
                        case "7":
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("storeshop_guided_show", "",
                                            activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                            break;
                        case "10":
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("togetherbuy_guided_show", "",
                                            activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                            break;
                        case "13":
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("productdetails_guided_show", "mission=3",
                                            activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                            break;
                        case "8":
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("productdetails_guided_show", "mission=1",
                                            activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                            break;
                        case "14":
                            Utils.getBiUtils().getUbUtils()
                                    .trackUbUrgent("searchresult_guided_show", "",
                                            activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
                            break;

                    }
                }
            }

            // Failures are ignored, so no banner appears and nothing is logged.
            @Override
            public void onFail(BYError byError) throws Exception {
            }
        }, TaskCompleteManager.class.getName());
    }


    public void showTaskComplete(Activity activity, TaskCompleteBean bean) {
        // Each call adds its own banner at the same position, so calls close together stack
        // banners on top of each other. A null or destroyed activity gets no banner.
        if (activity != null && !activity.isDestroyed()) {
            TaskCompleteView taskCompleteView = new TaskCompleteView(activity);
            taskCompleteView.setData(bean);
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // The top margin is 13% of screen height, e.g. 260 px on a 2000 px screen; the right
            // margin is 10 dp, and gravity END pins the banner to the end edge.
            params.topMargin = (int) (BYSystemHelper.getScreenHeight(BYApplication.getAppContext()) * 0.13);
            params.rightMargin = BYSystemHelper.dp2px(activity, 10.0f);
            params.gravity = Gravity.END;
            decorView.addView(taskCompleteView, params);

            // 启动入场动画
            Animation enterAnim = createEnterAnimation();
            taskCompleteView.startAnimation(enterAnim);

            // 3.3秒后启动退出动画
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The exit starts at 3300 ms. The activity is checked again because it may
                    // have been destroyed during the wait.
                    if (activity != null && !activity.isDestroyed()) {
                        Animation exitAnim = createExitAnimation();
                        taskCompleteView.startAnimation(exitAnim);
                    }
                }
            }, 3300);

            // Removal at 3500 ms equals the 3300 ms start plus the 200 ms exit, so the banner is
            // removed as the fade ends.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isDestroyed()) {
                        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
                        decorView.removeView(taskCompleteView);
                    }
                }
            }, 3500);
        }
    }

    private Animation createExitAnimation() {
        // Moves the banner up by half its own height while it fades from opaque to clear;
        // setDuration on the set gives both children 200 ms.
        AnimationSet animationSet = new AnimationSet(false);

        // 向上移动并淡出
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(200);

        return animationSet;
    }


}
