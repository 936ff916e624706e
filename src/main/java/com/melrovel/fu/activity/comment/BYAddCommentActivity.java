/*
 * Shows an order's existing comments and, unless commentState is 20, lets the user append text and
 * photos to each commented item. setGlobalData picks the mode and calls loadCommentInfo, which
 * fills the shared commentInfos list and builds the adapter. Adapter callbacks set currentIndex
 * and open the photo chooser or preview. Their results replace that item's paths, and a chooser
 * result starts the uploadImageAt chain, which compresses and uploads the paths one at a time.
 * Commit runs submitFrom(0), which posts one append request per item that has text, in order, and
 * closes the page if any request succeeded.
 */
package com.melrovel.fu.activity.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.app.lib.util.imgcompress.Luban;
import com.melrovel.app.lib.util.imgcompress.OnCompressListener;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.photo.activity.PhotoChooseActivity;
import com.melrovel.base.photo.activity.PreviewActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.adapter.BYAddCommentAdapter;
import com.melrovel.fu.business.signin.model.TaskCompleteBean;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.CommentReplyBean;
import com.melrovel.fu.domain.comment.BYCommentInfo;
import com.melrovel.fu.domain.comment.CommentInfo;
import com.melrovel.fu.service.business.impl.BYCommentServiceImpl;
import com.melrovel.fu.service.business.impl.BYUpLoadImageServiceImpl;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollGridView;
import com.blankj.utilcode.util.NetworkUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 查看评价或追加评价页面
 */
