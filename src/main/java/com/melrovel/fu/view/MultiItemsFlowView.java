/*
 * Builds a dropdown category picker for PrivilegeObtainSucBean tags that attaches itself to the
 * activity's content frame during create(). The four-column grid gets its height from the tag
 * count, and that height is also the distance show() and hide() slide listContainer. show() fades
 * the mask in and slides the list down, and hide() does the reverse. Two end flags make the view
 * remove itself only after both closing animators have finished. The shared animator fields drive
 * isAnimating(), which blocks overlay taps, repeated hide() calls and adapter checks while an
 * animation runs.
 */
package com.melrovel.fu.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.MultiItemsFlowAdapter;
import com.melrovel.fu.domain.PrivilegeObtainSucBean;

import java.util.ArrayList;

/**
 *
 * @Description: 分类选择下拉列表
 */
public class MultiItemsFlowView extends FrameLayout {

    /**
     * Host callbacks. onItemChecked fires before the closing slide starts. onOverlayClicked fires
     * after hide() runs; overlay taps during an animation are ignored.
     */
    public interface OnCategoryItemClickedListener {

        /**
         * 图层被点击
         */
        void onOverlayClicked();
        /**
         * item被选中、要刷新界面了
         * @param position
         */
        void onItemChecked(int position);

    }

    /**
     * Public and read when an event arrives, so it can be set after create(). While null, item
     * checks and overlay taps only close the picker.
     */
    public OnCategoryItemClickedListener categoryItemClickedListener;

    private RecyclerView recyclerView;
    private FrameLayout maskLayout;
    private LinearLayout listContainer;
    /**
     * Replaced on each show() or hide() and nulled by detachSelf(). isAnimating() reads them.
     */
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator translationAnimator;

    /**
     * Pixel height of the recycler set in initViews, used as the slide distance.
     */
    private int listHeight;
    /**
     * The content frame this view was added to in initViews. detachSelf() removes the view from
     * there.
     */
    private FrameLayout parentLayout;

    //两个动画是否已分别结束，都结束后才移除自身
    private boolean maskAnimationDone = false;
    private boolean listAnimationDone = false;

    /**
     * Private so instances come from create(). The view is attached during construction.
     */
    private MultiItemsFlowView(Activity context,
                               ArrayList<PrivilegeObtainSucBean.Tag> tags,
                               int selectPosition,
                               int listTopHeight) {
        super(context);
        initViews(context, tags, selectPosition, listTopHeight);
    }

    /**
     * Called by whichever hide animator ends last. Nulling both animators makes isAnimating()
     * false from then on.
     */
    private void detachSelf() {
        setVisibility(GONE);
        parentLayout.removeView(this);
        alphaAnimator = null;
        translationAnimator = null;
    }

