/*
 * Builds ImageInfoWrapper records that say where an image or ViewPager sits, as bounds measured
 * from just below the status bar, with an optional drawable around the image's bitmap. Each create
 * method reads the view's position from the window in multi-window mode and from the screen
 * otherwise. It then subtracts a status bar height that all three methods share through a static
 * cache. The float and integer rectangle converters link the Rect built here to the RectF stored
 * in the wrapper.
 */
package com.melrovel.base.activity.zoomimg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.melrovel.utils.HuaWeiDisplayHelper;

import java.lang.reflect.Field;

public class ShowImageAnimationUtil {

    /**
     * Status bar height in pixels, filled lazily by the create methods. A 0 means it has not been
     * read yet or the lookup failed, so the lookup is tried again on the next call.
     */
    private static int statusBarHeight;

    /**
     * Reads the internal dimen resource id named status_bar_height through reflection and resolves
     * it to pixels for the given context. Any exception is printed and gives 0.
     */
    public static int getStatusBarHeight (Context context){
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
            return 0;
        }
    }

    public static ImageInfoWrapper createImageInfo(Context context, ImageView mImageView){
        if(mImageView != null){
            ImageInfoWrapper info = new ImageInfoWrapper();
            if (mImageView.getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
                info.drawable = new BitmapDrawable(bitmap);
            }
            Rect mRect = new Rect();
            int[] location = new int[2];

            // In multi-window mode the window origin is used instead of the screen origin, so the
            // bounds stay relative to this window.
            if (context instanceof Activity && HuaWeiDisplayHelper.isMultiWindow((Activity) context)) {
                mImageView.getLocationInWindow(location);
            } else {
                mImageView.getLocationOnScreen(location);
            }

            if(statusBarHeight==0){
                statusBarHeight = getStatusBarHeight(context);
            }
            // Shifts y so the bounds start below the status bar. For example, a 200 by 150 view at
            // screen (40, 300) with a 72 pixel bar gives bounds (40, 228, 240, 378).
            location[1] -= statusBarHeight;
            mRect.set(location[0], location[1], location[0] + mImageView.getWidth(), location[1] + mImageView.getHeight());
            info.bounds = toRectF(mRect);
            return info;
        }
        return null;
    }
    public static ImageInfoWrapper createPagerImageInfo(Context context, ViewPager mViewPager, ImageView mImageView, boolean isShowDrawable){
        if(mImageView != null){
            ImageInfoWrapper info = new ImageInfoWrapper();
            // The bitmap is wrapped only when the caller asks for it.
            if (isShowDrawable && mImageView.getDrawable() != null) {
                Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
                info.drawable = new BitmapDrawable(bitmap);
            }

            Rect mRect = new Rect();
            int[] location = new int[2];
            if (context instanceof Activity && HuaWeiDisplayHelper.isMultiWindow((Activity) context)) {
                mImageView.getLocationInWindow(location);
            } else {
                mImageView.getLocationOnScreen(location);
            }
            if(statusBarHeight==0){
                statusBarHeight = getStatusBarHeight(context);
            }
            location[1] -= statusBarHeight;
            // The origin comes from the image view, but the width and height come from the pager,
            // so the bounds span the whole pager size starting at the image's position.
            mRect.set(location[0], location[1], location[0] + mViewPager.getWidth(), location[1] + mViewPager.getHeight());

            info.bounds = toRectF(mRect);
            return info;
        }
        return null;
    }
    /**
     * Same position logic for the pager itself, with no drawable set.
     */
    public static ImageInfoWrapper createPagerInfo(Context context, ViewPager mViewPager){
            ImageInfoWrapper info = new ImageInfoWrapper();
            Rect mRect = new Rect();
            int[] location = new int[2];

            if (context instanceof Activity && HuaWeiDisplayHelper.isMultiWindow((Activity) context)) {
                mViewPager.getLocationInWindow(location);
            } else {
                mViewPager.getLocationOnScreen(location);
            }
            if(statusBarHeight==0){
                statusBarHeight = getStatusBarHeight(context);
            }
            location[1] -= statusBarHeight;
            mRect.set(location[0], location[1], location[0] + mViewPager.getWidth(), location[1] + mViewPager.getHeight());
            info.bounds = toRectF(mRect);

            return info;
    }

    public static RectF toRectF(Rect rect) {
        RectF rectF = new RectF();
        rectF.left = rect.left;
        rectF.top = rect.top;
        rectF.right = rect.right;
        rectF.bottom = rect.bottom;
        return rectF;
    }

    /**
     * Each cast truncates toward zero, so 10.7 becomes 10 and -2.5 becomes -2.
     */
    public static Rect toRect(RectF rectF) {
        Rect rect = new Rect();
        rect.left = (int) rectF.left;
        rect.top = (int) rectF.top;
        rect.right = (int) rectF.right;
        rect.bottom = (int) rectF.bottom;
        return rect;
    }
}
