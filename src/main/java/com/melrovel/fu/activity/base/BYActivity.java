/*
 * Provides a page frame: onCreate sets activity_base and keeps its title-bar, content and
 * bottom-bar FrameLayouts, which subclasses fill from a View or a layout id. It also manages three
 * overlays (empty, network error, loading). Each set method inflates its overlay into a
 * caller-chosen ViewGroup, and the show and hide methods switch it. Showing one overlay hides the
 * other two without animation; showContentView fades all three out. Every method relies on
 * containers assigned in onCreate, so call them after super.onCreate. Visibility changes go
 * through showView and hideView, which skip null views or views already in the target state and
 * can run a 300 ms alpha fade.
 */
package com.melrovel.fu.activity.base;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

import org.apache.commons.lang3.StringUtils;

/** 
 * @Description I 公共framework演化类 
 */
public class BYActivity extends BYBaseActivity {

	/**
	 * Fade length in milliseconds, shared by the animated showView and hideView.
	 */
	private static final long VIEW_FADE_DURATION = 300;

	private FrameLayout titleBarContainer;
	private FrameLayout contentContainer;
	private FrameLayout bottomBarContainer;

	/**
	 * MATCH_PARENT width, WRAP_CONTENT height; used for the title, content and bottom views, and
	 * protected so subclass body views can use the same sizing.
	 */
	protected FrameLayout.LayoutParams flp;
	/**
	 * Full-size params given to each overlay so it covers the ViewGroup it is added to.
	 */
	private ViewGroup.LayoutParams vlp;

	/**
	 * These stay null until their set method runs; the show and hide methods check for null so
	 * they can be called before that.
	 */
	private LinearLayout emptyView, netErrView;
	private RelativeLayout loadingView;
	/**
	 * Found inside emptyView on the first updateEmptyView call and reused afterwards.
	 */
	private ImageView emptyViewImage;
	private TextView emptyViewTitle;
	private Button emptyViewBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		titleBarContainer = (FrameLayout) findViewById(R.id.fl_titlebar);
		contentContainer = (FrameLayout) findViewById(R.id.fl_content);
		bottomBarContainer = (FrameLayout) findViewById(R.id.fl_bottombar);
		flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Searches only the content container, so ids inside the title or bottom bar are not found,
	 * and nothing is found before setContent adds a view.
	 */
	protected View mFindViewById(int id) {
		return contentContainer.findViewById(id);
	}

	@Override
	protected void setLayout() {

	}

	@Override
	protected void setGlobalData() {

	}

	@Override
	protected void setEvent() {

	}

	/************************************************************************************************
	 ** 公用区: 顶部标题及底部导航栏处理
	 ***********************************************************************************************/
	/**
	 * 设置标题内容
	 * 
	 * @param titleView
	 */
	protected void setTitleBar(View titleView) {
		if (titleView == null)
			throw new NullPointerException("TitleView shouldn't be null!");

		// Clears the previous title view so the container holds only the newest one.
		titleBarContainer.removeAllViews();

		titleView.setLayoutParams(flp);
		titleBarContainer.addView(titleView);
		// The container is made visible every time a title view is set.
		titleBarContainer.setVisibility(View.VISIBLE);
	};

