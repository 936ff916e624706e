/*
 * Shows one post identified by selectId, with its author header, counters and a paged comment
 * list, and lets the user like, comment, reply, delete, share, follow and change the post's
 * visibility. setGlobalData starts loading: loadDetail fetches the post, bindDetail fills the
 * views, then loadComments fetches the first page, and load-more fetches later ones. Each server
 * action is a Net.post with signed parameters whose callback updates the views. commentList,
 * commentModel and the adapter are kept in step, and the remove methods notify the adapter at list
 * index plus one. replyPosition and the keyboard state decide whether the next send is a new
 * comment or a reply.
 */
package com.melrovel.fu.business.friends.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.SelectDetailCommentAdapter;
import com.melrovel.fu.business.friends.adapter.SelectDetailPagerAdapter;
import com.melrovel.fu.business.friends.bean.AddSelectDetailCommentOrReplyModel;
import com.melrovel.fu.business.friends.bean.CheckCommentNumModel;
import com.melrovel.fu.business.friends.bean.ClickGoodsCardModel;
import com.melrovel.fu.business.friends.bean.ClickHeaderCheckRuleModel;
import com.melrovel.fu.business.friends.bean.CommentTempBean;
import com.melrovel.fu.business.friends.bean.DeleteCommentModel;
import com.melrovel.fu.business.friends.bean.DeleteSelectModel;
import com.melrovel.fu.business.friends.bean.MomentSelectCommentModel;
import com.melrovel.fu.business.friends.bean.MomentSelectDetailModel;
import com.melrovel.fu.business.friends.bean.PraiseModel;
import com.melrovel.fu.business.friends.bean.SetPrivateModel;
import com.melrovel.fu.business.friends.bean.profile.DetailStatusModel;
import com.melrovel.fu.business.friends.bean.profile.FocusOnRespBean;
import com.melrovel.fu.business.friends.custom.ETextView;
import com.melrovel.fu.business.friends.custom.PraiseView;
import com.melrovel.fu.business.friends.custom.RecyclerItemClickListener;
import com.melrovel.fu.business.friends.custom.SelectDetailSignInLongImageStyle;
import com.melrovel.fu.business.friends.custom.SetPrivateDialog;
import com.melrovel.fu.business.friends.dialog.SelectDetailCommonTextDialog;
import com.melrovel.fu.business.friends.util.SelectDetailBusinessUtils;
import com.melrovel.fu.business.friends.util.SelectDetailUtils;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.goodsDetail.GoodsCollectModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.IShareContainer;
import com.melrovel.share.OnShareCancleClickListener;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareFactory;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYBASE64Decoder;
import com.melrovel.utils.BYCharacterDecoder;
import com.melrovel.utils.KeyboardUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * Registered with ARouter under this path, which is how callers open the page. It also receives
 * callbacks from the comment and pager adapters (user taps, comment selection, favourite toggles,
 * the header action and double taps) and sends each to the request methods below.
 */
@Route(path = "/friend/moment/selectDetail")
@NBSInstrumented
public class SelectDetailActivity extends TitleBarActivity implements View.OnClickListener, SelectDetailCommentAdapter.AdapterCallBack, SelectDetailPagerAdapter.ImageViewDoubleClick {
    private SelectDetailCommentAdapter commentAdapter;
    private RecyclerView commentRecyclerView;
    /**
     * Starts as an empty model and is replaced by the response in loadDetail; handlers such as
     * togglePraise and onClick read it, so before that response they see the empty model.
     */
    private MomentSelectDetailModel detailModel = new MomentSelectDetailModel();
    /**
     * Holds the latest comment page response; the insert and remove methods write the current
     * commentList back into it with setCommentList.
     */
    private MomentSelectCommentModel commentModel = new MomentSelectCommentModel();
    /**
     * Set from the launching Intent by the ARouter injector and sent as the selectId parameter of
     * nearly every request on this page.
     */
    public String selectId;
    private BYCircleImageView avatarView;
    private TextView titleView;
    private TextView followView;
    private ImageView backView;
    private SmartRefreshLayout refreshLayout;
    private TextView commentButton;
    private ImageView shareView;
    private ImageView commentIconView;
    private ImageView praiseView;
    private TextView commentNumView;
    private TextView shareNumView;
    private ConstraintLayout commentRegionLayout;
    private ConstraintLayout commentBarLayout;
    private TextView praiseNumView;
    private ImageView threeDotView;
    private SetPrivateDialog privateDialog;
    private String showType;
    /**
     * Comments in display order; removeCommentThread treats a type "1" entry as the start of a
     * thread and the following type "2" entries as belonging to it. appendComments adds to this
     * list in place, while insert and remove build a new list and hand it to the adapter.
     */
    private List<MomentSelectCommentModel.CommentListBean> commentList = new ArrayList<>();
    private ETextView commentEdit;
    private TextView sendView;
    private TextWatcher commentTextWatcher;
    /**
     * Paging cursor, recomputed by getLastCommentId; "" when the list is empty.
     */
    private String lastCommentId;
    /**
     * The soft-input listener ignores its first callback while this is true, then clears it.
     */
    private boolean isFirstKeyboardEvent = true;
    /**
     * Sentinel -1 meaning no target comment: a send with this position posts a new comment rather
     * than a reply, and insertComment puts such a comment at the front.
     */
    private int newCommentPosition = -1;
    /**
     * Index in commentList of the comment being replied to, or -1 for a new comment; set by
     * onCommentSelected and reset to -1 when the input bar closes.
     */
    private int replyPosition = -1;
    /**
     * Id of the comment being replied to; part of the key under which CommentTempBean stores the
     * unsent draft.
     */
    private String replyCommentId = "";//被回复的评论id
    /**
     * Parsed from the detail response, then adjusted locally after confirmed likes and unlikes so
     * the label changes without reloading.
     */
    private long praiseCount = 0;
    /**
     * Raised by one per added comment and lowered by the count removeComment returns after a
     * delete.
     */
    private long commentCount = 0;
    /**
     * Down and up times of a touch on Send while the keyboard is open; dispatchTouchEvent sends
     * only when they are under 1000 ms apart.
     */
    private long touchDownTime, touchUpTime;
    private int keyboardHeight;
    /**
     * Set and cleared by the soft-input listener; dispatchTouchEvent uses it to decide whether
     * taps outside the input bar close the keyboard.
     */
    private boolean isKeyboardShown = false;
    /**
     * String extra; "1" makes setGlobalData check the post status first and makes exitPage open
     * backRouterUrl instead of only finishing.
     */
    public String isFromPush;
    /**
     * Arrives Base64-encoded in the Intent and is replaced by its decoded text in
     * decodeBackRouterUrl; routeBack opens it.
     */
    public String backRouterUrl;

