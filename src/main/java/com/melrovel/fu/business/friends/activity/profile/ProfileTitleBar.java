/*
 * Draws a profile title bar as two stacked layouts that cross-fade with scrolling: a transparent
 * one with white buttons, and a normal one whose white background and dark title fade in. The
 * back, action and share buttons each exist in both layouts, and both copies of a button call the
 * same OnBtnClickListener method. The bar's height is the status bar height plus 44 dp, set on the
 * inflated layout in the constructor. Callers drive the fade through setScrollProgress and switch
 * the shared action icon with setMoreIcon or setNewsIcon.
 */
package com.melrovel.fu.business.friends.activity.profile;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.StatusBarUtil;

public class ProfileTitleBar extends FrameLayout implements View.OnClickListener {

    private Context context;
    private int titleHeight;

    /**
     * Interpolates colours channel by channel for setScrollProgress.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private View normalLayout;
    private View transparentLayout;

    private TextView titleText;

    private View whiteBackButton;
    private View blackBackButton;
    private ImageView whiteActionButton;
    private ImageView blackActionButton;
    private ImageView whiteShareButton;
    private ImageView blackShareButton;

    private OnBtnClickListener btnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public interface OnBtnClickListener {
        void onBackClick();

        void onActionClick();

        void onShareClick();
    }

    public ProfileTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public ProfileTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * computeTitleHeight must run before initViews, which writes titleHeight into the inflated
     * layout's params. bindClickListeners needs the button fields that initViews fills.
     */
    public ProfileTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        computeTitleHeight();
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        // Inflated with attachToRoot false so that the root gets FrameLayout.LayoutParams from
        // this parent, which the cast below needs. It is then added once, with its height forced
        // to titleHeight.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_friend_profile_title_bar, this, false);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.height = titleHeight;
        view.setLayoutParams(layoutParams);
        addView(view);
        normalLayout = findViewById(R.id.title_normal_layout);
        transparentLayout = findViewById(R.id.title_trans_layout);
        titleText = (TextView) findViewById(R.id.title_black);
        whiteBackButton = findViewById(R.id.back_white);
        blackBackButton = findViewById(R.id.back_black);
        whiteActionButton = (ImageView) findViewById(R.id.icon_action);
        blackActionButton = (ImageView) findViewById(R.id.icon_action_black);
        whiteShareButton = (ImageView) findViewById(R.id.shareWhite);
        blackShareButton = (ImageView) findViewById(R.id.shareBlack);
    }

    private void bindClickListeners() {
        blackBackButton.setOnClickListener(this);
        whiteBackButton.setOnClickListener(this);
        blackActionButton.setOnClickListener(this);
        whiteActionButton.setOnClickListener(this);
        whiteShareButton.setOnClickListener(this);
        blackShareButton.setOnClickListener(this);
    }

    /**
     * 计算标题的高度
     */
    private void computeTitleHeight() {
        titleHeight = StatusBarUtil.getStatusBarHeight(context) + BYSystemHelper.dp2px(context, 44.0F);
    }

    /**
     * 设置分享按钮状态
     */
    private void setShareEnable(boolean enable) {
        if (enable) {
            whiteShareButton.setVisibility(VISIBLE);
            blackShareButton.setVisibility(VISIBLE);
        } else {
            whiteShareButton.setVisibility(GONE);
            blackShareButton.setVisibility(GONE);
        }
    }

    /**
     * 更新分享可用性
     */
    public void setShareVisible(boolean visible) {
        setShareEnable(visible);
    }

    /**
     * 更新展示状态（滑动后变为白色和黑色）
     */
    public void setScrollProgress(float progress) {
        // Progress is clamped to 0..1. The normal layout's white background and title fade in
        // across the whole range, while the transparent layout is fully faded by the halfway mark.
        // At 0.25 the background is about a quarter opaque and the transparent layout is at 0.5
        // alpha.
        progress = Math.max(0, Math.min(1, progress));
        int alphaColor = (int) argbEvaluator.evaluate(progress, 0x00FFFFFF, 0xFFFFFFFF);
        int textColor = (int) argbEvaluator.evaluate(progress, 0x00333333, 0xFF333333);
        normalLayout.setBackgroundColor(alphaColor);
        // Both layouts are made clickable so that they consume touches and taps do not reach
        // content under the bar.
        normalLayout.setClickable(true);
        titleText.setTextColor(textColor);
        transparentLayout.setAlpha(1 - Math.min(1, progress * 2));
        transparentLayout.setClickable(true);
        // The more visible layout is raised to the top so its buttons receive taps. At exactly 0.5
        // the transparent layout stays in front.
        if (progress > 0.5f) {
            normalLayout.bringToFront();
        } else {
            transparentLayout.bringToFront();
        }
    }

    /**
     * 返回标题栏高度，单位px
     */
    public int getTitleHeight() {
        return titleHeight;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored whenever ReClickHelper.canClick() returns false.
        if (!ReClickHelper.canClick()) {
            return;
        }
        // The white and black copies of a button trigger the same callback. With no listener set,
        // the tap is dropped.
        switch (v.getId()) {
            case R.id.back_black:
            case R.id.back_white:
                if (btnClickListener != null) {
                    btnClickListener.onBackClick();
                }
                break;
            case R.id.icon_action_black:
            case R.id.icon_action:
                if (btnClickListener != null) {
                    btnClickListener.onActionClick();
                }
                break;

            case R.id.shareBlack:
            case R.id.shareWhite:
                if (btnClickListener != null) {
                    btnClickListener.onShareClick();
                }
                break;
        }
    }

    /**
     * 设置标题文字
     */
    public void setNormalTitle(String value) {
        titleText.setText(value);
    }

    /**
     * 设置顶部更多展示状态
     */
    public void setMoreIcon(boolean visible) {
        // The action buttons share one icon slot with setNewsIcon, so whichever of these two calls
        // comes last decides the icon.
        whiteActionButton.setVisibility(visible ? VISIBLE : GONE);
        blackActionButton.setVisibility(visible ? VISIBLE : GONE);

        whiteActionButton.setImageResource(R.drawable.icon_navi_more_white);
        blackActionButton.setImageResource(R.drawable.icon_navi_more_black);
    }

    /**
     * 设置顶部动态消息展示状态
     */
    public void setNewsIcon(boolean visible) {
        whiteActionButton.setVisibility(visible ? VISIBLE : GONE);
        blackActionButton.setVisibility(visible ? VISIBLE : GONE);

        whiteActionButton.setImageResource(R.drawable.icon_navi_news_white);
        blackActionButton.setImageResource(R.drawable.icon_navi_news_black);
    }

    /**
     * Changes visibility only, keeping whichever icon was last set.
     */
    public void setActionVisible(boolean visible) {
        whiteActionButton.setVisibility(visible ? VISIBLE : GONE);
        blackActionButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
