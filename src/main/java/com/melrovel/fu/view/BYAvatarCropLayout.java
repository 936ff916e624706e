/*
 * Lets the user drag and pinch-scale the first BYImageView child found after inflation.
 * onInterceptTouchEvent claims a gesture that starts near the image, and onTouchEvent runs a small
 * mode machine. With one finger in drag mode, it moves the child by laying it out again at offset
 * bounds. A second finger switches to pinch mode, which scales the child against the scale and
 * finger spacing recorded at that moment. startX1/startY1 hold the last finger position for both
 * paths, and lifting one of two fingers hands that anchor to the finger that stays. The touch
 * handling needs a BYImageView child in the layout.
 */
package com.melrovel.fu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.helper.BYSystemHelper;

public class BYAvatarCropLayout extends FrameLayout {
	
	public final String TAG=BYAvatarCropLayout.class.getSimpleName();

    /**
     * Gesture states: idle, one-finger drag, and two-finger pinch.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_TOUCHING = 2;

    private int leftMargin, topMargin;

    private int startX1, startY1;

    private int cropSize=500;

    private int layoutWidth, layoutHeight;

    private int cropX,cropY;
	
	private int mode;
	
	private BYImageView mDragView;
    /**
     * Finger spacing, finger angle and child scale captured when the second finger goes down;
     * pinch values are computed relative to these.
     */
    float oldDist, oldRotation;
    float oldScale = 1;
    
    private int mScreenWidth,mScreenHeight;
    
    private Paint paint;
	
