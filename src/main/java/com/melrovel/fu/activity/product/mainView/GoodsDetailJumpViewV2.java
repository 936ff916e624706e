/*
 * A labelled row that inflates its layout into itself and fills its name, value and tip labels and
 * a right arrow from XML attributes during construction. Afterwards setInfo replaces the tip text
 * and setTitle replaces the value text. When the arrow is hidden, the tip label is pinned to the
 * right edge in its place.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

public class GoodsDetailJumpViewV2 extends RelativeLayout {

    private TextView jumpNameView;
    private TextView tipInfoView;
    private ImageView rightArrowIcon;
    private TextView jumpValueView;

    public GoodsDetailJumpViewV2(Context context, AttributeSet attrs) {

        super(context, attrs);

        View inflate = LayoutInflater.from(context).inflate(R.layout.goods_detail_jump_view_2, this, true);

        jumpNameView = (TextView) findViewById(R.id.jumpName);

        jumpValueView = (TextView) findViewById(R.id.jumpValue);

        // Searching the inflated view or this view finds the same children, because inflate with
        // attachToRoot true returns this layout itself.
        tipInfoView = (TextView) inflate.findViewById(R.id.tipInfo);
        rightArrowIcon = (ImageView) inflate.findViewById(R.id.rightArrowIcon);
        /** 处理属性值 */
        applyAttributes(context, attrs);
    }

    public GoodsDetailJumpViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.goods_detail_jump_view_2, this, true);
        jumpNameView = (TextView) inflate.findViewById(R.id.jumpName);
        jumpValueView = (TextView) inflate.findViewById(R.id.jumpValue);
        tipInfoView = (TextView) inflate.findViewById(R.id.tipInfo);
        rightArrowIcon = (ImageView) inflate.findViewById(R.id.rightArrowIcon);
        applyAttributes(context, attrs);
    }


    /**
     * 读取属性值
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        // The reads below go by styleable index: 0 fills the name label, 4 the value label, 2 the
        // tip label and 1 the arrow flag, which defaults to showing the arrow.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GoodsDetailJumpView);
        CharSequence jumpNameText = typedArray.getText(0);
        if (!TextUtils.isEmpty(jumpNameText)) {
            jumpNameView.setText(jumpNameText);
        }
        CharSequence jumpValueNameText = typedArray.getText(4);
        if (!TextUtils.isEmpty(jumpValueNameText)) {
            jumpValueView.setText(jumpValueNameText);
        }
        // Unlike the two checks above, only null is skipped here, so an empty tip attribute clears
        // whatever tip text the layout had.
        CharSequence tipText = typedArray.getText(2);
        if(tipText != null){
            tipInfoView.setText(tipText);
        }
        boolean showRightArrow = typedArray.getBoolean(1,true);
        if(showRightArrow){
            rightArrowIcon.setVisibility(VISIBLE);
        }else{
            rightArrowIcon.setVisibility(GONE);
            // The cast assumes the tip label's parent is a RelativeLayout; aligning it to the
            // parent's right moves it into the space the gone arrow left.
            LayoutParams layoutParams = (LayoutParams) tipInfoView.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            tipInfoView.setLayoutParams(layoutParams);
        }
        typedArray.recycle();
    }


    public void setInfo(String info){
        tipInfoView.setText(info);
    }

    /**
     * Writes the value label, not the name label.
     */
    public void setTitle(CharSequence charSequence){
        jumpValueView.setText(charSequence);
    }
}
