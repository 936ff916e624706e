/*
 * A small red badge TextView that shows a message count, hides itself for counts of 0 or less, and
 * sizes itself to the number of digits.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.helper.BYSystemHelper;

public class RedDotNumView extends TextView {

    public RedDotNumView(Context context) {
        super(context);
        initView();
    }

    public RedDotNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RedDotNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setBackgroundResource(R.drawable.goods_detail_round_shape_red_dot);
        setTextColor(getContext().getResources().getColor(R.color.white));
        setTextSize(9);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public static int toMessageCount(MessageNumberModel model){
        // A null model counts as 0, which hides the badge.
        if(model==null)return 0;
        return model.getMessageCount();
    }

    public void setMessageNum(MessageNumberModel model){
        setMessageNum(toMessageCount(model));
    }

    public void setMessageNum(long count){
        int baseWidth = BYSystemHelper.dp2px(getContext(),12);
        int baseHeight = BYSystemHelper.dp2px(getContext(),12);
        int addWidth = 0;
        // The size and text below are still set while the badge is hidden.
        setVisibility(count>0?VISIBLE:GONE);
        // This needs existing layout params, so the badge must already sit in a parent layout
        // before this is called.
        ViewGroup.LayoutParams params = getLayoutParams();
        // A single digit keeps the fixed 12dp width. From 10 up, the width wraps the text and 3dp
        // of padding is added on each side; for example, 150 shows "99+".
        if(count<10){
            params.width = baseWidth;
        }else{
            addWidth = BYSystemHelper.dp2px(getContext(),3);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        params.height = baseHeight;
        setLayoutParams(params);

        String showText = count>99?"99+":String.valueOf(count);
        setText(showText);
        setPadding(addWidth,getPaddingTop(),addWidth,getPaddingBottom());
    }
}
