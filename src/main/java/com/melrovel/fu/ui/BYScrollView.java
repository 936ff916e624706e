/*
 * ScrollView that, after a finger lifts, reports through OnScrollListener whether the content sits
 * at the bottom, at the top or in between. The touch listener installed by init records the first
 * child and posts a delayed message, and the handler compares that child's measured height with
 * the scroll position.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.melrovel.fu.helper.BYLogHelper;

public class BYScrollView extends ScrollView {

    private View view;

    private OnScrollListener onScrollListener;

    public BYScrollView(Context context) {
        super(context);
    }



    public BYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BYScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Widened from protected to public so other classes can read the scroll range; the value comes
     * straight from ScrollView.
     */
    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    /**
     * Also made public; returns the same offset that ScrollView computes.
     */
    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    /**
     * Each posted check calls exactly one of these three methods when a listener is set.
     */
    public interface OnScrollListener{

        void onBottom();

        void onTop();

        void onScroll();

    }

    public void init(){
        // The handler binds to the looper of the calling thread, so init has to run on a looper
        // thread. The handler does not exist until init is called. Each lift of a finger checks
        // the position 200 ms later, once the scroll has settled.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    case 1:
                        boolean isBottom = false ;
                        // The content is at the bottom when the child's height fits within the
                        // scrolled extent: child 2000, viewport 800 and scrollY 1200 give 2000 <=
                        // 2000. This test comes first, so content shorter than the view, say 500
                        // in 800 at scrollY 0, reports onBottom rather than onTop.
                        if(view.getMeasuredHeight() <= getScrollY() + getHeight()){
                            isBottom = true;
                        }
                        if(isBottom){//ScrollView滚动到底了
                            BYLogHelper.LogI("view.getMeasuredHeight()====="+view.getMeasuredHeight());
                            BYLogHelper.LogI("getScrollY()====="+getScrollY());
                            BYLogHelper.LogI("getHeight()====="+getHeight());
                            if(onScrollListener != null){
                                onScrollListener.onBottom();
                            }
                        }else if(getScrollY()==0){//顶端
                            if(onScrollListener != null){
                                onScrollListener.onTop();
                            }
                        }else{
                            if(onScrollListener != null){
                                onScrollListener.onScroll();
                            }
                        }

                        break;
                }
            }
        };
        // Replaces any touch listener set earlier, and returning false leaves scrolling to
        // ScrollView. Every lift posts its own message, so quick repeated lifts within 200 ms
        // produce several callbacks.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view = getChildAt(0);
                    if (view != null) {
                        handler.sendMessageDelayed(handler.obtainMessage(1), 200);
                    }
                }
                return false;
            }
        });
    }

    private Handler handler;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
