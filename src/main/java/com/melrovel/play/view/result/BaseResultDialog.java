/*
 * Base overlay that plays a sequence of prize items sliding from right to left across a
 * fixed-height area. show() counts both lists and starts handler messages 160 ms apart. Each
 * message takes a pooled or new PersonalView, binds it through the subclass's bindFirstItem or
 * bindSecondItem, adds it to the play area and starts a 2-second slide. When a slide ends, the
 * view returns to the pool. The end of the last item, or of a late enough item, removes the whole
 * overlay from its parent.
 */
package com.melrovel.play.view.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.util.DensityUtil;
import com.melrovel.play.R;
import com.melrovel.play.view.PersonalView;

import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BaseResultDialog<T, V> extends RelativeLayout {

    protected TextView titleView;
    /**
     * Holds views whose slide has ended; showItem reuses them so long result lists do not create a
     * new PersonalView per item.
     */
    private LinkedBlockingQueue<View> recycledViews = new LinkedBlockingQueue<>();

    private Random random = new Random();
    private List<T> firstItems;
    private List<V> secondItems;
    private int currentIndex;//依次展示动画
    private int totalCount;//动画总数
    private int firstListSize;
    private int screenWidth;//屏幕宽度
    private int slideDistance;//滑动距离
    private int dialogHeight;//dailog高度
    private RelativeLayout playLayout;
    private ViewGroup parentView;
    /**
     * Drives the staggered start: each message shows the item at currentIndex and, while items
     * remain, queues the next one 160 ms later, so item n starts about 160*(n+1) ms after show().
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showItem(currentIndex);
            currentIndex++;
            if (currentIndex < totalCount) {
                handler.sendEmptyMessageDelayed(1, 160);
            }
        }
    };

    public BaseResultDialog(Context context) {
        super(context);
        initViews();
    }

    public BaseResultDialog(ViewGroup viewGroup, List<T> firstModel, List<V> secondModel) {
        this(viewGroup.getContext());
        this.parentView = viewGroup;
        this.firstItems = firstModel;
        this.secondItems = secondModel;
        // The view attaches to the parent right away; show() detaches it again if neither list has
        // anything to display.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parentView = viewGroup;
        this.parentView.addView(this);
    }

    /**
     * 展示一项动画，position 决定绑定哪一组数据
     */
    private void showItem(int position) {
        View recycleView = null;
        //获取recycledViews
        if (!recycledViews.isEmpty()) {
            // A pooled view that still has a parent is dropped for a new one, because adding a
            // view that already has a parent to playLayout would throw.
            recycleView = recycledViews.poll();
            //复用的view必须 没有父renview
            if (recycleView.getParent() != null) {
                recycleView = null;
            }
        }
        PersonalView bindeView = (PersonalView) recycleView;
        //没有复用view
        if (bindeView == null) {
            bindeView = new PersonalView(getContext());
        }
        // The position is stored on the view so the end listener knows which item finished.
        bindeView.setPosition(position);
        bindItem(bindeView, position);
        playLayout.addView(bindeView);
        startSlideAnimation(bindeView);
    }


    /**
     * 展示动画
     */
    private void startSlideAnimation(final PersonalView personalView) {
        //动画 init
        //init y
        int randomY = random.nextInt(dialogHeight - DensityUtil.dpToPx(getContext(), 80));
        // The offset is drawn from 0 up to, but not including, the 225 dp dialog height minus 80
        // dp, so it stays below 145 dp in pixels.
        personalView.setY(randomY);
        //add animation
        ObjectAnimator transfromAnimator = ObjectAnimator.ofFloat(personalView, "translationX", screenWidth, -slideDistance);
        transfromAnimator.setInterpolator(new LinearInterpolator());
        transfromAnimator.setDuration(2000);
        transfromAnimator.addListener(new AnimationEndListener(personalView));
        transfromAnimator.start();
    }


    private void bindItem(PersonalView personalView, int position) {
        // Positions run through the first list and then the second: with three first items,
        // position 4 binds secondItems.get(1); a position past a list's end returns without
        // binding.
        if (position < firstListSize) {
            if (firstItems == null || position >= firstItems.size()) {
                return;
            }
            T t = firstItems.get(position);
            bindFirstItem(personalView, t);
        } else {
            int tempSize = position-firstListSize;
            if (secondItems == null ||tempSize >= secondItems.size() ) {
                return;
            }
            V v = secondItems.get(tempSize);
            bindSecondItem(personalView, v);
        }
    }

    protected abstract void bindFirstItem(PersonalView bindeView, T t);

    protected abstract void bindSecondItem(PersonalView bindeView, V v);

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_avtivity_result, this);
        titleView = (TextView) rootView.findViewById(R.id.titleText);
        playLayout = (RelativeLayout) rootView.findViewById(R.id.playLayout);
        //获取屏幕宽度
        screenWidth = DensityUtil.getScreenWidth(getContext());
        dialogHeight = DensityUtil.dpToPx(getContext(), 225);
        slideDistance = DensityUtil.dpToPx(getContext(), 200);
    }

    /**
     * 执行动画
     */
    public void show() {
        totalCount = 0;
        firstListSize = 0;
        if (firstItems != null && firstItems.size() != 0) {
            firstListSize = firstItems.size();
            totalCount += firstListSize;
        }
        if (secondItems != null && secondItems.size() != 0) {
            totalCount += secondItems.size();
        }
        // With nothing to show, the overlay removes itself at once and schedules no messages.
        if (totalCount == 0) {
            parentView.removeView(this);
            return;
        }
        currentIndex = 0;
        handler.sendEmptyMessageDelayed(1, 160);
    }


    /**
     * 动画播放结束回调
     */
    private class AnimationEndListener extends AnimatorListenerAdapter {
        private PersonalView view;

        private AnimationEndListener(PersonalView view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (view == null) return;
            //移除布局
            playLayout.removeView(view);
            //重用缓存
            recycledViews.add(view);
            //释放资源 duration 2000毫秒 总动画时间是10000毫秒 发送1个请求的 时间间隔是160
            int index = view.getPosition();
            // The overlay closes when the last item finishes, or when an item's end time of 2000
            // ms plus 160 ms per index reaches 10000 ms: index 50 gives 2000 + 8000 = 10000, so
            // finishing item 50 removes the overlay along with any items still sliding.
            boolean isRun = index < totalCount - 1;
            int totalTime = 2000 + index * 160;
            if (!isRun || totalTime >= 10000) {
                if (handler != null) {
                    // Stops further items from being scheduled once the overlay is being removed.
                    handler.removeCallbacksAndMessages(null);
                }
                setVisibility(GONE);
                if (parentView != null) {
                    parentView.removeView(BaseResultDialog.this);
                }
            }
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending messages so no item is added after the overlay leaves the window, for
        // example after the end listener removes it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
