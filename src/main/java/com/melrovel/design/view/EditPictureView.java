/*
 * Editing toolbar for a selected picture. It switches between a filter panel and a mask panel,
 * forwards taps on delete, mirror, layer change and reset to one OnBtnClickListener, and shows a
 * tip toast above a button on long press. Mask loading first looks for a local file and otherwise
 * downloads on a background executor, reporting a path through onMaskLoaded or failure through
 * onDownloadFailed. setFirstMaskBean must come before setSelectedMaskBean, which compares against
 * the stored bean.
 */
package com.melrovel.design.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.MaskBean;
import com.melrovel.design.util.MapFileUtil;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.FileUtil;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class EditPictureView extends RelativeLayout implements View.OnClickListener,View.OnLongClickListener{
    private LinearLayout filterLayout;
    private ImageView filterTypeImage ;
    private TextView filterTypeText ;
    private LinearLayout maskLayout;
    private TextView maskTypeText ;
    private ImageView maskTypeImage ;
    private FrameLayout changeLayout;
    private FrameLayout resetLayout;
    private View filterPanel;
    private View maskPanel;
    private MaskBean maskBean; //图片id，图片名称,缩略图地址
    /**
     * True while the selected picture counts as unchanged; set back to true only by a gated reset
     * tap, and mirrored by the reset button through setIsInitialState.
     */
    public boolean initialState = true; //用来记录状态
    private FrameLayout completedButton;
    private OnBtnClickListener btnClickListener;
    private long lastClickTime = 0;
    /**
     * Records whether the filter panel was showing when loadMask started, so a failed load can
     * bring it back; DownLoadTask reads it too, so a new loadMask call before an earlier download
     * finishes overwrites it.
     */
    private boolean filterWasVisible = false;
    private int tipsYOffset;

    public EditPictureView(Context context) {
        this(context,null);
    }

    public EditPictureView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public EditPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //用LayoutInflater简单快速引入
        LayoutInflater.from(context).inflate(R.layout.fragment_edit_picture, this, true);
        // Converts 154dp to pixels for the long-press tips; at density 3.0 this gives 462, and the
        // int cast drops any fraction.
        tipsYOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 154,
                getResources().getDisplayMetrics());
        initViews();

    }

    private void initViews() {
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        filterTypeImage = (ImageView) findViewById(R.id.iv_filterType);
        filterTypeText = (TextView) findViewById(R.id.tv_filterType);
        maskLayout = (LinearLayout) findViewById(R.id.ll_mask);
        maskTypeImage = (ImageView) findViewById(R.id.iv_maskType);
        maskTypeText = (TextView) findViewById(R.id.tv_maskType);
        FrameLayout deleteLayout = (FrameLayout) findViewById(R.id.fl_delete);
        FrameLayout mirrorLayout = (FrameLayout) findViewById(R.id.fl_mirror);
        changeLayout = (FrameLayout) findViewById(R.id.fl_change);
        resetLayout = (FrameLayout) findViewById(R.id.fl_reset);
        filterPanel = findViewById(R.id.fl_filter);
        maskPanel = findViewById(R.id.fl_mask);
        filterLayout.setOnClickListener(this);
        maskLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        mirrorLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        deleteLayout.setOnLongClickListener(this);
        mirrorLayout.setOnLongClickListener(this);
        changeLayout.setOnLongClickListener(this);
        resetLayout.setOnLongClickListener(this);

    }

    private void showTipAt(View view, String text, int offsetY) {
        showTipWithStyle(view, text, offsetY, CustomTipsView.TYPE_MIDDLE);
    }

    /**
     * Uses a CustomTipsView as the custom view of a short Toast, placed over the horizontal centre
     * of the given view and offsetY pixels up from the screen bottom.
     */
    private void showTipWithStyle(View view, String text, int offsetY, int type) {
        int[] viewLocation = new int[2];
        int[] screenSize = getScreenSize(getContext());
        view.getLocationOnScreen(viewLocation);
        CustomTipsView v = new CustomTipsView(getContext(), type);
        v.setContent(text);
        Toast toast = new Toast(getContext());
        toast.setView(v);
        // With bottom-centre gravity the x offset moves the toast from screen centre: on a 1080 px
        // screen, a view with left edge 900 and width 120 has centre 960, 540 - 960 = -420,
        // negated to 420, so the toast shifts 420 px right.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -(screenSize[0] / 2 - (viewLocation[0] + view.getWidth() / 2)), offsetY);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns {width, height} of the default display in pixels; with no WindowManager the metrics
     * stay unfilled, giving {0, 0}.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

    public void showMessageToast(Context context, String hintMessageStr) {
        new BYMyToast.Builder(context)
                .setMessage(hintMessageStr)
                .setTextSize(14)
                .setCornerRadius(2)
                .setBackgroundColor("#80000000")
                .setPadding(12, 7, 12, 7)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setYOffset(88)
                .build()
                .show();
    }
    final void onCompletedClick(View v) {
        if (btnClickListener != null)
            btnClickListener.onCompleted();
    }

    //点击的时候加载背景图片，并获得背景图片的地址
    public void loadMask(String maskUrl) {
        filterWasVisible = false;
        if (filterPanel.getVisibility() == View.VISIBLE)
            filterWasVisible = true;
        // The URL-derived name and the directory are reused as the download target when no local
        // file is found.
        String maskName = MapFileUtil.d(maskUrl);
        String filePath = MapFileUtil.g(getContext());
        String out = FileUtil.b(filePath, maskName);
        // A non-empty result is taken as a local file path and handed over at once, with no
        // download.
        if (!TextUtils.isEmpty(out)) {
            if (btnClickListener != null) btnClickListener.onMaskLoaded(out);
        } else {
            // Offline: fail right away with a toast, restore the filter panel if it was showing
            // and hide the mask panel, rather than start a download.
            if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
                showMessageToast(getContext(), "下载失败，检查网络后再试~");
                if (btnClickListener != null) btnClickListener.onDownloadFailed();
                if (filterWasVisible) filterPanel.setVisibility(View.VISIBLE);
                maskPanel.setVisibility(View.GONE);
                return;
            }
            // Arguments go in the order url, directory, name, which downloadFile reads back by
            // index; the task runs on the BYVolleyHelper pool.
            DownLoadTask downLoadTask = new DownLoadTask();
            downLoadTask.executeOnExecutor(BYVolleyHelper.getThreadPool(), maskUrl, filePath, maskName);
        }
    }

    /**
     * Non-static inner class, so its callbacks reach the enclosing view's listener and panels
     * directly; onPostExecute runs on the main thread, where touching views is allowed.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            return downloadFile(params);
        }

        protected String downloadFile(String... params) {
            return BYDownloadHelper.b(params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(String out) {
            onDownloadResult(out);
        }

        /**
         * Same outcomes as loadMask's synchronous paths: a non-empty path goes to onMaskLoaded,
         * while null or empty gives the failure toast, onDownloadFailed, the filter panel restored
         * if filterWasVisible, and the mask panel hidden.
         */
        protected void onDownloadResult(String out) {
            if (!TextUtils.isEmpty(out)) {
                if (btnClickListener != null) btnClickListener.onMaskLoaded(out);
            } else {
                showMessageToast(getContext(), "下载失败，检查网络后再试~");
                if (btnClickListener != null) btnClickListener.onDownloadFailed();
                if (filterWasVisible) filterPanel.setVisibility(View.VISIBLE);
                maskPanel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The panels switch on every tap. Only the listener callback is gated by
        // ReClickHelper.canClick().
        if (v.getId() == R.id.ll_filter) {
            maskPanel.setVisibility(GONE);
            filterPanel.setVisibility(View.VISIBLE);
            if (btnClickListener != null && ReClickHelper.canClick()) {
                btnClickListener.onFilterSelected();
            }
        } else if (v.getId() == R.id.ll_mask) {
            maskPanel.setVisibility(View.VISIBLE);
            filterPanel.setVisibility(GONE);
            if (btnClickListener != null && ReClickHelper.canClick()) {
                btnClickListener.onMaskSelected();
            }
        } else if (v.getId() == R.id.fl_delete) {
            if (btnClickListener != null && ReClickHelper.canClick()) {
                btnClickListener.onDeleteClick();
            }
        } else if (v.getId() == R.id.fl_mirror) {
            if (btnClickListener != null && ReClickHelper.canClick()) {
                btnClickListener.onMirrorClick();
            }
        } else if (v.getId() == R.id.fl_change) {
            if (btnClickListener != null && ReClickHelper.canClick()) {
                btnClickListener.onChangeClick();
            }
        } else if (v.getId() == R.id.fl_reset) {
            // Only when the listener exists and the gate passes is the reset button hidden and
            // initialState set back to true; otherwise the button stays visible.
            if (btnClickListener != null && ReClickHelper.canClick()) {
                btnClickListener.onResetClick();
                resetLayout.setVisibility(GONE);
                initialState = true;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returning true consumes the long press, so no click follows the tip; the filter and mask
     * tabs have no long-click listener and never reach here.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.fl_delete) {
            showTipAt(v, "删除当前选中素材", tipsYOffset);
        } else if (v.getId() == R.id.fl_mirror) {
            showTipAt(v, "将当前选中图片做垂直镜像翻转", tipsYOffset);
        } else if (v.getId() == R.id.fl_change) {
            showTipAt(v, "点击切换当前图片的图层顺序", tipsYOffset);
        } else if (v.getId() == R.id.fl_reset) {
            showTipAt(v, "将当前选中素材恢复到初始状态", tipsYOffset);
        }
        return true;
    }

    /**
     * The completed button lives outside this view; its taps go through onCompletedClick. The
     * argument must not be null, since a listener is set on it at once.
     */
    public void setCompletedButton(FrameLayout completedButton) {
        this.completedButton = completedButton;
        this.completedButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v, EditPictureView.this);
            onCompletedClick(v);
            NBSActionInstrumentation.onClickEventExit();
        });
    }
    /**
     * Null hides both panels and makes both tabs INVISIBLE, which keeps their space in the layout.
     * Otherwise the bean is stored; the label only changes for a non-empty name, and an empty
     * thumbnail URL clears the image.
     */
    public void setFirstMaskBean(MaskBean maskBean) {
        //给背景赋值
        if (maskBean == null) {
            maskPanel.setVisibility(GONE);
            filterPanel.setVisibility(GONE);
            filterLayout.setVisibility(INVISIBLE);
            maskLayout.setVisibility(INVISIBLE);
        } else {
            this.maskBean = maskBean;
            if (!TextUtils.isEmpty(this.maskBean.getMaskName())) {
                maskTypeText.setText(this.maskBean.getMaskName());
            }
            if (TextUtils.isEmpty(this.maskBean.getImageThumbUrl())) {
                maskTypeImage.setImageBitmap(null);
            } else {
                ImageLoaderUtil.c(this.maskBean.getImageThumbUrl(), maskTypeImage);
            }
        }

    }

    public void setIsHaveTwoPicture(boolean isHave) {
        changeLayout.setVisibility(isHave ? VISIBLE : GONE);
    }

    public void setIsInitialState(boolean initialState) {
        this.initialState = initialState;
        resetLayout.setVisibility(this.initialState ? GONE : VISIBLE);
    }

    public void setMyVisibility(int visibility) {
        setVisibility(visibility);
        if (completedButton != null) completedButton.setVisibility(visibility);
    }

    public void setOnBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    //背景按钮需要高亮显示，传递进来的图片，如果是正在高亮的那一张则进行高亮展示，否则不进行展示
    public void setSelectedMaskBean(MaskBean maskBean) {
        if (null == maskBean) { //此图片为默认图片，传递过来是空，则不需要进行背景高亮展示
            filterPanel.setVisibility(View.VISIBLE);
            maskPanel.setVisibility(View.GONE);
        } else { //对高亮的图片进行处理，显示正在编辑的加工页的背景图片
            // Compares against the bean saved by setFirstMaskBean, so that must have been given a
            // non-null bean first; on a mismatch or an empty name both panels keep their current
            // state.
            if (!TextUtils.isEmpty(maskBean.getMaskName()) &&
                    maskBean.getMaskName().equals(this.maskBean.getMaskName())) {
                //直接走加工图片展示
                maskPanel.setVisibility(View.VISIBLE);
                filterPanel.setVisibility(GONE);
            }
        }
    }

    /**
     * onCompleted comes from the external completed button, the tab and button callbacks from
     * taps, and onMaskLoaded or onDownloadFailed from loadMask or its download task.
     */
    public interface OnBtnClickListener {

        //完成按钮的点击回调
        void onCompleted();

        //下载失败
        void onDownloadFailed();

        //删除按钮的点击回调
        void onDeleteClick();

        //镜像翻转按钮的点击回调
        void onMirrorClick();

        //选中素材滤镜选项的回调
        void onFilterSelected();

        //选中素材背景替换选项的回调
        void onMaskSelected();

        //下载背景图片的回调
        void onMaskLoaded(String imagePath);

        //图层切换按钮的点击回调
        void onChangeClick();

        //当前素材复原按钮的点击回调
        void onResetClick();

    }
}
