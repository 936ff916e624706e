/*
 * Full-screen pager for browsing the images of a comment. launch builds one ImageInfoWrapper per
 * URL, leaves the list in a static field and starts the activity with the start index and
 * background flag as extras. onCreate takes that list, or the one retained across a configuration
 * change, and builds a ViewPager with one CommentImageFragment per entry. Only the fragment at the
 * start index is told to animate in. A "current/total" label follows the selected page and is
 * hidden when there are fewer than two images.
 */
package com.melrovel.fu.activity.animation_image.onlyComment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.zoomimg.ImageInfoWrapper;
import com.melrovel.base.activity.zoomimg.ShowImageAnimationUtil;
import com.melrovel.fu.R;
import com.melrovel.utils.PhoneSystemUtils;
import com.melrovel.utils.StatusBarUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CommentPicBrowseActivity extends FragmentActivity {
	private ViewPager viewPager;
	private List<ImageInfoWrapper> images;
	private ImagePagerAdapter pagerAdapter;
	private TextView indicator;
	/**
	 * Start page from the intent. Page changes never update it, so getItem keeps comparing against
	 * the page the browser opened on.
	 */
	private int currentIndex;
	/**
	 * Static handover from launch to the next onCreate instead of an Intent extra. It holds at
	 * most one pending list and is cleared as soon as it is read.
	 */
	private static List<ImageInfoWrapper> pendingImages;
	private boolean whiteBg = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(CommentPicBrowseActivity.class.getName());
		// Clearing after taking it means a later instance never picks up a stale list. When
		// nothing was handed over, the pager starts empty.
		// A list kept across a configuration change takes precedence over the handover.
		images = (List<ImageInfoWrapper>) getLastCustomNonConfigurationInstance();
		if(images == null){
			images = pendingImages;
		}
		pendingImages = null;
		if(images == null){
			images = new ArrayList<ImageInfoWrapper>();
		}
		// Missing extras mean page 0 and a black background.
		currentIndex = getIntent().getIntExtra("key_index", 0);
		whiteBg = getIntent().getBooleanExtra("white_bg_color", false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_pic_browse);
		// The status bar colour follows the chosen background, except on systems PhoneSystemUtils
		// flags as special.
		if (!PhoneSystemUtils.isSpecialSystem()) {
			if (whiteBg) {
				StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
			} else {
				StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
			}
		}

		initViews();
		setupPager();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	protected void initViews(){
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicator = (TextView) findViewById(R.id.indicator);
	}
	
	protected void setupPager(){
		pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
		viewPager.setOnPageChangeListener(new ImagePagerChangedListener());
		viewPager.setAdapter(pagerAdapter);
		// Selecting the start page before updating the label keeps the label in step with the page
		// actually shown.
		viewPager.setCurrentItem(currentIndex);
		updateIndicator(currentIndex);
	}
	@NBSInstrumented
	private  class ImagePagerChangedListener implements
	ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			NBSActionInstrumentation.onPageSelectedEnter(index, this);
			updateIndicator(index);
			NBSActionInstrumentation.onPageSelectedExit();
		}
	}
	public class ImagePagerAdapter extends FragmentPagerAdapter {
		
		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Fragment getItem(int index) {
			CommentImageFragment fragment = new CommentImageFragment();
			// 只在第一次出现的时候才有跳转动画效果
			if(currentIndex == index){
				fragment.setImageInfo(images.get(index), true , whiteBg);
			}else{
				fragment.setImageInfo(images.get(index), false , whiteBg);
			}
			return fragment;
		}

	}
	
	/**
	 * The parameter shadows the field; for page 0 of 3 the label reads "1/3".
	 */
	private void updateIndicator(int currentIndex ) {
		if (images != null && images.size() > 1) {
			indicator.setVisibility(View.VISIBLE);
			indicator.setText((currentIndex + 1) + "/" + images.size());
		} else {
			indicator.setVisibility(View.GONE);
		}
	}
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return images;
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(-1, -1);
	}

	/**
	 * 跳转评论大图页面
	 * @param activity
	 * @param imageView  启动页面的imageview
	 * @param urls   评论大图
	 * @param index  所选位置
	 * @param isFullScreen  白色背景为true，黑色为false
	 * @param isAllImage  所有图片是否动画显示
	 */
	public static void launch(Activity activity, ImageView imageView, List<String> urls, int index, boolean isFullScreen, boolean isAllImage) {

		// With a null imageView the list stays empty and the browser still opens with an empty
		// pager. A wrapper for which createImageInfo returns null is skipped, and later URLs then
		// sit one slot earlier than their index.
		List<ImageInfoWrapper> imageList = new ArrayList<ImageInfoWrapper>();
		if(imageView != null){
			for (int i = 0; i < urls.size(); i++){
				ImageInfoWrapper imageInfo;
				if(i == index){

					// Only the tapped image gets its on-screen geometry from the source view; the
					// other wrappers start empty.
					imageInfo = ShowImageAnimationUtil.createImageInfo(activity, imageView);
				}else{
					imageInfo = new ImageInfoWrapper();
				}
				if (imageInfo != null) {
					imageInfo.url = urls.get(i);
					imageList.add(imageInfo);
				}
			}
			
			// Gives every other page a copy of the tapped image's bounds so each one can zoom from
			// the same rectangle. A new RectF per page keeps later edits to one wrapper from
			// changing the others.
			if(isAllImage){
				ImageInfoWrapper wrapper = imageList.get(index);
				for (int i = 0; i < imageList.size(); i++) {
					if (i != index) {
						RectF rectf = new RectF(wrapper.bounds);
						imageList.get(i).bounds = rectf;
					}
				}
			}
		}
		// Must be set before startActivity so the new instance's onCreate finds the list.
		pendingImages = imageList;
		Intent intent = new Intent(activity, CommentPicBrowseActivity.class);
		intent.putExtra("key_index", index);
		// isFullScreen is sent as the white-background flag that onCreate reads back.
		intent.putExtra("white_bg_color", isFullScreen);
		activity.startActivity(intent);
		activity.overridePendingTransition(-1, -1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent key){
		NBSActionInstrumentation.onKeyDownAction(keyCode, CommentPicBrowseActivity.class.getName());
		return super.onKeyDown(keyCode, key);
	}

	@Override
	public void onRestart(){
		NBSAppInstrumentation.activityRestartBeginIns(CommentPicBrowseActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume(){
		NBSAppInstrumentation.activityResumeBeginIns(CommentPicBrowseActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart(){
		NBSApplicationStateMonitor.getInstance().activityStarted(CommentPicBrowseActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop(){
		NBSApplicationStateMonitor.getInstance().activityStopped(CommentPicBrowseActivity.class.getName());
		super.onStop();
	}

	
}
