/*
 * Pages horizontally through a list of image paths in one of two modes read from the launching
 * intent: type 1 lets the user toggle pictures into a selection capped at a maximum, and type 0
 * shows a page counter and can delete the current picture. setLayout reads the intent before
 * building views, because the pager, counter and bottom bar all depend on the list, start page and
 * type. A scroll listener keeps currentIndex on the snapped page. The top bar acts on that index,
 * and the complete button, back key and photo taps end the screen with a "select_list" result.
 */
package com.melrovel.base.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.R;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.photo.adapter.PreviewPhotosAdapter;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.PhoneSystemUtils;
import com.melrovel.utils.StatusBarUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

/**
 * 预览界面，支持选择和删除
 */
@NBSInstrumented
public class PreviewActivity extends BYBaseActivity implements PreviewPhotosAdapter.OnClickListener {
    /**
     * Paths being paged; the adapter holds this same list object, so removing an entry here and
     * notifying the adapter drops that page.
     */
    private ArrayList<String> picList = new ArrayList<>();

    /**
     * Paths chosen in type 1; returned as the result, and the top-bar toggle keeps its size at or
     * below maxNumber.
     */
    private ArrayList<String> selectList = new ArrayList<>();

    /**
     * Starting page from the intent; used to scroll the pager once and to seed currentIndex.
     */
    private int pageIndex;

    /**
     * 0 for the view/delete mode started by startPreviewWithDelete, 1 for the choose mode started
     * by startChoose.
     */
    private int previewType;

    /**
     * Position of the page currently snapped into view; every toggle and delete acts on picList at
     * this index.
     */
    private int currentIndex = 0;

    /**
     * Used only in type 0, where it shows the trash icon and lets a top-bar tap remove the current
     * picture.
     */
    private boolean deleteEnabled = false;

    // View
    private View topLayout;
    private RecyclerView recyclerView;
    private ImageView rightImage;
    private TextView indicator;
    private View bottomLayout;
    private TextView selectText;
    private TextView completeText;

    /**
     * Selection cap for type 1; it is 0 when the extra is absent, which refuses every new
     * selection.
     */
    private int maxNumber;

    View decorView;

    private PreviewPhotosAdapter adapter;

    /**
     * Makes each swipe settle on one page and tells the scroll listener which page is in view.
     */
    private PagerSnapHelper snapHelper;

    private LinearLayoutManager layoutManager;

    private void initViews() {
        initRecyclerView();

        topLayout = findViewById(R.id.topImgLayout);
        rightImage = findViewById(R.id.imgRight);
        indicator = findViewById(R.id.tvIndicator);
        bottomLayout = findViewById(R.id.bottomLayout);
        selectText = findViewById(R.id.tvSelect);
        completeText = findViewById(R.id.tvComplete);

        // Type 0 shows the counter, for example "3/5" for index 2 of five pictures, and hides the
        // choose bar; type 1 hides the counter and shows the bar instead.
        if (previewType == 0) {
            bottomLayout.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
            indicator.setText((currentIndex + 1) + "/" + picList.size());
            rightImage.setBackgroundResource(R.mipmap.icon_evaluate_picture_trash_40);
            rightImage.setVisibility(deleteEnabled ? View.VISIBLE : View.GONE);
        } else if (previewType == 1) {
            indicator.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // Changes views only in type 1, where it fills in the count text, the check icon and the
        // complete button state.
        updateSelectState();
    }

    @Override
    protected void setLayout() {
        decorView = getWindow().getDecorView();
        setContentView(R.layout.activity_preview_photo);
        setStatusBarColor();
        // The intent must be read before initViews, which uses the list, start page and type.
        readIntentData();
        initViews();
        setSwipeBackEnable(false);

    }

    private void setStatusBarColor() {
        if (!PhoneSystemUtils.isSpecialSystem()) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
        }
    }

