/*
 * Shows a four-column category menu over the activity's content frame, with a dimmed backdrop and
 * a panel that slides down from above. The static create builds the view, sizes the grid to its
 * row count, wires the adapter and attaches the view to android.R.id.content right away, so
 * callers then only need to call show. show fades the backdrop to 0.4 alpha and slides the panel
 * from -contentHeight to 0. dismiss runs the reverse animations and, once both end, reset hides
 * the view and detaches it. isAnimating gates dismiss, outside taps and item selection, so the two
 * animators always finish as a pair.
 */
package com.melrovel.fu.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.MultiYapItemsFlowAdapter;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;

import java.util.List;

/**
 * 覆盖在页面内容上方的分类下拉菜单
 */
public class MultiYqpItemsFlowView extends FrameLayout {

    private LinearLayout searchView;
    /**
     * container is the backdrop whose alpha moves between 0 and 0.4. listContainer is the panel
     * moved along Y by contentHeight. recyclerView sits inside the panel and is set invisible or
     * visible at the ends of those animations.
     */
    private FrameLayout container;
    private LinearLayout listContainer;
    private RecyclerView recyclerView;

    /**
     * The pixel height given to the grid in init, reused as the slide distance so the panel starts
     * and ends exactly one grid height above its resting place.
     */
    private int contentHeight;

    /**
     * Hold the animators of the latest show or dismiss call; reset sets them back to null, and
     * isAnimating reads them.
     */
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator translateAnimator;
    /**
     * Each flag is set by the end callback of its own dismiss animator. Whichever animator
     * finishes second sees the other flag already true and calls reset, so the view is detached
     * only after both animations end.
     */
    private boolean alphaAnimationDone = false;
    private boolean translateAnimationDone = false;

    /**
     * Both listeners are public fields and may be set directly; each use checks for null, so
     * leaving either one unset is allowed.
     */
    public OnCategoryItemClickedListener categoryClickListener;
    public OnSearchClickedListener searchClickListener;


    private FrameLayout parentLayout;

    public interface OnCategoryItemClickedListener {
        void onItemClick(int position);

        /**
         * 点击空白处取消
         */
        void onClose();
    }

    public interface OnSearchClickedListener {
        void onClick();
    }

    /**
     * Stores into the same field as a direct assignment to searchClickListener.
     */
    public void setmOnSearchClickedListener(OnSearchClickedListener mOnSearchClickedListener) {
        this.searchClickListener = mOnSearchClickedListener;
    }


    /**
     * Only create calls this, and constructing already adds the view to the activity's content
     * frame.
     */
    private MultiYqpItemsFlowView(Activity activity, List<YqpChannelResultModel.CategoryInfo> mOptionList, int selectedPosition, int searchViewLayoutHeight) {
        super(activity);
        init(activity, mOptionList, selectedPosition, searchViewLayoutHeight);

    }

    /**
     * Called only from the dismiss end callbacks; it hides the view, removes it from the content
     * frame and clears the animators so isAnimating reports false.
     */
    private void reset() {
        setVisibility(GONE);
        parentLayout.removeView(this);
        alphaAnimator = null;
        translateAnimator = null;
    }


    private void init(Activity activity, List<YqpChannelResultModel.CategoryInfo> mOptionList, int selectedPosition, int height) {
        LayoutInflater.from(activity).inflate(R.layout.view_multi_items_flow, this, true);
        container = (FrameLayout) findViewById(R.id.fl_container);
        listContainer = (LinearLayout) findViewById(R.id.ll_container);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.ll_multi_menu_search_view);

