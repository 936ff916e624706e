/*
 * Fronts a native engine the same way: the constructor keeps a native handle, each public method
 * forwards it with its arguments, and finalize releases it. Besides camera setup through
 * initPupilsDist and result queries, faceDetector finds one face in a bitmap with Android's
 * FaceDetector and hands a square region around the eyes to the native side through
 * setFacialRegion. The detector, face array, face count and eye distance are fields that each
 * faceDetector call overwrites. Marker check reports reach an optional callback through
 * doOnCheckMarker.
 */
package com.valrovel.optometry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.util.Log;

public class PupilsDistController
{
	
	public interface IAeControllerCallback
	{
		public void onCheckMarker(float w, float h, boolean processed);
	}
	
	protected IAeControllerCallback f_Callback = null;
	
	/**
	 * Results of the last faceDetector call; each call with a bitmap replaces them, and a null
	 * bitmap leaves them as they were.
	 */
	private FaceDetector.Face[] myFace;  
	private FaceDetector myFaceDetect; 
	private int numberOfFaceDetected;  
	private float myEyesDistance;
    
    public void initPupilsDist(float image_width, float image_height, float camera_angle, float sensorH, float focalL, float viewAngle)
    {
    	this.nativeInitPupilsDist(this.f_NativeObject, image_width, image_height, camera_angle, sensorH, focalL, viewAngle);
    }
    
    public boolean restartPupilsDist() 
    {
    	return this.nativeRestartPupilsDist(this.f_NativeObject);
    }
    
    public void stopCheckMarker() 
    {
    	this.nativeStopCheckMarker(this.f_NativeObject);
    }
    
    
    public boolean faceDetector(Bitmap myBitmap){  
    	int myBitmapWidth = 0;  
        int myBitmapHeight = 0;  
        PointF myMidPoint;

        if(myBitmap != null){  
            myBitmapWidth = myBitmap.getWidth();  
            myBitmapHeight = myBitmap.getHeight();
	        
            // Room for one face, and a detector sized to this bitmap that looks for at most one;
            // findFaces expects an RGB_565 bitmap.
            myFace = new FaceDetector.Face[1];  
            myFaceDetect = new FaceDetector(myBitmapWidth, myBitmapHeight, 1);  
            numberOfFaceDetected = myFaceDetect.findFaces(myBitmap, myFace);  

            // findFaces returns how many faces it stored, here 0 or 1; with none the method
            // returns false and no region is sent.
            if (numberOfFaceDetected >= 1) {  
				FaceDetector.Face face = myFace[0];
	
				myMidPoint = new PointF();  
	
				face.getMidPoint(myMidPoint);
	
				myEyesDistance = face.eyesDistance();
					
				Log.d("JWL","numberOfFaceDetected "+" "+numberOfFaceDetected
				+"   "+"myMidPoint "+" "+myMidPoint.x +" , "+myMidPoint.y + " "+
				" myEyesDistance "+" "+myEyesDistance);

                // Square of side twice the eye distance, from one eye distance left of the
                // midpoint and 0.7 eye distances above it. Example: midpoint (200, 300) and
                // distance 80 give left 120, top 244, right 280, bottom 404.
                RectF rect	 = new RectF( 
                				myMidPoint.x -   1.0f *myEyesDistance,
								myMidPoint.y - 0.7f *myEyesDistance,
								myMidPoint.x -   1.0f *myEyesDistance + myEyesDistance*2,
								myMidPoint.y - 0.7f *myEyesDistance + myEyesDistance*2);
	           	
	           	// Returns true only when a face was found and the native side accepted the region.
	           	if(this.setFacialRegion(rect)==false)
	           		return false;

				return true;
             } else {  
                return false;
            }

        }
		return false;
    } 

	public boolean setFacialRegion(RectF myRectF)
	{
		return this.nativeSetFacialRegion(this.f_NativeObject, myRectF.left, myRectF.top, myRectF.right,  myRectF.bottom);
	}
    
    public float getPupilsDistResult()
    {
    	return this.nativeGetPupilsDistResult(this.f_NativeObject);
    }
    
    
    /**
     * Passes the left and right eyeball radii and the pixel width and height to the native side
     * with the handle and returns its float.
     */
    public float getPupilsDistResultReset(float leftEyeBallRadius, float rightEyeBallRadius,
											float pixelWidth, float pixelHeight	)
    {
    	return this.nativeGetPupilsDistResultReset(this.f_NativeObject, 
    												leftEyeBallRadius, rightEyeBallRadius,
	    											pixelWidth, pixelHeight);
    }
    
    public byte[] getCurrentFrame()
    {
    	return this.nativeGetCurrentFrame(this.f_NativeObject);
    }
    
    public int getQRCodePoints(int width, int height, byte[] points)
    {
    	return this.nativeGetQRCodePoints(this.f_NativeObject, width, height, points);
    }
    
    public int[] getEyesPos()
    {
    	return this.nativeGetEyesPos(this.f_NativeObject);
    }
    
    public void doOnCheckMarker(float w, float h, boolean processed)
    {
    	if (this.f_Callback != null) this.f_Callback.onCheckMarker(w, h, processed);
    }
    
    public void setAeControllerCallback(IAeControllerCallback callback)
    {
    	this.f_Callback = callback;
    }
    
    public long getNavtiveObject()
    {
    	return this.f_NativeObject;
    }
    
    @Override
    public void finalize() throws Throwable
    {
    	// The native release runs first; if it throws, the superclass finalizer still runs, and
    	// its own errors are printed, not rethrown.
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
     * Set once by the constructor from nativeInit and passed as the first argument to every later
     * native call.
     */
    private long f_NativeObject = 0;
    
    public PupilsDistController(Context context)
    {
    	this.f_Context = context;
        // initialize native object
        this.f_NativeObject = this.nativeInit();        
    }

    private native long nativeInit();
    
    private native void nativeFinalizer(long theObject);
    
    private native void nativeInitPupilsDist(long theObject,float image_width, float image_height, float camera_angle, 
                                         float sensorH, float focalL, float viewAngle);
    private native boolean nativeRestartPupilsDist(long theObject);
    private native void nativeStopCheckMarker(long theObject);
    private native byte[] nativeGetCurrentFrame(long theObject);
    
    private native boolean nativeSetFacialRegion(long theObject, float left, float top, float right, float bottom);
    private native int[] nativeGetEyesPos(long theObject);
    private native float nativeGetPupilsDistResult(long theObject);
    private native float nativeGetPupilsDistResultReset(	long theObject, 
    													float leftEyeBallRadius, float rightEyeBallRadius,
														float pixelWidth, float pixelHeight);


    private native int nativeGetQRCodePoints(long theObject, int width, int height, byte[] points);
    
}
