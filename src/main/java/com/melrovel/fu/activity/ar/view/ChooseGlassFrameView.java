/*
 * Bottom control panel for the try-on screen: a horizontal list of frame SKUs, a main
 * capture/share button, a change-glasses button and a retake layout. While shareButton is hidden,
 * the main button starts TakePhotoView's expand animation. When the expansion ends, the try-on
 * viewer is suspended and retryLayout slides in. Retake fades that layout and shrinks
 * TakePhotoView, and the shrink's end resumes the viewer. Once shareButton is visible, the main
 * button fades this panel out and hands over to shareView. Every click first passes
 * isActionAllowed, which refuses while currentAnimation runs or ReClickHelper rejects the click.
 */
package com.melrovel.fu.activity.ar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.ar.adapter.ChooseGlassSkuAdapter;
import com.melrovel.fu.domain.ar.ArGlassInfor;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.valrovel.artryonglass.aeTryOnPlayer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * @description: 选择镜框的控件
 */
@NBSInstrumented
public class ChooseGlassFrameView extends FrameLayout implements View.OnClickListener {
    private TakePhotoView takePhotoView;
    private RecyclerView skuRecycler;
    private ImageView shareButton;
    public ShareGlassView shareView;
    public ChooseGlassSkuAdapter skuAdapter;
    private FrameLayout retryLayout;
    /**
     * The last animation this view started on itself or retryLayout; isAnimationFinished reads it
     * to block clicks while any of them runs.
     */
    private Animation currentAnimation;
    public TextView tipText;
    /**眼镜栏位被点击事件监听器*/
    public ChooseGlassFrameClickListener frameClickListener;
    /**记录view是否被暂停渲染*/
    public static boolean viewerSuspended = false;
    public aeTryOnPlayer tryOnPlayer;

    public ChooseGlassFrameView(@NonNull Context context) {
        this(context, null);
    }

