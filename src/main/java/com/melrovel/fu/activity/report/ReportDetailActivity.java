/*
 * Shows one submitted report: it posts the injected report id to the report-detail endpoint, keeps
 * the parsed ReportDetailModel and fills the page from it in onDataRefresh. setLayout must run
 * injection, initViews and setupViews in that order, because setupViews and the request callbacks
 * use the views and adapters those steps assign. The root layout stays invisible until a response
 * arrives, and server flags equal to "0" decide which comment, image and video sections appear.
 * Finishing the screen posts an event that makes the report list reload.
 */
package com.melrovel.fu.activity.report;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.report.adapter.ReportDetailPhotoAdatater;
import com.melrovel.fu.activity.report.adapter.ReportFeedBackAdatater;
import com.melrovel.fu.activity.report.view.ReportItemViewV2;
import com.melrovel.fu.activity.yqp.util.GridDividerItemDecoration;
import com.melrovel.fu.business.friends.bean.ReportDetailModel;
import com.melrovel.fu.constants.API;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.UBReportUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened through this ARouter path; the caller supplies reportId and the other extras as Intent
 * string extras.
 */
@Route(path = "/report/reportDetail")
@NBSInstrumented
public class ReportDetailActivity extends TitleBarActivity {

    /**
     * Only key sent to the detail endpoint; if it is null or empty, loadReportDetail sends nothing
     * and the page stays blank.
     */
    public String reportId;

    /**
     * Null until the first successful response; onDataRefresh reads it without a null check, so it
     * must only run after onSuccess has set it.
     */
    private ReportDetailModel reportDetail;

    /**
     * These and reportId are written by the generated injector, which is why they are public.
     */
    public String suId;
    public String supplierId;
    public String productName;
    public String type;
    public String typeName;
    public String phoneNum;

    //root布局，用于加载后面的控制显示隐藏
    private View rootLayout;

    private RecyclerView photoRecyclerView;
    private ReportDetailPhotoAdatater photoAdapter;
    private ReportItemViewV2 typeItem;
    private ReportItemViewV2 nameItem;
    private ReportItemViewV2 phoneItem;
    private ReportItemViewV2 productItem;
    private EditText leaveWordEdit;
    private ImageView videoImage;
    private TextView indicator;
    //回复列表
    private RecyclerView feedbackRecyclerView;
    private ReportFeedBackAdatater feedbackAdapter;
    //图片列表
    private List<String> imageList = new ArrayList<>();
    //解决相关标识
    private TextView resolveText;
    private ImageView resolveImage;
    //评论标识
    private TextView commentText;
    private TextView commentTimeText;
    //图片证据标识
    private View imageProofLayout;

    private View videoProofLayout;
    private TextView submitText;
    private ConstraintLayout commentLayout;

    private TextView invisibleImgTip;
    private TextView invisibleVideoTip;

    private View bottomLine;
    private View videoDivider;

    /**
     * Injection has to come before any request, since reportId is null until the injector copies
     * it from the Intent. initViews has to come before setupViews, which dereferences every view
     * it looks up.
     */
    @Override
    protected void setLayout() {
        setTitle("举报详情");
        inflateContent(R.layout.activity_report_detail);
        ARouter.getInstance().inject(this);
        initViews();
        setupViews();
    }

    /**
     * Makes the video thumbnail one grid cell in size: screen width minus two 12dp margins and
     * three 5dp gaps, divided among four columns. For example, if the width is 1080 px,
     * dpToPx(12f) is 36 and dpToPx(5f) is 15, then (1080 - 72 - 45) / 4 = 963 / 4 = 240 px after
     * integer division.
     */
    private void updatePhotoSize() {
        int imageWidth = (BYSystemHelper.getScreenWidth(videoImage.getContext())
                - 2 * BYSystemHelper.dpToPx(12f)
                - 3 * BYSystemHelper.dpToPx(5f))/4;
        ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
        layoutParams.height = imageWidth;
        layoutParams.width = imageWidth;
        videoImage.setLayoutParams(layoutParams);
    }

