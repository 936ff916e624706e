/*
 * Shows one frame at a time from a set of model photos and lets a horizontal drag step through
 * them like a turntable. startLoad hands the URLs to an AsyncTask that loads each image
 * synchronously off the main thread and publishes it, so frames are appended to bitmaps on the UI
 * thread in URL order. When all frames finish, the frame at forwardIndex is shown. Touch moves add
 * to pendingDx, and rotateFrame turns each 160px of it into one frame change. The view recycles
 * its bitmaps on detach and before each new load, and onDraw skips recycled ones.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melrovel.design.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 360模特图
 */
public class Model3DView extends ImageView {
    /**
     * Frames are cached on disk but not in memory, decoded as ARGB_8888 with EXIF orientation
     * applied.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(false)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .considerExifParams(true)
            .build();

    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private DownImageTask downImageTask;

    /**
     * Index into bitmaps, kept within 0..size-1 by the wrap-around in rotateFrame.
     */
    private int currentIndex = 0;
    /**
     * Drag totals since ACTION_DOWN, reset on UP or CANCEL; they only decide whether a vertical
     * drag is handed to the parent.
     */
    private int accumulatedDx;
    private int accumulatedDy;
    /**
     * Position of the previous touch event, not of the press. Each move replaces it, so dx is the
     * per-event delta.
     */
    private int touchDownX;
    private int touchDownY;
    private OnLoadListener loadListener;
    private float hwRatio = -1;
    /**
     * Prepended to every URL by the task; startLoad sets it to a file URI prefix, so the URLs are
     * loaded as local paths.
     */
    private String urlPrefix = "";
    /**
     * 尚未换算成帧切换的水平滑动距离
     */
    private int pendingDx;
    /**
     * 第几张图是正方向
     */
    private int forwardIndex = 0;

    public Model3DView(Context context) {
        this(context, null);
    }

