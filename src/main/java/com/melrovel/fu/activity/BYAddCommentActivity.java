/*
 * Shows an order's comments so the user can view them or add a follow-up comment to each item.
 * onCreate reads the intent extras, finds the views and binds listeners, then setupTitle starts
 * loadComments. loadComments chains two requests: first the comment info, then the product info
 * that fills in size names. Both outcomes of the second request end in showComments, which refills
 * the shared comments list and creates or refreshes the adapter. A successful follow-up records
 * its position and hasSubmitted, then reloads, and leaving the screen returns a result only once
 * isCommentCompleted is true.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.adapter.BYAddCommentAdapter;
import com.melrovel.fu.domain.comment.BYCommentInfo;
import com.melrovel.fu.domain.comment.BYProductInfo;
import com.melrovel.fu.domain.comment.CommentInfo;
import com.melrovel.fu.domain.comment.OrderDetail;
import com.melrovel.fu.service.business.BYCommentServiceI;
import com.melrovel.fu.service.business.impl.BYCommentServiceImpl;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评论的追评/查看界面.
 */
@NBSInstrumented
public class BYAddCommentActivity extends BYBaseActivity implements View.OnClickListener {

    /**
     * 最上方标题文本
     */
    private TextView titleText;

    /**
     * 左上方返回按钮.
     */
    private ImageButton backButton;

    /**
     * 整个数据界面图层.
     */
    private LinearLayout addCommentLayout;

    /**
     * 列表区.
     */
    private ListView commentListView;

    /**
     * 用户Id.
     */
    private long uid;


    /**
     * BYCommentServiceI Impl
     */
    private BYCommentServiceI commentService;

    /**
     * Null until the first showComments call, which then keeps refilling this same instance
     * because the adapter holds a reference to it.
     */
    private ArrayList<CommentInfo> comments;
    /**
     * 最近一次提交追评的评论位置，刷新时保留其他评论已填写的追评内容.
     */
    private int addedPosition = -1;

    /**
     * 加载动画图层.
     */
    private BYLoadingProgressBar loadingProgressBar;
    /**
     * 无网络状态
     */
    private NetErrorView netErrorView;
    /**
     * 当前页面是否提交过追评，提交过则返回时跳转的界面不一样.
     */
    private boolean hasSubmitted = false;

    /**
     * Created once in showComments with the comments list and listener; later loads only call
     * notifyDataSetChanged.
     */
    private BaseAdapter adapter;
    /**
     * 初始化界面.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);

        backButton = (ImageButton) findViewById(R.id.bt_back);
        addCommentLayout = (LinearLayout) findViewById(R.id.ll_add_comment);
        commentListView = (ListView) findViewById(R.id.lv_add_comment);

        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.pb_comment);
        netErrorView = (NetErrorView) findViewById(R.id.ll_comment_net_err);
    }

    /**
     * 初始化监听事件.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        netErrorView.setRetryClickListener(this);
    }

    /**
     * 设置最上方的标题文本.
     */
    private void setupTitle() {
        // Defaults to 10 when the extra is absent; only 20 picks the view title and any other
        // value picks the add title.
        final int commentState = getIntent().getIntExtra("commentState", 10);
        if (commentState == 20) { // 评价完毕
            titleText.setText(R.string.commnet_submit_look);
        } else {
            titleText.setText(R.string.commnet_submit_add);
        }
        loadComments();
    }

