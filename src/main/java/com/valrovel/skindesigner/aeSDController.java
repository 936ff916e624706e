/*
 * Wraps one native rendering engine, created in the constructor and released in finalize, and
 * forwards design, scene, camera, animation and filter calls to it by passing the stored native
 * handle. It also receives event callbacks and hands them to two listeners: an
 * IAeControllerCallback for scene and model events and an IAeLayerCallback for layer and texture
 * events. Most events reach the controller listener on the calling thread. Four of them (object
 * selected, side selected, side data changed, print quality changed) are first queued as Handler
 * messages and are delivered later on the thread that built the controller. Edit-space wrappers
 * are cached by patch name, so repeated lookups share one object.
 */
package com.valrovel.skindesigner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.valrovel.BitmapCacheUtils;
import com.valrovel.skindesigner.layer.IAeLayerCallback;
import com.valrovel.skindesigner.layer.aeTextureData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

//
// 渲染器对应层
// 提供控制层接口和回调接口
//

public class aeSDController {

	private static final String TAG = "aeSDController";

	/**
	 * Scene-level listener; it may be null, and every dispatch checks for that, so events are
	 * simply dropped until setAeControllerCallback is called.
	 */
	protected IAeControllerCallback f_Callback = null;
	/**
	 * Layer-level listener; dispatch methods skip it when it is null, except the two texture
	 * factories, which throw instead because they must return a value.
	 */
	protected IAeLayerCallback f_layerCallback = null;
	private Context f_Context;

	/**
	 * Handle of the native engine from nativeInit, passed as the first argument of every native
	 * call; finalize sets it to 0 once the engine is released.
	 */
	private long f_NativeObject = 0;

	/**
	 * Listener contract for scene events; onSelectObject, onSelectSide, onChangeSideData and
	 * onChangePrintQuality arrive through the Handler, and the other methods are called directly
	 * on the thread that triggers them.
	 */
	public interface IAeControllerCallback {
		void OnSelectEditSpace(String editSpaceName);
		String onBeforeLoad(String editSpaceName);
		String onPicLocalToServer(String uriAsString);
		String onPicSeverToLocal(String uriAsString);
		void onSelectModel();
		void onSelectObject(boolean isObj);
		void onSelectSide(int sideNumber, int sameSide); // 侧面, 同面
		void onChangeSideData(int sideMode);
		void doOnModelMoved();
		void doOnModelScale();
		void doOnModelReset();
		void doOnOperated();
		void onChangePrintQuality(int printQuality);
		void onEndLoad();
		void onControllerError(int nErrCode, String errMsg, String props);
		void doOnInitialState(boolean isInitialState);
		void doOnNoLayer(boolean isNoLayer, String editSpaceName);
	}

	/**
	 * Cache of edit-space wrappers keyed by patch name, filled lazily by getEditSpace.
	 */
	private ArrayMap<String, aeSDEditSpace> editSpaceMap = new ArrayMap<String, aeSDEditSpace>();

	/**
	 * The native engine exists from here on; the Handler field is also initialized during
	 * construction, so its callbacks run on this thread's Looper.
	 */
	public aeSDController(Context context) {
		f_Context = context;
		f_NativeObject = nativeInit();
	}

	private native long nativeInit();
	private native void nativeFinalizer(long nativeObject);

