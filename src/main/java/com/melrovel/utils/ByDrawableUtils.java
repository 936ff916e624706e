/*
 * Builds GradientDrawable and StateListDrawable backgrounds in code from colors, corner radii and
 * stroke widths, giving views rounded, bordered, oval, pill or gradient shapes without XML
 * resources. Each static factory creates a new drawable on every call and shares no state with the
 * others. Sizes are passed straight to the drawable as pixels; only createPillDrawable converts
 * from dp itself.
 */
package com.melrovel.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorInt;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYSystemHelper;

public class ByDrawableUtils {
    /**
     * Fills a rectangle with color, rounds all four corners by cornerRadius, and draws a border
     * borderWith pixels wide in borderColor.
     */
    public static Drawable createBorderedDrawable(int color,int borderColor, float cornerRadius,int borderWith) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        drawable.setStroke(borderWith, borderColor);
        return drawable;
    }

    /**
     * Returns a selector that shows statedDrawableColor while the view is enabled and
     * unStatedDrawableColor in any other state, such as disabled; both shapes share the same
     * cornerRadius.
     */
    public static StateListDrawable createSelectorDrawable(@ColorInt int statedDrawableColor,
                                                           @ColorInt int unStatedDrawableColor,
                                                           int cornerRadius) {
        GradientDrawable statedDrawable = new GradientDrawable();
        statedDrawable.setCornerRadius(cornerRadius);
        statedDrawable.setColor(statedDrawableColor);
        GradientDrawable unStatedDrawable = new GradientDrawable();
        unStatedDrawable.setCornerRadius(cornerRadius);
        unStatedDrawable.setColor(unStatedDrawableColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_enabled }, statedDrawable);
        // Order matters: StateListDrawable picks the first entry that matches, and an empty state
        // set matches every state, so this catch-all must come after the enabled entry or it would
        // hide it.
        drawable.addState(new int[] { }, unStatedDrawable);
        return drawable;
    }

    /**
     * Only a border and rounded corners are set, with no fill color, so whatever lies behind the
     * view shows through the inside.
     */
    public static GradientDrawable createStrokedRectDrawable(@ColorInt int borderColor,
                                                             int borderWidth,
                                                             int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }

    /**
     * The oval is fitted to the view's bounds, so a square view gets a circle with a fill and a
     * border borderWidth pixels wide.
     */
    public static GradientDrawable createStrokedOvalDrawable(@ColorInt int fillColor,
                                                             int borderColor,
                                                             int borderWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }

    /**
     * Builds the same shape as createBorderedDrawable with the same argument order, but takes the
     * radius as an int.
     */
    public static GradientDrawable createRoundedStrokeDrawable(@ColorInt int fillColor,
                                                                  int borderColor,
                                                                  int radius,
                                                                  int borderWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(@ColorInt int fillColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        return drawable;
    }

    public static Drawable createCircleDrawable(int color) {
        GradientDrawable drawable;
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * No color or shape is set, so the drawable paints nothing visible; it only reports the given
     * pixels as its intrinsic width and height to whatever measures it.
     */
    public static Drawable createSizedDrawable(int width,int height){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width,height);
        return drawable;
    }

    public static Drawable createPerCornerDrawable(
            int color, int borderColor,
            float topLeftRadius, float topRightRadius,
            float bottomRightRadius, float bottomLeftRadius, int borderWidth) {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadii takes eight values, an x and a y radius per corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Each corner repeats one radius for both
        // axes, so the corners are circular; for example, radii 8, 8, 0, 0 round only the top two
        // corners.
        drawable.setCornerRadii(new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        });
        drawable.setColor(color);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }


    /**
     * GradientDrawable caps the corner radius at half the shorter side, so 1000 dp, converted to
     * pixels with the app context's density, becomes half the height on a wide view and gives
     * semicircular ends.
     */
    public static Drawable createPillDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // a very large radius rounds both ends fully
        drawable.setCornerRadius(BYSystemHelper.
                dp2px(MelrovelApplication.getAppContext(),1000.0F));
        drawable.setColor(color);
        return drawable;
    }
    /**
     * The colors are spread evenly along the orientation; for example, LEFT_RIGHT with two colors
     * blends from the first at the left edge to the second at the right, clipped to the rounded
     * corners.
     */
    public static Drawable createGradientDrawable(GradientDrawable.Orientation orientation,
                                                  int[] colors, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