    /**
     * Hides the error view and shows the progress bar before requesting. If the comment request
     * fails, the error view and a toast appear and the product request is never made.
     */
    private void loadComments() {
        netErrorView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        final String orderId = getIntent().getStringExtra("orderId");
        commentService.requestCommentInfo(this, orderId, new BYBaseService.OnServiceRespListener<BYCommentInfo>() {
            @Override
            public void onFail(BYError byError) {
                loadingProgressBar.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                BYMyToast.makeShortToast(BYAddCommentActivity.this, byError.getErrorMsg()).show();
            }

            @Override
            public void onSuccess(final BYCommentInfo info) {

                // uid is -1 when the intent had no uid extra. If this second request fails, the
                // comments are still shown, just without size names.
                commentService.requestProductInfo(BYAddCommentActivity.this, orderId, getIntent().getBooleanExtra("isOld", false), uid, new BYBaseService.OnServiceRespListener<BYProductInfo>() {
                    @Override
                    public void onFail(BYError byError) {
                        loadingProgressBar.setVisibility(View.GONE);

                        // 不是唯一且刚刚添加过评论
                        if (addedPosition != -1 && info.post.size() != 1) {
                            // Rows are matched by index: every row except addedPosition gets back
                            // the draft text from the previous list, so drafts typed elsewhere
                            // survive the reload. For example, with three posts and addedPosition
                            // 1, rows 0 and 2 keep their drafts and row 1 takes the server's
                            // value.
                            for (int i = 0; i < info.post.size(); i++) {
                                if (i != addedPosition) {
                                    info.post.get(i).addContent = comments.get(i).addContent;
                                }
                            }
                        }
                        showComments(info.post);
                    }

                    @Override
                    public void onSuccess(BYProductInfo byProductInfo) {
                        final boolean isOld = getIntent().getBooleanExtra("isOld", false);
                        loadingProgressBar.setVisibility(View.GONE);
                        netErrorView.setVisibility(View.GONE);

                        // Each order detail is matched to comments by detailid == detail_id.
                        // Category 39 takes its size from getType(isOld). Other categories copy
                        // size_name unless it is "0", which leaves the comment's own value. If
                        // several details match one comment, the last one wins.
                        for (int j = 0; j < byProductInfo.orderDetailList.size(); j+=1) {
                            OrderDetail orderDetail = byProductInfo.orderDetailList.get(j);
                            for (int i = 0; i < info.post.size(); i++) {
                                CommentInfo commentInfo = info.post.get(i);
                                if (commentInfo.detailid == orderDetail.detail_id) {
                                    if (orderDetail.design_category_id == 39) {
                                        commentInfo.size_name = orderDetail.getType(isOld);
                                    } else if (!orderDetail.size_name.equals("0")) {
                                        commentInfo.size_name = orderDetail.size_name;
                                    }
                                }
                            }
                        }

                        // 不是唯一且刚刚添加过评论
                        if (addedPosition != -1 && info.post.size() != 1) {
                            // Same draft restoration as in the failure branch above.
                            for (int i = 0; i < info.post.size(); i++) {
                                if (i != addedPosition) {
                                    info.post.get(i).addContent = comments.get(i).addContent;
                                }
                            }
                        }
                        showComments(info.post);
                    }
                });
            }
        });
    }

    /**
     * 判断当前评论已经完整(已提交过追评，且每条评论都有用户追评)
     */
    private boolean isCommentCompleted(){
        // Completion needs comments to be loaded and a follow-up to have been submitted on this
        // screen; a list that was already fully replied to before the user acted does not count.
        if (comments == null || !hasSubmitted) {
            return false;
        }
        return allCommentsReplied();
    }

    /**
     * Count goes up once per comment that has a reply with role 10. The result is true only
     * when that total equals the number of comments.
     */
    private boolean allCommentsReplied() {
        int count = 0;
        for (CommentInfo commentInfo : comments) {
            // Comments with a null or empty reply list add nothing, so any such comment keeps the
            // result false.
            if (commentInfo.reply == null || commentInfo.reply.size() == 0) {
                continue;
            }
            for (CommentInfo.Reply reply: commentInfo.reply) {
                if (reply.role == 10) {
                    count++;
                    break;
                }
            }
        }
        // For example, three comments of which two have a role-10 reply gives 2 != 3, so false. An
        // empty list gives 0 == 0, so true.
        return (count == comments.size());
    }

