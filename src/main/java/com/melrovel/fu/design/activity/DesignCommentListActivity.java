/*
 * Shows a paginated list of comments on one design and lets the user praise comments, add a
 * top-level comment, or reply to a comment or sub-comment. a_ loads page one and e_ loads the next
 * page; both feed bindCommentList, which fills the items list shared with CommentListAdapter and
 * seeds the praiseStates map keyed by commentID. A reply starts with setReplyTarget, passes a
 * login check and then a phone-binding check, and then opens CommentDesignDialog.
 * onCommentSubmitted inserts the new row locally at insertIndex and resets the target. Praise taps
 * update praiseStates at once and post the new status in the background.
 */
package com.melrovel.fu.design.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.activity.mine.design.CommentListener;
import com.melrovel.fu.adapter.CommentListAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.design.model.PraiseModel;
import com.melrovel.fu.design.view.CommentDesignDialog;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.mine.CommentItemModel;
import com.melrovel.fu.model.mine.CommentListModel;
import com.melrovel.fu.model.mine.SubCommentItemModel;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.fu.utils.net.MelrovelTextParams;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

@NBSInstrumented
public class DesignCommentListActivity extends TitleBarActivity implements View.OnClickListener, CommentListener, CommentDesignDialog.CommentDesignDialogListener, XListView.IXListViewListener, TraceFieldInterface {
    /**
     * Set by setLayout from the "designID" extra; sent with every list request and passed to the
     * comment dialog.
     */
    String designId;
    private CommentListAdapter commentAdapter;
    private TextView commentView;
    /**
     * Index in items where the all-comments section begins, taken from page one and shifted when a
     * row is inserted above it.
     */
    private int commentStartIndex;
    private XListView commentListView;
    /**
     * Index in items at which the next submitted comment or reply is inserted.
     */
    private int insertIndex;
    private View emptyView;
    /**
     * Rows shown by the adapter; typed as Object because header strings sit beside
     * CommentItemModel and SubCommentItemModel rows. Null until the first bindCommentList call.
     */
    private List<Object> items;
    /**
     * One-based page number: a_ resets it to 1, e_ increments it, and a failed load-more
     * decrements it again.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    /**
     * Set before each list request and cleared in its callbacks, so a_ and e_ never run two
     * requests at once.
     */
    private boolean loading = false;
    /**
     * Makes only the first load, or the first one after a network retry, show the full loading
     * view.
     */
    private boolean firstLoad = true;
    /**
     * Local praise flag and count per commentID. The adapter holds this same map, so changes show
     * on the next redraw without refetching. Entries are only ever added here.
     */
    private LinkedHashMap<String, PraiseModel> praiseStates = new LinkedHashMap();
    /**
     * 0 is a new top-level comment, 1 a reply to a comment and 2 a reply to a sub-comment;
     * onCommentSubmitted branches on it.
     */
    private int replyType = 0;
    private CommentItemModel replyComment;
    private String replyCommentId;
    private String replyContent;
    private SubCommentItemModel replySubComment;
    private View rootView;

