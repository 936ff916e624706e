/*
 * Draws a page title bar from two overlapping bars, a plain one and a transparent one, that
 * setTitleAlpha cross-fades. On top sits a header chip with the avatar, identity icon and names,
 * which can slide sideways. Both back buttons and the avatar forward their taps to one
 * OnBackListener, each behind a canClick check. The bar starts with only the transparent bar
 * visible, and setData fills or hides the chip.
 */
package com.melrovel.fu.business.friends.activity.interaction;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.TrackHeaderBean;
import com.melrovel.fu.business.friends.util.FriendUtil;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class InteractTrackTitleBar extends FrameLayout {

    /**
     * Shown fully when setTitleAlpha gets 1; transTitleBar takes the complementary alpha.
     */
    private View commonTitleBar;
    private View transTitleBar;
    private LinearLayout topHeaderView;
    private LinearLayout headerContent;
    private ImageView avatarView;
    private ImageView identifyIcon;
    private TextView nickNameView;
    private TextView subNameView;

    /**
     * Shared by both back buttons and the avatar.
     */
    private OnBackListener backListener;

    public InteractTrackTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public InteractTrackTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_interact_track_title_bar, this);
        commonTitleBar = findViewById(R.id.commonTitleBarContainer);
        transTitleBar = findViewById(R.id.transTitleBarContainer);
        topHeaderView = findViewById(R.id.llTopHeaderView);
        headerContent =findViewById(R.id.llHeaderContent);
        avatarView = findViewById(R.id.circleImageView);
        identifyIcon = findViewById(R.id.ivIdentify);
        nickNameView = findViewById(R.id.tvNickName);
        subNameView = findViewById(R.id.tvSubName);

        // One listener serves both back views; the exit call is made on both paths.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(ReClickHelper.canClick()){
                    if(backListener!=null){
                        backListener.onBack();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        findViewById(R.id.ivBack).setOnClickListener(listener);
        findViewById(R.id.btnBack).setOnClickListener(listener);


        // Starts with commonTitleBar invisible (alpha 0) and transTitleBar fully opaque.
        setTitleAlpha(0f);
    }

    public void setData(TrackHeaderBean headerBean) {
        // A null bean hides the whole chip and leaves the other views as they were.
        if (headerBean == null) {
            topHeaderView.setVisibility(GONE);
            return;
        }

        topHeaderView.setVisibility(VISIBLE);

        GlideUtil.loadCircleImage(getContext(), headerBean.avatarUrl, avatarView, R.mipmap.icon_personal_center_avatar_default);

        // Each optional field is hidden when it is empty, so the chip collapses around the fields
        // that are present.
        if (!TextUtils.isEmpty(headerBean.identityType)) {
            identifyIcon.setVisibility(VISIBLE);
            identifyIcon.setImageDrawable(FriendUtil.getIdentityDrawable(getContext(), headerBean.identityType));
        } else {
            identifyIcon.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(headerBean.name)) {
            nickNameView.setVisibility(VISIBLE);
            nickNameView.setText(headerBean.name);
        } else {
            nickNameView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(headerBean.subName)) {
            subNameView.setVisibility(VISIBLE);
            subNameView.setText(headerBean.subName);
        } else {
            subNameView.setVisibility(GONE);
        }

       // The listener captures this bean and is replaced on each call; inside the lambda, this
       // refers to the title bar, so the title bar is the view passed to onAvatarClick.
       avatarView.setOnClickListener(view -> {
           if(ReClickHelper.canClick()){
               if(backListener!=null){
                    backListener.onAvatarClick(this, headerBean);
               }
           }
       });
    }

    public void setListener(OnBackListener listener) {
        this.backListener = listener;
    }

    /**
     * Both bars get the same top padding, for example the status bar height, so they stay aligned
     * while they cross-fade.
     */
    public void setTitlePaddingTop(int paddingTop) {
        commonTitleBar.setPadding(0,paddingTop,0,0);
        transTitleBar.setPadding(0,paddingTop,0,0);
    }

    public interface OnBackListener{
        void onBack();
        void onAvatarClick(View view, TrackHeaderBean headerBean);
    }

    /**
     * Moves the chip right by headerContent's current width; if it has not been laid out yet, that
     * width is 0 and the chip does not move. When the animation ends, the background changes to
     * the short shape.
     */
    public void slideOutHeader() {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(topHeaderView, "translationX",
                0, headerContent. getWidth());
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                topHeaderView.setBackgroundResource(R.drawable.shape_interact_nickname_short_bac);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Expects a fraction from 0 to 1; for example, 0.3 gives the plain bar alpha 0.3 and the
     * transparent bar 0.7.
     */
    public void setTitleAlpha(float percent){
        commonTitleBar.setAlpha(percent);
        transTitleBar.setAlpha(1f-percent);
    }

    /**
     * Reverse of slideOutHeader: the chip slides from headerContent's width back to 0, then takes
     * the full background.
     */
    public void slideInHeader() {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(topHeaderView, "translationX",
                headerContent. getWidth(), 0);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                topHeaderView.setBackgroundResource(R.drawable.shape_interact_nickname_bac);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