    /**
     * Builds the screen: inflates the layout, injects Intent extras, binds views, adapter and
     * click listeners, sends a signed-out user to login and decodes the back route. setEvent and
     * setGlobalData rely on the views found here.
     */
    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_select_detail);
        // Injection must run before decodeBackRouterUrl and setGlobalData, which read selectId,
        // isFromPush and backRouterUrl filled in here.
        ARouter.getInstance().inject(this);
        getTitleBar().setVisibility(View.GONE);
        commentRecyclerView = findViewById(R.id.rvComment);
        avatarView = findViewById(R.id.imgHomeAvatar);
        titleView = findViewById(R.id.tvTitle);
        followView = findViewById(R.id.follow);
        backView = findViewById(R.id.imgBack);
        refreshLayout = findViewById(R.id.commentRefresh);
        commentButton = findViewById(R.id.comment);
        shareView = findViewById(R.id.share);
        commentIconView = findViewById(R.id.imgComment);
        praiseView = findViewById(R.id.imgPraise);
        commentNumView = findViewById(R.id.commet_num);
        shareNumView = findViewById(R.id.shareNum);
        commentRegionLayout = findViewById(R.id.comentRegion);
        commentBarLayout = findViewById(R.id.commetNow);
        praiseNumView = findViewById(R.id.praiseNum);
        threeDotView = findViewById(R.id.threeDot);
        sendView = findViewById(R.id.send);
        commentEdit = commentBarLayout.findViewById(R.id.commentReply);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh is switched off; the layout serves only for load-more paging, wired in
        // setEvent.
        refreshLayout.setEnableRefresh(false);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new SelectDetailCommentAdapter(this);
        commentRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setCallBack(this);
        followView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        backView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
        threeDotView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        commentIconView.setOnClickListener(this);
        new KeyboardUtil(this);
        // A signed-out user is sent to the login route; this page is not finished and keeps
        // loading underneath.
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            Utils.getRouterUtils().openUrl(this, "/account/account/login");
        }
        // Runs after inject, so backRouterUrl already holds the encoded extra.
        decodeBackRouterUrl();
    }

    //设置焦点并弹出键盘
    public void showInput(View v) {
        // Focus is requested first because the input method shows soft input for a focused view;
        // callers pass commentButton, and the keyboard listener then swaps in the real input bar.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    //隐藏输入键盘
    protected void hideSoftInput() {
        // Hides the keyboard through the decor view's window token; does nothing if the decor view
        // does not exist yet.
        InputMethodManager immHide = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getWindow().peekDecorView();
        if (null != view) {
            immHide.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends the text in commentEdit as a new comment when position equals newCommentPosition (-1),
     * otherwise as a reply to commentList at position. Empty text does nothing, whitespace-only
     * text is cleared with a message, and ReClickHelper.canClick can suppress a repeated tap.
     */
    private void sendComment(int position) {
        if (!ReClickHelper.canClick()) {
            return;
        }
        // Tracking fires for any non-empty text, including whitespace-only text that the next
        // check then rejects.
        if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
            Utils.getBiUtils().getUbUtils().trackUb("content_comment_sent", "", SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
            if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                commentEdit.setCustomText("");
                showMessage("不可发送空内容");
                return;
            }
            boolean isNewComment = false;
            // Example: tapping Send in onClick passes -1, so isNewComment is true; the Enter key
            // passes replyPosition, which is 2 after selecting the third comment.
            isNewComment = position == newCommentPosition;
            requestAddComment(selectId, position, commentEdit.getText().toString().trim(), isNewComment);
        }
    }

    @Override
    protected void setEvent() {
        RecyclerItemClickListener ity = new RecyclerItemClickListener(this, commentRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                if (commentList != null && commentList.size() > position) {
                    // The delete dialog opens only for the post's author or the comment's author;
                    // for anyone else the long press does nothing. The size check drops positions
                    // beyond commentList.
                    if (!LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID.equals(detailModel.getBanner().getUserId()) && !LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID.equals(commentList.get(position).getUserId())) {
                        return;
                    }
                    final SelectDetailCommonTextDialog dialog = new SelectDetailCommonTextDialog(SelectDetailActivity.this);
                    dialog.setSimpleContent("");
                    dialog.setLeftButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            dialog.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    dialog.setRightButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            dialog.dismiss();
                            // Dismisses first, then deletes the comment at the position captured
                            // when the long press happened.
                            deleteComment(position);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onItemClick(View view, int position) {
            }

        });
        commentRecyclerView.addOnItemTouchListener(ity);
        // Drives the input bar from keyboard visibility: a shown keyboard opens the bar and pads
        // it above the keyboard, a hidden one closes it. isKeyboardShown makes each transition run
        // once even when the listener fires repeatedly.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(final int height) {
                // The first callback is skipped whatever its height.
                if (isFirstKeyboardEvent) {
                    isFirstKeyboardEvent = false;
                    return;
                }
                // Keyboard hidden: acts only if it was shown, closes the bar, restores the
                // collapsed padding of 12dp on the sides and 4dp top and bottom, and clears the
                // flag.
                if (!KeyboardUtils.isSoftInputVisible(SelectDetailActivity.this)) {
                    //说明键盘降下去了
                    if (!isKeyboardShown) {
                        return;
                    }
                    toggleCommentInput(false);
                    commentBarLayout.setPadding(BYSystemHelper.dpToPx(12), BYSystemHelper.dpToPx(4), BYSystemHelper.dpToPx(12), BYSystemHelper.dpToPx(4));
                    isKeyboardShown = false;

                } else {
                    // Keyboard shown: skips if already handled and re-checks visibility before
                    // opening the bar.
                    if (isKeyboardShown) {
                        return;
                    }
                    if (!KeyboardUtils.isSoftInputVisible(SelectDetailActivity.this)) {
                        return;
                    }
                    toggleCommentInput(true);
                    // Animates bottom padding from 0 to the keyboard height over 5 ms so the bar
                    // sits above the keyboard; e.g. a height of 800 px ends with bottom padding of
                    // 800 px plus 7dp.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
                    keyboardHeight = height;
                    valueAnimator.setDuration(5);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            commentBarLayout.setPadding(BYSystemHelper.dp2px(getContext(), 12), BYSystemHelper.dp2px(getContext(), 7),
                                    BYSystemHelper.dp2px(getContext(), 12), value + BYSystemHelper.dp2px(getContext(), 7));
                            // On the final frame, posted after layout, the edit field is switched
                            // to wrap its content up to 76dp tall, centred vertically.
                            if (value == height) {
                                commentBarLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ConstraintLayout.LayoutParams ltp = (ConstraintLayout.LayoutParams) commentEdit.getLayoutParams();
                                        ltp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        ltp.matchConstraintMaxHeight = BYSystemHelper.dpToPx(76);
                                        commentEdit.setGravity(Gravity.CENTER_VERTICAL);
                                        commentEdit.setLayoutParams(ltp);
                                    }
                                });
                            }
                        }
                    });
                    valueAnimator.start();
                    isKeyboardShown = true;

                }
            }


        });
        //刷新功能
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load-more asks loadComments for the page after the current last comment, whose id
            // loadComments reads from commentList itself.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //请求数据
                loadComments(selectId, lastCommentId, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            }
        });
        // Enter on key-down sends to replyPosition and is consumed so the field does not receive
        // it; key-up and other keys pass through.
        commentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //按下的时候发送
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    sendComment(replyPosition);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Scrolls so adapter position 1, the first comment in the index-plus-one mapping used by the
     * remove methods, is at the top.
     */
    private void scrollToTopComment() {
        scrollToPosition(1);
    }

    /**
     * The tag on praiseView mirrors the liked state ("1" liked, "0" not), set by bindDetail and
     * togglePraise; "0" sends a like, anything else, including no tag yet, sends an unlike.
     */
    private void onPraiseClick() {
        if ("0".equals((String) praiseView.getTag())) {
            togglePraise(false, true);
        } else {
            togglePraise(false, false);
        }
    }

    //点击右上角的三个点
    private void loadMenuStatus() {
        // Asks the server for the post's current status before opening the owner menu: showType
        // "0" closes the page with a result, any other value opens the visibility/delete dialog,
        // which reads showType to label its option.
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("selectId", selectId);
        showLoading3();
        Net.post(API.selectDetailStatus, textSignParams, new GsonCallback2<DetailStatusModel>(DetailStatusModel.class) {
            @Override
            public void onSuccess(DetailStatusModel detailStatusModel) throws Exception {
                hideLoading();
                if (detailStatusModel == null) return;
                showMessage(detailStatusModel.getToastContent());
                showType = detailStatusModel.getShowType();
                if ("0".equals(showType)) {
                    //直接跳回到上一级
                    finishWithResult();
                } else {
                    showPrivateDialog();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
            }
        });
    }

    /**
     * Builds a new dialog on each call; the chosen option text decides the request: 设为公开 makes the
     * post public, 设为私密 makes it private, 删除 deletes it.
     */
    private void showPrivateDialog() {
        Dialog dialog = privateDialog;
        if (dialog != null && dialog.isShowing()) {
            privateDialog.show();
        }
        privateDialog = new SetPrivateDialog(this, R.style.ThirdLibShareDialog, new SetPrivateDialog.ClickCallBackListner() {
            @Override
            public void onTextSelected(String text) {
                if ("设为公开".equals(text)) {
                    changeShowType(false);
                } else if ("设为私密".equals(text)) {
                    changeShowType(true);
                } else if ("删除".equals(text)) {
                    deleteContent();
                }
            }
        });
        // showType "2" offers to make the post public, "1" to make it private; other values leave
        // the dialog's own default text.
        if ("2".equals(showType)) {
            privateDialog.setPrivateText("设为公开");
        } else if ("1".equals(showType)) {
            privateDialog.setPrivateText("设为私密");
        }
        privateDialog.show();
    }


    /**
     * 带回当前 selectId 并退出页面
     */
    private void finishWithResult() {
        // Returns result code 500522 with selectId to the caller, then leaves through exitPage, so
        // a push-opened page also routes back.
        Intent intent = new Intent();
        intent.putExtra("selectId", selectId);
        setResult(500522, intent);
        exitPage();
    }

    //删除内容
    private void deleteContent() {
        // Records the delete event, then asks the server to delete the post.
        Utils.getBiUtils().getUbUtils().trackUb("content_delet", "", this instanceof IBiParamSource ? (IBiParamSource) this : null);
        requestDeleteSelect();
    }

    /**
     * Deletes the whole post; only deleteResult "1" closes the page, other results just show the
     * server's toast.
     */
    private void requestDeleteSelect() {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("selectId", selectId);
        showLoading3();
        Net.post(API.deleteSelect, textSignParams, new GsonCallback2<DeleteSelectModel>(DeleteSelectModel.class) {
            @Override
            public void onSuccess(DeleteSelectModel deleteSelectModel) throws Exception {
                hideLoading();
                if (deleteSelectModel == null) return;
                showMessage(deleteSelectModel.getToastContent());
                if (deleteSelectModel != null && "1".equals(deleteSelectModel.getDeleteResult())) {
                    finishWithResult();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                showMessage("");
            }
        });
    }

    //关注作者
    private void followAuthor() {
        // Follows the post's author using the banner's identity type and user id; on success hides
        // the follow button and shows the menu dots when the author is the signed-in user.
        showLoading3();
        NetApi.followFriend("4",
                detailModel.getBanner().getIdentityType()
                , detailModel.getBanner().getUserId(), "1",
                new GsonCallback2<FocusOnRespBean>(FocusOnRespBean.class) {
                    @Override
                    public void onSuccess(FocusOnRespBean focusOnRespBean) throws Exception {
                        hideLoading();
                        if (focusOnRespBean == null) return;
                        showMessage(focusOnRespBean.successMessage);
                        followView.setVisibility(View.INVISIBLE);
                        if (LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().userID.equals(detailModel.getBanner().getUserId())) {
                            threeDotView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {
                        hideLoading();
                        showMessage("");
                    }
                }
                , getNetTag());
    }

    /**
     * Returns the id of the final comment in commentList as the paging cursor and stores it in
     * lastCommentId; an empty list gives "". Example: ids [c1, c2, c3] give c3.
     */
    private String getLastCommentId() {
        if (commentList == null || commentList.size() == 0) {
            lastCommentId = "";
        }
        if (commentList.size() != 0) {
            lastCommentId = commentList.get(commentList.size() - 1).getCommentId();
        }
        return lastCommentId;
    }

    //分享，先弹出分享框
    private void onShareClick() {
        // Delegates to shareContent, which shows the share list dialog.
        shareContent();
    }

    /**
     * Parses the detail's praise and comment counts into the local counters with parseLongOrZero
     * and shows them formatted; the share count label is cleared.
     */
    private void refreshCountViews() {
        shareNumView.setText("");
        praiseCount = SelectDetailBusinessUtils.parseLongOrZero(detailModel.getPraiseNumber());
        commentCount = SelectDetailBusinessUtils.parseLongOrZero(detailModel.getCommentNumber());
        praiseNumView.setText(SelectDetailBusinessUtils.formatCount("" + praiseCount));
        commentNumView.setText(SelectDetailBusinessUtils.formatCount("" + commentCount));
    }


    /**
     * 路由BASE64解密
     */
    private void decodeBackRouterUrl() {
        // Replaces backRouterUrl with its Base64-decoded text, turning the bytes into a String
        // with the platform default charset; an empty extra or any decode exception leaves "".
        BYCharacterDecoder decoder = new BYBASE64Decoder();
        String url = "";
        try {
            if (!TextUtils.isEmpty(backRouterUrl)) {
                url = new String(decoder.decodeString(backRouterUrl));
            }

        } catch (Exception e) {
            url = "";
        }
        backRouterUrl = url;
    }

    //获取分享资源
    private void requestShare(final String shareType, int shareId, final ShareDataLoaderV2 loader) {
        // Fetches the share resource for shareType and hands it, wrapped in a one-item list, to
        // the matching share method: "8" goes to shareSignInImage, "2" to shareWechatImage, other
        // types do nothing.
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("selectId", selectId);
        textSignParams.put("shareType", shareType);
        showLoading3();
        Net.post(API.selectShareSource, textSignParams, new GsonCallback2<ShareSourceSyntheticImgBean>(ShareSourceSyntheticImgBean.class) {
            @Override
            public void onSuccess(ShareSourceSyntheticImgBean shareSourceSyntheticImgBeans) throws Exception {
                hideLoading();
                if (shareSourceSyntheticImgBeans == null) return;
                if ("8".equals(shareType)) {
                    List<ShareSourceSyntheticImgBean> list = new ArrayList<>();
                    list.add(shareSourceSyntheticImgBeans);
                    shareSignInImage(list);
                } else if ("2".equals(shareType)) {
                    List<ShareSourceSyntheticImgBean> list = new ArrayList<>();
                    list.add(shareSourceSyntheticImgBeans);
                    shareWechatImage(list);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
            }
        });
    }

    /**
     * Opens the share list built from the detail's share types; without network it only shows a
     * toast. The hook intercepts two share ids and fetches server resources for them, while
     * returning false lets other ids follow the library's normal flow.
     */
    private void shareContent() {
        Utils.getBiUtils().getUbUtils().trackUb("content_share", "contentID=" + selectId, this instanceof IBiParamSource ? (IBiParamSource) this : null);
        if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
            BYMyToast.makeShortToast(getContext(), StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        List<ShareSourceBean> sources = buildShareSources(detailModel.getShareTypeInfoList());
        Utils.getShareUtils().showShareListDialogWithCancel(this,
                sources,
                new ShareDataLoaderV2.LoadDataHooker() {
                    @Override
                    public boolean interceptShare(int shareId, IShareContainer shareListView, ShareDataLoaderV2 loaderV2) {
                        // If the share object that ShareFactory creates reports isSupport false, a
                        // toast is shown and the tap is consumed.
                        if (!ShareFactory.createShare(SelectDetailActivity.this, "").isSupport()) {
                            BYMyToast.makeShortToast(SelectDetailActivity.this, "").show();
                            return true;
                        }
                        // qrLongShareId requests type "8", wechatMiniShareId requests type "2".
                        if (shareId == ShareUtils.qrLongShareId) {
                            Utils.getBiUtils().getUbUtils().trackUb("content_share_pyq", "", SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
                            requestShare("8", shareId, loaderV2);
                            return true;
                        } else if (shareId == ShareUtils.wechatMiniShareId) {
                            Utils.getBiUtils().getUbUtils().trackUb("content_share_wx", "", SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
                            requestShare("2", shareId, loaderV2);
                            return true;
                        }
                        //return false 继续按原流程
                        return false;
                    }
                },
                true,
                new OnShareCancleClickListener() {
                    @Override
                    public void onCancel() {
                        Utils.getBiUtils().getUbUtils().trackUb("content_share_delet", "", SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
                    }
                });
    }

    /**
     * Picks the first entry whose shareType is "2" or else an empty bean, fills a default title
     * when none is set, then loads the image; success shares the loaded bitmap and failure shares
     * a bundled drawable, so the share goes ahead either way.
     */
    private void shareWechatImage(final List<ShareSourceSyntheticImgBean> shareSourceSyntheticImgBeans) {
        ShareSourceSyntheticImgBean b = null;
        for (int i = 0; i < shareSourceSyntheticImgBeans.size(); i++) {
            ShareSourceSyntheticImgBean item = shareSourceSyntheticImgBeans.get(i);
            if (item != null && String.valueOf(2).equals(item.shareType)) {
                b = item;
                break;
            }
        }
        final ShareSourceSyntheticImgBean finalBean = b != null ? b : new ShareSourceSyntheticImgBean();
        if (TextUtils.isEmpty(finalBean.shareTitle)) {
            finalBean.shareTitle = "这里有一条超棒的内容，快来看看吧！";
        }
        GlideUtil.loadImageWithCallback(this, finalBean.shareImageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadSuccess(Bitmap btmap) {
                ShareUtils.getInstance().shareToWeChatMini(SelectDetailActivity.this, new WeChatMiniShareBean
                        (finalBean.shareTitle, finalBean.shareContent, btmap, finalBean.shareMiniUrl, finalBean.shareUrl));
            }

            @Override
            public void onLoadFailed() {
                Bitmap btmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.img_friend_choiceness_share_wechat);
                ShareUtils.getInstance().shareToWeChatMini(SelectDetailActivity.this, new WeChatMiniShareBean
                        (finalBean.shareTitle, finalBean.shareContent, btmap, finalBean.shareMiniUrl, finalBean.shareUrl));
            }
        });
    }

    /**
     * Picks the entry with shareType "8" or an empty bean, renders the long image from its URLs
     * and texts, and shares the rendered bitmap; a failed render or null bitmap shares a bundled
     * poster image instead.
     */
    private void shareSignInImage(final List<ShareSourceSyntheticImgBean> shareSourceSyntheticImgBeans) {
        ShareSourceSyntheticImgBean b = null;
        for (int i = 0; i < shareSourceSyntheticImgBeans.size(); i++) {
            ShareSourceSyntheticImgBean item = shareSourceSyntheticImgBeans.get(i);
            if (item != null && String.valueOf(8).equals(item.shareType)) {
                b = item;
                break;
            }
        }
        final ShareSourceSyntheticImgBean bean = b != null ? b : new ShareSourceSyntheticImgBean();
        showLoading3();
        new SelectDetailSignInLongImageStyle(this).render(bean.bgImgUrl, bean.shareImageUrl, bean.firstImgUrl, bean.shareContent, bean.firstContent, new BaseTemplateView.OnRenderListener() {
            @Override
            public void onRenderResult(boolean status, Bitmap bitmap) {
                hideLoading();
                if (status && bitmap != null) {
                    ShareUtils.getInstance().shareBitmap(SelectDetailActivity.this, bitmap);
                } else {
                    Bitmap posterBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.img_friend_choiceness_share_poster_pic);
                    ShareUtils.getInstance().shareBitmap(SelectDetailActivity.this, posterBitmap);
                }
            }

        });
    }

    //公开or私密
    private void changeShowType(boolean isPrivate) {
        // Sends the requested visibility, private as showType "2" and public as "1". A response
        // showType of "0" closes the page with a result; any other reply leaves the page as it is.
        if (isPrivate) {
            Utils.getBiUtils().getUbUtils().trackUb("content_private", "", SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
        } else {
            Utils.getBiUtils().getUbUtils().trackUb("content_open", "", SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
        }
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("selectId", selectId);
        textSignParams.put("showType", isPrivate ? "2" : "1");
        showLoading3();
        Net.post(API.setSelectPrivate, textSignParams, new GsonCallback2<SetPrivateModel>(SetPrivateModel.class) {
            @Override
            public void onSuccess(SetPrivateModel setPrivateModel) throws Exception {
                hideLoading();
                if (setPrivateModel == null) {
                    return;
                }
                if ("0".equals(setPrivateModel.getShowType())) {
                    showMessage("");
                    finishWithResult();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
            }
        });
    }

    /**
     * Copies shareType and shareName from each detail entry into the share library's bean, keeping
     * order; an empty list gives an empty share list.
     */
    private List<ShareSourceBean> buildShareSources(List<MomentSelectDetailModel.ShareTypeInfoListBean> list) {
        List<ShareSourceBean> shareSourceBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShareSourceBean b = new ShareSourceBean();
            b.shareType = list.get(i).getShareType();
            b.shareName = list.get(i).getShareName();
            shareSourceBeans.add(b);
        }
        return shareSourceBeans;
    }

    /**
     * Adds one page of comments to commentList and gives the adapter the whole list; null is
     * ignored. A page of fewer than 20 entries switches off load-more: e.g. a page of 12 appends
     * 12 and stops paging, while a page of 20 keeps it on.
     */
    private void appendComments(List<MomentSelectCommentModel.CommentListBean> commentList) {
        if (commentList == null) {
            return;
        }
        if (commentList.size() < 20) {
            commentAdapter.setHasMore(true);
            refreshLayout.setEnableLoadMore(false);
        }
        this.commentList.addAll(commentList);
        commentAdapter.updateComments(this.commentList);
    }

    /**
     * isPress marks a double tap rather than the button and affects tracking only; isPraise true
     * likes, false unlikes. Does nothing when status is "1", the status bindDetail greys out. The
     * UI changes only when the server's praiseStatus matches the request.
     */
    private void togglePraise(boolean isPress, boolean isPraise) {
        if ("1".equals(detailModel.getStatus())) {
            return;
        }
        String ifPress = isPress ? "1" : "0";
        String ifPraise = isPraise ? "0" : "1";
        // Tracking string, e.g. a button like on post 42 gives like=0&contentID=42&dianzan=0;
        // dianzan is the inverse of isPraise.
        String info = "like=" + ifPress + "&contentID=" + selectId + "&dianzan=" + ifPraise;
        Utils.getBiUtils().getUbUtils().trackUb("content_like", info, SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("selectId", selectId);
        textSignParams.put("praiseStatus", isPraise ? "1" : "0");
        showLoading3();
        Net.post(API.selectPraise, textSignParams, new GsonCallback2<PraiseModel>(PraiseModel.class) {
            @Override
            public void onSuccess(PraiseModel praiseModel) throws Exception {
                hideLoading();
                if (praiseModel == null || TextUtils.isEmpty(praiseModel.getPraiseStatus())) {
                    return;
                }
                // Like confirmed: selected icon, tag "1", count plus one (e.g. 9 to 10), then the
                // press animation; the next branch mirrors this for a confirmed unlike.
                if (isPraise && "1".equals(praiseModel.getPraiseStatus())) {
                    //这种情况代表点赞成功了
                    praiseView.setImageResource(R.mipmap.icon_friend_choiceness_praise_selected);
                    praiseView.setTag("1");
                    praiseCount++;
                    String praiseCounts = SelectDetailBusinessUtils.formatCount("" + praiseCount);
                    praiseNumView.setText(praiseCounts);
                    playPraiseAnimation(true, true, praiseView, praiseNumView);
                } else if (!isPraise && "0".equals(praiseModel.getPraiseStatus())) {
                    praiseView.setImageResource(R.mipmap.icon_friend_choiceness_praise_nomal);
                    praiseView.setTag("0");
                    praiseCount--;
                    String praiseCounts = SelectDetailBusinessUtils.formatCount("" + praiseCount);
                    praiseNumView.setText(praiseCounts);
                    playPraiseAnimation(false, true, praiseView, praiseNumView);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                if (isPraise) {
                    showMessage("");
                } else {
                    showMessage("");
                }
            }
        });
    }

    /**
     * Requests the comment page after the current last comment; needToast shows the loading
     * indicator, and only the first load from loadDetail passes true. A null response or null list
     * ends the spinner and changes nothing else.
     */
    private void loadComments(String selectId, String lastCommentId, boolean needToast) {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("selectId", selectId);
        // The cursor comes from getLastCommentId, so the first load sends "".
        textSignParams.put("lastId", getLastCommentId());
        if (needToast) {
            showLoading3();
        }
        Net.post(API.selectCommentList, textSignParams, new GsonCallback2<MomentSelectCommentModel>(MomentSelectCommentModel.class) {
            @Override
            public void onSuccess(MomentSelectCommentModel momentSelectCommentModel) throws Exception {
                // Ends the load-more spinner before the null checks, so a null response still ends
                // it.
                refreshLayout.finishLoadMore();
                hideLoading();
                if (momentSelectCommentModel == null) return;
                if (momentSelectCommentModel.getCommentList() == null) return;
                commentModel = momentSelectCommentModel;
                appendComments(commentModel.getCommentList());
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
                refreshLayout.finishLoadMore();
            }

        });
    }

    /**
     * Asks the server whether the user's profile may be opened and opens the returned router URL
     * if there is one; the server's toast is shown either way. Only the avatar path (isNickName
     * false) is tracked.
     */
    private void openHeaderRouter(String uid, boolean isNickName) {
        if (!isNickName) {
            Utils.getBiUtils().getUbUtils().trackUb("content_head", "uid=" + uid, SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
        }
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("uid", uid);
        showLoading3();
        Net.post(API.clickHeaderCheckRule, textSignParams, new GsonCallback2<ClickHeaderCheckRuleModel>(ClickHeaderCheckRuleModel.class) {
            @Override
            public void onSuccess(ClickHeaderCheckRuleModel clickHeaderCheckRuleModel) throws Exception {
                hideLoading();
                if (clickHeaderCheckRuleModel == null) return;
                showMessage(clickHeaderCheckRuleModel.getToastContent());
                if (!TextUtils.isEmpty(clickHeaderCheckRuleModel.getRouterUrl())) {
                    Utils.getRouterUtils().openUrl(SelectDetailActivity.this, clickHeaderCheckRuleModel.getRouterUrl());
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
            }
        });
    }

    /**
     * Asks whether the user may still comment. A commentLimit of non-digits or any number other
     * than 0 focuses commentButton and opens the keyboard, which the keyboard listener turns into
     * the input bar; 0 shows only the server's toast. Skipped when status is "1".
     */
    private void checkCommentLimit() {
        if ("1".equals(detailModel.getStatus())) {
            return;
        }
        TextSignParams textSignParams = new TextSignParams();
        showLoading3();
        textSignParams.put("selectId", selectId);
        Net.post(API.checkCommentNum, textSignParams, new GsonCallback2<CheckCommentNumModel>(CheckCommentNumModel.class) {
            @Override
            public void onSuccess(CheckCommentNumModel checkCommentNumModel) throws Exception {
                hideLoading();
                if (checkCommentNumModel == null || checkCommentNumModel.getCommentLimit() == null)
                    return;
                showMessage(checkCommentNumModel.getToastContent());
                if (!TextUtils.isDigitsOnly(checkCommentNumModel.getCommentLimit()) || Integer.valueOf(checkCommentNumModel.getCommentLimit()) != 0) {
                    commentButton.setFocusable(true);
                    commentButton.setFocusableInTouchMode(true);
                    showInput(commentButton);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
            }
        });
    }

    /**
     * Puts a newly created comment into the list without reloading: a new comment goes first, a
     * reply goes right after the comment at commentPosition. The list is rebuilt, stored in
     * commentModel and handed to the adapter before the notifications.
     */
    private void insertComment(MomentSelectCommentModel.CommentListBean bean, int commentPosition) {
        // New comment: e.g. [a, b] becomes [new, a, b]; position 1 is notified and scrolled to.
        if (commentPosition == newCommentPosition) {
            List<MomentSelectCommentModel.CommentListBean> newList = new ArrayList<>();
            List<MomentSelectCommentModel.CommentListBean> oldList = commentList;
            newList.add(bean);
            newList.addAll(oldList);
            commentList = newList;
            commentModel.setCommentList(commentList);
            commentAdapter.replaceComments(commentList);
            int pos = 1;
            commentAdapter.notifyItemInserted(pos);
            commentAdapter.notifyItemChanged(pos);
            if (commentAdapter.getCommentList() != null && commentAdapter.getCommentList().size() > pos) {
                commentAdapter.notifyItemRangeChanged(pos, commentAdapter.getCommentList().size() - pos);
            }
            scrollToPosition(pos);
        } else {
            // Reply: e.g. position 1 in [a, b, c] gives [a, b, new, c]; notifications start at
            // commentPosition + 1 and run to the end, with no scrolling.
            List<MomentSelectCommentModel.CommentListBean> newList = new ArrayList<>();
            List<MomentSelectCommentModel.CommentListBean> oldList = commentList;
            for (int i = 0; i < oldList.size(); i++) {
                if (i == commentPosition) {
                    newList.add(oldList.get(i));
                    newList.add(bean);
                } else {
                    newList.add(oldList.get(i));
                }
            }
            commentList = newList;
            commentModel.setCommentList(commentList);
            commentAdapter.replaceComments(commentList);
            commentAdapter.notifyItemInserted(commentPosition + 1);
            commentAdapter.notifyItemChanged(commentPosition + 1);
            int pos = commentPosition + 1;
            if (commentAdapter.getCommentList() != null && commentAdapter.getCommentList().size() > pos) {
                commentAdapter.notifyItemRangeChanged(pos, commentAdapter.getCommentList().size() - pos);
            }
        }
    }

    /**
     * Ignores -1; otherwise scrolls and then pins the item to the top edge with offset 0, since
     * scrollToPosition alone only makes it visible.
     */
    private void scrollToPosition(int pos) {
        if (pos != -1) {
            commentRecyclerView.scrollToPosition(pos);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) commentRecyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    /**
     * Second half of the press animation: the icon grows from 0.8 to 1.1 and back to 1 over 400 ms
     * while fading in over 200 ms.
     */
    private void resetPraiseAnimation(final boolean isPraise, final boolean changeCount, final ImageView praiseImage, final TextView count) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(praiseImage, "scaleX", new float[]{0.8f, 1.1f, 1f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(praiseImage, "scaleY", new float[]{0.8f, 1.1f, 1f});
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(praiseImage, "alpha", new float[]{0, 1f});
        animatorX.setDuration(400);
        animatorY.setDuration(400);
        alphaAni.setDuration(200);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY).with(alphaAni);
        set.start();
    }


    /**
     * Posts a comment or reply; commentId is "" for a new comment or the target comment's id for a
     * reply. Result "1" inserts the returned comment, "2" closes the page, "3" removes the target
     * comment or thread locally, "4" does nothing; "1", "2" and "3" clear the field and the stored
     * draft.
     */
    private void requestAddComment(final String selectId, final int replyPosition, String commentContent, final boolean isNewComment) {
        if (SelectDetailUtils.isBlankContent(commentContent)) {
            showMessage("不可发送空内容");
            return;
        }
        commentContent = commentContent.trim();
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("selectId", selectId);
        textSignParams.put("commentId", isNewComment ? "" : commentList.get(replyPosition).getCommentId());
        textSignParams.put("commentContent", commentContent);
        showLoading3();
        Net.post(API.addSelectCommentOrReply, textSignParams, new GsonCallback2<AddSelectDetailCommentOrReplyModel>(AddSelectDetailCommentOrReplyModel.class) {
            @Override
            public void onSuccess(AddSelectDetailCommentOrReplyModel addSelectDetailCommentOrReplyModel) throws Exception {
                hideLoading();
                if (addSelectDetailCommentOrReplyModel == null) return;
                showMessage(addSelectDetailCommentOrReplyModel.getToastContent());
                if ("1".equals(addSelectDetailCommentOrReplyModel.getResult()) && addSelectDetailCommentOrReplyModel.getCommentInfo() != null) {
                    // Before incrementing, the count is clamped at zero, so a local count of -1
                    // becomes 1 after the add, not 0.
                    insertComment(addSelectDetailCommentOrReplyModel.getCommentInfo(), replyPosition);
                    commentEdit.setCustomText("");
                    //清理完后清理一下缓存
                    CommentTempBean.save(SelectDetailActivity.this, replyCommentId, selectId, "", isNewComment);
                    //评论数加一
                    commentCount = Math.max(0, commentCount);
                    commentCount++;
                    commentNumView.setText(SelectDetailBusinessUtils.formatCount("" + commentCount));
                    hideSoftInput();
                } else if ("2".equals(addSelectDetailCommentOrReplyModel.getResult())) {
                    hideSoftInput();
                    commentEdit.setCustomText("");
                    CommentTempBean.save(SelectDetailActivity.this, replyCommentId, selectId, "", isNewComment);
                    finishWithResult();
                } else if ("3".equals(addSelectDetailCommentOrReplyModel.getResult())) {
                    hideSoftInput();
                    commentEdit.setCustomText("");
                    CommentTempBean.save(SelectDetailActivity.this, replyCommentId, selectId, "", isNewComment);
                    //直接在评论列表里删除评论
                    removeComment(replyPosition);
                } else if ("4".equals(addSelectDetailCommentOrReplyModel.getResult())) {
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
            }
        });
    }

    /**
     * Removes the comment at position together with each following entry up to the next type "1"
     * entry, and returns how many were removed. Example: types [1,2,2,1,2] at position 0 remove
     * indices 0 to 2, pos is 3, returns 3; at position 3 the scan reaches the end, pos stays 0,
     * returns 5 - 3 = 2.
     */
    private int removeCommentThread(int position) {
        List<MomentSelectCommentModel.CommentListBean> newList = new ArrayList<>();
        List<MomentSelectCommentModel.CommentListBean> threadToDelete = new ArrayList<>();
        int total = 0;
        if (commentList != null && commentList.size() > position) {
            threadToDelete.add(commentList.get(position));
            total = commentList.size();
            //把接下来的type是2的都删掉
            //pos是不需要删除的下一条评论的位置
            int pos = 0;
            // pos becomes the index of the next type "1" entry, or stays 0 if none follows; since
            // the scan starts after position, 0 can only mean none was found.
            for (int i = position + 1; i < commentList.size(); i++) {
                if ("1".equals(commentList.get(i).getCommentType())) {
                    pos = i;
                    break;
                }
                threadToDelete.add(commentList.get(i));
            }
            for (int i = 0; i < commentList.size(); i++) {
                if (threadToDelete.contains(commentList.get(i))) {
                    continue;
                }
                newList.add(commentList.get(i));
            }
            commentList = newList;
            commentAdapter.replaceComments(commentList);
            commentModel.setCommentList(commentList);
            // pos + 1 == 1 means pos is 0: the removed range runs to the old end; otherwise it
            // covers just the thread. Ranges start at adapter position position + 1.
            if (pos + 1 == 1)
                commentAdapter.notifyItemRangeRemoved(1 + position, total - position);
            else
                commentAdapter.notifyItemRangeRemoved(1 + position, pos - position);
            if (commentAdapter.getCommentList() != null && commentAdapter.getCommentList().size() > 1 + position) {
                commentAdapter.notifyItemRangeChanged(1 + position, commentAdapter.getCommentList().size() - position - 1);
            }
            return pos + 1 == 1 ? total - position : pos - position;
        }
        return 0;
    }

    //删除指定位置的评论
    private int removeComment(int position) {
        // Type "1" entries go through removeCommentThread with their replies; other types are
        // removed alone. Returns the number removed, 0 for an out-of-range position.
        if (commentList != null && commentList.size() > position) {
            if ("1".equals(commentList.get(position).getCommentType())) {
                return removeCommentThread(position);
            } else {
                return removeSingleComment(position);
            }
        }
        return 0;
    }

    /**
     * Removes one entry, notifies the adapter at position + 1 and rebinds the rest; returns 1, or
     * 0 when out of range.
     */
    private int removeSingleComment(int position) {
        List<MomentSelectCommentModel.CommentListBean> newList = new ArrayList<>();
        List<MomentSelectCommentModel.CommentListBean> toDelete = new ArrayList<>();
        if (commentList != null && commentList.size() > position) {
            toDelete.add(commentList.get(position));
            for (int i = 0; i < commentList.size(); i++) {
                if (i != position)
                    newList.add(commentList.get(i));
            }
            commentList = newList;
            commentAdapter.replaceComments(commentList);
            commentModel.setCommentList(commentList);
            commentAdapter.notifyItemRemoved(position + 1);
            if (commentAdapter.getCommentList() != null && commentAdapter.getCommentList().size() > position + 1) {
                commentAdapter.notifyItemRangeChanged(position + 1, commentAdapter.getCommentList().size() - position - 1);
            }
            return 1;
        }
        return 0;
    }

    //删除评论
    private void deleteComment(final int position) {
        // Deletes the comment at position on the server; on deleteResult "1" it removes it locally
        // and lowers commentCount by the number removed, e.g. a thread of three drops 10 to 7. An
        // out-of-range position sends nothing, though the tracking event still fires.
        Utils.getBiUtils().getUbUtils().trackUb("content_comment_delet", "", SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
        TextSignParams textSignParams = new TextSignParams();
        if (commentList != null && commentList.size() > position) {
            textSignParams.put("commentId", commentList.get(position).getCommentId());
            textSignParams.put("selectId", selectId);
            showLoading3();
            Net.post(API.deleteSelectComment, textSignParams, new GsonCallback2<DeleteCommentModel>(DeleteCommentModel.class) {
                @Override
                public void onSuccess(DeleteCommentModel deleteCommentModel) throws Exception {
                    hideLoading();
                    if (deleteCommentModel == null) return;
                    showMessage(deleteCommentModel.getToastContent());
                    if (deleteCommentModel != null && "1".equals(deleteCommentModel.getDeleteResult())) {
                        int ct = removeComment(position);
                        commentCount = commentCount - ct;
                        commentNumView.setText(SelectDetailBusinessUtils.formatCount("" + commentCount));
                    }
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    hideLoading();
                    showMessage("");
                }
            });

        }
    }

    /**
     * Starts data loading: push launches (isFromPush "1") check the post's status first, others
     * load the detail directly; onNetRetry calls this again.
     */
    @Override
    protected void setGlobalData() {
        if ("1".equals(isFromPush)) {
            loadDetailStatusOnPush();
            return;
        }
        loadDetail(selectId);
    }

    /**
     * For push launches, showType "0" or "2" closes the page with a result instead of loading, and
     * other values load the detail; failure shows the retry view.
     */
    private void loadDetailStatusOnPush() {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("selectId", selectId);
        showLoading3();
        hideNetErrorView();
        Net.post(API.selectDetailStatus, textSignParams, new GsonCallback2<DetailStatusModel>(DetailStatusModel.class) {
            @Override
            public void onSuccess(DetailStatusModel detailStatusModel) throws Exception {
                hideLoading();

                if (detailStatusModel == null) return;
                showMessage(detailStatusModel.getToastContent());
                showType = detailStatusModel.getShowType();
                if ("0".equals(showType) || "2".equals(showType)) {
                    finishWithResult();
                } else {
                    loadDetail(selectId);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showNetErrorView();
                showError(byError);
            }
        });
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        setGlobalData();
    }

    /**
     * Loads the post; success stores it in detailModel, binds it and then loads the first comment
     * page, so comments are requested only after a bound detail. Failure shows the network error
     * view for retry.
     */
    private void loadDetail(String selectId) {
        hideNetErrorView();
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("selectId", selectId);
        showLoading3();
        Net.post(API.selectDetail, textSignParams, new GsonCallback2<MomentSelectDetailModel>(MomentSelectDetailModel.class) {
            @Override
            public void onSuccess(MomentSelectDetailModel momentSelectDetailModel) throws Exception {
                hideLoading();
                if (momentSelectDetailModel != null) {
                    detailModel = momentSelectDetailModel;
                    bindDetail(detailModel);
                    loadComments(SelectDetailActivity.this.selectId, "", true);
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showNetErrorView();
                showError(byError);
            }
        });
    }

    //filter and bind data
    private void bindDetail(MomentSelectDetailModel detailModel) {
        // Binds the detail to the header, bottom bar and adapter. Status "3" leaves at once, "4"
        // leaves after the header is bound, "1" greys out and disables praise, share and comment,
        // and other values enable them and set the praise icon and tag from praiseStatus.
        if ("3".equals(detailModel.getStatus())) {
            exitPage();
            return;
        }
        MomentSelectDetailModel.BannerBean banner = detailModel.getBanner();
        GlideUtil.loadImageWithPlaceholder(SelectDetailActivity.this,
                banner.getUserAvatar(),
                avatarView,
                R.mipmap.icon_personal_center_avatar_default);
        titleView.setText(banner.getUserName());
        if ("1".equals(banner.getShowRightBtn())) {
            followView.setVisibility(View.VISIBLE);
        } else {
            followView.setVisibility(View.INVISIBLE);
        }
        commentAdapter.setDetail(detailModel);


        // The menu dots show only when the signed-in user wrote the post; the follow button's
        // final visibility is set below from showRightBtn.
        String userId = LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID;
        if (!TextUtils.isEmpty(userId) && userId.equals(detailModel.getBanner().getUserId())) {
            followView.setVisibility(View.INVISIBLE);
            threeDotView.setVisibility(View.VISIBLE);
        } else {
            followView.setVisibility(View.VISIBLE);
            threeDotView.setVisibility(View.INVISIBLE);
        }
        followView.setVisibility("1".equals(detailModel.getBanner().getShowRightBtn()) ? View.VISIBLE : View.INVISIBLE);
        if ("1".equals(detailModel.getStatus())) {
            praiseView.setImageResource(R.mipmap.icon_friend_choiceness_praise_gray);
            shareView.setImageResource(R.mipmap.icon_friend_choiceness_share_gray);
            commentIconView.setImageResource(R.mipmap.icon_friend_choiceness_comment_gray);
            praiseView.setClickable(false);
            shareView.setClickable(false);
            commentIconView.setClickable(false);
            commentButton.setClickable(false);
            commentButton.setFocusable(false);
            commentButton.setFocusableInTouchMode(false);
        } else if ("3".equals(detailModel.getStatus()) || "4".equals(detailModel.getStatus())) {
            exitPage();
        } else {
            praiseView.setClickable(true);
            shareView.setClickable(true);
            commentIconView.setClickable(true);
            shareView.setImageResource(R.mipmap.icon_friend_choiceness_share_nomal);
            commentIconView.setImageResource(R.mipmap.icon_friend_choiceness_comment_nomal);
            commentButton.setClickable(true);
            commentButton.setFocusable(true);
            if ("1".equals(detailModel.getPraiseStatus())) {
                praiseView.setImageResource(R.mipmap.icon_friend_choiceness_praise_selected);
                praiseView.setTag("1");
            } else {
                praiseView.setImageResource(R.mipmap.icon_friend_choiceness_praise_nomal);
                praiseView.setTag("0");
            }
        }
        //评论开关
        if ("0".equals(detailModel.getShowComment())) {
            // showComment "0" hides the comment controls, tells the adapter and stops load-more;
            // other values show the controls but leave load-more as it is.
            commentAdapter.setCommentEnabled(false);
            commentButton.setVisibility(View.GONE);
            commentNumView.setVisibility(View.GONE);
            commentIconView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
        } else {
            commentAdapter.setCommentEnabled(true);
            commentButton.setVisibility(View.VISIBLE);
            commentNumView.setVisibility(View.VISIBLE);
            commentIconView.setVisibility(View.VISIBLE);
        }
        // Counters are refreshed last so they show this detail's values.
        refreshCountViews();
    }

    /**
     * A user tap in the adapter opens that user's profile through the server check; isNickName
     * affects only tracking.
     */
    @Override
    public void onUserClick(String uid, boolean isNickName) {
        openHeaderRouter(uid, isNickName);
    }


    /**
     * Collects or un-collects the goods card for selectId (checked true collects). The icon
     * animates only when the server's collect value matches the request; tracking fires before the
     * empty-id check.
     */
    @Override
    public void onFavoriteToggle(ImageView iconView, ImageView badgeView, String selectId,
                                 boolean shouldAnimate, boolean checked) {
        Utils.getBiUtils().getUbUtils().trackUb("content_sp_collect", "sp_collect_ID=" + detailModel.getGoodsCard().getSuId(), SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
        if (TextUtils.isEmpty(selectId)) return;
        showLoading3();
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("selectId", selectId);
        textSignParams.put("isCollect", checked ? "1" : "0");
        textSignParams.put("clientTime", String.valueOf(System.currentTimeMillis()));
        textSignParams.put("scene", "1");
        showLoading3();
        Net.postWithTag(API.goodsCollect, textSignParams, new GsonCallback2<GoodsCollectModel>(GoodsCollectModel.class) {
            @Override
            public void onSuccess(GoodsCollectModel goodsCollectModel) {
                hideLoading();
                if (goodsCollectModel == null) return;
                showMessage(goodsCollectModel.toastContent);
                if (checked && "1".equals(goodsCollectModel.collect)) {
                    SelectDetailCommentAdapter.animateFavorite(iconView, badgeView, shouldAnimate);
                } else if (!checked && "0".equals(goodsCollectModel.collect)) {
                    SelectDetailCommentAdapter.animateFavorite(iconView, badgeView, shouldAnimate);
                }
            }

            @Override
            public void onFail(BYError byError) {
                hideLoading();
                showError(byError);
            }
        }, getNetTag());
    }

    /**
     * Switches the bottom bar. Shown: swaps the collapsed region for the input bar, colours Send
     * by whether trimmed text exists, restores the draft and focuses the field with the caret at
     * the end. Hidden: swaps back and resets replyPosition to -1 so the next send is a new
     * comment.
     */
    private void toggleCommentInput(boolean shown) {
        if (shown) {
            commentBarLayout.setVisibility(View.VISIBLE);
            commentRegionLayout.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                sendView.setBackground(getDrawable(R.drawable.bg_btn_784cfa_4dp_radius));
            } else {
                sendView.setBackground(getDrawable(R.drawable.bg_bbbbbb_corners_4));
            }
            refreshCommentInput();
            // Focus is requested in a post so it runs after the bar has become visible.
            commentEdit.post(new Runnable() {
                @Override
                public void run() {
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.setFocusable(true);
                    commentEdit.requestFocus();
                    commentEdit.setSelection(commentEdit.length());
                }
            });
        } else {
            commentRegionLayout.setVisibility(View.VISIBLE);
            commentBarLayout.setVisibility(View.INVISIBLE);
            replyPosition = newCommentPosition;
            commentButton.setFocusable(false);
            commentButton.setFocusableInTouchMode(false);
            commentButton.setText("");
        }
    }

    /**
     * Chooses a comment to reply to: type "2" entries can't be replied to, and only the post's
     * author may reply to a specific comment. Otherwise replyPosition and replyCommentId are set
     * and the keyboard opens, which the keyboard listener turns into the input bar.
     */
    @Override
    public void onCommentSelected(int position) {
        if (commentList != null && commentList.size() > position) {
            if (position != newCommentPosition && "2".equals(commentList.get(position).getCommentType())) {
                return;
            }
            if (position != newCommentPosition &&
                    !detailModel.getBanner().getUserId().equals(LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().userID)) {
                //selectId不是自己的无法回复二级评论
                return;
            }
            replyPosition = position;
            replyCommentId = commentList.get(position).getCommentId();
            commentButton.setFocusable(true);
            commentButton.setFocusableInTouchMode(true);
            showInput(commentButton);
        }

    }

    /**
     * Prepares the input bar for the current target: the hint names the replied user for replies,
     * the watcher is attached, and the saved draft for this replyCommentId, selectId and
     * isNewComment key is loaded into the field.
     */
    private void refreshCommentInput() {
        boolean isNewComment = false;
        isNewComment = replyPosition == newCommentPosition;
        commentBarLayout.setVisibility(View.VISIBLE);
        final TextView sendButton = commentBarLayout.findViewById(R.id.send);
        commentRegionLayout.setVisibility(View.INVISIBLE);
        if (!isNewComment) {
            commentEdit.setHint("" + commentList.get(replyPosition).getUserName() + ":");
        } else {
            commentEdit.setHint("");
        }
        if (commentEdit.getText().toString().trim().length() > 0) {
            sendButton.setBackground(getDrawable(R.drawable.bg_btn_784cfa_4dp_radius));
        } else {
            sendButton.setBackground(getDrawable(R.drawable.bg_bbbbbb_corners_4));
        }
        // The watcher is created on the first call and reused; it keeps the sendButton found on
        // that first call.
        if (commentTextWatcher == null) {
            commentTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (s.length() > 0) {
                        sendButton.setBackground(getDrawable(R.drawable.bg_btn_784cfa_4dp_radius));
                    } else {
                        sendButton.setBackground(getDrawable(R.drawable.bg_bbbbbb_corners_4));
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }


                // After each edit: colours Send, cuts the text to the limit, saves the draft under
                // the current target and adjusts padding for multi-line text.
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() > 0) {
                        sendButton.setBackground(getDrawable(R.drawable.bg_btn_784cfa_4dp_radius));
                    } else {
                        sendButton.setBackground(getDrawable(R.drawable.bg_bbbbbb_corners_4));
                    }
                    String s = editable.toString();
                    // 特殊字符算一个字符
                    if (editable.length() >= 200 + 1) {
                        // Caps text at 200 positions, where a special char from
                        // SelectDetailUtils.isSpecialChar takes two and is not split. index1 is
                        // the last kept index: by default 199, keeping 200 chars; a special char
                        // at 198 ends its pair at 199; one at 199 keeps index 200 too, giving 201.
                        // Example: 230 plain chars keep indices 0 to 199.
                        int index1 = 0;
                        for (int i = 0; i < editable.length(); i++) {
                            if (SelectDetailUtils.isSpecialChar(editable.charAt(i))) {
                                if (i == 199 - 1) {
                                    index1 = 199;
                                    break;
                                }
                                if (i == 199) {
                                    index1 = i + 1;
                                    break;
                                }
                                // 特殊字符占两个位置，跳过下一个
                                i++;
                            }

                        }
                        // No special char at 198 or 199 means indices 0 to 199 are kept.
                        index1 = (index1 == 0 ? 199 : index1);
                        if (index1 + 1 < editable.length()) {
                            showMessage("最多输入200字符");
                        }
                        // The message shows only when text beyond the kept range exists; deleting
                        // from the Editable re-enters this watcher with the shorter text.
                        editable.delete(index1 + 1, editable.length());
                    }
                    boolean isNewComment = false;
                    isNewComment = replyPosition == newCommentPosition;
                    // Each edit overwrites the stored draft with the trimmed text; sending and
                    // results "1" to "3" store "" again.
                    CommentTempBean.save(SelectDetailActivity.this, replyCommentId, selectId, editable.toString().trim(), isNewComment);
                    // At four or more lines the top padding drops to 0; otherwise it is 10dp.
                    if (commentEdit.getLineCount() >= 4) {
                        commentEdit.setPadding(BYSystemHelper.dpToPx(14), 0, BYSystemHelper.dpToPx(18), BYSystemHelper.dpToPx(10));
                    } else {
                        commentEdit.setPadding(BYSystemHelper.dpToPx(14), BYSystemHelper.dpToPx(10), BYSystemHelper.dpToPx(18), BYSystemHelper.dpToPx(10));
                    }
                }
            };
        }
        // The watcher is detached while the draft is restored, so setting the text neither saves
        // it back nor runs the cap; it is attached again afterwards.
        commentEdit.removeTextChangedListener(commentTextWatcher);
        commentEdit.setCustomText(CommentTempBean.getComment(this, replyCommentId, selectId, isNewComment));
        commentEdit.addTextChangedListener(commentTextWatcher);
        if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
            sendButton.setBackground(getDrawable(R.drawable.bg_btn_784cfa_4dp_radius));
        } else {
            sendButton.setBackground(getDrawable(R.drawable.bg_bbbbbb_corners_4));
        }
    }

    /**
     * While the keyboard is shown, touches outside the input bar close the keyboard and are
     * consumed; on Send a press and release under 1000 ms sends; on the edit field they pass
     * through; elsewhere in the bar they are consumed. With the keyboard hidden, normal dispatch
     * applies.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        if (isKeyboardShown && !SelectDetailUtils.getViewRect(commentBarLayout).contains(x, y)) {
            hideSoftInput();
            return true;
        }
        //点击到了发送区域了，并且键盘处于打开情况下
        if (isKeyboardShown && SelectDetailUtils.getViewRect(commentBarLayout).contains(x, y)) {
            if (SelectDetailUtils.getViewRect(sendView).contains(x, y)) {
                //点中发送啦
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = ev.getDownTime();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpTime = ev.getEventTime();
                        long timespace = touchUpTime - touchDownTime;
                        // Example: down at 1200 ms and up at 1650 ms gives 450 and sends; a 1500
                        // ms hold does not.
                        if (timespace < 1000) {
                            sendComment(replyPosition);
                        }
                        break;
                }
                return true;
            } else if (SelectDetailUtils.getViewRect(commentEdit).contains(x, y)) {
                return super.dispatchTouchEvent(ev);
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back on key-down is consumed and sent to exitPage, so a push-opened page goes to
     * backRouterUrl instead of only closing.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitPage();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Pages opened from a push ("1") open backRouterUrl and finish; others just finish.
     */
    private void exitPage() {
        if ("1".equals(isFromPush)) {
            routeBack();
        } else {
            finish();
        }
    }

    //跳转路由
    private void routeBack() {
        // Opens the decoded back route, which is "" if the extra was missing or could not be
        // decoded, then finishes.
        Utils.getRouterUtils().openUrl(this, backRouterUrl);
        finish();
    }

    /**
     * Goods-card tap: sends the card's suId and coffeeId, shows the server's toast and opens the
     * returned router URL if there is one.
     */
    @Override
    public void onHeaderAction() {
        //商品卡片的点击事件
        Utils.getBiUtils().getUbUtils().trackUb("content_sp_link", "sp_link_ID=" + detailModel.getGoodsCard().getSuId(), SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("suId", detailModel.getGoodsCard().getSuId());
        textSignParams.put("coffeeId", detailModel.getGoodsCard().getCoffeeId());
        showLoading3();
        Net.post(API.clickGoodsCard, textSignParams, new GsonCallback2<ClickGoodsCardModel>(ClickGoodsCardModel.class) {
            @Override
            public void onSuccess(ClickGoodsCardModel clickGoodsCardModel) throws Exception {
                hideLoading();
                if (clickGoodsCardModel == null) return;
                showMessage(clickGoodsCardModel.getToastContent());
                if (!TextUtils.isEmpty(clickGoodsCardModel.getRouterUrl()))
                    Utils.getRouterUtils().openUrl(SelectDetailActivity.this, clickGoodsCardModel.getRouterUrl());

            }

            @Override
            public void onFail(BYError byError) throws Exception {
                showError(byError);
            }
        });

    }

    /**
     * Double tap on the pager: likes if not yet liked and status isn't "1", otherwise only records
     * a tracking event. It then replaces the previous overlay popped from viewStack in topView
     * with a new 500dp-tall PraiseView.
     */
    @Override
    public boolean onDoubleClick(ViewGroup viewGroup, Stack<View> viewStack, MotionEvent e) {
        //根据是否点过赞来决定要不要发请求点赞
        FrameLayout top = findViewById(R.id.topView);

        if ("0".equals((String) praiseView.getTag()) && !"1".equals(detailModel.getStatus())) {
            togglePraise(true, true);
        } else {
            String ifPraise = "0";

            String info = "like=1&contentID=" + selectId + "&dianzan=" + ifPraise;
            Utils.getBiUtils().getUbUtils().trackUb("content_like", info, SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
        }
        if (!viewStack.isEmpty()) {
            View view = viewStack.pop();
            if (view != null) {
                top.removeView(view);
            }
        }
        PraiseView iv = new PraiseView(top.getContext());
        top.addView(iv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, BYSystemHelper.dpToPx(500)));
        viewStack.add(iv);
        // Returns false; viewStack keeps the added overlay so the next double tap removes it.
        return false;
    }

    /**
     * First half of the press animation: shrinks to 0.8 and fades out over 200 ms, then
     * resetPraiseAnimation brings it back; togglePraise has already set the new icon, so it
     * appears during the fade-in.
     */
    public void playPraiseAnimation(final boolean isPraise, final boolean changeCount, final ImageView praiseImage, final TextView count) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(praiseImage, "scaleX", new float[]{1.0f, 0.8f});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(praiseImage, "scaleY", new float[]{1.0f, 0.8f});
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(praiseImage, "alpha", new float[]{1.0f, 0f});
        animatorX.setDuration(200);
        animatorY.setDuration(200);
        alphaAni.setDuration(200);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY).with(alphaAni);
        set.start();
        // The listener is added right after start(); it still gets the end callback because the
        // 200 ms run has not finished by then.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetPraiseAnimation(isPraise, changeCount, praiseImage, count);
            }
        });
    }

    /**
     * Routes header and bottom-bar taps by view id; ReClickHelper.canClick can swallow a rapid
     * repeat, and the instrumentation exit call is made on both paths.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.follow:
                followAuthor();
                break;
            case R.id.tvTitle:
                openHeaderRouter(detailModel.getBanner().getUserId(), true);
                break;
            case R.id.share:
                onShareClick();
                break;
            case R.id.imgBack:
                exitPage();
                break;
            case R.id.imgHomeAvatar:
                openHeaderRouter(detailModel.getBanner().getUserId(), false);
                break;
            case R.id.imgComment:
                scrollToTopComment();
                break;
            case R.id.imgPraise:
                onPraiseClick();
                break;
            case R.id.threeDot:
                loadMenuStatus();
                break;
            // A Send tap here posts a new comment; Send taps while the keyboard is shown are
            // handled in dispatchTouchEvent and use replyPosition instead.
            case R.id.send:
                //发表一级评论
                sendComment(newCommentPosition);
                break;
            case R.id.comment:
                // Tracking fires only when status isn't "1"; checkCommentLimit returns early for
                // status "1" as well.
                if (!"1".equals(detailModel.getStatus())) {
                    String str = "contentID=" + selectId;
                    Utils.getBiUtils().getUbUtils().trackUb("content_comment", str, SelectDetailActivity.this instanceof IBiParamSource ? (IBiParamSource) SelectDetailActivity.this : null);
                }
                checkCommentLimit();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The lifecycle overrides from here on only wrap the base calls with tracing hooks from the
     * imported instrumentation library; behaviour comes from the base class.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(SelectDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectDetailActivity.class.getName());
        super.onStop();
    }

}
