/*
 * Classifies the device as TV, tablet, handset or unknown, trying a TV hardware feature and the UI
 * mode first, then the configured smallest screen width, and finally the physical screen diagonal.
 */
package com.melrovel.app.lib.rn.lib.device.resolver;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melrovel.app.lib.rn.lib.device.DeviceType;

public class DeviceTypeResolver {

    private final Context context;

    public DeviceTypeResolver(Context context) {
        this.context = context;
    }

    private DeviceType resolveBySmallestWidth() {
        DeviceType result;
        // Zero means the configuration gives no smallest width, which is reported as unknown so
        // resolve falls back to the physical size; 600 dp and above counts as a tablet.
        int size = context.getResources().getConfiguration().smallestScreenWidthDp;
        if (size == 0) {
            result = DeviceType.UNKNOWN;
        } else if (size >= 600) {
            result = DeviceType.TABLET;
        } else {
            result = DeviceType.HANDSET;
        }
        return result;
    }

    private DeviceType resolveByScreenSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return DeviceType.UNKNOWN;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Real metrics include the system bars, so the diagonal reflects the whole panel
            // rather than the app's window.
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        double x = Math.pow((double) metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow((double) metrics.heightPixels / metrics.ydpi, 2);
        // Diagonal in inches by Pythagoras; for example 1080 by 1920 pixels at 420 dpi gives about
        // 2.57 and 4.57 inches, a diagonal near 5.2, so HANDSET.
        double screenInches = Math.sqrt(x + y);
        DeviceType result;
        if (screenInches >= 3.0 && screenInches <= 6.9) {
            result = DeviceType.HANDSET;
        } else if (screenInches > 6.9 && screenInches <= 18.0) {
            result = DeviceType.TABLET;
        } else {
            // Diagonals under 3 or over 18 inches fit neither class.
            result = DeviceType.UNKNOWN;
        }
        return result;
    }

    public DeviceType resolve() {
        // Is Tv?
        if (context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            return DeviceType.TV;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null) {
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return DeviceType.TV;
            }
        }
        DeviceType rv = resolveBySmallestWidth();
        if (rv != null && rv != DeviceType.UNKNOWN) {
            return rv;
        }
        // Fall back to the physical screen size
        return resolveByScreenSize();
    }

    /**
     * Runs the full resolution on each call; nothing is cached.
     */
    public boolean isTablet() {
        return resolve() == DeviceType.TABLET;
    }
}
