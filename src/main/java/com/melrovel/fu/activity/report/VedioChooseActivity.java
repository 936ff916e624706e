/*
 * An activity that lets the user pick entries from the device's video albums, loaded through
 * `VideoUtil`, or take a new camera capture. It returns a list of paths under "selectList" with
 * `RESULT_OK`. `setLayout` reads the limit and any earlier selection from the extras and builds
 * the grid and adapter; `setEvent` relies on those views, so `setLayout` must run first.
 * `setGlobalData` loads the albums once storage permission is in place. The load callback fills
 * the grid with the first album and turns the title into an album switcher when there is more than
 * one album. A capture is written to `imageFile` before the camera starts, then renamed, scanned
 * and returned ahead of the current selection.
 */
package com.melrovel.fu.activity.report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.photo.adapter.PhotoAlbumFlowAdapter;
import com.melrovel.base.photo.util.MediaScannerConnectionUtils;
import com.melrovel.base.photo.util.PhotoGridDividerItemDecoration;
import com.melrovel.base.photo.view.PhotoAlbumFlowView;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.report.adapter.VideoChooseAdapter;
import com.melrovel.fu.activity.report.utils.VideoUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.AndPermissionUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 照片选择页面
 */
@NBSInstrumented
public class VedioChooseActivity extends BYBaseActivity {
    /**
     * 最大选多少张图
     */
    private int maxNumber = 5;
    /**
     * 当前 已选列表
     */
    private ArrayList<String> selectedList;

    /**
     * Album picker panel, created anew on each title tap.
     */
    private PhotoAlbumFlowView albumFlowView;

    /**
     * Target file for the camera capture, prepared before each launch. It is null if the file
     * could not be created, and it is checked in `onActivityResult`.
     */
    private File imageFile;

    TextView titleText;
    private TextView cancelText;
    private TextView selectText;
    private TextView completeText;
    private BYLoadingProgressBar loadingView;

    /**
     * Holds the current selection. Its `getSelectedPhotos` result is what the completion paths
     * return.
     */
    VideoChooseAdapter adapter;