	@Override
	public void finalize(){
		try {
			if (f_NativeObject != 0) {
				nativeFinalizer(f_NativeObject);
				f_NativeObject = 0;
			}
			// Pending queued events are discarded so that no deferred callback fires after the
			// engine is gone.
			freeHandler();
			BitmapCacheUtils.freeInstance();
		}
		finally
		{
			try {
				// Placed in finally so the superclass finalizer still runs if the native release
				// or the cache cleanup throws.
				super.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}


	public void setImageScale(int scale_w, int scale_h) {
		nativeSetImageScale(f_NativeObject, scale_w, scale_h);
	}

	private native void nativeSetImageScale(long nativeObject, int scale_w, int scale_h);

	public void setMaskScale(int scale_w, int scale_h) {
		nativeSetMaskScale(f_NativeObject, scale_w, scale_h);
	}

	public void setTemplateTextScale(float scale){
		nativeSetTemplateTextScale(f_NativeObject, scale);
	}

	public void setTextAlpha(float alpha, String editSpaceName){
		nativeSetTextAlpha(f_NativeObject, alpha, editSpaceName);
	}


	private native void nativeSetTextAlpha(long nativeObject, float aplha, String editSpaceName);


	private native void nativeSetTemplateTextScale(long nativeObject, float scale);

	private native void nativeSetMaskScale(long nativeObject, int scale_w, int scale_h);

	public void setEditSpaceHeightAndWidth(float width, float height){
		nativeSetEditeSpaceHeightAndWidth(f_NativeObject, width, height);
	}


	public void setTextDistance(float distance){
		nativeSetTextDistance(f_NativeObject, distance);
	}
	private native void nativeSetTextDistance(long nativeObject, float distance);


	private native void nativeSetEditeSpaceHeightAndWidth(long nativeObject, float width, float height);


	// 设置Dpi
	public void setDpi(int dpi) {
		nativeSetDpi(f_NativeObject, dpi);
	}

	private native void nativeSetDpi(long nativeObject, int dpi);

	// 载入一个场景数据文件
	public boolean LoadScene(String fileName) {
		Log.d(TAG, "LoadScene filename=" + fileName);
		boolean value = false;
		value = nativeLoadScene(f_NativeObject, fileName);
		return value;
	}

	private native boolean nativeLoadScene(long nativeObject, String fileName);

	// 卸载一个场景数据文件
	public void UnloadScene() {
		Log.d(TAG, "UnloadScene ");
		nativeUnloadScene(f_NativeObject);
	}

	private native void nativeUnloadScene(long nativeObject);

	// 获取模型当前状态
	public String getSceneStatus() {
		// Returns whatever string the engine produces; no parsing or check happens on the Java
		// side.
		String status = null;
		status = nativeGetSceneStatus(f_NativeObject);
		return status;
	}

	private native String nativeGetSceneStatus(long nativeObject);

	// 设置模型当前状态
	public boolean setSceneStatus(String status) {
		boolean value = false;
		// A null or empty status returns false without calling into native code, so an empty
		// string never reaches the engine.
		if (status != null && status.length() > 0) {
			value = nativeSetSceneStatus(f_NativeObject, status);
		}
		return value;
	}

	private native boolean nativeSetSceneStatus(long nativeObject, String status);

	// 获取模型当前状态data
	public String getDesign() {
		String data = null;
		data = nativeGetDesign(f_NativeObject);
		return data;
	}

	private native String nativeGetDesign(long nativeObject);

	// 准备图片
	public boolean receiveResource(String imageId, String imageBuffer,
			boolean isZipped) {
		boolean value;
		value = nativeReceiveResource(f_NativeObject, imageId, imageBuffer,
				isZipped);
		return value;
	}

	private native boolean nativeReceiveResource(long nativeObject,
												 String imageId, String imageBuffer, boolean isZipped);

	private native boolean nativeIsFullEditSpace(long nativeObject);

	// 令已经准备好的某张图片生效
	public boolean applyPicture(String imageId) {
		boolean value;
		value = nativeApplyPicture(f_NativeObject, imageId);
		return value;
	}

	private native boolean nativeApplyPicture(long nativeObject, String imageId);

	// 设置扫描线颜色和针数
	public void setLineColorAndNeedleCount(String lineColor, int needleCount) {
		nativeSetLineColorAndNeedleCount(f_NativeObject, lineColor, needleCount);
	}

	private native void nativeSetLineColorAndNeedleCount(long nativeObject,
														 String lineColor, int needleCount);

	// 选中EditSpace
	public int selectEditSpace(String patchName,
							   String editSpaceName, boolean isJack, boolean isOpenCloth,
							   boolean isMaskedHole, boolean isDrawedPart) {
		return nativeSelectEditSpace(f_NativeObject, patchName, editSpaceName,
				isJack, isOpenCloth, isMaskedHole, isDrawedPart);
	}

	private native int nativeSelectEditSpace(long nativeObject,
											 String patchName, String editSpaceName, boolean isJack,
											 boolean isOpenCloth, boolean isMaskedHole, boolean isDrawedPart);

	// 判断EditSpace是否全满
	public boolean isTargetPatchFull(String patchName) {
		return nativeIsTargetPatchFull(f_NativeObject, patchName);
	}

	private native boolean nativeIsTargetPatchFull(long nativeObject,
												   String patchName);

	// 当图片载入时
	public String doOnBeforeLoad(String uriAsString) {
		// Defaults to an empty string, not null, when no listener is set, so native callers always
		// receive a usable string.
		String result = "";

		if (f_Callback != null) {
			result = f_Callback.onBeforeLoad(uriAsString);
		}
		return result;
	}

	// EditSpace转换为相对路径
	public String doOnPicLocalToServer(String uriAsString) {
		// Same rule as doOnBeforeLoad: an empty string is returned when no listener is registered.
		String result = "";

		if (f_Callback != null) {
			result = f_Callback.onPicLocalToServer(uriAsString);
		}
		return result;
	}

	// EditSpace转换为绝对路径
	public String doOnPicServerToLocal(String uriAsString) {
		String result = "";

		if (f_Callback != null) {
			result = f_Callback.onPicSeverToLocal(uriAsString);
		}
		return result;
	}

	// EditSpace载入结束
	public void doOnEndLoad() {
		if (f_Callback != null) {
			f_Callback.onEndLoad();
		}
	}

	// 发生了错误
	public void doOnError(int nErrCode, String errMsg, String props) {
		if (f_Callback != null) {
			f_Callback.onControllerError(nErrCode, errMsg, props);
		}
	}

	// 是否进入了初始状态
	public void doOnInitialState(boolean isInitialState){
		if(f_Callback != null){
			f_Callback.doOnInitialState(isInitialState);
		}
	}
	// 是否进入无图层状态
	public void doOnNoLayer(boolean isNoLayer, String EditSpaceName){
		if(f_Callback != null){
			f_Callback.doOnNoLayer(isNoLayer, EditSpaceName);
		}
	}

	// 进行了操作
	public void doOnOperated() {
		if (f_Callback != null) {
			f_Callback.doOnOperated();
		}
	}

	// 模型被选择
	public void doOnSelectModel() {
		if (f_Callback != null) {
			f_Callback.onSelectModel();
		}
	}

	// 设置回调接口
	public void setAeControllerCallback(IAeControllerCallback cb) {
		this.f_Callback = cb;
	}

	/**
	 * Message codes used in msg.what to tell apart the four event kinds that are routed through
	 * the Handler.
	 */
	private static final int HandlerMessageOnSelectObject = 0;
	private static final int HandlerMessageOnSelectSide = 1;
	private static final int HandlerMessageOnChangeSideData = 2;
	private static final int HandlerMessageOnChangePrintQuality = 3;

	// 物体被选择
	public void doOnSelectObject(boolean isObj) {
		// Unlike the direct dispatchers, this queues the event; the listener sees it later, on the
		// Handler's thread, in the order the events were sent.
		Message msg = new Message();
		msg.what = HandlerMessageOnSelectObject;
		// The boolean is packed into arg1 as 1 or 0 because a Message carries only ints in its arg
		// fields; handleMessage reads any nonzero value back as true.
		msg.arg1 = (isObj ? 1 : 0);
		handler.sendMessage(msg);
	}

	// 侧面被选择
	public void doOnSelectSide(int iSelSide, int sameSide) {
		Message msg = new Message();
		msg.what = HandlerMessageOnSelectSide;
		msg.arg1 = iSelSide;
		// Both ints travel in the two arg slots, so no object allocation is needed for this event.
		msg.arg2 = sameSide;
		handler.sendMessage(msg);
	}

	// 侧面数据被改变
	public void doOnChangeSideData(int sideMode) {
		Message msg = new Message();
		msg.what = HandlerMessageOnChangeSideData;
		msg.arg1 = sideMode;
		handler.sendMessage(msg);
	}

	// 模型被移动
	public void doOnModelMoved() {
		if (f_Callback != null) {
			f_Callback.doOnModelMoved();
		}
	}

	// 模型被缩放
	public void doOnModelScale() {
		if (f_Callback != null) {
			f_Callback.doOnModelScale();
		}
	}

	// 模型被重置
	public void doOnModelReset() {
		if (f_Callback != null) {
			f_Callback.doOnModelReset();
		}
	}

	public void doOnSelectEditSpace(String editSpaceName) {
		if (f_Callback != null) {
			f_Callback.OnSelectEditSpace(editSpaceName);
		}
	}

	// 打印质量发生改变
	public void doOnChangePrintQuality(int printQuality) {
		Message msg = new Message();
		msg.what = HandlerMessageOnChangePrintQuality;
		msg.arg1 = printQuality;
		handler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HandlerMessageOnSelectObject) {
				// The listener is read when the message is handled, not when it was sent, so a
				// listener set or cleared in between decides who receives the event.
				if (f_Callback != null) {
					boolean isObj = (msg.arg1 == 0 ? false : true);
					f_Callback.onSelectObject(isObj);
				}
			} else if (msg.what == HandlerMessageOnSelectSide) {
				if (f_Callback != null) {
					f_Callback.onSelectSide(msg.arg1, msg.arg2);
				}
			} else if (msg.what == HandlerMessageOnChangeSideData) {
				if (f_Callback != null) {
					f_Callback.onChangeSideData(msg.arg1);
				}
			} else if (msg.what == HandlerMessageOnChangePrintQuality) {
				if (f_Callback != null) {
					f_Callback.onChangePrintQuality(msg.arg1);
				}
			}
		}
	};