	/**
	 * 设置标题内容(eg:setTitleBar(R.layout.bar_main);)
	 * 
	 * @param resID
	 */
	protected void setTitleBar(int resID) {

		View titleView;
		try {
			// Any inflation failure is printed and rethrown as Resources.NotFoundException with
			// the id in its message.
			titleView = View.inflate(ct, resID, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Resources.NotFoundException("Fail to inflate TitleBar by resID "
					+ resID + " !");
		}
		setTitleBar(titleView);
	};

	/**
	 * 隐藏标题内容
	 */
	protected void hideTitleBar() {
		// Hiding removes the views instead of changing visibility, so showing the bar again needs
		// a fresh setTitleBar call.
		removeTitleBar();
	}

	/**
	 * 移除标题内容
	 */
	protected void removeTitleBar() {
		titleBarContainer.removeAllViews();
	}

	/**
	 * 设置底部导航栏内容
	 * 
	 * @param bottomView
	 */
	protected void setBottomBar(View bottomView) {
		if (bottomView == null)
			throw new NullPointerException("bottomView shouldn't be null!");

		// Clears the previous bottom view so the container holds only the newest one.
		bottomBarContainer.removeAllViews();

		bottomView.setLayoutParams(flp);
		bottomBarContainer.addView(bottomView);
		bottomBarContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置底部导航栏内容(eg:setBottomBar(R.layout.bar_main);)
	 * 
	 * @param resID
	 */
	protected void setBottomBar(int resID) {

		View bottomView;
		try {
			bottomView = View.inflate(ct, resID, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Resources.NotFoundException("Fail to inflate bottomBar by resID "
					+ resID + " !");
		}
		setBottomBar(bottomView);
	}

	/**
	 * 隐藏底部导航栏内容
	 */
	protected void hideBottomBar() {
		// Like hideTitleBar, this drops the bottom views; a later setBottomBar must supply them
		// again.
		removeBottomBar();
	}

	/**
	 * 移除底部导航栏内容
	 */
	protected void removeBottomBar() {
		bottomBarContainer.removeAllViews();
	}

	/************************************************************************************************
	 ** 公用区: 内容区
	 ***********************************************************************************************/

	/**
	 * 设置内容区视图
	 * 
	 * @param contentView
	 */
	protected void setContent(View contentView) {
		if (contentView == null)
			throw new NullPointerException("contentView shouldn't be null!");
		// A second call finds the earlier child and throws, so each page gets exactly one content
		// view.
		if (contentContainer.getChildCount() > 0) // 只能执行一次
			throw new IllegalStateException(
					"The method setContent() can only executed for one time.");

		contentContainer.removeAllViews();
		contentView.setLayoutParams(flp);
		// Index 0 places the content below any children added later, such as overlays appended to
		// the same container.
		contentContainer.addView(contentView, 0);
	}

	/**
	 * 设置内容区视图(eg:setContent(R.layout.activity_main);)
	 * 
	 * @param resID
	 */
	protected void setContent(int resID) {

		View contentView;
		try {
			contentView = View.inflate(ct, resID, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Resources.NotFoundException(
					"Fail to inflate contentView by resID " + resID + " !");
		}
		setContent(contentView);
	}

	/**
	 * 展示内容区视图(隐藏 errView/emptyView/loadingView)
	 */
	protected void showContentView() {

		// Each overlay fades out only if it has been created.
		if (emptyView != null) {
			hideEmptyView(true);
		}
		if (netErrView != null) {
			hideNetErrorView(true);
		}
		if (loadingView != null) {
			hideLoadingView(true);
		}
	}

	/************************************************************************************************
	 ** 公用区: emptyView处理
	 ***********************************************************************************************/

	/**
	 * 设置空白页
	 * 
	 * @param viewGroup
	 *            空白页所在的容器
	 * @param imgResID
	 *            图标资源ID
	 * @param titleResID
	 *            标题资源ID
	 * @param listener
	 *            按钮点击监听 可为空,若无监听,则不设置按钮监听
	 */
	protected void setEmptyView(ViewGroup viewGroup, int imgResID, int titleResID,
			View.OnClickListener listener) {
		// Resource ids are positive, so an id of 0 or less, or a null container, throws
		// IllegalArgumentException before anything is inflated.
		if (viewGroup == null || imgResID <= 0 || titleResID <= 0)
			throw new IllegalArgumentException(
					"IllegalArgument for method setEmptyView().");
		// The empty view is inflated once and then reused. It is detached from any previous parent
		// before being added to viewGroup below.
		if (emptyView == null) {
			emptyView = (LinearLayout) View.inflate(ct,
					R.layout.layout_base_empty_view, null);
			emptyView.setLayoutParams(vlp);
		}
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		// Appended as the last child, so it draws above the container's earlier children.
		viewGroup.addView(updateEmptyView(imgResID, titleResID, listener),
				viewGroup.getChildCount());
	}

	/**
	 * Sets the image, the title and, if a listener is given, the button click. A missing view,
	 * drawable or blank title throws NotFoundException, which is caught below. The remaining steps
	 * are then skipped, but emptyView is still returned and added.
	 */
	private View updateEmptyView(int imgResID, int titleResID,
			View.OnClickListener listener) {
		if (emptyView == null)
			throw new NullPointerException(
					"null emptyView in method updateEmptyView().");

		try {

			Drawable imgDrawable = ct.getResources().getDrawable(imgResID);
			if (emptyViewImage == null) {
				emptyViewImage = (ImageView) emptyView
						.findViewById(R.id.iv_empty_image);
			}
			if (emptyViewImage == null || imgDrawable == null)
				throw new Resources.NotFoundException(
						"Fail to find EmptyViewImage in netErrView by method setEmptyView().");
			emptyViewImage.setImageDrawable(imgDrawable);

			String titleStr = ct.getResources().getString(titleResID);
			if (emptyViewTitle == null) {
				emptyViewTitle = (TextView) emptyView
						.findViewById(R.id.tv_empty_title);
			}
			// A blank title string is treated like a missing title view.
			if (emptyViewTitle == null || !StringUtils.isNotBlank(titleStr))
				throw new Resources.NotFoundException(
						"Fail to find EmptyViewTitle in netErrView by method setEmptyView().");
			emptyViewTitle.setText(titleStr);

			// A null listener leaves any listener set on the button by an earlier call in place.
			if (listener != null) {
				if (emptyViewBtn == null) {
					emptyViewBtn = (Button) emptyView
							.findViewById(R.id.btn_empty_button);
				}
				if (emptyViewBtn == null)
					throw new Resources.NotFoundException(
							"Fail to find EmptyViewBtn in netErrView by method setEmptyView().");
				emptyViewBtn.setOnClickListener(listener);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return emptyView;
	}

	/**
	 * 显示空白页提示
	 * 
	 * @param useAnimation
	 */
	protected void showEmptyView(boolean useAnimation) {
		// The empty view appears first; the error and loading views are then hidden at once,
		// without a fade.
		showView(emptyView, useAnimation);
		if (netErrView != null) {
			hideNetErrorView(false);
		}
		if (loadingView != null) {
			hideLoadingView(false);
		}
	}

	/**
	 * 显示空白页提示(使用动画)
	 */
	protected void showEmptyView() {
		showEmptyView(true);
	}

	/**
	 * 隐藏空白页提示
	 * 
	 * @param useAnimation
	 */
	protected void hideEmptyView(boolean useAnimation) {
		hideView(emptyView, useAnimation);
	}

	/**
	 * 隐藏空白页提示(使用动画)
	 */
	protected void hideEmptyView() {
		hideEmptyView(true);
	}
	

	/************************************************************************************************
	 ** 公用区: 网络错误页处理
	 ***********************************************************************************************/

	/**
	 * 设置重试页面
	 * 
	 * @param listener
	 *            按钮点击监听 可为空,若无监听,则不进行初始化
	 */
	protected void setNetErrView(ViewGroup viewGroup, View.OnClickListener listener) {
		if (viewGroup == null)
			throw new IllegalArgumentException(
					"IllegalArgument for method setNetErrView().");
		// Unlike the empty view, the error view can be set up only once; a second call throws
		// IllegalStateException.
		if (netErrView != null)
			throw new IllegalStateException("NetErrView has be initilized.");
		netErrView = (LinearLayout) View.inflate(ct,
				R.layout.layout_base_net_error_view, null);
		netErrView.setLayoutParams(vlp);

		// 加载失败,重试重载
		if (listener != null) {
			// With a null listener the retry button is never looked up or wired.
			Button btn = (Button) netErrView.findViewById(R.id.btn_retry);
			if (btn == null)
				throw new Resources.NotFoundException(
						"Fail to find Button in netErrView by method setNetErrView().");
			btn.setOnClickListener(listener);
		}

		// Appended last so it draws above the container's existing children.
		viewGroup.addView(netErrView, viewGroup.getChildCount());
	}

	/**
	 * 显示网络错误页面
	 * 
	 * @param useAnimation
	 */
	protected void showNetErrorView(boolean useAnimation) {
		showView(netErrView, useAnimation);
		if (emptyView != null) {
			hideEmptyView(false);
		}
		if (loadingView != null) {
			hideLoadingView(false);
		}
	}

	/**
	 * 显示网络错误页面(使用动画)
	 */
	protected void showNetErrorView() {
		showNetErrorView(true);
	}

	/**
	 * 隐藏网络错误页面
	 * 
	 * @param useAnimation
	 */
	protected void hideNetErrorView(boolean useAnimation) {
		hideView(netErrView, useAnimation);
	}

	/**
	 * 隐藏网络错误页面(使用动画)
	 */
	protected void hideNetErrorView() {
		hideNetErrorView(true);
	}

	/************************************************************************************************
	 ** 公用区: 加载页处理
	 ***********************************************************************************************/
	/**
	 * 设置加载框
	 */
	protected void setLoadingView(ViewGroup viewGroup) {
		if (viewGroup == null)
			throw new IllegalArgumentException(
					"IllegalArgument for method setNetErrView().");
		// Set up only once; calling this again throws IllegalStateException instead of adding a
		// second loading view.
		if (loadingView != null)
			throw new IllegalStateException("LoadingView has be initilized.");
		loadingView = (RelativeLayout) View.inflate(ct,
				R.layout.layout_loading_view, null);
		loadingView.setLayoutParams(vlp);
		viewGroup.addView(loadingView, viewGroup.getChildCount());
	}

	/**
	 * 显示加载框
	 */
	protected void showLoadingView(boolean useAnimation) {
		// Showing the loading view hides the empty and error views immediately, without a fade.
		showView(loadingView, useAnimation);
		if (emptyView != null) {
			hideEmptyView(false);
		}
		if (netErrView != null) {
			hideNetErrorView(false);
		}
	}

	/**
	 * 显示加载框
	 */
	protected void showLoadingView() {
		showLoadingView(true);
	}

	/**
	 * 隐藏加载框
	 */
	protected void hideLoadingView(boolean useAnimation) {
		hideView(loadingView, useAnimation);
	}

	/**
	 * 隐藏加载框
	 */
	protected void hideLoadingView() {
		hideLoadingView(true);
	}

	/**
	 * Same as showView(View), fading the view in when useAnimation is true.
	 */
	protected void showView(View childView, boolean useAnimation) {
		// The early return keeps a visible view from fading in again; calling showLoadingView
		// twice, for example, animates only once.
		if (childView == null || childView.getVisibility() == View.VISIBLE) {
			return;
		}
		// The view is made visible through the one-argument overload before the fade from alpha 0
		// to 1 starts.
		showView(childView);
		if (useAnimation) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(VIEW_FADE_DURATION);
			childView.startAnimation(fadeIn);
		}
	}

	/**
	 * Same as hideView(View), fading the view out when useAnimation is true.
	 */
	protected void hideView(View childView, boolean useAnimation) {
		// Views that are GONE or INVISIBLE are left alone, so repeated hides do nothing.
		if (childView == null || childView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (useAnimation) {
			// Fades from alpha 1 to 0 over VIEW_FADE_DURATION, then hands off to the one-argument
			// hideView.
			AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
			fadeOut.setDuration(VIEW_FADE_DURATION);
			childView.startAnimation(fadeOut);
		}
		hideView(childView);
	}

}
