/*
 * Fixed-height title bar that positions up to three controller-supplied views, plus a one-pixel
 * divider along the bottom: a back view at the left, a centered title, and a function view at the
 * right. Each TitleViewController reports view replacements through onViewUpdate, which swaps the
 * old child for the new one. Measuring and layout only touch controller views that are currently
 * children. Measuring forces the height to 49dp and limits the title's width so it leaves 49dp
 * free on each side. The back view is configured at construction; callers set up the title and
 * function views through the getters or setTitle.
 */
package com.melrovel.app.lib.ui.titlebarview.widget.simple;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovel.app.lib.ui.R;
import com.melrovel.app.lib.ui.titlebarview.widget.simple.titleView.SimpleTitleViewBuilder;
import com.melrovel.app.lib.ui.titlebarview.widget.simple.titleView.SimpleTitleViewManager;
import com.melrovel.app.lib.ui.titlebarview.widget.simple.titleView.TitleViewController;
import com.melrovel.app.lib.ui.titlebarview.widget.utils.DimensionUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SimpleTitleBarView extends FrameLayout implements SimpleLayoutManager, TitleViewController.OnViewUpdateListener {
    /**
     * Bar height in dp. initViews sets 49 before any measure pass, so the initial -1 is not used
     * for measuring.
     */
    private float heightDp = -1;

    private View dividerView;
    private TitleViewController titleController;
    private TitleViewController backController;
    private TitleViewController functionController;

    public SimpleTitleBarView(Context context) {
        this(context, null);
    }

    public SimpleTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // 标题栏高度固定为 49dp
        heightDp = 49;

        // Listeners are registered before the back builder runs, so a view the controller reports
        // is routed to onViewUpdate and attached as a child.
        backController = new TitleViewController(getContext(), 1);
        backController.setOnViewUpdateListener(this);
        titleController = new TitleViewController(getContext(), 0);
        titleController.setOnViewUpdateListener(this);
        functionController = new TitleViewController(getContext(), 2);
        functionController.setOnViewUpdateListener(this);

        SimpleTitleViewBuilder builder = backController.builder();
        // The back view uses the default back icon and a click that finishes an Activity host with
        // a slide transition; non-Activity contexts get no action.
        builder.setIcon(SimpleConstant.backIconResId);
        builder.setMargin(12);
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                    activity.overridePendingTransition(R.anim.lib_ui_activity_left_in,
                            R.anim.lib_ui_activity_right_out);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        builder.build();

        // The divider is a plain child outside the controllers, so it is measured and laid out on
        // every pass, with no presence check.
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(Color.LTGRAY);
        addView(dividerView);
    }

    public SimpleTitleViewManager getBackView() {
        return backController;
    }

    public SimpleTitleViewManager getFunctionView() {
        return functionController;
    }

    public SimpleTitleViewManager getTitleView() {
        return titleController;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The indexOfChild checks skip views a controller holds that are not attached here. The
        // back view spans from the left edge to its measured width over the full bar height.
        if (backController.getView() != null && indexOfChild(backController.getView()) != -1){
            backController.getView().layout(0, 0,
                    backController.getView().getMeasuredWidth(), b - t);
        }
        if (titleController.getView() != null && indexOfChild(titleController.getView()) != -1){
            // Centered on both axes in local coordinates. With a width of 1080 and a 300px title,
            // left is (1080-300)/2 = 390 and right is (1080+300)/2 = 690.
            titleController.getView().layout((r - l - titleController.getView().getMeasuredWidth()) / 2,
                    (b - t - titleController.getView().getMeasuredHeight()) / 2,
                    (r - l + titleController.getView().getMeasuredWidth()) / 2,
                    (b - t + titleController.getView().getMeasuredHeight()) / 2);
        }
        if (functionController.getView() != null && indexOfChild(functionController.getView()) != -1){
            // Right-aligned: it starts at the width minus its measured width and runs to the right
            // edge at full height.
            functionController.getView().layout(r - l - functionController.getView().getMeasuredWidth(), 0,
                    r - l, b - t);
        }
        // One-pixel line on the bottom row, from local y = height-1 to height.
        dividerView.layout(0, b - t - 1, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 49dp, whatever the parent's height spec asks.
        int actuallyHeightSpec = MeasureSpec.makeMeasureSpec(
                DimensionUtil.dp2px(getContext(), heightDp),
                MeasureSpec.EXACTLY
        );

        setMeasuredDimension(widthMeasureSpec, actuallyHeightSpec);

        if (backController.getView() != null && indexOfChild(backController.getView()) != -1){
            // Side views choose their own width (UNSPECIFIED) but get the exact bar height.
            int widthSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            backController.getView().measure(widthSpec, actuallyHeightSpec);
        }
        if (titleController.getView() != null && indexOfChild(titleController.getView()) != -1){
            int heightSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(actuallyHeightSpec),
                    MeasureSpec.AT_MOST
            );
            // 左右两侧各预留 49dp
            int widthSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) - DimensionUtil.dp2px(getContext(), 49f) * 2,
                    MeasureSpec.AT_MOST
            );
            titleController.getView().measure(widthSpec, heightSpec);
        }
        if (functionController.getView() != null && indexOfChild(functionController.getView()) != -1){
            int widthSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            functionController.getView().measure(widthSpec, actuallyHeightSpec);
        }
        // The divider takes the parent's width spec and exactly 1px of height.
        dividerView.measure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY));
    }

    @Override
    public void onViewUpdate(View oldView, View newView) {
        // The null checks let the same call add a first view (no old view) or drop a view (no new
        // view).
        if (oldView != null){
            removeView(oldView);
        }
        if (newView != null){
            addView(newView);
        }
    }

    /**
     * Updates the title text through the title controller's builder; any view change it causes
     * reaches the bar via onViewUpdate.
     */
    public void setTitle(String title) {
        SimpleTitleViewBuilder builder = titleController.builder();
        builder.setText(title);
        builder.update();
    }
}
