/*
 * Shows one question with its product header and a paged list of answers, and lets a logged-in
 * user answer, comment or reply. setLayout injects questionId, builds the views and requests page
 * 1. loadDetail then updates pageIndex and the load-more state, and bindDetail fills the header
 * and replaces or extends the answer list. Adapter callbacks and the answer button pass request
 * codes to AnswerCheckUtils.checkAskAnswerSwitch, and onActivityResult handles results under those
 * same codes. EventBus events of the nested types open the forward, comment and reply dialogs,
 * which read the answer and comment an adapter callback selected.
 */
package com.melrovel.fu.business.answer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.adapter.QuestionDetailListAdapter;
import com.melrovel.fu.business.answer.model.AnswerBaseModel;
import com.melrovel.fu.business.answer.model.CommentAndReplyBean;
import com.melrovel.fu.business.answer.model.DetailAnswerBean;
import com.melrovel.fu.business.answer.model.QuestionDetailModel;
import com.melrovel.fu.business.answer.utils.AnswerCheckUtils;
import com.melrovel.fu.business.answer.view.AnswerAddCommentDialog;
import com.melrovel.fu.business.answer.view.ForwardAnswerDialog;
import com.melrovel.fu.business.friends.bean.FriendIdentityCheckModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/product/questionAndAnswer/questionAndAnswerDetail")
@NBSInstrumented
public class QuestionDetailListActivity extends TitleBarActivity implements XListView.IXListViewListener, View
        .OnClickListener, QuestionDetailListAdapter.CommentAdapterListener {

    @Autowired
    public String questionId;

    private XListView listView;
    private QuestionDetailListAdapter adapter;
    private View footerEmptyView;
    private Button answerButton;
    private Button grayButton;
    private RelativeLayout buttonLayout;
    private TextView productNameView;
    private TextView questionCountView;
    private TextView questionView;
    private TextView answersCountView;
    private TextView questionTimeView;
    private ImageView productImage;
    private View emptyView;
    /**
     * Last page loaded; while it is 1, the next bind replaces the list instead of appending to it.
     */
    private int pageIndex = 1;
    /**
     * Page of the last request that failed, which the network error retry asks for again.
     */
    private int failedPage = 1;
    /**
     * True while the empty-answers footer is attached; it blocks load-more and keeps the footer
     * from being added twice.
     */
    private boolean emptyShown;
    /**
     * Set on each successful load that returns a model; submitAnswer takes the question id from
     * it.
     */
    private QuestionDetailModel detailModel;
    /**
     * Set only by onLoadMore and cleared by both loadDetail callbacks, so at most one load-more
     * request runs at a time.
     */
    private boolean loading = false;
    private DetailAnswerBean selectedAnswer;
    private CommentAndReplyBean selectedComment;
    private ForwardAnswerDialog forwardDialog;
    /**
     * Shared with the adapter; bindDetail swaps in or extends this list and passes it back through
     * setAnswers.
     */
    private List<DetailAnswerBean> answers = new ArrayList<DetailAnswerBean>();


    private void setupTitleBar() {
        setTitle("问答详情");
        getTitleBar().setDividerShow(false);
    }

    private void initViews21() {
        listView = (XListView) findViewById(R.id.question_detail_list_view);
        emptyView = findViewById(R.id.layout_question_detail_list_null);
        answerButton = (Button) findViewById(R.id.question_detail_list_button_click);
        grayButton = (Button) findViewById(R.id.question_detail_list_button_gray);
        buttonLayout = (RelativeLayout) findViewById(R.id.question_detail_button_layout);

        adapter = new QuestionDetailListAdapter(this, answers);
        listView.setAdapter(adapter);
        addDetailHeader();

        // Login state is read once, at setup: only a logged-in user sees the answer buttons.
        if (LoginUser.getInstance(this).isLoggedIn()) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    private void finishListLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    private void showCommentDialog() {
        AnswerAddCommentDialog dialog = new AnswerAddCommentDialog(this);
        // Passes empty strings for the comment id and nickname, where showReplyDialog passes the
        // selected comment's id and commentator nickname.
        dialog.setTarget(selectedAnswer.answerId, questionId, "", "");
        dialog.show();
    }

    private void showForwardDialog() {
        forwardDialog = new ForwardAnswerDialog(this);
        // Kept in a field so the submitAnswer callbacks can dismiss it; a touch outside the dialog
        // does not close it.
        forwardDialog.setCanceledOnTouchOutside(false);
        forwardDialog.setOnEnsureListener(new ForwardAnswerDialog.OnEnsureListener() {
            @Override
            public void onEnsure(String contentStr) {
                submitAnswer(contentStr);
            }
        });
        forwardDialog.show();
    }

    private void showReplyDialog() {
        AnswerAddCommentDialog dialog = new AnswerAddCommentDialog(this);
        dialog.setTarget(selectedAnswer.answerId, questionId, selectedComment.commentId, selectedComment
                .commentator.nickName);
        dialog.show();
    }

    private void submitAnswer(String answer) {
        // If the normalized text is empty, only a toast is shown and nothing is posted; otherwise
        // the trimmed text is sent.
        if (StringUtil.normalize(answer).length() == 0) {
            BYMyToast.makeShortToast(this, "请输入有效字符").show();
            return;
        }

        showLoading3();

        TextSignParams params = new TextSignParams();
        params.put("answerContent", answer.trim());
        params.put("questionId", detailModel.questionId);

        Net.postWithTag(API.QUESTION_FORWARD, params, new GsonCallback2<AnswerBaseModel>(AnswerBaseModel.class) {
            @Override
            public void onSuccess(AnswerBaseModel model) throws Exception {
                // Both callbacks dismiss the forward dialog and the loading view; on success a
                // toast appears only if the server sent a message.
                dismissForwardDialog();
                hideLoading();
                if (model != null && !TextUtils.isEmpty(model.message)) {
                    BYMyToast.makeShortToast(QuestionDetailListActivity.this, model.message).show();
                }
            }

            @Override
            public void onFail(BYError error) {
                dismissForwardDialog();
                hideLoading();
                BYMyToast.makeShortToast(QuestionDetailListActivity.this, error.getMessage()).show();
            }
        }, this);
    }

    private void checkIdentity(String uId, String nickName) {
        showLoading3();

        TextSignParams params = new TextSignParams();
        params.put("uId", uId);
        // The nickName argument is sent under the identityType key.
        params.put("identityType", nickName);

        Net.postWithTag(API.friendIdentityCheck, params, new GsonCallback2<FriendIdentityCheckModel>(FriendIdentityCheckModel.class) {
            @Override
            public void onSuccess(FriendIdentityCheckModel model) throws Exception {
                hideLoading();
                // A success can show a toast, open routerUrl through the router utility, do both
                // or do neither, depending on which fields are set.
                if (!TextUtils.isEmpty(model.toastStr)) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), model.toastStr).show();
                }
                if (!TextUtils.isEmpty(model.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) QuestionDetailListActivity.this.getContext(),
                            model.routerUrl);
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                // A failure without a message just closes the loading view.
                if (error == null || TextUtils.isEmpty(error.getMessage())) {
                    return;
                }
                BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
            }
        }, this);
    }

    /**
     * Requests page tempPage, 20 answers per page, for questionId. pageIndex changes only in
     * onSuccess, so a failed request leaves it on the last loaded page and stores tempPage in
     * failedPage.
     */
    private void loadDetail(final int tempPage) {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("pageSize", "20");
        params.put("pageIndex", tempPage + "");
        params.put("questionId", questionId);

        Net.postWithTag(API.QUESTION_DETAIL, params, new GsonCallback2<QuestionDetailModel>(QuestionDetailModel.class) {
            @Override
            public void onSuccess(QuestionDetailModel model) throws Exception {
                finishListLoad();
                loading = false;
                // parseInt throws on a non-numeric pageIndex; a missing one keeps the page asked for.
                if (model != null) {
                    pageIndex = model.pageIndex != null ? Integer.parseInt(model.pageIndex) : tempPage;
                }
                // The error view is hidden first; bindDetail shows it again if model is null.
                hideNetErrorView();
                hideLoading();
                // pageIndex is updated before bindDetail runs, because bindDetail replaces the
                // list when pageIndex is 1 and appends otherwise. Example: after page 1,
                // onLoadMore asks for page 2, the reply says "2" and its answers are appended.
                bindDetail(model);
                if (model == null) {
                    return;
                }
                detailModel = model;
                // A missing pageCount counts as the last page. Example: with pageCount "3",
                // pageIndex 3 turns pull and auto load off, while pageIndex 2 keeps them on with
                // the pull-up hint.
                if (model.pageCount == null || pageIndex >= Integer.parseInt(model.pageCount)) {
                    listView.setPullLoadEnable(false);
                    listView.setAutoLoadEnable(false);
                    // While the empty footer is attached, the no-more text is not set as well.
                    if (!emptyShown) {
                        listView.setNoMoreData("没有更多了");
                    }
                } else {
                    listView.setNoMoreData("上拉加载更多");
                    listView.setPullLoadEnable(true);
                    listView.setAutoLoadEnable(true);
                }
            }

            @Override
            public void onFail(BYError error) {
                finishListLoad();
                loading = false;
                hideLoading();
                // Remembered so that onNetRetry asks for the same page again.
                failedPage = tempPage;

                showNetErrorView();
                BYMyToast.makeShortToast(QuestionDetailListActivity.this, error.getMessage()).show();
            }
        }, this);
    }

    private void addEmptyFooter() {
        // A new view is inflated on each call; the emptyShown check in bindDetail keeps it to one
        // attached footer.
        footerEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_answer_empty, null);
        listView.addFooterView(footerEmptyView);
    }

    /**
     * The header holds the product image, name and question count plus the question text, answer
     * count and time, all filled by bindDetail.
     */
    private void addDetailHeader() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_question_detail, null);
        questionView = (TextView) header.findViewById(R.id.question_header_content);
        answersCountView = (TextView) header.findViewById(R.id.question_header_count);
        questionTimeView = (TextView) header.findViewById(R.id.question_header_time);
        productImage = (ImageView) header.findViewById(R.id.question_list_good_image);
        productNameView = (TextView) header.findViewById(R.id.question_list_good_title);
        questionCountView = (TextView) header.findViewById(R.id.question_list_title_count);

        listView.addHeaderView(header);
    }

    private void dismissForwardDialog(){
        if (forwardDialog != null) {
            forwardDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 110, 107 and 109 are the ones given to checkAskAnswerSwitch by the answer button,
        // onAnswerSelected and onCommentReplySelected. For those three, result 6003 hands the code
        // to AnswerCheckUtils.submitOperation. For 108, result 6003 posts an AnswerDetailPraise
        // event instead. Every other code or result is ignored.
        switch (requestCode) {
            case 107:
                if (resultCode == 6003) {
                    AnswerCheckUtils.getInstance().submitOperation(107);
                }
                break;
            case 108:
                if (resultCode == 6003) {
                    EventBusUtil.post(new QuestionDetailListActivity.AnswerDetailPraise());
                }
                break;
            case 109:
                if (resultCode == 6003) {
                    AnswerCheckUtils.getInstance().submitOperation(109);
                }
                break;
            case 110:
                if (resultCode == 6003) {
                    AnswerCheckUtils.getInstance().submitOperation(110);
                }
                break;
            default:

        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.question_detail_list_button_click:
                // Repeated taps are dropped; the early return still calls onClickEventExit to
                // close the enter call made above.
                if (!ReClickHelper.canClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                //问答按钮点击
                Utils.getBiUtils().getUbUtils().trackUb("answers_answer_entrance_button", null, this);
                // Passes a null answer id, unlike the adapter callbacks, which pass the chosen
                // answer's id.
                AnswerCheckUtils.getInstance().setQuestionAndAnswerId(questionId, null);
                AnswerCheckUtils.getInstance().checkAskAnswerSwitch(QuestionDetailListActivity.this, 110);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        // Retries the page of the last failed request, which stays 1 until a request fails.
        loadDetail(failedPage);
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, where the dialogs they open are
     * created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toDetailAnswer(QuestionDetailListActivity.AnswerDetailAnswer answerDetailAnswer) {
        showForwardDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toDetailComment(QuestionDetailListActivity.AnswerDetailComment answerDetailComment) {
        showCommentDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toDetailReply(QuestionDetailListActivity.AnswerDetailReply answerDetailReply) {
        showReplyDialog();
    }

    @Override
    public void onRefresh() {
        // Resetting pageIndex to 1 before the request makes bindDetail replace the list; load-more
        // is re-enabled here and turned off again if the reply is the last page.
        pageIndex = 1;
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        loadDetail(pageIndex);
    }

    /**
     * Asks for the page after pageIndex, unless the empty footer is shown or a load-more request
     * is still running.
     */
    @Override
    public void onLoadMore() {
        if (emptyShown) {
            return;
        }

        if (loading) {
            return;
        }

        loading = true;

        loadDetail(pageIndex + 1);
    }

    private void bindDetail(QuestionDetailModel data) {
        // A null model shows the network error view and leaves the header and list unchanged.
        if (data == null) {
            showNetErrorView();
            return;
        }
        // When present, the response's questionId replaces the routed one, and later calls use it.
        if (data.questionId != null) {
            questionId = data.questionId;
        }
        // Only canAnswer "1" shows the active answer button; any other value, empty or null, shows
        // the gray one.
        if (!TextUtils.isEmpty(data.canAnswer) && data.canAnswer.equals("1")) {
            answerButton.setVisibility(View.VISIBLE);
            grayButton.setVisibility(View.GONE);
        } else{
            answerButton.setVisibility(View.GONE);
            grayButton.setVisibility(View.VISIBLE);
        }
        if (data.productThumbnail != null) {
            GlideUtil.loadImageWithPlaceholder(this, data.productThumbnail, productImage, R.drawable
                    .icon_question_no_img);
        } else {
            productImage.setImageResource(R.drawable.icon_question_no_img);
        }

        if (!TextUtils.isEmpty(data.productName)) {
            productNameView.setText(data.productName);
        }

        // A count of "0" blanks the text, and an empty or missing count leaves the previous text
        // in place.
        if (!TextUtils.isEmpty(data.productQuestionsCount)) {
            if ("0".equals(data.productQuestionsCount)) {
                questionCountView.setText("");
            } else {
                questionCountView.setText("共" + data.productQuestionsCount + "个问题");
            }
        }

        if (!TextUtils.isEmpty(data.question)) {
            questionView.setText(data.question);
        }

        if (!TextUtils.isEmpty(data.answersCount)) {
            if ("0".equals(data.answersCount)) {
                answersCountView.setText("");
            } else {
                answersCountView.setText("共" + data.answersCount + "个回答");
            }
        }

        if (!TextUtils.isEmpty(data.questionTime)) {
            questionTimeView.setText(data.questionTime);
        }

        // Page 1 replaces the shared list with the model's answerList and later pages append to
        // it; either way the adapter gets the current list.
        if (pageIndex == 1) {
            answers.clear();
            answers = data.answerList;
            adapter.setAnswers(answers);
        } else {
            answers.addAll(data.answerList);
            adapter.setAnswers(answers);
        }

        // Example: an empty first page attaches the empty footer and sets emptyShown, which stops
        // onLoadMore. A later refresh that returns answers removes the footer and clears the flag.
        if (answers.size() > 0) {
            if (listView.getFooterViewsCount() > 0 && footerEmptyView != null) {
                listView.removeFooterView(footerEmptyView);
            }
            emptyShown = false;
        } else {
            if (emptyShown) {
                return;
            }
            addEmptyFooter();
            emptyShown = true;
        }
    }

    @Override
    public void onAnswerSelected(DetailAnswerBean answerBean) {
        selectedAnswer = answerBean;
        // Hands the ids to AnswerCheckUtils and starts its check under request code 107;
        // selectedAnswer is kept for the comment dialog.
        AnswerCheckUtils.getInstance().setQuestionAndAnswerId(questionId, answerBean.answerId);
        AnswerCheckUtils.getInstance().checkAskAnswerSwitch(this, 107);
    }

    @Override
    public void onCommentReplySelected(DetailAnswerBean answerBean, CommentAndReplyBean commentBean) {
        selectedAnswer = answerBean;
        selectedComment = commentBean;

        AnswerCheckUtils.getInstance().setQuestionAndAnswerId(questionId, answerBean.answerId);
        // Starts the check under request code 109; the stored answer and comment feed the reply
        // dialog.
        AnswerCheckUtils.getInstance().checkAskAnswerSwitch(this, 109);
    }

    @Override
    public void onCommentSubmitted(String uId, String nickName) {
        checkIdentity(uId, nickName);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_question_detail_list);
        // Injection must run before loadDetail, which sends questionId taken from the "questionId"
        // Intent extra.
        ARouter.getInstance().inject(this);
        setupTitleBar();
        initViews21();

        loadDetail(pageIndex);
    }

    @Override
    protected void setEvent() {

        // Uses the adapter and answerButton created in setLayout, so setLayout must already have
        // run; the registration feeds the @Subscribe methods until onDestroy unregisters.
        EventBusUtil.register(this);

        adapter.setCommentListener(this);
        answerButton.setOnClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    protected void setGlobalData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the superclass setup is
        // timed.
        NBSTraceEngine.startTracing(QuestionDetailListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, QuestionDetailListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(QuestionDetailListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(QuestionDetailListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(QuestionDetailListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(QuestionDetailListActivity.class.getName());
        super.onStop();
    }


    /**
     * Memberless event types sent over EventBus: AnswerDetailPraise is posted from
     * onActivityResult, and the other three open the forward, reply and comment dialogs in the
     * subscribers above.
     */
    public static class AnswerDetailPraise {
    }

    public static class AnswerDetailAnswer {
    }

    public static class AnswerDetailReply {
    }

    public static class AnswerDetailComment {
    }
}
