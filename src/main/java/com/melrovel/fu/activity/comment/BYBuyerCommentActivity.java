/*
 * Runs the buyer's comment-publishing screen for one order. It loads the order's items and award
 * rules by orderId, lets the buyer rate each item, write text and attach up to five photos, then
 * posts every item in one request. Photos are compressed and uploaded one at a time as soon as
 * they are picked. The resulting URLs, kept in each item's imageUpload map keyed by local path,
 * are what get submitted and what earn the picture award. currentPosition is the shared index that
 * tells the photo chooser, upload chain, preview and result handling which item they act on, and
 * refreshAwardState recomputes the coin total after adapter data changes and photo changes.
 */
package com.melrovel.fu.activity.comment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.app.lib.util.imgcompress.Luban;
import com.melrovel.app.lib.util.imgcompress.OnCompressListener;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.photo.activity.PhotoChooseActivity;
import com.melrovel.base.photo.activity.PreviewActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.comment.model.CommentPostRespBean;
import com.melrovel.fu.activity.comment.model.CommentPublishExitNoticeRespBean;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.adapter.BYCommentPublishAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.comment.BYProductInfo;
import com.melrovel.fu.domain.comment.CommentPostReqBean;
import com.melrovel.fu.domain.comment.OrderDetail;
import com.melrovel.fu.service.business.impl.BYCommentServiceImpl;
import com.melrovel.fu.service.business.impl.BYUpLoadImageServiceImpl;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.BYCommonDialog;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollGridView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Route(path = "/comment/publish")
@NBSInstrumented
public class BYBuyerCommentActivity extends TitleBarActivity{

    /**
     * Set from the "orderId" intent extra by the ARouter injector in onCreate; used when loading,
     * submitting, tracking and posting the order refresh event.
     */
    public String   orderId;

    /**
     * Its result is handled in onActivityResult by replacing the current item's paths and starting
     * an upload run.
     */
    private final static int REQUEST_CODE_PHOTO_CHOOSER     = 12;
    /**
     * onActivityResult reads this result from the "select_list" extra and, unlike the chooser
     * result, starts no upload.
     */
    private final static int REQUEST_CODE_PREVIEW           = 32;

    private BYCommentPublishAdapter  adapter;
    /**
     * Items from the last product-info load; bindProductInfo clears and refills this same list
     * instance, which each new adapter is also given.
     */
    List<OrderDetail>       orderDetails;


    private ImageView       awardImage;
    private ImageView       awardGifImage;
    private TextView        awardTotalText;
    private RecyclerView    commentList;
    private TextView        commitButton;
    /**
     * Index into orderDetails of the item that the photo chooser, upload chain, preview and their
     * results act on; set by onAddImageClick and openPreview before they start.
     */
    int currentPosition;
    /**
     * When true, back press leaves at once instead of fetching the exit notice; it is set only
     * when a submit fails with code 282045.
     */
    private boolean         skipExitCheck = false;

    /**
     * Local paths whose compression or upload failed in the current upload run; cleared when a run
     * starts and removed from the item's paths when it ends.
     */
    ArrayList<String>       failedPaths = new ArrayList<>();
    /**
     * Built on first use and reused; only its view listener is replaced before each display.
     */
    private BYCommonDialog  warningDialog;

