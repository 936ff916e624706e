/*
 * Screen for filing or editing a report. It collects type, name, phone, product, a statement, up
 * to ten photos and one video, then posts them to the save endpoint. When a reportId comes with
 * the launching Intent, loadReportDetail fetches the saved report and onDataRefresh fills the form
 * from it. Photos picked in the chooser wait in the pickedPaths queue and are uploaded one at a
 * time, compressed first when large. uploadedUrlToPath links each returned URL to its local file
 * so a reselected file is not uploaded again. A video uploads in two steps, its thumbnail and then
 * the file, and the thumbnail view's tag records whether a video is attached.
 */
package com.melrovel.fu.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.app.lib.util.imgcompress.Luban;
import com.melrovel.app.lib.util.imgcompress.OnCompressListener;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.base.photo.activity.PhotoChooseActivity;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.report.adapter.ReportEditPhotoAdatater;
import com.melrovel.fu.activity.report.utils.FileSizeUtil;
import com.melrovel.fu.activity.report.utils.ReportUtils;
import com.melrovel.fu.activity.report.view.ReportItemViewV2;
import com.melrovel.fu.activity.yqp.util.GridDividerItemDecoration;
import com.melrovel.fu.business.friends.bean.ReportDetailModel;
import com.melrovel.fu.business.friends.bean.ReportSaveModel;
import com.melrovel.fu.business.friends.dialog.SelectDetailCommonTextDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AliyunUploadHelper;
import com.melrovel.utils.AliyunUploadHelperV2;
import com.melrovel.utils.IAliyunUploader;
import com.melrovel.utils.MD5Utils;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/report/reportEdit")
public class ReportEditActivity extends TitleBarActivity {

    /**
     * Server copy of an existing report, set only by a successful loadReportDetail and read by
     * onDataRefresh.
     */
    private ReportDetailModel reportDetail;
    private RecyclerView photoRecycler;
    private ReportEditPhotoAdatater photoAdapter;
    private ReportItemViewV2 typeItem, nameItem, phoneItem, productItem;
    private EditText leaveWordEdit;
    private ImageView videoThumbView;
    private TextView wordCountView;
    private TextView submitView;
    private ImageView videoDeleteView;

    /**
     * Holds the shown image URLs, saved ones first, in display order; getImagesJoined sends it,
     * and syncSelectedImages may replace this reference with the list it is given.
     */
    private List<String> imagePaths = new ArrayList<>();//记录最新的图片数据
    /**
     * Queue of local paths still waiting to upload; uploadNextPhoto takes its head and each upload
     * outcome calls it again.
     */
    private List<String> pickedPaths;//选择图片传回的路径
    private ScrollView scrollRoot;

    /**
     * Image URLs that came with the saved report; they stay ahead of new uploads and count against
     * the ten-photo limit in openPhotoChooser.
     */
    private List<String> detailImageList = new ArrayList<>();//记录详情中原图 用于过滤

    private Activity activity = this;

    private String videoThumbUrl;
    private String videoUrl;

    /**
     * Passed back to the video chooser as the current selection, and cleared when the video is
     * deleted.
     */
    private String videoLocalPath;//保存本地路径，对比是否为上传的视频

    /**
     * Maps each uploaded image URL to the local file it came from, in upload order.
     * applySelectedPhotos uses it to reuse a URL instead of uploading again, and
     * syncSelectedImages drops entries whose URL is no longer shown.
     */
    private LinkedHashMap<String, String> uploadedUrlToPath = new LinkedHashMap<String, String>();

    //选择图片需要
    private List<String> localImagePaths = new ArrayList<>();

    /**
     * JPEG quality, on Bitmap.compress's 0 to 100 scale, used when saving the video thumbnail
     * before upload.
     */
    public static int compressQuality = 50;

    /**
     * Blocks a second submit while a save request is in flight; submitReport clears it on entry
     * and every failed outcome sets it back to true.
     */
    private boolean canSubmit = true;

    SelectDetailCommonTextDialog exitDialog;

    @Autowired(name = "suId")
    public String suId;

    @Autowired(name = "supplierId")
    public String supplierId;

    @Autowired(name = "reportId")
    public String reportId;

