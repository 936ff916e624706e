/*
 * Formats view counts, parses numeric strings, and loads a remote image into an ImageView. Once
 * the image has loaded, the loader picks a scale type from the bitmap's size compared with the
 * screen.
 */
package com.melrovel.fu.business.friends.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.HuaWeiDisplayHelper;

import org.apache.commons.lang3.math.NumberUtils;

public class SelectDetailBusinessUtils {

    public static String formatCount(String countStr) {
        // isDigits rejects null, empty, signed and decimal strings, so all of these give an empty
        // result.
        if (!NumberUtils.isDigits(countStr)) return "";

        long count = Long.valueOf(countStr);
        if (count <= 0) {
            return "";
        } else if (count <= 9999) {
            return "" + count;
        } else if ( 9990000 >=count  && count >= 10000  ) {
            // Ten-thousands with one truncated decimal: 12345 gives 1 + "." + 2345/1000 = "1.2W",
            // and 9990000 gives "999.0W". Anything larger becomes "999W+".
            return (count/10000) + "." + ((count % 10000) / 1000) + "W";
        } else {
            return "999W+";
        }
    }

    /**
     * Any string that is not plain digits, including "-5" or "", returns 0 instead of throwing.
     */
    public static long parseLongOrZero(String str) {
        if (NumberUtils.isDigits(str)) {
            return Long.valueOf(str);
        } else {
            return 0;
        }
    }


    public static void loadImageInto(Context context, final ImageView imageView, String url, final int placeholder) {

        // The height limit is the screen width on screens at least as wide as the reference width,
        // and 500dp on narrower ones.
        final int maxSize =  BYSystemHelper.getScreenWidth(context) >= HuaWeiDisplayHelper.referenceWidth ? BYSystemHelper.getScreenWidth(context): BYSystemHelper.dpToPx(500);
        final int screenWidth = BYSystemHelper.getScreenWidth(context);

        GlideUtil.loadImageWithCallback(context, url , new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {
            }
            @Override
            public void onLoadSuccess(Bitmap resource) {
                if (resource == null) return;

                int width = resource.getWidth();
                int height = resource.getHeight();

                // Example: with a 1080px screen and maxSize 1080, a 300x300 bitmap is under 360 on
                // both sides, so it is centered without scaling.
                if (width < screenWidth / 3 && height < maxSize / 3) {
                    // 小图不拉伸
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageBitmap(resource);
                } else if (height >= width) {
                    // 长图中点裁剪
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(resource);
                } else {
                    // 宽图贴齐到两端,中点对齐
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setImageBitmap(resource);
                }
            }
            @Override
            public void onLoadFailed() {
                // On failure the placeholder resource is centered, not stretched.
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(placeholder);
            }
        });

    }

}