    /**
     * tags must not be null, since its size sets the grid height. selectPosition goes to the
     * adapter as the initial selection.
     */
    private void initViews(Activity context,
                           ArrayList<PrivilegeObtainSucBean.Tag> tags,
                           int selectPosition,
                           int listTopHeight) {
        LayoutInflater.from(context).inflate(R.layout.view_multi_items_flow, this, true);
        maskLayout = findViewById(R.id.fl_container);
        listContainer = findViewById(R.id.ll_container);
        recyclerView = findViewById(R.id.recyclerView);
        // Rows for four columns, rounded up. 7 tags give 7 / 4 = 1 with remainder 3, so 2 rows. 8
        // tags give exactly 2.
        int rows = tags.size() / 4;
        if (tags.size() % 4 > 0) {
            rows += 1;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // 44 dp per row plus 16 dp, converted to pixels and rounded by adding 0.5 before the cast.
        // 2 rows give 104 dp, which is 208 px at density 2.0. An empty list still gets 16 dp.
        params.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rows * 44 + 16,
                context.getResources().getDisplayMetrics()) + 0.5f);
        listHeight = params.height;
        Point size = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(size);
        recyclerView.setLayoutParams(params);
        // The column count of 4 matches the divisor above. Changing one without the other makes
        // the fixed height wrong for the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        MultiItemsFlowAdapter adapter = new MultiItemsFlowAdapter(context);
        // The host hears of the check before the close starts. canCheck reports false while either
        // animation runs.
        adapter.checkedListener = new MultiItemsFlowAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                if (categoryItemClickedListener != null) {
                    categoryItemClickedListener.onItemChecked(position);
                }
                MultiItemsFlowView.this.hide();
            }

            @Override
            public boolean canCheck() {
                return !MultiItemsFlowView.this.isAnimating();
            }
        };
        // Data is set on the adapter before it is attached, and notifyDataSetChanged then has it
        // bind the tags and selection.
        adapter.tags = tags;
        adapter.selectedPosition = selectPosition;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Adding the view to the content frame here puts it in the hierarchy before show() runs.
        parentLayout = findContentView(context);
        parentLayout.addView(this);
        // Top padding shifts the mask and list down by listTopHeight pixels. The strip above them
        // belongs to this view, so a tap there runs the overlay listener below.
        setPadding(0, listTopHeight, 0, 0);
        setOnClickListener((v) -> {
            if (isAnimating()) {
                return;
            }
            hide();
            if (this.categoryItemClickedListener != null) {
                this.categoryItemClickedListener.onOverlayClicked();
            }
        });
    }

    /**
     * Each call inflates and attaches a new instance. show() still has to be called to animate it
     * in.
     */
    public static MultiItemsFlowView create(Activity context,
                                            ArrayList<PrivilegeObtainSucBean.Tag> tags,
                                            int selectPosition,
                                            int listTopHeight) {
        return new MultiItemsFlowView(context,
                tags, selectPosition, listTopHeight);
    }

    /**
     * Fades the mask alpha from 0.4 to 0 and slides listContainer up by listHeight, both over 300
     * ms, then removes the view. The early return keeps a second call from replacing the animator
     * fields while the first pair still runs.
     */
    public void hide() {
        //动画执行中直接返回
        if (isAnimating()) {
            return;
        }
        alphaAnimator = ObjectAnimator.ofFloat(maskLayout, ALPHA, 0.4f, 0f);
        translationAnimator = ObjectAnimator.ofFloat(recyclerView, TRANSLATION_Y, 0, -listHeight);
        translationAnimator = ObjectAnimator.ofFloat(listContainer, TRANSLATION_Y, 0, -listHeight);
        alphaAnimator.setDuration(300);
        translationAnimator.setDuration(300);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Whichever end callback runs second finds the other flag already true and
                // detaches. Removal therefore waits for both animations in either order.
                maskLayout.setVisibility(INVISIBLE);
                maskAnimationDone = true;
                if (listAnimationDone) {
                    detachSelf();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The recycler is hidden here, not listContainer. show() turns it visible again
                // when its slide starts.
                recyclerView.setVisibility(INVISIBLE);
                listAnimationDone = true;
                if (maskAnimationDone) {
                    detachSelf();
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
        translationAnimator.start();
    }

    /**
     * Opposite of hide(): mask alpha goes from 0 to 0.4 and listContainer moves from -listHeight
     * to its resting 0, both over 300 ms. It does not check isAnimating(), so each call starts a
     * new pair.
     */
    public void show(@Nullable Runnable runnable) {
        alphaAnimator = ObjectAnimator.ofFloat(maskLayout, ALPHA, 0f, 0.4f);
        translationAnimator = ObjectAnimator.ofFloat(recyclerView, TRANSLATION_Y, -listHeight, 0f);
        translationAnimator = ObjectAnimator.ofFloat(listContainer, TRANSLATION_Y, -listHeight, 0f);
        alphaAnimator.setDuration(300);
        translationAnimator.setDuration(300);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Setting visibility at the start undoes the INVISIBLE left on the mask by an
                // earlier hide().
                maskLayout.setVisibility(VISIBLE);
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
        translationAnimator.addListener(new Animator.AnimatorListener() {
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
        translationAnimator.start();
        // runnable runs 300 ms later, the same as the animation length, so about when the list is
        // in place.
        if (runnable != null) {
            postDelayed(runnable, 300);
        }
    }

    /**
     * False before any show(), once both animators have finished, and after detachSelf() has
     * cleared them.
     */
    public boolean isAnimating() {
        return (alphaAnimator != null && alphaAnimator.isRunning())
                || (translationAnimator != null && translationAnimator.isRunning());
    }

    /**
     * android.R.id.content is the activity's content frame. findViewById's generic result is
     * assigned as FrameLayout.
     */
    private FrameLayout findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }


}
