/*
 * Turns local files into URIs other apps can open. On API 24 and above it builds content URIs
 * through BYFileProvider under the authority formed by the package name plus ".byfileprovider",
 * then grants read access, and write if asked, to every activity that resolves the intent. Below
 * 24 it uses plain file URIs with no grants. Grants reach only activities matching the intent as
 * it stands at the call, so setDataAndType sets the data and type before granting.
 */
package com.melrovel.utils.fileProvider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.melrovel.utils.Utils;

import java.io.File;
import java.util.List;

public class BYFileProviderUtils {
	
	private static final String TAG = BYFileProviderUtils.class.getSimpleName();
	
	/**
	 * 创建一个URI，在7.0及以上用的是FileProvider的URI，低于7.0使用fromFIle的返回值
	 */
	public static Uri createUri(Context context, Intent intent, File tempFile,boolean readAndWrite){
		Uri uri;
		// From API 24 a file URI handed to another app is rejected, so newer devices get a content
		// URI plus explicit grants.
		if (Build.VERSION.SDK_INT >= 24) {// android 7.0
			uri = getContentUri(context, tempFile);
			grantUriPermissions(context, intent, uri, readAndWrite);
		} else {
			uri = Uri.fromFile(tempFile);
		}
		return uri;
	}
	
	/**
	 * 文件的URI：7.0及以上为FileProvider的content URI，低于7.0为file URI
	 */
	public static Uri getUriForFile(Context context, File file) {
		if (Build.VERSION.SDK_INT >= 24) {
			return getContentUri(context, file);
		}
		return Uri.fromFile(file);
	}

	private static Uri getContentUri(Context context, File realFile) {
		String pkName = context.getPackageName();
		String authority = pkName + ".byfileprovider";
		Uri fileUri = BYFileProvider.getUriForFile(context, authority, realFile);
		
		Utils.getLogUtils().logDebugWithTag(TAG, "getUriForFileAndroidN pkName = " + pkName + ", fileUri = " + fileUri);

		return fileUri;
	}
	
	/**
	 * 对封装好的FileProvider的Uri添加权限
	 * @param context
	 * @param intent
	 * @param uri
	 * @param readAndWrite
	 */
	public static void grantUriPermissions(Context context, Intent intent, Uri uri,
	        boolean readAndWrite) {
		int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
		// Read is always granted and write is OR-ed in only on request; the same bits go on the
		// intent and into each grant.
		if (readAndWrite) {
			flag |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		}
		intent.addFlags(flag);
		// MATCH_DEFAULT_ONLY keeps only activities that accept an implicit intent; an empty list
		// grants nothing beyond the intent's own flags.
		List<ResolveInfo> resInfoList = context.getPackageManager()
	            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : resInfoList) {
	        String packageName = resolveInfo.activityInfo.packageName;
	        context.grantUriPermission(packageName, uri, flag);
	    }
	}
	
	public static void setDataAndType(Context context, Intent intent, String type, File realFile, boolean readAndWrite) {
		if (Build.VERSION.SDK_INT >= 24) {// android 7.0
			Uri uri = getContentUri(context, realFile);
			intent.setDataAndType(uri, type);
			grantUriPermissions(context, intent, uri, readAndWrite);
		} else {
			intent.setDataAndType(Uri.fromFile(realFile), type);
		}
	}
}