    /**
     * 初始化评价列表.
     */
    protected void showComments(List<CommentInfo> recommendPosts) {
        // The layout is made visible even when the list turns out to be empty.
        addCommentLayout.setVisibility(View.VISIBLE);
        if(comments==null){
            comments = new ArrayList<>();
        }

        // Clearing and refilling, rather than replacing the list, keeps the adapter pointing at
        // the current data.
        comments.clear();
        comments.addAll(recommendPosts);

        // When there are no posts, it returns before any adapter is created or notified.
        if (comments.size() == 0) {
            return;
        }

        if(adapter==null){
            // The same default of 10 as in setupTitle, so the adapter and the title agree on the
            // state.
            adapter = new BYAddCommentAdapter(this, comments, getIntent().getIntExtra(
                    "commentState", 10), new BYAddCommentAdapter.onAddCommentListener() {
                @Override
                public void onHideSoftInput() {
                    BYSystemHelper.hideSoftInput(BYAddCommentActivity.this);
                }

                @Override
                public void onImageClick(GridView gridView, int index, List<String> imageUrls) {
                    ImageShowerOfFragmentActivity.start(BYAddCommentActivity.this, gridView, imageUrls,
                            index, false);
                }

                @Override
                public void onAddComment(String detailId, String content, final int position) {
                    // Null or whitespace-only content shows a toast and sends nothing.
                    if (content == null || content.trim().length() == 0) {
                        BYMyToast.makeToastFromResource(BYAddCommentActivity.this, R.string.commnet_submit_toast_add).show();
                        return;
                    }
                    // Tags are stripped after the blank check, so content made only of tags is
                    // still sent, as whatever the stripping leaves.
                    content = BYStringUtils.stripTags(content);
                    loadingProgressBar.setVisibility(View.VISIBLE);

                    commentService.submitComment(BYAddCommentActivity.this, detailId, content, new BYBaseService.OnServiceRespListener<Void>() {
                        @Override
                        public void onFail(BYError byError) {
                            loadingProgressBar.setVisibility(View.GONE);
                            // Error code 282027 goes to the phone-binding check with the server
                            // message; every other code only shows the message.
                            if (byError.getErrorCode()==282027){ // 绑定手机
                                PhoneBindChecker.check(BYAddCommentActivity.this, byError.getErrorMsg());
                            }else{
                                BYMyToast.makeShortToast(BYAddCommentActivity.this, byError.getErrorMsg()).show();
                            }
                        }

                        @Override
                        public void onSuccess(Void aVoid) {
                            // The position must be set before reloading, so that both load
                            // callbacks restore drafts for every other row. hasSubmitted makes
                            // leaving the screen return a result.
                            addedPosition = position;
                            hasSubmitted = true;
                            loadComments();
                        }
                    });
                }
            });
            commentListView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onClick(View v) {
        // Every path through onClick must reach onClickEventExit; the early return calls it
        // itself.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final int id = v.getId();
        if (id == R.id.bt_back) {
            if (isCommentCompleted() ){
                // When complete, the screen finishes with result code -1 and no data; otherwise it
                // just finishes.
                BYPageJumpHelper.finishWithResult(ct,null,-1);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            BYPageJumpHelper.finishActivity(ct);

        } else if (id == NetErrorView.RETRY_VIEW_ID) {
            // The retry view reloads from scratch and reuses addedPosition from the last submit.
            loadComments();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Left empty; the layout is set directly in onCreate.
     */
    @Override
    protected void setLayout() {
    }

    @Override
    protected void setGlobalData() {
    }

    @Override
    protected void setEvent() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key mirrors the back button. When not complete, it falls through to
        // the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && isCommentCompleted()) {
            BYPageJumpHelper.finishWithResult(ct,null,-1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        setSwipeBackEnable(false);
        // The service and uid must be set before setupTitle, because it calls loadComments, which
        // uses both.
        commentService = new BYCommentServiceImpl();
        uid = getIntent().getLongExtra("uid", -1);
        // Views must be found before bindListeners and setupTitle use them.
        initViews();
        bindListeners();
        setupTitle();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to the instrumentation agent around its super call.
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        // The agent is told about start and stop before the base class handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
