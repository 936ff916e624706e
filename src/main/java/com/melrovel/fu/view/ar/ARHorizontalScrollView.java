/*
 * A horizontal strip that lays adapter views in a row between a leading blank and trailing blanks,
 * and keeps one item selected by scrolling it to the spot just after the leading blank. Selection
 * comes from a tap (onClick), from setChoosePostion, or from a drag: on finger-up a handler polls
 * scrollX every 5 ms and, once it stops changing, snaps to the nearest item. selectedPosition is a
 * child index of the container, so child 0 is the leading blank and adapter position p is child p
 * + 1. Each selection resets item backgrounds to white and passes the position and view to the
 * listener.
 */
package com.melrovel.fu.view.ar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.ARHorizontalScrollViewAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ARHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {
    //每个Item的宽度
    //可显示的图片数
    //选中的Item下标
    private int itemWidth, itemCount, selectedPosition;
    //父容器
    private LinearLayout container;
    //两边空出的宽度
    private int edgePaddingWidth;
    /**
     * When false, taps are ignored and onTouchEvent swallows every touch, so the strip can be
     * neither tapped nor dragged.
     */
    private boolean clickEnabled = true;
    /**
     * scrollX seen at the previous poll; two equal readings in a row mean scrolling has stopped.
     */
    private int lastScrollX = 0;
    /**
     * Marks the stop-polling messages, so the handler ignores any other message.
     */
    private int scrollMessageWhat = -9983761;
    private CurrentImageChangeListener listener;
    private ARHorizontalScrollViewAdapter adapter;

    /**
     * Each message carries the view whose scrollX is read, and each reschedule queues one more
     * check 5 ms later until the position holds still.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            View scrollView = (View) msg.obj;

            if (msg.what == scrollMessageWhat) {
                if (lastScrollX == scrollView.getScrollX()) {
                    //停止
                    snapToNearestItem();
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(scrollMessageWhat, scrollView), 5);
                    lastScrollX = scrollView.getScrollX();
                }
            }
        }
    };

    public ARHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //创建出标准尺寸，用于定位scrollView的padding宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        //获取、xml中的属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ARHorizontalScrollView);
        // The styleable's first attribute gives how many items fit on screen and the second gives
        // the item width in pixels; both default to 0, and itemWidth must be non-zero before any
        // snap because snapToNearestItem divides by it.
        itemCount = array.getInt(0, 0);
        itemWidth = array.getDimensionPixelOffset(1, 0);
        array.recycle();

        //总宽-n*内容宽 即两边留下的空间
        edgePaddingWidth = screenWidth - itemCount * itemWidth;

        initContainer();
    }

    /**
     * 初始化存放item的容器
     *
     */
    private void initContainer() {
        container = new LinearLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(container);
    }

    /**
     * 填充item的布局
     *
     */
    private void populateItems() {
        // Rebuilding from scratch keeps the child order fixed as leading blank, then every adapter
        // view, then the trailing blanks, which the index arithmetic elsewhere relies on.
        container.removeAllViews();

        addLeadingPadding();

        // This local shadows the field: it is the adapter's item count, while this.itemCount below
        // is still the number visible at once.
        int itemCount = adapter.getCount();
        if (itemCount > 0) {
            selectedPosition = 1;
        }
        for (int i = 0; i < itemCount; i++) {
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(this);
            // The tag is the adapter position that onClick turns back into a child index.
            item.setTag(i);
            container.addView(item);
        }

        //尾部死留出空间
        for (int i = 0; i < this.itemCount - 1; i++) {
            // The itemCount - 1 blanks of one item width let the last item reach the selected
            // spot; in the example above the maximum scrollX becomes (n - 1) * 200 for n adapter
            // items.
            View blank = new View(getContext());
            container.addView(blank);
            ViewGroup.LayoutParams params = blank.getLayoutParams();
            params.width = itemWidth;
            params.height = LayoutParams.MATCH_PARENT;

            blank.setLayoutParams(params);
        }

        if (listener != null) {
            notifySelectionChanged();
        }

    }

    /**
     * 滚动到选中的原下标，中间位置
     *
     */
    private void scrollToSelected() {
        // At scrollX = (selectedPosition - 1) * itemWidth the selected item's left edge lines up
        // with the end of the leading blank.
        this.smoothScrollTo((selectedPosition - 1) * itemWidth, 0);
        notifySelectionChanged();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (clickEnabled) {
            // Tag + 1 converts the adapter position to a child index.
            selectedPosition = (Integer) v.getTag() + 1;
            scrollToSelected();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending poll messages so none fires after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (clickEnabled) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Starts polling on finger-up; a fling may keep scrolling after this, which the
                // handler waits out.
                handler.sendMessageDelayed(handler.obtainMessage(scrollMessageWhat, ARHorizontalScrollView.this), 5);
            }
            return super.onTouchEvent(ev);

        } else {
            // Consuming the event without calling super blocks scrolling while clicks are
            // disabled.
            return true;
        }
    }

    /**
     * 设置选中的item，在viewPager切换时用到
     *
     */
    public void setChoosePostion(int index) {
        // The argument is an adapter position, stored as child index index + 1.
        selectedPosition = index + 1;
        scrollToSelected();
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnabled = clickEnable;
    }

    /**
     * 设置滑动显示中间图片变化的监听
     *
     */
    public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
        this.listener = listener;
    }

    public interface CurrentImageChangeListener {
        void onCurrentImageChanged(int position, View view);
    }

    /**
     * 设置适配器
     *
     */
    public void setView(ARHorizontalScrollViewAdapter adapter) {
        this.adapter = adapter;
        populateItems();
    }

    /**
     * 添加首部的空白view
     *
     */
    private void addLeadingPadding() {
        View blank = new View(getContext());
        container.addView(blank);
        ViewGroup.LayoutParams params = blank.getLayoutParams();
        params.width = edgePaddingWidth;
        params.height = LayoutParams.MATCH_PARENT;
        blank.setLayoutParams(params);
    }

    private void snapToNearestItem() {
        int scrollX = this.getScrollX();
        // Example with itemWidth 200: scrollX 530 gives index 2 and remainder 130, over half, so
        // selectedPosition 4 and adapter item 3 at scrollX 600; scrollX 500 gives remainder 100,
        // not over half, so adapter item 2 at 400.
        int index = scrollX / itemWidth;

        //如果当前scrollX所表示的偏移量，已经超过了单个item宽度的一半，则移动的下一个item的位置
        //position 包含了边上的没有图片的那个view，所以此处在原有的基础上 /+1 以移位
        if (scrollX % itemWidth > itemWidth / 2) {
            selectedPosition = index + 2;
        } else {
            selectedPosition = index + 1;
        }
        scrollToSelected();
    }

    /**
     * 充值item背景，并且做出图片变化的callback，此处用于随时供其他地方使用，比如显示
     *
     */
    public void notifySelectionChanged() {
        //清理所有item的背景
        for (int i = 1; i < container.getChildCount() - (itemCount - 1); i++) {
            // The loop starts at 1 to skip the leading blank and stops before the itemCount - 1
            // trailing blanks, so only adapter views are reset.
            container.getChildAt(i).setBackgroundColor(Color.WHITE);
        }

        // selectedPosition stays 0 until an adapter with items has been set, so nothing is
        // reported before then.
        if (selectedPosition <= 0 || listener == null) {
            return;
        }
        // Reports the adapter position together with the selected child view.
        listener.onCurrentImageChanged(selectedPosition - 1, container.getChildAt(selectedPosition));
    }
}
