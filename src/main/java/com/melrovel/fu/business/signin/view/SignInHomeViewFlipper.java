/*
 * Shows a vertically rolling marquee of sign-in home entries. It inflates a layout that holds a
 * ViewFlipper, and each of its two setters rebuilds that flipper with one item view per list
 * element. Both setters first stop and empty the flipper, and they hide the whole view for a null
 * or empty list. Automatic flipping starts only when more than one child was added, using an
 * interval taken from the string parameter.
 */
package com.melrovel.fu.business.signin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.SignInHomeModel;

import java.util.List;

public class SignInHomeViewFlipper extends FrameLayout {
    /**
     * Set in initView, so every constructor must reach initView before either setter is called;
     * otherwise the setters hit a null flipper.
     */
    ViewFlipper flipper;

    public SignInHomeViewFlipper(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SignInHomeViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SignInHomeViewFlipper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.sign_in_home_viewflipper,this,true);
        flipper = findViewById(R.id.marquee_viewFlipper);
    }

    public void setRollList(List<SignInHomeModel.RollListInfo> list, String timeParam){
        // Stopping and removing first lets the same view be refilled on each data refresh without
        // old items or an old flip timer surviving.
        flipper.stopFlipping();
        flipper.removeAllViews();
        if(list==null || list.size()<1){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            flipper.setBackgroundColor(getResources().getColor(R.color.transparent));
            for(int i=0,imax=list.size();i<imax;i++){
                SignInHomeRollListItemView itemView = new SignInHomeRollListItemView(getContext());
                itemView.setData(list.get(i));
                flipper.addView(itemView);
            }
            // A single item is shown statically, since flipping only cycles among two or more
            // children.
            if(flipper.getChildCount()>1){
                int time = 1800;
                flipper.setAutoStart(true);
                if(!TextUtils.isEmpty(timeParam)){
                    try {
                        // The interval is the parsed value plus 300 ms, so "2000" gives 2300. A
                        // value that fails to parse keeps the 1800 ms default, and an empty string
                        // skips parsing altogether.
                        time = Integer.parseInt(timeParam);
                        time += 300;
                    }catch (Exception e){

                    }
                }
                flipper.setFlipInterval(time);
                flipper.setAutoStart(true);
                flipper.startFlipping();
            }else{
                flipper.setAutoStart(false);
            }
        }

    }

    /**
     * Uses the same rebuild and timing logic as setRollList, but fills the flipper with
     * dynamic-list item views.
     */
    public void setDynamicList(List<SignInHomeModel.DynamicInfo> list, String timeParam){
        flipper.stopFlipping();
        flipper.removeAllViews();
        if(list==null || list.size()<1){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
            flipper.setBackgroundColor(getResources().getColor(R.color.transparent));
            for(int i=0,imax=list.size();i<imax;i++){
                SignInHomeDynamicListItemView itemView = new SignInHomeDynamicListItemView(getContext());
                itemView.setData(list.get(i));
                flipper.addView(itemView);
            }
            if(flipper.getChildCount()>1){
                int time = 1800;
                flipper.setAutoStart(true);
                if(!TextUtils.isEmpty(timeParam)){
                    try {
                        time = Integer.parseInt(timeParam);
                        time += 300;
                    }catch (Exception e){

                    }
                }
                flipper.setFlipInterval(time);
                flipper.setAutoStart(true);
                flipper.startFlipping();
            }else{
                flipper.setAutoStart(false);
            }
        }

    }
}
