/*
 * Shows the photos held by the shared BYGlassesHelper in a center-aligned pager with a dot
 * indicator, and lets the user delete a photo, take another or open one for confirmation. onCreate
 * binds the views and reads "designId" from the intent. onResume calls refreshPhotoList on every
 * return, so photos added on other screens appear. Results from the camera (request 1) and the
 * confirm page (request 2) go through handleDesignResult, which closes this page with a design id
 * when one is returned. currentPosition is shared by the page listener and updateDotIndicator, and
 * indexes both the pager and the dot row.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.BYCameraPhotoAdapter;
import com.melrovel.fu.domain.BYPhoto;
import com.melrovel.fu.helper.BYGlassesHelper;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.view.BYCenterViewPager;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 眼镜定制-拍照列表页
 */
@NBSInstrumented
public class BYCameraPhotoActivity extends BYBaseActivity implements View.OnClickListener {
	private ImageButton backBtn;
	private LinearLayout dotContainer;
	
	private BYCenterViewPager photoVp;
	private LinearLayout.LayoutParams dotLayoutParams;
	private RelativeLayout rootLayout;

	private BYCameraPhotoAdapter photoAdapter;
	/**
	 * Index of the selected page and of the highlighted dot. It starts at 1, and the dot row has
	 * one more entry than there are photos.
	 */
	private int currentPosition = 1;

