/*
 * Owns one native player and its controller, and bridges Android views and callbacks to them. The
 * constructor creates the native player, builds an aeSDController and hands the controller's
 * native object to the player. StartEngine attaches an aeSDSurfaceView, registers this object as
 * the view's surface and touch callback, and starts the engine on the view's native handle. Touch
 * and zoom events then arrive through the IAeSurfaceCallback methods and go to the native player.
 * doOnStarted and doOnError post messages to a Handler, so the client's IAePlayerCallback runs on
 * the thread that built the player.
 */
package com.valrovel.skindesigner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class aeSDPlayer implements aeSDSurfaceView.IAeSurfaceCallback {
    private static final int COMPLETED = 0;
    private static final int ONERROR = -1;
    protected IAePlayerCallback f_Callback = null;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the player must be
     * built on a thread that has one; without a Looper, construction throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // COMPLETED (0) reports a started engine, ONERROR (-1) carries the code in arg1 and
            // the text in obj, and any other code is dropped; f_Callback is read only when the
            // message is handled.
            switch (msg.what) {
                default:
                    return;
                case COMPLETED:
                    if (f_Callback != null) {
                        f_Callback.onStarted();
                    }
                    return;
                case ONERROR:
                    if (f_Callback != null) {
                        f_Callback.onPlayerError(msg.arg1, (String)msg.obj);
                    }
                    return;
            }
        }
    };
    /**
     * Set to 0 by finalize so the native release runs at most once.
     */
    private long f_NativePlayer=0;
    private aeSDSurfaceView f_SurfaceView;
    private aeSDController f_Controller;
    private Context f_Context;

    public aeSDPlayer(Context context) {
        this.f_Context = context;
        this.f_NativePlayer = nativeInit();
        this.f_Controller = new aeSDController(this.f_Context);
        // The controller is created first because its native object is handed to the player here.
        nativeSetController(this.f_NativePlayer,f_Controller.getNavtiveObject());
    }

    private native long nativeInit();
    private native void nativeFinalizer(long nativePlayer);
    private native void nativeStartEngine(long nativePlayer, long nativeView, String relativePath);
    private native void nativeStopEngine(long nativePlayer);
    private native void nativePause(long nativePlayer);
    private native void nativeResume(long nativePlayer);
    private native void nativeSetController(long nativePlayer, long controller);
    private native boolean nativeIsEngineStarted(long nativePlayer);
    private native boolean nativeIsFillEditSpace(long nativePlayer);

    private native void nativeOnClickMouse(long nativePlayer,int x, int y);
    private native void nativeOnMoveMouseDown(long nativePlayer, int x, int y);
    private native void nativeOnMoveMouse(long nativePlayer, int x, int y);
    private native void nativeOnZoomMouse(long nativePlayer, float scale);
    private native void nativeOnZoomMouseUp(long nativePlayer);
    private native void nativeTwoPointerDown(long nativePlayer, int x1, int y1, int x2, int y2);
    private native void nativeTwoPointerMove(long nativePlayer, int x1, int y1, int x2, int y2);
    private native void nativeTwoPointerUp(long nativePlayer, int x1, int y1, int x2, int y2);
    private native void nativeOnClickPoint(long nativePlayer, float x, float y);
    private native void nativeOnLongPressMouse(long nativePlayer, int x, int y);

    private native void nativeOnMoveMouseUp(long nativePlayer, int x, int y);
    private native void nativeOnMovePoint(long nativePlayer, int index, float x, float y);
    private native void nativeOnScaleGesture(long nativePlayer, int type, float scale);


    public interface IAePlayerCallback {
        void onPlayerError(int errorCode, String errorMessage);
        void onStarted();
        void surfaceDestory();
        void surfaceReady();
    }

    /**
     * The view is remembered so finalize can later detach and release it; registering this object
     * also installs the view's touch listener, because setAeSurfaceCallback does that for any
     * non-null callback.
     */
    public void StartEngine(aeSDSurfaceView mSurfaceView, String aDir) {

        this.f_SurfaceView = mSurfaceView;
        this.f_SurfaceView.setAeSurfaceCallback(this);

        nativeStartEngine(this.f_NativePlayer, this.f_SurfaceView.getNavtiveView(), aDir);
    }

    public void StopEngine() {
        nativeStopEngine(this.f_NativePlayer);
    }

    /**
     * Safe to call from any thread; for example, doOnError(3, "x") queues what=-1, arg1=3,
     * obj="x", which is handled as onPlayerError(3, "x").
     */
    public void doOnError(int errorCode, String errorMsg) {
        Message message = new Message();
        message.what = ONERROR;
        message.arg1 = errorCode;
        message.obj = errorMsg;
        this.handler.sendMessage(message);
    }


    public void doOnStarted() {
        Message message = new Message();
        message.what = COMPLETED;
        this.handler.sendMessage(message);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void finalize() {
        if (f_NativePlayer != 0) {
            nativeFinalizer(f_NativePlayer);
            f_NativePlayer = 0;
        }
        freeHandler();
        if(f_Controller!= null){
            f_Controller.finalize();
        }
        if(f_SurfaceView != null) {
            f_SurfaceView.removeSurfaceCallback();
            f_SurfaceView.finalize();
        }
        f_Controller = null;
    }

    public void freeHandler() {
        if(this.handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    public aeSDController getController() {
        return f_Controller;
    }

    public boolean isEngineStarted() {
        return nativeIsEngineStarted(this.f_NativePlayer);
    }

    public boolean isFillEditSpace() {
        return nativeIsFillEditSpace(this.f_NativePlayer);
    }

    @Override
    public void onClickMouse(int x, int y) {
        Log.e("aeSDPlayer", "onClickMouse x=" + x + ",,y=" + y);
        nativeOnClickMouse(this.f_NativePlayer, x, y);
    }

    @Override
    public void onMoveMouse(int x, int y) {
        nativeOnMoveMouse(this.f_NativePlayer, x, y);
    }

    @Override
    public void onMoveMouseDown(int x, int y) {
        Log.e("aeSDPlayer", "onMoveMouseDown x=" + x + ",,y=" + y);
        nativeOnMoveMouseDown(this.f_NativePlayer, x, y);
    }

    @Override
    public void onSurfaceDestroy() {
        // Surface events reach the client without width and height; with no client callback set,
        // the event is dropped.
        IAePlayerCallback callback = this.f_Callback;
        if (callback == null) {
            return;
        }
        callback.surfaceDestory();
    }

    @Override
    public void onSurfaceReady(int w, int h) {
        IAePlayerCallback callback = this.f_Callback;
        if (callback == null) {
            return;
        }
        callback.surfaceReady();
    }

    @Override
    public void onTwoPointerDown(int x1, int y1, int x2, int y2) {
        nativeTwoPointerDown(this.f_NativePlayer, x1, y1, x2, y2);
    }

    @Override
    public void onTwoPointerMove(int x1, int y1, int x2, int y2) {
        nativeTwoPointerMove(this.f_NativePlayer, x1, y1, x2, y2);
    }

    @Override
    public void onTwoPointerUp(int x1, int y1, int x2, int y2) {
        nativeTwoPointerUp(this.f_NativePlayer, x1, y1, x2, y2);
    }

    @Override
    public void onZoomMouse(float scale) {
        nativeOnZoomMouse(this.f_NativePlayer, scale);
    }

    @Override
    public void onZoomMouseUp() {
        nativeOnZoomMouseUp(this.f_NativePlayer);
    }

    public void pause() {
        nativePause(this.f_NativePlayer);
    }

    public void resume() {
        nativeResume(this.f_NativePlayer);
    }

    /**
     * Can be set at any time, since each event reads f_Callback when it is handled; setting null
     * silences the client callbacks.
     */
    public void setAeCallback(IAePlayerCallback callback) {
        this.f_Callback = callback;
    }
}