	private void freeHandler() {
		// Passing null removes every queued message and callback of this Handler at once.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	public long getNavtiveObject() {
		// Returns 0 after finalize has released the engine.
		return f_NativeObject;
	}

	// 清空目前面的图片
	public void clearSide() {
		nativeClearSide(f_NativeObject);
	}

	private native void nativeClearSide(long nativeObject);


	// 复位侧面
	public void resetSide() {
		nativeResetSide(f_NativeObject);
	}

	private native void nativeResetSide(long nativeObject);

	// 复位物体
	public void resetObj() {
		nativeResetObj(f_NativeObject);
	}

	private native void nativeResetObj(long nativeObject);

	////////////////////////////////////////////////////
	// 弹出菜单

	public void onPopUpMenu() {
		nativeOnPopUpMenu(f_NativeObject);
	}

	private native void nativeOnPopUpMenu(long nativeObject);

	public void onTakeBackMenu() {
		nativeOnTakeBackMenu(f_NativeObject);
	}

	private native void nativeOnTakeBackMenu(long nativeObject);

	////////////////////////////////////////////////////
	// 坐标相关

	public void joystickDown() {
		nativeJoystickDown(f_NativeObject);
	}

	private native void nativeJoystickDown(long nativeObject);

	public void joystickLeft() {
		nativeJoystickLeft(f_NativeObject);
	}

