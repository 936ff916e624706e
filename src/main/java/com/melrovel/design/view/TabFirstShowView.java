/*
 * Overlays a set of tab buttons and animates them onto their matching panels, then hides itself.
 * playAnimations starts one translation per button with staggered durations; each measures both
 * views' window positions and slides the button by the difference. When the tab that finishes last
 * ends (text when text can be chosen, otherwise album), the overlay goes GONE. Each finished tab
 * is reported to the FiveTabViewInterface, with true only for that last tab. Leaving VISIBLE or
 * detaching clears any running animations.
 */
package com.melrovel.design.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.design.R;

public class TabFirstShowView extends RelativeLayout {

    private CheckedTextView photoButton;
    private CheckedTextView albumButton;
    private CheckedTextView compilationButton;
    private CheckedTextView textButton;
    private RelativeLayout centerButtonLayout;

    private View photoPanel;
    private View albumPanel;
    private View compilationPanel;
    private View textPanel;

    private TextView topTipsView;
    private FiveTabViewInterface fiveTabViewInterface;

    /**
     * Decides whether the text button is animated and which tab counts as last; set it before
     * playAnimations.
     */
    private boolean canChooseText = true;

    public TabFirstShowView(Context context) {
        this(context, null);
    }

    public TabFirstShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TabFirstShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_tab_first_show, this, true);

        bindViews(contentView);
    }

    private void resetAnimations() {
        clearViewAnimation(photoButton);
        clearViewAnimation(albumButton);
        clearViewAnimation(compilationButton);
        clearViewAnimation(textButton);
    }

    private void bindViews(View contentView) {
        topTipsView = (TextView) contentView.findViewById(R.id.tv_topTips);
        photoButton = (CheckedTextView) contentView.findViewById(R.id.ctv_photoGraph);
        albumButton = (CheckedTextView) contentView.findViewById(R.id.ctv_album);
        compilationButton = (CheckedTextView) contentView.findViewById(R.id.ctv_compilation);
        textButton = (CheckedTextView) contentView.findViewById(R.id.ctv_text);
        centerButtonLayout = (RelativeLayout) contentView.findViewById(R.id.rl_centerBtn);
        photoPanel = contentView.findViewById(R.id.v_photoP);
        albumPanel = contentView.findViewById(R.id.v_albumP);
        compilationPanel = contentView.findViewById(R.id.v_compilationP);
        textPanel = contentView.findViewById(R.id.v_textP);
    }

    /**
     * The passed array is only a buffer: getLocationInWindow overwrites it with fromView's
     * position, so the offset is toView minus fromView. Example: a button at (100, 900) and a
     * panel at (40, 1500) move by -60, 600.
     */
    private void animateToTab(final int[] firstLocation, final View fromView, final View toView, final FiveTabView.TabType tabType, long duration) {

        final int[] twoLocation = new int[2];
        fromView.getLocationInWindow(firstLocation);
        toView.getLocationInWindow(twoLocation);
        TranslateAnimation animation = new TranslateAnimation(
                0,
                twoLocation[0] - firstLocation[0],
                0,
                twoLocation[1] - firstLocation[1]
        );
        animation.setDuration(duration);
        // Fill-after keeps the button drawn at the panel position after the run, until its
        // animation is cleared.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fromView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fromView.setVisibility(View.INVISIBLE);
                if (canChooseText) {
                    if (tabType == FiveTabView.TabType.TEXT) {
                        // Going GONE triggers onVisibilityChanged, which clears the remaining
                        // fill-after animations.
                        setVisibility(GONE);
                    }
                } else {
                    if (tabType == FiveTabView.TabType.ALBUM) {
                        setVisibility(GONE);
                    }
                }
                if (fiveTabViewInterface != null) {
                    // The flag is true only for the tab whose end also hides the overlay.
                    fiveTabViewInterface.setTabVisible(tabType, canChooseText ? tabType == FiveTabView.TabType.TEXT : tabType == FiveTabView.TabType.ALBUM);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fromView.setAnimation(animation);
        animation.start();
    }

    private void clearViewAnimation(View view) {
        // Null views are skipped.
        if (null != view && view.getAnimation() != null) {
            view.clearAnimation();
        }
    }

    public void playAnimations(int[] firstLocation) {
        topTipsView.setVisibility(GONE);
        // Durations grow by 20 ms per tab, so the text tab, or album when text is off, ends last
        // and its end hides the overlay.
        animateToTab(firstLocation, photoButton, photoPanel, FiveTabView.TabType.PHOTO, 300);
        animateToTab(firstLocation, albumButton, albumPanel, FiveTabView.TabType.ALBUM, 320);
        if (canChooseText) {
            animateToTab(firstLocation, textButton, textPanel, FiveTabView.TabType.TEXT, 340);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetAnimations();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE, including the GONE set at the end of the run, clears the
        // animations.
        if (visibility != VISIBLE) {
            resetAnimations();
        }
    }

    /**
     * @function 设置是否可以选择文字
     */
    public void setCanChooseText(boolean canChooseText) {
        this.canChooseText = canChooseText;
        // Only the panel is hidden here; the text button is just left out of playAnimations.
        textPanel.setVisibility(canChooseText ? VISIBLE : GONE);
    }

    public void setFiveTabViewInterface(FiveTabViewInterface fiveTabViewInterface) {
        this.fiveTabViewInterface = fiveTabViewInterface;
    }
}