	private BYGlassesHelper glassesHelper;
	private String designId;

	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.layout);

		backBtn =(ImageButton) findViewById(R.id.ib_back);
		photoVp = (BYCenterViewPager) findViewById(R.id.vp);
		// With clipChildren off, the pager's children may draw outside its bounds, so the pages
		// next to the center one can show.
		photoVp.setLayerType(View.LAYER_TYPE_HARDWARE, null);  //开启硬件加速
		photoVp.setClipChildren(false);
		dotContainer = (LinearLayout) findViewById(R.id.dot_container);
	}

	@Override
	protected void setLayout() {
	}

	private void bindEvents() {
		backBtn.setOnClickListener(this);
	}

	@Override
	protected void setEvent() {
	}

	@Override
	protected void setGlobalData() {
	}

	private void initPhotoData() {
		glassesHelper = BYGlassesHelper.getInstance(ct);
		designId = getIntent().getStringExtra("designId");
		BYLogHelper.logInfo(TAG,"preDesignId "+designId);
	}

	@Override
	public void onBackPressed() {
		BYPageJumpHelper.finishActivity(ct);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ib_back:
			BYPageJumpHelper.finishActivity(ct);
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For the camera request, 6000 shows a camera-failure toast and 6015 closes this page.
		// Every other result code is treated as a possible design result.
		switch (requestCode) {
			case 1:
				switch (resultCode) {
					case 6000:
						BYMyToast.makeToastFromResource(ct, R.string.camera_open_fail).show();
						break;
					case 6015:
						BYPageJumpHelper.finishActivity(ct);
						break;
					default:
						handleDesignResult(data);
				}
				break;
			case 2:
				handleDesignResult(data);
				break;
			default:
				break;
		}
	}

	/**
	 * Starts this page for a result with the given design id and plays a slide-in animation.
	 */
	public static void launch(Activity context,String designId,int requestCode){
		Intent intent = new Intent(context,BYCameraPhotoActivity.class);
        intent.putExtra("designId",designId);
		context.startActivityForResult(intent,requestCode);
        context.overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
	}
	
	/**
	 * 处理在这边跳转的镜框定制结果
	 */
	private void handleDesignResult(Intent data) {
		// Finishes with result code 1 and the returned "designId" only when that id is non-empty.
		// Otherwise this page stays open.
		if(data != null) {
			String designId = null;
			if(data != null) {
				designId = data.getStringExtra("designId");
			}
			if(!BYStringHelper.isEmpty(designId)){//有才需要跳转
				Intent intent = new Intent().putExtra("designId",designId);
				BYPageJumpHelper.finishWithResult(ct,intent,1);
			}
		}
	}
	
	/**
	 * 更新底部滑动的点指示器
	 *
	 * @param photoList 拍照列表
	 */
	private void updateDotIndicator(LinkedList<BYPhoto> photoList) {
		//清除原有的点位
		int size = photoList.size();
		dotContainer.removeAllViews();
		// Draws one dot more than there are photos. For example, 3 photos give 4 dots, numbered 0
		// to 3.
		for (int i=0;i<size +1;i++) {
			ImageView dot = new ImageView(ct);
			dot.setImageResource(R.drawable.selector_photo_index_dot);
			// One 10 dp square layout with 3 dp side margins is built on first use and shared by
			// all dots.
			if (dotLayoutParams  == null) {
				dotLayoutParams = new LinearLayout.LayoutParams(BYSystemHelper.dp2px(ct, 10.0F), BYSystemHelper.dp2px(ct, 10.0F) );
				dotLayoutParams.leftMargin = BYSystemHelper.dp2px(ct, 3.0F);
				dotLayoutParams.rightMargin = BYSystemHelper.dp2px(ct, 3.0F);
			}
			dot.setLayoutParams(dotLayoutParams);
			dotContainer.addView(dot);
		}
		// A dot is highlighted only when currentPosition is below photos plus one. After deletes
		// shrink the list, an out-of-range position leaves no dot selected.
		if (currentPosition < size +1 && dotContainer.getChildCount() > 0) {
			ImageView imageView = (ImageView) dotContainer.getChildAt(currentPosition);
			if(imageView != null){
				imageView.setSelected(true);
			}
		}
	}

	/**
	 * 更新拍照列表
	 */
	private void refreshPhotoList() {
		//更新adapter
		if(photoAdapter == null){
			// The adapter is given the helper's photo list, so removals through the helper show
			// after notifyDataSetChanged. Pager setup and the page listener are installed only on
			// this first call.
			photoAdapter = new BYCameraPhotoAdapter(ct, glassesHelper.getPhotoList(), new BYCameraPhotoAdapter.OnOperateListener() {
				@Override
				public void onDeleteClick(final int position) {
					BYPromptManager.createConfirmCancelDialog(ct, getString(R.string.camera_photo_delete_tips), new BYPromptManager.OnPostiveButtonClickListener() {
						@Override
						public void onPositiveClick(Dialog dialog) {
							deletePhoto(position);
						}
					}, null).show();
				}

				@Override
				public void onCameraClick(int position) {
					// Request 1 is routed back through the camera branch of onActivityResult.
					BYCameraActivity.start(BYCameraPhotoActivity.this, designId, 1);
				}

				@Override
				public void onPhotoClick(int position) {
					// Request 2 passes the photo as a Serializable extra along with its position,
					// the design id and a from-list flag.
					BYPageJumpHelper.startActivityForResultWithSlide(ct, new Intent(ct, BYCameraPhotoConfirmActivity.class).putExtra("photo", (Serializable) glassesHelper.getPhotoList().get(position)).putExtra("designId",designId).putExtra("isFromPhotoList",true).putExtra("photoIndex",position), 2);
				}
			});
			photoVp.setAdapter(photoAdapter);
			photoVp.initCenterPages();
			photoVp.setCurrentItemInCenter(currentPosition);

			photoVp.setPageMargin(BYSystemHelper.dp2px(ct, 10.0F));
			photoVp.setOffscreenPageLimit(4);
			
			photoVp.setOnPageChangeListener(new BYCenterViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					NBSActionInstrumentation.onPageSelectedEnter(position, this);
					//修改dot指示器
					ImageView imageView = (ImageView) dotContainer.getChildAt(currentPosition);
					if(imageView != null){
						imageView.setSelected(false);
					}
					currentPosition = position;
					imageView = (ImageView) dotContainer.getChildAt(currentPosition);
					if(imageView != null){
						imageView.setSelected(true);
					}
					NBSActionInstrumentation.onPageSelectedExit();
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
		}else{
			photoAdapter.notifyDataSetChanged();
		}

		// Touches on the root layout are forwarded to the pager, so a swipe outside the pager
		// still moves it.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return photoVp.dispatchTouchEvent(event);
			}
		});
		
		updateDotIndicator(glassesHelper.getPhotoList());
		
	}
	
	/**
	 * 删除留有的照片
	 *
	 * @param position 位置
	 */
	private void deletePhoto(int position) {
		//删除逻辑
		if(glassesHelper.removePhoto(position)) {
			BYMyToast.makeToastFromResource(this, R.string.camera_photo_delete_succ_tips).show();
			//全删完了，直接去相机
			if(glassesHelper.getPhotoList().size() == 0) {
				// When no photos remain, the camera is started through the overload that also
				// takes a boolean, under request 1.
				BYCameraActivity.start(this, designId, true, 1);
			}
			// The adapter refresh and dot rebuild are posted to the pager's queue, so they run
			// after the current callback finishes.
			photoVp.post(new Runnable() {
				@Override
				public void run() {
					photoAdapter.notifyDataSetChanged();
					updateDotIndicator(glassesHelper.getPhotoList());
				}
			});
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_photo);
		bindViews();
		initPhotoData();
		bindEvents();
		NBSTraceEngine.exitMethod();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		// Runs on every resume, before super. The first run creates the adapter and later runs
		// only refresh it.
		refreshPhotoList();
		super.onResume();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
