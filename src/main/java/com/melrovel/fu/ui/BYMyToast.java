/*
 * Builds a Toast whose view is a centred TextView with white 15sp text, padding and a rounded,
 * partly transparent dark background. The two shorter overloads either resolve a string resource
 * or default the duration to TIME_SHORT. Both then delegate to the three-argument version.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.helper.BYSystemHelper;

/**
 * 自定义Toast（Generate Toast）
 */
public class BYMyToast {

    /**
     * Values for durationType. Only TIME_SHORT maps to Toast.LENGTH_SHORT; every other value gives
     * LENGTH_LONG.
     */
    public static final int TIME_SHORT = 0;
    public static final int TIME_LONG = 1;

    /**
     * ARGB colour string whose leading byte is the alpha, so the black fill is drawn partly
     * transparent.
     */
    private static final String TOAST_BACKGROUND_COLOR = "#95000000";
    private static final String TOAST_TEXT_COLOR = "#ffffff";
    private static final int TOAST_TEXT_SIZE = 15;
    private static final int TOAST_GRAVITY = Gravity.CENTER;

    /**
     * 根据字符串资源ID生成Toast。
     *
     * @param context Context.
     * @param msgRid  文字String ResID.
     * @return Toast控件。
     * @see # getToast(Context, String)
     */
    @SuppressWarnings("unused")
    public static Toast getToast(Context context, int msgRid) {
        // Resolves the text through the context's resources before building the toast, so an
        // unknown id fails there.
        return getToast(context, context.getResources().getString(msgRid));
    }

    /**
     * 根据文字生成Toast控件。
     *
     * @param context 上下文Context.
     * @param msg     String字符信息。
     * @return Toast控件。
     * @see # getToast(Context, int)
     * @see # getToast(Context, String, int)
     */
    public static Toast getToast(Context context, String msg) {
        return getToast(context, msg, TIME_SHORT);
    }

    /**
     * 根据字符串生成Toast控件。
     *
     * @param context      Context.
     * @param msg          String字符信息。
     * @param durationType 传入显示时间类型,<code>TIME_SHORT</code>或
     *                     <code>TIME_LONG</code>
     * @return 返回Toast对象.
     * @see # getToast(Context, String)
     */
    public static Toast getToast(Context context, String msg, int durationType) {
        // A null message is rejected up front with an explicit NullPointerException naming this
        // method.
        if (msg == null) {
            throw new NullPointerException("NULL Toast message while invoking "
                    + "BYMyToast.getToast()");
        }

        // The text size constant is reused as the corner radius. setCornerRadius takes pixels, so
        // the corners are 15px whatever the screen density.
        int roundRadius = TOAST_TEXT_SIZE;
        int fillColor = Color.parseColor(TOAST_BACKGROUND_COLOR);
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);

        // toast内容
        TextView tv = new TextView(context);
        tv.setTag("tag");
        // Padding is 20dp left and right and 15dp top and bottom, converted to pixels for this
        // context.
        tv.setPadding(BYSystemHelper.dp2px(context, 20), BYSystemHelper.dp2px(context, 15),
                BYSystemHelper.dp2px(context, 20), BYSystemHelper.dp2px(context, 15));
        tv.setText("" + msg);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TOAST_TEXT_SIZE);
        // Color.parseColor throws IllegalArgumentException on a malformed string. The catch lets
        // the toast still build with the default text colour.
        try {
            tv.setTextColor(Color.parseColor(TOAST_TEXT_COLOR));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setBackground exists only from API 16 (Jelly Bean); older releases use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackground(gd);
        } else {
            tv.setBackgroundDrawable(gd);
        }

        Toast toast = new Toast(context);
        toast.setGravity(TOAST_GRAVITY, 0, 0);
        toast.setView(tv);
        // Example: durationType 0 gives LENGTH_SHORT, while 1 or any other value such as 5 gives
        // LENGTH_LONG.
        toast.setDuration(durationType == TIME_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);

        return toast;
    }
}