	private native void nativeJoystickLeft(long nativeObject);

	public void joystickRight() {
		nativeJoystickRight(f_NativeObject);
	}

	private native void nativeJoystickRight(long nativeObject);

	public void joystickUp() {
		nativeJoystickUp(f_NativeObject);
	}

	private native void nativeJoystickUp(long nativeObject);

	public void joystickZoomIn() {
		nativeJoystickZoomIn(f_NativeObject);
	}

	private native void nativeJoystickZoomIn(long nativeObject);

	public void joystickZoomOut() {
		nativeJoystickZoomOut(f_NativeObject);
	}

	private native void nativeJoystickZoomOut(long nativeObject);

	public void sliderOperation(float delta) {
		nativeSliderOperation(f_NativeObject, delta);
	}

	private native void nativeSliderOperation(long nativeObject, float delta);

	public void joystickOperation(float deltaX, float deltaY) {
		nativeJoystickOperation(f_NativeObject, deltaX, deltaY);
	}

	private native void nativeJoystickOperation(long nativeObject,
												float deltaX, float deltaY);

	/////////////////////////////////////////////////////
	// 设定打印技术

	// 单色和多色
	public void setTechnologyType(String tech) {
		nativeSetTechnology(f_NativeObject, tech);
	}

	private native void nativeSetTechnology(long nativeObject, String technogy);