    /**
     * The pageSize parameter shadows the field; both callers pass the field, which is 30.
     */
    private MelrovelTextParams buildCommentParams(int pageNumber, int pageSize) {
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("type", "1");
        params.put("designID", this.designId);
        params.put("pageIndex", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    /**
     * Called with request code 0, but onActivityResult checks only the result code, not the
     * request code.
     */
    private void startLoginForResult(int requestCode) {
        startActivityForResult(new Intent(this, LoginActivity.class).putExtra("showThirdPartyLogin", true), requestCode);
        applyLoginTransition();
    }

    /**
     * Must run before checkLoginThenReply, because the dialog reads replyCommentId and
     * replyContent, and onCommentSubmitted reads the rest.
     */
    private void setReplyTarget(int insertIndex, int replyType, CommentItemModel comment, SubCommentItemModel subComment, String replyCommentId, String replyContent) {
        this.insertIndex = insertIndex;
        this.replyType = replyType;
        this.replyComment = comment;
        this.replySubComment = subComment;
        this.replyCommentId = replyCommentId;
        this.replyContent = replyContent;
    }

    /**
     * Static, and uses nothing of an instance: it hands the activity and msg to the router
     * utility's openCommentList.
     */
    public static void showMessage(Activity activity, String msg) {
        Utils.getRouterUtils().openCommentList((Context) activity, msg);
    }

    /**
     * A null parent does nothing. Otherwise the sub-comment is placed through resetSubPosition,
     * and the expand model's size grows by one to count the new reply.
     */
    private void attachSubComment(CommentItemModel commentItem, SubCommentItemModel subComment) {
        if (commentItem != null) {
            commentItem.resetSubPosition(subComment);
            if (commentItem.subCommentExpandModel != null) {
                commentItem.subCommentExpandModel.size++;
            }
        }
    }

    /**
     * On the first page items is cleared and hot comments get praise entries before resetData
     * refills items. While pageIndex is 1 the section start comes from allCommentStartIndex and
     * also becomes the default insert point. Load-more stays on while pageIndex is below
     * pageCount: page 2 of 3 enables it, page 3 of 3 disables it. The adapter is built once; later
     * calls only redraw.
     */
    private void bindCommentList(CommentListModel commentListModel, boolean isFirstPage) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        if (isFirstPage) {
            this.items.clear();
            initPraiseStates(commentListModel.hotCommentList);
        }
        commentListModel.resetData(this.items);
        if (this.pageIndex == 1) {
            this.commentStartIndex = commentListModel.allCommentStartIndex;
            this.insertIndex = this.commentStartIndex;
        }
        initPraiseStates(commentListModel.allCommentList);
        if (this.pageIndex < commentListModel.pageCount) {
            this.commentListView.setPullLoadEnable(true);
        } else {
            this.commentListView.setPullLoadEnable(false);
        }
        if (this.commentAdapter == null) {
            this.commentAdapter = new CommentListAdapter(this.items, this.ct, this.praiseStates, this, false);
            this.commentListView.setAdapter(this.commentAdapter);
        }
        refreshListView();
    }

    /**
     * Existing entries are kept, so a praise the user toggled survives a reload. The count comes
     * from the model only the first time a commentID is seen, and a null list is skipped.
     */
    private void initPraiseStates(List<CommentItemModel> lists) {
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                CommentItemModel model = lists.get(i);
                if (this.praiseStates.get(model.commentID) == null) {
                    PraiseModel state = new PraiseModel();
                    state.isPraise = false;
                    state.praiseCount = model.praiseCount;
                    this.praiseStates.put(model.commentID, state);
                }
            }
        }
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * praiseStatus is "1" to praise and "0" to undo. Success and failure callbacks are empty, so
     * the local state set by togglePraise stays as it is either way.
     */
    private void requestPraise(boolean praise, String commentId) {
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("commentID", commentId);
        if (praise) {
            params.put("praiseStatus", "1");
        } else {
            params.put("praiseStatus", "0");
        }
        Net.postWithTag(API.praiseDesignComment, params, new GsonCallback(SuccessfulModel.class) {
            // Parses through the tracing agent's Gson wrapper; a malformed response yields null
            protected SuccessfulModel parseModel(String json) {
                SuccessfulModel model = null;
                try {
                    Gson gson = new Gson();
                    Class clazz = this.mClazz;
                    model = (SuccessfulModel) (!(gson instanceof Gson) ? gson.fromJson(json, clazz)
                            : NBSGsonInstrumentation.fromJson((Gson) gson, json, clazz));
                } catch (Exception e) {
                }
                return model;
            }

            public void handleResult(SuccessfulModel data) {
            }

            @Override
            public void onFail(BYError error) {
            }

            @Override
            public void onSuccess(Object data) throws Exception {
                handleResult((SuccessfulModel) data);
            }

            @Override
            protected Object parseJson(String json) throws Exception {
                return parseModel(json);
            }
        }, this);
    }

