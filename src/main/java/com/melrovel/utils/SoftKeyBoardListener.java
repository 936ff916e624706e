/*
 * Detects the soft keyboard being shown or hidden by checking the height of the window's visible
 * display frame on every global layout of the activity's decor view. The first layout only records
 * a baseline height. After that, a shrink of more than 200 px is reported as shown and a growth of
 * more than 200 px as hidden, each with the size of the change. attachListener builds a listener
 * and sets its callback in one step.
 */
package com.melrovel.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    private View           decorView;
    /**
     * Last visible frame height in px; 0 means no baseline has been recorded yet.
     */
    int                    previousHeight;
    private OnSoftKeyBoardChangeListener changeListener;

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener)
    {
        this.changeListener = onSoftKeyBoardChangeListener;
    }

    public  interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int heightPx);
        void onKeyboardHidden(int heightPx);
    }

    public SoftKeyBoardListener(final Activity activity)
    {
        decorView = activity.getWindow().getDecorView();
        // The listener is registered in the constructor, and this class never removes it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {

                Rect mRect = new Rect();
                decorView.getWindowVisibleDisplayFrame(mRect);
                int h = mRect.height();
                System.out.println(h+"");
                if(previousHeight == 0)
                {

                    // The first layout only stores the baseline and fires no callback.
                    previousHeight = h;
                    return ;
                }
                // Example: baseline 1920 and h 1100 reports shown(820) and sets the baseline to
                // 1100; a later h of 1920 reports hidden(820). A change of 200 px or less, such as
                // 1920 to 1800, matches no branch and leaves the baseline unchanged.
                if(previousHeight == h)
                {
                    return;
                }else if(previousHeight - h > 200)
                {

                    if(changeListener!=null){
                        changeListener.onKeyboardShown(previousHeight - h);
                    }

                    previousHeight = h;
                    return;
                }else if(h - previousHeight > 200)
                {

                    if(changeListener!=null){
                        changeListener.onKeyboardHidden(h- previousHeight);
                    }

                    previousHeight = h;
                    return;
                }

            }
        });
    }

    public static void attachListener(Activity activity,OnSoftKeyBoardChangeListener softKeyBoardChangeListener)
    {
        SoftKeyBoardListener softKeyBoardlistener = new SoftKeyBoardListener(activity);
        softKeyBoardlistener.setOnSoftKeyBoardChangeListener(softKeyBoardChangeListener);

    }

}