	public void setTechnologyType(PrintTechnologyType printTechnogoly) {
		// Same native call as the String overload; the enum is first turned into its string form
		// by getTechnologyType.
		nativeSetTechnology(f_NativeObject, printTechnogoly.getTechnologyType());
	}

	// 激光工艺图片的阈值（0.0–1.0）
	public void setPictureLaserThreshold(float threshold, String editSpaceName) {
		nativeSetPictureLaserThreshold(f_NativeObject, threshold, editSpaceName);
	}

	private native void nativeSetPictureLaserThreshold(long nativeObject, float threshold, String editSpaceName);

	/////////////////////////////////////////////////////

	public void selectPatchAndEditedStatus(String patchName){
		nativeSelectPatchAndEditedStatus(f_NativeObject, patchName);
	}
	private native void nativeSelectPatchAndEditedStatus(long nativeObject, String patchName);
	/////////////////////////////////////////////////////

	/////////////////////////////////////////////////////
	////
	//// 动画相关接口

	// 得到aeBitmap
	public Bitmap getAEviewImageData(int startSide, int focus_Screen_Pixels,
									 int isZipped, float quality) {
		// isZipped is passed as an int flag here, unlike receiveResource, which takes a boolean.
		return nativeGetImageData(f_NativeObject, startSide,
				focus_Screen_Pixels, isZipped, quality);
	}

	private native Bitmap nativeGetImageData(long nativeObject, int startSide,
											 int focus_Screen_Pixels, int isZipped, float quality);

	// 载入一个动画文件
	public void uniformRotationAnimation(String uriAsString) {
		nativeUniformRotationAnimation(f_NativeObject, uriAsString);
	}

	private native void nativeUniformRotationAnimation(long nativeObject,
													   String uriAsString);

	// 结束动画
	public void endUniformRotationAnimation() {
		nativeEndUniformRotationAnimation(f_NativeObject);
	}

	private native void nativeEndUniformRotationAnimation(long nativeObject);

	// 获得动画得到的序列帧
	public Bitmap getAnimationImageData(int startSide, String uriAsString,
										float quality) {
		return nativeGetAnimationImageData(f_NativeObject, startSide,
				uriAsString, quality);
	}

	private native Bitmap nativeGetAnimationImageData(long nativeObject,
													  int startSide, String uriAsString, float quality);

	// 得到动画得到的序列帧(到列表)
	public List<Bitmap> getAnimationImageDatasWithStartSide(String uriAsString,
															float quality) {
		List<Bitmap> bitmapDatas = new ArrayList<Bitmap>();
		// Fetches one frame for each start side 0 through 7, so the list always has 8 entries in
		// side order; an entry is whatever the native call returned for that side, including null.
		for (int i = 0; i < 8; i++) {
			Bitmap bitmapData = getAnimationImageData(i, uriAsString, quality);
			bitmapDatas.add(bitmapData);
		}
		return bitmapDatas;
	}

	/////////////////////////////////////////////////////
	////
	//// 用于得到编辑版相应的接口

	// 编辑版名称List
	public String[] getEditSpaceList() {
		return nativeGetSpaceList(f_NativeObject);
	}

	private native String[] nativeGetSpaceList(long nativeObject);


	public int getPatchCount(){
		return nativeGetPatchCount(f_NativeObject);
	}
	private native int nativeGetPatchCount(long nativeObject);


	public aeSDPatchInfo getPatchInfo(int index){
		return nativeGetPatchInfo(f_NativeObject, index);
	}

	private native aeSDPatchInfo nativeGetPatchInfo(long nativeObject, int index);

	public String getSelectedEditSpaceName() {
		return nativeSelectEditSpaceName(f_NativeObject);
	}

	private native String nativeSelectEditSpaceName(long nativeObject);