@NBSInstrumented
@Route(path = "/comment/checkOrAppand")
public class BYAddCommentActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Filled by ARouter injection in onCreate, then used for loading, for the adapter and for the
     * refresh event after each append.
     */
    public String orderId;
    /**
     * Defaults to 10 when no extra is passed, and is handed to the adapter as well.
     */
    public int commentState = 10;
    private RecyclerView commentRecyclerView;
    private BYAddCommentAdapter adapter;
    private View bottomLayout;
    private View commitButton;
    /**
     * Holds the server response, which also supplies the compression width and quality that
     * uploadImageAt reads, so uploads depend on a finished load.
     */
    public BYCommentInfo commentInfo;
    /**
     * Holds one entry per commented item. The adapter gets this same list object, so it is cleared
     * and refilled in place rather than replaced.
     */
    ArrayList<CommentInfo> commentInfos = new ArrayList<>(1);
    /**
     * Index of the item whose photos are being chosen, previewed or uploaded. The upload chain
     * re-reads it at every step, so changing it mid-chain redirects the later steps.
     */
    int currentIndex = 0;
    /**
     * Set by the first successful append request and never reset. It decides whether submission
     * finishes the page and whether back returns RESULT_OK.
     */
    private boolean appendSucceeded = false;
    /**
     * Paths that failed to compress or upload in the current chain. startUpload clears it, and the
     * chain's end removes these paths from the item.
     */
    ArrayList<String> failedPaths = new ArrayList<>();
    public TaskCompleteBean taskCompleteInfo;
    /**
     * Ensures the reward tip is shown at most once, even though onResume runs many times.
     */
    public boolean rewardTipShown;


    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_add_comment);
        setSwipeBackEnable(false);
        // Runs after inflation because its findViewById calls need the inflated layout.
        initViews();
    }

    @Override
    protected void setGlobalData() {
        // 20：仅查看评价，其余状态可追加评价
        if (commentState == 20) {
            getTitleBar().setTitle(R.string.commnet_submit_look);
        } else {
            getTitleBar().setTitle(R.string.commnet_submit_add);
            bottomLayout.setVisibility(View.VISIBLE);
            // Each press restarts the sequential submission from the first item.
            commitButton.setOnClickListener(v -> submitFrom(0));
        }
        loadCommentInfo();
    }

    @Override
    protected void setEvent() {

    }

    private void initViews() {
        commentRecyclerView = (RecyclerView) findViewById(R.id.lv_add_comment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        commentRecyclerView.setNestedScrollingEnabled(false);

        bottomLayout = findViewById(R.id.bottomLayout);
        commitButton = findViewById(R.id.commit);
    }

    /**
     * Returns true if at least one item has non-empty addContent. The loop does not stop early,
     * but the result is the same.
     */
    private boolean hasAnyAddContent() {
        boolean has = false;
        for (CommentInfo info : commentInfos) {
            if (!TextUtils.isEmpty(info.addContent)) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Passes the item's current selection and a limit of 5 to the chooser. The result comes back
     * to onActivityResult under request code 16.
     */
    private void choosePhotos() {
        if (!NetworkUtils.isConnected()) {
            BYMyToast.makeShortToast(this, "暂无网络，请稍后再试").show();
            return;
        }
        Intent intent = new Intent(this, PhotoChooseActivity.class);
        intent.putExtra("maxNumber", 5);
        // The cast requires the item's paths list to be an ArrayList.
        intent.putStringArrayListExtra("selectList", (ArrayList<String>) commentInfos.get(currentIndex).paths);
        startActivityForResult(intent, 16);
    }

    /**
     * On success, stores the response and shows its post list. On failure, it only shows a toast
     * and leaves the current list as it is.
     */
    private void loadCommentInfo() {
        NetApi.getOrderCommentInfo(orderId, new GsonCallback2<BYCommentInfo>(BYCommentInfo.class) {
            @Override
            public void onSuccess(BYCommentInfo result) throws Exception {
                commentInfo = result;
                showCommentInfos(result.post);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                BYMyToast.makeShortToast(BYAddCommentActivity.this, error.getMessage()).show();
            }
        }, getNetTag());
    }


    /**
     * Starts the chain at path 0. Paths already present in imageUpload are skipped, so only new
     * picks get uploaded.
     */
    private void startUpload() {
        showLoading3();
        failedPaths.clear();
        uploadImageAt(0);
    }

    /**
     * Works recursively over the items. Items without text are skipped at once, while an item with
     * text sends one request whose callback continues with the next index. Example: with three
     * items where only item 1 has text, the calls go submitFrom(0) → submitFrom(1) → request →
     * callback → submitFrom(2) → submitFrom(3), which ends the run.
     */
    private void submitFrom(int i) {
        // At the end, a toast appears if nothing was typed. The page finishes only if some request
        // succeeded, so when every request failed it stays open.
        if (i >= commentInfos.size()) {
            if (!hasAnyAddContent()) {
                BYMyToast.makeToastFromResource(this, R.string.commnet_submit_toast_add).show();
            }
            if (appendSucceeded) {
                BYMyToast.makeShortToast(this, "追评成功").show();
                finish();
            }
            return;
        }
        CommentInfo info = commentInfos.get(i);
        String content = info.addContent;
        if (TextUtils.isEmpty(content)) {
            submitFrom(i + 1);
        } else {
            // Sends this item's uploaded server values joined with commas, or an empty string if
            // none were uploaded.
            String images = joinUploadedUrls(info);
            postAppendComment(info.pid, info.commentType, images, content, i);
        }
    }

    /**
     * Each call handles one path, and every asynchronous callback calls i + 1, so at most one
     * compression or upload is running at a time.
     */
    final void uploadImageAt(final int i) {
        final CommentInfo info = commentInfos.get(currentIndex);
        // Failed paths are removed only after the last index, so the indexes stay stable while the
        // chain runs.
        if (i >= info.paths.size()) {
            hideLoading();
            for (String path : failedPaths) {
                info.paths.remove(path);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        final String path = info.paths.get(i);
        // Paths uploaded earlier are skipped without being compressed again.
        if (info.imageUpload.containsKey(path)) {
            uploadImageAt(i + 1);
            return;
        }
        // Going offline ends the chain for good. Earlier uploads are kept, while the current path
        // and all later ones are dropped. Example: with five paths and offline at i=2, paths 2, 3
        // and 4 are removed and 0 and 1 remain.
        if (!NetworkUtils.isConnected()) {
            hideLoading();
            BYMyToast.makeShortToast(this, "暂无网络，请稍后再试").show();
            failedPaths.add(path);
            // 无网络时剩余未上传的图片一并视为失败
            for (int next = i + 1; next < commentInfos.get(currentIndex).paths.size(); next++) {
                failedPaths.add(commentInfos.get(currentIndex).paths.get(next));
            }
            for (String p : failedPaths) {
                info.paths.remove(p);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        Luban.Builder builder = Luban.with(this);
        builder.load(path);
        builder.ignoreBy(1024);
        // Both values are strings from the server response and are parsed here. Quality is scaled
        // to a percentage, so "0.8" becomes 80.
        builder.setMaxWidth(Integer.valueOf(commentInfo.compressionWidth));
        builder.setQuality((int) (Float.valueOf(commentInfo.compressionQuality) * 100.0F));
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                // A compression error counts as a failed path, and the chain moves on to the next
                // one.
                failedPaths.add(path);
                uploadImageAt(i + 1);
            }

            @Override
            public void onSuccess(File file) {
                new BYUpLoadImageServiceImpl().uploadImage(BYAddCommentActivity.this, file.getAbsolutePath(), new BYBaseService.OnServiceRespListener<String>() {
                    @Override
                    public void onSuccess(String o) {
                        // The string returned by the server is stored under the local path, and
                        // those values are what joinUploadedUrls sends.
                        commentInfos.get(currentIndex).imageUpload.put(path, o);

                        uploadImageAt(i + 1);
                    }

                    @Override
                    public void onFail(BYError error) {
                        // An upload failure is handled the same way as a compression error: the
                        // path is recorded and the chain continues.
                        failedPaths.add(path);
                        uploadImageAt(i + 1);
                    }
                });
            }
        });
        builder.launch();
    }

    /**
     * Counts the replies with role "10" across all items and returns true only when that total
     * equals the number of items. Example: two items with one such reply each gives 2 == 2, so
     * true. An empty list gives 0 == 0, also true.
     */
    private boolean isAllReplied() {
        boolean flag = false;
        int r = 0;
        for (CommentInfo info : commentInfos) {
            List<CommentReplyBean> bean = info.reply;
            if (bean == null || bean.size() == 0) {
                continue;
            }
            for (CommentReplyBean b : info.reply) {
                if ("10".equals(b.role)) {
                    r++;
                }
            }
        }
        if (r == commentInfos.size()) {
            flag = true;
        }
        return flag;
    }

    private boolean isAppendFinished() {
        // Back returns RESULT_OK only when an append succeeded and this check passes. Otherwise
        // the page simply finishes.
        return commentInfos != null && appendSucceeded && isAllReplied();
    }

    /**
     * Builds a new adapter on every call and attaches it. The photo callbacks and onActivityResult
     * call it again after changing paths.
     */
    private void setupAdapter() {
        adapter = new BYAddCommentAdapter(this, commentInfos, commentState, orderId);
        adapter.setOnBitmapChangeListener(new BYAddCommentAdapter.OnBitmapChangeListener() {
            @Override
            public void onAddPhotoClick(int index, BYNoScrollGridView gridView) {
                // Recorded before the permission check so that the deferred choosePhotos call
                // targets this item.
                currentIndex = index;
                if (!AndPermissionUtils.getInstance().hasStoragePermission(BYAddCommentActivity.this)) {
                    // The storage request asks without a rationale dialog.
                    AndPermissionUtils.getInstance().requestStoragePermission(BYAddCommentActivity.this, () -> BYAddCommentActivity.this.choosePhotos());
                    return;
                }

                choosePhotos();
            }

            @Override
            public void onPhotoListClick(int position, List<String> paths, int commentIndex, BYNoScrollGridView gridView) {
                openPreview(position, paths, commentIndex);
            }

            @Override
            public void onPhotoClick(int position, int parentPosition) {
                // The grid position is mapped to a list index. With four or fewer photos it is one
                // ahead, so position 3 removes paths[2]; with five it maps directly.
                String removedPath = "";
                CommentInfo info = commentInfos.get(parentPosition);
                if (info.paths.size() <= 4) {
                    removedPath = info.paths.get(position - 1);
                } else if (info.paths.size() == 5) {
                    removedPath = info.paths.get(position);
                }
                info.paths.remove(removedPath);
                // Also drops the uploaded value so that it is no longer sent with the comment.
                info.imageUpload.remove(removedPath);
                setupAdapter();
                adapter.notifyDataSetChanged();
                // Brings the edited item back into view after the adapter is replaced.
                commentRecyclerView.scrollToPosition(parentPosition);
            }
        });
        commentRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> picList = data.getStringArrayListExtra("selectList");
                // An unchanged selection does nothing. A changed one replaces the paths in place,
                // drops upload entries for removed paths, rebuilds the adapter and starts
                // uploading.
                if (!picList.equals(commentInfos.get(currentIndex).paths)) {
                    commentInfos.get(currentIndex).paths.clear();
                    commentInfos.get(currentIndex).paths.addAll(picList);

                    Iterator<String> it = commentInfos.get(currentIndex).imageUpload.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (!commentInfos.get(currentIndex).paths.contains(key)) {
                            it.remove();
                        }
                    }
                    setupAdapter();
                    adapter.notifyDataSetChanged();
                    commentRecyclerView.scrollToPosition(currentIndex);
                    startUpload();
                }
            }
        } else if (requestCode == 32) {
            if (resultCode == Activity.RESULT_OK) {
                // This result uses the key "select_list". It prunes the paths the same way but
                // starts no upload.
                ArrayList<String> picList = data.getStringArrayListExtra("select_list");
                if (!picList.equals(commentInfos.get(currentIndex).paths)) {
                    commentInfos.get(currentIndex).paths.clear();
                    commentInfos.get(currentIndex).paths.addAll(picList);

                    Iterator<String> it = commentInfos.get(currentIndex).imageUpload.keySet().iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (!commentInfos.get(currentIndex).paths.contains(key)) {
                            it.remove();
                        }
                    }
                    setupAdapter();
                    adapter.notifyDataSetChanged();
                    commentRecyclerView.scrollToPosition(currentIndex);
                }
            }
        }
    }

    /**
     * Sets currentIndex so that a returned result applies to this item. Positions use the same
     * offset as onPhotoClick: with three photos, position 2 opens photo 1.
     */
    protected void openPreview(int position, List<String> paths, int currentIndex) {
        this.currentIndex = currentIndex;
        if (paths.size() == 5) {
            PreviewActivity.startPreview(this, (ArrayList<String>) paths, position);
        } else {
            PreviewActivity.startPreview(this, (ArrayList<String>) paths, position - 1);
        }
    }

    @Override
    public void onClick(View v) {
        // The enter call is paired with an exit call, so the early return below makes its own exit
        // call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.bt_back) {
            if (isAppendFinished()) {
                BYPageJumpHelper.finishWithResult(ct, null, RESULT_OK);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            BYPageJumpHelper.finishActivity(ct);
        } else if (i == NetErrorView.rootViewId) {
            // Clicking the network error view retries the load.
            loadCommentInfo();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Example: two uploaded values, a and b, produce "a,b".
     */
    private String joinUploadedUrls(CommentInfo info) {
        if (info != null && info.imageUpload != null && info.imageUpload.size() > 0) {
            return StringUtils.join(info.imageUpload.values(), ",");
        }
        return "";
    }

    /**
     * nextStep is the index of the item being posted. Both outcomes continue with the next item,
     * so one failed request does not stop the rest.
     */
    private void postAppendComment(String pid, String commentType, String images, String addContent, final int nextStep) {
        NetApi.submitFeedbackComment(pid, commentType, images, addContent, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void result) throws Exception {
                appendSucceeded = true;
                // A refresh event is posted once for each item that succeeds.
                EventBusUtil.post(new OrderRefreshModel(orderId));
                submitFrom(nextStep + 1);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Error code 282027 shows the phone-binding prompt instead of the plain toast.
                if (error.getCode() == 282027L) {
                    PhoneBindChecker.showPrompt(BYAddCommentActivity.this, error.getMessage());
                } else {
                    BYMyToast.makeShortToast(BYAddCommentActivity.this, error.getMessage()).show();
                }
                submitFrom(nextStep + 1);
            }
        }, getNetTag());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        NBSActionInstrumentation.onKeyDownAction(keyCode, BYAddCommentActivity.class.getName());

        // The back key follows the same rule as the bt_back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && isAppendFinished()) {
            BYPageJumpHelper.finishWithResult(ct, null, RESULT_OK);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BYAddCommentActivity.class.getName());
        // Injection runs before the base onCreate, so orderId and commentState are already set
        // when the base class starts.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public static void start(Activity activity, String orderId, String commentState){
        // Builds the route with orderId and commentState as query parameters, then opens it
        // through the router utility.
        String url = Utils.getRouterUtils().appendQueryParam("/comment/checkOrAppand","orderId",orderId);
        String allUrl = Utils.getRouterUtils().appendQueryParam(url,"commentState",commentState);
        Utils.getRouterUtils().openUrl(activity, allUrl);
    }

    protected void showCommentInfos(List<CommentInfo> list) {
        commentRecyclerView.setVisibility(View.VISIBLE);
        commentInfos.clear();
        commentInfos.addAll(list);
        // An empty list returns early. On the first load no adapter is created, and on later loads
        // the existing adapter is not notified.
        if (commentInfos.size() == 0) {
            return;
        }
        if (adapter == null) {
            setupAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYAddCommentActivity.class.getName());
        super.onResume();

        // Shows the task-complete tip only when the server flag is "1" and the tip has not been
        // shown yet.
        if (null != taskCompleteInfo && !this.rewardTipShown
                && "1".equals(taskCompleteInfo.showRewardTip)) {
            TaskCompleteManager.getInstance().showTaskComplete(this, taskCompleteInfo);
            this.rewardTipShown = true;
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYAddCommentActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the monitor before calling the base class, and onStop mirrors this
        // for the stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(BYAddCommentActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYAddCommentActivity.class.getName());
        super.onStop();
    }
}
