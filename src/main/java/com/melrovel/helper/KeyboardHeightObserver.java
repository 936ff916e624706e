package com.melrovel.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity: the window's visible area shrinks by the keyboard
 * height when it opens. The listener hears each open and close with the keyboard height.
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    /** Height changes smaller than this (px ratio of the screen) are bars, not a keyboard. */
    private static final float MIN_KEYBOARD_RATIO = 0.15f;

    private final View rootView;
    private final Rect visible = new Rect();
    private KeyboardListener listener;
    private int keyboardHeight = 0;

    public KeyboardHeightObserver(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardHeightObserver setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stops watching.
     */
    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int height = screenHeight - visible.bottom;
        boolean shown = height > screenHeight * MIN_KEYBOARD_RATIO;
        if (shown && keyboardHeight == 0) {
            keyboardHeight = height;
            if (listener != null) {
                listener.onKeyboardShow(height);
            }
        } else if (!shown && keyboardHeight != 0) {
            int lastHeight = keyboardHeight;
            keyboardHeight = 0;
            if (listener != null) {
                listener.onKeyboardHide(lastHeight);
            }
        }
    }
}
