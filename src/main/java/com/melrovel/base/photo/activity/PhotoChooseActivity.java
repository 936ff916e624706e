/*
 * Shows a grid of device photos from which the user picks up to maxNumber images, optionally
 * adding one taken with the camera, and returns the chosen paths in the "selectList" extra.
 * start() passes in the cap and any earlier selection, and setLayout reads them before building
 * views. setGlobalData obtains storage permission and starts the album load, whose callback hops
 * to the UI thread to show the first album. The title switches albums when there are several.
 * onActivityResult handles request 15 (camera) and 31 (preview), each of which may close the
 * picker.
 */
package com.melrovel.base.photo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.melrovel.base.R;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.photo.adapter.PhotoAlbumFlowAdapter;
import com.melrovel.base.photo.adapter.PhotoChooseAdapter;
import com.melrovel.base.photo.util.AlbumUtil;
import com.melrovel.base.photo.util.MediaScannerConnectionUtils;
import com.melrovel.base.photo.util.PhotoGridDividerItemDecoration;
import com.melrovel.base.photo.view.PhotoAlbumFlowView;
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

@NBSInstrumented
public class PhotoChooseActivity extends BYBaseActivity {

    private TextView cancelView;//取消按钮
    private TextView selectView;//已选图片数量
    private TextView completeView;//完成按钮
    private BYLoadingProgressBar loadingView;//loading视图
    PhotoChooseAdapter adapter;//相片选择列表适配器
    TextView titleView;//相册名称标题
    AlbumUtil albumUtil;
    private PhotoAlbumFlowView albumFlowView;
    /**
     * Camera output file: set by prepareCaptureFile, renamed in finishWithCapturedPhoto, and null
     * when it could not be created.
     */
    private File tempFile;
    /**
     * Overwritten in setLayout whenever the intent has extras; getInt then yields 0 if "maxNumber"
     * is absent.
     */
    private int maxNumber = 5;//最大可选张数
    /**
     * Selection handed in by the caller or returned by the preview screen; may be null.
     */
    private ArrayList<String> selectedList;//已经选中的图片