	public aeSDEditSpace getEditSpace(String patchName) {
		// TextUtils.isEmpty covers both null and "", so neither reaches the cache or the native
		// lookup.
		if (TextUtils.isEmpty(patchName)) {
			return null;
		}

		// Later requests for the same patch return the same wrapper, so the native lookup runs
		// only once per name.
		aeSDEditSpace editSpace = editSpaceMap.get(patchName);
		if (editSpace != null) {
			return editSpace;
		}

		// The native handle is wrapped without a check, so the cached wrapper holds whatever the
		// engine returned for this name.
		long editSpaceHandle = nativeGetEditSpace(f_NativeObject, patchName);
		editSpace = new aeSDEditSpace(f_Context, editSpaceHandle, patchName);
		// Entries are never removed in this class, so the wrapper and its handle stay cached for
		// as long as the controller lives.
		editSpaceMap.put(patchName, editSpace);
		return editSpace;
	}

	private native long nativeGetEditSpace(long nativeObject, String patchName);

	/////////////////////////////////////////////////////
	////
	//// 设定Windows尺寸

	// 设定当前实际Window尺寸
	public void changeViewport(int width, int height, int top, int bottom) {
		nativeChangeViewport(f_NativeObject, width, height, top, bottom);
	}

	private native void nativeChangeViewport(long nativeObject, int width,
											 int height, int top, int bottom);

	/////////////////////////////////////////////////////
	////
	//// 模型刷新

	public void refreshModel() {
		nativeRefreshModel(f_NativeObject);
	}

	private native void nativeRefreshModel(long nativeObject);

	/////////////////////////////////////////////////////
	////
	//// 设定按钮距离

	public void setButtonDistance(float distance) {
		nativeSetButtonDistance(f_NativeObject, distance);
	}

	private native void nativeSetButtonDistance(long nativeObject,
												float distance);

	/////////////////////////////////////////////////////
	////
	//// 设定Camera半径

	public void setCameraRadiusScale(float radiusScale) {
		nativeSetCameraRadiusScale(f_NativeObject, radiusScale);
	}

	private native void nativeSetCameraRadiusScale(long nativeObject,
												   float radiusScale);

	/////////////////////////////////////////////////////
	////
	//// 重新设定当前工程

	public boolean setDesign(String projectData) {
		// Mirrors setSceneStatus: null or empty project data returns false and skips the native
		// call.
		if (projectData != null && projectData.length() > 0) {
			return nativeSetDesign(f_NativeObject, projectData);
		}

		return false;
	}

	private native boolean nativeSetDesign(long nativeObject, String projectData);


	/////////////////////////////////////////////////////
	////
	//// 创建图片过滤器
	public void createImageFilter() {
		nativeCreateImageFilter(f_NativeObject);
	}

	private native void nativeCreateImageFilter(long nativeObject);

	///////////////////////////////////////////////////////
	////
	//// 销毁图片过滤器
	public void destoryImageFilter() {
		nativeDestoryImageFilter(f_NativeObject);
	}

	private native void nativeDestoryImageFilter(long nativeObject);

	public void createFontHelperInAndroidUIThread(String path){
		nativeCreateFontHelper(f_NativeObject, path);
	}

	private native void nativeCreateFontHelper(long nativeObject, String path);

	public void createFontHelperInNativeUIThread(String path){
		nativeCreateFontHelperInNativeUIThread(f_NativeObject, path);
	}

	private native void nativeCreateFontHelperInNativeUIThread(long nativeObject, String path);

	public void destroyFontHelper(){
		nativeDestroyFontHelper(f_NativeObject);
	}

	private native void nativeDestroyFontHelper(long nativeObject);


