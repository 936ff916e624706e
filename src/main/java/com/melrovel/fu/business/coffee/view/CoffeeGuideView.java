/*
 * Shows a full-screen guide overlay. show() fills an inflated guide layout with an image and three
 * texts, sizes and places its parts as fractions of the screen width, then adds this view to the
 * given container after removing it from any earlier parent. Tapping the guide container dismisses
 * the overlay: its content and the view itself are removed, then OnHideListener is told. A
 * repeating animator bobs the hint bubble up and down. It is cancelled when show() runs again,
 * when dismiss() removes the view, and on detach.
 */
package com.melrovel.fu.business.coffee.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.view.DottedCircleView;

public class CoffeeGuideView extends FrameLayout {

    private View guideView;

    private OnHideListener hideListener;

    private ValueAnimator floatAnimator;

    public CoffeeGuideView(@NonNull Context context) {
        // Delegates with null attrs, so both constructors inflate the guide layout exactly once.
        this(context, null);
    }

    public CoffeeGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateGuideLayout();
    }

    /**
     * 提示气泡上下浮动动画
     */
    private void startFloatAnimation(View view) {
        cancelFloatAnimation();
        // The offset goes 0 → 30 → 0 px in each 800 ms cycle, and repeat count -1 means it repeats
        // forever.
        floatAnimator = ValueAnimator.ofFloat(0, 30, 0);
        floatAnimator.setDuration(800);
        floatAnimator.addUpdateListener(valueAnimator -> {
            float update = (float) valueAnimator.getAnimatedValue();
            // The Y position is computed from the view's layout top plus the current offset, so
            // offsets never accumulate. At mid-cycle the bubble sits 30 px below its top.
            view.setY(view.getTop() + update);
        });
        floatAnimator.setRepeatMode(ValueAnimator.RESTART);
        floatAnimator.setRepeatCount(-1);
        floatAnimator.start();
    }

    private void inflateGuideLayout() {
        // The layout is inflated without a parent, so setContentView supplies MATCH_PARENT params
        // when adding it.
        guideView = LayoutInflater.from(getContext()).inflate(R.layout.layout_coffee_detail_guide_step_first, null);
    }

    public void show(String coffeeImageUrl, String descriptionTitle, String descriptionContent,String bottomText, @NonNull ViewGroup container) {
        // Content is bound before this view is attached, so the sizes and text are set when it
        // first lays out.
        bindContent(coffeeImageUrl, descriptionTitle, descriptionContent,bottomText);
        setContentView(guideView);
        // The view is detached from any earlier parent first, because addView throws
        // IllegalStateException for a child that already has a parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFloatAnimation();
    }

    public void setOnHideListener(OnHideListener listener) {
        this.hideListener = listener;
    }

    public interface OnHideListener{
        void onHide();
    }

    private void setContentView(View view) {
        this.removeAllViews();
        this.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void bindContent(String coffeeImageUrl, String descriptionTitle, String descriptionContent,String bottomText) {
        Point point = new Point();
        // If the context or WindowManager is missing, binding stops here, but show() still adds
        // the unbound layout.
        if (getContext() == null) {
            return;
        }
        // 获得屏幕宽高
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        wm.getDefaultDisplay().getSize(point);

        View guideContainer = guideView.findViewById(R.id.guideContainer);
        guideContainer.setOnClickListener(v -> {
            dismiss();
        });

        //碗part 背景
        ImageView ivCoffeeDetail = guideView.findViewById(R.id.ivCoffeeDetail);
        GlideUtil.loadImage(getContext(), coffeeImageUrl, ivCoffeeDetail);
        ImageView coffeeImage = guideView.findViewById(R.id.ivCoffeeDetail);
        FrameLayout.LayoutParams leftMarginParam = (FrameLayout.LayoutParams) coffeeImage.getLayoutParams();
        // The image height equals the screen width, so the image area is square.
        leftMarginParam.height = point.x;
        coffeeImage.setLayoutParams(leftMarginParam);

        //圈圈part
        DottedCircleView dottedCircleView = guideView.findViewById(R.id.dottedCircleView);
        FrameLayout.LayoutParams dottedCircleParam = (FrameLayout.LayoutParams) dottedCircleView.getLayoutParams();
        // The circle's diameter scales with width: 1080 * 210 / 750 = 302 px. Its top margin below
        // is 1080 * 247 / 750 = 355 px after truncation.
        dottedCircleParam.width = point.x * 210 / 750;
        dottedCircleParam.height = point.x * 210 / 750;
        dottedCircleParam.setMargins(0, point.x * 247 / 750, 0, 0);
        dottedCircleView.setLayoutParams(dottedCircleParam);

        //arrow part
        ImageView ivLeftArrow = guideView.findViewById(R.id.ivLeftArrow);
        FrameLayout.LayoutParams ivLeftArrowParam = (FrameLayout.LayoutParams) ivLeftArrow.getLayoutParams();
        // On a 1080 px display, the arrow's left margin is 217 px (1080 * 151 / 750) and its top
        // margin is 554 px (1080 * 385 / 750).
        ivLeftArrowParam.setMargins(point.x * 151 / 750, point.x * 385 / 750, 0, 0);
        ivLeftArrow.setLayoutParams(ivLeftArrowParam);

        //文字part
        LinearLayout llContentGuide = guideView.findViewById(R.id.llContentGuide);
        FrameLayout.LayoutParams llContentGuideParam = (FrameLayout.LayoutParams) llContentGuide.getLayoutParams();
        // The text block starts exactly at the screen width, which is directly below the square
        // image.
        llContentGuideParam.setMargins(0, point.x, 0, 0);
        llContentGuide.setLayoutParams(llContentGuideParam);

        TextView tvDeem = guideView.findViewById(R.id.tvMiddleLabel);
        tvDeem.setText(descriptionContent);

        TextView tvFormula = guideView.findViewById(R.id.tvBottomLabel);
        tvFormula.setText(bottomText);
        
        //图案可定制
        TextView customHintPop = guideView.findViewById(R.id.customHintPop);
        // A null or empty title falls back to the built-in default text.
        if(TextUtils.isEmpty(descriptionTitle)){
            descriptionTitle = "图案可定制哦";
        }
        customHintPop.setText(descriptionTitle);
        FrameLayout.LayoutParams customHintPopParam = (FrameLayout.LayoutParams) customHintPop.getLayoutParams();
        // On a 1080 px display the bubble sits 1080 * 443 / 750 = 637 px from the top.
        customHintPopParam.setMargins(0, point.x * 443 / 750, 0, 0);
        customHintPop.setLayoutParams(customHintPopParam);

        //提示气泡浮动动画
        startFloatAnimation(customHintPop);
    }

    /**
     * When the view has no parent, the early return inside try skips hideListener. An exception
     * during removal is printed, and the listener still runs.
     */
    private void dismiss() {
        try {
            this.removeAllViews();
            ViewParent parent = getParent();
            if (parent == null) {
                return;
            }
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (hideListener != null) {
            hideListener.onHide();
        }
    }

    private void cancelFloatAnimation() {
        // The animator is cancelled and cleared only while running; a non-running animator stays
        // referenced.
        if (floatAnimator != null && floatAnimator.isRunning()){
            floatAnimator.cancel();
            floatAnimator = null;
        }
    }
}
