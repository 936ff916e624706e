/*
 * Turns a ViewPager into an endless carousel. BYPagerAdapter reports Integer.MAX_VALUE pages once
 * it has two or more items and maps each page back to an item with a modulo. The pager starts near
 * the middle of that range and reports real indices to its click and change listeners. Auto-scroll
 * is a chain of delayed posts on a WeakHandler: each post advances one page and posts the next,
 * and the status field governs the chain through start, pause, resume and stop. Touch handling
 * pauses the chain on press, resumes it on release and detects taps. Once a drag turns horizontal,
 * it stops the registered parents from intercepting.
 */
package com.melrovel.design.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.helper.BYLogHelper;
import com.melrovel.utils.WeakHandler;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 全局的无限自动滚动的ViewPager【使用必读】<p>
 * <1>请使用BYPagerAdapter（对传入的数据个数等进行调整）<p>
 * <2>请使用setOnPagerClickListener()/setOnPagerChangeListener()（对当前的position进行调整）<p>
 * <3>请使用notifyDataChanged而不是notifyDataSetChanged（对PagerAdapter的个数进行获取）<p>
 * <4>包含自动滚动、手动滑动、点击、生命周期管理等基本功能（当前view通过注册parent列表，防止view通畅的滑动冲突）<p>
 * <p>
 */
@SuppressLint("ClickableViewAccessibility")
@NBSInstrumented
public class BYAutoScrollViewPager extends ViewPager implements Handler.Callback, View.OnTouchListener, View.OnClickListener {
    /**
     * Ancestors registered through setParent; each gets requestDisallowInterceptTouchEvent(true)
     * during a horizontal drag so they do not take over the gesture.
     */
    private List<ViewGroup> parentViews;
    private OnPagerClickListener clickListener;
    private OnPagerChangeListener changeListener;

    private Context context;
    /**
     * Created lazily by scheduleNext and set to null by stop, so the next start after a stop
     * builds a new one.
     */
    private WeakHandler handler;
    /**
     * 滚动间隔
     */
    private int scrollDelay = 3000;
    /**
     * 自动滚动状态[0=滚动，1=暂停，2=停止]
     */
    private int status = 2;
    /**
     * Checked on every scheduleNext call, so turning it off ends the chain at the next tick and
     * leaves status at 2.
     */
    private boolean canAutoScroll = true;
    /**
     * 真实列表的个数
     */
    private int realCount = 0;
    /**
     * Press position from ACTION_DOWN, used later for both the drag direction and tap detection.
     */
    private int downX;
    private int downY;
    /**
     * Once set during a gesture it stays set until UP or CANCEL, so later vertical movement does
     * not hand the touch back to the parents.
     */
    private boolean dragging;

