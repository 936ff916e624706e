/*
 * Engine front end that owns a native player and wires it to the other native-backed parts. The
 * constructor creates the player and its aeController and links them. StartEngine attaches a new
 * JniSensor, the shared JniCamera and the surface view's native handle, starts focus-on-demand,
 * and then starts the native engine. StopEngine stops the focus part and the engine. Gestures from
 * aeSurfaceView are forwarded to the native player, and doOnStarted reports start-up through a
 * Handler.
 */
package com.valrovel.renderer;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import com.valrovel.camera.JniCamera;
import com.valrovel.camera.SensorControler;
import com.valrovel.sensor.JniSensor;

public class aePlayer implements aeSurfaceView.IAeSurfaceCallback{

    private Context f_Context = null;
    private aeController f_Controller = null;
    private long         f_NativePlayer;
    private JniCamera f_CameraManager;
    private JniSensor f_SensorManager;
    private aeSurfaceView f_SurfaceView;
    private SensorControler f_AutoFocusController = null;
    boolean f_EngineStarted = false;

    public interface IAePlayerCallback{
        public void onStarted();
    }
    protected IAePlayerCallback f_Callback = null;
    public void setAeCallback(IAePlayerCallback callback)
    {
        f_Callback = callback;
    }
    /**
     * Must run on a thread with a Looper, since both the handler field here and the one inside
     * aeController use the no-argument Handler constructor.
     */
    public aePlayer(Context context)
    {
        f_Context = context;
        f_NativePlayer = nativeInit();
        f_Controller = new aeController(context);
        nativeSetController(f_NativePlayer,f_Controller.getNavtiveObject());
    }
    public aeController getController()
    {
        return f_Controller;
    }

    /**
     * The surface callback, sensor manager and camera manager are all attached before
     * nativeStartEngine, so the native player has its sources when it starts. Each call makes a
     * new JniSensor and SensorControler, but the camera is always the process-wide JniCamera.
     */
    public void StartEngine(aeSurfaceView surfaceView, String config)
    {
        f_SurfaceView = surfaceView;
        f_SurfaceView.setAeSurfaceCallback(this);

        f_SensorManager = new JniSensor();
        f_SensorManager.InitSensor(f_Context);
        nativeSetSensorManager(f_NativePlayer, f_SensorManager.getNativeClass());

        f_CameraManager = JniCamera.getInstance();
        nativeSetCameraManager(f_NativePlayer,f_CameraManager.getNativeClass());

        f_AutoFocusController = new SensorControler(f_Context);
        f_AutoFocusController.setCameraFocusListener(new SensorControler.CameraFocusListener()
        {
            @Override
            public void onNeedFocus()
            {
                // Focuses on the surface centre, so a 1920x1080 view gives the point (960, 540).
                // The size is read when focus is needed, not when the listener is built.
                int w = 0;
                int h = 0;
                w = f_SurfaceView.getWidth();
                h = f_SurfaceView.getHeight();

                Point p = new Point(w / 2, h / 2);
                f_CameraManager.onFocus(p,f_CameraManager.autoFocusCallback);
            }
        });

        if(f_AutoFocusController != null)f_AutoFocusController.onStart();

        nativeStartEngine(f_NativePlayer,f_SurfaceView.getNavtiveView(),config);
    }
    public void StopEngine()
    {
        // Before StartEngine this field is still null, so only the native stop runs.
        if(f_AutoFocusController != null)f_AutoFocusController.onStop();

        nativeStopEngine(f_NativePlayer);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    //Engine callback
    private static final int COMPLETED = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMPLETED:
                    if(f_Callback != null) {
                        f_Callback.onStarted();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public void doOnStarted()
    {
        // Posts rather than calls, so onStarted runs on the handler's Looper thread, whichever
        // thread reports the start.
        Message msg = new Message();
        msg.what = COMPLETED;
        handler.sendMessage(msg);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onScaleGesture(int state, float scale)
    {
        nativeOnScaleGesture(f_NativePlayer, state, scale);
    }
    @Override
    public void onMovePoint(int state,float x,float y)
    {
        nativeOnMovePoint(f_NativePlayer, state,x,y);
    }
    @Override
    public void onClickPoint(float x,float y)
    {
        nativeOnClickPoint(f_NativePlayer, x, y);
    }

    /**
     * Surface size and loss are not acted on here; aeSurfaceView already passes them to its own
     * native view.
     */
    @Override
    public void onSurfaceReady(int w, int h)
    {
        return;
    }
    @Override
    public void onSurfaceDestroy()
    {
        return;
    }

    public void resume()
    {
        nativeResume(f_NativePlayer);
    }
    public void pause()
    {
        nativePause(f_NativePlayer);
    }

    /**
     * 释放JAVA对象的同时释放掉对应的C++对象
     */
    @Override
    protected void finalize()
    {
        try
        {
            nativeFinalizer(f_NativePlayer);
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


    private native long  nativeInit();
    private native void  nativeFinalizer(long f_NativePlayer);

    private native void nativeSetController (long f_NativePlayer,long f_NativeController);
    private native void nativeSetSensorManager(long f_NativePlayer, long f_NativeSensor);
    private native void nativeSetCameraManager(long f_NativePlayer, long f_NativeCamera);

    private native void  nativeStartEngine(long f_NativePlayer,long f_NativeView,String config);
    private native void  nativeStopEngine(long f_NativePlayer);

    private native void    nativeOnScaleGesture(long f_NativePlayer,int state,float scale);
    private native void    nativeOnMovePoint   (long f_NativePlayer,int state,float x,float y);
    private native void    nativeOnClickPoint  (long f_NativePlayer,float x,float y);
    private native void    nativePause(long f_NativePlayer);
    private native void    nativeResume(long f_NativePlayer);
}
