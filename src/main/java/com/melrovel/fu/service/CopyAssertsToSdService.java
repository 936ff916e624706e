/*
 * A background IntentService that recursively copies the ae folder from the APK assets into the
 * app's internal files directory. onHandleIntent runs on the service worker thread and checks for
 * a folder on external storage. Only when that folder is missing does it create it and start
 * copyAssetDirectory, which walks assets.list and hands each leaf entry to copyAssetFile.
 * IOExceptions are printed and otherwise swallowed.
 */
package com.melrovel.fu.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 后台将assets中的ae目录复制到应用文件目录下 */

public class CopyAssertsToSdService extends IntentService {

	private String aePath;
	private Context appContext;

	public CopyAssertsToSdService() {
		super("CopyAssertsToSd");
	}

	/**
	 * assets 文件夹下面的整个文件夹拷到应用文件目录下
	 *
	 * @param context
	 * @param oldPath
	 *            String 原文件路径 如：/aa
	 * @throws IOException
	 */
	public static void copyAssetDirectory(Context context, String oldPath)
			throws IOException {
		// Only one directory level is created with mkdir. Parent levels already exist because the
		// recursion creates each directory before descending into it.
		File file = new File(context.getFilesDir() + "/" + oldPath);

		if (!file.exists()) {
			file.mkdir();
		}
		AssetManager assets = context.getAssets();
		String[] files = assets.list(oldPath);
		int size = files.length;
		for (int i = 0; i < size; i++) {
			String assetPath = oldPath + "/" + files[i];
			// An entry with no children is copied as a file. An entry with children recurses,
			// which creates the matching directory first.
			if (assets.list(assetPath).length == 0) {
				// 最后一层目录了
				copyAssetFile(context, assetPath);
			} else {
				copyAssetDirectory(context, assetPath);
			}
		}
	}

	/**
	 * 拷贝assets里面的文件到应用文件目录下的同一路径， 如： /aa/bb.txt /cc/bb/cc.txt
	 *
	 * @param context
	 * @param oldPath
	 *            String assets中的文件路径
	 * @throws IOException
	 */
	public static void copyAssetFile(Context context, String oldPath)
			throws IOException {
		InputStream is = context.getAssets().open(oldPath);
		byte[] buffer;
		try {
			// The whole asset is read into one buffer sized by available(), and the input is
			// closed before the output file is opened.
			buffer = new byte[is.available()];
			is.read(buffer);
		} finally {
			is.close();
		}
		File targetFile = new File(
				context.getFilesDir() + "/" + oldPath);
		// If the target already exists, FileOutputStream truncates it and the asset content
		// replaces the old content.
		targetFile.createNewFile();
		FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
		try {
			fileOutputStream.write(buffer);
		} finally {
			fileOutputStream.close();
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			appContext = getApplicationContext();
			File copyPath = new File(getApplicationContext().getFilesDir(),
					"/ae");
			File sdcardPath = new File(Environment.getExternalStorageDirectory(), "shopapp/ae");
			aePath = copyPath.getAbsolutePath();
			// The copy runs only on the call that creates shopapp/ae. Once that folder exists,
			// later intents skip the copy.
			if (!sdcardPath.exists()) {
				sdcardPath.mkdir();
				copyAssetDirectory(appContext, "ae");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
