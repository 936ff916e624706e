/*
 * Shows the comments of one design as a paged list and lets a logged-in user post comments,
 * replies and likes. setGlobalData starts the first load: onRefresh fetches page 1 and onLoadMore
 * fetches each later page, and both hand the parsed CommentListModel to renderComments.
 * renderComments flattens it into dataList, which a single CommentListAdapter shows together with
 * the shared praiseMap. The comment button and item clicks record a reply target in the reply
 * fields, then pass login and phone-bind checks before the comment dialog opens. A posted comment
 * reaches onCommentPosted, which inserts a local row at insertPosition without reloading, and the
 * isLoading flag keeps refresh and load-more requests from overlapping.
 */
package com.melrovel.design.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.R;
import com.melrovel.design.adapter.CommentListAdapter;
import com.melrovel.design.constants.API;
import com.melrovel.design.module.PraiseModel;
import com.melrovel.design.module.SuccessfulModel;
import com.melrovel.design.module.mine.CommentItemModel;
import com.melrovel.design.module.mine.CommentListModel;
import com.melrovel.design.module.mine.SubCommentItemModel;
import com.melrovel.design.util.PhoneBindChecker;
import com.melrovel.design.view.CommentDesignDialog;
import com.melrovel.design.view.CommentListener;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.xlist.XListView;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

@Deprecated
@Route(path = "/designModule/design/browse/commentList")
@NBSInstrumented
public class DesignCommentListActivity extends TitleBarActivity implements XListView.IXListViewListener, CommentListener, View.OnClickListener, CommentDesignDialog.CommentDesignDialogListener {
    /**
     * Content root, set visible by each successful refresh.
     */
    private View rootView2;
    private XListView commentListView;
    /**
     * Shown instead of the list whenever dataList is empty.
     */
    private View emptyView;
    private TextView commentButton;
    private CommentListAdapter adapter;
    /**
     * Flat row list mixing plain strings, CommentItemModel and SubCommentItemModel objects. It
     * stays null until the first successful response, when renderComments creates it; the adapter
     * then keeps this same instance.
     */
    private List<Object> dataList;
    /**
     * One-based page of the most recent request. onLoadMore pre-increments it and decrements it
     * again when that request fails or returns nothing.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    /**
     * Set before a list request is sent and cleared in its callbacks; while set, onRefresh and
     * onLoadMore return at once.
     */
    private boolean isLoading = false;
    /**
     * When true, the next onRefresh shows the full-screen loading view; onNetRetry sets it again.
     */
    private boolean isFirstLoad = true;
    /**
     * Like state keyed by commentID and shared with the adapter. Entries are only added, never
     * replaced by later loads, and a refresh clears dataList but not this map, so locally toggled
     * likes and counts survive paging and refresh.
     */
    private LinkedHashMap<String, PraiseModel> praiseMap = new LinkedHashMap<>();

    /**
     * Set both by the generated injector and in setLayout from the same extra; sent with every
     * list request and passed to the comment dialog.
     */
    String designID;

    private int allCommentStartIndex;// 全部评论分割线的起始位置
    private int insertPosition;// 新评论被添加到列表的位置
    private int replyType = 0;//回复类型 ；0 直接评论 ；1:回复一级评论；2:回复二级评论
    private CommentItemModel replyComment;// 一级评论
    private SubCommentItemModel replySubComment;// 二级评论
    /**
     * Null in direct-comment mode; otherwise the id of the comment being replied to, handed to the
     * dialog.
     */
    private String replyCommentID;// 回复对象id
    private String replyHint;// 回复框hint


    private boolean isLoading() {
        return isLoading;
    }