    @Autowired(name = "productName")
    public String productName;

    @Autowired(name = "typeId")
    public String typeId;

    @Autowired(name = "typeName")
    public String typeName;

    @Autowired(name = "phoneNum")
    public String phoneNum;

    @Autowired(name = "detailRouterUrl")
    public String detailRouterUrl;

    @Override
    protected void onNetRetry() {
        // 错误点击重试回调
        setGlobalData();
    }

    /**
     * Wires photo add and delete, submit, video add and delete, the keyboard listener, the
     * statement counter, title-bar back and statement touch scrolling. It dereferences
     * photoAdapter and the bound views, so setLayout must have run first.
     */
    @Override
    protected void setEvent() {
        photoAdapter.setOnChooseChangeListener(new ReportEditPhotoAdatater.OnChooseChangeListener() {
            @Override
            public void onAddClick() {
                UBReportUtils.reportEvent("hg_report_apply_add_Image", "", activity);

                openPhotoChooser();
            }

            @Override
            public void onPhotoDelete(String path) {
                // path is the shown URL. Removing it from all three collections keeps it out of
                // the submission and the saved-image count and drops its link to a local file;
                // refreshImages then rebuilds localImagePaths.
                imagePaths.remove(path);
                detailImageList.remove(path);
                if (uploadedUrlToPath != null && uploadedUrlToPath.containsKey(path)){
                    uploadedUrlToPath.remove(path);
                }

                refreshImages(imagePaths);

            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UBReportUtils.reportEvent("hg_report_apply_submit_button", "", activity);

                // validateInput also stores the trimmed name, phone and statement that
                // submitReport sends, so it has to pass first.
                if (validateInput()) {
                    submitReport();
                }
            }
        });

        videoThumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the chooser only in add mode; once a video is attached, only the
                // delete button acts.
                if (hasNoVideo()) {
                    UBReportUtils.reportEvent("hg_report_apply_add_video", "", activity);

                    openVideoChooser()
                    ;
                }
            }
        });

        videoDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteVideoDialog();
            }
        });


        initKeyboardListener();
        leaveWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Input is capped at 800 characters by deleting the excess, and that edit fires
                // this watcher again, which then sees exactly 800. The colour test uses the length
                // read before trimming, so pasting 850 characters shows 800/800 in red.
                if (length > 800) {
                    s.delete(800, s.length());
                }
                wordCountView.setText(s.length() + "/800");
                if (length >= 800) {
                    wordCountView.setTextColor(activity.getResources().getColor(R.color.color_f24646));
                } else {
                    wordCountView.setTextColor(activity.getResources().getColor(R.color.color_333333));
                }
            }
        });


        titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UBReportUtils.reportEvent("hg_report_apply_back", "", activity);

                showExitDialog();
            }
        });

        leaveWordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edittReportLeaveWord) {
                    // Only while the text itself can scroll does the box claim the gesture, so the
                    // outer ScrollView cannot steal vertical drags; on release it hands
                    // interception back. Returning false still lets the EditText handle the event.
                    if (ReportEditActivity.this.isEditTextScrollable(leaveWordEdit)) {
                        // 禁止父ScrollView拦截触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // 恢复父ScrollView拦截触摸事件
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }

                return false;
            }
        });
    }

    /**
     * 判断EditText是否拥有可滚动的内容
     *
     * @param editText
     * @return true：拥有滚动内容。 false
     */
    private boolean isEditTextScrollable(EditText editText) {
        int scrollY = editText.getScrollY(); // 当前的滚动条的偏离
        // 文本总高度与可见区域高度之差
        int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // scrollRange is the layout height minus the padded visible height. For example, 500px of
        // text in a 300px box with 20px padding at top and bottom gives 500 - 260 = 240. Text
        // shorter than the box gives a negative range, and at scrollY 0 the test below is then
        // false.
        if (scrollRange == 0)
            return false;
        // True when the text is scrolled off the top or not yet at the end; with range 240,
        // scrollY 0 gives true because 0 < 239.
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    @Override
    protected void setGlobalData() {
        loadReportDetail();
    }

    /**
     * Fetches the saved report only when editing one; with an empty reportId the form keeps the
     * Intent values. Success stores the model and fills the form through onDataRefresh. Failure
     * shows the retry view, whose callback onNetRetry calls setGlobalData to try again.
     */
    private void loadReportDetail() {
        if (TextUtils.isEmpty(reportId)) {
            return;
        }
        hideNetErrorView();

        final TextSignParams params = new TextSignParams();
        params.put("reportId", reportId);

        showLoading3();
        Net.post(API.REPORT_DETAIL,
                params, new GsonCallback2<ReportDetailModel>(
                        ReportDetailModel.class) {
                    @Override
                    public void onSuccess(ReportDetailModel result) throws Exception {
                        hideLoading();
                        if (result != null) {
                            reportDetail = result;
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

    @Override
    protected void setLayout() {
        setTitle("举报申请");
        inflateContent(R.layout.activity_report_edit);
        // Injection runs before bindViews and initPhotoViews because they read typeName, phoneNum
        // and productName from the injected fields.
        ARouter.getInstance().inject(this);

        bindViews();

        initPhotoViews();

        refreshViews();
    }

    /**
     * Looks up the widgets the other methods use; initPhotoViews and setEvent dereference these
     * fields, so this must come first.
     */
    private void bindViews() {

        photoRecycler = (RecyclerView) findViewById(R.id.photoRecy);
        typeItem = (ReportItemViewV2) findViewById(R.id.reportType);
        nameItem = (ReportItemViewV2) findViewById(R.id.itemReportName);
        phoneItem = (ReportItemViewV2) findViewById(R.id.itemReportPhoneNum);
        productItem = (ReportItemViewV2) findViewById(R.id.itemReportProductName);
        leaveWordEdit = (EditText) findViewById(R.id.edittReportLeaveWord);
        videoThumbView = (ImageView) findViewById(R.id.videoImg);
        wordCountView = (TextView) findViewById(R.id.indicator);
        submitView = (TextView) findViewById(R.id.txtSubmit);
        videoDeleteView = (ImageView) findViewById(R.id.videoDeleteImg);

        scrollRoot = (ScrollView) findViewById(R.id.rootScroll);
    }

    /**
     * Sets up a four-column photo grid with 5dp gaps and starts the video slot in add mode. It
     * makes the type and product values single-line with end ellipsis, sizes the video slot to one
     * grid cell and shows the values from the Intent.
     */
    private void initPhotoViews() {
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        photoRecycler.setLayoutManager(manager);
        photoRecycler.addItemDecoration(new GridDividerItemDecoration(this, BYSystemHelper.dpToPx(5.0F), BYSystemHelper.dpToPx(5.0F)));
        photoAdapter = new ReportEditPhotoAdatater(this);
        photoRecycler.setAdapter(photoAdapter);

        updateVideoState(true);
        typeItem.getValueTxv().setSingleLine(true);
        productItem.getValueTxv().setSingleLine(true);
        typeItem.getValueTxv().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        productItem.getValueTxv().setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        resizeVideoView();

        typeItem.setLableValueText(typeName);
        phoneItem.setEditValueText(phoneNum);
        productItem.setLableValueText(productName);
    }

    /**
     * Rewrites the type, phone and product values from the injected fields and returns the video
     * slot to add mode, hiding its delete button.
     */
    public void refreshViews() {
        typeItem.setLableValueText(typeName);
        phoneItem.setEditValueText(phoneNum);
        productItem.setEditValueText(productName);

        updateVideoState(true);
    }

    /**
     * 更新视频自控件状态 true： 显示添加视频
     *
     * @param isAdd
     */
    private void updateVideoState(boolean isAdd) {
        // The Boolean tag is the video state itself: hasNoVideo reads it to decide whether a tap
        // opens the chooser.
        videoThumbView.setTag(isAdd);
        if (isAdd) {
            videoDeleteView.setVisibility(View.INVISIBLE);
        } else {
            videoDeleteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a new upload's URL and local path at matching positions, then redraws the grid.
     */
    public void addUploadedPhoto(String photoUrl, String photoPath) {
        imagePaths.add(photoUrl);
        localImagePaths.add(photoPath);
        photoAdapter.setPhotoUrls(imagePaths);
        photoAdapter.notifyDataSetChanged();
    }

    private void openPhotoChooser() {
        // The chooser may return up to ten minus the saved report's images, so 3 saved images
        // allow 7. The local paths uploaded so far go along as its current selection, and the
        // result comes back under request code 16.
        int count = 10 - detailImageList.size();

        Intent intent = new Intent(this, PhotoChooseActivity.class);
        intent.putExtra("maxNumber", count);
        intent.putStringArrayListExtra("selectList", new ArrayList<>(localImagePaths));
        startActivityForResult(intent, 16);
    }

    private void openVideoChooser() {
        // One video at most; a video uploaded earlier is passed back as the current selection, and
        // the result arrives under request code 100.
        Intent intent = new Intent(this, VedioChooseActivity.class);
        intent.putExtra("maxNumber", 1);
        ArrayList<String> selectedPath = new ArrayList<>();
        if (!TextUtils.isEmpty(videoLocalPath)) {
            selectedPath.add(videoLocalPath);
        }
        intent.putStringArrayListExtra("selectList", selectedPath);
        startActivityForResult(intent, 100);
    }

    /**
     * Copies the saved report into the form. Its image URLs are kept in detailImageList as well as
     * shown. A non-empty video URL switches the slot to delete mode and records both URLs for
     * submission. The server's ids and detail route replace the Intent values that submitReport
     * sends.
     */
    @Override
    public void onDataRefresh() {
        typeItem.setLableValueText(reportDetail.reportTypeName);

        nameItem.setEditValueText(reportDetail.reportName);
        phoneItem.setEditValueText(reportDetail.reportPhoneNum);
        productItem.setLableValueText(reportDetail.reportInfo.goodsName);

        leaveWordEdit.setText(reportDetail.reportInfo.reportLeaveWord);

        if (null != reportDetail.reportInfo.imageList) {
            detailImageList = new ArrayList<>(reportDetail.reportInfo.imageList);
            refreshImages(reportDetail.reportInfo.imageList);
        }

        if (!TextUtils.isEmpty(reportDetail.reportInfo.reportVideo.videoUrl)) {
            updateVideoState(false);
            videoUrl = reportDetail.reportInfo.reportVideo.videoUrl;
            videoThumbUrl = reportDetail.reportInfo.reportVideo.thumbnail;
        }

        GlideUtil.loadImage(this, reportDetail.reportInfo.reportVideo.thumbnail, videoThumbView);

        detailRouterUrl = reportDetail.detailRouterUrl;
        typeId = reportDetail.reportTypeId;
        supplierId = reportDetail.supplierId;
        suId = reportDetail.reportInfo.suId;
    }


    /**
     * Adopts the given list as imagePaths, prunes the URL-to-path map to match, and shows the
     * result.
     */
    public void refreshImages(List<String> imagePaths) {
        syncSelectedImages(imagePaths);
        photoAdapter.setPhotoUrls(this.imagePaths);
        photoAdapter.notifyDataSetChanged();
    }


    private void resizeVideoView() {
        // One grid cell wide: screen width less a 12dp margin each side and three 5dp gaps, split
        // four ways. At 1080px with 1dp = 3px that is (1080 - 72 - 45) / 4 = 240px, used for both
        // sides so the slot is square.
        int width = (( BYSystemHelper.getScreenWidth(videoThumbView.getContext())) - BYSystemHelper.dpToPx(12.0F) * 2 - BYSystemHelper.dpToPx(5.0F) * 3) / 4;
        ViewGroup.LayoutParams lp = videoThumbView.getLayoutParams();
        lp.height = width;
        lp.width = width;
        videoThumbView.setLayoutParams(lp);
    }


    private void submitReport() {
        // Only one save request may be in flight; canSubmit is restored on every failure path so
        // the user can try again.
        if (!canSubmit) {
            return;
        }
        canSubmit = false;

        hideNetErrorView();

        final TextSignParams params = new TextSignParams();
        params.put("reportTypeId", typeId);
        params.put("reportId", reportId);
        params.put("orderId", "");
        params.put("supplierId", supplierId);
        params.put("suId", suId);
        // These three fields hold the trimmed values that validateInput stored.
        params.put("reportName", reportName);
        params.put("reportPhoneNum", reportPhone);
        // Photos go as one comma-separated string of URLs.
        params.put("reportImgs", getImagesJoined());
        params.put("reportVideo", videoUrl);
        params.put("reportVideoThumb", videoThumbUrl);
        params.put("reportLeaveWord", leaveWord);

        // A fixed prefix is removed from the detail route before it is sent; routes without it
        // pass unchanged.
        if (!TextUtils.isEmpty(detailRouterUrl) && detailRouterUrl.contains("app.c8la6jmt/")) {
            detailRouterUrl = detailRouterUrl.replace("app.c8la6jmt/", "");
        }
        params.put("detailRouterUrl", detailRouterUrl);

        showLoading3();
        Net.post(API.REPORT_SAVE,
                params, new GsonCallback2<ReportSaveModel>(
                        ReportSaveModel.class) {
                    @Override
                    public void onSuccess(ReportSaveModel result) throws Exception {
                        hideLoading();
                        if (result != null) {
                            showMessage(result.message);
                            // Code "0" means saved: the returned URL opens with
                            // FLAG_ACTIVITY_CLEAR_TOP and this screen closes. Any other code keeps
                            // the screen open, with the server's message shown and submit enabled
                            // again.
                            if ("0".equals(result.code)) {
                                Utils.getRouterUtils().openUrlWithFlags(activity, result.url, Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                ReportEditActivity.super.finish();
                            } else {
                                canSubmit = true;
                            }
                        } else {
                            canSubmit = true;
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        canSubmit = true;
                        showError(error);
                    }
                });
    }


    /**
     * Checks fields in a fixed order and reports only the first problem. Name, phone, statement
     * and at least one photo must be present. Then the tag-stripped statement needs 50 characters,
     * the phone must be 11 characters starting with '1', and neither statement nor name may hold
     * emoji. The trimmed values stay in the fields submitReport reads.
     */
    private boolean validateInput() {
        reportName = nameItem.getInputText();
        if (TextUtils.isEmpty(reportName = reportName.trim())) {
            showMessage(emptyFieldMessage);
            return false;
        }
        reportPhone = phoneItem.getInputText();
        if (TextUtils.isEmpty(reportPhone = reportPhone.trim())) {
            showMessage(emptyFieldMessage);
            return false;
        }
        leaveWord = leaveWordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(leaveWord)) {
            showMessage(emptyFieldMessage);
            return false;
        }

        // Tags are stripped before the length check, so markup does not count toward the
        // 50-character minimum.
        leaveWord = BYStringUtils.stripTags(leaveWord);

        // A null list skips this check; only an empty one fails it.
        if (imagePaths != null && imagePaths.isEmpty()) {
            showMessage(emptyFieldMessage);
            return false;
        }

        if (leaveWord.length() < 50) {
            showMessage("事由与诉求最少输入50字");
            return false;
        }


        if (reportPhone.length() != 11 || reportPhone.charAt(0) != '1') {
            showMessage("手机号格式不符");
            return false;
        }
        if (ReportUtils.containsEmoji(leaveWord)) {
            showMessage("提交失败，请勿输入表情");
            return false;
        }

        if (ReportUtils.containsEmoji(reportName)) {
            showMessage("提交失败，请勿输入表情");
            return false;
        }

        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses are caught on key-down and routed to the exit confirmation. Returning true
        // means the system never finishes the activity directly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            UBReportUtils.reportEvent("hg_report_apply_back", "", activity);

            showExitDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The dialog is built once and reused, and calling this while it is showing dismisses it
     * instead. Only its confirm button finishes the screen.
     */
    private void showExitDialog() {
        if (null == exitDialog) {
            exitDialog = new SelectDetailCommonTextDialog(this);
            exitDialog.setSimpleContent("举报还未完成，确定退出编辑吗?");
            exitDialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });

            exitDialog.setRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    ReportEditActivity.super.finish();
                }
            });
        }

        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        } else {
            exitDialog.show();
        }
    }

    /**
     * Runs after a video is deleted. It returns the slot to add mode and clears the uploaded URLs
     * and the local path, so submit sends empty video fields, then shows the ico_video_uploading
     * image.
     */
    private void showVideoUploading() {
        updateVideoState(true);

        videoThumbUrl = "";
        videoUrl = "";
        videoLocalPath = "";

        videoThumbView.setImageResource(R.mipmap.ico_video_uploading);
    }

    /**
     * Builds a new confirmation dialog each time; confirming resets the video through
     * showVideoUploading.
     */
    private void showDeleteVideoDialog() {
        SelectDetailCommonTextDialog dialog = new SelectDetailCommonTextDialog(this);
        dialog.setSimpleContent("确认要删除视频么?");
        dialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                showVideoUploading();
            }
        });

        dialog.show();
    }

    /**
     * A missing tag counts as no video; otherwise the tag set by updateVideoState decides, with
     * true meaning add mode.
     */
    private boolean hasNoVideo() {
        return videoThumbView.getTag() == null
                || (boolean) videoThumbView.getTag();
    }

    /**
     * Space between the bottom of the leave-word box and the value returned by ScreenUtils.getScreenHeight().
     * Returns -1 when that call does.
     */
    private int getBottomGap() {//获取键盘之上的部分高度
        Rect visibleRect = new Rect();

        leaveWordEdit.getGlobalVisibleRect(visibleRect);

        int screenHeight = ScreenUtils.getScreenHeight();
        if (screenHeight == -1) {
            return -1;
        }

        // For example, a height of 2400 and a box ending at 1800 give a gap of 600.
        return screenHeight - visibleRect.bottom;
    }

    /**
     * Reacts to soft keyboard changes. When the keyboard is showing, is taller than the gap below
     * the statement box, and that box has focus, the outer ScrollView moves so the box sits above
     * the keyboard. A -1 gap skips the adjustment.
     */
    private void initKeyboardListener() {
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (KeyboardUtils.isSoftInputVisible(activity)) {//键盘弹窗监测
                    int bG = getBottomGap();
                    if (bG == -1) {
                        return;
                    }

                    if (height > bG) {
                        if (leaveWordEdit.isFocused()) {
                            // scrollTo takes an absolute position. With keyboard 900, gap 600 and
                            // 10dp = 30px, it scrolls to 270 plus BarUtils.getStatusBarHeight().
                            scrollRoot.scrollTo(0, height + BarUtils.getStatusBarHeight() - bG - BYSystemHelper.dpToPx(10.0F));
                        }
                    }
                }
            }
        });
    }


    /**
     * Requests 16 and 32 return picked photos, under the keys selectList and select_list. These
     * are merged with earlier uploads, and the remaining new files then upload one by one. Request
     * 100 returns a video.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectList = data.getStringArrayListExtra("selectList");

                if (selectList != null) {

                    pickedPaths = selectList;
                    applySelectedPhotos();

                    uploadNextPhoto();
                }
            }
        } else if (requestCode == 32) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectList = data.getStringArrayListExtra("select_list");

                if (selectList != null) {

                    pickedPaths = selectList;
                    applySelectedPhotos();

                    uploadNextPhoto();
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectList = data.getStringArrayListExtra("selectList");
                // A missing or empty list, or an empty first path, leaves the current video
                // untouched.
                if (selectList == null || selectList.size() < 1) {
                    return;
                }

                String videoPath = selectList.get(0);
                if (TextUtils.isEmpty(videoPath)) {
                    return;
                }

                // The size from getFileSize mode 3 is compared with 100, the limit the toast
                // states as 100MB. Within it the cover upload starts, and that goes on to upload
                // the video.
                if (FileSizeUtil.getFileSize(videoPath, 3) <= 100.0) {
                    uploadVideoCover(videoPath);
                } else {
                    showMessage("最大支持100MB");
                }
            }
        }
    }

    /**
     * Rebuilds imagePaths as the saved report's images followed by URLs already uploaded for
     * picked files, and removes those files from pickedPaths so only new ones stay queued. For
     * example, saved [A], map {u1: p1} and picked [p1, p2] give imagePaths [A, u1] and pickedPaths
     * [p2]. An uploaded file left out of the pick loses its map entry in syncSelectedImages.
     */
    private void applySelectedPhotos() {

        imagePaths.clear();
        //把原有图片添加进去
        imagePaths.addAll(detailImageList);

        for (Iterator<String> iterator = pickedPaths.iterator(); iterator
                .hasNext(); ) {
            String path = iterator.next();
            if (uploadedUrlToPath.containsValue(path)) {
                iterator.remove();

                imagePaths.add(findKeyByValue(uploadedUrlToPath, path));
            }
        }

        syncSelectedImages(imagePaths);

        // With nothing new to upload, no upload callback will redraw the grid, so it is redrawn
        // here.
        if (pickedPaths.size() == 0) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes photoUrls the current imagePaths and keeps only the map entries whose URL is still in
     * it, re-inserted in photoUrls order. It then rebuilds localImagePaths from the map. The clone
     * is taken first because the map is cleared before being refilled; a null list leaves the map
     * as it was.
     */
    private void syncSelectedImages(List<String> photoUrls) {
        this.imagePaths = photoUrls;

        if (photoUrls != null) {
            HashMap<String, String> clone = (HashMap<String, String>) uploadedUrlToPath.clone();
            uploadedUrlToPath.clear();

            for (String url : photoUrls) {
                if (clone.containsKey(url)) {
                    uploadedUrlToPath.put(url, clone.get(url));
                }
            }
        }

        localImagePaths.clear();
        for (String url : uploadedUrlToPath.keySet()) {
            localImagePaths.add(uploadedUrlToPath.get(url));
        }
    }

    /**
     * Starts uploading the head of the queue and dequeues it. Each upload outcome calls this
     * again, so files go up one at a time, and an empty queue ends the chain.
     */
    private void uploadNextPhoto() {
        if (pickedPaths.size() >= 1) {
            uploadPhoto(pickedPaths.get(0));
            pickedPaths.remove(0);
        }
    }

    /**
     * Format for the saved video thumbnail.
     */
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Trimmed form values, written by validateInput and sent by submitReport.
     */
    String leaveWord;
    String reportName;
    String reportPhone;

    String emptyFieldMessage = "您有未填写的必填项目";

    /**
     * Handles files over 10 by getFileSize mode 3: it compresses through Luban and passes the
     * output back to uploadPhoto. A compression error skips to the next queued file.
     */
    private void compressAndUpload(final String filePath) {
        showLoading3();
        Luban.Builder builder = Luban.with(this);
        builder.load(filePath);
        builder.ignoreBy(1024);
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onError(Throwable e) {
                hideLoading();
                uploadNextPhoto();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                hideLoading();

                // Output still over 10 is skipped here, because passing it to uploadPhoto would
                // send it back to compression.
                if (FileSizeUtil.getFileSize(file.getAbsolutePath(), 3) > 10.0) {
                    showMessage("照片最大支持10M，请编辑后重新上传");
                    uploadNextPhoto();
                    return;
                }

                uploadPhoto(file.getAbsolutePath());
            }
        });
        builder.launch();
    }

    /**
     * First half of the video upload. It renders a MICRO_KIND frame from the video and saves it as
     * a JPEG in the external cache, named from the hashed user id and the current time. It then
     * uploads that file, and uploadVideo starts only after this URL arrives.
     */
    private void uploadVideoCover(final String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
        String fileName = MD5Utils.getStringMd5(LoginUser.getInstance(this).getUserInfo().userID) + System.currentTimeMillis() + "uploadReport.jpg";
        File file = new File(getExternalCacheDir(), fileName);
        saveBitmap(bitmap, file.getAbsolutePath(), compressFormat, compressQuality);

        showLoading3();
        AliyunUploadHelperV2 uploadHelper = new AliyunUploadHelperV2();
        uploadHelper.upload(file.getAbsolutePath(), "reportImage", false, new IAliyunUploader.UploadListener() {
            @Override
            public void onStart() {
                // This listener handles onStart as the failure outcome: it clears the spinner and
                // asks the user to add the video again, and no video upload follows.
                runOnUiThread(() -> {
                    hideLoading();
                    BYMyToast.makeShortToast(ReportEditActivity.this, "添加视频失败，请重新添加").show();
                });
            }

            @Override
            public void onSuccess(String url) {
                // Callbacks move to the UI thread before touching views; an empty URL stops here
                // without uploading the video.
                runOnUiThread(() -> {
                    hideLoading();
                    if (!TextUtils.isEmpty(url)) {
                        //上传成功
                        videoThumbUrl = url;
                        uploadVideo(videoPath);
                    }
                });
            }
        });
    }


    private void uploadPhoto(final String filePath) {
        // Once ten images are shown this returns without calling uploadNextPhoto, so the rest of
        // the queue stays unuploaded.
        if (imagePaths.size() >= 10) {
            return;
        }

        //先判断文件大小否则直接压缩
        if (FileSizeUtil.getFileSize(filePath, 3) > 10.0) {
            compressAndUpload(filePath);

            return;
        }


        AliyunUploadHelper uploadHelper = new AliyunUploadHelper(this);
        showLoading3();
        uploadHelper.upload(filePath, "reportImage", false, new IAliyunUploader.UploadListener() {
            @Override
            public void onStart() {
                // Here onStart is the failure outcome: the queue moves past this file and the user
                // is told to add it again.
                runOnUiThread(() -> {
                    uploadNextPhoto();
                    hideLoading();
                    BYMyToast.makeShortToast(ReportEditActivity.this, "添加图片失败，请重新添加").show();
                });
            }

            @Override
            public void onSuccess(String url) {
                runOnUiThread(() -> {
                    hideLoading();
                    uploadNextPhoto();
                    // A file already recorded under a URL is not added twice, and the new URL is
                    // then dropped. uploadNextPhoto runs first, so the next file's upload starts
                    // before this result is recorded.
                    if (!uploadedUrlToPath.containsValue(filePath)){
                        uploadedUrlToPath.put(url, filePath);
                        addUploadedPhoto(url, filePath);
                    }
                });
            }
        });
    }

    /**
     * Second half of the video upload. On success it stores the URL and the local path, switches
     * the slot to delete mode and loads the video URL into the slot through GlideUtil.
     */
    private void uploadVideo(final String videoPath) {
        showLoading3();
        AliyunUploadHelperV2 uploadHelper = new AliyunUploadHelperV2();
        uploadHelper.upload(videoPath, "reportVedio", false, new IAliyunUploader.UploadListener() {
            @Override
            public void onStart() {
                runOnUiThread(() -> {
                    hideLoading();
                    BYMyToast.makeShortToast(ReportEditActivity.this, "添加视频失败，请重新添加").show();
                });
            }

            @Override
            public void onSuccess(String url) {
                runOnUiThread(() -> {
                    hideLoading();
                    videoUrl = url;
                    videoLocalPath = videoPath;
                    updateVideoState(false);

                    GlideUtil.loadImage(activity, url, videoThumbView);
                });
            }
        });
    }

    /**
     * Returns the first key, in map order, whose value equals value, or "" when none matches. With
     * uploadedUrlToPath this turns a local path back into its uploaded URL.
     */
    public static String findKeyByValue(Map<String, String> map, String value) {
        for (String key : map.keySet()) {
            if (map.get(key).equals(value)) {
                return key;
            }
        }
        return "";
    }


    /**
     * Joins imagePaths with commas and no trailing separator, so [a, b, c] gives "a,b,c" and an
     * empty list gives "".
     */
    public String getImagesJoined() {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < imagePaths.size(); i++) {
            sBuffer.append(imagePaths.get(i));
            if (i < imagePaths.size() - 1) {
                sBuffer.append(",");
            }
        }
        return sBuffer.toString();
    }

    /**
     * Writes bitmap to filepath in the given format and quality, then recycles it whether or not
     * writing throws. Returns false for a null bitmap, an empty path or an exception.
     */
    private static boolean saveBitmap(Bitmap bitmap, String filepath, Bitmap.CompressFormat format, int compressQuality) {
        boolean isSuccess = true;
        if (bitmap != null && !TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            try (
                    FileOutputStream stream = new FileOutputStream(file)
            ){
                if (bitmap.compress(format, compressQuality, stream)){
                    stream.close();
                }
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
                bitmap.recycle();
            }
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

}
