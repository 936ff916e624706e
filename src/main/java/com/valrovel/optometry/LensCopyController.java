/*
 * Fronts a native engine. The constructor creates a native object and keeps its handle, each
 * public call passes that handle with its arguments to a native method, and finalize hands the
 * handle to nativeFinalizer. initLensCopy supplies image size, camera angle, QR code data, real
 * image size and a coordinate ratio, and the remaining calls return frames, a gray image, results
 * or QR code data from the native side. Marker check reports reach an optional callback through
 * doOnCheckMarker.
 */
package com.valrovel.optometry;

import android.content.Context;

public class LensCopyController
{
	
	/**
	 * Receives marker check reports relayed by doOnCheckMarker: a width, a height and a processed
	 * flag.
	 */
	public interface IAeControllerCallback
	{
		public void onCheckMarker(float w, float h, boolean processed);
	}
	
	protected IAeControllerCallback f_Callback = null;
    
    public void initLensCopy(float image_width, float image_height, float camera_angle, String qrcode_data, float image_real_width, float image_real_height, float coord_radio)
    {
    	this.nativeInitLensCopy(this.f_NativeObject, image_width, image_height, camera_angle, qrcode_data, image_real_width, image_real_height, coord_radio);
    }
    
    public boolean testMarkerMatch(float x, float y, float preferWidth, float preferHeight)
    {
    	return this.nativeTestMarkerMatch(this.f_NativeObject, x, y, preferWidth, preferHeight);
    }
    
    public boolean restartLensCopy() 
    {
    	return this.nativeRestartLensCopy(this.f_NativeObject);
    }
    
    public byte[] getCurrentFrame()
    {
    	return this.nativeGetCurrentFrame(this.f_NativeObject);
    }
    
    public byte[] getGrayImage()
    {
    	return this.nativeGetGrayImage(this.f_NativeObject);
    }
    
    public float[] getResult()
    {
    	return this.nativeGetResult(this.f_NativeObject);
    }
    
    public float[] getCalculateResult(float pdValue)
    {
    	return this.nativeGetCalculateResult(this.f_NativeObject, pdValue);
    }
    
    public int getQRCodePoints(int width, int height, byte[] points)
    {
    	return this.nativeGetQRCodePoints(this.f_NativeObject, width, height, points);
    }
    
    public int[] getQRCodeRect()
    {
    	return this.nativeGetQRCodeRect(this.f_NativeObject);
    }
    
    /**
     * With no callback set the report is dropped, so reports arriving before
     * setAeControllerCallback are lost.
     */
    public void doOnCheckMarker(float w, float h, boolean processed)
    {
    	if (this.f_Callback != null) this.f_Callback.onCheckMarker(w, h, processed);
    }
    
    public void setAeControllerCallback(IAeControllerCallback callback)
    {
    	this.f_Callback = callback;
    }
    
    /**
     * Exposes the raw handle; this object still owns it, and finalize releases it once the object
     * is collected.
     */
    public long getNavtiveObject()
    {
    	return this.f_NativeObject;
    }
    
    @Override
    public void finalize() throws Throwable
    {
    	// The native release runs first; if it throws, the finally block still runs the superclass
    	// finalizer, whose own errors are printed, not rethrown.
    	try
    	{
    		this.nativeFinalizer(this.f_NativeObject);
    	}
    	finally
    	{
    		try 
    		{
				super.finalize();
			}
    		catch (Throwable e)
			{
				e.printStackTrace();
			}
    	}
    }
    
    private Context f_Context = null;
    /**
     * Set once by the constructor from nativeInit and passed as the first argument to every native
     * call.
     */
    private long f_NativeObject = 0;
    
    public LensCopyController(Context context)
    {
    	this.f_Context = context;
        // initialize native object
        this.f_NativeObject = this.nativeInit();        
    }

    private native long nativeInit();
    
    private native void nativeFinalizer(long theObject);
    
    private native void nativeInitLensCopy(long theObject, float image_width, float image_height, float camera_angle, String qrcode_data, float image_real_width, float image_real_height, float coord_radio);
    private native boolean nativeRestartLensCopy(long theObject);
    private native boolean nativeTestMarkerMatch(long theObject, float x, float y, float prefer_width, float prefer_height);
    private native byte[] nativeGetCurrentFrame(long theObject);
    private native byte[] nativeGetGrayImage(long theObject);
    private native float[] nativeGetResult(long theObject);
    private native float[] nativeGetCalculateResult(long theObject, float pdValue);

    private native int nativeGetQRCodePoints(long theObject, int width, int height, byte[] points);
    private native int[] nativeGetQRCodeRect(long theObject);


    
}
