/*
 * Wraps a scroll view around a layout with header, content and footer frames, and turns a drag
 * past either end into a growing header or footer. Move events resize the frame at a damped rate.
 * On release the code either calls the listener, when the frame is past actionMaxHeight, or starts
 * a Scroller that shrinks the frame to zero, and computeScroll applies each animation frame.
 * pullState records which side was pulled last, and the touch, animation and reset paths all read
 * it.
 */
package com.melrovel.fu.fragment.category.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.melrovel.fu.R;

public class PullScrollView extends ScrollView {
	private Scroller scroller;
	/**
	 * Release threshold in pixels, compared with the header or footer height on ACTION_UP; the
	 * default is 300.
	 */
	private int actionMaxHeight=300;
	private boolean canPullUp;
	private boolean canPullDown;
	private FrameLayout contentLayout;
	private FrameLayout headLayout;
	private FrameLayout footLayout;
	/**
	 * Holds -1 until the first pull and is not cleared on release, so resetPull and computeScroll
	 * still know which frame to shrink.
	 */
	private int pullState=-1;	//1，下拉；2，上拉。
	private OnPullListener pullListener;

	public PullScrollView(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		// The inflated tree becomes the scroll view's only child, which isAtBottom measures
		// through getChildAt(0).
		View mainView = LayoutInflater.from(getContext()).inflate(R.layout.pull_scrollview, null);
		headLayout = (FrameLayout) mainView.findViewById(R.id.layoutHead);
		contentLayout=(FrameLayout) mainView.findViewById(R.id.layoutContent);
		footLayout = (FrameLayout) mainView.findViewById(R.id.layoutFoot);
		addView(mainView);
		fitContentToScreen();
		scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
	}


