/*
 * Shows a QR image as an overlay added straight into the activity's content FrameLayout rather
 * than a window dialog. The Activity constructor inflates the layout, gives the view a fixed id
 * and attaches it, which lets the static helpers find it again through findDialog. It then loads
 * the image: the memory cache is checked first, and on a miss a background download caches the
 * bitmap and posts it to the image view on the UI thread. The container starts GONE until show()
 * is called, and tapping the container removes the overlay. onTouchEvent consumes touches so they
 * do not reach the views underneath.
 */
package com.melrovel.fu.view.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GroupPayQRDialog extends RelativeLayout implements View.OnClickListener {


    private View container;
    private FrameLayout parentLayout;
    private ImageView qrImageView;
    /**
     * Serves as both the download source and the base of the cache key; when it is null or empty,
     * loading is skipped.
     */
    private String qrContent;

    public GroupPayQRDialog(Context context) {
        super(context);
    }

    /**
     * Returns false when no view with the dialog id exists in the content layout.
     */
    public static boolean isDialogShowing(Activity activity) {
        GroupPayQRDialog groupPayQRDialog = findDialog(activity);
        return groupPayQRDialog != null && groupPayQRDialog.isShowing();
    }

    private void loadQrCode() {
        if (TextUtils.isEmpty(qrContent)) {
            return;
        }
        Bitmap cachedBitmap = getCachedBitmap(qrContent);
        // A cached bitmap that has been recycled can't be drawn, so it is treated as a miss and
        // downloaded again.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            qrImageView.setImageBitmap(cachedBitmap);
            return;
        }
        // loadBitmapTask is a field initializer, so it already exists when the constructor calls
        // this, even though it is declared further down.
        BYVolleyHelper.getThreadPool().execute(loadBitmapTask);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (isShowing()) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public static GroupPayQRDialog findDialog(Activity activity) {
        FrameLayout contentLayout = getContentLayout(activity);

        // Searches the content layout's view tree by id and gives null when no overlay is
        // attached.
        GroupPayQRDialog groupPayQRDialog = contentLayout.findViewById(R.id.group_pay_qr_dialog);

        return groupPayQRDialog;
    }

    public GroupPayQRDialog(Activity context, String qrContent) {
        super(context);
        initView(context);
        container.setVisibility(GONE);
        // parentLayout has to be set here because dismiss later removes the view from it.
        parentLayout = getContentLayout(context);

        setId(R.id.group_pay_qr_dialog);
        parentLayout.addView(this);
        // Must be assigned before loadQrCode, which reads it.
        this.qrContent = qrContent;
        loadQrCode();

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public static GroupPayQRDialog create(BYBaseActivity context, String qrContent) {
        GroupPayQRDialog dialog = new GroupPayQRDialog(context, qrContent);
        context.addNotHideInputViewWhenTouch(dialog);
        dialog.show();
        return dialog;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        container.setVisibility(VISIBLE);
    }


    private Bitmap getCachedBitmap(String imgUrl) {
        // The "_" suffix must match the one in cacheBitmap, or lookups will miss; for example,
        // "abc" is stored and read under "abc_".
        String key = imgUrl + "_";
        return ImageLoaderUtil.getImageLoader().getMemoryCache().get(key);
    }

    /**
     * 如果dialog存在并且显示，则关闭
     * @param activity
     * @return  true-已关闭；false-dialog不存在或者已关闭
     */
    public static boolean dismissIfShowing(Activity activity) {
        GroupPayQRDialog groupPayQRDialog = findDialog(activity);
        if (groupPayQRDialog != null && groupPayQRDialog.isShowing()) {
            groupPayQRDialog.dismiss();
            return true;
        }
        return false;
    }

    private Runnable loadBitmapTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the pool thread, so the download stays off the UI thread; on a null or
            // recycled result nothing is cached or shown.
            final Bitmap bitmap = BYDownloadHelper.downloadBitmap(qrContent);

            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            cacheBitmap(qrContent, bitmap);
            // View updates must happen on the UI thread, so the result is posted to the image
            // view.
            qrImageView.post(new Runnable() {
                @Override
                public void run() {
                    qrImageView.setImageBitmap(bitmap);
                }
            });

        }
    };

    private void cacheBitmap(String imgUrl, Bitmap bitmap) {

        String key = imgUrl + "_";
        ImageLoaderUtil.getImageLoader().getMemoryCache().put(key, bitmap);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.group_pay_qr_dialog, this, true);
        container = findViewById(R.id.container);
        qrImageView = findViewById(R.id.scanQR);
    }

    private static FrameLayout getContentLayout(Activity activity) {

        FrameLayout contentLayout = activity.findViewById(android.R.id.content);
        return contentLayout;
    }

    /**
     * Relies on parentLayout, which only the Activity constructor sets.
     */
    protected void dismiss() {

        parentLayout.removeView(this);
    }
    /**
     * Returning true consumes every touch that reaches the overlay, which blocks the views beneath
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //拦截touch事件
        return true;
    }
}
