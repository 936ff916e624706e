/*
 * A full-screen overlay that shows a series of hint bubbles, one tap at a time. show() sizes the
 * hint container and the four blank strips from the display size and positions each bubble. It
 * then restores the icon and picks the first hint. Taps on the root then advance through the hints
 * in onClick until onGuideDone is called. The pictureMode and singleStep flags set in show() are
 * state that onClick reads, so show() must run before taps do anything meaningful.
 */
package com.melrovel.coffee.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.view.CustomHollowView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GuideViewOfOperateImage extends FrameLayout implements View.OnClickListener {

    private CustomHollowView guideImage;
    private FrameLayout guideParent;
    private LinearLayout deleteGuideLayout;
    private TextView deleteGuideText;
    private LinearLayout editGuideLayout;
    private LinearLayout scaleGuideLayout;
    private ImageView textImage;
    /**
     * Drawable taken from the layout at inflation and kept so adjustTextImageMargin can put it
     * back after the last tap has cleared the ImageView.
     */
    private Drawable textImageDrawable;
    private View topBlankLine, bottomBlankLine, leftBlankLine, rightBlankLine;

    /**
     * Set by show(). In onClick it decides whether the delete hint leads to the scale hint (true)
     * or the edit hint (false), and it is passed on to onGuideDone.
     */
    private boolean pictureMode = false;
    /**
     * Set by show(). When true, the sequence starts at the edit hint and ends right after it.
     */
    private boolean singleStep = false;
    /**
     * Public and assigned directly by the caller. When null, the final tap ends the sequence
     * without notifying anyone.
     */
    public BrowsedGuideListener browsedGuideListener;
    
    public interface BrowsedGuideListener {
         void onGuideDone(boolean pictureMode);
    }
    
    public GuideViewOfOperateImage(@NonNull Context context) {
        this(context, null); 
    }

    public GuideViewOfOperateImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_guide_for_operateimage, this, true);
        initViews();
    }
    
    private void initViews() {
        // rootView is kept only as a local because its sole role is to be the click target that
        // drives onClick.
        FrameLayout rootView = findViewById(R.id.fl_rootView);
        guideImage = findViewById(R.id.fl_guideImage);
        guideParent = findViewById(R.id.fl_guideParent);
        deleteGuideLayout = findViewById(R.id.ll_deleteGuide);
        deleteGuideText = findViewById(R.id.tv_deleteGuide);
        editGuideLayout = findViewById(R.id.ll_editGuide);
        scaleGuideLayout = findViewById(R.id.ll_scaleGuide);
        textImage = findViewById(R.id.iv_textImage);
        textImageDrawable = textImage.getDrawable();
        topBlankLine = findViewById(R.id.v_topBlankLine);
        bottomBlankLine = findViewById(R.id.v_bottomBlankLine);
        leftBlankLine = findViewById(R.id.v_leftBlankLine);
        rightBlankLine = findViewById(R.id.v_rightBlankLine);
        
        rootView.setOnClickListener(this);
    }
    
    /**
     * 展示引导操作
     *
     * @param pictureMode 是否是图片编辑模式
     * @param singleStep  是否单步引导
     */
    public void show(@NonNull Activity act, boolean pictureMode, boolean singleStep) {
        this.singleStep = singleStep;
        
        // 获取屏幕宽度
        Point point = new Point();
        Display defaultDisplay = act.getWindowManager().getDefaultDisplay();
        defaultDisplay.getSize(point);
        
        // 动态计算引导布局左右外边距 
        FrameLayout.LayoutParams guideParentLayoutParams = (LayoutParams) guideParent.getLayoutParams();
        // Centres a 375dp-wide container by putting half the spare width on each side. For
        // example, 1440 px wide with 375dp as 1125 px gives (1440-1125)>>1 = 157 px. On a display
        // narrower than 375dp the margin is negative.
        int horizontalMargin = (point.x - BYSystemHelper.dp2px(act, 375)) >> 1;
        guideParentLayoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        guideParent.setLayoutParams(guideParentLayoutParams);
        
        // 动态计算引导文案布局外边距
        if (!singleStep) {
            // Delete and scale bubbles are used only in the multi-step sequence, so they are
            // positioned only then. The edit bubble is positioned only outside picture mode.
            adjustDeleteGuideMargin();
        }
        if (!pictureMode) {
            adjustEditGuideMargin();
        }
        adjustTextImageMargin();
        if (!singleStep) {
            adjustScaleGuideMargin();
        }
        
        // 动态计算空白边距
        setVisibility(VISIBLE);
        this.pictureMode = pictureMode;
        guideImage.setBackgroundResource(pictureMode
                ? R.mipmap.img_picture_guide : R.mipmap.img_text_guide);
        guideImage.applyHollowBackground();
        guideImage.setSubView(textImage);
        
        // Uses the same display size that sized the container margins above.
        adjustBlankLines(point);
        
        // 动态引导文案
        if (singleStep) {
            // Exactly one hint is left visible, because onClick decides the next step from which
            // hint is showing. Single-step starts at edit; otherwise the sequence starts at
            // delete.
            editGuideLayout.setVisibility(VISIBLE);
            deleteGuideLayout.setVisibility(INVISIBLE);
            scaleGuideLayout.setVisibility(INVISIBLE);
        } else {
            deleteGuideLayout.setVisibility(VISIBLE);
            editGuideLayout.setVisibility(INVISIBLE);
            scaleGuideLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置空白线位置
     */
    public void adjustBlankLines(Point point) {
        // Each strip is half the space left around a 365dp by 450dp area, but at least 50dp wide
        // or 100dp tall. At 3 px per dp on a 1080 x 2340 px display, width is (1080-1095)>>1 = -8,
        // raised to 150 px, and height is (2340-1350)>>1 = 495, which beats 300 px.
        int virticalBlankWidth = (point.x - BYSystemHelper.dp2px(getContext(), 365)) >> 1;
        int horizontalBlankHeight = (point.y - BYSystemHelper.dp2px(getContext(), 450)) >> 1;
        
        int actualVertialBlankWidth = BYSystemHelper.dp2px(getContext(), 50);
        int actualHorizontalBlankHeight = BYSystemHelper.dp2px(getContext(), 100);
        
        int horizontalPartBlankMargin = Math.max(virticalBlankWidth, actualVertialBlankWidth);
        int verticalPartBlankMargin = Math.max(horizontalBlankHeight, actualHorizontalBlankHeight);
        
        // Left and right strips get the computed width and are inset top and bottom by the strip
        // height, so they fill only the band between the top and bottom strips. Top and bottom
        // strips only get their height set.
        FrameLayout.LayoutParams leftBlankParams = (LayoutParams) leftBlankLine.getLayoutParams();
        leftBlankParams.setMargins(0, verticalPartBlankMargin, 0, verticalPartBlankMargin);
        leftBlankParams.width = horizontalPartBlankMargin;
        leftBlankLine.setLayoutParams(leftBlankParams);

        FrameLayout.LayoutParams topBlankParams = (LayoutParams) topBlankLine.getLayoutParams();
        topBlankParams.height = verticalPartBlankMargin;
        topBlankLine.setLayoutParams(topBlankParams);

        FrameLayout.LayoutParams rightBlankParams = (LayoutParams) rightBlankLine.getLayoutParams();
        rightBlankParams.setMargins(0, verticalPartBlankMargin, 0, verticalPartBlankMargin);
        rightBlankParams.width = horizontalPartBlankMargin;
        rightBlankLine.setLayoutParams(rightBlankParams);

        FrameLayout.LayoutParams bottomBlankParams = (LayoutParams) bottomBlankLine.getLayoutParams();
        bottomBlankParams.height = verticalPartBlankMargin;
        bottomBlankLine.setLayoutParams(bottomBlankParams);
    }

    /**
     * 设置删除图片文案位置
     */
    private void adjustDeleteGuideMargin() {
        if (getContext() == null) {
            return;
        }
        // The bubble width is taken as the measured text plus 24dp, and subtracting half of it
        // centres the bubble on a point 92.5dp from the start edge. At 2 px per dp, 200 px of text
        // gives 248, so the margin is 185 - 124 = 61 px.
        int textWidth = (int) (deleteGuideText.getPaint().measureText("点击可删除") + BYSystemHelper.dp2px(getContext(), 24));

        int startMargin = BYSystemHelper.dp2px(getContext(), 92.5f) - (textWidth >> 1);
        int topMargin = BYSystemHelper.dp2px(getContext(), 124);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) deleteGuideLayout.getLayoutParams();
        layoutParams.setMargins(startMargin, topMargin, 0, 0);
        deleteGuideLayout.setLayoutParams(layoutParams);
    }
    
    /**
     * 设置去编辑文案位置  
     */
    private void adjustEditGuideMargin() {
        if (getContext() == null) {
            return;
        }
        // Same centring as the delete bubble, but measured from the end edge. The text is measured
        // with deleteGuideText's paint, so the width assumes that view's font.
        int textWidth = (int) (deleteGuideText.getPaint().measureText("点击编辑字母") + BYSystemHelper.dp2px(getContext(), 24));
        
        int endMargin = BYSystemHelper.dp2px(getContext(), 92.5f) - (textWidth >> 1);
        int topMargin = BYSystemHelper.dp2px(getContext(), 124);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) editGuideLayout.getLayoutParams();
        layoutParams.setMargins(0, topMargin, endMargin, 0);
        editGuideLayout.setLayoutParams(layoutParams);
        // Hidden here so that re-showing the guide clears a previous edit hint before show() sets
        // the final visibilities.
        if (editGuideLayout.getVisibility() == VISIBLE) {
            editGuideLayout.setVisibility(INVISIBLE);
        }
    }
    
    /**
     * 设置引导图标位置 
     */
    private void adjustTextImageMargin() {
        if (getContext() == null) {
            return;
        }
        int topMargin = BYSystemHelper.dp2px(getContext(), 187);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) textImage.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        textImage.setLayoutParams(layoutParams);
        // Made visible again because finishing the guide sets it GONE and clears its drawable.
        textImage.setImageDrawable(textImageDrawable);
        textImage.setVisibility(VISIBLE);
    }
    
    /**
     * 设置拖动图片文案位置
     */
    private void adjustScaleGuideMargin() {
        if (getContext() == null) {
            return;
        }
        int textWidth = (int) (deleteGuideText.getPaint().measureText("拖动可缩放、旋转") + BYSystemHelper.dp2px(getContext(), 24));

        // Mirrors the edit bubble horizontally, but is anchored 150dp up from the bottom instead
        // of down from the top.
        int endMargin = BYSystemHelper.dp2px(getContext(), 92.5f) - (textWidth >> 1);
        int bottomMargin = BYSystemHelper.dp2px(getContext(), 150);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) scaleGuideLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, endMargin, bottomMargin);
        scaleGuideLayout.setLayoutParams(layoutParams);

        if (scaleGuideLayout.getVisibility() == VISIBLE) {
            scaleGuideLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Only taps that ReClickHelper.canClick() allows advance the sequence, one step per
        // accepted tap. Multi-step text mode goes delete, edit, scale, done. Picture mode goes
        // delete, scale, done. Single-step goes edit, done.
        if (id == R.id.fl_rootView && ReClickHelper.canClick()) {
            if (deleteGuideLayout.getVisibility() == VISIBLE) {
                deleteGuideLayout.setVisibility(INVISIBLE);
                if (pictureMode) {
                    scaleGuideLayout.setVisibility(VISIBLE);
                } else {
                    editGuideLayout.setVisibility(VISIBLE);
                }
            } else if (editGuideLayout.getVisibility() == VISIBLE) {
                editGuideLayout.setVisibility(INVISIBLE);
                // In single-step mode the edit hint is the only step, so hiding it ends the guide.
                if (singleStep) {
                    if (browsedGuideListener != null) {
                        browsedGuideListener.onGuideDone(pictureMode);
                    }
                } else {
                    scaleGuideLayout.setVisibility(VISIBLE);
                }
            } else if (scaleGuideLayout.getVisibility() == VISIBLE) {
                // The last step removes the icon and drops its drawable. The scale hint and this
                // view stay VISIBLE, and nothing here hides the overlay after onGuideDone.
                if (textImage.getVisibility() != GONE) {
                    textImage.setVisibility(GONE);
                    textImage.setImageDrawable(null);
                }
                if (browsedGuideListener != null) {
                    browsedGuideListener.onGuideDone(pictureMode);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    
}
