/*
 * Shows a finished design as a paged 2D carousel and a 3D model, then saves it when the right
 * title button is tapped. The launcher passes extras through start6, and setGlobalData reads them
 * back. Saving needs a logged-in user. Otherwise LoginActivity is opened with request code 13, and
 * a 6003 result re-enters the same save path. Local images are uploaded through one
 * UploadController that is reused on retry. Their remote URLs then replace the local paths in
 * loadDesign, designDataList and shareImagePath, and NetApi.saveDesign posts the result. Leaving
 * via back cancels the tagged network requests and the upload.
 */
package com.melrovel.fu.design.activity;

import android.app.Activity;
import android.content.Intent;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.design.model.DesignSaveData;
import com.melrovel.fu.design.text.AutoProgressDialog;
import com.melrovel.fu.design.util.UploadController;
import com.melrovel.fu.design.util.UploadImage;
import com.melrovel.fu.design.view.PreviewPageAdapter;
import com.melrovel.fu.design.view.UltraScaleTransformer;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.ui.dialog.IosDialog;
import com.melrovel.fu.view.Model3DView;
import com.melrovel.fu.view.TabChangeView;
import com.melrovel.fu.view.pageindicator.IconPageIndicator;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.StatisticsUploadUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.json.JSONObject;

public class PreviewActivity extends TitleBarActivity {

    private TextView titleText;
    private ViewPager viewPager;
    private IconPageIndicator pageIndicator;

    private TabChangeView tabChangeView;
    private FrameLayout topLayout;
    private LinearLayout tab2DLayout;
    private LinearLayout tab3DLayout;
    private TextView tipText;

    private Model3DView model3DView;

    /**
     * Local image paths that also appear inside loadDesign; after uploading, none of them may
     * remain there.
     */
    private ArrayList<String> imageList;
    private ArrayList<String> image3DPaths;
    private ArrayList<DesignSaveData> designDataList;

    /**
     * Starts as a local file path and is overwritten with the remote URL when the type 1 upload
     * result arrives.
     */
    private String shareImagePath;
    /**
     * Design description text holding local image paths; each type 3 upload result swaps its path
     * for the remote URL in place.
     */
    private String loadDesign;
    /**
     * Sent with the save request and with statistics; an empty value skips both statistics events.
     */
    private String suId;

    // 图片上传控制器
    private UploadController uploadController;
    private AutoProgressDialog progressDialog;