    public ChooseGlassFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChooseGlassFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.arglass_view_choose_glassframe, this, true);

        FrameLayout shareAndTakeBtn = findViewById(R.id.shareAndTakeBtn);
        takePhotoView = findViewById(R.id.takePhotoView);
        skuRecycler = findViewById(R.id.recyclerForFrame);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        skuRecycler.setLayoutManager(layoutManager);
        shareButton = findViewById(R.id.shareBtn);
        ImageView changeButton = findViewById(R.id.iv_changeGlass);
        retryLayout = findViewById(R.id.frameLayoutRetry);

        // TakePhotoView holds the share button as its centre image, and onClick reads that
        // button's visibility to choose between taking a photo and sharing.
        takePhotoView.centerImage = shareButton;

        shareAndTakeBtn.setOnClickListener(this);
        retryLayout.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        // Both handlers skip the viewer when tryOnPlayer is not set, but expand still slides the
        // retake layout in.
        takePhotoView.animationEndListener = new TakePhotoView.OnAnimationEndListener() {
            @Override
            public void onShrinkEnd() {
                if(tryOnPlayer != null) {
                    tryOnPlayer.getController().suspendViewer(false);
                    viewerSuspended = false;
                }
            }

            @Override
            public void onExpandEnd() {
                if(tryOnPlayer != null) {
                    tryOnPlayer.getController().suspendViewer(true);
                    viewerSuspended = true;
                }
                slideInFrame();
            }
        };

        // Runs after skuRecycler has its layout manager, since the adapter is attached to it here.
        initSkuAdapter();

    }

    /**
     * The adapter is created only once; the bridge reads frameClickListener at click time, so the
     * listener may be assigned after construction.
     */
    private void initSkuAdapter() {
        if(skuAdapter == null) {
            skuAdapter = new ChooseGlassSkuAdapter(getContext());
            skuRecycler.setAdapter(skuAdapter);
        }

        skuAdapter.clickListener = new ChooseGlassSkuAdapter.OnGlassInfoItemClickListener() {
            @Override
            public void onItemClick(ArGlassInfor infor, int position) {
                if(frameClickListener != null) {
                    frameClickListener.onGlassSelected(infor, position);
                }
            }
        };
    }

    /**
     * Resets the selection to the first item, then redraws; the list is held by reference.
     */
    public void showGlassSkus(ArrayList<ArGlassInfor> glassInfos) {
        skuAdapter.selectedIndex = 0;
        skuAdapter.infos = glassInfos;
        skuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_changeGlass:
                if(isActionAllowed() && frameClickListener != null) {
                    frameClickListener.onShareOrRefresh();
                }
                break;
            case R.id.shareAndTakeBtn:
                if(isActionAllowed()) {
                    // TakePhotoView's own animations are not stored in currentAnimation, so its
                    // idle state is checked separately.
                    if(takePhotoView.isAnimationIdle()) {
                        if(shareButton.getVisibility() == GONE) { //如果分享按钮处于隐藏状态，点击进行拍照
                            Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_TakePhoto", null,
                                    getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                            takePhotoView.startExpandAnimation();
                        } else {
                            if(shareView != null) {
                                Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_ToShare", null,
                                        getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                                // shareView.slideIn runs at the end of this panel's fade-out,
                                // before the panel is set to GONE.
                                slideOutView(() -> shareView.slideIn());
                            }
                        }
                    }
                }
                break;

            case R.id.frameLayoutRetry://重新拍摄按钮被点击
                if(isActionAllowed()) {
                    Utils.getBiUtils().getUbUtils().trackUb("AR_Glass_ReTakePhoto", null,
                            getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                    // The fade disables retryLayout clicks at once; the shrink's end then resumes
                    // the viewer.
                    fadeOutFrame();
                    takePhotoView.startShrinkAnimation();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fades retryLayout over 300 ms; fillAfter keeps it transparent until the end listener makes
     * it INVISIBLE and clears the animation, so the next slide-in starts fully opaque.
     */
    private void fadeOutFrame() {
        currentAnimation = new AlphaAnimation(1.0f, 0.0f);
        currentAnimation.setDuration(300);
        currentAnimation.setFillAfter(true);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                retryLayout.setVisibility(View.INVISIBLE);
                retryLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        retryLayout.setClickable(false);
        retryLayout.startAnimation(currentAnimation);

    }

    /**
     * Fades the whole panel over 150 ms, then runs endAction, resets TakePhotoView's radius, sets
     * the panel GONE and leaves retryLayout invisible, so the next entry starts in the pre-photo
     * state. The tip text is hidden at once, not at the end.
     */
    public void slideOutView(@Nullable Runnable endAction) {
        currentAnimation = new AlphaAnimation(1.0F, 0.0F);
        currentAnimation.setDuration(150);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(endAction != null) {
                    endAction.run();
                }
                takePhotoView.resetRadius();
                setVisibility(GONE);
                retryLayout.setVisibility(INVISIBLE);
                clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(currentAnimation);
        //隐藏提示文字
        if(tipText != null) {
            tipText.setVisibility(INVISIBLE);
        }
    }

    /**
     * Moves the panel up from one own height below its place over 300 ms; VISIBLE is set and
     * endAction runs only when the move ends, while the tip text is shown immediately.
     */
    public void slideInView(@Nullable Runnable endAction) {
        currentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        currentAnimation.setDuration(300);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
                clearAnimation();
                if(endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(currentAnimation);
        //显示提示文字
        if(tipText != null) {
            tipText.setVisibility(VISIBLE);
        }


    }

    /**
     * Slides retryLayout up from twice its own height below; only at the end does it become
     * clickable and visible again, undoing fadeOutFrame's setClickable(false), and show a hint
     * toast.
     */
    private void slideInFrame() {
        currentAnimation  = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        currentAnimation.setDuration(300);
        currentAnimation.setFillAfter(true);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                retryLayout.setClickable(true);
                retryLayout.setVisibility(View.VISIBLE);
                retryLayout.clearAnimation();
                Toast toast = Toast.makeText(getContext(), "拍完照还可以换眼镜哦，试一试吧～", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        retryLayout.startAnimation(currentAnimation);
    }

    /**
     * 控件发生过渡动画之后，才可点击其内容。
     * @return true 动画结束，可响应点击事件
     */
    private boolean isAnimationFinished() {
        // Null means no animation has started yet, so clicks are allowed.
        return currentAnimation == null || currentAnimation.hasEnded();
    }

    /**检查是否允许接收点击事件*/
    public boolean isActionAllowed() {
        // Also checked by ChooseColorAdapter through its frameView field.
        return ReClickHelper.canClick() && isAnimationFinished();
    }

    public interface ChooseGlassFrameClickListener {
        /**换一副眼镜*/
        void onShareOrRefresh();
        /**选中了一个镜框*/
        void onGlassSelected(ArGlassInfor arGlassInfor, int position);
    }
}
