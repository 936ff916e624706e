/*
 * Gates question-and-answer actions behind a server switch, a login check and a server check
 * request, then announces each allowed action as an event-bus event. A caller stores the question
 * and answer ids, and optionally a prompt URL, on the shared singleton, then calls
 * checkAskAnswerSwitch. When the switch reply is "1", the operation type decides among three
 * paths: opening the stored URL, handleAction (login check first) or submitOperation directly.
 * submitOperation sends type-specific parameters and, on success, posts one event per type. Both
 * outcomes clear the ids, so they must be set again before each check.
 */
package com.melrovel.fu.business.answer.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.business.answer.activity.QuestionAndAnswerActivity;
import com.melrovel.fu.business.answer.activity.QuestionDetailListActivity;
import com.melrovel.fu.business.answer.activity.QuestionListActivity;
import com.melrovel.fu.business.answer.model.BlackListModel;
import com.melrovel.fu.business.answer.model.SwitchStatusModel;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;

public class AnswerCheckUtils {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance through this field.
     */
    private static volatile AnswerCheckUtils instance;
    /**
     * Shared state for the next request: set by setQuestionAndAnswerId, read by submitOperation,
     * and reset to null when that request succeeds or fails.
     */
    private String questionId;
    private String answerId;
    private BYLoadingProgressBar loadingBar;
    /**
     * URL opened for operation types 101 and 103 once the switch is on; it is dropped after that
     * step whether or not it was set.
     */
    private String pendingPrompt;



    /**
     * Does nothing when no loading bar has been assigned, so requests still run without one.
     */
    private void showLoading() {
        if (null != loadingBar) {
            loadingBar.setVisible(true);
        }
    }

    private AnswerCheckUtils(){

    }
    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both passed the outer check from creating two instances.
     */
    public static AnswerCheckUtils getInstance(){
        if (null == instance){
            synchronized (AnswerCheckUtils.class){
                if (null == instance){
                    instance = new AnswerCheckUtils();
                }
            }
        }
        return instance;
    }

    private void hideLoading() {
        if (null != loadingBar) {
            loadingBar.setVisible(false);
        }
    }

    /**
     * Ids stay until a submitOperation response clears them. Call this before each check whose
     * type sends ids (106, 107, 109 to 114).
     */
    public void setQuestionAndAnswerId(String questionId, String answerId) {
        this.questionId = questionId;
        this.answerId = answerId;

    }

    public void setPendingPrompt(String prompt) {
        this.pendingPrompt = prompt;
    }

    private void clearIds() {
        this.questionId = null;
        this.answerId = null;
    }

    /**
     * 处理用户是否登录了
     * @param activity
     * @param operationType
     */
    public void handleAction(Activity activity, int operationType) {
        // Logged-in users with type 108 get the praise event at once, with no server check; other
        // types go to submitOperation. Logged-out users are sent to the login screen with the
        // operation type passed along.
        if (LoginUser.getInstance(activity).isLoggedIn()) {
            if (operationType == 108) {
                EventBusUtil.post(new QuestionDetailListActivity.AnswerDetailPraise());
            } else {
                submitOperation(operationType);
            }
        } else {
            LoginActivity.startLoginForResult(activity, operationType);
        }
    }



