/*
 * Inflates one page of a guide that has a background image and close, next and rule buttons, and
 * forwards each tap to an optional listener through ReClickHelper throttling. bindData applies a
 * style, or the defaults when it is null, loads the image with GlideUtil and sets the next
 * button's label by whether this is the last page.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.utils.ReClickHelper;

public class BuyTwoReturnOneGuideItemView extends FrameLayout {

    private ImageView bgImageView;
    private View closeButton;
    private TextView nextButton;
    private ImageView ruleButton;
    private OnEventListener eventListener;

    public BuyTwoReturnOneGuideItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflates directly into this view, so the lookups below find the children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_buy_two_return_one_guide_item,this);
        bgImageView = findViewById(R.id.ivBgImageView);
        closeButton = findViewById(R.id.btnClose);
        nextButton  = findViewById(R.id.btnNext);
        ruleButton = findViewById(R.id.btnRule);

        closeButton.setOnClickListener(v -> {
            // Because && short-circuits, canClick is consulted only when a listener exists, so
            // taps with no listener never reach the throttle.
            if (eventListener != null && ReClickHelper.canClick()) {
                eventListener.onCloseClick();
            }
        });

        nextButton.setOnClickListener(v -> {
            if (eventListener != null && ReClickHelper.canClick()) {
                eventListener.onNextClick();
            }
        });

        ruleButton.setOnClickListener(v -> {
            if (eventListener != null && ReClickHelper.canClick()) {
                eventListener.onRuleClick();
            }
        });
    }

    public void setListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface OnEventListener {
        void onNextClick();
        void onCloseClick();
        void onRuleClick();
    }

    /**
     * Can be called again to rebind; every styled property is set each time, so no value is left
     * over from an earlier page.
     */
    public void bindData(String imgURl, ViewItemStyle style, boolean isLastItem) {
        if (style == null) {
            style = new ViewItemStyle();
        }

        ruleButton.setImageResource(style.ruleIconRes);
        nextButton.setBackgroundResource(style.buttonBackgroundRes);
        nextButton.setTextColor(style.buttonTextColor);

        GlideUtil.loadImage(getContext(),imgURl,bgImageView);
        // The last page shows the closing label and every other page shows the next-page label.
        nextButton.setText(isLastItem ? "知道了": "下一页");
    }

    /**
     * Defaults used when bindData receives no style; the text color literal is fully opaque ARGB.
     */
    public static class ViewItemStyle {
        public int ruleIconRes = R.drawable.icon_buy_two_return_one_guide_rule;
        public int buttonBackgroundRes = R.drawable.bg_buy_two_return_one_guide_btn;
        public int buttonTextColor = 0XFF8B572A;
    }
}
