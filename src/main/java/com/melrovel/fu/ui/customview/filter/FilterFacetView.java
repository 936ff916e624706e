/*
 * Shows a filter panel as an overlay on the hosting Activity, with one FilterFacetItemView per
 * FacetItemModel stacked in a container, plus a dimming mask and reset and confirm buttons. show
 * adds the view to the Activity's content view and plays slide and fade animations. dismiss plays
 * the reverse animations and removes the view after a 300 ms delay. The mask is disabled when a
 * slide animation starts and enabled again by those delayed tasks, so it ignores taps while the
 * panel moves. Listeners report confirm, reset, dismiss and option clicks, and getFilterValue
 * joins every row's part into one URL-encoded string.
 */
package com.melrovel.fu.ui.customview.filter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.filter.FacetItemModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class FilterFacetView extends FrameLayout {

    private Context context;

    private View maskView;
    private RelativeLayout contentLayout;
    private LinearLayout contentContainer;
    private Button resetButton;
    private Button okButton;

    private List<FacetItemModel> facets;
    private boolean singleSelect;

    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    private FilterDismissListener dismissListener;
    private FilterButtonClickListener buttonClickListener;
    /**
     * Handed to each row only when rows are built, so it must be set before setData for the rows
     * to report clicks.
     */
    private FilterItemClickListener itemClickListener;

    public FilterFacetView(@NonNull Context context) {
        this(context, null);
    }

    public FilterFacetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterFacetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        loadAnimations();
        setupListeners();
    }

    private void attachToActivity() {
        // Only an Activity context is attached; with any other context show adds nothing and only
        // starts the animations.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            // 在Activity的根视图中添加该View
            View decorView = act.getWindow()
                    .getDecorView();
            ViewGroup contentView = (ViewGroup) decorView
                    .findViewById(android.R.id.content);
            // A View can have only one parent and addView throws if it already has one, so any
            // existing parent, including the content view from an earlier show, is left first.
            if (this.getParent() != null && this.getParent() instanceof ViewGroup) {

                ((ViewGroup) this.getParent()).removeView(this);
            }
            contentView.addView(this);
        }
    }

    private void loadAnimations() {
        slideInAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_right_in);
        slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.dialog_right_out);
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_in_300);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_out_300);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_filter_facet, this);

        maskView = findViewById(R.id.viewBg);
        contentLayout = (RelativeLayout) findViewById(R.id.rlContent);
        contentContainer = (LinearLayout) findViewById(R.id.llContent);
        resetButton = (Button) findViewById(R.id.btnReset);
        okButton = (Button) findViewById(R.id.btnOk);
    }

    private void setupListeners() {
        // The mask serves as the area outside the panel; tapping it closes the panel.
        maskView.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> {
            if (buttonClickListener != null) {
                // The owner is told first and the panel closes after, so getFilterValue read
                // inside onConfirm sees the current selections.
                buttonClickListener.onConfirm();
            }
            dismiss();
        });
        resetButton.setOnClickListener(v -> {
            if (buttonClickListener != null) {
                buttonClickListener.onReset();
            }
            // onReset runs before the rows are cleared, so the owner still sees the old
            // selections; the panel stays open.
            resetAll();
        });

        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画期间屏蔽背景点击
                maskView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画期间屏蔽背景点击
                maskView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setData(@NonNull List<FacetItemModel> facets, boolean singleSelect) {
        // Null or empty lists are ignored, and any rows from an earlier call stay in place.
        if (facets == null || facets.isEmpty()) {
            return;
        }
        this.facets = facets;
        this.singleSelect = singleSelect;
        populateItems();
    }

    private void populateItems() {
        // Old rows are dropped so that repeated setData calls do not stack rows.
        if (contentContainer.getChildCount() > 0) {
            // 刷新数据清理容器
            contentContainer.removeAllViews();
        }
        for (int i = 0; i < facets.size(); i++) {
            FilterFacetItemView itemView = new FilterFacetItemView(context);
            // The row index becomes the position reported through FilterItemClickListener.
            itemView.setData(facets.get(i), i, singleSelect);
            itemView.setItemClickListener(itemClickListener);
            contentContainer.addView(itemView);
        }
    }

    public void resetAll() {
        if (contentContainer.getChildCount() <= 0) return;
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            // The cast relies on the container holding only rows added by populateItems.
            FilterFacetItemView itemView = (FilterFacetItemView) contentContainer.getChildAt(i);
            itemView.reset();
        }
    }

    public void show() {
        attachToActivity();
        contentLayout.startAnimation(slideInAnim);
        maskView.startAnimation(fadeInAnim);
        // The mask is enabled again 300 ms later; until then it stays disabled, because
        // slideInAnim's start callback turned it off.
        maskView.postDelayed(() -> maskView.setEnabled(true), 300);
    }

    public void dismiss() {
        contentLayout.startAnimation(slideOutAnim);
        maskView.startAnimation(fadeOutAnim);
        // Removal is delayed so the slide-out and fade-out can play while the view is still
        // attached.
        maskView.postDelayed(() -> {
            maskView.setEnabled(true);
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                View decorView = act.getWindow()
                        .getDecorView();
                ViewGroup contentView = (ViewGroup) decorView
                        .findViewById(android.R.id.content);
                contentView.removeView(this);
            }
        }, 300);

        // The dismiss listener fires at once, before the delayed removal takes place.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public String getFilterValue() {
        // 没有筛选项
        if (contentContainer.getChildCount() <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            FilterFacetItemView itemView = (FilterFacetItemView) contentContainer.getChildAt(i);
            // Rows with nothing selected return an empty string and add nothing; each row's value
            // is computed once for the test and again for the append.
            if (!"".equals(itemView.getFilterValue())) {
                sb.append(itemView.getFilterValue());
                sb.append("|");
            }
        }
        String value = sb.toString();
        // 去除末尾的分隔符（|）
        if (!"".equals(value) && value.endsWith("|")) {
            value = value.substring(0, value.length() - 1);
        }
        try {
            // Encoding turns that into "color%3Ared%2Cblue%7Csize%3Am", and an empty string stays
            // empty. UTF-8 is a charset every Java platform must support, so the catch is not
            // expected to run; if it did, the unencoded text would be returned.
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    public interface FilterDismissListener {
        void onDismiss();
    }

    public void setDismissListener(FilterDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface FilterButtonClickListener {
        void onConfirm();

        void onReset();
    }

    public void setButtonClickListener(FilterButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface FilterItemClickListener {
        /**
         * position is the row's index in the facets list passed to setData.
         */
        void onItemClick(int position);
    }

    public void setItemClickListener(FilterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