	public BYAvatarCropLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
        mScreenWidth=BYSystemHelper.getScreenWidth(context);
        mScreenHeight=BYSystemHelper.getScreenHeight(context);
        setForeground(new BYRoundImageDrawable(mScreenWidth,this.getHeight(),0.5f));
		
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
	}
	
	// 判断是否拦截touch事件。返回真表示拦截，由本View的onTouchEvent()进行处理。
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		boolean flag=false;
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN://第1个触摸点
			// A down inside the image's enlarged hit area is taken here, so the child never sees
			// this gesture.
			if(isIn(event)){
				flag=true;
			}else{
				flag=super.onInterceptTouchEvent(event);
			}
			break;
		default:
			flag=super.onInterceptTouchEvent(event);
			break;
		}
		return flag;
	}
	
	//用来处理touch和click事件
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int pointX0,pointX1,pointY0,pointY1,pointerIndex;
		// Masking drops the pointer-index bits, so the second finger's down and up arrive as
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		int action=event.getAction()&MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN://第1个触摸点
			Log.i("", "VDHLayout onTouchEvent ACTION_DOWN");
			// Only a down near the image arms drag mode and sets the anchor; after an up, mode is
			// idle, so a down elsewhere leaves later moves ignored.
			if (isIn(event)) {// 判断是否在图中
				mode = MODE_DRAG;
				startX1 = (int) event.getX();
                startY1 = (int) event.getY();
            }
			break;
		case MotionEvent.ACTION_MOVE:// 滑动
			int pointerCount=event.getPointerCount();
			// Single-finger moves only drag. With two fingers the pinch branch runs, and it may
			// continue outside the hit area once the child is flagged as touching.
			if (mode == MODE_DRAG&&pointerCount==1) {
				//手指移到图外时不移动，等用户移回到图上才继续移动
				if (isIn(event)){
					solveSingleTouchEvent(event);
				}
			}else if(mode == MODE_TOUCHING&&pointerCount==2 && (isIn(event)||mDragView.isTouching())){
					solveMultiTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:// 最后一个触摸点放开
			Log.i("", "VDHLayout onTouchEvent ACTION_UP");
			mode = MODE_NONE;
			
			mDragView.setTouching(false);
			
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_CANCEL:
			mode = MODE_NONE;
			mDragView.setTouching(false);
			break;
		case MotionEvent.ACTION_POINTER_DOWN://第2个触摸点
			// A pinch starts only when both fingers land in the enlarged hit area; the baselines
			// below make the first move scale relative to the current size.
			if(isIn(event)){
				mode=MODE_TOUCHING;
				
				mDragView.setTouching(true);
				
				oldDist = spacing(event);
                oldRotation = rotation(event);
				oldScale=mDragView.getScaleX();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP://除第1个触摸点外的第n个触摸点放开
			
			// Dropping to one finger falls back to drag mode.
			mode=MODE_DRAG;
			
			mDragView.setTouching(false);
			
			// A pointer-up event still carries the lifted pointer, so indices 0 and 1 both exist
			// here.
			pointX0=(int) event.getX(0);
			pointY0=(int) event.getY(0);
			pointX1=(int) event.getX(1);
			pointY1=(int) event.getY(1);
			pointerIndex=event.getActionIndex();
			
			//记录仍按下的手指的坐标
			if(pointerIndex==1){//第2个触摸点放开
				startX1=pointX0;
                startY1=pointY0;
			}
			if(pointerIndex==0){//第1个触摸点放开
				startX1=pointX1;
                startY1=pointY1;
			}
			
			break;
		default:
			break;
		}

		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
	
	//处理多触点事件，如缩放、旋转
	private void solveMultiTouchEvent(MotionEvent event){
        //因进行缩放操作必然有两个触摸点也肯定要缩放所以就不再判断是否滑动后再缩放了
        float newDist = spacing(event);
        // Example: oldScale 1, oldDist 200 px and newDist 300 px give 1.5; newDist 1000 px gives
        // 5, which is clamped to the maximum of 4.
        float newScale = newDist / oldDist;
        
        float nnScale=oldScale*newScale;
        if(nnScale>mDragView.getMaxScale()){
        	nnScale=mDragView.getMaxScale();
        }
        if(nnScale<mDragView.getMinScale()){
        	nnScale=mDragView.getMinScale();
        }
        mDragView.setScaleX(nnScale);
        mDragView.setScaleY(nnScale);
        
        // onFinishInflate turns rotation off for the child it picks, so this branch stays idle for
        // that child.
        if(mDragView.isCanRotate()){
        	float newRotation = rotation(event);
            mDragView.setRotation(mDragView.getRotation() + newRotation - oldRotation);
            oldRotation = newRotation;
        }
		// 只把只有的点设为手指点无论是多少个都只处理一个。
		startX1 = (int) event.getX(0);
        startY1 = (int) event.getY(0);
        
        // For ACTION_MOVE the action index is 0, so either way the anchor ends at the first
        // pointer.
        int pointerIndex=event.getActionIndex();
        Log.e(TAG, "pointerIndex="+pointerIndex);
        
        startX1=(int) event.getX(pointerIndex);
        startY1=(int) event.getY(pointerIndex);
        
	}
	
	//处理单触点事件，即拖动
	private void solveSingleTouchEvent(MotionEvent event){
		//与getX相配的坐标才有效
		int moveX;
		int moveY;
		moveX=(int) event.getX();
		moveY=(int) event.getY();
		// Moves are relative to the previous event, not the gesture start; e.g. anchor (100,200)
		// and finger at (112,195) move the child by (+12,-5).
		int moveXDist = moveX- startX1;
		int moveYDist = moveY- startY1;
		
		//当前坐标赋值，方便用下次move时计算滑动距离
		startX1 = moveX;
		startY1 = moveY;

		moveView(moveXDist, moveYDist);
	}

	/**
	 * @param moveXDist -向左 +向右
	 * @param moveYDist -向上 +向下
	 */
	private void moveView(int moveXDist, int moveYDist) {
        
        BYLogHelper.LogD(TAG,"moveView moveXDist="+moveXDist+", moveYDist="+moveYDist);
        
        // All four edges shift by the same amount, so the child's size is kept; e.g. bounds
        // (100,100,300,300) moved by (10,-5) become (110,95,310,295).
        int left=mDragView.getLeft()+moveXDist;
		int top=mDragView.getTop()+moveYDist;
		int right=mDragView.getRight()+moveXDist;
		int bottom=mDragView.getBottom()+moveYDist;
        
		BYLogHelper.LogD(TAG,"left="+left+", top="+top+", right="+right+", bottom="+bottom);
		
        BYLogHelper.LogD(TAG,"--left="+left+", top="+top+", right="+right+", bottom="+bottom);
        mDragView.layout(left,top,right,bottom);
	}
	
	//判断触点是否在子View中
	private boolean isIn(MotionEvent event) {
		// The hit rect is enlarged by 40 px on every side. E.g. a child at
		// (0,0,100,100) is tested as (-40,-40,140,140). With three or more pointers the result is
		// always false.
		int t = 40;
		boolean isIn = false;// 是否进入拖动图区域

		Rect rect = new Rect();
		mDragView.getHitRect(rect);
		// 将命中区域向四周扩大

		rect.left -= t;
		rect.top -= t;
		rect.right += t;
		rect.bottom += t;
		if (event.getPointerCount() == 1) {// 只是一个点
			isIn = rect.contains((int) event.getX(0), (int) event.getY(0));
		} else if (event.getPointerCount() == 2) {// 只是两点
			if (rect.contains((int) event.getX(0), (int) event.getY(0))
					&& rect.contains((int) event.getX(1), (int) event.getY(1))) {
				isIn = true;
			}
		}
		return isIn;
	}
	
	private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Euclidean distance in px between the first two pointers.
        return FloatMath.sqrt(x * x + y * y);
    }
	
	private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0; e.g. a
        // difference of (0,100) gives 90.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

	//用来设置子View的大小和位置
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once the children are inflated. Only the first BYImageView is taken; its scale is
		// bounded to 0.3..4.0, and rotation is off.
		int j=this.getChildCount();
		for(int i=0;i<j;i++){
			if(this.getChildAt(i) instanceof BYImageView){
				mDragView=(BYImageView) this.getChildAt(i);
				mDragView.setCanRotate(false);
				mDragView.setMaxScale(4.0f);
				mDragView.setMinScale(0.3f);
				break;
			}
		}
	}
}