    /**
     * Single-comment form of initPraiseStates: a null comment or a known commentID changes
     * nothing.
     */
    private void initPraiseState(CommentItemModel commentItem) {
        if (commentItem != null && this.praiseStates.get(commentItem.commentID) == null) {
            PraiseModel state = new PraiseModel();
            state.isPraise = false;
            state.praiseCount = commentItem.praiseCount;
            this.praiseStates.put(commentItem.commentID, state);
        }
    }

    /**
     * Flips local state before the request. For example, count 5 and not praised becomes 6 and
     * praised, then posts "1". Expects an entry already made by initPraiseStates or
     * initPraiseState for this commentID.
     */
    private void togglePraise(CommentItemModel commentItem) {
        if (commentItem != null) {
            PraiseModel praiseState = this.praiseStates.get(commentItem.commentID);
            if (praiseState.isPraise) {
                praiseState.praiseCount--;
                praiseState.isPraise = false;
            } else {
                praiseState.praiseCount++;
                praiseState.isPraise = true;
            }
            requestPraise(praiseState.isPraise, commentItem.commentID);
            refreshListView();
        }
    }

    /**
     * A logged-out user is sent to login; the reply flow resumes in onActivityResult with the
     * stored target.
     */
    private void checkLoginThenReply() {
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            checkPhoneBindThenReply();
        } else {
            startLoginForResult(0);
        }
    }

    private void checkPhoneBindThenReply() {
        // Once the phone is bound, the dialog opens with the design id and the stored reply
        // target; a failed check shows its message instead. The check is given mLoadingBar.
        new PhoneBindChecker(this) {
            @Override
            public void onPhoneBound() {
                CommentDesignDialog.show(DesignCommentListActivity.this, DesignCommentListActivity.this.designId, DesignCommentListActivity.this.replyCommentId, DesignCommentListActivity.this.replyContent, DesignCommentListActivity.this);
            }

            @Override
            public void onCheckFailed(String errorMsg) {
                showError(errorMsg);
            }
        }.check(this.mLoadingBar);
    }

    private void applyLoginTransition() {
        overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
    }

    private boolean isLoading() {
        return this.loading;
    }

    /**
     * Shows the list when it has rows and the empty view otherwise (0 is VISIBLE, 8 is GONE), then
     * redraws. Needs items and commentAdapter, so bindCommentList must have run first.
     */
    private void refreshListView() {
        if (this.items.size() > 0) {
            this.commentListView.setVisibility(0);
            this.emptyView.setVisibility(8);
        } else {
            this.commentListView.setVisibility(8);
            this.emptyView.setVisibility(0);
        }
        this.commentAdapter.notifyDataSetChanged();
    }

    /**
     * Masks all but the first and last characters: "Alice" becomes "A****e". A single character is
     * returned as is, and an empty or null nickname gives "".
     */
    private String getDisplayNickname() {
        String nickName = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().nickname;
        if (TextUtils.isEmpty(nickName)) {
            return "";
        }
        if (nickName.length() > 1) {
            return nickName.charAt(0) + "****" + nickName.charAt(nickName.length() - 1);
        }
        return nickName;
    }

    /**
     * Date only, with no time of day; it becomes a new comment's time field.
     */
    private String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Override
    public void onPraiseClick(CommentItemModel commentItem) {
        togglePraise(commentItem);
    }

    @Override
    public void onReplyClick(CommentItemModel commentItem, int position) {
        // Inserts at position + 1, so the reply row lands just after the clicked comment. The
        // dialog text is a fixed prefix plus the author's name.
        if (commentItem != null) {
            setReplyTarget(position + 1, 1, commentItem, null, commentItem.commentID, "回复" + commentItem.name);
            checkLoginThenReply();
        }
    }

    @Override
    public void onSubCommentReplyClick(SubCommentItemModel subCommentItem, int position) {
        // Uses the clicked position itself, not position + 1, as the insert index, with replyType
        // 2.
        if (subCommentItem != null) {
            setReplyTarget(position, 2, null, subCommentItem, subCommentItem.commentID, "回复" + subCommentItem.name);
            checkLoginThenReply();
        }
    }

    @Override
    public void onCommentSubmitted(String commentId, String content) {
        // A row inserted before the section start pushes that start down. For example, start 4
        // with a reply inserted at 2 makes start 5. A top-level comment inserted exactly at the
        // start does not shift it.
        if (this.insertIndex < this.commentStartIndex) {
            this.commentStartIndex++;
        }
        if (this.replyType == 0) {
            CommentItemModel model = new CommentItemModel();
            model.commentID = commentId;
            model.time = getTodayDate();
            model.praiseCount = 0;
            model.name = getDisplayNickname();
            model.avatar = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().avaterUrl;
            model.content = content;
            // With an empty list, a header string goes in first and both indices move past it. For
            // example, both at 0: header at 0, the comment at 1, start 1.
            if (this.items.size() == 0) {
                this.items.add("全部评论");
                this.insertIndex++;
                this.commentStartIndex++;
            }
            this.items.add(this.insertIndex, model);
            initPraiseState(model);
            refreshListView();
            // Scrolls so the new comment is in view.
            this.commentListView.setSelection(this.insertIndex);
        } else {
            SubCommentItemModel model2 = new SubCommentItemModel();
            model2.commentID = commentId;
            model2.name = getDisplayNickname();
            model2.content = content;
            // The new row names the sub-comment's author it answers and is counted under that
            // sub-comment's parent comment.
            if (this.replyType == 2 && this.replySubComment != null) {
                model2.author = this.replySubComment.name;
                attachSubComment(this.replySubComment.commentItemModel, model2);
            }
            if (this.replyType == 1 && this.replyComment != null) {
                // Makes the parent show its sub-comments so the new reply is visible.
                this.replyComment.isShowSub = true;
                attachSubComment(this.replyComment, model2);
            }
            // Sub-comment rows get no praise entry here.
            this.items.add(this.insertIndex, model2);
            refreshListView();
        }
        // Reset to a top-level comment at the section start, so the next submission defaults
        // there.
        setReplyTarget(this.commentStartIndex, 0, null, null, null, null);
    }

    @Override
    public void c() {
    }

    @Override
    public void a_() {
        if (!isLoading()) {
            if (this.firstLoad) {
                this.firstLoad = false;
                showLoadingView();
            }
            setLoading(true);
            this.pageIndex = 1;
            Net.postWithTag(API.designCommentList, buildCommentParams(this.pageIndex, this.pageSize), new GsonCallback(CommentListModel.class) {
                // Parses through the tracing agent's Gson wrapper; a malformed response yields null
                protected CommentListModel parseModel(String json) {
                    CommentListModel model = null;
                    try {
                        Gson gson = new Gson();
                        Class clazz = this.mClazz;
                        model = (CommentListModel) (!(gson instanceof Gson) ? gson.fromJson(json, clazz)
                                : NBSGsonInstrumentation.fromJson((Gson) gson, json, clazz));
                    } catch (Exception e) {
                    }
                    return model;
                }

                public void handleResult(CommentListModel data) {
                    DesignCommentListActivity.this.hideLoadingView();
                    DesignCommentListActivity.this.commentListView.stopRefresh();
                    if (data != null) {
                        DesignCommentListActivity.this.rootView.setVisibility(0);
                        DesignCommentListActivity.this.hideNetErrorView();
                        DesignCommentListActivity.this.bindCommentList(data, true);
                    } else if (DesignCommentListActivity.this.items == null || DesignCommentListActivity.this.items.size() == 0) {
                        DesignCommentListActivity.this.showNetErrorView();
                    } else {
                        BYMyToast.makeShortToast(DesignCommentListActivity.this, "网络异常，请稍后重试").show();
                    }
                    DesignCommentListActivity.this.setLoading(false);
                }

                @Override
                public void onFail(BYError error) {
                    DesignCommentListActivity.this.hideLoadingView();
                    DesignCommentListActivity.this.setLoading(false);
                    DesignCommentListActivity.this.commentListView.stopRefresh();
                    // The error view appears only when nothing is shown yet; the error message is
                    // toasted in every case.
                    if (DesignCommentListActivity.this.items == null || DesignCommentListActivity.this.items.size() == 0) {
                        DesignCommentListActivity.this.showNetErrorView();
                    }
                    BYMyToast.makeShortToast(DesignCommentListActivity.this, error.getMessage()).show();
                }

                @Override
                public void onSuccess(Object data) throws Exception {
                    handleResult((CommentListModel) data);
                }

                @Override
                protected Object parseJson(String json) throws Exception {
                    return parseModel(json);
                }
            }, this);
        }
    }

    @Override
    public void e_() {
        if (!isLoading()) {
            setLoading(true);
            this.pageIndex++;
            Net.postWithTag(API.designCommentList, buildCommentParams(this.pageIndex, this.pageSize), new GsonCallback(CommentListModel.class) {
                // Parses through the tracing agent's Gson wrapper; a malformed response yields null
                protected CommentListModel parseModel(String json) {
                    CommentListModel model = null;
                    try {
                        Gson gson = new Gson();
                        Class clazz = this.mClazz;
                        model = (CommentListModel) (!(gson instanceof Gson) ? gson.fromJson(json, clazz)
                                : NBSGsonInstrumentation.fromJson((Gson) gson, json, clazz));
                    } catch (Exception e) {
                    }
                    return model;
                }

                public void handleResult(CommentListModel data) {
                    DesignCommentListActivity.this.commentListView.stopLoadMore();
                    if (data != null) {
                        DesignCommentListActivity.this.hideNetErrorView();
                        DesignCommentListActivity.this.bindCommentList(data, false);
                    } else if (data != null) {
                        if (DesignCommentListActivity.this.pageIndex < data.pageCount) {
                            DesignCommentListActivity.this.commentListView.setPullLoadEnable(true);
                        } else {
                            DesignCommentListActivity.this.commentListView.setPullLoadEnable(false);
                        }
                    } else {
                        DesignCommentListActivity.this.commentListView.setAutoLoadEnable(false);
                    }
                    DesignCommentListActivity.this.setLoading(false);
                }

                @Override
                public void onFail(BYError error) {
                    DesignCommentListActivity.this.setLoading(false);
                    DesignCommentListActivity.this.commentListView.stopLoadMore();
                    // Rolls back the increment so the next try asks for the same page: 2 goes to
                    // 3, fails, and returns to 2.
                    DesignCommentListActivity.this.pageIndex--;
                    BYMyToast.makeShortToast(DesignCommentListActivity.this, error.getMessage()).show();
                }

                @Override
                public void onSuccess(Object data) throws Exception {
                    handleResult((CommentListModel) data);
                }

                @Override
                protected Object parseJson(String json) throws Exception {
                    return parseModel(json);
                }
            }, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 6003 && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            checkPhoneBindThenReply();
        }
    }

    @Override
    public void onBackPressed() {
        if (CommentDesignDialog.isShowing(this)) {
            CommentDesignDialog.dismiss(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.commentView:
                setReplyTarget(this.commentStartIndex, 0, null, null, null, null);
                checkLoginThenReply();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        this.firstLoad = true;
        a_();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void setEvent() {
        this.commentView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitleBarTitle("评论");
        this.commentListView.setPullRefreshEnable(false);
        this.commentListView.setPullLoadEnable(false);
        this.commentListView.setAutoLoadEnable(true);
        this.commentListView.setXListViewListener(this);
        a_();
    }

    @Override
    protected void setLayout() {
        // The intent extra is read here even without the injector, under the same "designID" key.
        this.designId = getIntent().getStringExtra("designID");
        setContentRootView(R.layout.activity_design_comment_list);
        this.rootView = findViewById(R.id.root);
        this.commentListView = (XListView) findViewById(R.id.commentList);
        this.emptyView = findViewById(R.id.emptyView);
        this.commentView = (TextView) findViewById(R.id.commentView);
    }
}