    private BYProductInfo productInfo;
    /**
     * Keeps a second total change within the 2000 ms GIF window from restarting the GIF.
     */
    private boolean         goldAnimationRunning;
    /**
     * Cancelled before a new count animation starts, so two animators never write the counter text
     * at once.
     */
    private ValueAnimator   coinAnimator;
    /**
     * Total from before the latest refreshAwardState call; compared with the new total to decide
     * on the GIF and used as the animation's start value.
     */
    private int             previousCoinCount = 0;
    /**
     * Coin total sent with the submit request; rebuilt from zero on every refreshAwardState call.
     */
    private int             totalCoinCount = 0;
    /**
     * Shown in the exit dialog when the exit-notice request fails or returns empty text.
     */
    private String          defaultExitMessage = "评价还未完成，确定退出编辑吗？";

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_buyer_comment);
        // Swipe-back is turned off, so leaving runs through onBackPressed and its exit
        // confirmation.
        setSwipeBackEnable(false);
        initViews();
    }

    @Override
    protected void onNetRetry() {
        super.onNetRetry();

        // Without a connection the retry only shows a toast and leaves the error view in place.
        if(!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }


        loadProductInfo();
    }

    @Override
    protected void setGlobalData() {

        // The list is made visible and filled only when this request succeeds.
        loadProductInfo();
    }

    private void initViews() {
        commentList = (RecyclerView) findViewById(R.id.lv_buyer_comment);
        commentList.setLayoutManager(new LinearLayoutManager(this));


        setTitle2(R.string.comment);
        // The title-bar back button calls onBackPressed, so it gets the same exit check as the
        // system back key.
        titleBar.setOnBackListener(view -> onBackPressed());



        awardImage = (ImageView) findViewById(R.id.ivCommentPublishAward);
        awardGifImage = (ImageView) findViewById(R.id.ivCommentPublishAwardGif);
        awardTotalText = (TextView) findViewById(R.id.tvCommentPublishAwardTotal);




        commitButton = (TextView) findViewById(R.id.tvCommentPublishCommit);
        // Taps that ReClickHelper rejects are ignored; otherwise the submit runs only if every
        // item passes validation, with a toast naming the first problem.
        commitButton.setOnClickListener(v -> {

            if(!ReClickHelper.canClick()) {
                return;
            }

            if(validateComments(true)){

                submitComments();


                // Tracked when the request is sent, not when it succeeds.
                Utils.getBiUtils().getUbUtils().trackUb("report_comments_send_button", "order_id="+ orderId, BYBuyerCommentActivity.this);
            }
        });
    }



    private void openPhotoChooser() {
        if(!NetworkUtils.isConnected()) {
            BYMyToast.makeShortToast(this, "暂无网络，请稍后再试").show();
            return;
        }
        // maxNumber caps the chooser at five photos, and the item's current paths are passed as
        // the preselection; the cast needs paths to be an ArrayList at runtime.
        Intent intent = new Intent(this, PhotoChooseActivity.class);
        intent.putExtra("maxNumber", 5);
        intent.putStringArrayListExtra("selectList", (ArrayList<String>) orderDetails.get(currentPosition).paths);
        startActivityForResult(intent, REQUEST_CODE_PHOTO_CHOOSER);
    }


    /**
     * Drops uploaded URLs whose local path is no longer in the current item's paths, so deselected
     * photos are neither submitted nor counted toward the picture award. Removal goes through the
     * key-set iterator, which removes the map entry without the ConcurrentModificationException a
     * direct map removal inside the loop would cause.
     */
    private void removeStaleImageUploads() {
        if (orderDetails == null || orderDetails.get(currentPosition) == null ||
                orderDetails.get(currentPosition).imageUpload == null ||
                orderDetails.get(currentPosition).imageUpload.keySet() == null) {
            return;
        }

        Iterator<String> iterator = orderDetails.get(currentPosition).imageUpload.keySet().iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            if (!orderDetails.get(currentPosition).paths.contains(item)) {
                iterator.remove();
            }
        }
    }

    /**
     * Tells the server whether any item is rated satisfied (quality 5) and whether any is not,
     * then shows the returned alert text in the exit dialog, or the default message on failure.
     * Example: ratings 5 and 1 send "1","1"; ratings 5 and 5 send "1","0"; no items send "0","0".
     */
    private void requestExitNotice() {
        showLoading3();

        String qualified = "0";
        String unqualified = "0";


        if(orderDetails != null && !orderDetails.isEmpty()) {

            for(OrderDetail orderDetail : orderDetails) {

                if(orderDetail.quality == 5) {
                    qualified = "1";
                } else {
                    unqualified = "1";
                }
            }
        }

        NetApi.submitSatisfaction(qualified, unqualified, new GsonCallback2<CommentPublishExitNoticeRespBean>(CommentPublishExitNoticeRespBean.class) {
            @Override
            public void onSuccess(CommentPublishExitNoticeRespBean base) throws Exception {
                hideLoading();
                showWarningDialog(base.alertText);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showWarningDialog(defaultExitMessage);
            }
        }, getNetTag());
    }

    /**
     * Builds one request entry per item, serializes the list to JSON and posts it with orderId,
     * the current coin total and the award config. It expects productInfo to be loaded and every
     * item to have passed validateComments.
     */
    private void submitComments() {

        showLoading3();

        ArrayList<CommentPostReqBean> dataList = new ArrayList<>();


        for(OrderDetail orderDetail : orderDetails) {

            CommentPostReqBean dataItem = new CommentPostReqBean();
            dataItem.detailID = orderDetail.detailId;
            // Satisfied items send no reasons; the others join their reason ids with commas, so
            // ids 3 and 7 give "3,7".
            if (orderDetail.quality != 5) {
                dataItem.unsatisfiedIds = StringUtils.join(orderDetail.unsatisfiedIdList.toArray(), ",");
            }
            dataItem.quality = orderDetail.quality;

            // Text is trimmed and then passed through stripTags; null or empty text is sent as an
            // empty string.
            if (!TextUtils.isEmpty(orderDetail.editComent)) {
                dataItem.content = orderDetail.editComent.trim();
                dataItem.content = BYStringUtils.stripTags(dataItem.content);
            } else {
                dataItem.content = "";
            }
            // Only photos that finished uploading are sent; failed photos and photos still being
            // uploaded are left out.
            dataItem.imgs = joinImageUrls(orderDetail);

            dataList.add(dataItem);
        }

        String message =  NBSGsonInstrumentation.toJson(new Gson(), dataList);


        Utils.getLogUtils().logDebugWithTag(getTag(), "submitCommentData message = " + message);
        NetApi.submitComment(message, orderId, "0", totalCoinCount,
                productInfo.commentAwardInfo, new GsonCallback2<CommentPostRespBean>(CommentPostRespBean.class) {
                    @Override
                    public void onSuccess(CommentPostRespBean bean) throws Exception {
                        hideLoading();
                        BYMyToast.makeShortToast(BYBuyerCommentActivity.this, bean.toastStr).show();
                        // On success the activity finishes with RESULT_OK, opens the server-given
                        // router URL and posts OrderRefreshModel so event-bus subscribers can
                        // reload this order.
                        BYPageJumpHelper.finishWithResultToBottom(ct, null, Activity.RESULT_OK);
                        Utils.getRouterUtils().openUrl(BYBuyerCommentActivity.this, bean.routerUrl);

                        EventBusUtil.post(new OrderRefreshModel(orderId));
                    }

                    @Override
                    public void onFail(BYError error)  throws Exception {
                        hideLoading();
                        int errno = error.getCode();
                        // Code 282027 opens the phone-binding prompt; 282045 shows the message and
                        // also lets back press leave without the exit dialog; any other code only
                        // shows the server message.
                        if(errno == 282027){
                            PhoneBindChecker.showPrompt(BYBuyerCommentActivity.this, error.getMessage());
                        } else if (errno == 282045) {
                            skipExitCheck = true;
                            BYMyToast.makeShortToast(BYBuyerCommentActivity.this, error.getMessage()).show();
                        } else {
                            BYMyToast.makeShortToast(BYBuyerCommentActivity.this, error.getMessage()).show();
                        }

                    }
                }, getNetTag());
    }

    /**
     * Starts a fresh run at the first path of the current item; failures from earlier runs are
     * forgotten, so only this run's failures are removed at its end.
     */
    private void startImageUpload() {
        showLoading3();
        failedPaths.clear();
        uploadImageFrom(0);
    }

    /**
     * Handles paths[index] and calls itself with index + 1 from each async callback, so photos are
     * compressed and uploaded strictly one after another. Paths already in imageUpload are
     * skipped. Past the last index, every path that failed in this run is removed from the item,
     * the list is redrawn and awards are recomputed. Example: paths [a, b, c], with a already
     * uploaded, b failing and c succeeding, end as paths [a, c], both in imageUpload.
     */
    final void uploadImageFrom(final int index) {
        // The item is looked up again on every step, so the chain relies on currentPosition
        // staying the same until the run ends.
        final OrderDetail orderDetail = orderDetails.get(currentPosition);
        if (index >= orderDetail.paths.size()) {
            hideLoading();
            for (String url : failedPaths) {
                orderDetail.paths.remove(url);
            }
            adapter.notifyDataSetChanged();
            refreshAwardState(false);
            return;
        }

        final String path = orderDetail.paths.get(index);
        if (orderDetail.imageUpload.containsKey(path)) {
            uploadImageFrom(index + 1);
            return;
        }
        // The chain stops here instead of moving on, so this branch does its own cleanup, hiding
        // the loading view, pruning paths and refreshing, in place of the end-of-list branch.
        if(!NetworkUtils.isConnected()) {

            hideLoading();
            BYMyToast.makeShortToast(this, "暂无网络，请稍后再试").show();

            // the current image and every later one of this order item count as failed
            failedPaths.add(path);
            for(int i = index + 1; i < orderDetail.paths.size(); i++) {
                if (!orderDetail.imageUpload.containsKey(orderDetail.paths.get(i))) {
                    failedPaths.add(orderDetail.paths.get(i));
                }
            }

            for(String url:failedPaths){
                orderDetail.paths.remove(url);
            }
            adapter.notifyDataSetChanged();
            refreshAwardState(false);
            return;
        }

        //压缩图片
        Luban.Builder builder = Luban.with(this);
        builder.load(path);
        builder.ignoreBy(1024);
        // Width comes from the server string compressionWidth; quality is the fraction
        // compressionQuality scaled to a percentage, so "0.8" gives 80.
        builder.setMaxWidth(Integer.valueOf(productInfo.compressionWidth));
        builder.setQuality((int) (Float.valueOf(productInfo.compressionQuality) * 100));

        // The listener carries the path and index so the chain resumes at index + 1.
        // Compression result handler. On success it uploads the compressed file. On a Throwable it
        // records the path as failed and continues at index + 1.
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // The returned string is stored under the original local path, not the compressed
                // file's path, so the path list and removeStaleImageUploads can match it.
                new BYUpLoadImageServiceImpl().uploadImage(BYBuyerCommentActivity.this, file.getAbsolutePath(), new BYBaseService.OnServiceRespListener<String>() {
                    @Override
                    public void onSuccess(String string) {
                        ((OrderDetail) orderDetails.get(currentPosition)).imageUpload.put(path, string);
                        uploadImageFrom(index + 1);
                    }

                    @Override
                    public void onFail(BYError error) {
                        // A failed upload is recorded and the chain moves on; the path is removed
                        // from the item only when the run ends.
                        failedPaths.add(path);
                        uploadImageFrom(index + 1);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                failedPaths.add(path);
                uploadImageFrom(index + 1);
            }
        });
        // Compression starts here; everything after it happens in the listener callbacks.
        builder.launch();

    }


    @Override
    public void onRestart() {
        // The NBS calls around super report this lifecycle step to the NBS monitoring agent;
        // onCreate, onKeyDown, onResume, onStart and onStop wrap super the same way.
        NBSAppInstrumentation.activityRestartBeginIns(BYBuyerCommentActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onBackPressed() {
        // Until skipExitCheck is set, back asks the server for exit text and shows a confirmation;
        // the dialog's confirm button, not this method, finishes the activity.
        if(!skipExitCheck) {
            requestExitNotice();
        } else {


            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false when there are no items. Satisfied items (quality 5) always pass; every other
     * item needs at least one unsatisfied reason and non-blank text. Items are checked in list
     * order, so only the first failing item's toast appears.
     */
    private boolean validateComments(boolean showToast) {

        if(orderDetails == null || orderDetails.size() == 0) {
            return false;

        }


        OrderDetail orderDetail;
        for(int i = 0; i < orderDetails.size(); i++) {

            orderDetail = orderDetails.get(i);
            if(orderDetail.quality == 5) {
                continue;
            }


            List<String> unsatisfiedIdList = orderDetail.unsatisfiedIdList;

            if(unsatisfiedIdList == null || unsatisfiedIdList.isEmpty()) {

                if (showToast)  showToastIf(showToast, R.string.comment_verify_toast_unsatisfied_content);
                return false;
            }

            // Text made only of spaces, such as "   ", fails like empty text.
            if(TextUtils.isEmpty(orderDetail.editComent) || orderDetail.editComent.trim().length() == 0) {

                if (showToast)  showToastIf(showToast, R.string.commnet_submit_toast_content);
                return false;
            }
        }

        return true;
    }

    private void loadProductInfo(){

        showLoading3();
        // The error view is hidden while the request runs and shown again only if it fails.
        netErrorView.setVisibility(View.GONE);
        GsonCallback2<BYProductInfo> gsonCallback = new GsonCallback2<BYProductInfo>(BYProductInfo.class) {

            @Override
            public void onSuccess(BYProductInfo bean) throws Exception {
                hideLoading();
                hideNetErrorView();
                bindProductInfo(bean);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
            }
        };

        NetApi.getCommentProductInfo(orderId, gsonCallback, getNetTag());
    }

    /**
     * Replaces the items in the existing list rather than assigning a new one, then rebuilds the
     * adapter and recomputes awards with revertAward true so the static award icon is shown.
     */
    private void bindProductInfo(BYProductInfo bean) {

        commentList.setVisibility(View.VISIBLE);

        productInfo = bean;
        if (orderDetails == null) {

            orderDetails = new ArrayList<>();
        }
        orderDetails.clear();
        orderDetails.addAll(bean.orderDetailList);

        setupAdapter();

        refreshAwardState(true);

    }


    /**
     * Creates a new adapter on every call and hands it productInfo and its award and hint fields,
     * so productInfo must already be loaded.
     */
    private void setupAdapter() {
        adapter = new BYCommentPublishAdapter(this, orderDetails, new BYCommentPublishAdapter.OnBitmapChangeListener() {
            @Override
            public void onAddImageClick(int position, BYNoScrollGridView grid) {

                // Set before the permission check, so the chooser and its result act on this item
                // even when the chooser is opened from the permission callback.
                currentPosition = position;
                if(AndPermissionUtils.getInstance().hasStoragePermission(BYBuyerCommentActivity.this)) {

                    openPhotoChooser();
                } else {

                    AndPermissionUtils.getInstance().setToastEnabled(false);
                    AndPermissionUtils.getInstance().requestStoragePermission(BYBuyerCommentActivity.this, () -> openPhotoChooser());
                }

            }

            @Override
            public void onGridTouch() {

                BYSystemHelper.hideSoftInput(BYBuyerCommentActivity.this);
            }

            @Override
            public void onImageClick(int itemPosition, List<String> paths, int groupPosition, BYNoScrollGridView grid) {

                openPreview(itemPosition, paths, groupPosition);
            }

            // With fewer than five photos the grid index is one ahead of the path index; with five
            // it matches. Example: with three photos, cell 2 deletes paths[1]. Any other size
            // leaves path empty, and nothing is removed. The uploaded URL is dropped too, then the
            // adapter is rebuilt and scrolled back to the item.
            @Override
            public void onImageDelete(int itemPosition, int groupPosition) {
                OrderDetail details = orderDetails.get(groupPosition);
                String path = "";
                if (details.paths.size() <= 4) {

                    path = details.paths.get(itemPosition - 1);
                } else if (details.paths.size() == 5) {

                    path = details.paths.get(itemPosition);
                }
                details.paths.remove(path);
                details.imageUpload.remove(path);

                setupAdapter();
                adapter.notifyDataSetChanged();
                commentList.scrollToPosition(groupPosition);
            }
            @Override
            public void onDataChanged() {
                refreshAwardState(false);
            }
        });
        adapter.setProductInfo(productInfo);
        adapter.setAwardInfo(productInfo.commentAwardInfo);
        adapter.setCommentHint(productInfo.inputPlaceholder);
        commentList.setAdapter(adapter);
    }


    /**
     * Recomputes totalCoinCount from every item and updates the award icon, counter and commit
     * button. Quality 5 items earn from the satisfied tier and quality 1 items from the
     * unsatisfied tier, each only when that tier's switch is on; other ratings earn nothing.
     * revertAward forces the static icon before the GIF decision.
     */
    private void refreshAwardState(boolean revertAward) {
        // The old total is kept so the UI can tell whether anything changed and animate from it.
        previousCoinCount = totalCoinCount;
        totalCoinCount = 0;


        boolean awardOpen = productInfo.commentAwardInfo != null;
        BYProductInfo.CommentAwardInfoBean satisfiedInfo = null;
        BYProductInfo.CommentAwardInfoBean unsatisfiedInfo = null;



        if (awardOpen) {

            BYProductInfo.CommentAwardInfoModel model   = productInfo.commentAwardInfo;

            satisfiedInfo = model.satisfiedAwardInfo;
            unsatisfiedInfo = model.unSatisfiedAwardInfo;

        }


        for(OrderDetail orderDetail : orderDetails) {

            //满意评论
            if(orderDetail.quality == 5 && satisfiedInfo != null && satisfiedInfo.awardSwitchOn()) {

                accumulateAward(orderDetail, productInfo.commentAwardInfo.satisfiedAwardInfo);
            }
            //不满意评论
            else if(orderDetail.quality == 1 && unsatisfiedInfo != null && unsatisfiedInfo.awardSwitchOn()){

                accumulateAward(orderDetail, productInfo.commentAwardInfo.unSatisfiedAwardInfo);
            }

        }

        // A tier counts as offered when its switch is on and at least one of its basic, advance or
        // picture awards exists.
        boolean satisfiedAwardExist = false;
        if(satisfiedInfo != null && satisfiedInfo.awardSwitchOn() && (satisfiedInfo.basicAwardExist() || satisfiedInfo.advanceAwardExist() || satisfiedInfo.pictureAwardExist())) {

            satisfiedAwardExist = true;
        }

        boolean unsatisfiedAwardExist = false;
        if(unsatisfiedInfo != null && unsatisfiedInfo.awardSwitchOn() && (unsatisfiedInfo.basicAwardExist() || unsatisfiedInfo.advanceAwardExist() || unsatisfiedInfo.pictureAwardExist())) {

            unsatisfiedAwardExist = true;
        }


        // The award area shows when at least one item's rating matches an offered tier, even if
        // that item has earned nothing yet.
        boolean globalAwardExist = false;

        for(OrderDetail orderDetail : orderDetails) {

            if((orderDetail.quality == 5 && awardOpen && satisfiedAwardExist) ||
                    (orderDetail.quality == 1 && awardOpen && unsatisfiedAwardExist)) {

                globalAwardExist = true;
                break;
            }
        }


        if(globalAwardExist) {

            if (revertAward) {
                awardImage.setVisibility(View.VISIBLE);
                awardGifImage.setVisibility(View.GONE);
            }
            // A changed total plays the gold GIF once. After 2000 ms the static icon returns if
            // the counter is still visible, and goldAnimationRunning blocks overlapping plays.
            if(previousCoinCount != totalCoinCount) {

                awardImage.setVisibility(View.GONE);
                awardGifImage.setVisibility(View.VISIBLE);
                if(!goldAnimationRunning) {
                    goldAnimationRunning = true;
                    GlideUtil.loadGifWithLoopCount(this, R.mipmap.icon_comment_publish_gold, awardGifImage, 1);

                    awardImage.postDelayed(() -> {
                        goldAnimationRunning = false;
                        if(awardTotalText.getVisibility() == View.VISIBLE) {
                            awardImage.setVisibility(View.VISIBLE);
                            awardGifImage.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }


            awardTotalText.setVisibility(View.VISIBLE);


            // The commit button is 80 dp wide while the counter shows; the else branch restores
            // full width.
            commitButton.getLayoutParams().width = ConvertUtils.dp2px(80.0F);

            animateCoinCount(previousCoinCount, totalCoinCount);

        } else {
            awardImage.setVisibility(View.GONE);
            awardGifImage.setVisibility(View.GONE);
            awardTotalText.setVisibility(View.GONE);
            commitButton.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            // Both counts reset, so when awards show again the counter animates up from zero.
            previousCoinCount = 0;
            totalCoinCount = 0;
        }
    }

    /**
     * Adds up to three awards of one tier for one item: basic always, advance when the comment has
     * at least advanceAwardWordNum characters, and picture when at least one photo has finished
     * uploading. Example: basic 10, advance 20 at 15 characters, picture 5; a 20-character comment
     * with one uploaded photo adds 35. Coin fields are strings, and Integer.valueOf throws
     * NumberFormatException on a non-numeric value.
     */
    private void accumulateAward(OrderDetail orderDetail, BYProductInfo.CommentAwardInfoBean info) {

        if (info != null && info.basicAwardExist()) {

            totalCoinCount += Integer.valueOf(info.basicAwardGoldCoin);
        }

        if(info != null && info.advanceAwardExist() && StringUtil.toSafeString(orderDetail.editComent).length() >= Integer.valueOf(info.advanceAwardWordNum)) {

            totalCoinCount += Integer.valueOf(info.advanceAwardGoldCoin);
        }


        if(info != null && info.pictureAwardExist() && orderDetail.imageUpload.size() > 0) {

            totalCoinCount += Integer.valueOf(info.pictureAwardGoldCoin);
        }
    }



    /**
     * Any running count animation is cancelled first. Equal values just set the text; otherwise
     * the count takes 40 ms per coin, capped at 3000 ms, so 0 to 35 takes 1400 ms and 0 to 100
     * takes 3000 ms.
     */
    public void animateCoinCount(int start, int end) {

        if (coinAnimator != null) {
            coinAnimator.cancel();
            coinAnimator = null;
        }

        if(start == end) {

            showCoinText(start);

        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.setDuration(Math.min(Math.abs(end - start) * 40, 3000));
            valueAnimator.addUpdateListener(animation -> showCoinText((int) animation.getAnimatedValue()));
            coinAnimator = valueAnimator;
            valueAnimator.start();

        }
    }

    private void showCoinText(int coinCount) {
        String total = "当前共得"+ coinCount +"金币";
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(total);
        ForegroundColorSpan span = new ForegroundColorSpan(0xfff7a701);
        // The text before the count contains no digits, so indexOf finds the count, and the color
        // runs from it to the end of the text.
        strBuilder.setSpan(span, total.indexOf(coinCount + ""), total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        awardTotalText.setText(strBuilder);
    }

    /**
     * Returns an empty string when the item has no uploaded photos; otherwise the uploaded URLs
     * joined with commas, in the order the map's values() returns them.
     */
    private String joinImageUrls(OrderDetail orderDetail) {
        if(orderDetail == null || orderDetail.imageUpload == null || orderDetail.imageUpload.size() <= 0) {
            return "";
        }

        return StringUtils.join(orderDetail.imageUpload.values(), ",");
    }

    /**
     * Shows the string resource as a short toast only when testCondition is true.
     */
    private void showToastIf(boolean testCondition, int resId) {

        if(testCondition) {

            BYMyToast.makeShortToast(this, StringUtil.getString(resId)).show();
        }
    }

    /**
     * Sets currentPosition so a preview result updates this item. Below five photos the grid index
     * is one ahead of the path index, so tapping cell 1 of three photos opens photo 0; with five
     * photos the index is passed unchanged. The cast needs paths to be an ArrayList.
     */
    protected void openPreview(int position, List<String> paths, int groupPosition) {
        currentPosition = groupPosition;
        if (paths.size() == 5) {//已达上限
            PreviewActivity.startPreview(this, (ArrayList<String>) paths, position);
        } else {
            PreviewActivity.startPreview(this, (ArrayList<String>) paths, position - 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_CHOOSER:
                if (resultCode == Activity.RESULT_OK) {

                    ArrayList<String> list = data.getStringArrayListExtra("selectList");
                    // List equality compares elements in order, so a reordered selection also
                    // counts as a change and resets the item.
                    if (!list.equals(orderDetails.get(currentPosition).paths)) {
                        orderDetails.get(currentPosition).paths.clear();
                        orderDetails.get(currentPosition).paths.addAll(list);

                        removeStaleImageUploads();
                        setupAdapter();
                        adapter.notifyDataSetChanged();
                        commentList.scrollToPosition(currentPosition);

                        // The chain skips paths already in imageUpload, so only newly picked
                        // photos are uploaded.
                        startImageUpload();
                    }

                    refreshAwardState(false);

                }
                break;
            case REQUEST_CODE_PREVIEW:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> list = data.getStringArrayListExtra("select_list");
                    if (!list.equals(orderDetails.get(currentPosition).paths)) {
                        orderDetails.get(currentPosition).paths.clear();
                        orderDetails.get(currentPosition).paths.addAll(list);

                        removeStaleImageUploads();
                        setupAdapter();
                        adapter.notifyDataSetChanged();
                        commentList.scrollToPosition(currentPosition);
                    }

                    refreshAwardState(false);



                }
                break;
        }
    }



    /**
     * Builds the dialog once at 80% of screen width; neither outside taps nor back dismiss it, so
     * the buyer must pick a button. Nothing happens if the dialog is already showing.
     */
    private void showWarningDialog(String content) {

        if(warningDialog == null) {

            BYCommonDialog dialog = BYCommonDialog.create(getSupportFragmentManager());
            dialog.setLayoutRes(R.layout.dialog_comment_add_warning);
            dialog.setViewListener((view, baseDialog) -> {
                TextView contentText = (TextView) view.findViewById(R.id.dialog_content);
                if (TextUtils.isEmpty(content)) {
                    contentText.setText(defaultExitMessage);
                } else {
                    contentText.setText(content);
                }
                TextView cancelButton = (TextView) view.findViewById(R.id.navButton);
                TextView confirmButton = (TextView) view.findViewById(R.id.posButton);
                cancelButton.setOnClickListener(v -> baseDialog.dismiss());
                // Confirming dismisses the dialog and finishes the activity without a result.
                confirmButton.setOnClickListener(v -> {
                    baseDialog.dismiss();
                    BYPageJumpHelper.finishActivity(ct);
                });

            });
            dialog.setWidth((int)(BYSystemHelper.getScreenWidth(this) * 0.8));
            dialog.setCancelOutside(false);
            dialog.setDismissOnBack(false);
            dialog.setDimAmount(0.5f);
            dialog.setGravity(Gravity.CENTER);
            dialog.setAnimationRes(R.style.Center_Zoom_Dialog);
            dialog.setThemeStyle(R.style.TransparentDialog);
            dialog.setTag("comment_warning_dialog");

            warningDialog = dialog;




        }

        if(!warningDialog.isDialogShowing()) {

            // The listener is set again before each display, so the dialog shows this call's
            // content, or defaultExitMessage when the content is empty.
            warningDialog.setViewListener((view, baseDialog) -> {
                TextView contentText = (TextView) view.findViewById(R.id.dialog_content);
                if (TextUtils.isEmpty(content)) {
                    contentText.setText(defaultExitMessage);
                } else {
                    contentText.setText(content);
                }
                TextView cancelButton = (TextView) view.findViewById(R.id.navButton);
                TextView confirmButton = (TextView) view.findViewById(R.id.posButton);
                cancelButton.setOnClickListener(v -> baseDialog.dismiss());
                confirmButton.setOnClickListener(v -> {
                    baseDialog.dismiss();
                    BYPageJumpHelper.finishActivity(ct);
                });

            });
            warningDialog.display();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BYBuyerCommentActivity.class.getName());
        // Injection runs before super.onCreate, so orderId is set before anything the base
        // onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BYBuyerCommentActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYBuyerCommentActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BYBuyerCommentActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYBuyerCommentActivity.class.getName());
        super.onStop();
    }
}
