/*
 * Static helpers that query and control cameras through the JniCamera singleton. Missing data
 * becomes sentinel values rather than exceptions: -1 for type, resolution code and frame rates, 0
 * for format count. Resolutions become small integer codes, and the code-to-size table matches the
 * switch in CameraPreview.startPreview. The field of view is converted from degrees to radians.
 */
package com.valrovel.camera;

import java.util.List;

public class AeCameraPreviewUtils {

	public static int getDeviceCount()
	{
		return JniCamera.getInstance().getDeviceCount();
	}
	
	public static int getCameraType(int nDevice)
	{
		DeviceInfoBean bean = JniCamera.getInstance().getDeviceInfo(nDevice);
		// getDeviceInfo yields null for an index it does not hold, and that becomes -1 here.
		if(bean != null){
			return bean.getType();
		}
		return -1;
	}
	
	public static int getDeviceFormatCount(int nDevice)
	{
		List<int[]> infoList = null;
		
		DeviceInfoBean bean = JniCamera.getInstance().getDeviceInfo(nDevice);
		if(bean != null){
			infoList = bean.getResolution();
		}
		if(infoList != null){
			return infoList.size();
		}
		return 0;
	}
	
	public static int getVideoResolution(int nDevice, int nFormat)
	{
		// Stays {-1, -1} when the device or list entry is missing, which matches no size below and
		// yields -1.
		int [] nRes = {-1, -1};
		
		DeviceInfoBean bean = JniCamera.getInstance().getDeviceInfo(nDevice);
		if(bean != null){
			List<int[]> infoList = bean.getResolution();
			// nFormat indexes the device's list of {width, height} pairs; an index past the end
			// leaves the sentinel in place.
			if(infoList != null && infoList.size() > nFormat){
				nRes = infoList.get(nFormat);
			}
		}
		
		// Maps known sizes to codes 0 to 5. For example, an entry {1280, 720} returns 3, while a
		// size not listed, such as {800, 600}, returns -1.
		if (352 == nRes[0] && 288 == nRes[1]) {
			return 0;
		} else if (640 == nRes[0] && 480 == nRes[1]) {
			return 1;
		} else if (960 == nRes[0] && 540 == nRes[1]) {
			return 2;
		} else if (1280 == nRes[0] && 720 == nRes[1]) {
			return 3;
		} else if (1920 == nRes[0] && 1080 == nRes[1]) {
			return 4;
		} else if (2560 == nRes[0] && 1440 == nRes[1]) {
			return 5;
		}
		return -1;
	}
	
	public static int getMaxFrameRate(int nDevice, int nFormat)
	{
		DeviceInfoBean bean = JniCamera.getInstance().getDeviceInfo(nDevice);
		if(bean != null){
			// The rate range is stored per device, so the value is the same for every nFormat.
			return bean.getMaxFrameRate();
		}
		return -1;
	}
	
	public static int getMinFrameRate(int nDevice, int nFormat)
	{
		DeviceInfoBean bean = JniCamera.getInstance().getDeviceInfo(nDevice);
		if(bean != null){
			return bean.getMinFrameRate();
		}
		return -1;
	}
	
	public static float getFOV(int nDevice)
	{
		float fov = JniCamera.getInstance().getCameraFOV(nDevice);
		// Degrees to radians: 60 degrees gives 60 / 180 * π ≈ 1.047.
		fov = (float) (fov / 180f * Math.PI);
		return fov;
	}
	
	public static boolean isStart(int nDevice)
	{
		return JniCamera.getInstance().isStartCamera(nDevice);
	}
	
	public static long getDataLength(int nDevice)
	{
		// The length is that of the last stored frame, so it is 0 until a frame arrives.
		long length = JniCamera.getInstance().getCameraDataLength();
		return length;
	}
	
	public static byte [] getData(int nDevice)
	{
		return JniCamera.getInstance().getPreviewData(nDevice);
	}
	
	public static void initDevice(int textureId)
	{
		JniCamera.getInstance().initCameraDevice(textureId);
	}
	
	public static void update(){
		JniCamera.getInstance().updateTexImage();
	}
	
	public static boolean start(int nDevice, int nFormat, int frameRate){
		return JniCamera.getInstance().startPreview(nDevice, nFormat, frameRate);
	}
	
	public static void stop(int nDevice){
		JniCamera.getInstance().stopPreview(nDevice);
	}
	
	public static void destroy(){
		JniCamera.getInstance().destroyPreview();
	}

	public static void setDeviceOrientation(int nDevice, int nOrientation){
		JniCamera.getInstance().setDeviceCameraOrientation(nDevice, nOrientation);
	}
}
