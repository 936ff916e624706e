/*
 * Floats a red packet icon in the bottom-right corner of this layout; the user can drag it within
 * the layout's bounds or tap it. onTouch tracks a drag by changing the image's translation. It
 * also passes each event to a GestureDetector, whose single tap up calls the click listener.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class RedPacketDragView extends FrameLayout implements View.OnTouchListener {

    private ImageView dragImage;

    private OnRedPacketClickListener clickListener;

    /**
     * The touch point inside the image where the drag began. -1 on both axes means no drag is in
     * progress.
     */
    private float downX = -1;
    private float downY = -1;

    private GestureDetector gestureDetector;

    public RedPacketDragView(Context context) {
        super(context);
        initGesture(context,null);
    }

    public RedPacketDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGesture(context,attrs);
    }

    private void initGesture(Context context,@Nullable AttributeSet attrs){
        initDragImage();
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if(clickListener!=null){
                    clickListener.onRedPacketClick();
                }
                return false;
            }
        });
    }

    private void initDragImage(){
        dragImage = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = BYSystemHelper.dp2px(getContext(),4);
        layoutParams.rightMargin = BYSystemHelper.dp2px(getContext(),4);
        dragImage.setLayoutParams(layoutParams);
        dragImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_packet));
        dragImage.setOnTouchListener(this);

        addView(dragImage);
    }

    public RedPacketDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture(context,attrs);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Asks the parent views not to take over the gesture once the finger lands on the
                // image.
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives with no recorded down takes its own point as the drag start
                // instead of moving the image.
                if(downX==-1&&downY==-1){
                    downX = event.getX();
                    downY = event.getY();
                }else{
                    // getX and getY are relative to the image, which moves with its translation.
                    // The offset from the original touch point is the shift that keeps that point
                    // under the finger, so the start point is not updated on a move.
                    moveDragImage(event.getX()-downX,event.getY()-downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                downY = -1;
                break;
        }
        // Every event reaches the detector, drag or not. Returning true keeps the whole gesture on
        // the image.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void moveDragImage(float x, float y) {
        // Each axis is checked on its own: a step that would put an edge at or past this layout's
        // bounds is dropped, not clamped. For example, left 300, translationX -290 and x -15 give
        // -5, so x becomes 0 and the image stays 10px from the edge.
        if (dragImage.getLeft() + dragImage.getTranslationX() + x <= 0 ||
                dragImage.getRight() + dragImage.getTranslationX() + x >= getWidth()) {
            x = 0;
        }
        if (dragImage.getTop() + dragImage.getTranslationY() + y <= 0 ||
                dragImage.getBottom() + dragImage.getTranslationY() + y >= getHeight()) {
            y = 0;
        }
        dragImage.setTranslationX(dragImage.getTranslationX() + x);
        dragImage.setTranslationY(dragImage.getTranslationY() + y);
    }

    public void setOnRedPacketClickListener(OnRedPacketClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnRedPacketClickListener{
        void onRedPacketClick();
    }
}