    /**
     * @desc 拍照后关闭界面
     */
    private void finishWithCapturedPhoto() {
        // 时间格式化
        final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        // Name pattern IMG_yyyyMMdd_HHmmss.jpg. Two captures in the same second map to the same
        // name.
        final String date = df.format(new Date());
        String name = String.format("IMG_%s.jpg", date);
        File rename = new File(tempFile.getParentFile(), name);
        // If a file with the new name already exists, the random temp name is kept; tempFile moves
        // to the new name only when renameTo succeeds.
        if (!rename.exists()) {
            // 重命名
            if (tempFile.renameTo(rename)) {
                tempFile = rename;
            }
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(tempFile.getAbsolutePath(), opt);
        // The scan receives the final, possibly renamed file, so it must come after the rename.
        MediaScannerConnectionUtils.scanFiles(this, tempFile);

        final Intent result = new Intent();
        // The capture goes first, then the earlier selection: with a and b selected the result is
        // [capture, a, b].
        ArrayList<String> selectList = new ArrayList<>();
        selectList.add(tempFile.getAbsolutePath());//拍照所得的图片
        if (adapter != null && adapter.getSelectedPhotos() != null) {
            selectList.addAll(adapter.getSelectedPhotos());//已选的图片
        }
        result.putExtra("selectList", selectList);

        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 加载相册列表
     */
    private void loadAlbums() {
        // showAlbumData touches views, so the callback posts it to the UI thread rather than
        // running it directly.
        AlbumUtil.CallBack callBack = () -> {
            //切换到主线程,更新ui
            PhotoChooseActivity.this.runOnUiThread(() -> showAlbumData());
        };
        if (null != loadingView)
            loadingView.setVisibility(View.VISIBLE);
        // Clearing the singleton first makes each load start from a fresh AlbumUtil rather than
        // album data from an earlier load.
        AlbumUtil.clearInstance();
        albumUtil = AlbumUtil.getInstance();
        //加载相册列表
        albumUtil.loadAlbums(this, callBack);
    }

    /**
     * 更新箭头方向
     * @param isUp
     */
    final void updateTitleArrow(boolean isUp) {
        // true shows the retract icon while the album list is open and false the open icon, both
        // in the title's right drawable slot.
        if(titleView != null) {
            Drawable drawable = getContext().getResources().getDrawable(isUp ? R.mipmap.icon_photo_choose_navi_retract : R.mipmap.icon_photo_choose_navi_open);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * 准备拍照的临时文件
     */
    private void prepareCaptureFile() {
        // Fallback chain: public Pictures, or DCIM/Camera on external storage if that is null. If
        // that folder is absent and mkdirs fails, the code tries the app's external files dir,
        // then its internal files dir, then a fixed cache path under /data/data/<package>.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if(storageDir == null) {
            storageDir = new File(Environment.getExternalStorageDirectory(),
                    File.separator + "DCIM" + File.separator + "Camera" + File.separator);
        }
        // Example: when Pictures already exists as a directory it is used as is and no fallback
        // runs.
        if(!(storageDir.exists() && storageDir.isDirectory())){
            // 创建目录
            if(!storageDir.mkdirs()) {
                storageDir = getExternalFilesDir(null);
                if(storageDir == null || !storageDir.exists()) {
                    storageDir = getFilesDir();
                    if (storageDir == null || !storageDir.exists()) {
                        String cacheDirStr = File.separator + "data" + File.separator + "data" + File.separator + getPackageName() + File.separator + "cache" + File.separator;
                        storageDir = new File(cacheDirStr);
                        if (!storageDir.exists()) {
                            storageDir.mkdirs();
                        }
                    }
                }
            }
        }

        try {
            // createTempFile inserts a generated unique part between "IMG" and ".jpg"; on failure
            // tempFile is left null.
            tempFile = File.createTempFile("IMG", ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            tempFile = null;
        }
    }

    /**
     * 初始化控件
     */
    @SuppressLint("DefaultLocale")
    private void initViews() {
        // setEvent uses cancelView and completeView found here, so this must run before it.
        titleView = (TextView) findViewById(R.id.tvTitle);
        cancelView = (TextView) findViewById(R.id.tvCancel);
        selectView = (TextView) findViewById(R.id.tvSelect);
        completeView = (TextView) findViewById(R.id.tvComplete);
        RecyclerView rvPhotoChoose = (RecyclerView) findViewById(R.id.rvPhoto);
        loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);

        adapter = new PhotoChooseAdapter(this);
        adapter.setMaxCount(maxNumber);//最大可选张数
        adapter.setSelectedPhotos(selectedList);
        // Counter text: 2 incoming paths and a cap of 5 give 已选2/5; a null list counts as 0.
        selectView.setText(String.format("已选%d/%d", selectedList == null ? 0 : selectedList.size(), maxNumber));
        adapter.setChooseListener(new PhotoChooseAdapter.OnChooseChangeListener() {
            @Override
            public void onSelectionChanged(int i, int max) {
                // i is the current count and max the cap, as the counter format shows.
                if (selectView != null) {
                    selectView.setText(String.format("已选%d/%d", i, max));
                }
                if (completeView != null) {
                    // Complete is enabled only while at least one photo is chosen.
                    if(i > 0) {
                        completeView.setEnabled(true);
                    } else {
                        completeView.setEnabled(false);
                    }
                }

            }

            @Override
            public void onCameraClick() {
                // Without storage permission, the camera starts only from the grant callback, and
                // the permission helper's toasts are turned off first.
                if(!AndPermissionUtils.getInstance().hasStoragePermission(PhotoChooseActivity.this)) {
                    AndPermissionUtils.getInstance().setToastEnabled(false);
                    AndPermissionUtils.getInstance().requestStoragePermission(PhotoChooseActivity.this, () -> {
                        startCamera();
                    });
                } else {
                    startCamera();
                }
            }
        });
        // Four-column grid with 5dp spacing, converted to pixels, for both gaps.
        rvPhotoChoose.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhotoChoose.addItemDecoration(new PhotoGridDividerItemDecoration(this, BYSystemHelper.dp2px(this,5), BYSystemHelper.dp2px(this,5)));
        rvPhotoChoose.setAdapter(adapter);
    }


    /**
     * 加载相册列表后,更新ui
     */
    private void showAlbumData() {
        if(null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
        // With no albums the grid is emptied and the title stops reacting to taps.
        if(albumUtil.getAlbumItems().isEmpty()) {
            adapter.setPhotos((List<String>)null);
            adapter.notifyDataSetChanged();
            titleView.setOnClickListener(null);
        } else {
            // Album 0 is shown first and its name becomes the title.
            adapter.setPhotos(albumUtil.getPhotos(0));
            adapter.notifyDataSetChanged();
            titleView.setText(albumUtil.getAlbumName(0));
            if(albumUtil.getAlbumItems().size() == 1) {
                //没有多个相册,去掉点击事件
                titleView.setOnClickListener(null);
            } else {
                titleView.setOnClickListener(v -> {
                    // A new flow view listing all albums is created on each title tap.
                    albumFlowView = PhotoAlbumFlowView.create(getContext(), albumUtil.getAlbumItems(), BYSystemHelper.dp2px(this, 44));
                    albumFlowView.setOnItemCheckedListener(new PhotoAlbumFlowAdapter.OnItemCheckedListener() {
                        @Override
                        public void onItemSelected(int position) {
                            albumUtil.getPhotos(position);
                            adapter.setPhotos(albumUtil.getPhotos(position));
                            adapter.notifyDataSetChanged();
                            titleView.setText(albumUtil.getAlbumName(position));
                        }

                        @Override
                        public boolean canSelect() {
                            return false;
                        }

                        @Override
                        public void onRefresh() {
                            // When the list reports a refresh, the arrow goes back to the open
                            // icon.
                            updateTitleArrow(false);
                        }
                    });
                    albumFlowView.show(() -> {});
                    updateTitleArrow(true);
                });
                // The title starts with the open icon until the list is shown.
                updateTitleArrow(false);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are ignored, so a cancelled camera or preview leaves the picker open with
        // its current selection.
        if (resultCode == Activity.RESULT_OK) {
            // 15 is the request code that startCamera passes to the camera.
            if (15 == requestCode) {
                if (this.tempFile != null && this.tempFile.exists()) {
                    finishWithCapturedPhoto();
                } else {
                    // With no capture file the picker still closes with RESULT_OK, returning only
                    // the existing selection, or no extra when the adapter has none.
                    final Intent result = new Intent();
                    if (adapter != null && adapter.getSelectedPhotos() != null) {
                        result.putExtra("selectList", adapter.getSelectedPhotos());
                    }

                    setResult(RESULT_OK, result);
                    finish();
                }
            } else if (31 == requestCode) {
                if (data != null && null != data.getExtras()) {
                    //如果是预览界面返回选中的图片
                    boolean finished = data.getBooleanExtra("finishPhotoChoose", false);//是否由预览结束本页面
                    // The preview's "select_list" replaces selectedList in both branches below.
                    selectedList = data.getStringArrayListExtra("select_list");

                    // true closes the picker with the preview's list; otherwise the grid, counter
                    // and Complete button are synced to it.
                    if (finished) {
                        //结束选择界面
                        Intent result = new Intent();
                        result.putExtra("selectList", selectedList);
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        adapter.setSelectedPhotos(selectedList);
                        adapter.notifyDataSetChanged();
                        if(selectView != null) selectView.setText(String.format("已选%d/%d", selectedList == null ? 0 : selectedList.size(), maxNumber));
                        if(completeView != null) {
                            if(selectedList.size() > 0) {
                                completeView.setEnabled(true);
                            } else {
                                completeView.setEnabled(false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void setEvent() {
        //取消
        cancelView.setOnClickListener(v -> {
            // Finishing without setResult gives the caller RESULT_CANCELED, the Android default.
            finish();
        });

        //完成按钮
        completeView.setOnClickListener(v -> {
            Intent data = new Intent();
            // RESULT_OK is sent even when the adapter's selection is null, in which case the
            // intent carries no "selectList" extra.
            if(adapter != null && adapter.getSelectedPhotos() != null) {
                data.putExtra("selectList", adapter.getSelectedPhotos());
            }
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void setGlobalData() {
        // Albums load only with storage permission; when it is missing, loading runs from the
        // grant callback with toasts off.
        if(!AndPermissionUtils.getInstance().hasStoragePermission(PhotoChooseActivity.this)) {
            AndPermissionUtils.getInstance().setToastEnabled(false);
            AndPermissionUtils.getInstance().requestStoragePermission(PhotoChooseActivity.this, () -> {
                loadAlbums();
            });
        } else {
            loadAlbums();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_photo_choose);
        // Extras are read before initViews, which needs maxNumber and selectedList for the adapter
        // and counter.
        if(getIntent() != null && getIntent().getExtras() != null) {
            maxNumber = getIntent().getExtras().getInt("maxNumber");
            selectedList = getIntent().getExtras().getStringArrayList("selectList");
        }
        initViews();
    }


    public void startCamera() {
        // A fresh capture file is made for each camera launch, and its result returns to
        // onActivityResult as request 15.
        prepareCaptureFile();
        AndPermissionUtils.getInstance().chooseImageFromCamera(PhotoChooseActivity.this, tempFile, 15);
    }


    /**
     * 启动相册列表界面
     * @param activity 启动相册列表页的界面
     * @param selectedList 已经选中的图片列表
     * @param maxNumber 最大可选数
     * @param requestCode requestCode
     */
    public static void start(Activity activity, ArrayList<String> selectedList, int maxNumber, int requestCode) {
        // The extras use the same keys that setLayout reads; the caller gets the chosen paths in
        // its own onActivityResult under requestCode.
        Intent intent = new Intent(activity, PhotoChooseActivity.class);
        intent.putExtra("maxNumber", maxNumber);
        intent.putExtra("selectList", selectedList);
        activity.startActivityForResult(intent, requestCode);
    }


    //for networkbench testspeed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // In each lifecycle override, begin and end markers bracket the super call, so the
        // measured span covers the superclass work.
        NBSTraceEngine.startTracing(PhotoChooseActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PhotoChooseActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PhotoChooseActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PhotoChooseActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor before the superclass call.
        NBSApplicationStateMonitor.getInstance().activityStarted(PhotoChooseActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PhotoChooseActivity.class.getName());
        super.onStop();
    }

}