    /**
     * @param activity      上下文
     * @param operationType 操作类型
     */
    public void checkAskAnswerSwitch(final Activity activity, final int operationType) {
        // Stops before any request or loading change when there is no live screen to report to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The pending request holds only a weak reference, so get() may return null by the time a
        // callback runs.
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        showLoading();
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.ASK_ANSWER_SWITCH, params,
                new GsonCallback2<SwitchStatusModel>(SwitchStatusModel.class) {
                    @Override
                    public void onSuccess(SwitchStatusModel response) {
                        hideLoading();
                        // A null response or a missing switch value ends silently, with only the
                        // loading bar hidden.
                        if (response != null && response.askAnswerSwitch != null) {
                            // Only the exact string "1" enables the actions; any other value shows
                            // the server's message if it is non-empty.
                            if (response.askAnswerSwitch.equals("1")) {
                                // Routing: 101 and 103 open the prompt; 102, 104, 107 to 110 and
                                // 114 pass through the login check; 106 and 111 to 113 skip it and
                                // submit directly; other types do nothing.
                                switch (operationType) {
                                    case 101:
                                    case 103:
                                        if (pendingPrompt != null) {
                                            Utils.getRouterUtils().openUrl((Activity)activityWeakReference.get(), pendingPrompt);
                                        }
                                        // Cleared even when unset, so a prompt is never reused by
                                        // a later check.
                                        pendingPrompt = null;
                                        break;
                                    case 102:
                                    case 104:

                                    case 107:
                                    case 108:
                                    case 109:
                                    case 110:
                                    case 114:
                                        handleAction((Activity)activityWeakReference.get(), operationType);
                                        break;
                                    case 106:
                                    case 111:
                                    case 112:
                                    case 113:
                                        submitOperation(operationType);
                                        break;
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.message)) {
                                    showToast(response.message);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        // showToast drops empty messages, so a failure without text only hides the
                        // loading bar.
                        showToast(error.getMessage());
                    }

                }, activityWeakReference.get());
    }
    /**
     * 发送校验请求
     */
    public void submitOperation(final int operationType) {
        // Parameters depend on the type. For example, 107 sends qasOperatorType "3" with both ids;
        // 102 and 104 send only "1"; 106 and 111 to 113 add checkType "1". A type such as 108
        // sends none of these fields.
        showLoading();
        TextSignParams params = new TextSignParams();
        if (operationType == 102
                || operationType == 104) {
            params.put("qasOperatorType", "1");
        }

        if (operationType == 106
                || operationType == 111
                || operationType == 112
                || operationType == 113) {
            params.put("checkType", "1");
            params.put("qasOperatorType", "2");
            params.put("questionId", questionId);
        }
        if (operationType == 110 || operationType == 114) {
            params.put("qasOperatorType", "2");
            params.put("questionId", questionId);
        }

        if (operationType == 107) {
            params.put("qasOperatorType", "3");
            params.put("questionId", questionId);
            params.put("answerId", answerId);
        }

        if (operationType == 109) {
            params.put("qasOperatorType", "4");
            params.put("questionId", questionId);
            params.put("answerId", answerId);
        }

        // Requests share one fixed tag rather than the activity, so they are not tied to a screen.
        Net.postWithTag(API.ANSWER_BLACK_LIST, params, new GsonCallback2<BlackListModel>(
                BlackListModel.class) {
            @Override
            public void onSuccess(BlackListModel response) {
                hideLoading();
                // The response body is not inspected: any success posts the matching event. Types
                // without a case, such as 101, post nothing.
                switch (operationType) {

                    case 102:
                        EventBusUtil.post(new GoodsDetailActivity.ShowAskDialogEvent());
                        break;
                    case 104:
                        EventBusUtil.post(new QuestionListActivity.AnswerToAsk());
                        break;
                    case 106:
                        EventBusUtil.post(new QuestionListActivity.AnswerToDetail());
                        break;
                    case 107:

                        EventBusUtil.post(new QuestionDetailListActivity.AnswerDetailComment());
                        break;
                    case 109:

                        EventBusUtil.post(new QuestionDetailListActivity.AnswerDetailReply());
                        break;
                    case 110:


                        EventBusUtil.post(new QuestionDetailListActivity.AnswerDetailAnswer());
                        break;
                    case 111:

                        EventBusUtil.post(new QuestionAndAnswerActivity.MineQuestion());
                        break;
                    case 112:

                        EventBusUtil.post(new QuestionAndAnswerActivity.MineAnswer());
                        break;
                    case 113:

                        EventBusUtil.post(new QuestionAndAnswerActivity.MineInvitation());
                        break;
                    case 114:

                        EventBusUtil.post(new QuestionAndAnswerActivity.MineInvitationAnswer());
                        break;
                }
                // Clearing on both success and failure makes each check use the ids set just
                // before it.
                clearIds();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                showToast(error.getMessage());
                clearIds();
            }
        }, "AnswerCheckRequestTag");
    }

    /**
     * Uses the application context, so the toast still works after the calling activity has
     * finished. Null or empty text is ignored.
     */
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        BYMyToast.makeShortToast(MelrovelApplication.getAppContext(), msg).show();
    }
}
