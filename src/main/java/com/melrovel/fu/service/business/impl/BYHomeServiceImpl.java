/*
 * Loads home-page data and the current activity info through the home engine, which is created on
 * the first request. Home info is stored in the BYHomeHelper singleton and activity info in
 * BYActivityInfoHelper, so callers are only told of success and then read those helpers. For
 * activity info, the image is preloaded with Universal Image Loader before success is reported.
 */
package com.melrovel.fu.service.business.impl;

import android.graphics.Bitmap;
import android.view.View;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYActivityInfo;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.home.BYHomeInfo;
import com.melrovel.fu.engine.BYHomeEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYHomeEngineImpl;
import com.melrovel.fu.helper.BYActivityInfoHelper;
import com.melrovel.fu.helper.BYHomeHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.service.business.BYHomeServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BYHomeServiceImpl extends BYBaseService implements BYHomeServiceI {

	/**
	 * Null until the first request creates it; both request methods then share it.
	 */
	private BYHomeEngineI homeEngine; // 首页接口处理引擎

	public BYHomeServiceImpl() {
	}

	@Override
	public void requestLatestInfo(final BYBaseActivity ct,
			final OnServiceRespListener<Void> mListener) {
		if(homeEngine==null){
			homeEngine = new BYHomeEngineImpl();
		}
		
		homeEngine.requestLatestInfo(ct, new BYBaseEngine.OnEngineRespListener<BYHomeInfo>() {
			@Override
			public void onSuccess(BYHomeInfo info) {
				// The info is stored before the listener runs, so the listener can read it from
				// BYHomeHelper.
				BYHomeHelper.getInstance().setInfo(info);
				mListener.onSuccess(null);
			}
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	@Override
	public void requestActivityInfo(final BYBaseActivity ct, final OnServiceRespListener<Void> mListener) {
		if(homeEngine==null){
			homeEngine = new BYHomeEngineImpl();
		}
		
		homeEngine.requestActivityInfo(ct, new BYBaseEngine.OnEngineRespListener<BYActivityInfo>() {
			@Override
			public void onSuccess(BYActivityInfo activityInfo) {
				// Success is reported only after the image step in loadActivityImg finishes.
				loadActivityImg(mListener, activityInfo);
			}
			@Override
			public void onFail(BYError error) {
				mListener.onFail(toFuError(error));
			}
		});
	}

	private void loadActivityImg(final OnServiceRespListener<Void> mListener, BYActivityInfo activityInfo) {
		// The info is stored before any image work, so it is available even if loading fails.
		BYActivityInfoHelper.getInstance().setActivityInfo(activityInfo);

		String imgUrl = activityInfo.getImg();
		if(!BYStringHelper.isEmpty(imgUrl)){
			// Memory and disk caching keep the image for later display, and RGB_565 uses 2 bytes
			// per pixel instead of the 4 that ARGB_8888 uses.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			
			ImageLoader.getInstance().loadImage(imgUrl, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// Only a completed load sets the loaded flag, which is what tells a real image
					// apart from the other outcomes.
					BYActivityInfoHelper.getInstance().setLoadCompleted(true);
					mListener.onSuccess(null);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					// Failure and cancellation still report success, so the caller goes on with
					// the stored info and the loaded flag unchanged.
					mListener.onSuccess(null);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					super.onLoadingCancelled(imageUri, view);
					mListener.onSuccess(null);
				}
			});
		}else{
			// With no image URL, success is reported right away without touching the loaded flag.
			mListener.onSuccess(null);
		}
	}
}