	/////////////////////////////////////////////////////////
	//图片获取像素点
	private void getPicturePixel(Bitmap bitmap){
		Bitmap mbitmap = bitmap;
		int width = mbitmap.getWidth();
		int height = mbitmap.getHeight();
		//得到画图片像素的数组
		int[] colors = new int[width * height];
		//得到图片的像素颜色
		mbitmap.getPixels(colors, 0, width, 0, 0, width, height);

		//循环遍历，显示像素颜色
		for (int i = 0; i < colors.length; i++) {
			int clr = colors[i];
			// Each channel is masked out and shifted down to 0..255; for 0xFF336699 this gives
			// r=51, g=102, b=153.
			int red = (clr & 0x00ff0000) >> 16;//取RGB值
			int green = (clr & 0x0000ff00) >> 8;
			int blue = clr & 0x000000ff;
			Log.d("tag", "r=" + red + ",g=" + green + ",b=" + blue);
		}
	}
	/////////////////////////////////////////////////////////
	//添加蒙版层时调用
	public void doOnAddMaskLayer(String name){

		try{
			Bitmap bitmap  = BitmapCacheUtils.getInstance().getBitmap(name);


		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/////////////////////////////////////////////////////////
	//打字时判断是否有违禁词汇
	public int[] checkInputStrValid(String str){
		// The meaning of the returned int array is defined by the native engine; it is passed back
		// unchanged.
		return nativeCheckStringValid(f_NativeObject, str);
	}

	private native int [] nativeCheckStringValid(long nativeObject, String str);


////////////////////////////////////////////////////////////////////
	// 获取缓存图片某点的Alpha值（坐标按1/16缩放）

	public float doOnGetPixelAlpha(String url, float width, float height){
		try{
			// The bitmap comes from the shared cache by key; a missing or recycled bitmap gives
			// alpha 0, not an error.
			Bitmap bitmap = BitmapCacheUtils.getInstance().getBitmap(url);
			if(bitmap !=null && !bitmap.isRecycled()){
				// The incoming coordinates are divided by 16 and rounded to find the pixel; for
				// example (40, 100) becomes (2.5, 6.25) and rounds to pixel (3, 6). A result
				// outside the bitmap makes getPixel throw, which the catch below turns into 0.
				int pixelColor  = bitmap.getPixel(Math.round(width/16), Math.round(height/16));
				int alpha = Color.alpha(pixelColor);
				// Maps the 0..255 alpha channel to 0.0..1.0; an alpha of 51 gives 0.2.
				float alphaValue = (float) alpha/(float)255;
				Log.d(TAG,"url=" + url + ",,x=" + width + ",,y=" + height + ",,alphaValue =" + alphaValue);
				return alphaValue;
			}else{
				return 0;
			}

		}catch (Exception e){
			e.printStackTrace();
			// Any failure, including an out-of-range pixel, is reported to the caller as fully
			// transparent.
			return 0;
		}
	}
	//////////////////////////////////////////////////////////////////

	////////////////////////////////////////////////////
	//重置按钮位置
	public  void onResetButtonPosition(int width, int height){

		if(f_layerCallback != null){
			f_layerCallback.onResetButtonPosition(width, height);
		}
	}
	/////////////////////////////////////////////////////
	///编辑文字回调
	public void onEditText(int deltaX, int layerIndex){
		if(f_layerCallback != null){
			f_layerCallback.onEditText(deltaX, layerIndex);
		}
	}

	public void onLayerLongPress(int type, int index){
	}
	///////////////////////////////////////////////////
	///全满模式回调
	public void isFullEditSpace(int deltaY, boolean isAnimation){
		if(f_layerCallback != null){
			f_layerCallback.isFullEditSpace(deltaY, isAnimation);
		}
	}
	/////////////////////////////////////////////////////
	//选中层
	public void doOnSelectLayer(int type, int index, boolean selected){
		if(f_layerCallback != null){
			f_layerCallback.onSelectLayer(type, index, selected);
		}
	}
	//////////////////////////////////////////////////////
	///清除图层

	public void onClearLayers(){
		if(f_layerCallback != null){
			f_layerCallback.onClearLayers();
		}
	}

	/**
	 * Must return a texture, so a missing layer listener is reported by throwing rather than by
	 * silently returning null.
	 */
	public aeTextureData onCreateTemplateTextLayerTexture(String text, float fontSizeScale, float width) throws Exception {
		if(f_layerCallback != null){
			return f_layerCallback.onCreateTemplateTextLayerTexture(text, fontSizeScale, width);
		}else{
			throw new Exception("f_layerCallback instance cannot be empty");
		}
	}

	//////////////////////////////////////////////////////
	//隐藏按钮
	public void onHideButton(){
		if(f_layerCallback != null){
			f_layerCallback.onHideButton();
		}
	}
	//////////////////////////////////////////////////////
	//删除图层
	public void onDeleteLayer(int layerIndex){
		if(f_layerCallback != null){
			f_layerCallback.onDeleteLayer(layerIndex);
		}
	}
	//////////////////////////////////////////////////////
	///回调 Native层错误信息

	public void onLayerError(int errkey, String errorContent){
		if(f_layerCallback != null){
			f_layerCallback.onLayerError(errkey, errorContent);
		}
	}

	//////////////////////////////////////////////////////
	///回调打印质量

	public void onQualityChange(int quality, boolean changed){
		if(f_layerCallback != null){
			f_layerCallback.onQualityChange(quality, changed);
		}
	}

//////////////////////////////////////////////////////
	///回调生产素材

	public void onGenerateMaterial(int quality){
		if(f_layerCallback != null){
			f_layerCallback.onGenerateMaterial(quality);
		}
	}

	/////////////////////////////////////////////////////
	///设置ae层回调
	public void setAeLayerCallback(IAeLayerCallback callback){
		this.f_layerCallback = callback;
	}

	IAeLayerCallback getAeLayerCallback(){
		return this.f_layerCallback;
	}

	/**
	 * Same contract as the template text variant, but the text is passed on as given in
	 * rtfxString.
	 */
	public aeTextureData onCreateTextLayerTexture(String rtfxString, float fontSizeScale, float width) throws Exception {
		if(f_layerCallback != null) return f_layerCallback.onCreateTextLayerTexture(rtfxString, fontSizeScale, width);

		throw new Exception("f_layerCallback instance cannot be empty");
	}

//////////////////////////////////////////////////////////////////
	/////
	///滤镜渲染
	public Bitmap generateFilterImageWithOriginalImage(Bitmap imgBitmap, FilterEffect imageEffect) {

		// The config is read up front because the branch below depends on the pixel format of the
		// source bitmap.
		Bitmap.Config config = imgBitmap.getConfig();
		// getByteCount is rowBytes times height; for a 100x50 ARGB_8888 bitmap that is 100*4*50 =
		// 20000 bytes.
		int bitmahByteCount = imgBitmap.getByteCount();
		byte[] imageRGBAData = null;
		try {
			// A heap buffer is used so that array() below can expose its backing byte array
			// directly for the native call.
			ByteBuffer imageByteBuffer = ByteBuffer.allocate(bitmahByteCount);
			// Copies the raw pixels in the bitmap's own format and byte order into the buffer.
			imgBitmap.copyPixelsToBuffer(imageByteBuffer);
			imageRGBAData = imageByteBuffer.array();
		} catch (OutOfMemoryError outOfMemeryError) {
			outOfMemeryError.printStackTrace();
			return null;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		int imageWidth = imgBitmap.getWidth();
		int imageHeight = imgBitmap.getHeight();

		// RGB_565 input returns null here, so only other formats, such as ARGB_8888, go on to the
		// native filter.
		if (config == Bitmap.Config.RGB_565) {
            Log.d("jwl", "RGB_565");
			return null;
		}else if (config == Bitmap.Config.ARGB_8888) {
			Log.d("jwl", "ARGB_8888");
		}

		// The filter enum is reduced to its int code, which is the form the native call takes.
		int filterType = imageEffect.getValue();

		// Pixel bytes and dimensions are passed separately, so the engine needs width and height
		// to know the row layout.
		Bitmap filterImg = nativeGenerateFilterImageWithOriginalImage(f_NativeObject, imageRGBAData, imageWidth, imageHeight, filterType);

		if (filterImg != null) {
			return filterImg;
		}
		// A null result from the engine is logged and passed on to the caller as null.
		Log.d(TAG, "imageData is null");
		return null;
	}

	private native Bitmap nativeGenerateFilterImageWithOriginalImage(long nativeObject, byte [] RGBAData, int imageWidth, int imageHeight, int filterType);
}