    /**
     * Extra keys must match those read in setGlobalData; the result comes back under request code
     * 66.
     */
    public static void start6(Activity activity, String loadDesign, ArrayList<String> imageList, String suId,
                              ArrayList<DesignSaveData> designDataList, ArrayList<String> image3DPaths, String shareImagePath) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putParcelableArrayListExtra("design_data", designDataList);
        intent.putStringArrayListExtra("image_list", imageList);
        intent.putStringArrayListExtra("image_3d_path", image3DPaths);
        intent.putExtra("share_image_path", shareImagePath);
        intent.putExtra("load_design", loadDesign);
        intent.putExtra("suId", suId);
        BYPageJumpHelper.startActivityForResult(activity, intent, 66);
    }

    /**
     * Sends the event with a "suid=<id>" parameter, so an id of 42 yields "suid=42".
     */
    private void reportSave(String suId) {
        // 统计 点击保存或者下单
        if (!TextUtils.isEmpty(suId)) {
            String param = "suid=" + suId;
            StatisticsUploadUtil.upload(this, getPageViewId()
                    , "texture_preview.save", param, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13 is the request code given to LoginActivity.startForResult below, so only a return
        // from that login screen with result 6003 continues the save.
        if (requestCode == 13 && resultCode == 6003) {
            // 统计 点击保存或者下单
            reportSave(suId);
            startUpload();
        }
    }

    private void reportCancelSave(String suId) {
        // 统计 取消保存
        if (!TextUtils.isEmpty(suId)) {
            String param = "suid=" + suId;
            StatisticsUploadUtil.upload(this, getPageViewId()
                    , "texture_preview.cancelsave", param, null, null);
        }
    }

    @Override
    protected void setLayout() {
        setSwipeBackEnable(false);
        mTitleBar.setRightBtnText("分享/购买");
        mTitleBar.setRightBtnTextColor(getResources().getColor(R.color.color_7f4395));
        mTitleBar.setTitle("预览作品");

        setContentRootView(R.layout.activity_preview);

        topLayout = (FrameLayout) findViewById(R.id.layoutTop);

        tabChangeView = (TabChangeView) findViewById(R.id.tabView);
        tab2DLayout = (LinearLayout) findViewById(R.id.layoutTab2D);
        tab3DLayout = (LinearLayout) findViewById(R.id.layoutTab3D);

        model3DView = (Model3DView) findViewById(R.id.model3DView);
        tipText = (TextView) findViewById(R.id.txtTip);

        viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        pageIndicator = (IconPageIndicator) findViewById(R.id.indicator_preview);
        titleText = (TextView) findViewById(R.id.tv_title_preview);

        progressDialog = new AutoProgressDialog(this);
        progressDialog.setProgressParams(5000, 90, 200);
        // The cancel button closes the dialog, records a cancel event and stops the controller if
        // one exists; the upload listener is not told.
        progressDialog.setButtons("正在全速保存您的独家大作~", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.cancel();
                reportCancelSave(suId);
                if (uploadController != null) {
                    uploadController.cancel();
                }
            }
        });
    }

    @Override
    protected void setGlobalData() {
        Intent intent = getIntent();
        loadDesign = intent.getStringExtra("load_design");
        imageList = intent.getStringArrayListExtra("image_list");
        image3DPaths = intent.getStringArrayListExtra("image_3d_path");

        designDataList = intent.getParcelableArrayListExtra("design_data");
        shareImagePath = intent.getStringExtra("share_image_path");
        suId = intent.getStringExtra("suId");

        // With no design data, the tabs, pager and default tab are never set up, and only the bare
        // layout is shown.
        if (designDataList == null || designDataList.size() == 0) {
            return;
        }

        initTabs();
        initViewPager();
        // 默认显示平面预览
        show2DView();
    }

    private void initTabs() {
        List<String> tabNames = new ArrayList<>();
        tabNames.add("平面预览");
        tabNames.add(" 3D预览 ");
        // Tab 0 starts selected, matching the show2DView call made right after initTabs.
        tabChangeView.setTabs(tabNames, 0);
        tabChangeView.setOnItemClickListener(new TabChangeView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    show2DView();
                } else if (index == 1) {
                    show3DView();
                }
            }
        });
    }

    private void show2DView() {
        tab3DLayout.setVisibility(View.GONE);
        tab2DLayout.setVisibility(View.VISIBLE);
    }

    private void show3DView() {
        tab3DLayout.setVisibility(View.VISIBLE);
        tab2DLayout.setVisibility(View.GONE);

        // 尚未加载时加载3D模型
        if (!model3DView.isLoading() && !model3DView.isLoaded()) {
            model3DView.loadModel(image3DPaths, null);
        }
    }

    private void initViewPager() {
        // 预览标题
        titleText.setText(designDataList.get(0).partName);

        viewPager.setOffscreenPageLimit(3);
        // Each page is 82% of the screen wide, so a 1080 px screen gives 885 px pages (1080 × 0.82
        // = 885.6, truncated).
        viewPager.setAdapter(new PreviewPageAdapter(designDataList, (int) (BYSystemHelper.getScreenWidth(ct) * 0.82f)));
        int pageMargin = (int) (BYSystemHelper.getScreenWidth(ct) * 0.18f);
        // A negative margin of 18% of the width (194 px on a 1080 px screen) pulls the
        // neighbouring pages in so they show beside the current one.
        viewPager.setPageMargin(-pageMargin);
        viewPager.setPageTransformer(false, new UltraScaleTransformer());

        // A single page needs no indicator, so it is hidden and never bound to the pager.
        if (viewPager.getAdapter().getCount() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(viewPager);
        }

    }

    @Override
    protected void setEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                titleText.setText(designDataList.get(position).partName);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTitleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that ReClickHelper rejects, so a double tap cannot start two
                // uploads.
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                    // 已登录
                    // 统计 点击保存或者下单
                    reportSave(suId);
                    startUpload();
                } else {
                    // 跳登录
                    LoginActivity.startForResult(PreviewActivity.this, 13);
                }
            }
        });

        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUpload();
                // Cancels before finishing, so no upload or save callback runs after the page is
                // closed.
                BYPageJumpHelper.finishActivity(ct);
            }
        });

    }

    @Override
    public void onBackPressed() {
        cancelUpload();
        super.onBackPressed();
    }

    private void cancelUpload() {
        // saveDesign is given the same tag, so this also cancels a save request that is still in
        // flight.
        Net.cancelRequests(tag);
        if (uploadController != null) {
            uploadController.cancel();
        }
    }

    private void startUpload() {
        // Images are queued only once; a later call, after a retry or a return from login, just
        // binds a new listener to the existing controller.
        if (uploadController == null) {
            uploadController = new UploadController(this);

            for (int i = 0; i < imageList.size(); i++) {
                // Local images are keyed by their position in imageList.
                uploadController.addIndexedImage(i, imageList.get(i));
            }

            for (int i = 0; i < designDataList.size(); i++) {
                DesignSaveData data = designDataList.get(i);
                // Each design entry's imageUrl is keyed by its position in designDataList, the
                // index later returned as groupId.
                uploadController.addIndexedImageKind(i, data.imageUrl);
            }

            if (!TextUtils.isEmpty(shareImagePath)) {
                uploadController.enqueueImage(shareImagePath);
            }

            // Called once, after every image has been added.
            uploadController.updateIndexes();
        }
        bindUploadListener();
    }

    private void bindUploadListener() {
        uploadController.startUpload(new UploadController.OnUploadListener() {
            @Override
            public void onUploadStarted() {
                progressDialog.show();
                progressDialog.initViews();
            }

            @Override
            public void onImageUploaded(int position, int total) {
                int uploadedNum = Math.min(position + 1, total);
            }

            @Override
            public void onAllUploaded(Queue<UploadImage> uploadImages) {
                progressDialog.finishProgress();
                // The save is submitted only if every result has a remote URL and no local path is
                // left in loadDesign; applyUploadResults runs first and can short-circuit.
                if (applyUploadResults(uploadImages) && checkAllUploaded()) {
                    // 上传成功
                    submitDesign();
                } else {
                    // 上传失败
                    showToast("图片上传失败，请退出此页面重新上传");
                }
            }

            @Override
            public void onUploadFailed() {
                // The failure dialog lets the user restart through bindUploadListener using the
                // same controller.
                progressDialog.cancel();
                showNetworkDialog();
            }
        });
    }

    private void showNetworkDialog() {
        IosDialog iosDialog = new IosDialog(this);
        iosDialog.setMessage("当前网络不稳定，上传中断，要继续上传吗？");
        iosDialog.setPositiveButton("继续上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindUploadListener();
            }
        });

        iosDialog.setNegativeButton("取消", null);
        iosDialog.show();
    }

    /**
     * Drains the queue and applies each remote URL by type: 1 sets the share image, 3 replaces
     * every occurrence of the local path in loadDesign, and 4 sets the matching design entry's
     * imageUrl. The first result with an empty remote URL returns false and leaves the rest
     * unpolled. Other types are skipped.
     */
    private boolean applyUploadResults(Queue<UploadImage> uploadImages) {
        while (!uploadImages.isEmpty()) {
            UploadImage uploadImage = uploadImages.poll();
            if (TextUtils.isEmpty(uploadImage.remoteUrl)) {
                return false;
            }

            switch (uploadImage.type) {
                case 1:
                    shareImagePath = uploadImage.remoteUrl;
                    break;
                case 3:
                    loadDesign = loadDesign.replace(uploadImage.localPath, uploadImage.remoteUrl);
                    break;
                case 4:
                    // groupId is the index passed to addIndexedImageKind, so it points back into
                    // designDataList.
                    DesignSaveData socData = designDataList.get(uploadImage.groupId);
                    socData.imageUrl = uploadImage.remoteUrl;
                    break;
                default:
                    break;

            }
        }
        return true;
    }

    /**
     * One local path from imageList still present in loadDesign is enough to return false; an
     * empty imageList returns true.
     */
    private boolean checkAllUploaded() {
        for (int i = 0; i < imageList.size(); i++) {
            if (loadDesign.contains(imageList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the design text, the design list serialised by Gson and the share image, all after URL
     * substitution, under this activity's tag so cancelUpload can abort it.
     */
    private void submitDesign() {
        showSavingState();
        NetApi.saveDesign(new JsonCallback() {
            @Override
            public void onSuccess(Object result) throws Exception {
                handleSaveSuccess((JSONObject) result);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Hiding the loading view re-enables the right button, so the user can try saving
                // again.
                hideLoadingView();
                showToast(error.getMessage());
            }

            // Reads designID from the response, opens the success screen, returns RESULT_OK to the
            // caller and closes this page.
            public void handleSaveSuccess(JSONObject result) throws Exception {
                hideLoadingView();
                // 成功跳转到完成页面
                String designId = result.optString("designID");
                showToast("保存成功");

                DesignSaveSuccessActivity.start4(ct, suId, designId);
                setResult(RESULT_OK);
                // 结束掉本页面
                finish();
            }

        }, suId, loadDesign, new Gson().toJson(designDataList), shareImagePath, tag);
    }

    /**
     * Shows the loading bar directly with its own text; the button stays disabled until
     * hideLoadingView runs on success or failure.
     */
    public void showSavingState() {
        mTitleBar.setRightBtnTextEnable(false);
        mLoadingBar.setLoadText("正在保存...");
        mLoadingBar.setVisible(true);
    }

    @Override
    public void showLoadingView() {
        // Keeps the right button disabled while any loading view is shown, so a save cannot start
        // twice.
        mTitleBar.setRightBtnTextEnable(false);
        super.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        mTitleBar.setRightBtnTextEnable(true);
        super.hideLoadingView();
    }
}
