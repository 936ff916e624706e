/*
 * Builds small grey tag labels as TextViews, with wrap-content margin layout params, a rounded
 * light background, 2dp horizontal padding and 11sp text.
 */
package com.melrovel.fu.business.lottery.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class LotteryUtils {
    public static TextView createTagView(Context context, String text){
        TextView textView = new TextView(context);
        // MarginLayoutParams rather than plain LayoutParams, so the caller can set margins on the
        // returned tag before adding it to a parent.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.shape_corner_1dp_solid_f4f4f4);
        // The 2dp padding is converted to pixels for the current screen density and applied only
        // left and right.
        int padding = BYSystemHelper.dp2px(context,2f);
        textView.setPadding(padding,0,padding,0);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(11);
        return textView;
    }
}
