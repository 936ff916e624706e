/*
 * Inflates a top bar with a close button, a background, a name label, a beauty toggle and a
 * next-photo button, fades groups of them in and out with 300 ms alpha animations, and forwards
 * taps to a TopBarClickListener. All four fade methods share the single currentAnimation field:
 * each one sets it on start, and its end listener sets it back to null. isAnimationIdle reads that
 * field, so taps are ignored while any fade runs. The next-photo button appears only after the
 * content has faded out, and it is hidden as soon as the content fades back in. A tap on it fades
 * this bar back in, and can also fade out a share view and slide in a frame chooser when those are
 * set.
 */
package com.melrovel.fu.activity.ar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TopBarView extends FrameLayout implements View.OnClickListener {

    /**
     * Animation most recently started by a fade method. Its end listener resets it to null, and
     * isAnimationIdle reads it to block taps while it runs.
     */
    private Animation currentAnimation;
    private FrameLayout closeLayout;
    private View backgroundView;
    private TextView glassNameView;
    private FrameLayout faceBeautyLayout;
    private ImageView beautyLabel;
    private ImageView nextPhotoButton;

    /**
     * Receiver of tap events; while it is null, canHandleClick is false and every tap is dropped.
     */
    public TopBarClickListener clickListener;
    /**
     * Optional peers set from outside; only the next-photo tap uses them, and each is null-checked
     * first.
     */
    public ShareGlassView shareGlassView;
    public ChooseGlassFrameView chooseGlassFrameView;

    /**
     * Starts true; each accepted tap on the beauty button flips it and swaps the label image to
     * match.
     */
    private boolean beautyOn = true;

    public TopBarView(@NonNull Context context){
        this(context, null);
    }

    public TopBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public TopBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.arglass_view_topbar, this,true);

        closeLayout = findViewById(R.id.imageClose);
        backgroundView = findViewById(R.id.view_background);
        glassNameView = findViewById(R.id.glassName);
        faceBeautyLayout = findViewById(R.id.faceBeautyBtn);
        beautyLabel = findViewById(R.id.image_beauty_label);
        nextPhotoButton = findViewById(R.id.takeNextPhoto);

        // All four listeners route to onClick, which dispatches on the view id.
        closeLayout.setOnClickListener(this);
        faceBeautyLayout.setOnClickListener(this);
        glassNameView.setOnClickListener(this);
        nextPhotoButton.setOnClickListener(this);
    }

    public boolean isAnimationIdle(){
        // The bar is idle before any fade has run, or once the last one has finished.
        return currentAnimation == null || currentAnimation.hasEnded();
    }

    public void fadeInContent(){
        // Fades the background, beauty button and name from transparent to opaque.
        currentAnimation = new AlphaAnimation(0, 1);
        currentAnimation.setDuration(300);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set explicitly at the end so the views stay shown after
                // clearAnimation.
                backgroundView.setVisibility(VISIBLE);
                faceBeautyLayout.setVisibility(VISIBLE);
                glassNameView.setVisibility(VISIBLE);

                backgroundView.clearAnimation();
                faceBeautyLayout.clearAnimation();
                glassNameView.clearAnimation();

                // Nulling the field marks the bar idle, so taps are accepted again.
                currentAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        backgroundView.startAnimation(currentAnimation);
        faceBeautyLayout.startAnimation(currentAnimation);
        glassNameView.startAnimation(currentAnimation);

        // The next-photo button is hidden at once, without waiting for the fade.
        nextPhotoButton.setVisibility(GONE);
    }

    public void fadeOutContent(){
        // Mirror of fadeInContent: fades the same three views to transparent.
        currentAnimation = new AlphaAnimation(1, 0);
        currentAnimation.setDuration(300);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps their space in the layout.
                backgroundView.setVisibility(INVISIBLE);
                faceBeautyLayout.setVisibility(INVISIBLE);
                glassNameView.setVisibility(INVISIBLE);

                backgroundView.clearAnimation();
                faceBeautyLayout.clearAnimation();
                glassNameView.clearAnimation();

                currentAnimation = null;

                // The next-photo button appears only once the content is fully hidden.
                nextPhotoButton.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        backgroundView.startAnimation(currentAnimation);
        faceBeautyLayout.startAnimation(currentAnimation);
        glassNameView.startAnimation(currentAnimation);
    }

    public void fadeInClose(){
        // The close button becomes VISIBLE only when this fade ends.
        currentAnimation = new AlphaAnimation(0, 1);
        currentAnimation.setDuration(300);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeLayout.setVisibility(VISIBLE);

                closeLayout.clearAnimation();

                currentAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        closeLayout.startAnimation(currentAnimation);
    }

    public void fadeOutClose(){
        // The button is set GONE immediately, and again in the end listener.
        closeLayout.setVisibility(GONE);

        currentAnimation = new AlphaAnimation(1, 0);
        currentAnimation.setDuration(300);
        currentAnimation.setInterpolator(new AccelerateInterpolator());
        currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeLayout.setVisibility(GONE);

                closeLayout.clearAnimation();

                currentAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        closeLayout.startAnimation(currentAnimation);
    }

    public boolean canHandleClick(){
        // A tap is handled only when ReClickHelper allows it, a listener is set and no fade is
        // running. A rejected tap has no effect at all, not even the beauty toggle.
        return ReClickHelper.canClick() && clickListener != null && isAnimationIdle();
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch, and every case
        // breaks, so each tap reaches the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.imageClose:
                if(canHandleClick()){
                    clickListener.onCloseClick();
                }
                break;
            case R.id.faceBeautyBtn:
                if(canHandleClick()){
                    // The state is flipped before notifying, so the listener receives the new
                    // value. From the initial true, the first tap sends false and shows the off
                    // image.
                    beautyOn = !beautyOn;
                    beautyLabel.setImageResource(beautyOn ? R.mipmap.arglass_img_beauty_on : R.mipmap.arglass_img_beauty_off);
                    clickListener.onBeautyChanged(beautyOn);
                }
                break;
            case R.id.glassName:
                if(canHandleClick()){
                    clickListener.onGlassNameClick();
                }
                break;
            case R.id.takeNextPhoto:
                if(canHandleClick()){
                    // Order: notify the listener, fade this bar's content back in (which hides
                    // this button), then fade out the share view with a callback that slides in
                    // the frame chooser.
                    clickListener.onNextPhotoClick();
                    fadeInContent();
                    // Without a share view, the frame chooser is not slid in either, because that
                    // call lives only inside the fadeOut callback.
                    if(shareGlassView != null)
                        shareGlassView.fadeOut(()->{
                            if(chooseGlassFrameView != null){
                                chooseGlassFrameView.slideInView(null);
                            }
                        });
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setGlassName(String name){
        // A null name and an empty name both set the label to an empty string.
        if(TextUtils.isEmpty(name)){
            glassNameView.setText("");
        }else{
            glassNameView.setText(name);
        }
    }

    /**
     * Callbacks for the four buttons; each is invoked only after canHandleClick passes.
     */
    public interface TopBarClickListener{
        void onCloseClick();
        void onBeautyChanged(boolean isOn);
        void onNextPhotoClick();
        void onGlassNameClick();
    }
}
