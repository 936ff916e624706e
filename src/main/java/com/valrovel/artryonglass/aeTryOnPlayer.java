/*
 * Drives the native try-on engine. Constructing it creates a native player, creates its own
 * aeTryOnController and links the two native handles. StartEngine then hands the native side the
 * camera singleton's handle and the surface view's handle. It also registers this object for
 * surface events. doOnStarted and doOnError post messages to a handler, so the listener's
 * onStarted and onPlayerError run on the handler's thread whatever thread reported the event.
 * Other public methods forward to the native player.
 */
package com.valrovel.artryonglass;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valrovel.camera.JniCamera;

public class aeTryOnPlayer implements aeTryOnSurfaceView.IAeTryOnSurfaceCallback{
	
	private static final int COMPLETED = 0;
	private static final int ONERROR = -1;

	private native long nativeInit();
	private native void nativeFinalizer(long nativePlayer);

	private native void nativeSetController(long nativePlayer, long nativeController);
	private native void nativeStartEngine(long nativePlayer, long nativeView, String sysPath);
	private native void nativeStopEngine(long nativePlayer);

	private native void nativeSetCameraManager(long nativePlayer, long nativeCamera);

	private native void nativeSetBeauty(long nativePlayer, boolean enable);

	private native boolean nativeGetFaceAppear(long nativePlayer);

	private native void nativePause(long nativePlayer);

	private native void nativeResume(long nativePlayer);
	private native String [] nativeObtainAllRemoteUrlListOnly(long nativePlayer, String json);
	boolean f_EngineStarted = false;

	public interface IAeTryOnPlayerCallback {
		void onStarted();
		void onPlayerError(int nCode, String strInfo);
	}
	
	private aeTryOnSurfaceView f_SurfaceView;
	private aeTryOnController f_Controller;

	private JniCamera f_CameraManager;
	protected IAeTryOnPlayerCallback f_Callback = null;
	/**
	 * Built with the no-argument Handler, so it uses the Looper of the thread that constructs the
	 * player. Listener callbacks are delivered there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what){
			case COMPLETED:
				if(f_Callback != null) {
					f_Callback.onStarted();
				}
				break;
			case ONERROR:
				if(f_Callback != null) {
					// The error code travels in arg1 and the text in obj, as set by doOnError.
					f_Callback.onPlayerError(msg.arg1, (String) msg.obj);
				}
				break;
			}
		}
	};

	private Context f_Context;

	// Constructor
	public aeTryOnPlayer(Context context) {
		f_Context = context;
		f_Controller = new aeTryOnController(f_Context);
		// f_NativePlayer is a field initializer, so it runs before this constructor body and
		// already holds a valid handle here. The controller's native handle is linked once, at
		// construction.
		nativeSetController(f_NativePlayer, f_Controller.getNavtiveObject());
	}

	private long f_NativePlayer = nativeInit();

	/**
	 * The view must be attached to its window for its surface callbacks to fire. The camera
	 * manager handle is given to the native player before nativeStartEngine is called.
	 */
	public void StartEngine(aeTryOnSurfaceView view, String systemPath) {
		f_SurfaceView = view;
		f_SurfaceView.setAeTryOnSurfaceCallback(this);

		f_CameraManager = JniCamera.getInstance();
		nativeSetCameraManager(f_NativePlayer, f_CameraManager.getNativeClass());
		
		nativeStartEngine(f_NativePlayer, f_SurfaceView.getNavtiveView(), systemPath);
		
	}

	public void StopEngine() {
		nativeStopEngine(f_NativePlayer);
	}

	public void doOnError(int nCode, String strInfo) {
		
		// Posting instead of calling the listener directly moves delivery to the handler's thread.
		// For example, doOnError(3, "x") arrives as what = ONERROR, arg1 = 3, obj = "x".
		Message msg = new Message();
		msg.what = ONERROR;
		msg.arg1 = nCode;
		msg.obj = strInfo;
		handler.sendMessage(msg);
	}

	public void doOnStarted() {
		Message msg = new Message();
		msg.what = COMPLETED;
		handler.sendMessage(msg);
	}

	protected void finalize() {
		// 在释放了所有占用的内存后，finally总会执行finalize方法
		try {
			nativeFinalizer(f_NativePlayer);
		} finally {
			try {
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the controller created in the constructor; it is the one whose native handle was
	 * linked to the player.
	 */
	public aeTryOnController getController() {
		return f_Controller;
	}

	public boolean getFaceAppear() {
		return nativeGetFaceAppear(f_NativePlayer);
	}

	public String[] obtainAllRemoteUrlListOnly(String strFile) {
		return nativeObtainAllRemoteUrlListOnly(f_NativePlayer, strFile);
	}

	public void pause() {
		nativePause(f_NativePlayer);
	}

	public void resume() {
		nativeResume(f_NativePlayer);
	}

	public void setAeCallback(IAeTryOnPlayerCallback callback) {
		f_Callback = callback;
	}

	public void setBeauty(boolean enable) {
		nativeSetBeauty(f_NativePlayer, enable);
	}

	@Override
	public void onSurfaceDestroy() {
	}

	@Override
	public void onSurfaceReady(int width, int height) {
	}
}
