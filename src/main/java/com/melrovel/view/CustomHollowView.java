/*
 * Frame layout that shows its background with a hole over one chosen child. The constructor reads
 * the isRound attribute, then wraps the current background, or a transparent one, in a
 * CustomHollowDrawable and installs it. setSubView requests a layout, and every onLayout rebuilds
 * the hole path from that child's edges, so the hole follows the child as it moves or resizes.
 */
package com.melrovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;

public class CustomHollowView extends FrameLayout {

    private View subView;

    /**
     * Chooses a rounded hole instead of a plain rectangle; it is set only from the isRound
     * attribute.
     */
    private boolean round = false;

    private CustomHollowDrawable hollowDrawable;

    public CustomHollowView(@NonNull Context context) {
        this(context, null);
    }

    public CustomHollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHollowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        applyHollowBackground();
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomHollowView);
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int index = ta.getIndex(i);
            if (index == R.styleable.CustomHollowView_isRound) {
                round = ta.getBoolean(R.styleable.CustomHollowView_isRound, false);
            }
        }
        ta.recycle();
    }

    public void applyHollowBackground(){
        Drawable background = getBackground();
        // A transparent ColorDrawable is wrapped when there is no background, because the hollow
        // drawable calls its wrapped drawable on every draw.
        if (background == null) {
            background = new ColorDrawable(Color.TRANSPARENT);
        }
        hollowDrawable = new CustomHollowDrawable(background);
        setBackground(hollowDrawable);
    }

    private void updateHollowPath() {
        if (subView == null) return;
        Path path = new Path();
        if (round) {
            // Corner radii are half the child's width and height, so the hole becomes an oval or
            // pill; an 80x40 child gets radii 40 and 20, which is a full ellipse.
            path.addRoundRect(subView.getLeft(), subView.getTop(), subView.getRight(), subView.getBottom(),
                    subView.getWidth() / 2, subView.getHeight() / 2, Path.Direction.CW);
        } else {
            path.addRect(subView.getLeft(), subView.getTop(), subView.getRight(), subView.getBottom(), Path.Direction.CW);
        }
        hollowDrawable.setPath(path);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super so the child's left, top, right and bottom hold their final values for
        // this pass.
        updateHollowPath();
    }

    public void setSubView(View subView){
        this.subView = subView;
        requestLayout();
    }


}
