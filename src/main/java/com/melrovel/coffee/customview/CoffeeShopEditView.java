package com.melrovel.coffee.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.coffee.R;
import com.melrovel.coffee.event.UpdateTotalSelectCoffeeNumEvent;
import com.melrovel.coffee.model.RightBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

/**
 * Cup counter of a coffee row in the shop list (and of the coffee dialog). Plus and minus change
 * the row's selectCoffeeNum between 0 and 99 and post UpdateTotalSelectCoffeeNumEvent; the minus
 * button and the count show only while at least one cup is selected. Adding a cup flies a dot from
 * the plus button to the anim end view (the cup at the bottom of the page).
 */
public class CoffeeShopEditView extends FrameLayout implements View.OnClickListener {

    private static final int MAX_NUM = 99;

    private ImageView minusImage, addImage;
    private TextView numberText;
    private RightBean data;
    private View animEndView;

    public CoffeeShopEditView(Context context) {
        this(context, null);
    }

    public CoffeeShopEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeShopEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_car_number_add_sub_layout, this, false);
        addView(contentView);
        minusImage = contentView.findViewById(R.id.img_left_minus);
        addImage = contentView.findViewById(R.id.img_right_add);
        numberText = contentView.findViewById(R.id.tv_count_content);
        minusImage.setImageResource(R.mipmap.icon_minus);
        minusImage.setOnClickListener(this);
        addImage.setOnClickListener(this);
        refreshViews();
    }

    public void setData(RightBean data) {
        this.data = data;
        refreshViews();
    }

    public void setAnimEndView(View animEndView) {
        this.animEndView = animEndView;
    }

    @Override
    public void onClick(View v) {
        if (data == null) {
            return;
        }
        if (v == addImage) {
            if (data.selectCoffeeNum >= MAX_NUM) {
                return;
            }
            data.selectCoffeeNum++;
            playFlyAnimation();
        } else if (v == minusImage) {
            if (data.selectCoffeeNum <= 0) {
                return;
            }
            data.selectCoffeeNum--;
        }
        refreshViews();
        EventBusUtil.post(new UpdateTotalSelectCoffeeNumEvent());
    }

    private void refreshViews() {
        int num = data == null ? 0 : data.selectCoffeeNum;
        int visibility = num > 0 ? View.VISIBLE : View.INVISIBLE;
        minusImage.setVisibility(visibility);
        numberText.setVisibility(visibility);
        numberText.setText(String.valueOf(num));
        addImage.setImageResource(num >= MAX_NUM ? R.mipmap.icon_plus_disable : R.mipmap.icon_plus);
    }

    /**
     * Moves a small dot from the plus button to the centre of animEndView inside the window's
     * content view. Nothing plays when there is no end view.
     */
    private void playFlyAnimation() {
        if (animEndView == null || getRootView() == null) {
            return;
        }
        View content = getRootView().findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) content;
        int[] containerLocation = new int[2];
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        container.getLocationInWindow(containerLocation);
        addImage.getLocationInWindow(startLocation);
        animEndView.getLocationInWindow(endLocation);

        int size = BYSystemHelper.dp2px(getContext(), 12);
        View dot = new View(getContext());
        dot.setBackground(ByDrawableUtils.createRoundedDrawable(Color.parseColor("#FFF8DBA5"), size / 2));
        container.addView(dot, new ViewGroup.LayoutParams(size, size));

        float startX = startLocation[0] - containerLocation[0] + (addImage.getWidth() - size) / 2f;
        float startY = startLocation[1] - containerLocation[1] + (addImage.getHeight() - size) / 2f;
        float endX = endLocation[0] - containerLocation[0] + (animEndView.getWidth() - size) / 2f;
        float endY = endLocation[1] - containerLocation[1] + (animEndView.getHeight() - size) / 2f;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(dot, "translationX", startX, endX),
                ObjectAnimator.ofFloat(dot, "translationY", startY, endY));
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(dot);
            }
        });
        set.start();
    }
}
