/*
 * Bottom bar for the merged-face screen that inflates face_merge_bottom_layout and exposes its
 * save, face-change and share controls through chained setters. Every constructor leads into the
 * four-argument one, which stores the context before inflating. The setters use views found there,
 * so they work only after construction. onTouchEvent returns true for every event the bar
 * receives.
 */
package com.melrovel.fu.business.face.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class FaceMergeBottomView extends FrameLayout {
    private Context context;
    private TextView saveTextView;
    private ViewGroup shareLayout;
    private TextView faceChangeTextView;
    
    public FaceMergeBottomView(@NonNull Context context) {
        this(context, null);
    }
    
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.face_merge_bottom_layout, this);
        
        saveTextView = findViewById(R.id.save_tv);
        faceChangeTextView = findViewById(R.id.face_change_tv);
        shareLayout = findViewById(R.id.share_rl);
    }
    
    /**
     * Each setter returns this, so calls chain, e.g.
     * setSaveClickListener(a).setShareClickListener(b).
     */
    public FaceMergeBottomView setSaveClickListener(View.OnClickListener listener) {
        saveTextView.setOnClickListener(listener);
        return this;
    }
    
    public FaceMergeBottomView setShareClickListener(View.OnClickListener listener) {
        shareLayout.setOnClickListener(listener);
        return this;
    }
    
    public FaceMergeBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr and then as defStyleRes through the chain to the four-argument
        // super constructor.
        this(context, attrs, -1);
    }
    
    public FaceMergeBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }
    
    public FaceMergeBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Stored before initViews, which inflates with this context.
        this.context = context;
        initViews();
    }

    public FaceMergeBottomView setFaceChangeClickListener(OnClickListener listener){
        faceChangeTextView.setOnClickListener(listener);
        return this;
    }

    /**
     * Returning true consumes every touch that reaches the bar itself, including touches away from
     * its buttons, so they are not handed on to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