    /**
     * Type 1 returns selectList and type 0 returns the possibly shortened picList, both under
     * "select_list", so the caller also sees deletions.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (previewType == 1) {
            intent.putExtra("select_list", selectList);
            setResult(RESULT_OK, intent);
            finish();
        } else if (previewType == 0) {
            intent.putExtra("select_list", picList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Copies both lists out of the intent; a missing list leaves the field empty rather than null.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        ArrayList<String> list = intent.getStringArrayListExtra("pic_list");
        picList.clear();
        if (list != null) {
            picList.addAll(list);
        }

        selectList.clear();
        ArrayList<String> selectedList = intent.getStringArrayListExtra("select_list");
        if (selectedList != null) {
            selectList.addAll(selectedList);
        }

        pageIndex = intent.getIntExtra("page_index", 0);
        previewType = intent.getIntExtra("preview_type", 0);
        deleteEnabled = intent.getBooleanExtra("preview_type_delete", false);
        maxNumber = intent.getIntExtra("maxNumber", 0);

        currentIndex = pageIndex;
    }

    private void updateIndicator() {
        if (previewType == 0) {
            indicator.setText((currentIndex + 1) + "/" + picList.size());
        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rvPhotos);

        adapter = new PreviewPhotosAdapter(this, picList, this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Jumps without animation to the start page before the snap helper is attached.
        recyclerView.scrollToPosition(pageIndex);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // After each scroll state change the snapped page becomes currentIndex; if it has not
        // changed nothing is redrawn, otherwise the counter and selection state follow, so swiping
        // from index 1 to 2 of five pictures shows "3/5".
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    return;
                }
                int position = layoutManager.getPosition(snapView);
                if (currentIndex == position) {
                    return;
                } else {
                    currentIndex = position;
                }

                updateIndicator();
                updateSelectState();
            }
        });
    }

    /**
     * Shows the chosen count over maxNumber, and a selected or normal icon depending on whether
     * the current path is in selectList.
     */
    private void updateSelectState() {
        if (previewType == 1) {
            selectText.setText("已选" + selectList.size() + "/" + maxNumber);

            if (selectList.contains(picList.get(currentIndex))) {
                rightImage.setBackgroundResource(R.mipmap.icon_evaluate_picture_selected_40);
            } else {
                rightImage.setBackgroundResource(R.mipmap.icon_evaluate_picture_nomal_40);
            }

            // Complete is enabled only while at least one picture is chosen.
            if (selectList.size() > 0) {
                completeText.setEnabled(true);
            } else {
                completeText.setEnabled(false);
            }
        }
    }

    @Override
    protected void setEvent() {
        // Unlike back or a photo tap, this result also carries finishPhotoChoose=true, so the
        // caller can tell a confirmed choice apart.
        completeText.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("select_list", selectList);
            intent.putExtra("finishPhotoChoose", true);
            setResult(RESULT_OK, intent);
            finish();
        });

        // Toggles the current picture in type 1, or deletes it in type 0 when deleteEnabled is
        // set; otherwise the tap does nothing.
        topLayout.setOnClickListener(v -> {
            if (previewType == 1) {
                if (selectList.contains(picList.get(currentIndex))) {
                    selectList.remove(picList.get(currentIndex));
                } else {
                    // Adding is refused at the cap: with maxNumber 9 and nine chosen, a toast
                    // shows and the state is left as it was.
                    if (selectList.size() >= maxNumber) {
                        BYMyToast.makeShortToast(this, "最多可添加" + maxNumber + "张图片").show();
                        return;
                    }
                    selectList.add(picList.get(currentIndex));
                }
                updateSelectState();
            } else if (previewType == 0 && deleteEnabled) {
                // Removes by index, so only the current page goes even if the same path appears
                // twice in the list.
                picList.remove(currentIndex);
                // When the last remaining picture is deleted, the screen closes at once and
                // returns an empty list.
                if (picList.size() > 0) {
                    adapter.notifyDataSetChanged();

                    // Deleting the last page leaves currentIndex past the end; with three pictures
                    // at index 2, two remain, so it moves to index 1 and the counter reads "2/2".
                    if (currentIndex >= picList.size()) {
                        // 删除最后一页
                        currentIndex = picList.size() - 1;
                        recyclerView.scrollToPosition(picList.size() - 1);
                    }

                    updateIndicator();
                } else {
                    // 全部删除
                    finishWithResult();
                }
            }
        });
    }

    @Override
    protected void setGlobalData() {

    }

    @Override
    public void onPreviewTap() {
        // Any tap on a photo page ends the screen with the current result.
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        // Back sets a RESULT_OK result with the current lists instead of ending the screen as
        // cancelled.
        finishWithResult();
    }

    /**
     * Opens choose mode on the given page; the lists travel through the intent, so the caller sees
     * the changes made here only through the returned "select_list".
     */
    public static void startChoose(Activity activity, ArrayList<String> picList, ArrayList<String> selectList, int pageIndex, int maxNumber) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("pic_list", picList);
        intent.putExtra("select_list", selectList);
        intent.putExtra("page_index", pageIndex);
        intent.putExtra("preview_type", 1);
        intent.putExtra("maxNumber", maxNumber);
        // The result comes back under request code 31; startPreviewWithDelete uses 32.
        activity.startActivityForResult(intent, 31);
    }

    /**
     * Plain preview always enables deletion.
     */
    public static void startPreview(Activity activity, ArrayList<String> picList, int pageIndex) {
        startPreviewWithDelete(activity, picList, pageIndex, true);
    }

    public static void startPreviewWithDelete(Activity activity, ArrayList<String> picList, int pageIndex, boolean canDelete) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("pic_list", picList);
        intent.putExtra("preview_type", 0);
        intent.putExtra("preview_type_delete", canDelete);
        intent.putExtra("page_index", pageIndex);
        activity.startActivityForResult(intent, 32);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks wrap each lifecycle call, and the super calls keep their usual place
        // between them.
        NBSTraceEngine.startTracing(PreviewActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PreviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PreviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PreviewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PreviewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PreviewActivity.class.getName());
        super.onStop();
    }
}
