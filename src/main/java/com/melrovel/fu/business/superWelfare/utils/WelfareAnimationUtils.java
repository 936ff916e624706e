/*
 * A lazily created singleton holds the animators for welfare screens: a repeating float, a
 * repeating marquee blink, bubble expand and burst sequences, and a collect animation that flies
 * three views onto a target. Static helpers for fade-in and shake keep no state. The four animator
 * fields let the matching cancel methods stop a long-running set and null the reference. cancelAll
 * stops float, expand and burst but not blink. playCollectAnimation writes its start and end
 * coordinates to instance fields that its update listeners read every frame, so a later call
 * replaces the positions any running collect animation uses. playExpand and playBurst each post a
 * delayed cancel through a Handler, which ends their infinite children after 3 and 4 seconds.
 */
package com.melrovel.fu.business.superWelfare.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.fu.business.repurchase.util.AbsAnimatorListener;
import com.melrovel.helper.BYSystemHelper;

public class WelfareAnimationUtils {
    private ValueAnimator blinkAnimator;// 福利tab下跑马灯动画
    private AnimatorSet floatAnimator;//首页悬浮动画
    private AnimatorSet expandAnimator;//福利tab下气泡动画
    private  AnimatorSet burstAnimator;//首页悬浮图内星星和提示气泡
    /**
     * volatile makes sure a thread that sees a non-null instance also sees it fully constructed,
     * which the double-checked locking in getInstance relies on.
     */
    private volatile static WelfareAnimationUtils instance;
    /**
     * The first null check skips the lock once the instance exists; the second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static WelfareAnimationUtils getInstance(){
        if (instance==null){
            synchronized (WelfareAnimationUtils.class){
                if (instance==null){
                    instance=new WelfareAnimationUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Blink is not included, so a caller that started startBlink must also call cancelBlink.
     */
    public void cancelAll(){
        cancelFloat();
        cancelExpand();
        cancelBurst();
    }

    /**
     * Each cancel method cancels and then nulls its field, so the next play or start call builds a
     * fresh set. Cancelling an AnimatorSet also delivers onAnimationEnd to its listeners, which is
     * how the end listeners in playExpand and playBurst get to hide their views.
     */
    public void cancelBurst(){
        if (burstAnimator!=null){
            burstAnimator.cancel();
            burstAnimator=null;
        }
    }

    public void cancelExpand(){
        if (expandAnimator!=null){
            expandAnimator.cancel();
            expandAnimator=null;
        }
    }

    /**
     * Nulling the field is what lets startBlink pass its guard and build a new animator.
     */
    public void cancelBlink(){
        if (blinkAnimator!=null){
            blinkAnimator.cancel();
            blinkAnimator=null;
        }
    }