    /**
     * Replaced on each load by a freshly reset `VideoUtil` instance.
     */
    VideoUtil videoUtil;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_photo_choose);

        if(getIntent() != null && getIntent().getExtras() != null) {
            // `Bundle.getInt` returns 0 when the key is missing, so extras without "maxNumber" set
            // the limit to 0, not the default of 5.
            maxNumber = getIntent().getExtras().getInt("maxNumber");
            selectedList = getIntent().getExtras().getStringArrayList("selectList");
        }

        // Must come after the extras are read, because `initViews` passes `maxNumber` and
        // `selectedList` to the adapter and the counter text.
        initViews();
    }

    /**
     * Prepares the output file, then starts the camera with request code 15, which
     * `onActivityResult` matches to detect a capture.
     */
    public void takePhoto() {
        prepareImageFile();
        AndPermissionUtils.getInstance().chooseImageFromCamera(this, imageFile, 15);
    }

    /**
     * 创建用于保存照片的文件
     */
    private void prepareImageFile() {
        // The directory falls back in order: the public pictures folder, then DCIM/Camera, and,
        // only if creating it fails, the app's external files, then its internal files, then a
        // fixed path under /data/data/<package>/cache.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(),
                    File.separator + "DCIM" +
                            File.separator + "Camera" +
                            File.separator);
        }
        if (!dir.exists() || !dir.isDirectory()) {
            boolean success = dir.mkdirs();
            if (!success) {
                dir = getExternalFilesDir(null);
                if (dir == null || !dir.exists()) {
                    dir = getFilesDir();
                    if (dir == null || !dir.exists()) {
                        String packageName = this.getPackageName();
                        String cameraPath = File.separator + "data" + File.separator + "data" + File.separator +
                                packageName + File.separator + "cache" + File.separator;
                        dir = new File(cameraPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                    }
                }
            }
        }

        try {
            // Creates a uniquely named file such as IMG<random>.jpg. On `IOException` the field
            // becomes null, so the capture is later treated as missing.
            imageFile = File.createTempFile("IMG", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            imageFile = null;
        }
    }

    /**
     * 保存拍摄的照片
     *
     */
    private void saveCapturedImage() {
        // Produces names of the form IMG_yyyyMMdd_HHmmss.jpg. If that name already exists (two
        // shots in one second) or the rename fails, the temp name is kept.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = String.format("IMG_%s.jpg", timestamp);
        // Built in the same directory as the temp file, so `renameTo` only changes the name.
        File photoFile = new File(imageFile.getParentFile(), imageFileName);
        if (!photoFile.exists()) {
            if (imageFile.renameTo(photoFile)) {
                imageFile = photoFile;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image bounds into `options`, without allocating pixel memory.
        options.inJustDecodeBounds = true;

        NBSBitmapFactoryInstrumentation.decodeFile(imageFile.getAbsolutePath(), options);
        // 加入系统相册
        MediaScannerConnectionUtils.scanFiles(VedioChooseActivity.this, imageFile);

        Intent intent = new Intent();
        // The new capture goes first, followed by the existing selection. For example, a selection
        // [a, b] becomes [capture, a, b].
        ArrayList<String> selectList = new ArrayList<>();
        selectList.add(imageFile.getAbsolutePath());
        if (adapter != null && adapter.getSelectedPhotos() != null) {
            selectList.addAll(adapter.getSelectedPhotos());
        }
        intent.putExtra("selectList", selectList);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void setEvent() {
        // Finishing without `setResult` returns the default `RESULT_CANCELED` to the caller.
        cancelText.setOnClickListener(view -> finish());
        completeText.setOnClickListener(view -> {
            Intent intent = new Intent();
            // With no selection, the result is still `RESULT_OK`, but without a "selectList"
            // extra.
            if (adapter != null && adapter.getSelectedPhotos() != null) {
                intent.putExtra("selectList", adapter.getSelectedPhotos());
            }
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void setGlobalData() {
        // Turns toasts off, then asks for storage permission, passing `loadVideos` as the callback
        // to run afterwards.
        if (!AndPermissionUtils.getInstance().hasStoragePermission(this)) {
            AndPermissionUtils.getInstance().setToastEnabled(false);
            AndPermissionUtils.getInstance().requestStoragePermission(this, this::loadVideos);
        } else {
            loadVideos();
        }
    }

    private void loadVideos() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Wraps the completion in `runOnUiThread`, because `onVideosLoaded` changes views.
        VideoUtil.CallBack callback = () -> runOnUiThread(this::onVideosLoaded);

        // 重置单例后重新获取
        VideoUtil.resetInstance();
        // After the reset, this load cannot reuse album data held by an earlier instance.
        videoUtil = VideoUtil.getInstance();

        videoUtil.loadVideoAlbums(this, callback);
    }

    private void onVideosLoaded() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // With no albums, the grid is cleared and the title stops acting as an album switcher.
        if (videoUtil.getAlbumItems().isEmpty()) {
            adapter.setPhotos((List<String>) null);
            adapter.notifyDataSetChanged();
            titleText.setOnClickListener(null);
        } else {
            // Album 0 is shown by default, and the title takes its name.
            adapter.setPhotos(videoUtil.getPhotos(0));
            adapter.notifyDataSetChanged();
            titleText.setText(videoUtil.getAlbumName(0));
            // A single album leaves nothing to switch to, so the title switcher is only wired up
            // when there are two or more albums.
            if (videoUtil.getAlbumItems().size() == 1) {
                titleText.setOnClickListener(null);
            } else {
                titleText.setOnClickListener((v) -> {
                    // The panel is rebuilt from the current album list on each tap. The last
                    // argument is 44dp converted to pixels.
                    albumFlowView = PhotoAlbumFlowView.create(getContext(), videoUtil.getAlbumItems(), BYSystemHelper.dp2px(VedioChooseActivity.this, 44f));
                    albumFlowView.setOnItemCheckedListener(new PhotoAlbumFlowAdapter.OnItemCheckedListener() {
                        @Override
                        public boolean canSelect() {
                            return false;
                        }

                        @Override
                        public void onItemSelected(int position) {
                            videoUtil.getPhotos(position);
                            adapter.setPhotos(videoUtil.getPhotos(position));
                            adapter.notifyDataSetChanged();
                            titleText.setText(videoUtil.getAlbumName(position));
                        }

                        @Override
                        public void onRefresh() {
                            // Resets the arrow to its open icon, undoing the retract icon set when
                            // the panel was shown.
                            updateTitleArrow(false);
                        }
                    });
                    albumFlowView.show(() -> {

                    });

                    updateTitleArrow(true);
                });

                // The title starts with the open arrow, marking it as tappable.
                updateTitleArrow(false);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void initViews() {
        titleText = findViewById(R.id.tvTitle);
        cancelText = findViewById(R.id.tvCancel);
        selectText = findViewById(R.id.tvSelect);
        completeText = findViewById(R.id.tvComplete);
        RecyclerView photoRecyclerView = findViewById(R.id.rvPhoto);
        loadingView = findViewById(R.id.loadingView);

        adapter = new VideoChooseAdapter(this);
        // The limit and the earlier selection go to the adapter before the listener is attached,
        // so the first counter text is set here by hand. For example, 2 earlier picks with a limit
        // of 5 give "已选2/5".
        adapter.setMaxCount(maxNumber);
        adapter.setSelectedPhotos(selectedList);
        selectText.setText(String.format("已选%d/%d", selectedList == null ? 0 : selectedList.size(), maxNumber));
        adapter.setOnChooseChangeListener(new VideoChooseAdapter.OnChooseChangeListener() {
            @Override
            public void onSelectionChanged(int count, int max) {
                if (selectText != null) {
                    selectText.setText(String.format("已选%d/%d", count, max));
                }
                if (completeText != null) {
                    if (count > 0) {
                        completeText.setEnabled(true);
                    } else {
                        completeText.setEnabled(false);
                    }
                }
            }

            @Override
            public void onAddClick() {
                if (!AndPermissionUtils.getInstance().hasStoragePermission(VedioChooseActivity.this)) {
                    AndPermissionUtils.getInstance().setToastEnabled(false);
                    AndPermissionUtils.getInstance().requestStoragePermission(VedioChooseActivity.this, VedioChooseActivity.this::takePhoto);
                } else {
                    takePhoto();
                }
            }
        });

        // A four-column grid with 5dp spacing both ways.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        photoRecyclerView.addItemDecoration(new PhotoGridDividerItemDecoration(this, BYSystemHelper.dp2px(this, 5.0F), BYSystemHelper.dp2px(this, 5.0F)));
        photoRecyclerView.setAdapter(adapter);
    }

    final void updateTitleArrow(boolean retract) {
        if (titleText != null) {
            // `retract` true shows the retract icon, used while the album panel is open; false
            // shows the open icon.
            int drawableId = retract ? R.mipmap.icon_photo_choose_navi_retract : R.mipmap.icon_photo_choose_navi_open;
            Drawable drawable = getContext().getResources().getDrawable(drawableId);
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only `RESULT_OK` results are handled. Any other result leaves the activity open with its
        // selection unchanged.
        if (resultCode == RESULT_OK) {
            if (15 == requestCode) {
                // A capture that produced no file returns just the current selection, still with
                // `RESULT_OK`.
                if (imageFile != null && imageFile.exists()) {
                    saveCapturedImage();
                } else {
                    Intent intent = new Intent();
                    if (adapter != null && adapter.getSelectedPhotos() != null) {
                        intent.putExtra("selectList", adapter.getSelectedPhotos());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (31 == requestCode) {
                if (data != null && data.getExtras() != null) {
                    boolean finishPhotoChoose = data.getBooleanExtra("finishPhotoChoose", false);
                    selectedList = data.getStringArrayListExtra("select_list");
                    if (finishPhotoChoose) {
                        Intent intent = new Intent();
                        intent.putExtra("selectList", selectedList);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Passes the returned selection back to the adapter, then refreshes the
                        // grid and counter, because the adapter's listener is not triggered by
                        // `setSelectedPhotos` here.
                        adapter.setSelectedPhotos(selectedList);
                        adapter.notifyDataSetChanged();
                        if (selectText != null) {
                            selectText.setText(String.format("已选%d/%d", selectedList == null ? 0 : selectedList.size(), maxNumber));
                        }
                        if (completeText != null) {
                            if (selectedList.size() > 0) {
                                completeText.setEnabled(true);
                            } else {
                                completeText.setEnabled(false);
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing hooks in these lifecycle overrides wrap each `super` call and leave the
        // behaviour unchanged.
        NBSTraceEngine.startTracing(VedioChooseActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,VedioChooseActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VedioChooseActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VedioChooseActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VedioChooseActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VedioChooseActivity.class.getName());
        super.onStop();

    }
}
