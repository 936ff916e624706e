/*
 * TextView that renders in the DIN condensed bold asset font, applied from every constructor. The
 * typeface is loaded once into a static holder and shared by all instances.
 */
package com.melrovel.play.view;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;


public class DINCondensedBoldTextView extends TextView {

    public DINCondensedBoldTextView(Context context) {
        super(context);
        applyFont();
    }

    public DINCondensedBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public DINCondensedBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        setTypeface(TypefaceHolder.loadTypeface(getContext()));
    }
    private static class TypefaceHolder {
        private static String fontFileName = "DIN_Condensed_Bold.ttf";
        private static Typeface cachedTypeface;
        /**
         * Creates the typeface on the first call and returns the same object afterwards, so the
         * context only matters for that first load.
         */
        private static Typeface loadTypeface (Context context) {
            if(cachedTypeface == null) {
                cachedTypeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
            }
            return cachedTypeface;
        }
    }
}
