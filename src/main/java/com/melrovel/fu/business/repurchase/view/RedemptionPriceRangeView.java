/*
 * Shows a horizontally scrolling row of price range tabs in which at most one tab is checked, and
 * can slide itself open or closed by animating its height. setData rebuilds the tabs from a list
 * of ranges. A tap scrolls the tab into view and toggles its check state through setSelectedTab.
 * It then reports the range code, or an empty code when the tap unchecked the tab. expand and
 * collapse share the animating flags and a single pending action: a request made while the
 * opposite animation runs is deferred until that animation ends, and repeating the running
 * animation drops any deferred request.
 */
package com.melrovel.fu.business.repurchase.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListBean;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 价格区间
 */
public class RedemptionPriceRangeView extends LinearLayout {

    /**
     * Each tab gets half of this margin on each side, so neighbouring tabs end up this full
     * distance apart.
     */
    private final int itemMargin = BYSystemHelper.dpToPx(8.0F);

    private List<RedemptionBuyListBean.PriceRange> priceRanges;

    /**
     * Index of the checked tab, or -1 when no tab is checked.
     */
    private int selectedIndex = -1;

    private Context context;

    private CenterShowHorizontalScrollView scrollView;

    /**
     * Inflating with this view as root returns the root, so panel is this view itself, and its
     * height is what expand and collapse animate.
     */
    private View panel;
    private int panelHeight;
    private boolean animatingShow;
    private boolean animatingHide;
    /**
     * At most one deferred expand or collapse, run once the current animation ends.
     */
    private Runnable pendingAction;

    private OnViewItemClickListener itemClickListener;

    public RedemptionPriceRangeView(Context context) {
        this(context, null);
    }

    public RedemptionPriceRangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        panel = LayoutInflater.from(context).inflate(R.layout.layout_price_range, this);
        scrollView = (CenterShowHorizontalScrollView) findViewById(R.id.scroll_price_range);
        
        panelHeight = BYSystemHelper.dpToPx(48.0F);
    }

    /**
     * priceRanges must not be null. selectedIndex is reset here, as the rebuilt tabs are all
     * unchecked.
     */
    public void setData(List<RedemptionBuyListBean.PriceRange> priceRanges) {
        this.priceRanges = priceRanges;
        this.selectedIndex = -1;
        buildTabs();
    }

    private void buildTabs() {
        scrollView.getLinear().removeAllViews();

        // Each tab's id is set to its index. setSelectedTab and the click handler use that id to
        // find both the range and the matching child.
        for (int i = 0; i < this.priceRanges.size(); ++i) {
            TextView view = new TextView(this.context);
            view.setHeight(BYSystemHelper.dpToPx(24.0F));
            view.setGravity(Gravity.CENTER);
            view.setText(this.priceRanges.get(i).title);
            view.setId(i);
            view.setTextColor(Color.parseColor("#333333"));
            view.setBackgroundResource(R.drawable.shape_price_range_uncheck);

            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setPadding(BYSystemHelper.dpToPx(12.0F), 0, BYSystemHelper.dpToPx(12.0F), 0);
            view.setTextAppearance(this.context, R.style.RegularStyle);
            scrollView.addItemView(view, i);
            // The margins are set on the layout params the tab received when it was added to the
            // row.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = itemMargin / 2;
            layoutParams.rightMargin = itemMargin / 2;

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    scrollView.scrollToView(v);
                    // setSelectedTab updates selectedIndex first, so the comparison after it tells
                    // whether this tap checked the tab, which sends its code, or unchecked it,
                    // which sends an empty code. Example: tapping tab 2 twice sends its code and
                    // then "" with position 2.
                    setSelectedTab(v.getId());
                    if (selectedIndex == v.getId()) {
                        itemClickListener.onItemClick(priceRanges.get(v.getId()).code, v.getId());
                    } else {
                        itemClickListener.onItemClick("", v.getId());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Walks every tab so that only the tapped one can end up checked. Tapping the checked tab
     * again unchecks it and resets the index to -1.
     */
    private void setSelectedTab(int selectedIndex) {
        for (int i = 0; i < scrollView.getLinear().getChildCount(); i++) {
            TextView tv = ((TextView) scrollView.getLinear().getChildAt(i));
            if (selectedIndex == i){
                if (this.selectedIndex == selectedIndex) {
                    tv.setBackgroundResource(R.drawable.shape_price_range_uncheck);
                    tv.setTextColor(Color.parseColor("#333333"));
                    tv.setTextAppearance(this.context, R.style.RegularStyle);
                    this.selectedIndex = -1;
                } else {
                    tv.setBackgroundResource(R.drawable.shape_price_range_checked);
                    tv.setTextColor(Color.parseColor("#784CFA"));
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    this.selectedIndex = selectedIndex;
                }
            } else {
                tv.setBackgroundResource(R.drawable.shape_price_range_uncheck);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTextAppearance(this.context, R.style.RegularStyle);
            }
        }
    }

    /**
     * show and hide switch visibility at once, without animation and without touching the pending
     * action.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * A second expand during a show cancels a queued collapse, and an expand during a hide is
     * queued to run after the hide ends. The panel grows from height 0 to panelHeight, so its
     * final height is always that fixed value.
     */
    public void expand() {
        if (animatingShow) {
            this.pendingAction = null;
            return;
        } else if (animatingHide) {
            this.pendingAction = () -> expand();
            return;
        }
        if (panel.getVisibility() == VISIBLE) {
            return;
        }

        animatingShow = true;
        panel.setVisibility(VISIBLE);
        ValueAnimator animator = animateHeight(panel,  0, panelHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatingShow = false;
                runPendingAction();
            }
        });
        animator.start();
    }

    public void collapse() {
        // A collapse while a hide is running, or while the panel is already gone, drops any queued
        // expand. A collapse during a show is queued instead.
        if (animatingHide || panel.getVisibility() == GONE) {
            this.pendingAction = null;
            return;
        } else if (animatingShow) {
            this.pendingAction = () -> collapse();
            return;
        }
        animatingHide = true;
        // The collapse starts from the panel's current height and shrinks it to 0.
        int height = panel.getHeight();
        ValueAnimator animator = animateHeight(panel, height, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility becomes GONE only after the height reaches 0. The flag is cleared
                // before the pending action runs, so a queued expand can start.
                panel.setVisibility(GONE);
                animatingHide = false;
                runPendingAction();
            }
        });
        animator.start();
    }

    /**
     * Writes each animated value into the view's layout height and reapplies the params so the
     * view is laid out again. Callers attach their own end listener and start the animator.
     */
    private ValueAnimator animateHeight(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * The action is cleared after it runs, so each deferred request runs once.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    public void setOnViewItemClickListener(OnViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnViewItemClickListener {
        void onItemClick(String price, int position);
    }
}
