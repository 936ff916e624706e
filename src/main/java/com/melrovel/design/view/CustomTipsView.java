/*
 * Shows a tip bubble whose text sits in the middle, the left or the right position, chosen by a
 * type given to the constructor. The constructor inflates three TextViews, shows only the one for
 * that type, and for the side types swaps the root background for a pointer drawable. setContent
 * writes the text into that same view.
 */
package com.melrovel.design.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.design.R;

public class CustomTipsView extends FrameLayout {

    /**
     * Position codes passed to the constructor and kept in type. They pick which TextView is
     * visible and which receives text.
     */
    public static int TYPE_MIDDLE = 0;
    public static int TYPE_LEFT = 1;
    public static int TYPE_RIGHT = 2;

    private FrameLayout rootView;
    private TextView middleTips,leftTips,rightTips;
    private String content = "";
    private int type = TYPE_MIDDLE;


    public CustomTipsView(@NonNull Context context, int type) {
        this(context,null,type);
    }

    /**
     * Inflates straight into this layout, so the ids below are found among this view's own
     * children.
     */
    public CustomTipsView(@NonNull Context context, @Nullable AttributeSet attrs,int type) {
        super(context, attrs);
        this.type = type;
        LayoutInflater.from(context).inflate(R.layout.view_customtips, this,true);
        rootView = findViewById(R.id.rl_rootView);
        middleTips = findViewById(R.id.tv_middleTips);
        leftTips = findViewById(R.id.tv_leftTips);
        rightTips = findViewById(R.id.tv_rightTips);

        leftTips.setVisibility(type== TYPE_LEFT?VISIBLE:GONE);
        middleTips.setVisibility(type== TYPE_MIDDLE?VISIBLE:GONE);
        rightTips.setVisibility(type== TYPE_RIGHT?VISIBLE:GONE);
        // Middle tips keep the background that the layout gives them. Only the side types replace
        // it.
        if(type!=TYPE_MIDDLE){
            rootView.setBackgroundResource(type== TYPE_LEFT? R.drawable.prompt_function_left: R.drawable.prompt_function_right);
        }
    }

    /**
     * Uses the type fixed at construction, so the text always goes to the TextView that the
     * constructor made visible.
     */
    public void setContent(String content){
        this.content = content;
        if(type== TYPE_MIDDLE){
            middleTips.setText(content);
        }else{
            if(type== TYPE_LEFT){
                leftTips.setText(content);
            }else{
                rightTips.setText(content);
            }
        }
    }

}
