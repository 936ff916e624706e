/*
 * Drop-down category grid overlay that adds itself to the hosting Activity's content frame as soon
 * as create() builds it. show() fades a mask to 0.4 alpha and slides the grid down; dismiss()
 * reverses both and removes the view once both animators have ended. The two animator fields are
 * shared by show, dismiss and isAnimating, so item picks, background taps and dismiss calls are
 * ignored while either animator runs. Picking an item or tapping the background reports to
 * itemClickListener and dismisses the overlay.
 */
package com.melrovel.fu.business.repurchase.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.adapter.MultiItemsFlowAdapterForMefy;
import com.melrovel.fu.business.repurchase.model.CategoryBean;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class MultiItemsFlowViewForMefy extends FrameLayout {
    private FrameLayout maskLayout;
    private LinearLayout listContainer;
    private RecyclerView categoryRecyclerView;
    private FrameLayout parentLayout;

    private ObjectAnimator maskAnimator;
    private ObjectAnimator listAnimator;
    /**
     * Pixel height of the grid, also used as the slide distance for show and dismiss.
     */
    private int listHeight;
    /**
     * Set when the matching dismiss animator ends; whichever animator ends second sees the other
     * flag set and calls hideAndRemove().
     */
    private boolean maskAnimationEnded = false;
    private  boolean listAnimationEnded = false;

    /**
     * Set by the caller after create(); it is read only when an item or the background is tapped.
     */
    public OnCategoryItemClickedListener itemClickListener;

    public static MultiItemsFlowViewForMefy create(Context context, List<CategoryBean> categoryBeans,
                                 int selectedPosition,
                                 int topMargin) {
        return new MultiItemsFlowViewForMefy(context, categoryBeans, selectedPosition, topMargin);
    }

    private MultiItemsFlowViewForMefy(Context context, List<CategoryBean> categoryBeans,
                                      int selectedPosition,
                                      int topMargin) {
        super(context);

        initView(context, categoryBeans, selectedPosition, topMargin);
    }

    private void initView(Context context, List<CategoryBean> categoryBeans,
                          int selectedPosition,
                          int topMargin) {
        LayoutInflater.from(context).inflate(R.layout.view_multi_items_mefy_flow, this, true);
        maskLayout = (FrameLayout) findViewById (R.id.fl_container);
        listContainer = (LinearLayout) findViewById(R.id.ll_container);
        categoryRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        int countPerLine = 4;
        // Rows round up, e.g. 9 categories → 9/4 = 2 remainder 1 → 3 rows, giving 3 × 47 + 20 =
        // 161 dp; an empty list gives 20 dp.
        int rows = categoryBeans.size() / countPerLine;
        if (categoryBeans.size() % countPerLine > 0) {
            rows += 1;
        }

        // The cast needs the grid's parent in the layout to be a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) categoryRecyclerView.getLayoutParams();
        listHeight = BYSystemHelper.dp2px(context, (float) ((rows * 47) + 20));
        lp.height = listHeight;
        categoryRecyclerView.setLayoutParams(lp);

        categoryRecyclerView.setLayoutManager(new GridLayoutManager(context, countPerLine, RecyclerView.VERTICAL, false));
        MultiItemsFlowAdapterForMefy adapter = new MultiItemsFlowAdapterForMefy(context);
        // Selection first reports the position, then dismisses. canSelect blocks picks while show
        // or dismiss is animating.
        adapter.itemCheckedListener = new MultiItemsFlowAdapterForMefy.OnItemCheckedListener() {
            @Override
            public void onItemSelected(int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(position);
                }
                dismiss();
            }

            @Override
            public boolean canSelect() {
                return !isAnimating();
            }
        };
        adapter.categories = categoryBeans;
        adapter.selectedPosition = selectedPosition;
        categoryRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The view attaches itself during construction, but only when the context is an Activity;
        // otherwise it is never added.
        parentLayout = getActivityContentLayout(context);
        if (parentLayout != null) {
            parentLayout.addView(this);
        }

        //设置topMargin
        setPadding(0, topMargin, 0, 0);

        // Background tap: ignored while animating; otherwise starts the dismiss and then notifies
        // onBackgroundClicked.
        setOnClickListener((View v) -> {
            if (isAnimating()) {
                return;
            }
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onBackgroundClicked();
            }
        });
    }

    /**
     * Both animators replace the fields, so isAnimating reports true for the 300 ms entrance. The
     * mask and grid are made visible when their animators start.
     */
    public void show(@Nullable Runnable onAnimationEnd) {
        maskAnimator = ObjectAnimator.ofFloat(maskLayout, View.ALPHA, 0f, 0.4f);
        listAnimator = ObjectAnimator.ofFloat(listContainer, View.TRANSLATION_Y, -listHeight, 0f);

        maskAnimator.setDuration(300L);
        listAnimator.setDuration(300L);

        maskAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                maskLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        listAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                categoryRecyclerView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        maskAnimator.start();
        listAnimator.start();

        // The callback is posted with the same 300 ms delay rather than hooked to the animator
        // end, so it runs at about the time the entrance finishes.
        if (onAnimationEnd != null) {
            postDelayed(onAnimationEnd, 300L);
        }
    }

    public void dismiss() {
        // A dismiss during any running animation, including the entrance, is dropped rather than
        // queued.
        if (isAnimating()) {
            return;
        }
        // Starts the mask from 0.4, the alpha show() ends on, and slides the grid back up by
        // listHeight.
        maskAnimator = ObjectAnimator.ofFloat(maskLayout, View.ALPHA, 0.4f, 0f);
        listAnimator = ObjectAnimator.ofFloat(listContainer, View.TRANSLATION_Y, 0f, -listHeight);

        maskAnimator.setDuration(300L);
        listAnimator.setDuration(300L);

        maskAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                maskLayout.setVisibility(INVISIBLE);
                maskAnimationEnded = true;
                if (listAnimationEnded) {
                    hideAndRemove();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        listAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                categoryRecyclerView.setVisibility(INVISIBLE);
                listAnimationEnded = true;
                if (maskAnimationEnded) {
                    hideAndRemove();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        maskAnimator.start();
        listAnimator.start();
    }

    public boolean isAnimating() {
        // The fields are null before show() and after hideAndRemove(), which counts as not
        // animating.
        return (maskAnimator != null && maskAnimator.isRunning()) ||
                (listAnimator != null && listAnimator.isRunning());
    }

    public void hideAndRemove() {
        setVisibility(GONE);
        // parentLayout must be non-null here, which holds only when construction used an Activity
        // context.
        parentLayout.removeView(this);
        maskAnimator = null;
        listAnimator = null;
    }

    private FrameLayout getActivityContentLayout(Context context) {
        if (context instanceof Activity) {
            // android.R.id.content is the Activity's content FrameLayout that holds its layout.
            return (FrameLayout)((Activity)context).findViewById(android.R.id.content);
        }
        return null;
    }

    public interface OnCategoryItemClickedListener {
        void onBackgroundClicked();
        void onItemClicked(int position);
    }
}