    public BYAutoScrollViewPager(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public BYAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Rounds to the nearest pixel: at density 3, 18dp gives 18 * 3 + 0.5 = 54.5, which is cast to
     * 54.
     */
    private int dpToPx(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        return false;
    }

    private void setDisallowInterceptTouchEvent(boolean disallow) {
        if (parentViews != null)
            for (ViewGroup viewGroup : parentViews)
                viewGroup.requestDisallowInterceptTouchEvent(disallow);
    }

    /**
     * 暂停play
     */
    public void pause() {
        // Only a running chain (status 0) can be paused; paused or stopped calls return without
        // touching the handler.
        if (status == 1) return;
        else if (status == 2) return;

        status = 1;

        BYLogHelper.logDebug("BYAutoScrollViewPager", "pause");

        // Removing all pending posts cancels the next advance; the handler is kept so resume can
        // reuse it.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * 恢复play
     */
    public void resume() {
        // start treats paused and stopped alike: both set status 0 and post a fresh advance one
        // scrollDelay later.
        start();
    }

    /**
     * 调度下一个
     */
    public void scheduleNext() {
        if (!canAutoScroll) {
            status = 2;
            return;
        }

        // 生成当前handler（弱引用）
        if (handler == null) {
            handler = new WeakHandler(this);
        }

        // Each run advances one page and schedules the next. The chain lasts until pause or stop
        // removes the pending post, canAutoScroll turns false or realCount is zero. With the
        // defaults, a page moves every 3000 ms.
        handler.postDelayed(() -> {
            // With no items the chain ends here and the status becomes stopped, so a later start() schedules again.
            if (realCount > 0) {
                // Adds 1 without wrapping; a BYPagerAdapter with two or more items has
                // Integer.MAX_VALUE pages, and the start position sits near their middle.
                setCurrentItem(getCurrentItem() + 1);
                scheduleNext();
            } else {
                status = 2;
            }
        }, scrollDelay);
    }

    /**
     * 开始play
     */
    public void start() {
        // Returns at once when already running, so repeated calls do not post a second chain.
        if (status == 0) return;

        BYLogHelper.logDebug("BYAutoScrollViewPager", "start");

        status = 0;
        scheduleNext();
    }

    /**
     * 停止play
     */
    public void stop() {
        if (status == 2) return;// 防止重复停止

        BYLogHelper.logDebug("BYAutoScrollViewPager", "stop");

        status = 2;

        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        //移除handler对应
        handler = null;
    }

    /**
     * Maps the page position to an item index; with 3 items, page 1073741825 gives 1073741825 % 3
     * = 2. With no items it returns 0 instead of dividing by zero.
     */
    public int getCurrentIndex() {
        return getRealCount() == 0 ? 0 : getCurrentItem() % getRealCount();
    }

    public int getRealCount() {
        return realCount;
    }

    public int getScrollDelay() {
        return scrollDelay;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Reports the item index rather than the raw page position, and reports nothing while
        // there are no items.
        if (getRealCount() != 0 && clickListener != null)
            clickListener.onPagerClick(getCurrentItem() % getRealCount());
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        // The method returns false, so ViewPager still receives every event and does its own
        // swiping; this listener only observes.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                setDisallowInterceptTouchEvent(false);
                downX = (int) ev.getX();
                downY = (int) ev.getY();

                // Cancels the pending advance so the page does not move under the finger.
                pause();

                SystemClock.elapsedRealtime();
                break;

            case MotionEvent.ACTION_MOVE:
                final int _downX = (int) ev.getX();
                final int _downY = (int) ev.getY();
                int deltaX = _downX - downX;
                int deltaY = _downY - downY;

                // The first move that is more horizontal than vertical claims the gesture; for
                // example, dx 30 and dy 10 sets dragging and blocks the parents.
                if (dragging || Math.abs(deltaX) > Math.abs(deltaY)) {
                    dragging = true;
                    setDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Only a pause caused by this gesture is undone; a stopped pager stays stopped.
                if (status == 1) resume();

                dragging = false;
                setDisallowInterceptTouchEvent(false);

                final int upX = (int) ev.getX();
                final int upY = (int) ev.getY();
                // A tap is a release within 18dp of the press on both axes.
                final boolean isClick = (Math.abs(upX - downX) < dpToPx(18)) && (Math.abs(upY - downY) < dpToPx(18));// 松手时触发

                if (isClick && getRealCount() != 0 && clickListener != null)
                    clickListener.onPagerClick(getCurrentItem() % getRealCount());
                break;

            // A cancelled gesture releases the parents and resumes like UP, but never counts as a
            // tap.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setDisallowInterceptTouchEvent(false);
                if (status == 1) resume();
                break;
        }

        return false;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter instanceof BYPagerAdapter) {
            realCount = ((BYPagerAdapter) adapter).getItemCount();
            super.setAdapter(adapter);
            // Starts on a multiple of realCount near Integer.MAX_VALUE / 2, so item 0 shows first
            // and the user can swipe both ways. With 3 items, 1073741823 % 3 = 0, so it starts at
            // 1073741823; with 4 items it starts at 1073741823 - 3 = 1073741820.
            if (getRealCount() != 0) setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % getRealCount());
        } else {
            // Other adapters are used as they are: realCount is their page count and no middle
            // start is applied.
            realCount = adapter == null ? 0 : adapter.getCount();
            super.setAdapter(adapter);
            BYLogHelper.logWarn("BYAutoScrollViewPager", "The instance of setAdapter() is not instanceof BYPagerAdapter]");
        }
    }

    public void setCanAutoScroll(boolean canAutoScroll) {
        this.canAutoScroll = canAutoScroll;
    }

