/*
 * Builds ImageInfoWrapper values that describe where a thumbnail sits on screen, for the zoom
 * view's enter and exit animations. Each getter copies the ImageView's bitmap into a new drawable
 * and reads the on-screen location of either the ImageView or its pager. It then shifts that
 * location up by the status-bar height and stores the result as float bounds. The status-bar
 * height is looked up by reflection and cached in one static shared by both getters.
 */
package com.melrovel.fu.activity.animation_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * 图片进出动画的通用工具类，提供图片位置信息的获取。
 */
public class ShowImageAnimationUtil {

	/**
	 * Cached status-bar height in pixels; zero means not yet known, so a lookup that fails and
	 * returns 0 is retried on every later call.
	 */
	private static int statusBarHeight = 0;

	public static int getStatusBarHeight(Context activity) {
		int result = 0;
		try {
			// Reads the platform's internal dimension id for status_bar_height and resolves it to
			// pixels; any exception is printed and the result stays 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Rect toRect(RectF rectF) {
		Rect rect = new Rect();
		// Casts truncate toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
		rect.left = (int) rectF.left;
		rect.top = (int) rectF.top;
		rect.right = (int) rectF.right;
		rect.bottom = (int) rectF.bottom;
		return rect;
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
	 * 以 ViewPager 的屏幕位置作为图片区域
	 */
	public static ImageInfoWrapper getPagerImageInfo(Context activity, ViewPager pager, ImageView el, boolean withDrawable) {
		// Returns null when el is null; pager is read without a check, so it must be non-null.
		ImageInfoWrapper imageInfo = null;
		if (el != null) {
			imageInfo = new ImageInfoWrapper();

			// The ImageView only supplies the bitmap here; with withDrawable false the wrapper's
			// drawable stays null, and animateEnter then returns without animating.
			if (withDrawable && el.getDrawable() != null) {
				Bitmap bitmap = ((BitmapDrawable) el.getDrawable()).getBitmap();
				imageInfo.drawable = new BitmapDrawable(bitmap);
			}
			Rect bounds = new Rect();
			int[] location = new int[2];
			pager.getLocationOnScreen(location);
			
			/**
			 * 减去状态栏高度，以防止图片缩放时偏出屏幕
			 */
			if(statusBarHeight == 0){
				statusBarHeight = getStatusBarHeight(activity);
			}
			// Moves from screen coordinates to coordinates below the status bar, e.g. a top of 300
			// with a 72px bar becomes 228.
			location[1] = location[1] - statusBarHeight;

			// The rectangle is the pager's, so the animation runs to or from the whole pager area
			// rather than the ImageView.
			bounds.set(location[0], location[1], location[0] + pager.getWidth(), location[1] + pager.getHeight());
			imageInfo.bounds = toRectF(bounds);
		}
		return imageInfo;
	}

	/**
	 * 以 ImageView 的屏幕位置作为图片区域
	 */
	public static ImageInfoWrapper getViewImageInfo(Context activity, ImageView imageView) {
		ImageInfoWrapper imageInfo = null;
		if (imageView != null) {
			imageInfo = new ImageInfoWrapper();

			if (imageView.getDrawable() != null) {
				Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
				imageInfo.drawable = new BitmapDrawable(bitmap);
			}
			Rect bounds = new Rect();
			int[] location = new int[2];
			imageView.getLocationOnScreen(location);
			/**
			 * 减去状态栏高度，以防止图片缩放时偏出屏幕
			 */
			if(statusBarHeight == 0){
				statusBarHeight = getStatusBarHeight(activity);
			}
			location[1] = location[1] - statusBarHeight;

			// Here the ImageView's own size gives the rectangle, shifted by the same status-bar
			// amount as above.
			bounds.set(location[0], location[1], location[0] + imageView.getWidth(), location[1] + imageView.getHeight());
			imageInfo.bounds = toRectF(bounds);
		}
		return imageInfo;
	}

}
