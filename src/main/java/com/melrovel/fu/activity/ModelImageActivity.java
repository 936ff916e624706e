/*
 * Full-screen image preview for the /model/model/modelImage route. setGlobalData reads four string
 * extras and loads imageUrl into a PhotoView, or shows a message when it is empty. The share
 * button fetches share info for designId; a CompositeShareImageAsyncTask then combines
 * shareImageUrl with the returned QR-code image into one bitmap, which the share dialog sends to
 * one of three targets. The buy button opens the goods detail page for suId and designId. A tap on
 * the photo or the root layout closes the screen without animation. The loading indicator is
 * raised when a load or share begins and is hidden by the completion callbacks.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.design.module.DesignShareInfo;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.helper.CompositeShareImageAsyncTask;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.ShareDialog;
import com.melrovel.view.photoview.PhotoView;
import com.melrovel.view.photoview.PhotoViewAttacher;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@Route(path = "/model/model/modelImage")
@NBSInstrumented
public class ModelImageActivity extends TitleBarActivity {
    private RelativeLayout rootLayout;
    private PhotoView photoView;
    private TextView tipText;
    private Button shareButton;
    private Button buyButton;
    /**
     * These fields are package-private rather than private, so the ARouter injector in the same
     * package can assign them. setGlobalData also reads the same extras directly.
     */
    String  imageUrl;
    String designId;
    String shareImageUrl;
    String suId;
    /**
     * Created on the first share and reused for later ones.
     */
    private ShareDialog shareDialog;
    @Override
    protected void setGlobalData() {
        imageUrl = this.getIntent().getStringExtra("imageUrl");
        designId = getIntent().getStringExtra("designId");
        shareImageUrl = getIntent().getStringExtra("shareImageUrl");
        suId = getIntent().getStringExtra("suId");
        // TextUtils.isEmpty catches both a missing extra (null) and an empty string, so loadImage
        // is only reached with a non-empty URL.
        if(TextUtils.isEmpty(imageUrl))
        {
            showMessage("没有预览图");
        }
        else{
            loadImage();
        }
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_modle_3d);
        rootLayout = findViewById(R.id.layoutRoot);
        photoView = findViewById(R.id.photoView);
        tipText = findViewById(R.id.txtTip);
        shareButton = findViewById(R.id.btnShare);
        buyButton = findViewById(R.id.btnBuy);
        // The title bar from TitleBarActivity is hidden, so only the inflated content shows.
        getTitleBar().setVisibility(View.GONE);
    }

    private  void loadShareInfo(String designId)
    {
        // The loading shown here is hidden when the composite task completes. The failure path
        // hands the error to showError instead.
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("designId",designId);
        Net.postWithTag(API.DESIGN_SHARE_INFO,params,new GsonCallback<DesignShareInfo>(DesignShareInfo.class) {
            @Override
            public void onSuccess(DesignShareInfo response) {
                // shareImageUrl, not imageUrl, is the base picture of the shared composite. The
                // QR-code URL comes from the response.
                shareImages(shareImageUrl,response.rqcodeImageUrl);
            }

            @Override
            public void onFail(BYError error) {
                showError(error);
            }
        },getTag());
    }

    private void shareImages(String imageUrl,String qrCodeUrl)
    {
        // onStart has nothing to do, because the loading indicator is already up from
        // loadShareInfo.
        CompositeShareImageAsyncTask task = new CompositeShareImageAsyncTask(this, new CompositeShareImageAsyncTask.CompositeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(Bitmap bitmap) {
                hideLoading();
                // A null bitmap produces a share-failed toast and no dialog.
                if(bitmap == null)
                {
                    BYMyToast.makeShortToast(ModelImageActivity.this, "分享失败").show();
                }
                else{
                    showShareDialog(bitmap);
                }
            }
        });
        // The task receives the base image URL first and the QR-code URL second.
        task.execute(imageUrl,qrCodeUrl);
    }

    private void loadImage()
    {

        if(!imageUrl.isEmpty())
        {
            // Every listener callback except onLoadingStarted hides the indicator that
            // onLoadingStarted shows. A failure also shows a download-failed message.
            ImageLoaderUtil.displayImageWithListener(imageUrl, photoView, ImageLoaderUtil.memoryAndDiskOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    showLoading3();
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    hideLoading();
                    showMessage("图片下载失败");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    hideLoading();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    hideLoading();
                }
            });
        }
        // The white background is set whether or not a load was started.
        photoView.setDrawableBgColor(Color.WHITE);
    }

    @Override
    protected void setEvent() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Share info is requested again on every tap. Only the dialog object is kept from
                // an earlier share.
                loadShareInfo(designId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // This screen does not finish here, so the goods page opens on top of it.
                GoodsDetailActivity.start((Context) ModelImageActivity.this,suId,designId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A photo tap and a click on the root layout below both close the screen without
        // animation.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                BYPageJumpHelper.finishActivityNoAnim(ModelImageActivity.this);
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                BYPageJumpHelper.finishActivityNoAnim(ModelImageActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showShareDialog(Bitmap shareBitmap) {
        if (shareDialog == null) {
            shareDialog =new ShareDialog(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Positions 0, 1 and 2 select the pengYouQuan, weiXin and weiBo shares. Any
                    // other position does nothing.
                    switch (position) {
                        case 0:
                            ShareFactory.createShare(ModelImageActivity.this, "pengYouQuan").shareBitmap(shareBitmap);
                            break;
                        case 1:
                            ShareFactory.createShare(ModelImageActivity.this, "weiXin").shareBitmap(shareBitmap);
                            break;
                        case 2:
                            ShareFactory.createShare(ModelImageActivity.this, "weiBo").shareBitmap(shareBitmap);
                            break;
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
        }
        shareDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in the other lifecycle overrides, the NBS hooks wrap the super call.
        NBSTraceEngine.startTracing(ModelImageActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ModelImageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ModelImageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ModelImageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ModelImageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ModelImageActivity.class.getName());
        super.onStop();
    }
}