    public Model3DView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Model3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    /**
     * 获取自定义属性
     *
     * @param attrs
     */
    private void loadAttributes(AttributeSet attrs) {
        if (attrs == null)
            return;

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Model3DView);
        hwRatio = typedArray.getFloat(R.styleable.Model3DView_hwRatio, hwRatio);
        typedArray.recycle();
    }

    /**
     * 下载360模特图
     *
     * @param urls
     */
    private void loadImages(List<String> urls) {
        if (urls == null || urls.isEmpty())
            return;
        // A new task is created only when none exists or the last one finished, because an
        // AsyncTask instance can execute only once.
        if (downImageTask == null || downImageTask.getStatus() == AsyncTask.Status.FINISHED) {
            downImageTask = new DownImageTask();
        }
        downImageTask.execute(urls);
    }

    /**
     * Converts pendingDx into at most one frame change per call. A drag right (positive) goes back
     * one frame and a drag left goes forward, with wrap-around. With 8 frames at index 0 and
     * pendingDx 200, tmpDx is 40, the index becomes -1 + 8 = 7 and 40px is kept. The product test
     * needs pendingDx to exceed 160 strictly: exactly 160 gives tmpDx 0 and no change.
     */
    private void rotateFrame() {
        if (bitmaps.isEmpty())
            return;
        //每切换一帧所需的水平滑动距离
        final int step = 160;
        int tmpDx;
        if (pendingDx < 0) {
            tmpDx = pendingDx + step;
            if (tmpDx > 0) {
                tmpDx = 0;
            }
        } else {
            tmpDx = pendingDx - step;
            if (tmpDx < 0) {
                tmpDx = 0;
            }
        }

        if (pendingDx * tmpDx > 0) {
            if (pendingDx > 0) {
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex += bitmaps.size();
                }
            } else {
                currentIndex++;
            }
            // Wraps the forward step from size back to 0; after the backward branch the value is
            // already in range.
            currentIndex %= bitmaps.size();
            pendingDx = tmpDx;
            setImageBitmap(getCurrentBitmap());
        }
    }

    /**
     * 获取当前显示的图片
     *
     * @return
     */
    private Bitmap getCurrentBitmap() {
        return bitmaps.get(currentIndex);
    }

    /**
     * Does nothing until at least forwardIndex + 1 frames have loaded.
     */
    public void showForwardBitmap(){
        if(bitmaps.size() > forwardIndex){
            currentIndex = forwardIndex;
            setImageBitmap(getCurrentBitmap());
        }
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    /**
     * 开始加载360模特图
     *
     * @param urls
     * @param listener
     */
    public void startLoad(List<String> urls, OnLoadListener listener) {
        urlPrefix = "file:///";
        loadListener = listener;
        loadImages(urls);
    }

    /**
     * 回收所有bitmap
     */
    public void recycleBitmaps() {
        if (bitmaps != null && !bitmaps.isEmpty()) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
        }
    }

    /**
     * True only when exactly 8 frames are loaded.
     */
    public boolean hasAllFrames() {
        return bitmaps.size() == 8;
    }

    /**
     * A task that is queued but not yet started counts as not loading.
     */
    public boolean isLoading() {
        return downImageTask != null && downImageTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    /**
     * Assumes the drawable is a BitmapDrawable, as setImageBitmap sets it. Drawing is skipped when
     * that bitmap was recycled, for example after onDetachedFromWindow or the start of a new load.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //Bitmap已被回收时不绘制
        Drawable drawable = getDrawable();
        if(drawable != null){
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if(bitmapDrawable!=null && bitmap != null && !bitmap.isRecycled()){
                super.onDraw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scales height from width, for example 400 x 1.25 = 500; a zero or negative hwRatio keeps
        // the normal size.
        if (hwRatio > 0) {
            int height = (int) (getMeasuredWidth() * hwRatio);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so this view keeps receiving the MOVE and UP events of the gesture.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                accumulatedDx = 0;
                accumulatedDy = 0;
                pendingDx = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int dx = x - touchDownX;
                touchDownX = x;
                accumulatedDx += dx;
                pendingDx += dx;

                dx = (int) (event.getY() - touchDownY);
                touchDownY = (int) event.getY();
                accumulatedDy += dx;
                // For example, 45px down with 10px sideways lets the parent intercept and scroll,
                // while 45px down with 30px sideways keeps the gesture here.
                if (Math.abs(accumulatedDy) >= 40 && Math.abs(accumulatedDx) <= 20) {//左右移动同时上下移动不触发，上下移动时让父控件处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                rotateFrame();
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                // Blocks parent interception from the start so horizontal drags reach this view;
                // the MOVE branch can release it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return true;
    }

    public void setForwardBitmapIndex(int index){
        forwardIndex = index;
    }

    /**
     * 下载360模特图任务
     */
    class DownImageTask extends AsyncTask<List<String>, Bitmap, Void> {
        @Override
        protected void onPreExecute() {
            if (loadListener != null) {
                loadListener.onLoadStart();
            }
            // Runs on the UI thread before loading, so the old frames are recycled and cleared
            // before new ones are appended.
            recycleBitmaps();
        }

        @Override
        protected Void doInBackground(List<String>... params) {
            List<String> urls = params[0];
            for (String url : urls) {
                if (isCancelled()) {
                    break;
                }
                // A null bitmap cancels the task. isCancelled then ends the loop on the next pass
                // and onCancelled runs instead of onPostExecute, leaving the frames already added
                // in place.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(urlPrefix + url, displayOptions);
                if (bitmap != null) {
                    publishProgress(bitmap);
                } else {
                    cancel(false);
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread, so bitmaps is only modified there.
         */
        @Override
        protected void onProgressUpdate(Bitmap... bitmap) {
            onFrameLoaded(bitmap);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onDownloadFinished(aVoid);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (loadListener != null) {
                loadListener.onLoadCancel();
            }
        }

        /**
         * 一帧图片下载完成
         *
         * @param value
         */
        protected void onFrameLoaded(Bitmap... value) {
            if (value == null || value[0] == null)
                return;
            addBitmap(value[0]);
        }

        /**
         * Shows the forward frame before notifying the listener, so the listener finds it already
         * displayed.
         */
        protected void onDownloadFinished(Void aVoid) {
            showForwardBitmap();
            if (loadListener != null) {
                loadListener.onLoadFinish();
            }
        }
    }

    /**
     * onLoadStart fires before the old frames are recycled. It is followed by onLoadFinish after
     * all frames load, or by onLoadCancel when a frame fails to load.
     */
    public interface OnLoadListener {
        void onLoadStart();
        void onLoadFinish();
        void onLoadCancel();
    }
}