    /**
     * Later methods use these fields without null checks, so each id must exist in
     * activity_report_detail, and each cast must match the view type declared there.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.layoutRoot);
        photoRecyclerView = (RecyclerView) findViewById(R.id.photoRecy);
        typeItem = (ReportItemViewV2) findViewById(R.id.reportType);
        nameItem = (ReportItemViewV2) findViewById(R.id.itemReportName);
        phoneItem = (ReportItemViewV2) findViewById(R.id.itemReportPhoneNum);
        productItem = (ReportItemViewV2) findViewById(R.id.itemReportProductName);
        leaveWordEdit = (EditText) findViewById(R.id.edittReportLeaveWord);
        videoImage = (ImageView) findViewById(R.id.videoImg);
        indicator = (TextView) findViewById(R.id.indicator);
        submitText = (TextView) findViewById(R.id.txtSubmit);
        feedbackRecyclerView = (RecyclerView) findViewById(R.id.feedbackRv);
        //解决相关标识
        resolveText = (TextView) findViewById(R.id.resolveTxv);
        resolveImage = (ImageView) findViewById(R.id.resolveImg);
        //评论标识
        commentText = (TextView) findViewById(R.id.commentTxv);
        commentTimeText = (TextView) findViewById(R.id.commentTimeTxv);
        //评论、解决相关布局
        commentLayout = (ConstraintLayout)findViewById(R.id.commentConstlout);
        //图片证据
        videoProofLayout = findViewById(R.id.layoutVideoProof);
        imageProofLayout = findViewById(R.id.layoutImageProof);
        //不展示图片证据提示
        invisibleImgTip = findViewById(R.id.invisibleImgTx);
        invisibleVideoTip = findViewById(R.id.invisibleVedioTx);

        bottomLine = findViewById(R.id.bottomLine);
        videoDivider = findViewById(R.id.videoDivider);
    }

    /**
     * Replaces the stored list reference and does a full adapter refresh rather than item-level
     * updates.
     */
    public void setImageList(List<String> imageurls) {
        imageList = imageurls;
        photoAdapter.setPhotoUrls(imageList);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Does not keep its own copy; the adapter holds the list it is given and redraws every row.
     */
    public void setFeedbackList(List<ReportDetailModel.ReportFeedbackBean> feedbackList){
        feedbackAdapter.setFeedbacks(feedbackList);
        feedbackAdapter.notifyDataSetChanged();
    }

    /**
     * An empty reportId ends the method before the error view is hidden or a loading indicator is
     * shown. The error view is hidden first so that a retry after a failure starts from a clean
     * page.
     */
    private void loadReportDetail() {
        if (TextUtils.isEmpty(reportId)) {
            return;
        }

        hideNetErrorView();

        TextSignParams params = new TextSignParams();
        params.put("reportId", reportId);

        showLoading3();
        // A null parsed body only hides the loader, so the root layout stays invisible. A failure
        // shows the retry view, which calls back into this method through onNetRetry.
        Net.post(API.REPORT_DETAIL, params, new GsonCallback2<ReportDetailModel>(ReportDetailModel.class) {
            @Override
            public void onSuccess(ReportDetailModel t) throws Exception {
                hideLoading();
                if (t != null) {
                    reportDetail = t;
                    onDataRefresh();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showNetErrorView();
                showError(error);
            }
        });
    }

    /**
     * The title-bar back arrow goes through onBackPressed, so it reports the same event and
     * finishes the same way as the system back key.
     */
    @Override
    protected void setEvent() {
        getTitleBar().setLeftBtnListener(view -> onBackPressed());
    }

    @Override
    protected void setGlobalData() {
        loadReportDetail();
    }

    @Override
    public void onBackPressed() {
        // Logs the back action before closing; the empty string is passed as the event's second
        // argument.
        UBReportUtils.reportEvent("hg_report_details_back", "", activity);
        BYPageJumpHelper.finishActivity(ct);
    }

    /**
     * Every way of closing passes through here, so the list screen is always told to reload,
     * whichever path ends this activity.
     */
    @Override
    public void finish() {
        EventBusUtil.post(new ReportListActivity.RefreshListEvent());
        super.finish();
    }

    /**
     * Retrying repeats the whole detail request through setGlobalData.
     */
    @Override
    protected void onNetRetry() {
        setGlobalData();
    }

    /**
     * Reads reportInfo and reportInfo.reportVideo without null checks, so the response must carry
     * both objects. Each flag is compared with "0".equals, so a null or any value other than "0"
     * takes the hide branch.
     */
    @Override
    public void onDataRefresh() {
        rootLayout.setVisibility(View.VISIBLE);

        typeItem.setLableValueText(reportDetail.reportTypeName);
        nameItem.setLableValueText(reportDetail.reportName);
        phoneItem.setLableValueText(reportDetail.reportPhoneNum);
        // An empty or null goods name removes the product row entirely, instead of showing an
        // empty value.
        if(TextUtils.isEmpty(reportDetail.reportInfo.goodsName)){
            productItem.setVisibility(View.GONE);
        }else{
            productItem.setVisibility(View.VISIBLE);
            productItem.setLableValueText(reportDetail.reportInfo.goodsName);
        }
        leaveWordEdit.setText(reportDetail.reportInfo.reportLeaveWord);
        setImageList(reportDetail.reportInfo.imageList);

        // The thumbnail is loaded even when videoUrl is empty; in that case it stays hidden
        // because its surrounding proof section is hidden below.
        videoImage.setVisibility(View.VISIBLE);
        GlideUtil.loadImage(this, reportDetail.reportInfo.reportVideo.thumbnail, videoImage);
        setFeedbackList(reportDetail.reportFeedback);

        // The time row is shown whenever this section is shown. The comment row is shown only for
        // a non-empty comment, so a "0" flag with an empty comment shows just the time and the
        // resolve state.
        if("0".equals(reportDetail.isShowComment)){ //是否展示是否解决以及评价 0-是 1-否
            commentLayout.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
            commentTimeText.setVisibility(View.VISIBLE);
            commentTimeText.setText(reportDetail.commentTime);
            if (TextUtils.isEmpty(reportDetail.comment)) {//评论
                commentText.setVisibility(View.GONE);
            } else {
                commentText.setVisibility(View.VISIBLE);
                commentText.setText(reportDetail.comment);
            }

            // Only "0" counts as resolved; for example, "1", null or an unexpected value all show
            // the dissatisfied icon with 否.
            if("0".equals(reportDetail.isRolve)){  //是否已解决: 0为是 1为否
                resolveImage.setImageResource(R.mipmap.icon_evaluate_satisfied_selected);
                resolveText.setText("是");
            } else {
                resolveImage.setImageResource(R.mipmap.icon_evaluate_dissatisfied_selected);
                resolveText.setText("否");
            }
        } else {
            commentLayout.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
        //是否显示图片证据 0-是 1-否
        if("0".equals(reportDetail.isShowImage)){
            // With the flag "0", the image evidence is shown and the tip that it is hidden is
            // removed; any other value does the reverse.
            imageProofLayout.setVisibility(View.VISIBLE);
            invisibleImgTip.setVisibility(View.GONE);
        } else {
            imageProofLayout.setVisibility(View.GONE);
            invisibleImgTip.setVisibility(View.VISIBLE);
        }

        // With no video URL, the video section, its hidden-tip and its divider all disappear. With
        // a URL, the divider always shows, and isShowVideo chooses between the video section and
        // the tip.
        if (TextUtils.isEmpty(reportDetail.reportInfo.reportVideo.videoUrl)){
            videoProofLayout.setVisibility(View.GONE);
            invisibleVideoTip.setVisibility(View.GONE);
            videoDivider.setVisibility(View.GONE);
        } else {
            videoDivider.setVisibility(View.VISIBLE);
            if ("0".equals(reportDetail.isShowVideo)) {
                videoProofLayout.setVisibility(View.VISIBLE);
                invisibleVideoTip.setVisibility(View.GONE);
            } else {
                videoProofLayout.setVisibility(View.GONE);
                invisibleVideoTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hidden with INVISIBLE rather than GONE, so the layout keeps its size while empty;
     * onDataRefresh makes it visible once data arrives.
     */
    private void setupViews() {
        rootLayout.setVisibility(View.INVISIBLE);
        GridLayoutManager photoLayoutManager = new GridLayoutManager(this, 4);
        photoRecyclerView.setLayoutManager(photoLayoutManager);
        // The 5dp horizontal and vertical spacing here is the same gap that updatePhotoSize
        // subtracts, so the thumbnail matches one photo cell.
        photoRecyclerView.addItemDecoration(new GridDividerItemDecoration(this, BYSystemHelper.dpToPx(5f), BYSystemHelper.dpToPx(5f)));
        photoAdapter = new ReportDetailPhotoAdatater(this);
        photoRecyclerView.setAdapter(photoAdapter);

        LinearLayoutManager feedbackLayoutManager = new LinearLayoutManager(this);
        feedbackRecyclerView.setLayoutManager(feedbackLayoutManager);
        feedbackAdapter = new ReportFeedBackAdatater(this);
        feedbackRecyclerView.setAdapter(feedbackAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider_withe_05dp));
        feedbackRecyclerView.addItemDecoration(itemDecoration);
        // TruncateAt.valueOf("END") resolves to TruncateAt.END, so long product and type values
        // are cut to one line ending in an ellipsis.
        productItem.getValueTxv().setSingleLine(true);
        productItem.getValueTxv().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        typeItem.getValueTxv().setSingleLine(true);
        typeItem.getValueTxv().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // Called last because it reads videoImage's layout params, which initViews must already
        // have found.
        updatePhotoSize();
    }

    /**
     * Holds this instance for the analytics call in onBackPressed.
     */
    private Activity activity = this;

    /**
     * Each lifecycle override wraps the super call with the NBS agent's begin and end tracing
     * calls, passing this class's name; the super calls must stay in place for the base activity
     * to run.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(ReportDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReportDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ReportDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReportDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ReportDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ReportDetailActivity.class.getName());
        super.onStop();
    }
}