    /**
     * Picks the list or the empty view by dataList size, then redraws through the adapter. It
     * expects dataList and adapter to be non-null, which holds once renderComments has run.
     */
    private void refreshListView() {
        if (dataList.size() > 0) {
            commentListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            commentListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void overrideTransitionAnim() {
        this.overridePendingTransition(R.anim.by_activity_right_in,
                R.anim.activity_left_out);
    }

    /**
     * The reply fields must already be set, because the dialog reads replyCommentID and replyHint.
     * A user who is not logged in goes to login instead, and onActivityResult reopens the dialog
     * afterwards.
     */
    private void checkLoginAndComment() {
        if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
            showCommentDialog();
        } else {
            goLogin(0);
        }
    }


    private void goLogin(int value) {
        Utils.getRouterUtils().openLoginWithPhone(this, "", false, 0, value);
        overrideTransitionAnim();
    }


    /**
     * Opens the dialog only when the phone check reports a bound number; otherwise the checker's
     * message is shown. The dialog receives the current reply target and hint, both null for a
     * direct comment.
     */
    private void showCommentDialog() {
        new PhoneBindChecker(this) {

            @Override
            public void onPhoneBound() {
                CommentDesignDialog.showDialog(DesignCommentListActivity.this, designID, replyCommentID, replyHint, DesignCommentListActivity.this);
            }

            @Override
            public void onPhoneNotBound(String message) {
                showMessage(message);
            }
        }.checkPhoneBind(loadingBar);
    }


    /**
     * Sets all reply fields together so no stale target remains. Passing (allCommentStartIndex, 0,
     * null...) returns to direct-comment mode, where a new top-level comment lands at the start of
     * the all-comments section.
     */
    private void setReplyState(int insertPosition, int replyType, CommentItemModel replyComment,
                               SubCommentItemModel replySubComment, String replyCommentID, String replyHint) {
        this.insertPosition = insertPosition;
        this.replyType = replyType;
        this.replyComment = replyComment;
        this.replySubComment = replySubComment;
        this.replyCommentID = replyCommentID;
        this.replyHint = replyHint;
    }

    /**
     * Day-only text (year, month and day joined by hyphens) for the locally built comment row; a
     * new formatter is made on each call.
     */
    private String getCurrentDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        return dateFormat.format(date);
    }

