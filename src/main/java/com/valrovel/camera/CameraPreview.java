package com.valrovel.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns at most one open legacy Camera and streams its preview into a SurfaceTexture.
 * initCameraDevice must run first. It builds the texture from a GL texture id, then briefly opens
 * each camera to record its facing type, frame-rate range, preview sizes and view angle. It also
 * caches each camera's parameters with NV21 preview format. startPreview turns a format code into
 * a preview size and writes it into the cached parameters. It then opens the camera, attaches the
 * texture and this frame callback, and starts preview. onPreviewFrame keeps only the latest frame;
 * stopPreview and destroyPreview release the camera and drop that frame.
 */
public class CameraPreview implements Camera.PreviewCallback {

	protected static final String TAG = "jwl";
	private boolean f_AutoFocus = false;
	
	/**
	 * Created by initCameraDevice and attached in createPreview. updateTexImage dereferences it,
	 * so initCameraDevice must come first.
	 */
	public SurfaceTexture gSurfaceTexture;
	
	/**
	 * The single open camera; createPreview reuses it if set, and stopPreview and destroyPreview
	 * release it and reset it to null.
	 */
	protected Camera mCamera = null;
	/**
	 * Both arrays are sized to the camera count by initCameraDevice and set to null by
	 * destroyPreview. Getters with a range check return null in that state.
	 */
	protected DeviceInfoBean [] mDeviceInfo = null;
	protected Camera.Parameters[] mCameraParameters = null;
	protected int nDeviceCount = 0;
	
	/**
	 * Latest preview frame, replaced on every callback and reset to null when the camera is
	 * released.
	 */
	protected byte[] mData = null;
	
	protected int mDataWidth = 0;
	protected int mDataHeight = 0;
	
