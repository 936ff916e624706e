/*
 * SurfaceView that feeds its surface lifecycle to a native view object, whose handle init creates
 * during construction. It registers itself as its holder's callback. On creation it passes the
 * Surface to native code, and on change it passes the new size, then tells the listener. On
 * destruction it tells the listener first, then clears the native surface with null. finalize
 * frees the native view handle.
 */
package com.valrovel.artryonglass;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class aeTryOnSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	
	private int f_Width;
	private int f_Height;
	
	public static native void nativeSetSurface(long nativeView, Surface surface);
	public static native void nativeSetSurfaceReady(long nativeView, int width, int height);
	private native long init();
	private native void finalizer(long nativeView); 

	protected IAeTryOnSurfaceCallback f_Callback = null;
	
	public interface IAeTryOnSurfaceCallback {
		void onSurfaceReady(int width, int height);
		void onSurfaceDestroy();
	}

	public aeTryOnSurfaceView(Context context) {
		super(context);
		
		// Without this registration none of the three surface methods below would be called.
		this.getHolder().addCallback(this);
	}

	protected void finalize() {
		//在释放了所有占用的内存后，finally总会执行finalize方法
		try{
			finalizer(f_NavtiveView);
		}
		finally {
			try {
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs after super(context) but before the rest of the constructor body, so the handle exists
	 * before the holder callback is registered.
	 */
	private long f_NavtiveView = init();
	
	public long getNavtiveView() {
		return f_NavtiveView;
	}
	
	public void setAeTryOnSurfaceCallback(IAeTryOnSurfaceCallback callback) {
		f_Callback = callback;
	}
	
	// Surface Changed
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		f_Width = width;
		f_Height = height;
		// The native side is told the size before the listener is, so a listener reacting to
		// onSurfaceReady sees the native view already sized.
		nativeSetSurfaceReady(f_NavtiveView, f_Width, f_Height);
		if(f_Callback != null) {
			f_Callback.onSurfaceReady(width, height);
		}
	}
	
	// Surface Created
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Surface surface = holder.getSurface();
		nativeSetSurface(f_NavtiveView, surface);
	}

	// Surface Destroyed
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(f_Callback != null) {
			f_Callback.onSurfaceDestroy();
		}
		// The listener is notified while the native view still holds the surface. Only then is the
		// surface detached.
		nativeSetSurface(f_NavtiveView, null);
	}
}
