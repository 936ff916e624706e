/*
 * Builds centered toasts that use a dark, rounded TextView as their view. makeToast applies fixed
 * styling, and the two helpers route into it with the short duration. Builder keeps the same
 * defaults in changeable fields and turns them into a toast in build. Both paths use the
 * application context, so the context passed in is not kept.
 */
package com.melrovel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.helper.BYSystemHelper;

public class BYMyToast {
    public static Toast makeToast(Context context, String text, int duration) {

        context = context.getApplicationContext();
        // #95000000 is black with alpha 0x95, about 58% opaque; the corner radius of 15 is in
        // pixels, whereas the padding is converted from dp.
        int mBgColor = Color.parseColor("#95000000");
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(mBgColor);
        //圆角
        myGrad.setCornerRadius(15);

        TextView tvText = new TextView(context);
        tvText.setTag("tag");
        tvText.setPadding(BYSystemHelper.dp2px(context,20.0F), BYSystemHelper.dp2px(context,15.0F), BYSystemHelper.dp2px(context,20.0F), BYSystemHelper.dp2px(context,15.0F));
        // Appending "" turns a null text into the string "null" rather than throwing.
        tvText.setText(text+"");
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        try {
            tvText.setTextColor(Color.parseColor("#ffffff"));
        } catch (Exception e) {
            //不会跑到这里来
            e.printStackTrace();
        }
        // setBackground exists from API 16, and older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            tvText.setBackground(myGrad);
        } else {
            tvText.setBackgroundDrawable(myGrad);
        }

        Toast toast = new Toast(context);
        toast.setView(tvText);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Toast.LENGTH_SHORT is 0, so 0 gives short, and any other value, such as 1 or 3000, gives
        // LENGTH_LONG.
        toast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);

        return toast;
    }

    public static Toast makeShortToast(Context context, String text) {
        return makeToast(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeToastFromResource(Context context, int stringResId) {
        return makeShortToast(context, context.getResources().getString(stringResId));
    }

    /**
     * Padding values are in dp and textSize is in sp, both converted only when build runs, while
     * cornerRadius is used as pixels.
     */
    public static class Builder {
        private int gravity = Gravity.CENTER;
        private int textSize = 15;
        private String textColor = "#ffffff";
        private String backgroundColor = "#95000000";
        private int cornerRadius = 15;
        private int paddingLeft = 20;
        private int paddingTop = 15;
        private int paddingRight = 20;
        private int paddingBottom = 15;
        private String message = null;
        private Context context = null;
        private int xOffset = 0;
        /**
         * No setter changes xOffset, so the horizontal offset stays 0.
         */
        private int yOffset = 0;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setYOffset(int offset) {
            this.yOffset = offset;
            return  this;
        }

        public Builder setBackgroundColor(String color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setMessage(String msg) {
            this.message = msg;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingRight = right;
            this.paddingTop = top;
            this.paddingBottom = bottom;
            return this;
        }

        public Toast build() {
            if(this.message != null) {
                // parseColor throws IllegalArgumentException for an unparsable string, so a bad
                // background color escapes build, while a bad text color below is only printed.
                int mBgColor = Color.parseColor(this.backgroundColor);
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setColor(mBgColor);
                //圆角
                myGrad.setCornerRadius(cornerRadius);

                TextView tvText = new TextView(context);
                tvText.setTag("tag");
                // Drops the font's extra top and bottom spacing so the padding alone sets the box
                // height around the text.
                tvText.setIncludeFontPadding(false);
                tvText.setPadding(
                        BYSystemHelper.dp2px(context,(float) this.paddingLeft),
                        BYSystemHelper.dp2px(context,(float) this.paddingTop),
                        BYSystemHelper.dp2px(context,(float) this.paddingRight),
                        BYSystemHelper.dp2px(context,(float) this.paddingBottom)
                );
                tvText.setText(this.message + "");
                tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
                try {
                    tvText.setTextColor(Color.parseColor(this.textColor));
                } catch (Exception e) {
                    //不会跑到这里来
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= 16) {
                    tvText.setBackground(myGrad);
                } else {
                    tvText.setBackgroundDrawable(myGrad);
                }

                Toast toast = new Toast(context);
                toast.setView(tvText);
                // The dp offsets are converted with display density, so for example yOffset 50 at
                // density 2.0 becomes 100 px.
                final int vOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yOffset, context.getResources().getDisplayMetrics());
                final int hOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xOffset, context.getResources().getDisplayMetrics());
                toast.setGravity(gravity, hOffset, vOffset);
                // Builder toasts are always short because no setter exists for duration.
                toast.setDuration(Toast.LENGTH_SHORT);

                return toast;
            } else {
                // A null message is rejected with a NullPointerException instead of producing an
                // empty toast.
                throw new NullPointerException("NULL Toast message while invoking BYMyToast.getToast()");
            }
        }
    }
}
