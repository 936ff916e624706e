/*
 * Wraps a native try-on controller whose handle is created by nativeInit while the object is
 * constructed and is passed to every native call. Public methods forward their arguments to the
 * matching native method unchanged. The do* methods pass events to the registered callback and do
 * nothing when none is set. A handler turns "select object" messages into onSelectObject calls on
 * its own thread. finalize frees the native handle.
 */
package com.valrovel.artryonglass;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class aeTryOnController {

	private static final int HandlerMessageOnSelectObject = 0;

	protected IAeTryOnControllerCallback f_Callback = null;

	public interface IAeTryOnControllerCallback {
		void onError(int errorCode, String fileOrSceneOrFolderName, String errorMessage);
		String onBeforeLoad(String fileOrSceneOrFolderName);
		void onLoadModelFinished(boolean isSuccess);
		void onEndLoad();
		void onSelectObject(boolean isObjectSelected);
	}

	/**
	 * The no-argument Handler is bound to the Looper of the thread that builds this controller, so
	 * onSelectObject runs on that thread, not on the thread that sent the message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == HandlerMessageOnSelectObject) {
				if(f_Callback != null) {
					// arg1 carries the selection flag as an int: 0 means false and any other value
					// means true.
					boolean isObjectSelected = msg.arg1 != 0;
					f_Callback.onSelectObject(isObjectSelected);
				}
			}
		}
	};

	private Context f_Context;

	private native long nativeInit();
	private native void nativeFinalizer(long nativeObject);
	private native boolean nativeLoadScene(long nativeObject, String name);
	private native void nativeUnloadScene(long nativeObject);
	private native Bitmap nativeGetImage(long nativeObject, int offsetX, int offsetY);

	private native String[] nativeGetJsonRemoteUrlList(long nativeObject, String name);

	private native boolean nativeReceiveResource(long nativeObject, String fileName, String tmpPath, boolean isSynchronous);
	private native void nativeSetFaceBeauty(long nativeObject, boolean enable);
	private native void nativeSuspendViewer(long nativeObject, boolean suspend);

	// Constructor
	public aeTryOnController(Context context) {
		f_Context = context;
	}

	/**
	 * Field initializers run in textual order before the constructor body, so the native handle
	 * already exists when the constructor assigns the context.
	 */
	private long f_NativeObject = nativeInit();

	public boolean LoadScene(String strName) {
		return nativeLoadScene(f_NativeObject, strName);
	}

	public Bitmap getAEviewImage(int offsetX, int offsetY) {
		return nativeGetImage(f_NativeObject, offsetX, offsetY);
	}

	/**
	 * Runs when the collector reclaims this object, so the native handle is freed then.
	 * super.finalize sits in finally so it still runs if nativeFinalizer throws.
	 */
	protected void finalize() {
		// 在释放了所有占用的内存后，finally总会执行finalize方法
		try {
			nativeFinalizer(f_NativeObject);
		} finally {
			try {
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the raw native handle; aeTryOnPlayer passes it to its native player so both sides
	 * share this controller.
	 */
	public long getNavtiveObject() {
		return f_NativeObject;
	}

	public String [] getJsonRemoteUrlList(String jsonStr) {
		return nativeGetJsonRemoteUrlList(f_NativeObject, jsonStr);
	}

	public boolean receiveResource(String strFile, String strRet, boolean isSync) {
		return nativeReceiveResource(f_NativeObject, strFile, strRet, isSync);
	}

	public void setAeTryOnControllerCallback(IAeTryOnControllerCallback callback) {
		f_Callback = callback;
	}

	public void setFaceBeauty(boolean enable) {
		nativeSetFaceBeauty(f_NativeObject, enable);
	}

	public void suspendViewer(boolean suspend) {
		nativeSuspendViewer(f_NativeObject, suspend);
	}

	public void UnloadScene() {
		nativeUnloadScene(f_NativeObject);
	}

	/**
	 * Lets the listener answer a pre-load query for a scene. Without a listener the caller gets an
	 * empty string rather than null.
	 */
	public String doOnBeforeLoad(String scene) {
		if(f_Callback != null) {
			return f_Callback.onBeforeLoad(scene);
		}
		return "";
	}

	public void doOnEndLoad() {
		if(f_Callback != null) {
			f_Callback.onEndLoad();
		}
	}

	public void doOnError(int nCode, String strScene, String strInfo) {
		if(f_Callback != null) {
			f_Callback.onError(nCode, strScene, strInfo);
		}
	}

	public void doOnLoadModelFinished(boolean isSucceed) {
		if(f_Callback != null) {
			f_Callback.onLoadModelFinished(isSucceed);
		}
	}
}
