/*
 * Waits a delay chosen by the server for the current scene, then asks the server whether to show
 * the common privilege dialog. start() requires a logged-in user: it cancels any earlier wait,
 * requests the per-scene wait times, picks the one for sceneId and posts pollTask after that many
 * milliseconds. pollTask fetches the privilege for the scene and shows CommonPrivilegeDialog if
 * the user is still logged in and the bean's show flag is "1". Both requests are tagged with this
 * waiter, so release() or cancelWaiting() drops any pending request as well as the delayed poll.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.CommonPrivilegeWaitBean;
import com.melrovel.fu.model.privilege.CommonPrivilegeBean;

/**
 * @description: 按场景等待一段时间后请求并展示通用特权弹窗。
 */
public final class CommonPrivilegeWaiter {
    /**
     * Set from the wait-time response; scenes without a branch in onSuccess keep the previous
     * value, which is 0 at first, so their poll runs on the next loop turn.
     */
    private long delayMillis;
    private final Activity activity;
    // 场景值，不同场景对应不同的 sceneId
    private final String sceneId;
    /**
     * Bound to the constructing thread's looper; pollTask and the dialog it shows run there.
     */
    private final Handler handler = new Handler();
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            fetchPrivilege(sceneId);
        }
    };
    /**
     *  构造函数
     * @param activity 弹窗所在页面
     * @param sceneCode 场景值
     */
    public CommonPrivilegeWaiter(Activity activity, String sceneCode) {
        this.activity = activity;
        this.sceneId = sceneCode;
    }

    private void fetchWaitTime() {
        TextSignParams params = new TextSignParams();
        // Tagged with this waiter so that Net.cancelRequests(this) can drop it.
        Net.postWithTag(API.COMMON_PRIVILEGE_WAIT_TIME, params,
            new GsonCallback2<CommonPrivilegeWaitBean>(CommonPrivilegeWaitBean.class) {
                @Override
                public void onSuccess(CommonPrivilegeWaitBean t) throws Exception {
                    // A null body, like a failure, schedules nothing, so no dialog appears for
                    // that start().
                    if (null != t){
                        // 根据 sceneCode 设置不同的延迟时间
                        if ("YQPPDYTCHD".equals(sceneId)) {
                            // 频道等待之后开始进行执行
                            delayMillis = parseMillis(t.yqppdyTime);
                        } else if ("SSJGYTCHD".equals(sceneId)) {
                            // 搜索等待之后开始进行执行
                            delayMillis = parseMillis(t.ssjgyTime);
                        } else if ("GRZXTCHD".equals(sceneId)) {
                            // 个人中心等待之后开始进行执行
                            delayMillis = parseMillis(t.grzxTime);
                        } else if ("GWCTCHD".equals(sceneId)) {
                            // 购物车等待之后开始进行执行
                            delayMillis = parseMillis(t.gwcTime);
                        }
                        schedulePoll();
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {

                }
            }, this);
    }

    /**
     * 根据delayMillis 去进行执行fetchPrivilege 也就是延期执行
     */
    private void schedulePoll() {
        // Example: a wait field of "3000" posts pollTask 3 seconds later.
        handler.postDelayed(pollTask, delayMillis);
    }


    public void release() {
        Net.cancelRequests(this);
        handler.removeCallbacks(pollTask);
    }


    /**
     * 开始进行delay逻辑执行 ，即等待时间
     */
    public void start() {
        // 判断登录没有
        boolean isLogin = LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn();
        if (!isLogin) {
            return;
        }
        // Cancelling before the new fetch leaves at most one pending wait request or poll when
        // start() is called repeatedly.
        cancelWaiting();
        // 开启延迟等待
        fetchWaitTime();
    }
    /**
     * 取消等待及进行中的请求
     */
    public void cancelWaiting() {
        Net.cancelRequests(this);
        handler.removeCallbacks(pollTask);
    }

    private void fetchPrivilege(final String sceneCode) {
        // 查询当前场景的特权信息
        TextSignParams params = new TextSignParams();
        params.put("sceneId", sceneCode);
        Net.postWithTag(API.COMMON_PRIVILEGE_INFO, params,
                new GsonCallback2<CommonPrivilegeBean>(CommonPrivilegeBean.class) {
                    @Override
                    public void onSuccess(CommonPrivilegeBean bean) throws Exception {
                        // 进行未登录判断
                        boolean isLogin = LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn();
                        // Login is checked again because the user may log out during the wait or
                        // the request.
                        if (isLogin && bean != null && "1".equals(bean.show)) {
                            // dialog展示
                            new CommonPrivilegeDialog(activity, sceneId, bean).show();
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {

                    }
                }, this);
    }
    /**
     * Null or empty text returns 0, and so does text that is not a number, e.g. "abc"; "1500"
     * returns 1500.
     */
    private long parseMillis(String info) {
        if (TextUtils.isEmpty(info)) {
            return 0L;
        }
        try {
            return Long.valueOf(info);
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }
}
