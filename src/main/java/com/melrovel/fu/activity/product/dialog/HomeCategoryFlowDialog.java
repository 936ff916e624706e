/*
 * Shows a grid of category names that slides down over the activity's content frame, lets the user
 * pick one and reports the pick through HomeCategoryFlowDialogListener. The static show method
 * builds an instance, which inflates the layout, sizes each item to a quarter of the usable width,
 * builds its slide animators from the estimated content height and attaches itself, still hidden,
 * to android.R.id.content under a fixed id. Then show makes it visible and runs the slide-in.
 * findDialog, isDialogShowing and hideDialog find that instance again by the id. After the
 * slide-out the view removes itself, so each opening needs a new instance.
 */
package com.melrovel.fu.activity.product.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.category.CategoryInfoBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.FlowLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class HomeCategoryFlowDialog extends FrameLayout {
    private List<CategoryInfoBean.CategoryItemBean> categories;
    // 已经选择的category item view
    private int selectedIndex;
    // background相对parent layout的顶部距离
    private int topMargin;
    // flow layout水平、垂直间距
    private int horizontalMargin = 0, verticalMargin = 0;
    // flow layout 高度
    private int contentHeight = 0;

    private FlowLayout flowLayout;
    private HomeCategoryFlowDialogListener listener;

    protected FrameLayout parentLayout;
    protected View container;

    private View categoryDetailLayout;
    /**
     * Both animators move categoryDetailLayout vertically by contentHeight and are built in
     * initAnimations after initView has computed that height.
     */
    private ObjectAnimator showAnimator, hideAnimator;
    private int animDuration = 200;
    private boolean animating = false;
    // item count
    private int itemCount;
    // item view width
    private int itemWidth;
    // item styles
    private StyleProvider styleProvider;

    public HomeCategoryFlowDialog(Context context) {
        super(context);
    }

    /**
     * Searches the activity's content frame for the id the constructor assigns, and returns null
     * when no dialog is attached, as after a slide-out has removed it.
     */
    public static HomeCategoryFlowDialog findDialog(Activity activity) {
        FrameLayout layout = getContentLayout(activity);
        return (HomeCategoryFlowDialog) layout.findViewById(R.id.home_category_flow_dialog);
    }

    public static boolean isDialogShowing(Activity activity) {
        HomeCategoryFlowDialog dialog = findDialog(activity);
        return dialog != null && dialog.isShowing();
    }

    private void initAnimations() {
        // The panel starts shifted up by its full estimated height and slides to its laid-out
        // position, and hiding reverses this. For example, with contentHeight 300 the show
        // animation runs translationY from -300 to 0 over animDuration, 200 ms.
        showAnimator = ObjectAnimator.ofFloat(categoryDetailLayout, View.TRANSLATION_Y, -contentHeight , 0);
        hideAnimator = ObjectAnimator.ofFloat(categoryDetailLayout, View.TRANSLATION_Y, 0, -contentHeight);
        showAnimator.setDuration(animDuration);
        hideAnimator.setDuration(animDuration);
        showAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        hideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                setVisibility(View.GONE);
                // Removing the view at the end of the slide-out makes a later findDialog return
                // null, so opening again goes through show, which creates a new instance.
                parentLayout.removeView(HomeCategoryFlowDialog.this);
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child item consumes reach here. An ACTION_DOWN on the area around the
        // items reports index -1 to the listener and starts hiding. The hideAnimator check stops a
        // second -1 while the slide-out is already running.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !hideAnimator.isRunning()) {
            if (listener != null) {
                listener.onItemSelected(-1);
            }
            hideAnimated();
        }
        // Returning true consumes every touch, so views beneath this overlay in the content frame
        // receive none.
        return true;
    }

    public boolean isShowing() {
        // Visibility is the only state checked: the constructor leaves the view GONE, showAnimated
        // sets it VISIBLE and it goes GONE again when the slide-out ends.
        return getVisibility() == VISIBLE;
    }

    /**
     * 附着到activity中并展示
     * @param topMargin background 顶部相对parent layout的间距
     */
    public static HomeCategoryFlowDialog show(Activity activity, List<CategoryInfoBean.CategoryItemBean> categoryItems, int selectedIndex, int topMargin, HomeCategoryFlowDialogListener listener, StyleProvider styleProvider) {
        // The constructor has already attached the dialog, hidden, to the content frame, so
        // showAnimated only has to make it visible and start the slide-in.
        HomeCategoryFlowDialog dialog = new HomeCategoryFlowDialog(activity, categoryItems, selectedIndex, topMargin, listener, styleProvider);
        dialog.showAnimated();

        return dialog;
    }

    public void showAnimated() {
        setVisibility(View.VISIBLE);
        if (animating) return;
        showAnimator.start();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_category_flow, this, true);
        container = findViewById(R.id.container);
        categoryDetailLayout = findViewById(R.id.categoryDetailFL);
        flowLayout = findViewById(R.id.fl_category_detail);

        // 整个弹窗限制的最大宽度：容器宽度减布局左右间距
        int maxWidth = BYSystemHelper.getScreenWidth(getContext()) - BYSystemHelper.dp2px(getContext(), 12) * 2;
        // Item width example: if the screen is 1080 px and dp2px gives 36 for 12 dp and 30 for 10
        // dp, maxWidth is 1008. With no FlowLayout padding, itemWidth is floor((1008 - 90) / 4) =
        // 229. The floor keeps four items plus three gaps within maxWidth.
        horizontalMargin = BYSystemHelper.dp2px(getContext(), 10);
        verticalMargin = BYSystemHelper.dp2px(getContext(), 14);
        /**
         * 单个item的宽度：
         * 总共4个item，3个item之间的间距 -（l + r）是界面内容可用宽度
         */
        itemWidth = (int) Math.floor((maxWidth - horizontalMargin * 3 - (flowLayout.getPaddingLeft() + flowLayout.getPaddingRight())) * 1.f / 4);

        // A zero topMargin keeps the container's margin from the layout file. Any other value
        // replaces it and places the panel that many pixels below the top of this view.
        if (topMargin != 0) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
            layoutParams.topMargin = topMargin;
            container.setLayoutParams(layoutParams);
        }

        // With a null list no items are added and contentHeight stays 0, so the animators built
        // next move the panel by zero.
        if (categories == null) return;
        // 内容区高度（预估）
        /**
         * 行数： 总个数/4  + (是否断尾0或1)
         * 高度：行数 * (item高度 + 1像素) + 行间距 + 上下内边距的总和
         */
        int lineCount = categories.size() / 4 + (categories.size() % 4 == 0 ? 0 : 1);
        // Line count example: 9 categories give 9 / 4 = 2 full rows plus 1 for the remainder, so
        // 3. contentHeight is then 3 lines of 29 dp plus 1 px, plus 2 vertical gaps, plus the top
        // and bottom padding of both categoryDetailLayout and flowLayout. It is an estimate used
        // as the slide distance.
        int lineHeight = BYSystemHelper.dp2px(getContext(), 29) + 1;
        contentHeight = lineCount * lineHeight + (lineCount - 1) * verticalMargin + categoryDetailLayout.getPaddingTop() + categoryDetailLayout.getPaddingBottom() + flowLayout.getPaddingTop() + flowLayout.getPaddingBottom();
        // Clearing first keeps each child index equal to its category index, which selectItem
        // relies on when it calls getChildAt.
        flowLayout.removeAllViews();
        flowLayout.setHorMargin(horizontalMargin);
        flowLayout.setVerMargin(verticalMargin);
        itemCount = categories.size();
        for (int i = 0; i < itemCount; i++) {
            String name = categories.get(i).categoryName;
            HomeCategoryItemView itemView = new HomeCategoryItemView(getContext());
            // Each item is styled by styleProvider, so a StyleProvider subclass passed to show
            // changes the text colours and background of every item.
            itemView.setItemStyle(styleProvider.getTextColor(), styleProvider.getBackgroundDrawable());
            itemView.setName(name);
            // Only the item at selectedIndex starts selected, and an index of -1 or past the end
            // leaves all of them unselected.
            if (i == selectedIndex) {
                itemView.setSelectedState(true);
            } else {
                itemView.setSelectedState(false);
            }

            MarginLayoutParams layoutParams = new MarginLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setLayoutParams(layoutParams);
            flowLayout.addView(itemView);

            // The loop index i is captured here and is later handed to selectItem and the listener
            // as the category position.
            bindItemClick(itemView, i);
        }
    }

    public HomeCategoryFlowDialog(Activity activity, List<CategoryInfoBean.CategoryItemBean> categoryItems, int selectedIndex, int topMargin, HomeCategoryFlowDialogListener listener, StyleProvider styleProvider) {
        super(activity);
        this.categories = categoryItems;
        this.selectedIndex = selectedIndex;
        this.topMargin = topMargin;
        this.listener = listener;
        // A null provider is replaced by the default StyleProvider, so initView can use it without
        // a check.
        this.styleProvider = styleProvider == null ? new StyleProvider(activity) : styleProvider;

        // initView must run before initAnimations because the animators need categoryDetailLayout
        // and the contentHeight that initView computes.
        initView(activity);
        initAnimations();
        // Starting GONE keeps the attached dialog off screen until showAnimated runs.
        setVisibility(GONE);

        parentLayout = getContentLayout(activity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        // This id is what findDialog, isDialogShowing and hideDialog look up.
        setId(R.id.home_category_flow_dialog);

        parentLayout.addView(this);
    }

    public static boolean hideDialog(Activity activity) {
        HomeCategoryFlowDialog dialog = findDialog(activity);

        // Returns false without acting when nothing is attached or the dialog is not visible. True
        // means a slide-out was started or is already running.
        if (dialog == null || !dialog.isShowing()) return false;

        dialog.hideAnimated();
        return true;
    }

    private void bindItemClick(View itemView, final int index) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hiding is started here and again inside selectItem, and the second hideAnimated
                // returns early because hideAnimator is already running.
                if (isShowing()) {
                    hideAnimated();
                }
                selectItem(index);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void selectItem(int index) {
        // With no items there is nothing to select, so the click changes nothing and the listener
        // is not told.
        if (itemCount == 0) return;

        // The previous selection is cleared by its child index, and the instanceof checks skip
        // anything that is not an item view, such as a missing child.
        View oldView = flowLayout.getChildAt(selectedIndex);
        if (oldView instanceof HomeCategoryItemView) {
            ((HomeCategoryItemView)oldView).setSelectedState(false);
        }

        View newView = flowLayout.getChildAt(index);
        if (newView instanceof HomeCategoryItemView) {
            ((HomeCategoryItemView)newView).setSelectedState(true);
        }

        selectedIndex = index;

        if (listener != null && !animating) {
            listener.onItemSelected(index);
        }
        hideAnimated();
    }

    private static FrameLayout getContentLayout(Activity activity) {
        // android.R.id.content is the frame that holds the activity's content view, so a view
        // added to it overlays that content.
        return activity.findViewById(android.R.id.content);
    }

    protected void hideAnimated() {
        // Returning while hideAnimator runs keeps repeated taps from restarting the slide-out.
        if (animating || hideAnimator.isRunning()) return;
        hideAnimator.start();
    }

    private class HomeCategoryItemView extends FrameLayout {
        private TextView nameView;

        public HomeCategoryItemView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.home_category_item_view, this, true);
            nameView = findViewById(R.id.flowItemName);
        }

        private void setItemStyle(ColorStateList stateList, Drawable background) {
            nameView.setTextColor(stateList);
            nameView.setBackground(background);
        }

        private void setName(String name) {
            nameView.setText(name);
        }

        private void setSelectedState(boolean state) {
            // Selection is shown through the TextView's selected state, which the ColorStateList
            // from StyleProvider maps to a text colour.
            nameView.setSelected(state);
        }
    }

    /**
     * list item style provider
     */
    public static class StyleProvider {
        /**
         * Subclasses can override the two protected getters to restyle items, and this context
         * loads the background drawable.
         */
        protected Context context;

        public StyleProvider(Context context) {
            this.context = context;
        }

        protected Drawable getBackgroundDrawable() {
            return context.getDrawable(R.drawable.home_category_item_circle_bg);
        }

        protected ColorStateList getTextColor() {
            // The first matching state set wins: a selected item gets the first colour, and the
            // empty set matches every other item and gives the second.
            return new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_selected},
                            new int[]{}
                    },
                    new int[]{0xFF784CFA, 0xFF666666}
            );
        }
    }

    public interface HomeCategoryFlowDialogListener {
        /**
         * index is the position in the category list, or -1 when the user dismisses the dialog by
         * touching outside the items.
         */
        void onItemSelected(int index);
    }
}
