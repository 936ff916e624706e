/*
 * Turns raw RecyclerView touches into item taps, long presses and an optional double-tap hook
 * through one GestureDetector. onInterceptTouchEvent feeds the detector only while the touch lies
 * over a child and a listener is set, and always returns false, so scrolling and child clicks keep
 * working. Taps report the raw adapter position; long presses skip the header at position 0,
 * report the position minus one, and fire only when the press lands on the comment text and not on
 * the avatar, name or time views.
 */
package com.melrovel.fu.business.friends.custom;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.util.SelectDetailUtils;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener itemClickListener;
    private GestureDetector gestureDetector;

    /**
     * When null, double taps fall back to the detector's default handling.
     */
    private ViewPagerDoubleClick doubleClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public interface ViewPagerDoubleClick {//双击事件接管
        boolean onDoubleClick(RecyclerView recyclerView, MotionEvent event);
    }

    /**
     * The RecyclerView is captured by the gesture callbacks so they can look up the child under
     * the event coordinates.
     */
    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.itemClickListener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes gestureDetector.onTouchEvent return true on the
                // finger-up of a tap, which is what triggers onItemClick in onInterceptTouchEvent.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Delegates the decision whether the double tap was consumed to the hook, passing
                // the list so it can locate the item itself.
                return doubleClickListener != null ? doubleClickListener.onDoubleClick(recyclerView,e):super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // Adapter position 0 is the header row, which never gets a long-press action.
                if (recyclerView.getChildAdapterPosition(childView) == 0) {
                    return;//屏蔽顶部按压状态
                }
                //如果用户触摸的位置存在子View， 并且在RecyclerView的item中
                if(childView!=null&&itemClickListener!=null){
                    int childViewPosition=recyclerView.getChildAdapterPosition(childView);
                    if (childViewPosition>=1){//从1开始排列,子view位置：0,1,...
                        // Converts to a comment index without the header: adapter position 3
                        // becomes 2.
                        childViewPosition=childViewPosition-1;//去除讨论显示的头
                        // Only ConstraintLayout rows are checked for the sub-views; other row
                        // types never fire onItemLongClick.
                        if(childView instanceof ConstraintLayout){
                            //判断用户触摸的区域是否在屏蔽长按的控件区域
                            View imageHeader = childView.findViewById(R.id.imageHeader);
                            View nickNameAvatar = childView.findViewById(R.id.avatar_name);
                            View commentTime = childView.findViewById(R.id.comment_time);
                            View comment = childView.findViewById(R.id.comment_content);
                            // Rects are tested with the raw screen coordinates of the press; a
                            // press on the avatar ends the gesture without a callback.
                            if (imageHeader != null && (SelectDetailUtils.getViewRect(imageHeader).contains(e.getRawX(), e.getRawY()))) {
                                return;
                            }
                            if (nickNameAvatar != null && (SelectDetailUtils.getViewRect(nickNameAvatar).contains(e.getRawX(),e.getRawY()))) {//头像名字区域
                                return;
                            }
                            if (commentTime != null && SelectDetailUtils.getViewRect(commentTime).contains(e.getRawX(), e.getRawY())) {//时间区域
                                return;
                            }
                            // This is the only branch that reports a long press, so any point
                            // outside the comment text, or in a row without that view, does
                            // nothing.
                            if (comment != null && SelectDetailUtils.getViewRect(comment).contains(e.getRawX(), e.getRawY())) {//长按限制为评论文本区域
                                itemClickListener.onItemLongClick(childView, childViewPosition);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Touches outside every child give null, and the condition below then short-circuits, so
        // such events never reach the gesture detector.
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        //如果用户触摸的位置存在子View， 并且在RecyclerView的item中, 以及itemOnClickListener存在, 并且手势识别成功
        if(childView!=null&&itemClickListener!=null&&gestureDetector.onTouchEvent(e)){
            // Unlike the long-press path, the tap reports the unshifted adapter position,
            // including 0 for the header.
            itemClickListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }

        // Never claiming the gesture keeps scrolling and the rows' own click handling intact.
        return false;
    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {


    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
