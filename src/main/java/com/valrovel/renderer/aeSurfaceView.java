/*
 * SurfaceView backed by a native view object that receives the drawing Surface and its size. It
 * turns touches into move, click and pinch events for an IAeSurfaceCallback. Holder callbacks pass
 * the Surface to native code on creation, clear it on destruction, and report a size only in
 * landscape. The touch listener tracks one drag per gesture, drops drags while a pinch is active
 * and clicks after any pinch, and feeds every event to a ScaleGestureDetector.
 */
package com.valrovel.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

@SuppressLint("ClickableViewAccessibility")
public class aeSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Used both as pinch phases and as move states; onMovePoint only receives SCALE_BEGIN or
     * SCALE_END.
     */
    public static final int SCALE_BEGIN = 0;
    public static final int SCALE_PROGRESS = 1;
    public static final int SCALE_END = 2;

    public interface IAeSurfaceCallback{
        void onSurfaceReady(int w, int h);
        void onSurfaceDestroy();
        void onMovePoint(int state,float x,float y);
        void onClickPoint(float x,float y);
        void onScaleGesture(int state,float scale);
    }

    protected IAeSurfaceCallback f_Callback = null;
    public void setAeSurfaceCallback(IAeSurfaceCallback callback)
    {
        f_Callback = callback;
    }

    private long f_NavtiveView = 0;
    private int  f_Width;
    private int  f_Height;

    public aeSurfaceView(Context context)
    {
        super(context);
        f_NavtiveView = init();
        getHolder().addCallback(this);

        setOnTouchListener(new OnTouchListener() {
            private ScaleGestureDetector        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
            // isScaleGesture is true only between onScaleBegin and onScaleEnd. hadScaleGesture
            // stays true from onScaleBegin until the next ACTION_DOWN, so a pinch cancels the
            // click on lift.
            private boolean isScaleGesture = false;
            private boolean hadScaleGesture = false;
            private boolean isFirstMove = false;
            private float dx;
            private float dy;
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    // DOWN has no break: it records the start point and falls through to the move
                    // handling. When no pinch is active, the touch itself therefore emits
                    // SCALE_BEGIN and SCALE_END at the down point.
                    case MotionEvent.ACTION_DOWN:
                        isFirstMove = true;
                        hadScaleGesture = false;
                        dx = event.getX(); dy = event.getY();
                    case MotionEvent.ACTION_MOVE:
                        if( !isScaleGesture && f_Callback != null)
                        {
                            if(isFirstMove) {
                                isFirstMove = false;
                                f_Callback.onMovePoint(SCALE_BEGIN,dx, dy);
                            }
                            // Each move reports the current finger position, not a delta from the
                            // last one.
                            f_Callback.onMovePoint(SCALE_END,event.getX(), event.getY());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // UP counts as a click when no pinch took place and the finger stayed
                        // within 20 px of the down point on both axes.
                        if( !hadScaleGesture && Math.abs( dx - event.getX() ) < 20 && Math.abs( dy - event.getY() ) < 20 && f_Callback != null)
                            f_Callback.onClickPoint(event.getX(), event.getY());
                    case MotionEvent.ACTION_CANCEL:
                    default:
                        break;
                }
                // The switch runs before the detector sees the event, so the event that starts a
                // pinch is still reported as a move. The detector's return value becomes the
                // listener's result.
                return mScaleGestureDetector.onTouchEvent(event);
            }
            class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener
            {
                @Override
                public boolean onScale(ScaleGestureDetector detector)
                {
                    if(f_Callback != null)f_Callback.onScaleGesture(SCALE_PROGRESS, detector.getScaleFactor());
                    // Returning false keeps the detector from resetting its baseline, so
                    // getScaleFactor is the total scale since the pinch began; it reads 2.0 once
                    // the finger span has doubled.
                    return false;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector)
                {
                    isScaleGesture = true;
                    hadScaleGesture = true;
                    if(f_Callback != null) f_Callback.onScaleGesture(SCALE_BEGIN, detector.getScaleFactor());
                    // Returning true accepts the pinch; false would make the detector ignore it.
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector)
                {
                    isScaleGesture = false;
                    if(f_Callback != null) f_Callback.onScaleGesture(SCALE_END, detector.getScaleFactor());
                }
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // The callback is told before the native surface is cleared.
        if(f_Callback != null)f_Callback.onSurfaceDestroy();
        nativeSetSurface(f_NavtiveView,null);
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        nativeSetSurface(f_NavtiveView,holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Only landscape sizes are applied: 1920x1080 reaches native code and the callback, while
        // 1080x1920 or a square surface is ignored.
        if(width > height)
        {
            f_Width = width;
            f_Height = height;

            nativeSetSurfaceReady(f_NavtiveView,width, height);
            if(f_Callback != null)f_Callback.onSurfaceReady(width,height);
        }
    }


    /**
     * 释放JAVA对象的同时释放掉对应的C++对象
     */
    @Override
    protected void finalize()
    {
        try
        {
            finalizer(f_NavtiveView);
        }
        finally
        {
            try
            {
                super.finalize();
            } catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }
    public long getNavtiveView()
    {
        return f_NavtiveView;
    }

    private native long init();
    private native void finalizer(long f_NavtiveView);
    public static native void nativeSetSurface      (long f_NavtiveView, Surface surface);
    public static native void nativeSetSurfaceReady (long f_NavtiveView,int w,int h);
}
