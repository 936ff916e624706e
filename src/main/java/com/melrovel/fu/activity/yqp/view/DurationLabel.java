/*
 * A text label that records the visibility callers request and forces itself to GONE while
 * preventShow is set, restoring the recorded value once the flag is cleared.
 */
package com.melrovel.fu.activity.yqp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class DurationLabel extends TextView {

    private int visibility;
    private boolean preventShow;

    public DurationLabel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        visibility = getVisibility();
    }

    public void setPreventShow(boolean preventShow) {
        this.preventShow = preventShow;
        // Re-applies the last requested visibility so a flag change takes effect at once.
        setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (this.preventShow) {
            visibility = GONE;
        }
        super.setVisibility(visibility);
    }
}
