/*
 * Shows image URLs from the launching Intent as swipeable fragments, with a page counter and a row
 * of dots that onPageSelected keeps in step. onCreate reads the extras, binds the views, builds
 * the pages in setupPager, then restores the selected page. Deleting removes the image from both
 * the URL list and the fragment list, rebuilds dots and counter, and stores the changed list in a
 * result Intent. Once that Intent exists, cancel, the back button and the back key all return it
 * to the caller with result -1 instead of closing plainly. When image_current_index is not -1, the
 * last URL stays in the list but is not shown as a page.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.BYImagePagerAdapter;
import com.melrovel.fu.fragment.ImageDetailFragment;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BYImagePagerActivity extends BYBaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	
	/**
	 * Bundle key for the ViewPager's current item across recreation; when present it overrides the
	 * image_index extra in initPagerAndListeners.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	// 图片地址
	private List<String> mListImgUrl;

	// 选中的位置指示点的位置
	private int mPosition;
	
	// 从上一页面带过来的当前图片索引
	private int mCurrentImgIndex;
	
	// 显示删除按钮标记
	private boolean isShowDelete;

	private ViewPager vpMainImage;

	private ImageButton btBack;

	private TextView mTvIndex;

	private LinearLayout mGroupPoint;

	private TextView tvDelete;

	private TextView tvCancel;

	private LinearLayout llBottom;

	/**
	 * Parallel to mListImgUrl: fragment i shows URL i, and a deletion removes the same index from
	 * both.
	 */
	private ArrayList<Fragment> fragments;

	private BYImagePagerAdapter imagePagerAdapter;

	/**
	 * Null until the first deletion; its presence is what makes closing return the updated list.
	 */
	private Intent mIntent;

	/**
	 * 
	 * <br> 
	 * 打开单张图片的浏览页
	 *
	 */
	public static void start(Context ctx, int currentItem, String imgUrl, boolean isDeleteShow){

        // Wraps the single URL in a one-item list and sets image_current_index to -1, so
        // setupPager shows every URL and hides the bottom bar unless isDeleteShow is true; the
        // page starts for a result with request code 13.
        Intent intent = new Intent(ctx, BYImagePagerActivity.class);

        ArrayList<String> listImgUrl = new ArrayList<String>();
        listImgUrl.add(imgUrl);
        intent.putStringArrayListExtra("image_urls", listImgUrl);

        intent.putExtra("image_index", currentItem);

        intent.putExtra("image_current_index", -1);

        intent.putExtra("image_show_delete", isDeleteShow);

        BYPageJumpHelper.startActivityForResultWithSlide(ctx, intent, 13);
		
	}
	
	/**
	 * 
	 * <br> 
	 * 动态添加指示点
	 *
	 * @param count
	 */
	private void addPoint(int count) {
		// Old dots are cleared first so the method can run again after a deletion; with one image
		// the row stays empty, and onPageSelected then sees no children and skips the dot update.
		mGroupPoint.removeAllViews();
		
		if (count == 1) { // 图片数量为1时，不显示底部指示
			return;
		}
		
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(this);
			point.setBackgroundResource(R.drawable.point_bg_selector);
			// The 10 by 10 pixel size is replaced by 6 dp just below; only the 10 px left margin
			// between dots stays in pixels, and the first dot gets none.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			if (i != 0) {
				params.leftMargin = 10;
			}
			params.width = BYSystemHelper.dp2px(ct, 6.0F);
			params.height = BYSystemHelper.dp2px(ct, 6.0F);
			point.setScaleType(ImageView.ScaleType.CENTER_CROP);
			point.setLayoutParams(params);
			mGroupPoint.addView(point);
			// Exactly one dot, the one at mPosition, is enabled.
			if (i == mPosition) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
		}
	}

	@Override
	protected void setEvent() {
		
	}
	
	/**
	 * 
	 * <br> 
	 * 删除当前图片
	 *
	 */
	private void deleteCurrentImage() {
	    
	    // In show-delete mode the page closes at once with result -1 and no data, leaving the list
	    // untouched.
	    if (isShowDelete) { // 删除当前图片，直接关闭当前页面并刷新上级页面
	        BYPageJumpHelper.finishWithResult(ct, null, -1);
	        return;
	    }
		
		// The URL is removed before updateResultIntent so the result carries the shortened list.
		int currentItemIndex = vpMainImage.getCurrentItem();
		mListImgUrl.remove(currentItemIndex); // 删除URL列表
		
		updateResultIntent();
		
		// Example: from two URLs, deleting one leaves size 1, so the page returns the result right
		// away instead of rebuilding the pager.
		if (mListImgUrl.size() == 1) { // 关闭当前页面并刷新上级页面
			BYPageJumpHelper.finishWithResult(ct, mIntent, -1);
			return;
		}
		
		fragments.remove(vpMainImage.getCurrentItem()); // 删除Fragment
		
		// Existing page views are dropped from the layout before the adapter receives the
		// shortened fragment list.
		vpMainImage.removeAllViewsInLayout(); // 更新ViewPager
		
		imagePagerAdapter.setFragments(fragments);
		
		clampPosition();
		
		// One dot fewer than URLs, matching setupPager's rule that the last URL is not a page when
		// image_current_index is not -1.
		addPoint(mListImgUrl.size() - 1); // 更新指示点
		imagePagerAdapter.notifyDataSetChanged();
		
		// The counter reads the adapter count after notifyDataSetChanged, so it already reflects
		// the removed page.
		String strIndex = getString(R.string.comment_viewpager_indicator,
				(vpMainImage.getCurrentItem() + 1),
				vpMainImage.getAdapter().getCount());
		mTvIndex.setText(strIndex);
	}
	
	/**
	 * 
	 * <br> 
	 * 更新 resultIntent
	 *
	 */
	private void updateResultIntent() {
	    // Created on first use and updated on each deletion, so repeated deletions overwrite the
	    // same extras.
	    if (mIntent == null) {
	        mIntent = new Intent();
	    }
	    // The caller's image_current_index is echoed back unchanged under image_update_index,
	    // defaulting to -1 when absent.
	    int currentIndex = getIntent().getIntExtra("image_current_index", -1);
	    mIntent.putExtra("image_update_index", currentIndex);
	    // The cast holds because mListImgUrl comes from getStringArrayListExtra, which returns an
	    // ArrayList.
	    mIntent.putStringArrayListExtra("image_update_urls", (ArrayList<String>) mListImgUrl);
	}

	@Override
	protected void setGlobalData() {
	
	}
	
	/**
	 * 
	 * <br> 
	 * 设置界面内容
	 *
	 */
	private void setupPager() {
		
		// The list is reused and cleared, so a repeat call rebuilds the pages from the current URL
		// list.
		if (fragments == null) {
			fragments = new ArrayList<>();
		}
		fragments.clear();
		
		// Page count: show-delete mode or an image_current_index of -1 shows every URL; otherwise
		// the last URL is held back, e.g. 4 URLs with index 2 give 3 pages. The bottom bar is
		// hidden only when show-delete is off and the index is -1.
		int size = 0;
		if (!isShowDelete) {
		    if (mCurrentImgIndex == -1) {
		        llBottom.setVisibility(View.GONE);
		        size = mListImgUrl.size();
		    } else {
		        llBottom.setVisibility(View.VISIBLE);
		        size = mListImgUrl.size() - 1; // 列表最后一项不作为图片显示
		    }
		} else {
		    llBottom.setVisibility(View.VISIBLE);
		    size = mListImgUrl.size();
		}
		for (int i = 0; i < size; i++) {
			ImageDetailFragment f = ImageDetailFragment.newInstance(mListImgUrl.get(i));
			fragments.add(f);
		}
		
		addPoint(size);

		// The adapter is built once; later calls only notify it that the fragment list changed.
		if (imagePagerAdapter == null) { // 适配器为空时，绑定适配器
			imagePagerAdapter = new BYImagePagerAdapter(
					getSupportFragmentManager(), fragments);
			vpMainImage.setAdapter(imagePagerAdapter);
		} else {
			imagePagerAdapter.notifyDataSetChanged();
		}
		
		// With a single page the counter text is left as the layout sets it.
		if (size > 1) {
			String strIndex = getString(R.string.comment_viewpager_indicator,
					(vpMainImage.getCurrentItem() + 1),
					vpMainImage.getAdapter().getCount());
			mTvIndex.setText(strIndex);
		}
	}

	@Override
	protected void setLayout() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BYImagePagerActivity.class.getName());
		super.onCreate(savedInstanceState);
		// Extras are read before findViews and setupPager because the page count and bar
		// visibility depend on them.
		setContentView(R.layout.activity_comment_image);
		
		// 关闭侧滑手势
		setSwipeBackEnable(false);
		// 接收传递过来的参数
		mListImgUrl = getIntent().getStringArrayListExtra(
				"image_urls");
		mPosition = getIntent().getIntExtra("image_index", 0);
		// A missing image_current_index reads as 0 here, which setupPager treats like any index
		// other than -1 and so holds back the last URL.
		mCurrentImgIndex = getIntent().getIntExtra("image_current_index", 0);
		isShowDelete = getIntent().getBooleanExtra("image_show_delete", false);
		findViews();
		setupPager();
		initPagerAndListeners(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * 
	 * <br> 
	 * 绑定监听并恢复选中的页码
	 *
	 * @param savedInstanceState
	 */
	private void initPagerAndListeners(Bundle savedInstanceState) {
		vpMainImage.setOnPageChangeListener(this);
		tvDelete.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		btBack.setOnClickListener(this);

		if (savedInstanceState != null) {
			mPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		// Set after the listener is attached, so a move away from page 0 also reaches
		// onPageSelected and updates the counter and dots.
		vpMainImage.setCurrentItem(mPosition);
	}

	/**
	 * 
	 * <br> 
	 * 找到控件
	 *
	 */
	private void findViews() {
		vpMainImage = (ViewPager) findViewById(R.id.vp_comment_iamge);
		btBack = (ImageButton) findViewById(R.id.bt_back);
		mTvIndex = (TextView) findViewById(R.id.indicator);
		mGroupPoint = (LinearLayout) findViewById(R.id.ll_group_point);
		tvDelete = (TextView) findViewById(R.id.tv_comment_img_delete);
		tvCancel = (TextView) findViewById(R.id.tv_comment_img_cancel);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
	}
	
	/**
	 * 
	 * <br> 
	 * 删除图片后对当前索引进行限制
	 *
	 */
	private void clampPosition() {
		// After a deletion at the last page, mPosition steps back one: with 4 URLs (3 pages) and
		// page 2 deleted, 3 URLs remain, 2 equals 3 - 1, and mPosition becomes 1.
		if (mPosition == mListImgUrl.size() - 1) {
			mPosition -= 1;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		NBSActionInstrumentation.onPageSelectedEnter(position, this);
		
		String strIndex = getString(R.string.comment_viewpager_indicator,
				(position + 1), vpMainImage.getAdapter().getCount());
		mTvIndex.setText(strIndex);
		
		int pointCount = mGroupPoint.getChildCount();
		// The bounds check covers an empty dot row (one image) and an mPosition left beyond the
		// row after a deletion.
		if (pointCount > 0 && mPosition < pointCount) {
			mGroupPoint.getChildAt(mPosition).setEnabled(false);
			mGroupPoint.getChildAt(position).setEnabled(true);
			// mPosition tracks the enabled dot so the next selection can disable it.
			mPosition = position;
		}
		NBSActionInstrumentation.onPageSelectedExit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, BYImagePagerActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  // 有删除记录时带结果关闭
        	// A back key press after a deletion closes the page with the updated list, and the key
        	// still goes on to super.
        	if (mIntent != null) {
        		BYPageJumpHelper.finishWithResult(ct, mIntent, -1);
        	}
        }
       return super.onKeyDown(keyCode,event);
	}
	
	@Override
	public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tv_comment_img_delete:
			deleteCurrentImage();
			break;
        case R.id.tv_comment_img_cancel:
		    // Cancel and the back button behave alike: they close plainly when nothing was
		    // deleted, otherwise they return mIntent with result -1; the early return still calls
		    // the click-exit hook first.
		    if (mIntent == null) { // 没有删除记录时直接关闭
		        BYPageJumpHelper.finishActivity(ct);
                NBSActionInstrumentation.onClickEventExit();
		        return;
		    }
		    BYPageJumpHelper.finishWithResult(ct, mIntent, -1);
		    
		    break;
		case R.id.bt_back:
		    if (mIntent == null) { // 没有删除记录时直接关闭
                BYPageJumpHelper.finishActivity(ct);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            BYPageJumpHelper.finishWithResult(ct, mIntent, -1);
		    break;
		default:
			break;
		}
        NBSActionInstrumentation.onClickEventExit();
	}
	
	/* 
	 * 存储当前选中的页码
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The visible page is stored so initPagerAndListeners can restore it in place of
		// image_index.
		int currentItem = vpMainImage.getCurrentItem();
		
		outState.putInt(STATE_POSITION, currentItem);
	}

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor around super, while resume
        // and restart are wrapped by begin and end hooks.
        NBSApplicationStateMonitor.getInstance().activityStarted(BYImagePagerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYImagePagerActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYImagePagerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYImagePagerActivity.class.getName());
        super.onStop();
    }
}
