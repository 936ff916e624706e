/*
 * Draws a progress bar of fixed maximum width together with a guide label whose left margin
 * follows the end of the fill. setProgress sizes the fill and moves the label in one call, using
 * maxWidth, which initView computes.
 */
package com.melrovel.fu.business.friends.activity.myfriends;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

public class GuideProgressForMyFriend extends FrameLayout {
    private Context context;
    private TextView guideText;
    private View progressBg;
    private View progressView;
    /**
     * Full bar width in pixels, taken from 245dp. setProgress scales it by the progress fraction.
     */
    private int maxWidth;

    public GuideProgressForMyFriend(@NonNull Context context) {
        this(context, null);
    }

    public GuideProgressForMyFriend(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideProgressForMyFriend(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.guide_progress_for_my_friend, this);
        guideText = findViewById(R.id.tvGuide);
        progressBg = findViewById(R.id.progressBg);
        progressView = findViewById(R.id.progressView);

        // The track and the fill use the same 5dp corner radius, so the fill's rounded end matches
        // the track.
        GradientDrawable bgDrawable = ByDrawableUtils.createRoundedDrawable(0xFFDE3728,  BYSystemHelper.dpToPx(5.0F));
        GradientDrawable progressDrawable = ByDrawableUtils.createRoundedDrawable(0xFFFFEBC8, BYSystemHelper.dpToPx(5.0F));

        progressBg.setBackground(bgDrawable);
        progressView.setBackground(progressDrawable);

        maxWidth = BYSystemHelper.dpToPx(245.0F);
        BYSystemHelper.dpToPx(80.0F);
    }

    public void setProgress(float progress, String guideStr) {
        guideText.setText(guideStr);
        // Example: if 245dp is 490px and 2dp is 4px, progress 0.5 gives 245 - 4 = 241px, because
        // 2dp is subtracted from every width. Progress 0 gives -4, which the fill clamps to 0.
        int width = (int) (maxWidth * progress) - BYSystemHelper.dpToPx(2.0F);
        FrameLayout.LayoutParams progressParam = (LayoutParams) progressView.getLayoutParams();
        progressParam.width = Math.max(0, width);
        progressView.setLayoutParams(progressParam);

        // The margin is clamped to [0, maxWidth]. Progress 0 gives a negative width, so the margin
        // is 0; progress 1.2 gives a margin of maxWidth. The bar width is only kept from going
        // below 0.
        int leftMargin = (width <= 0) ? 0 : (width > maxWidth ? maxWidth : width);
        // This cast requires tvGuide to sit inside a LinearLayout in the inflated layout; any
        // other parent type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) guideText.getLayoutParams();
        params.leftMargin = leftMargin;
        guideText.setLayoutParams(params);

    }
}
