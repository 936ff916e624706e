/*
 * A SurfaceView that owns a native view handle, keeps the native side in step with its Surface,
 * and turns raw touches into mouse-style and two-finger callbacks. Creation hands the Surface to
 * native code. A portrait size change marks it ready and informs the registered
 * IAeSurfaceCallback. Destruction informs the callback before clearing the native surface.
 * setAeSurfaceCallback stores the callback and installs a ViewTouchListener that holds it weakly,
 * using gesture fields of the outer view for tap and drag detection.
 */
package com.valrovel.skindesigner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.lang.ref.WeakReference;

@SuppressLint("ClickableViewAccessibility")
public class aeSDSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    protected IAeSurfaceCallback f_Callback = null;
    public OnPointerMoveListener mOnPointerMoveListener;
    private Context context;
    /**
     * Native view handle created in the constructor; zeroed in finalize so the native release runs
     * at most once.
     */
    private long f_NavtiveView;
    /**
     * Gesture state: down time and position, last reported move position, and whether a second
     * finger joined since the last ACTION_DOWN.
     */
    private long currentTime = 0;
    private boolean hasSecondPoint = false;
	private int firstDownX = 0;
	private int firstDownY = 0;
	private int preMoveX = 0;
	private int preMoveY = 0;



    public aeSDSurfaceView(Context context) {
        super(context);
        this.context = context;
        f_NavtiveView = init();
        getHolder().addCallback(this);
    }

    /**
     * Does nothing when no callback is set, so a null callback leaves any earlier listener in
     * place; each non-null call installs a new listener bound to that callback.
     */
    private void setTouchListener() {
    	try {
		    if (f_Callback != null) {
		        setOnTouchListener(new ViewTouchListener(f_Callback, context));
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private class ViewTouchListener implements OnTouchListener{
        GestureDetector gestureDetector;
        private WeakReference<IAeSurfaceCallback> aeSurfaceWeakReference;
        ScaleGestureDetector mScaleGestureDetector;
        private boolean isScale = false;
        private boolean isZoomMouseUp = false;

        public ViewTouchListener(IAeSurfaceCallback f_Callback, Context context) {
            // The listener does not keep the callback alive; every dispatch checks get() for null,
            // so events stop once the callback has been collected.
            aeSurfaceWeakReference = new WeakReference<>(f_Callback);
            mScaleGestureDetector = new ScaleGestureDetector(context, new ViewScaleGestureListener());
            gestureDetector = new GestureDetector(new ViewGestureListener());
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // This yields the masked action without pointer-index bits; for example, a second
            // finger down gives getAction 0x0105 and getActionMasked 0x05, and 0x0105 & 0x05 is
            // 0x05, ACTION_POINTER_DOWN.
            int action = event.getAction() & event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_OUTSIDE:
                    break;
				case MotionEvent.ACTION_DOWN:
					firstDownX = (int) event.getX();
					firstDownY = (int) event.getY();
					preMoveX = firstDownX;
					preMoveY = firstDownY;
					hasSecondPoint = false;
					if (aeSurfaceWeakReference.get() != null) {
						currentTime = System.currentTimeMillis();
						aeSurfaceWeakReference.get().onMoveMouseDown(firstDownX,firstDownY);
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					hasSecondPoint = true;
					// Reported only with exactly two pointers down; a third finger sets the flag
					// but sends nothing.
					if (event.getPointerCount() == 2) {
						if (aeSurfaceWeakReference.get() != null) {
							aeSurfaceWeakReference.get().onTwoPointerDown((int)event.getX(0),(int)event.getY(0),(int)event.getX(1),(int)event.getY(1));
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// The pointer count still includes the finger being lifted, so this fires when
					// two fingers become one.
					if (event.getPointerCount() == 2) {
						if (aeSurfaceWeakReference.get() != null) {
							aeSurfaceWeakReference.get().onTwoPointerUp((int)event.getX(0),(int)event.getY(0),(int)event.getX(1),(int)event.getY(1));
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (event.getPointerCount() == 2){
						if (aeSurfaceWeakReference.get() != null) {
							aeSurfaceWeakReference.get().onTwoPointerMove((int)event.getX(0),(int)event.getY(0),(int)event.getX(1),(int)event.getY(1));
							if (mOnPointerMoveListener != null) {
								mOnPointerMoveListener.onPointerMoved();
							}
						}
					} else if (event.getPointerCount() == 1) {
						if (aeSurfaceWeakReference.get() != null) {
							// Once a second finger has touched, the remaining finger's moves are
							// ignored until the next ACTION_DOWN, so a pinch does not end as a
							// drag.
							if (!hasSecondPoint) {
								int moveX = (int) event.getX();
								int moveY = (int) event.getY();
								// Moves that truncate to the same integer position are skipped;
								// for example, (10.4,10.2) after (10,10) gives (10,10) again and
								// sends nothing.
								if (preMoveX == moveX && preMoveY == moveY) {
									return true;
								}
								preMoveX = moveX;
								preMoveY = moveY;
								aeSurfaceWeakReference.get().onMoveMouse(moveX,moveY);
								if (mOnPointerMoveListener != null) {
									mOnPointerMoveListener.onPointerMoved();
								}
							}
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
                case MotionEvent.ACTION_UP:
					if (aeSurfaceWeakReference.get() != null) {
						// A tap means release within 500 ms and under 20 px of drift on each axis.
						// Down at (100,200) and up at (115,190) gives differences of 15 and 10, so
						// it counts as a click. ACTION_CANCEL never counts as a click.
						if (System.currentTimeMillis() - currentTime < 500) {
							int upX = (int) event.getX();
							int upY = (int) event.getY();
							if (Math.abs(firstDownX - upX) < 20 && Math.abs(firstDownY - upY) < 20) {
								// 处理点击事件
								aeSurfaceWeakReference.get().onClickMouse((int)event.getX(),(int)event.getY());
							}
						}
					}
                    break;
            }
            return true;
        }


        /**
         * onScale and onScaleBegin both forward the detector's current scale factor, and
         * onScaleEnd sends onZoomMouseUp.
         */
        private class ViewScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                isScale = true;
                if (aeSurfaceWeakReference.get() != null) {
                    aeSurfaceWeakReference.get().onZoomMouse(detector.getScaleFactor());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                isScale = true;
                if (aeSurfaceWeakReference.get() != null) {
                    aeSurfaceWeakReference.get().onZoomMouse(detector.getScaleFactor());
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                isScale = false;
                if (aeSurfaceWeakReference.get() != null) {
                    aeSurfaceWeakReference.get().onZoomMouseUp();
                }
                isZoomMouseUp = true;
            }
        }

        private class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (aeSurfaceWeakReference.get() != null) {
                    aeSurfaceWeakReference.get().onClickMouse((int)e.getX(),(int)e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        }
    }



    public void setAeSurfaceCallback(IAeSurfaceCallback callback) {
    	this.f_Callback = callback;
        setTouchListener();
    }


    private native long init();
    private native void finalizer(long nativeView);
    public static native void nativeSetSurface(long nativeView, Surface surface);
    public static native void nativeSetSurfaceReady(long nativeView, int width, int height);

    

	public interface IAeSurfaceCallback {
		void onSurfaceReady(int w, int h);
		void onSurfaceDestroy();
		void onMoveMouseDown(int x, int y);
		void onMoveMouse(int x, int y);
		void onClickMouse(int x, int y);
		void onZoomMouse(float scale);
		void onZoomMouseUp();
		void onTwoPointerDown(int x1, int y1, int x2, int y2);
		void onTwoPointerMove(int x1, int y1, int x2, int y2);
		void onTwoPointerUp(int x1, int y1, int x2, int y2);
	}

    /**
     * Releases the native view once and always runs the superclass finalize, printing any error it
     * throws instead of propagating it.
     */
    @Override
    public void finalize(){
        try{
        	if (this.f_NavtiveView != 0) {
        		finalizer(this.f_NavtiveView);
        		this.f_NavtiveView = 0;
        	}
        }finally{
        	try{
        	super.finalize();
        	}catch (Throwable e) {
				e.printStackTrace();
			}
        }
    }

    public long getNavtiveView() {
        return f_NavtiveView;
    }

    /**
     * Clears only the field used for surface events; a touch listener already installed keeps its
     * own weak reference to the old callback.
     */
    public void removeSurfaceCallback(){
        f_Callback = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only a portrait size (width less than height) marks the native surface ready and
        // notifies the callback; a square or landscape size such as 1920 by 1080 only logs a
        // warning.
        if(width < height) {
            nativeSetSurfaceReady(f_NavtiveView,width,height);

            if (f_Callback != null) {
                f_Callback.onSurfaceReady(width, height);
            }
        }else {
            Log.w("注意","横屏状态禁用掉了");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        nativeSetSurface(f_NavtiveView,holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The callback hears of destruction while the native side still has the surface; only then
        // is the native surface cleared.
        if (f_Callback != null) {
            f_Callback.onSurfaceDestroy();
        }
        nativeSetSurface(f_NavtiveView,null);
    }
    

    public interface OnPointerMoveListener {
		void onPointerMoved();
	}

}
