/*
 * Inflates a layout holding separate down and up sections, and keeps the whole view invisible.
 * initView hides it once at construction, and setPullType hides it again on each call.
 */
package com.melrovel.fu.fragment.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class PullHeadFootView extends FrameLayout {

    private LinearLayout downLayout;
    private LinearLayout upLayout;

    public PullHeadFootView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_pull_head_foot, this);
        downLayout = findViewById(R.id.layoutDown);
        upLayout = findViewById(R.id.layoutUp);
        // INVISIBLE keeps the view's layout space, so neighboring views keep their positions.
        hide();
    }

    private void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * pullType is not read, and every call leaves the view invisible.
     */
    public void setPullType(int pullType) {
        hide();
    }

    public PullHeadFootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullHeadFootView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


}
