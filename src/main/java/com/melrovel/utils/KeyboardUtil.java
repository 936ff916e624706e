/*
 * Shows, hides and measures the soft keyboard for an activity. The height is the part of the root
 * view below the visible display frame, minus the navigation bar on API 20 and above. A positive
 * height is saved to SharedPrefConfig, and isKeyboardShowing only checks for one. Show and hide
 * come in instance forms that use the activity's InputMethodManager and static forms that fetch it
 * from a context.
 */
package com.melrovel.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;


public class KeyboardUtil {

    private InputMethodManager inputMethodManager;
    private Activity activity;

    public static final String tag = "KeyboardUtil";

    public KeyboardUtil(Activity activity) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    /**
     * The gap between the real display height and the usable height is the navigation bar; for
     * example, 2340 real and 2214 usable give 126, and the result is 0 when there is no gap.
     * getRealMetrics needs API 17.
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;

        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;


        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    public int getKeyboardHeight(){
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame ends where the keyboard begins, so root height minus frame bottom
        // covers the keyboard and anything below it; for example, root 2340 and bottom 1400 give
        // 940, and subtracting a 126 px navigation bar leaves 814.
        int softInputHeight = activity.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
        if (Build.VERSION.SDK_INT >= 20) {
            softInputHeight = softInputHeight - getNavigationBarHeight();
        }
        if (softInputHeight < 0) {
            Log.w(tag, "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }

        // Only positive heights are saved, so a closed keyboard never overwrites the last known
        // height.
        if (softInputHeight > 0) {
            SharedPrefConfig.getInstance(activity).setKeyBoardHeight(softInputHeight);
        }
        return softInputHeight;
    }

    public boolean isKeyboardShowing() {
        if (getKeyboardHeight() > 0) {
            return true;
        }
        return  false;
    }

    public void showKeyboard(final View view) {
        view.requestFocus();
        // Posting the call makes showSoftInput run after the focus request has been processed in
        // the view's message queue.
        view.post(() -> {
            inputMethodManager.showSoftInput(view, 0);
        });
    }

    public static void  showKeyboard(final Context context, final View view) {
        view.requestFocus();
        view.post(() -> {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(view, 0);
        });
    }

    /**
     * Hiding uses the view's window token, so any view attached to the same window works.
     */
    public void hideKeyboard(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }




}