        // Rounds up to whole rows of four; for example, 10 items give 10 / 4 = 2 plus 1 for the
        // remainder, which is 3 rows. An empty list gives 0 rows.
        int rows = mOptionList.size() / 4;
        if (mOptionList.size() % 4 > 0) {
            rows += 1;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Each row takes 44dp plus 16dp in total, converted to pixels and rounded by adding 0.5
        // before truncating. For 3 rows that is 148dp; at density 2.625 that is 388.5px, which
        // becomes 389. With 0 rows only the 16dp is left.
        lp.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16 + 44 * rows, activity.getResources().getDisplayMetrics()) + 0.5F);
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        recyclerView.setLayoutParams(lp);
        contentHeight = lp.height;

        // The span count of 4 must stay in step with the divisor used for the row count above, or
        // the computed height will not fit the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false));
        MultiYapItemsFlowAdapter flowAdapter = new MultiYapItemsFlowAdapter(activity);
        flowAdapter.checkedListener = new MultiYapItemsFlowAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                if (categoryClickListener != null) {
                    categoryClickListener.onItemClick(position);
                }
                dismiss();
            }

            @Override
            public boolean canCheck() {
                return !isAnimating();
            }
        };
        flowAdapter.tags = mOptionList;
        flowAdapter.selectedPosition = selectedPosition;
        recyclerView.setAdapter(flowAdapter);
        flowAdapter.notifyDataSetChanged();

        // Adds the overlay on top of the activity's existing content as soon as it is built,
        // before any show call.
        parentLayout = findContentView(activity);
        parentLayout.addView(MultiYqpItemsFlowView.this);

        // Offsets the inflated layout down by the height passed to create, so the menu starts
        // below that strip of the content frame.
        setPadding(0, height, 0, 0);
        // Taps are ignored while an animation is running, so onClose fires only when dismiss() runs.
        setOnClickListener(v -> {
            if (isAnimating()) {
                return;
            }
            dismiss();
            if (categoryClickListener != null) {
                categoryClickListener.onClose();
            }
        });
        // A search tap only notifies the listener; it neither dismisses the menu nor checks
        // isAnimating.
        searchView.setOnClickListener(v -> {
            if (searchClickListener != null) {
                searchClickListener.onClick();
            }
        });
    }

    public static MultiYqpItemsFlowView create(Activity activity,
                                               List<YqpChannelResultModel.CategoryInfo> tagList, int selectedPosition, int height) {
        return new MultiYqpItemsFlowView(activity, tagList, selectedPosition, height);
    }


    /**
     * Does nothing while either animator is running. Otherwise it fades the backdrop from 0.4 to 0
     * and slides the panel up by contentHeight, both over 300 ms, and detaches the view once both
     * have ended.
     */
    public void dismiss() {
        if (isAnimating()) {
            return;
        }

        alphaAnimator = ObjectAnimator.ofFloat(container, View.ALPHA, 0.4f, 0f);
        translateAnimator = ObjectAnimator.ofFloat(listContainer, View.TRANSLATION_Y, 0, -contentHeight);

        alphaAnimator.setDuration(300);
        translateAnimator.setDuration(300);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the backdrop after the fade; the start callback in show makes it visible
                // again.
                container.setVisibility(View.INVISIBLE);
                alphaAnimationDone = true;
                if (translateAnimationDone) {
                    reset();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                recyclerView.setVisibility(View.INVISIBLE);
                translateAnimationDone = true;
                if (alphaAnimationDone) {
                    reset();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        alphaAnimator.start();
        translateAnimator.start();

    }

    /**
     * Fades the backdrop in to 0.4 and slides the panel down from -contentHeight to 0 over 300 ms.
     * Making the views visible in the start callbacks undoes the INVISIBLE state that a previous
     * dismiss left behind.
     */
    public void show(@Nullable Runnable runnable) {
        alphaAnimator = ObjectAnimator.ofFloat(container, View.ALPHA, 0f, 0.4f);
        translateAnimator = ObjectAnimator.ofFloat(listContainer, View.TRANSLATION_Y, -contentHeight, 0);

        alphaAnimator.setDuration(300);
        translateAnimator.setDuration(300);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                recyclerView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        alphaAnimator.start();
        translateAnimator.start();
        // The 300 ms delay matches the animation duration, so the runnable runs about when the
        // menu finishes opening. It is timed by the view's handler, not by an animator callback.
        if (runnable != null) {
            this.postDelayed(runnable, 300);
        }

    }


    public boolean isAnimating() {
        // && binds tighter than ||, so this is true when either animator exists and is running;
        // after reset both are null and it returns false.
        return alphaAnimator != null && alphaAnimator.isRunning()
                || translateAnimator != null && translateAnimator.isRunning();
    }

    private FrameLayout findContentView(Activity activity) {
        // android.R.id.content is the frame that holds the activity's content view; the overlay is
        // added as its last child, so it draws above that content.
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }
}