    /**
     * Final so subclasses cannot override it. The listener installed in init maps positions for
     * OnPagerChangeListener, and passing another listener here replaces it.
     */
    @Override
    public final void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        changeListener = listener;
    }

    public void setOnPagerClickListener(OnPagerClickListener listener) {
        clickListener = listener;
    }

    public void setParent(List<ViewGroup> views) {
        this.parentViews = views;
    }

    /**
     * Takes effect from the next scheduleNext call; a post that is already pending keeps its old
     * delay.
     */
    public void setScrollDelay(int scrollDelay) {
        this.scrollDelay = scrollDelay;
    }

    /**
     * @param duration Default 2000
     */
    public void setScrollSpeed(int duration) {
        // Uses the scroller's default interpolator, which replaces the decelerating one set in
        // init.
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.setDuration(duration);
        scroller.attachTo(this);
    }

    private final void init(Context context) {
        // 关闭滑动到边界的滑动提示【发生在不可循环滚动】
        setOverScrollMode(OVER_SCROLL_NEVER);

        // The pager is its own touch and click listener, so an outside setOnTouchListener or
        // setOnClickListener call would replace this handling.
        setOnTouchListener(this);
        setOnClickListener(this);
        // Every settle, manual or automatic, animates over 350 ms with deceleration unless
        // setScrollDuration or setScrollSpeed swaps the scroller.
        setScrollDuration(350, new DecelerateInterpolator());

        setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (getRealCount() != 0 && changeListener != null)
                    changeListener.onPageChanged(position % getRealCount());
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }

    /**
     * 通知数据改变
     */
    public void notifyDataChanged() {
        // Only a BYPagerAdapter is refreshed; realCount is read again after notifying so
        // getCurrentIndex and the listeners use the new size.
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            BYLogHelper.logWarn("BYAutoScrollViewPager", "Failed to notifyDataSetChanged. [getAdapter() == NULL]");
        } else if (!(adapter instanceof BYPagerAdapter)) {
            BYLogHelper.logWarn("BYAutoScrollViewPager", "Failed to notifyDataSetChanged. [getAdapter() is not instanceof BYPagerAdapter]");
        } else {
            adapter.notifyDataSetChanged();
            realCount = ((BYPagerAdapter) adapter).getItemCount();
        }
    }

    public void setScrollDuration(int duration, Interpolator interpolator) {
        ViewPagerScroller scroller = new ViewPagerScroller(context, interpolator);
        scroller.setDuration(duration);
        scroller.attachTo(this);
    }

    /**
     * 自定义的抽象adapter
     */
    abstract public static class BYPagerAdapter<T> extends PagerAdapter {
        /**
         * Null when the context-only constructor is used; getItemCount then returns 0.
         */
        private List<T> items;
        private LayoutInflater inflater;

        public BYPagerAdapter(List<T> items, Context context, boolean set) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        public BYPagerAdapter(List<T> items, Context context) {
            this(items, context, false);
        }

        public BYPagerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        abstract public View createItemView(LayoutInflater inflater, List<T> items, ViewGroup container, int position);

        public final int getItemCount() {
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * With one item or none, the page count equals the item count, so a single item does not
         * loop; two or more items give Integer.MAX_VALUE pages.
         */
        @Override
        public final int getCount() {
            int size = getItemCount();
            return size <= 1 ? size : Integer.MAX_VALUE;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so changed items are redrawn.
            return POSITION_NONE;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // With 3 items, page 1073741824 maps to index 1. This is not reached with no items,
            // because getCount is then 0.
            final View view = createItemView(inflater, items, container, position % getItemCount());
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check that pairs with instantiateItem, which returns the page view itself
            // as the key.
            return view == object;
        }
    }

    public class ViewPagerScroller extends Scroller {
        /**
         * Fixed duration in milliseconds for every scroll this scroller starts.
         */
        private int duration = 2000;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignores the duration ViewPager passes in and uses the fixed one.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        public void attachTo(ViewPager viewPager) {
            try {
                // Replaces ViewPager's private mScroller field; if the lookup or set throws, the
                // stack trace is printed and the previous scroller stays in use.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                mScroller.set(viewPager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * nowPosition is the real item index, from 0 to realCount - 1.
     */
    public interface OnPagerChangeListener {
        void onPageChanged(int nowPosition);
    }

    public interface OnPagerClickListener {
        void onPagerClick(int nowPosition);
    }
}
