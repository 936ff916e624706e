/*
 * Shows one design's details, fetched by designID, and offers sharing it as an image, deleting it,
 * or opening the related goods page. setLayout reads designID and looks up views, and
 * setGlobalData starts loadDesignDetail. A successful load stores designModel, reveals the content
 * and sets up the header and share button. A failed load shows either the not-exist text or the
 * network error view, whose retry reloads. The title-bar back, the system back and a successful
 * delete each set a result carrying "isDelete", so the caller learns whether the design was
 * removed. The share image is built on demand by ShareImageTask and cached in shareBitmap for
 * later shares.
 */
package com.melrovel.fu.activity.mine.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.design.image_task.ShareImageTask;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.mine.DesignDescModel;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.ui.ShareDialog;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * @deprecated
 */
@Route(path = "/design/browse/detail")
@NBSInstrumented
@Deprecated
public class DesignDescActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Filled by the autowiring injector and read again from the intent in setLayout; sent as the
     * only request parameter for both detail and delete.
     */
    @Autowired
    String designID;

    private View contentRootView;
    private DesignDescHeaderView headerView;
    private TextView notExistView;
    private View deleteView;
    private TextView shareView;
    private View buyView;
    private DesignDescModel designModel;
    private ShareDialog shareDialog;
    /**
     * Cached share image, reused while it is non-null and not recycled; otherwise a new one is
     * built.
     */
    private Bitmap shareBitmap;
    /**
     * Holds the latest image task so a second tap can see it is still running and onDestroy can
     * cancel it.
     */
    private ShareImageTask imageTask;

    /**
     * Stays false until the delete request succeeds; returned to the caller as "isDelete".
     */
    private boolean deleted = false;


    /**
     * Sharing is enabled only when openStatus is "1"; a missing designInfo is treated as "0".
     */
    private void bindDesignInfo() {
        headerView.setData(designModel.designInfo);

        if (designModel != null && designModel.designInfo != null) {
            updateShareButton(designModel.designInfo.openStatus);
        } else {
            updateShareButton("0");
        }
    }

    /**
     * Always returns RESULT_OK; the caller tells a deletion from a plain exit by the boolean
     * extra, not by the result code.
     */
    private void setDeleteResult() {
        Intent intent = new Intent();
        intent.putExtra("isDelete", deleted);
        setResult(RESULT_OK, intent);
    }

    /**
     * Each share method passes the cached bitmap to a share object created for one channel key.
     */
    private void shareToPengYouQuan() {
        ShareFactory.createShare(ct, "pengYouQuan").shareBitmap(shareBitmap);
    }

    private void shareToWeiBo() {
        ShareFactory.createShare(ct, "weiBo").shareBitmap(shareBitmap);
    }

    private void shareToWeiXin() {
        ShareFactory.createShare(ct, "weiXin").shareBitmap(shareBitmap);
    }

    /**
     * The dialog is built once and reused. List positions 0, 1 and 2 map to pengYouQuan, weiXin
     * and weiBo, so the dialog's item order must match this switch; any other position does
     * nothing.
     */
    private void showShareDialog() {
        if (shareDialog==null) {
            shareDialog = new ShareDialog(ct, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    switch (position) {
                        case 0:
                            shareToPengYouQuan();
                            break;
                        case 1:
                            shareToWeiXin();
                            break;
                        case 2:
                            shareToWeiBo();
                            break;
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
        shareDialog.show();
    }

    private void updateShareButton(String openStatus) {
        // When openStatus is "1", the button gets the active colours and a click handler. Any
        // other value greys it out and removes the handler.
        if ("1".equals(openStatus)) {
            shareView.setBackgroundColor(Color.parseColor("#ffffff"));
            shareView.setTextColor(Color.parseColor("#7f4395"));
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The first tap, or a tap after the cached bitmap was recycled, builds the
                    // image, and the dialog opens when it is ready. Later taps open the dialog
                    // directly.
                    if(shareBitmap == null || shareBitmap.isRecycled()){
                        shareWithImage();
                    }else{
                        showShareDialog();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            shareView.setBackgroundColor(Color.parseColor("#cccccc"));
            shareView.setTextColor(Color.parseColor("#ffffff"));
            shareView.setOnClickListener(null);
        }
    }

    /**
     * Posts designID to the delete endpoint behind a loading indicator. Success is taken from
     * onSuccess being called; the parsed model is not read. A failure only hides the loading state
     * and toasts the server message, so the page stays open.
     */
    private void deleteDesign() {
        showLoading3();
        BaseParams baseParams = new MelrovelTextParams();
        baseParams.put("designID", designID);
        Net.postWithTag(API.DESIGN_DELETE,
                baseParams, new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                    @Override
                    protected SuccessfulModel parseJson(String json) {
                        try {
                            Gson gson = new Gson();
                            return NBSGsonInstrumentation.fromJson(gson,json,this.mClazz);
                        } catch (Exception e) {
                            // an unparsable response yields no model
                        }

                        return null;
                    }

                    @Override
                    public void onSuccess(SuccessfulModel model) {
                        hideLoading();
                        // deleted must be set before setDeleteResult so the result carries true,
                        // and finish then closes the page.
                        deleted = true;
                        setDeleteResult();
                        finish();
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        BYMyToast.makeShortToast(DesignDescActivity.this, error.getMessage()).show();

                    }
                }, this);
    }
    /**
     * Needs shareImageInfo from a loaded model, or shows a retry message. While a task is RUNNING,
     * repeated taps return early instead of starting a parallel one. Each call creates a new task
     * object because an AsyncTask executes only once. The loading indicator is shown before
     * execute and hidden in the callback; a null or recycled bitmap gives an error message, and a
     * usable one is cached before the dialog opens.
     */
    @SuppressLint("StaticFieldLeak")
    private void shareWithImage(){
        if(designModel == null || designModel.shareImageInfo == null){
            showMessage("分享失败，请稍后重试");
            return;
        }
        if(imageTask != null && imageTask.getStatus() == AsyncTask.Status.RUNNING){
            return;
        }
        imageTask = new ShareImageTask(ct) {
            @Override
            public void onShareImageReady(Bitmap bitmap) {
                hideLoading();
                if(bitmap == null || bitmap.isRecycled()){
                    showMessage("图片下载失败，请稍后重试");
                }else{
                    shareBitmap = bitmap;
                    showShareDialog();
                }
            }
        };
        showLoading3();
        imageTask.execute(designModel.shareImageInfo);
    }
    /**
     * Posts designID to the detail endpoint behind a loading indicator. A response that Gson
     * cannot parse yields a null model, which shows the network error view like a failed request.
     * contentRootView becomes visible only after a model arrives.
     */
    private void loadDesignDetail() {
        showLoading3();
        BaseParams baseParams = new MelrovelTextParams();
        baseParams.put("designID", designID);
        Net.postWithTag(API.DESIGN_DETAIL,
                baseParams, new GsonCallback<DesignDescModel>(DesignDescModel.class) {
                    @Override
                    protected DesignDescModel parseJson(String json) {
                        try {
                            Gson gson = new Gson();
                            return NBSGsonInstrumentation.fromJson(gson,json,this.mClazz);
                        } catch (Exception e) {
                            // an unparsable response yields no model
                        }

                        return null;
                    }

                    @Override
                    public void onSuccess(DesignDescModel model) {
                        hideLoading();
                        if (model != null) {
                            contentRootView.setVisibility(View.VISIBLE);
                            designModel = model;
                            bindDesignInfo();
                        } else {
                            showNetErrorView();
                        }
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        // Error codes 210005 and 210007 show notExistView, using the server
                        // message when it is non-empty and otherwise keeping the layout's text.
                        // Any other code shows the retryable network error view plus a toast.
                        if (error.getCode() == 210005||error.getCode()==210007) {
                            notExistView.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                notExistView.setText(error.getMessage());
                            }
                        } else {
                            showNetErrorView();
                            BYMyToast.makeShortToast(DesignDescActivity.this, error.getMessage()).show();
                        }
                    }
                }, this);
    }

    /**
     * An open delete overlay takes the back press first and only closes. Otherwise the result is
     * set before the base class finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(BYDeleteDialog.isDialogShowing(this)){
            BYDeleteDialog.findDialog(this).dismiss();
            return;
        }
        setDeleteResult();
        super.onBackPressed();
    }

    /**
     * Both buttons do nothing until designModel and designInfo are loaded.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.deleteView:
                if(designModel != null && designModel.designInfo != null){
                    // saleStatus "1" shows a confirm-only prompt and never deletes. "0" shows a
                    // two-button prompt whose confirm button calls deleteDesign. Any other value,
                    // including null, uses BYDeleteDialog, where only the sure button deletes.
                    if("1".equals(designModel.designInfo.saleStatus)){
                        PromptManager.showOnlyConfirmListenerDialog(ct, "该作品已生成商品，请先停售对应的商品，再删除该作品。", "确定", new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }else if("0".equals(designModel.designInfo.saleStatus)) {
                        PromptManager.showNoTitleTwoButtonListenerDialog(ct, "该作品已生成商品，若要删除作品，则会删除对应的商品，确认删除吗？", "取消", null, "确定", new PromptManager.OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick(Dialog dialog) {
                                dialog.dismiss();
                                deleteDesign();
                            }
                        }).show();
                    }else{
                        BYDeleteDialog.showDialog(this, new BYDeleteDialog.BYDeleteListener() {
                            @Override
                            public void onResult(boolean isDelete) {
                                if (isDelete) {
                                    deleteDesign();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.buyView:
                if(designModel != null && designModel.designInfo != null) {
                    // Opens the goods page for the design's suID together with designID.
                    GoodsDetailActivity.start((Context) this, designModel.designInfo.suID, designID, true);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished image task with interruption when the activity is destroyed and
        // drops the reference.
        if(imageTask != null && !imageTask.isCancelled()){
            imageTask.cancel(true);
            imageTask = null;
        }
    }

    /**
     * Reached from the network error view's retry; repeats the detail request with the same
     * designID.
     */
    @Override
    protected void onNetRetry() {
        super.onNetRetry();
        loadDesignDetail();
    }

    /**
     * The share button is not wired here; updateShareButton attaches or removes its handler once
     * detail data arrives.
     */
    @Override
    protected void setEvent() {
        deleteView.setOnClickListener(this);
        buyView.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {

        // The title-bar back sets the result before finishing and plays the left-in/right-out
        // transition.
        getTitleBar().setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setDeleteResult();
                finish();
                overridePendingTransition(R.anim.activity_left_in,R.anim.activity_right_out);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setTitle("定制详情");

        // First detail request; designID must already be set by setLayout.
        loadDesignDetail();

    }

    @Override
    protected void setLayout() {

        // Reads the same "designID" extra that the autowiring injector uses.
        designID = getIntent().getStringExtra("designID");

        inflateContent(R.layout.activity_design_desc);

        contentRootView = findViewById(R.id.root);
        notExistView = (TextView) findViewById(R.id.notExistView);
        headerView = (DesignDescHeaderView) findViewById(R.id.headerView);
        deleteView = findViewById(R.id.deleteView);
        shareView = (TextView) findViewById(R.id.shareView);
        buyView = findViewById(R.id.buyView);
    }

    /**
     * Despite its name, this shows no toast; it passes str to the router utility's openUrl for the
     * given activity.
     */
    public static void showToast(Activity activity, String str){
        Utils.getRouterUtils().openUrl((Activity) activity, str);
    }

    /**
     * This and the following lifecycle and key overrides only wrap the base calls with
     * performance-instrumentation hooks. The begin and end hooks surround super, so the span they
     * record includes the base work.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(DesignDescActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Records the key press, then returns the base class's result unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignDescActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignDescActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignDescActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignDescActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to the instrumentation monitor before the base stop runs.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignDescActivity.class.getName());
        super.onStop();
    }
}