	/**
	 * Also true while the footer has any height, so an open footer keeps taking moves. E.g.
	 * content 2000, viewport 800 and scrollY 1200 give 2000 >= 2000, which counts as the bottom.
	 */
	private boolean isAtBottom(){
		int contentHeight = getChildAt(0)
				.getHeight();// 获取内容高度
		int scrollViewHeight = getHeight();// 获取scrollview的显示区域高度
		int scrollY = getScrollY();// 获取已滑动距离

		if(scrollY + scrollViewHeight >= contentHeight || footLayout.getHeight() > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Also true while the header has any height, so the user can push an open header back up.
	 */
	private boolean isAtTop(){
		int scrollY = getScrollY();// 获取已滑动距离

		if (scrollY <= 0 || headLayout.getHeight() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * A negative height is skipped, so the frame keeps its current size and never goes below zero.
	 */
	private void setPullHeight(View view,int height){
		if(height>=0) {
			ViewGroup.LayoutParams param = view.getLayoutParams();
			param.height = height;
			view.setLayoutParams(param);
		}
	}

	/**
	 * -1 means there is no reference point. ACTION_UP resets it, and a MOVE without a prior DOWN
	 * seeds it.
	 */
	float lastTouchY=-1;

	/**
	 * Runs once after the first layout. If the content frame is shorter than the viewport, it is
	 * stretched to the viewport height. The listener then removes itself, using the older method
	 * name below API 16.
	 */
	private void fitContentToScreen() {
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(contentLayout.getHeight()<getHeight()){	//使内容区域充满屏幕
					ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
					params.height=getHeight();
					contentLayout.setLayoutParams(params);
				}

				ViewTreeObserver obs=getViewTreeObserver();
				if (obs != null) {
					if (Build.VERSION.SDK_INT < 16) {
						obs.removeGlobalOnLayoutListener(this);
					} else {

						obs.removeOnGlobalLayoutListener(this);
					}
				}
			}
		});
	}

	/**
	 * While the Scroller runs, its current Y, going from the open height down to 0, becomes the
	 * height of the frame named by pullState, and postInvalidate asks for the next frame.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		if(scroller.computeScrollOffset()){
			if(pullState==1){
				setPullHeight(headLayout,scroller.getCurrY());
				postInvalidate();
			}else if(pullState==2){
				setPullHeight(footLayout,scroller.getCurrY());
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The base class still scrolls the content, and returning true below keeps the rest of the
		// gesture coming here.
		super.onTouchEvent(ev);
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				lastTouchY=ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Past the threshold the frame stays open and only the listener is told, and it
				// closes later through resetPull. At or below the threshold it animates back at
				// once.
				if(pullState==1){
					if(headLayout.getHeight()>actionMaxHeight){
						if(pullListener!=null){
							pullListener.onPullDown(this);
						}
					}else{
						resetPull();
					}
				}else if(pullState==2){
					if(footLayout.getHeight()>actionMaxHeight){
						if(pullListener!=null){
							pullListener.onPullUp(this);
						}
					}else{
						resetPull();
					}
				}
				lastTouchY=-1;
				break;
			case MotionEvent.ACTION_MOVE:
				if(lastTouchY<0){
					lastTouchY=ev.getRawY();
				}else{
					float diff=ev.getRawY()-lastTouchY;
					// Finger travel is damped by 2.6. A 10 px move gives step 3, lastTouchY
					// advances 7.8 px, and the remaining 2.2 px carries into the next event, so
					// slow drags still add up.
					int step=(int) (diff / 2.6f);
					lastTouchY+=step*2.6f;
					// The header takes the move only at the top, and only when the finger goes
					// down or the header is already open. A negative step then shrinks it, and
					// fullScroll keeps the content pinned to the top.
					if (canPullDown && isAtTop() && (diff>0 || headLayout.getHeight()>0)) {
						pullState = 1;
						setPullHeight(headLayout, headLayout.getHeight() + step);
						fullScroll(View.FOCUS_UP);
					} else if (canPullUp && isAtBottom() && (diff<0 || footLayout.getHeight()>0)) {
						// Upward moves give a negative step, so subtracting it grows the footer,
						// and fullScroll keeps the bottom in view.
						pullState=2;
						setPullHeight(footLayout, footLayout.getHeight() - step);
						fullScroll(View.FOCUS_DOWN);
					}
				}
				break;
		}

		return true;
	}

	public void setActionMaxHeight(int actionMaxHeight){
		this.actionMaxHeight=actionMaxHeight;
	}

	public void setCanPullDown(boolean canPullDown){
		this.canPullDown=canPullDown;
	}

	public void setCanPullUp(boolean canPullUp){
		this.canPullUp=canPullUp;
	}

	public void setConentView(View contentView) {
		contentLayout.removeAllViews();
		if(contentView!=null){
			contentLayout.addView(contentView);
		}

	}

	@Override
	public boolean canScrollVertically(int direction) {
		return true;
	}

	/**
	 * Replaces the footer content and collapses the footer to zero height, so it shows only while
	 * pulled; setHeadView does the same for the header.
	 */
	public void setFootView(View footView) {
		footLayout.removeAllViews();
		footLayout.addView(footView);
		setPullHeight(footLayout,0);
	}

	public void setHeadView(View headView) {
		headLayout.removeAllViews();
		headLayout.addView(headView);
		setPullHeight(headLayout,0);
	}

	public void setOnPullListener(OnPullListener onPullListener){
		this.pullListener = onPullListener;
	}

	/**
	 * Animates the side named by pullState from its current height to 0 and zeroes the other side
	 * at once. Before any pull it does nothing.
	 */
	public void resetPull(){
		if(pullState==1){
			int height=headLayout.getHeight();
			scroller.startScroll(0, height, 0, -height);
			invalidate();
			if(footLayout.getHeight()>0){
				setPullHeight(footLayout,0);
			}
		}else if(pullState==2){
			int height=footLayout.getHeight();
			scroller.startScroll(0, height, 0, -height);
			invalidate();
			if(headLayout.getHeight()>0){
				setPullHeight(headLayout,0);
			}
		}
	}

	/**
	 * onPullDown fires when the header is released taller than actionMaxHeight, and onPullUp does
	 * the same for the footer.
	 */
	public interface OnPullListener{
		void onPullUp(PullScrollView scrollView);
		void onPullDown(PullScrollView scrollView);
	}

}
