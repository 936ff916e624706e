/*
 * Frame layout whose background is wrapped in a CustomDrawable with a hole matching the child
 * v_addBlank. After each layout pass it reads that child's bounds and sets an elliptical hole path
 * on the wrapper.
 */
package com.melrovel.coffee.customview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.R;

public class CustomLayout extends FrameLayout {
    private CustomDrawable roundDrawable;

    public CustomLayout(@NonNull Context context) {
        this(context, null);
    }

    public CustomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }


    private void applyBackground() {
        // The background comes from the XML attributes, which the super constructor has already
        // applied, so it is wrapped rather than replaced.
        Drawable bg = getBackground();
        roundDrawable = new CustomDrawable(bg);
        setBackground(roundDrawable);
    }

    /**
     * Child bounds are in this layout's coordinates, the same space as the background. The corner
     * radii are half the width and half the height, so a 200x80 child gives radii 100 and 40, a
     * full ellipse.
     */
    private void updateClipPath() {
        Path path = null;
        View blankView = findViewById(R.id.v_addBlank);
        if(blankView != null) {
            path = new Path();
            int x = blankView.getLeft();
            int y = blankView.getTop();
            int r = blankView.getRight();
            int b = blankView.getBottom();
            path.addRoundRect(x,y,r,b, blankView.getWidth()/2, blankView.getHeight()/2, Path.Direction.CW);
        }
        // Without the child, the wrapper keeps its previous path, which at first is the 100 px
        // default square.
        if(path != null) {
            roundDrawable.setPath(path);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child positions are known only after layout, so the hole is rebuilt on every pass to
        // follow the child.
        updateClipPath();
    }
}