	public final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};

	//获取Camera实例的
	private synchronized boolean createPreview(int device){
		// When a camera is already open this returns true without opening device, so the open
		// camera is kept.
		if(mCamera == null){
			try{
				mCamera = Camera.open(device);
			}catch (Exception e){
				Log.e(TAG, "Camera open error!");
				e.printStackTrace();
				return false;
			}
			
			try{
				mCamera.setPreviewTexture(gSurfaceTexture);
			}catch (Exception e){
				e.printStackTrace();
				// Releasing and nulling on failure lets a later call try to open the camera again.
				mCamera.release();
				mCamera = null;
				return false;
			}
			// Registers onPreviewFrame so each frame updates mData.
			mCamera.setPreviewCallback(this);
		}
		return true;
	}
	//检查手机硬件是否支持摄像头功能
	public boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	//释放Camera实例
	public synchronized void destroyPreview(){
		if(mCamera != null){
			// The callback is removed before stop and release so that onPreviewFrame is not called
			// while the camera shuts down.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			mData = null;
		}
		
		// The probed metadata is dropped even when no camera was open, so initCameraDevice is
		// needed again before startPreview.
		mDeviceInfo = null;
		mCameraParameters = null;
	}
	
	public boolean focus(Camera.AutoFocusCallback cb){
		try{
			// With no open camera this throws NullPointerException, which the catch turns into
			// false.
			mCamera.autoFocus(cb);
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public synchronized Camera getCamera(int device){
		// The device argument is not used; the answer is the one open camera or null.
		if(mCamera != null){
			return mCamera;
		}
		
		return null;
	}
	
	public long getCameraDataLength(){
		if(mData != null){
			return mData.length;
		}
		
		return 0;
	}
	
	/**
	 * 获取相机视野角度（水平与垂直中的较大者）
	 */
	public synchronized float getCameraFOV(int device)
	{	
		// Has no null or range check, so initCameraDevice must have run and device must be below
		// the camera count. The value is in degrees.
		return mDeviceInfo[device].getFov();
	}
	
	public synchronized Camera.Parameters getCameraParameters(int device){
		// An index equal to or past the array length counts as missing, as does an array not yet
		// built.
		if(mCameraParameters == null || mCameraParameters.length <= device){
			return null;
		}
		
		return mCameraParameters[device];
	}
	
	public synchronized int getDeviceCount(){
		return nDeviceCount;
				
	}
	
	public synchronized DeviceInfoBean getDeviceInfo(int device){
		if(mDeviceInfo == null || mDeviceInfo.length <= device){
			return null;
		}
		return mDeviceInfo[device];
	}
	
	/**
	 * 获取帧录制数据
	 */
	public synchronized byte [] getPreviewData(int device){
		// Returns the last frame array as stored, or null before the first frame or after release.
		// The device argument does not select a camera.
		return mData;
	}
	
	public void initCameraDevice(int textureId){
		
		//打开相机之前先创建一个SurfaceTexture对象
		if(gSurfaceTexture != null){
			// Releasing the old texture first means re-initialising does not keep the previous one
			// alive.
			gSurfaceTexture.release();
		}
		gSurfaceTexture = new SurfaceTexture(textureId);
		
		//得到当前摄像头数量，利用遍历初始化各个参数向量。
		nDeviceCount = Camera.getNumberOfCameras();
		mCameraParameters = new Camera.Parameters[nDeviceCount];
		mDeviceInfo = new DeviceInfoBean[nDeviceCount];
		
		// One CameraInfo is reused and refilled for each index.
		Camera.CameraInfo info = new Camera.CameraInfo();
		
		for(int i = 0;i< nDeviceCount;i++){
			//获取第i个摄像头的信息
			Camera.getCameraInfo(i,info);
			mDeviceInfo[i] = new DeviceInfoBean();
			
			// 前置摄像头 type = 1，后置摄像头 type = 2，其他 type = 0
			switch (info.facing) {
			case Camera.CameraInfo.CAMERA_FACING_FRONT:
				mDeviceInfo[i].setType(1);
				break;
			case Camera.CameraInfo.CAMERA_FACING_BACK:
				mDeviceInfo[i].setType(2);
				break;
			default:
				mDeviceInfo[i].setType(0);
				break;
			}
			
			Camera camera = null;
			try{
				camera = Camera.open(i);
			}catch (Exception e){
				Log.e(TAG, "Camera error!");
				e.printStackTrace();
			}

			if (camera == null) {
				// A camera that fails to open keeps a null parameters entry, and startPreview
				// later returns false for it.
				Log.e(TAG, "Camera is empty!");
			} else {
				mCameraParameters[i] = camera.getParameters();
				// Only the cached copy changes here; NV21 takes effect when startPreview applies
				// these parameters.
				mCameraParameters[i].setPreviewFormat(ImageFormat.NV21);
				
				// Seeding with the extremes lets the first listed rate set both bounds. For
				// example, rates [15, 24, 30] end as min 15 and max 30.
				mDeviceInfo[i].setMaxFrameRate(Integer.MIN_VALUE);
				mDeviceInfo[i].setMinFrameRate(Integer.MAX_VALUE);
				
				//CameraParameters FrameRateRange 
				List<Integer> frameRateList = mCameraParameters[i].getSupportedPreviewFrameRates();
				if(frameRateList != null){
					for(Integer minFrameRate : frameRateList){
						//找到最小帧率和最大帧率
						if(minFrameRate < mDeviceInfo[i].getMinFrameRate()){
							mDeviceInfo[i].setMinFrameRate(minFrameRate);                  
						}
						
						if(minFrameRate > mDeviceInfo[i].getMaxFrameRate()){
							mDeviceInfo[i].setMaxFrameRate(minFrameRate);
						}
					}
				}else{
					// If the camera reports no rate list, both bounds are 0.
					mDeviceInfo[i].setMaxFrameRate(0);
					mDeviceInfo[i].setMinFrameRate(0);
				}
				
				List<Camera.Size> sizeList = mCameraParameters[i].getSupportedPreviewSizes();
				if(sizeList != null){
					List<int[]> infoList = new ArrayList<>();
					for(Camera.Size previewSize : sizeList){
						int [] resolution = new int[2];
						resolution[0] = previewSize.width;
						resolution[1] = previewSize.height;
						infoList.add(resolution);
					}
					// Sizes are kept as {width, height} in the camera's order.
					// getDeviceFormatCount and getVideoResolution index this list.
					mDeviceInfo[i].setResolution(infoList);
				}
				
				float fov = 0;
				if(camera != null){
					float horiAngle = camera.getParameters().getHorizontalViewAngle();
					float vetiAngle = camera.getParameters().getVerticalViewAngle();
					
					Camera.Parameters parames = camera.getParameters();
					horiAngle = parames.getHorizontalViewAngle();
					vetiAngle = parames.getVerticalViewAngle();

					// Keeps the wider of the two angles. For example, horizontal 62.0 and vertical
					// 48.5 give 62.0.
					if(horiAngle < vetiAngle){
						fov = vetiAngle;
					}else{
						fov = horiAngle;
					}
				}
				
				mDeviceInfo[i].setFov(fov);

				// The probe camera is released so that startPreview can open it later.
				camera.release();
				camera = null;
			}
		}
	}
	
	public synchronized boolean isStartCamera(int device){
		// Same precondition as getCameraFOV: initCameraDevice done and device in range.
		return mDeviceInfo[device].isStart();
	}
	
	public boolean onFocus(Point point, Camera.AutoFocusCallback callback){
		if(mCamera == null){
			return false;
		}
		
		Camera.Parameters params = null;
		try{
			params = mCamera.getParameters();
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		
		// Focus areas need API level 14 or higher; older devices go straight to a plain autoFocus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			//得到最大焦点数量
			int maxFocusAreas = params.getMaxNumFocusAreas();
			// A camera that supports no focus areas gets a plain autoFocus.
			if (maxFocusAreas <= 0) {
				return focus(callback);
			}
			Log.i(TAG, "onCameraFocus:" + point.x + "," + point.y);
			List<Camera.Area> areas = new ArrayList<Camera.Area>();
			
			//得到包含点击坐标点的矩形
			
			int left = point.x - 300;
			int top = point.y - 300;
			int right = point.x + 300;
			int bottom = point.y + 300;
			// The focus square spans 300 either side of the point and is clamped to the camera's
			// -1000..1000 area coordinates. For example, a point of (900, -850) gives left 600,
			// top -1000 (from -1150), right 1000 (from 1200) and bottom -550.
			left = left < -1000 ? -1000 : left;
			top = top < -1000 ? -1000 : top;
			right = right > 1000 ? 1000 : right;
			bottom = bottom > 1000 ? 1000 : bottom;
			//将指定矩形以权重100添加到自动焦点区域
			areas.add(new Camera.Area(new Rect(left,top,right,bottom),100));

			//设置自动焦点区域
			params.setFocusAreas(areas);
			// If the camera rejects the areas this returns false without trying to focus.
			try{
				mCamera.setParameters(params);
			}catch (Exception e){
				e.printStackTrace();
				return false;
			}
		}
		//调用Camera.autoFocus()方法实现自动对焦
		return focus(callback);
	}

	//预览帧回调
	/**
	 * @param data 图像帧数据
	 * @param camera 相机类
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		
		if(!f_AutoFocus){
			f_AutoFocus = true;
		}
		//保存获取到的图像帧数据
		mData = data;
		// The size is read from the camera on every frame, so mDataWidth and mDataHeight describe
		// the frame just stored.
		Camera.Size size = camera.getParameters().getPreviewSize();
		mDataWidth = size.width;
		mDataHeight = size.height;
	}

	//设置相机显示方向
	public synchronized void setDeviceCameraOrientation(int device, int orientation){
		// Requires an open camera; device is not used to choose one.
		mCamera.setDisplayOrientation(orientation);
	}
	
	//设置预览尺寸和帧率后启动预览
	public synchronized boolean startPreview(int device, int format, int frameRate){
		
		// Needs initCameraDevice first, or the array access throws. A camera that could not be
		// probed has a null entry and yields false.
		if (mDeviceInfo[device] == null || mCameraParameters[device] == null) {
			return false;
		}
		
		int [] nRes = new int[2];
		
		// Format codes 0 to 5 match the table in AeCameraPreviewUtils.getVideoResolution. Any
		// other code leaves both values at 0, and that size is passed on as is.
		switch (format) {
		case 0:
			nRes[0] = 352;
			nRes[1] = 288;
			break;
		case 1:
			nRes[0] = 640;
			nRes[1] = 480;
			break;
		case 2:
			nRes[0] = 960;
			nRes[1] = 540;
			break;
		case 3:
			nRes[0] = 1280;
			nRes[1] = 720;
			break;
		case 4:
			nRes[0] = 1920;
			nRes[1] = 1080;
			break;
		case 5:
			nRes[0] = 2560;
			nRes[1] = 1440;
			break;
		default:
			break;
		}
		
		//camera.parameters.PreviewSize 预览图片大小
		mCameraParameters[device].setPreviewSize(nRes[0], nRes[1]);
		//camera.parameters.PreviewFrameRate 预览帧率
		mCameraParameters[device].setPreviewFrameRate(frameRate);
		
		// The size and rate are only written into the cached parameters; they reach the camera
		// when this call runs setParameters.
		if(!startPreview(device)){
			return false;
		}
		
		return true;
	}
	
	/**
	 * 执行预览
	 */
	public synchronized boolean startPreview(int device){
		
		// Opens the camera, or reuses the one already open, and attaches the texture and frame
		// callback.
		if(!createPreview(device)){
			return false;
		}
		
		try{
			mCamera.setParameters(mCameraParameters[device]);
			mCamera.startPreview();
			// The device is marked started only after startPreview returns without an exception.
			mDeviceInfo[device].setIsStart(true);
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * 停止预览
	 */
	public synchronized void stopPreview(int device){
		
		// Acts only on a device marked started. The camera is released, not just stopped, so the
		// next start opens it again.
		if(mCamera != null && mDeviceInfo[device] != null && mDeviceInfo[device].isStart()){
			try {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
				mData = null;
				mDeviceInfo[device].setIsStart(false);
			} catch (Exception e) {
				Log.e(TAG, "Camera error!");
				e.printStackTrace();
			}
		}
		
	}
	
	public void updateTexImage(){
		// SurfaceTexture.updateTexImage must be called on the thread whose GL context owns the
		// texture id given to initCameraDevice.
		gSurfaceTexture.updateTexImage();
	}
	/**
	 * Runs the shared open step, then also sends the preview to the given holder. If the camera is
	 * already open, it is not opened again.
	 */
	public synchronized boolean createPreview(int device, SurfaceHolder holder) {
		
		if(!createPreview(device)){
			return false;
		}
		
		try{
			mCamera.setPreviewDisplay(holder);
		}catch (IOException e){
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
}
