/*
 * Lists the device's gallery images in a three-column grid, newest first, and hands the tapped one
 * back to the caller. setLayout finds the views and sets the grid spacing. setGlobalData starts a
 * MediaStore query on a background pool. The query result either fills a ChoosePictureAdapter or
 * reveals the empty text. Tapping an item finishes the screen with that PhotoBean under
 * PhotoBean.KEY_NAME, while back and the close icon go through BYPageJumpHelper.finishActivity.
 * The remaining lifecycle overrides wrap the superclass calls in NBS tracing.
 */
package com.melrovel.design.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.design.R;
import com.melrovel.design.adapter.ChoosePictureAdapter;
import com.melrovel.design.module.PhotoBean;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.ui.BYModelLoadingView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 选择手机照片
 */
@NBSInstrumented
public class ChoosePictureActivity extends BYBaseActivity {

    private RecyclerView recyclerView;
    private AsyncTask<Void, Void, List<PhotoBean>> loadTask;
    private BYModelLoadingView loadingView;
    private ImageView closeView;
    private TextView emptyView;

    @Override
    public void onBackPressed() {
        // The back key finishes through the page helper instead of the default back handling,
        // matching what the close icon does.
        BYPageJumpHelper.finishActivity(ct);
    }

    @Override
    protected void onDestroy() {
        // cancel(true) makes AsyncTask skip onPostExecute, so the loaded list never touches views
        // of a screen that is being destroyed.
        loadTask.cancel(true);
        super.onDestroy();
    }

    @Override
    protected void setEvent() {
        // Uses closeView, which is only assigned in setLayout.
        closeView.setOnClickListener(v -> BYPageJumpHelper.finishActivity(ct));
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void setGlobalData() {
        // The anonymous task keeps a reference to this activity, which is why the lint warning is
        // suppressed. Running it on BYVolleyHelper's pool, rather than AsyncTask's default serial
        // executor, keeps it from queuing behind other AsyncTasks.
        loadTask = new AsyncTask<Void, Void, List<PhotoBean>>() {

            @Override
            protected List<PhotoBean> doInBackground(Void... voids) {
                // 按添加时间倒序读取相册图片
                Cursor mCursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE},
                        null, null, MediaStore.Images.Media.DATE_ADDED);
                // Stays empty when the cursor is null or has no rows, and onPostExecute then shows
                // the empty text.
                List<PhotoBean> list = new ArrayList<>();
                if (mCursor != null) {
                    // The query sorts by DATE_ADDED ascending, so walking from the last row
                    // backwards gives newest first. For example, rows added at 100, 200 and 300
                    // come out as 300, 200, 100.
                    if (mCursor.moveToLast()) {
                        do {
                            PhotoBean photoBean = new PhotoBean();
                            // All three columns are read with getString, so size and dateAdded
                            // hold the text form of the stored numbers.
                            photoBean.data = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            photoBean.size = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                            photoBean.dateAdded = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                            list.add(photoBean);
                        } while (mCursor.moveToPrevious());
                    }
                    mCursor.close();
                }
                return list;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the thread that called executeOnExecutor, before any
                // background work starts.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(List<PhotoBean> val) {
                super.onPostExecute(val);
                loadingView.setVisibility(View.GONE);
                // This runs on the main thread after doInBackground, so touching views here is
                // allowed.
                if (val.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    ChoosePictureAdapter adapter = new ChoosePictureAdapter(ChoosePictureActivity.this);
                    adapter.onItemClickListener = bean -> {
                        Intent intent = new Intent();
                        intent.putExtra(PhotoBean.KEY_NAME, bean);
                        // -1 is Activity.RESULT_OK. The tapped bean travels as an intent extra, so
                        // PhotoBean has to be a type putExtra accepts.
                        BYPageJumpHelper.finishWithResult(ct, intent, -1);
                    };
                    // The adapter gets the list before it is attached, so the first layout pass
                    // already sees every photo.
                    adapter.photoList = val;
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }.executeOnExecutor(BYVolleyHelper.getThreadPool());
    }

    @Override
    protected void setLayout() {
        // Swipe-back is turned off, so this screen closes only through back or the close icon.
        setSwipeBackEnable(false);
        getSwipeBackLayout().setTouchDismissKeybord(false);
        setContentView(R.layout.activity_choosepicture);
        recyclerView = findViewById(R.id.recyclerView);
        loadingView = findViewById(R.id.byLoadingProgressbar);
        closeView = findViewById(R.id.iv_close);
        emptyView = findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        // Converts 1.5dp to pixels, and the int cast truncates: density 2 gives 3px, and density
        // 1.5 gives 2.25, which becomes 2px.
        final int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = spacing;
                // Position modulo 3 identifies the first column of each row, which gets no left
                // gap. For example, position 3 gives left 0 and position 4 gives left spacing.
                // Every item gets the same bottom gap.
                if (parent.getChildPosition(view) % 3 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = spacing;
                }
            }
        });
    }

    /**
     * Each lifecycle override wraps the superclass call in NBS tracing calls before and after it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(ChoosePictureActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int n, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(n, ChoosePictureActivity.class.getName());
        return super.onKeyDown(n, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChoosePictureActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChoosePictureActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ChoosePictureActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChoosePictureActivity.class.getName());
        super.onStop();
    }

}
