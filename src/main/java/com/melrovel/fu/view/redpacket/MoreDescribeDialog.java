/*
 * Builds a full-screen, translucent overlay that shows a short list of text items in a container
 * that slides in. Subclasses supply the strings through initItems. The Activity constructor
 * inflates the layout, fills the adapter, loads the two 300 ms animations, and adds the overlay
 * straight to the activity's content FrameLayout, so constructing it already attaches it. showAt
 * then places and animates the container. Touching the backdrop or picking an item calls dismiss.
 * The hide animation's end removes the overlay from the content layout. A shared animating flag
 * makes showAt and dismiss ignore requests made while either animation is running.
 */
package com.melrovel.fu.view.redpacket;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 更多listView弹框
 * 该类,不仅依赖于XML布局中的View,也是依赖于抽象方法:initItems()
 */

public abstract class MoreDescribeDialog extends RelativeLayout {

    /**
     * Set by the subclass in initItems, which runs inside this class's constructor, before any
     * subclass constructor body. initItems may therefore rely only on this field, not on subclass
     * fields. A null array gives an empty list.
     */
    protected String[] items;

    private MoreAdapter adapter;

    private ListView listView;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Holds the list inside the overlay. Only this view is positioned and animated, while the
     * translucent backdrop stays in place.
     */
    private View container; // 内容容器

    private Animation showAnimation; // 显示动画

    private Animation hideAnimation; // 隐藏动画

    private FrameLayout contentLayout;

    /**
     * True from the start to the end of either animation. showAt and dismiss return early while it
     * is set, so overlapping show/hide animations cannot start.
     */
    private boolean animating = false;

    /**
     * 该抽象方法子类必须实现,刷新数据
     */
    protected abstract void initItems();

    public MoreDescribeDialog(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN triggers dismiss. The method always returns true, so touches that no
        // child consumes stop here and never reach the views behind the overlay.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dismiss();
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This checks the view's own visibility and that it is still attached, so it turns false once
     * the hide animation removes the view.
     */
    public boolean isShowing() {
        return getParent() != null && getVisibility() == View.VISIBLE;
    }

    public MoreDescribeDialog(Activity activity) {
        // Order matters. initView creates the list view that refreshAdapter fills, and the
        // animations must be loaded before showAt or dismiss can start them.
        super(activity);
        initView(activity);
        refreshAdapter();
        initAnimations();
        container.setVisibility(VISIBLE);
        contentLayout = getContentView(activity);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        this.setId(R.id.more_describe_dialog);

        // Adding the overlay here shows it as soon as it is constructed. Removal happens only at
        // the end of the hide animation.
        contentLayout.addView(this);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true places the layout inside this overlay, and the
        // translucent color fills everything outside the container.
        setBackgroundResource(R.color.color_40);
        LayoutInflater.from(context).inflate(R.layout.layout_more_describe_view, this, true);
        container = findViewById(R.id.container);
        listView = findViewById(R.id.listView);
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_alpha);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_alpha);

        showAnimation.setDuration(300);
        hideAnimation.setDuration(300);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The overlay detaches itself once it has faded out, after which isShowing returns
                // false and the same instance is no longer on screen.
                contentLayout.removeView(MoreDescribeDialog.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void refreshAdapter() {
        // Items are rebuilt first so that the adapter's count reflects the new array. On the first
        // call the adapter is created. On later calls the existing adapter is told the data
        // changed.
        initItems();
        if (adapter == null) {
            adapter = new MoreAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        initItemClickListener();
    }

    private void initItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Dismiss starts the hide animation, but the listener below runs immediately,
                // before the overlay is removed 300 ms later.
                if (isShowing()) {
                    dismiss();
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private static FrameLayout getContentView(Activity activity) {
        // Works only where the activity's content root is a FrameLayout, because the result is
        // cast directly.
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public void showAt(int marginRight, int marginTop) {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        // The -1 is RelativeLayout's TRUE value, which pins the container to the right edge. The
        // margins then offset it from the right and top. For example, showAt(20, 100) leaves 20 px
        // to the right and 100 px above.
        params.addRule(ALIGN_PARENT_RIGHT, -1);
        params.topMargin = marginTop;
        params.rightMargin = marginRight;
        container.setLayoutParams(params);
        container.setVisibility(VISIBLE);
        // If an animation is already running, the new margins and visibility still apply, but no
        // new slide-in starts.
        if (animating) return;
        container.startAnimation(showAnimation);
    }

    /**
     * 隐藏容器
     */
    protected void dismiss() {
        // Ignored while any animation runs. A tap during the slide-in therefore does not close the
        // overlay.
        if (animating) return;
        container.startAnimation(hideAnimation);
    }

    public class MoreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the items array on each call, so reassigning items and then notifying the
            // adapter changes the row count.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // A row is inflated only when the list has no recycled view to reuse. The holder,
                // stored as the tag, saves the view lookups when rows are recycled.
                convertView = View.inflate(getContext(), R.layout.layout_more_describe_view_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_more_title);
                holder.dividerView = convertView.findViewById(R.id.view_more_devider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(items[position]);
            // Only the final row hides its divider. Each other row sets it visible again, because
            // a recycled view may have been the last row before.
            if (position == items.length - 1) {
                holder.dividerView.setVisibility(GONE);
            } else {
                holder.dividerView.setVisibility(VISIBLE);
            }
            return convertView;
        }

        public class ViewHolder {
            private TextView titleView;

            private View dividerView;
        }
    }

}