    public void cancelFloat(){
        if (floatAnimator!=null){
            floatAnimator.cancel();
            floatAnimator=null;
        }
    }
    /**
     * 首页头图下方提示文字块的浮现动画
     * @param view
     */
    public static void playFadeIn(View view){
        // The view starts 10dp below its rest position and rises to it while fading in, both over
        // the same 400ms; nothing keeps a reference, so none of the cancel methods can stop it.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, BYSystemHelper.dpToPx(10.0F), 0).setDuration(400);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1).setDuration(400);
        AnimatorSet set = new AnimatorSet();
        set.play(translationY).with(alpha);
        set.start();
    }
    /**
     * 福利累计动画
     * @param aview
     * @param bview
     * @param cview
     * @param dview
     * @param listener
     */
    public void playCollectAnimation(View aview, final View bview, final View cview, View dview, Animator.AnimatorListener listener){
        // Final copies let the anonymous listeners below capture aview and dview, which are not
        // declared final as parameters.
        final View leftView = aview;
        final View midView = bview;
        final View rightView = cview;
        final View finalView = dview;
        AnimatorSet animationSet = new AnimatorSet();
        // Each animator counts 0 to 1400 over 1200ms. The listeners treat the value as a shared
        // timeline and split it into phases: left moves from 0 to 1000, mid from 200 to 1000, and
        // right from 400 to 1000, so all three land on the target together.
        ValueAnimator left_animator = ValueAnimator.ofInt(0, 1400).setDuration(1200);
        ValueAnimator mid_animator = ValueAnimator.ofInt(0, 1400).setDuration(1200);
        ValueAnimator right_animator = ValueAnimator.ofInt(0, 1400).setDuration(1200);
        // Positions come from leftMargin and topMargin rather than screen coordinates, and the
        // code passes them straight to setX and setY as coordinates.
        int[] finalLocation = getMarginPosition(dview);
        int[] left = getMarginPosition(leftView);
        int[] mid = getMarginPosition(midView);
        int[] right = getMarginPosition(rightView);
        // 三 组 动 画 的 结 束 位 置 ( 相 同 的 结 束 位 置)
        finalX=finalLocation[0];
        finalY=finalLocation[1];
        // 左 侧 动 画 的 开 启 位
        leftStartX=left[0];
        leftStartY=left[1];
        // 中 间 动 画 的 开 启 位 置
        midStartX=mid[0];
        midStartY=mid[1];
        // 右 侧 动 画 的 开 启 位 置
        rightStartX=right[0];
        rightStartY=right[1];

        // 左侧动画的控制
        left_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                if(curValue > 1000) {
                    leftView.setX(finalX);
                    leftView.setY(finalY);
                } else {
                    // fraction * 1400 / 1000 equals curValue / 1000, so the view reaches the
                    // target when curValue hits 1000. Example: start 0, end 100, fraction 0.5
                    // gives curValue 700 and x = 70.
                    leftView.setX((finalX - leftStartX) * fraction * 1400 / 1000 + leftStartX);
                    leftView.setY((finalY - leftStartY) * fraction * 1400 / 1000 + leftStartY);
                }
                // The pivot is reset to the centre on every frame so the scaling stays centred.
                // Scale stays at 1 until 400, then falls linearly: 0.4 at 1000 and 0 at 1400.
                if(curValue < 400) {
                    leftView.setPivotX(leftView.getWidth()/2);
                    leftView.setPivotY(leftView.getHeight()/2);
                    leftView.setScaleX(1);
                    leftView.setScaleY(1);
                } else {
                    float scale = 1- (curValue - 400) * 1.0f / 1000;
                    leftView.setPivotX(leftView.getWidth()/2);
                    leftView.setPivotY(leftView.getHeight()/2);
                    leftView.setScaleX(scale);
                    leftView.setScaleY(scale);
                }
            }
        });
        left_animator.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden only on end, so it stays on screen at scale 0 until then.
                leftView.setVisibility(View.GONE);
            }
        });
        // 中间动画的控制
        mid_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                // Mid stays transparent at its start position until curValue reaches 200.
                if(curValue < 200) {
                    midView.setAlpha(0);
                    midView.setX(midStartX);
                    midView.setY(midStartY);
                } else if(curValue > 1000) {
                    midView.setAlpha(1);
                    midView.setX(finalX);
                    midView.setY(finalY);
                } else {
                    midView.setAlpha(1);
                    // The formula is linear in fraction and pinned at both ends. At fraction 1/7
                    // (curValue 200) it gives (final - start + 5start - final) / 4 = start, and at
                    // fraction 5/7 (curValue 1000) it gives (5final - final) / 4 = final.
                    midView.setX(((finalX - midStartX) * fraction * 7 + midStartX * 5 - finalX) / 4);
                    midView.setY(((finalY - midStartY) * fraction * 7 + midStartY * 5 - finalY) / 4);
                }
                // Outside 200 to 600, scale = 1 - (v - 600) / 800, which is 0.5 at 1000 and 0 at
                // 1400. Below 200 this gives a scale above 1, but the view is transparent then.
                if(curValue > 200 && curValue < 600) {
                    midView.setPivotX(midView.getWidth()/2);
                    midView.setPivotY(midView.getHeight()/2);
                    midView.setScaleX(1);
                    midView.setScaleY(1);
                } else {
                    float scale = (1- (curValue - 600) * 1.0f / 800);
                    midView.setPivotX(midView.getWidth()/2);
                    midView.setPivotY(midView.getHeight()/2);
                    midView.setScaleX(scale);
                    midView.setScaleY(scale);
                }
            }
        });
        mid_animator.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                midView.setVisibility(View.GONE);
            }
        });
        // 右侧的动画的控制
        right_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                // Right stays transparent at its start position until curValue reaches 400.
                if(curValue < 400) {
                    rightView.setAlpha(0);
                    rightView.setX(rightStartX);
                    rightView.setY(rightStartY);
                } else if(curValue > 1000) {
                    rightView.setAlpha(1);
                    rightView.setX(finalX);
                    rightView.setY(finalY);
                } else {
                    rightView.setAlpha(1);
                    // At fraction 2/7 (curValue 400) this gives (2final - 2start + 5start -
                    // 2final) / 3 = start, and at fraction 5/7 (curValue 1000) it gives (5final -
                    // 2final) / 3 = final, so the motion runs linearly between the two.
                    rightView.setX(((finalX - rightStartX) * fraction * 7 + rightStartX * 5 - finalX * 2) / 3);
                    rightView.setY(((finalY - rightStartY) * fraction * 7 + rightStartY * 5 - finalY * 2) / 3);
                }
                if(curValue > 400 && curValue < 800) {
                    rightView.setPivotX(rightView.getWidth()/2);
                    rightView.setPivotY(rightView.getHeight()/2);
                    rightView.setScaleX(1);
                    rightView.setScaleY(1);
                } else {
                    // Outside 400 to 800, scale = 1 - (v - 800) / 600, which is about 0.67 at 1000
                    // and 0 at 1400.
                    float scale = (1- (curValue - 800) * 1.0f / 600);
                    rightView.setPivotX(rightView.getWidth()/2);
                    rightView.setPivotY(rightView.getHeight()/2);
                    rightView.setScaleX(scale);
                    rightView.setScaleY(scale);
                }
            }
        });
        right_animator.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rightView.setVisibility(View.GONE);
            }
        });
        // 最终视图的放大后缩小动画（X、Y 两个方向同时缩放）
        ObjectAnimator finalImgAnimatorX = ObjectAnimator.ofFloat(finalView, View.SCALE_X, 1,(float) 1.1,0).setDuration(800);
        ObjectAnimator finalImgAnimatorY = ObjectAnimator.ofFloat(finalView, View.SCALE_Y, 1,(float) 1.1,0).setDuration(800);
        AnimatorSet finalAnimatorSet = new AnimatorSet();
        finalAnimatorSet.play(finalImgAnimatorX).with(finalImgAnimatorY);
        // before() is tied to the left animator, which has the same 1200ms duration as mid and
        // right, so the final pulse starts once all three are done.
        animationSet.play(left_animator).with(mid_animator).with(right_animator).before(finalAnimatorSet);
        animationSet.start();
        if (listener!=null){
            // The listener is attached after start(), so it should rely on end or cancel
            // callbacks, not onAnimationStart.
            animationSet.addListener(listener);
        }
    }
    /**
     * 首页悬浮浮动动画
     * @param view
     */
    public void playFloat(View view, Animator.AnimatorListener listener){
       // Each 1600ms cycle rises from 60dp below to rest and sinks back, while alpha goes 0 to 1
       // to 0, so the view appears, peaks and fades before restarting.
       ObjectAnimator shiftY=ObjectAnimator.ofFloat(view,View.TRANSLATION_Y,BYSystemHelper.dpToPx(60.0F),0,BYSystemHelper.dpToPx(60.0F)).setDuration(1600);
       ObjectAnimator alpha=ObjectAnimator.ofFloat(view,View.ALPHA,0,1,0).setDuration(1600);
       shiftY.setRepeatCount(ObjectAnimator.INFINITE);
       alpha.setRepeatCount(ObjectAnimator.INFINITE);
       shiftY.setRepeatMode(ObjectAnimator.RESTART);
       alpha.setRepeatMode(ObjectAnimator.RESTART);
       // Only the latest set is kept in the field, and it repeats forever, so it stops only
       // through cancelFloat or cancelAll.
       floatAnimator=new AnimatorSet();
       floatAnimator.play(shiftY).with(alpha);
       floatAnimator.start();
       if (listener!=null){
            // With infinite children, the listener's onAnimationEnd arrives only when the set is
            // cancelled.
            floatAnimator.addListener(listener);
        }
    }

    /****************************************************
     * 左右摇动效果
     * @param v 摇动的自视图
     ****************************************************/
    public static void playShake(View v) {
        // Four 100ms steps go through 0, -4dp, 7dp, -4dp and 1dp for 400ms in total, leaving the
        // view offset by 1dp instead of back at 0.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator mover1 = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, 0, -BYSystemHelper.dpToPx(4.0F));
        mover1.setDuration(100);
        ObjectAnimator mover2 = ObjectAnimator.ofFloat(v,View.TRANSLATION_X,-BYSystemHelper.dpToPx(4.0F),BYSystemHelper.dpToPx(7.0F));
        mover2.setDuration(100);
        ObjectAnimator mover3 = ObjectAnimator.ofFloat(v,View.TRANSLATION_X,BYSystemHelper.dpToPx(7.0F),-BYSystemHelper.dpToPx(4.0F));
        mover3.setDuration(100);
        ObjectAnimator mover4 = ObjectAnimator.ofFloat(v,View.TRANSLATION_X,-BYSystemHelper.dpToPx(4.0F),BYSystemHelper.dpToPx(1.0F));
        mover4.setDuration(100);
        set.playSequentially(mover1, mover2, mover3, mover4);
        set.start();
    }
    /**
     * 福利tab跑马灯动画
     * @param view 累积星星图片
     * @param target 文字滚动block区
     */
    public void startBlink(final View view, final View target){
        // Restarts only when no blink is running. cancelBlink clears the reference, so a later
        // call builds a new one.
        if (blinkAnimator==null  || !blinkAnimator.isRunning()){
            // The target is made visible before the first frame, because the listener only changes
            // its alpha and x.
            target.setVisibility(View.VISIBLE);
            // The value runs 0 to 1800 over 1800ms, so one cycle is a 0 to 800 sweep followed by a
            // hold phase that keeps the text parked and transparent.
            blinkAnimator=ValueAnimator.ofInt(0,1800);
            blinkAnimator.addUpdateListener(animation -> {
                int curValue = (int) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                //跑马灯回到起点，停留200毫秒，文字隐藏
                if(curValue > 800) {
                    target.setX(view.getWidth()-target.getWidth());
                    target.setAlpha(0);
                }else {
                    //跑马灯
                    target.setX(fraction * 2 * (view.getWidth() - target.getWidth()));
                    //文字渐进
                    if(curValue < 200) {
                        // Alpha ramps from 0 to 1 over 0 to 200, holds until 600, and fades to 0
                        // by 800.
                        target.setAlpha(curValue * 1.0f / 200);
                    } else if(curValue < 600) {
                        target.setAlpha(1);
                    } else if(curValue < 800) {
                        target.setAlpha(1- (curValue - 600) * 1.0f / 200);
                    }
                }
            });
            blinkAnimator.setDuration(1800);
            // -1 is INFINITE, so only cancelBlink stops this animator; cancelAll does not.
            blinkAnimator.setRepeatCount(-1);
            blinkAnimator.setRepeatMode(ValueAnimator.RESTART);
            blinkAnimator.start();
        }
    }

    private  int finalX, finalY; // 终点位置坐标
    private  int leftStartX, leftStartY; // 左侧开始位置坐标
    private int midStartX, midStartY; // 中间开始位置坐标
    private  int rightStartX, rightStartY;// 右侧开始位置坐标

    /**
     * 获得一个中心位置的 坐标位置
     * @param view
     * @return
     */
    private static int[] getCenterLocation(View view){
        // getLocationOnScreen returns the top-left corner, and adding half the size moves it to
        // the centre. Example: left 100 and width 40 give x = 120.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        location[0]+=view.getWidth()/2;
        location[1]+=view.getHeight()/2;
        return location;
    }

    /**
     * 获取一个view 的 marginTop 和 marginLeft 用于精确计算view 的位置
     * @param view
     * @return
     */
    private static int[] getMarginPosition(View view){
        int[] location = new int[2];
        // The cast throws ClassCastException when the parent does not give the view
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        location[0]=marginLayoutParams.leftMargin;
        location[1]=marginLayoutParams.topMargin;
        return location;
    }

    /**
     * 点击福利tab后气泡出现动画
     */
    public void playExpand(View container,final View star,View anchor,final View text){
        // The text is made transparent first so it does not show before its fade-in animator runs.
        text.setAlpha(0);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(container,View.ALPHA,1,0).setDuration(400);
        ValueAnimator heightAnimator=new ValueAnimator().setDuration(400);
        // The container's height shrinks from its measured height to 0, and each frame writes the
        // layout params back. If the container has not been measured yet, its measured height is 0
        // and the collapse does nothing.
        heightAnimator.setIntValues(container.getMeasuredHeight(),0);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        heightAnimator.addUpdateListener(animator -> {
            layoutParams.height= (int) animator.getAnimatedValue();
            container.setLayoutParams(layoutParams);
        });
        expandAnimator=new AnimatorSet();
        // When the text is GONE, only the fade and collapse run; no delayed cancel is posted, so
        // the set simply finishes.
        if (text.getVisibility()==View.GONE){
           expandAnimator.play(fadeAnimator).with(heightAnimator);
           expandAnimator.start();
        }else {
           int[] anchorGlobal = getCenterLocation(anchor);
           int[] starGlobal = getCenterLocation(star);
            //累积福利提示气泡出现（星星即福利feeds卡出现）
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(star, View.SCALE_X, 0, 1).setDuration(400);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(star, View.SCALE_Y, 0, 1).setDuration(400);
            // The star starts offset so its centre sits on the anchor's centre, then slides back.
            // Example: star centre x 300 and anchor centre x 100 give a start translationX of
            // -200.
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(star,View.TRANSLATION_X,-(starGlobal[0]-anchorGlobal[0]),0).setDuration(400);
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(star,View.TRANSLATION_Y,-(starGlobal[1]-anchorGlobal[1]),0).setDuration(400);
            ObjectAnimator starAlphaAnimator = ObjectAnimator.ofFloat(star,View.ALPHA,0,1).setDuration(400);
            ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(text,View.ALPHA,0,1).setDuration(400);
            ObjectAnimator textTranslationYAnimator = ObjectAnimator.ofFloat(text,View.TRANSLATION_Y, BYSystemHelper.dpToPx(36.0F),0).setDuration(400);
            //文字气泡动画，上下舞动
            ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(text, View.TRANSLATION_Y,0,-BYSystemHelper.dpToPx(4.0F),0).setDuration(800);
            shakeAnimator.setRepeatCount(-1);
            shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
            AnimatorSet textAnimator = new AnimatorSet();
            textAnimator.play(textTranslationYAnimator).with(textAlphaAnimator);
            // before() is tied to fadeAnimator, so the text intro and the endless shake start once
            // the 400ms group ends.
            expandAnimator.play(fadeAnimator).with(heightAnimator)
                    .with(scaleXAnimator)
                    .with(scaleYAnimator)
                    .with(translationXAnimator)
                    .with(translationYAnimator)
                    .with(starAlphaAnimator)
                    .before(textAnimator)
                    .before(shakeAnimator);
            expandAnimator.start();
            // Because shakeAnimator repeats forever, this end callback runs only when the set is
            // cancelled, which the delayed cancelExpand below does.
            expandAnimator.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(text!=null)
                    {
                        text.setVisibility(View.GONE);
                    }
                }
            });
            Handler handler=new Handler();
            // After 3 seconds the callback cancels whatever expandAnimator holds at that moment,
            // and that fires the end listener above.
            handler.postDelayed(() -> cancelExpand(),3000);
        }
    }

    /**
     * 福利feeds流累积动画
     */
    public void playBurst(View container, final View star, View anchor, final View text, final View blinkText){
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(container,View.ALPHA,1,0).setDuration(400);
        ValueAnimator heightAnimator=new ValueAnimator().setDuration(400);
        heightAnimator.setIntValues(container.getMeasuredHeight(),0);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        heightAnimator.addUpdateListener(animator -> {
            layoutParams.height= (int) animator.getAnimatedValue();
            container.setLayoutParams(layoutParams);
        });
        //气泡文字始终可见
        blinkText.setVisibility(View.VISIBLE);
        burstAnimator=new AnimatorSet();
        int[] anchorGlobal = getCenterLocation(anchor);
        // The offset is measured from the container's centre, not the star's. Adding another half
        // of the anchor's measured size to its centre points at its bottom-right corner. Example:
        // left 100 and width 40 give centre 120 plus 20, which is 140.
        int[] starGlobal = getCenterLocation(container);
        //累积福利提示气泡出现（星星即福利feeds卡出现）
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(star, View.SCALE_X, 0, 1).setDuration(500);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(star, View.SCALE_Y, 0, 1).setDuration(500);
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(star,View.TRANSLATION_X,-(starGlobal[0]-(anchorGlobal[0]+anchor.getMeasuredWidth()/2)),0).setDuration(500);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(star,View.TRANSLATION_Y,-(starGlobal[1]-(anchorGlobal[1]+anchor.getMeasuredHeight()/2)),0).setDuration(500);
        ObjectAnimator starAlphaAnimator = ObjectAnimator.ofFloat(star,View.ALPHA,0,1).setDuration(500);
        ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(text,View.ALPHA,0,1).setDuration(400);
        ObjectAnimator textTranslationYAnimator = ObjectAnimator.ofFloat(text,View.TRANSLATION_Y, BYSystemHelper.dpToPx(36.0F),0).setDuration(400);
        //文字气泡动画，上下舞动
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(text, View.TRANSLATION_Y, 0, -BYSystemHelper.dpToPx(4.0F),0).setDuration(800);
        shakeAnimator.setRepeatCount(-1);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet textAnimator = new AnimatorSet();
        textAnimator.play(textTranslationYAnimator).with(textAlphaAnimator);
        //跑马灯动画
        ValueAnimator blinkAnimator = ValueAnimator.ofInt(0, 800);
        blinkAnimator.addUpdateListener(animation -> {
            int curValue = (int) animation.getAnimatedValue();
            float fraction = animation.getAnimatedFraction();
                //跑马灯
                blinkText.setX(fraction * (star.getWidth() - blinkText.getWidth()));
                //文字渐进
                if(curValue < 200) {
                    blinkText.setAlpha(curValue * 1.0f / 200);
                } else if(curValue < 600) {
                    blinkText.setAlpha(1);
                } else if(curValue < 800) {
                    blinkText.setAlpha(1- (curValue - 600) * 1.0f / 200);
                }
        });
        blinkAnimator.setDuration(1600);
        blinkAnimator.setRepeatCount(-1);
        blinkAnimator.setRepeatMode(ValueAnimator.RESTART);
        // before() is tied to the 400ms fadeAnimator, so the text, shake and marquee start at
        // 400ms while the star's 500ms animators are still finishing.
        burstAnimator.play(fadeAnimator)
                .with(heightAnimator)
                .with(scaleXAnimator)
                .with(scaleYAnimator)
                .with(translationXAnimator)
                .with(translationYAnimator)
                .with(starAlphaAnimator)
                .before(textAnimator)
                .before(shakeAnimator)
                .before(blinkAnimator);
        burstAnimator.start();
        // Both views are hidden only on end, which the infinite children delay until cancelBurst
        // runs.
        burstAnimator.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(text!=null)
                {
                    text.setVisibility(View.GONE);
                }
                if(blinkText!=null)
                {
                    blinkText.setVisibility(View.GONE);
                }
            }
        });
        Handler handler=new Handler();
        // After 4 seconds the callback cancels whatever burstAnimator holds at that moment, which
        // stops the shake and marquee and triggers the end listener that hides both texts.
        handler.postDelayed(() -> cancelBurst(),4000);
    }

}