    /**
     * Keeps the first and last characters with four asterisks between them, so "abcd" becomes
     * "a****d". A one-character name is returned unchanged, and a null or empty name gives "".
     */
    private String getMaskedNickname() {
        String nickName = LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().nickname;
        if (TextUtils.isEmpty(nickName)) {
            return "";
        } else {
            if (nickName.length() <= 1) {
                return nickName;
            } else {
                return nickName.charAt(0) + "****" + nickName.charAt(nickName.length() - 1);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 6003) {// 登录跳转返回码
            if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()) {
                showCommentDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (CommentDesignDialog.isShowing(this)) {
            CommentDesignDialog.dismissDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.commentView) {// 评论
            setReplyState(allCommentStartIndex, 0, null, null, null, null);
            checkLoginAndComment();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        isFirstLoad = true;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (isLoading()) {
            return;
        }

        if (isFirstLoad) {
            isFirstLoad = false;
            showLoading3();
        }
        setLoading(true);
        pageIndex = 1;
        MelrovelTextParams params = createCommentParams(pageIndex, pageSize);
        Net.postWithTag(API.commentListUrl, params,
                new GsonCallback<CommentListModel>(CommentListModel.class) {

                    @Override
                    public void onSuccess(CommentListModel entity) {
                        // Loading indicators are dismissed in every outcome before the result is
                        // examined.
                        hideLoading();
                        commentListView.stopRefresh();
                        if (entity != null) {
                            rootView2.setVisibility(View.VISIBLE);
                            hideNetErrorView();
                            renderComments(entity, true);

                        } else if (dataList == null || dataList.size() == 0) {
                            showNetErrorView();
                        } else {
                            BYMyToast.makeShortToast(DesignCommentListActivity.this, getString(R.string.net_error_msg)).show();
                        }
                        setLoading(false);
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        setLoading(false);
                        commentListView.stopRefresh();
                        // The error view appears only when no earlier data exists; the toast is
                        // shown in either case.
                        if (dataList == null || dataList.size() == 0) {
                            showNetErrorView();
                        }
                        BYMyToast.makeShortToast(DesignCommentListActivity.this, error.getMessage()).show();
                    }

                    // Parse exceptions are swallowed and turned into null, so a bad body reaches
                    // onSuccess as a null entity instead of onFail.
                    @Override
                    protected CommentListModel parseJson(String jsonStr) {
                        CommentListModel m = null;
                        try {
                            m = NBSGsonInstrumentation.fromJson(new Gson(), jsonStr, mClazz);
                        } catch (Exception e) {

                        }
                        return m;
                    }

                }, this);

    }

    @Override
    protected void setEvent() {
        commentButton.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        setTitle("评论");
        commentListView.setPullRefreshEnable(false);
        commentListView.setPullLoadEnable(false);
        commentListView.setAutoLoadEnable(true);
        commentListView.setXListViewListener(this);
        onRefresh();
    }

    @Override
    protected void setLayout() {
        designID = getIntent().getStringExtra("designID");
        this.inflateContent(R.layout.activity_design_comment_list_indesign);
        rootView2 = this.findViewById(R.id.root);
        commentListView = (XListView) this.findViewById(R.id.commentList);
        emptyView = this.findViewById(R.id.emptyView);
        commentButton = (TextView) this.findViewById(R.id.commentView);

    }

    /**
     * Adds a not-liked entry with the server's count for each comment missing from praiseMap. A
     * null list is skipped, and existing entries are left alone so a local toggle is not
     * overwritten by reloaded counts.
     */
    private void initPraiseStates(List<CommentItemModel> commentList) {
        if (commentList == null) {
            return;
        }

        for (int i = 0; i < commentList.size(); i++) {
            CommentItemModel comment = commentList.get(i);
            if (praiseMap.get(comment.commentID) == null) {
                PraiseModel model = new PraiseModel();
                model.isPraise = false;
                model.praiseCount = comment.praiseCount;
                praiseMap.put(comment.commentID, model);
            }
        }
    }

    /**
     * Flips the local state and count at once, e.g. 5 and not liked becomes 6 and liked, then
     * sends the new state and redraws. sendPraise's callbacks do nothing, so the local value stays
     * as toggled whatever the request returns.
     */
    private void togglePraise(CommentItemModel comment) {
        if (comment == null) {
            return;
        }

        PraiseModel model = praiseMap.get(comment.commentID);
        if (model.isPraise) {
            model.praiseCount--;

            model.isPraise = false;
        } else {
            model.praiseCount++;
            model.isPraise = true;
        }

        sendPraise(model.isPraise, comment.commentID);
        refreshListView();
    }

    private void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Opens this screen through the app's router with the given design id.
     */
    public static void launch(Activity context, String designID) {
        Utils.getRouterUtils().openCommentList(context, designID);
    }

    /**
     * A refresh clears dataList and seeds like state for hot comments, then resetData adds the
     * model's rows to dataList. Only page 1 records where the all-comments section starts and
     * resets insertPosition there. Load-more stays enabled while pageIndex < pageCount: page 2 of
     * 3 keeps it on, page 3 of 3 turns it off. The adapter is created once around the same
     * dataList, so later updates need only notifyDataSetChanged.
     */
    private void renderComments(CommentListModel model, boolean isRefresh) {
        if (dataList == null) {
            dataList = new ArrayList<Object>();
        }
        if (isRefresh) {
            dataList.clear();
            initPraiseStates(model.hotCommentList);
        }
        model.resetData(dataList);
        if (pageIndex == 1) {
            insertPosition = allCommentStartIndex = model.allCommentStartIndex;
        }
        initPraiseStates(model.allCommentList);
        if (pageIndex < model.pageCount) {
            commentListView.setPullLoadEnable(true);
        } else {
            commentListView.setPullLoadEnable(false);
        }

        if (adapter == null) {
            adapter = new CommentListAdapter(dataList, ct, praiseMap, this, false);
            commentListView.setAdapter(adapter);
        }
        refreshListView();
    }

    /**
     * Single-comment form of initPraiseStates, used for a locally posted comment with a count of
     * 0.
     */
    private void initPraiseState(CommentItemModel comment) {
        if (comment == null) {
            return;
        }

        if (praiseMap.get(comment.commentID) == null) {
            PraiseModel model = new PraiseModel();
            model.isPraise = false;
            model.praiseCount = comment.praiseCount;
            praiseMap.put(comment.commentID, model);
        }
    }

    @Override
    public void onCommentPosted(String commentID, String commentContent) {
        if (insertPosition < allCommentStartIndex) {
            allCommentStartIndex++;
        }
        if (replyType == 0) {// 直接评论
            CommentItemModel comment = new CommentItemModel();
            comment.commentID = commentID;
            comment.time = getCurrentDate();
            comment.praiseCount = 0;
            comment.name = getMaskedNickname();
            comment.avatar = LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().avaterUrl;
            comment.content = commentContent;
            if (dataList.size() == 0) {
                dataList.add("全部评论");
                insertPosition++;
                allCommentStartIndex++;
            }
            dataList.add(insertPosition, comment);
            initPraiseState(comment);
            refreshListView();
            commentListView.setSelection(insertPosition);
        } else {// 回复
            SubCommentItemModel subModel = new SubCommentItemModel();// 插入二级评论
            subModel.commentID = commentID;
            subModel.name = getMaskedNickname();
            subModel.content = commentContent;
            // A reply to a second-level comment names that comment's author and is attached to its
            // parent; a reply to a first-level comment also expands the parent's sub-list.
            if (replyType == 2) {// 回复二级评论
                if (replySubComment != null) {
                    subModel.author = replySubComment.name;
                    addSubComment(replySubComment.commentItemModel, subModel);
                }
            }
            if (replyType == 1) {// 回复一级评论
                if (replyComment != null) {
                    replyComment.isShowSub = true;
                    addSubComment(replyComment, subModel);
                }
            }
            dataList.add(insertPosition, subModel);
            refreshListView();
        }
        setReplyState(allCommentStartIndex, 0, null, null, null, null);
    }


    /**
     * The same request body serves refresh and load-more; only pageIndex differs, and type is
     * always "1".
     */
    private MelrovelTextParams createCommentParams(int pageIndex, int pageSize) {
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("type", "1");
        params.put("designID", designID);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }


    @Override
    public void onLoadMore() {

        if (isLoading()) {
            return;
        }
        setLoading(true);
        MelrovelTextParams params = createCommentParams(++pageIndex, pageSize);

        Net.postWithTag(API.commentListUrl, params,
                new GsonCallback<CommentListModel>(CommentListModel.class) {

                    @Override
                    public void onSuccess(CommentListModel entity) {
                        commentListView.stopLoadMore();
                        if (entity != null) {
                            hideNetErrorView();
                            renderComments(entity, false);
                        } else {
                            if (entity != null) {
                                if (pageIndex < entity.pageCount) {
                                    commentListView.setPullLoadEnable(true);
                                } else {
                                    commentListView.setPullLoadEnable(false);
                                }
                            } else {
                                commentListView.setAutoLoadEnable(false);
                                pageIndex--;
                            }
                        }
                        setLoading(false);
                    }

                    @Override
                    public void onFail(BYError error) {
                        setLoading(false);
                        commentListView.stopLoadMore();
                        pageIndex--;
                        BYMyToast.makeShortToast(DesignCommentListActivity.this, error.getMessage()).show();
                    }

                    @Override
                    protected CommentListModel parseJson(String jsonStr) {
                        CommentListModel m = null;
                        try {
                            m = NBSGsonInstrumentation.fromJson(new Gson(), jsonStr, mClazz);
                        } catch (Exception e) {

                        }
                        return m;
                    }
                }, this);

    }

    /**
     * Sends "1" to like and "0" to unlike the given comment.
     */
    private void sendPraise(boolean isPraise, String commentID) {
        BaseParams params = new MelrovelTextParams();
        params.put("commentID", commentID);
        if (isPraise) {
            params.put("praiseStatus", "1");
        } else {
            params.put("praiseStatus", "0");
        }

        Net.postWithTag(API.praiseCommentUrl, params,
                new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                    @Override
                    protected SuccessfulModel parseJson(String jsonStr) {
                        SuccessfulModel m = null;
                        try {
                            m = NBSGsonInstrumentation.fromJson(new Gson(), jsonStr, mClazz);
                        } catch (Exception e) {

                        }
                        return m;
                    }

                    @Override
                    public void onSuccess(SuccessfulModel entity) {
                    }

                    @Override
                    public void onFail(BYError error) {
                    }
                }, this);
    }

    @Override
    public void onLikeClick(CommentItemModel comment) {
        togglePraise(comment);
    }

    @Override
    public void onItemClick(CommentItemModel comment, int position) {
        if (comment == null) {
            return;
        }
        insertPosition = position + 1;
        replyType = 1;
        replyComment = comment;
        replySubComment = null;
        replyCommentID = comment.commentID;
        replyHint = "回复" + comment.name;
        checkLoginAndComment();
    }

    @Override
    public void onSubItemClick(SubCommentItemModel subComment, int position) {
        if (subComment == null) {
            return;
        }

        insertPosition = position;
        replyType = 2;
        replyComment = null;
        replySubComment = subComment;
        replyCommentID = subComment.commentID;
        replyHint = "回复" + subComment.name;
        checkLoginAndComment();
    }

    /**
     * Updates the parent model: resetSubPosition receives the new sub-comment, and the expand
     * counter, if present, grows by one. A null parent is ignored.
     */
    private void addSubComment(CommentItemModel comment, SubCommentItemModel subComment) {
        if (comment == null) {
            return;
        }

        comment.resetSubPosition(subComment);
        if (comment.subCommentExpandModel != null) {
            comment.subCommentExpandModel.size++;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DesignCommentListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignCommentListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignCommentListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignCommentListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignCommentListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignCommentListActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onReplyClick() {
    }

}
