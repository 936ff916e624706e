/*
 * Wraps android.util.Log so that every level is written only when BYGlobalParams.LOG_ENABLED is
 * true, and the one-argument forms use the fixed tag "by". saveRenderInfo separately writes a
 * render-failure record to a file in the render folder of external storage and reports whether the
 * write succeeded.
 */
package com.melrovel.fu.helper;

import android.os.Environment;
import android.util.Log;

import com.melrovel.fu.constants.BYGlobalParams;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BYLogHelper {

	private static final String TAG = "BYLogHelper";
	
	private static DateFormat logDateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * I：【Information】信息，【信息】
	 */
	public static void LogI(String tag, String msg){
		if(BYGlobalParams.LOG_ENABLED){
			Log.i(tag, msg);
		}
	}
	
	public static void LogI(String msg){
		if(BYGlobalParams.LOG_ENABLED){
			Log.i("by", msg);
		}
	}
	
	/**
	 * D：【Debug】调试，【调试】
	 */
	public static void LogD(String tag, String msg){
		if(BYGlobalParams.LOG_ENABLED){
			Log.d(tag, msg);
		}
	}
	
	public static void LogD(String msg){
		if(BYGlobalParams.LOG_ENABLED){
			Log.d("by", msg);
		}
	}
	
	/**
	 * W：【Warring】　警告，【警示】
	 */
	public static void LogW(String tag, String msg){
		if(BYGlobalParams.LOG_ENABLED){
			Log.w(tag, msg);
		}
	}
	
	public static void LogW(String msg){
		if(BYGlobalParams.LOG_ENABLED){
			Log.w("by", msg);
		}
	}
	
	/**
	 * E：【Error】　错误，【错误】
	 */
	public static void LogE(String tag, String msg){
		if(BYGlobalParams.LOG_ENABLED){
			Log.e(tag, msg);
		}
	}
	
	public static void LogE(String msg){
		if(BYGlobalParams.LOG_ENABLED){
			Log.e("by", msg);
		}
	}
	
	/**
	 *图片渲染失败日志，保存在SDcard
	 *格式为
	 *url
	 *####
	 *renderInfo
	 *####
	 *renderResponse
	 *
	 *@param url
	 *@return :
	 */
	public static boolean saveRenderInfo(String url, String renderInfo, String renderResponse){
		
		boolean result = false;
		
		long timestamp = System.currentTimeMillis();
		// Colons in the formatted time are replaced by hyphens so the file name holds none, and
		// the millisecond timestamp keeps apart files written within the same second.
		String time = logDateFmt.format(new Date()).replace(":", "-");
		String fileName = "render fail-" + time + "-" + timestamp + ".log";
		
		// When external storage is not mounted, the method returns false without writing anything.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File sdCardFile = Environment.getExternalStorageDirectory();
			String sdCardPath = sdCardFile.getAbsolutePath() + "/render/";
			File dir = new File(sdCardPath);
			if (!dir.exists()){
				dir.mkdirs(); // 可以建立多个文件夹
			}
			
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(sdCardPath + fileName);
				// The file holds url, ####, renderInfo, ####, renderResponse with no line breaks
				// between them. A null url or renderResponse is written as the text null, while a
				// null renderInfo throws, is caught below and gives false.
				fos.write((url+"####").getBytes());
				fos.flush();
				fos.write(renderInfo.getBytes());
				fos.flush();
				fos.write(("####"+renderResponse).getBytes());
				
				BYLogHelper.LogI(TAG, "succ in save render exception");
				
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				
				BYLogHelper.LogI(TAG, "FAIL in save render exception");
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception closeEx) {
						closeEx.printStackTrace();
					}
				}
			}
		}else{
			BYLogHelper.LogI(TAG, "FAIL in save render exception");
		}
		
		return result;
	}
}
