/*
 * Header showing the title and subtitle from NewUserSortModel. It hides itself when the model is
 * null or both texts are empty, and the divider line shows only with the title.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.newUserDiscount.NewUserSortModel;

public class NewUserTitleLayout extends LinearLayout {


    private TextView titleView;
    private TextView subtitleView;
    private View titleBaseLine;


    public NewUserTitleLayout(Context context) {
        super(context);
        initView();
    }

    public NewUserTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView(){
        // attachToRoot is true, so the layout's views become children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_new_user_title, this, true);
        titleView = ((TextView)findViewById(R.id.tvTitle));
        subtitleView = (TextView) findViewById(R.id.tvSubTitle);
        titleBaseLine = findViewById(R.id.vTitleBaseLine);

        // The background set on this view, for example in XML, is copied to the inner titleLayout.
        Drawable drawable = getBackground();
        if (drawable != null){
            findViewById(R.id.titleLayout).setBackground(drawable);
        }
    }

    public void setData(NewUserSortModel data){
        if(data == null){
            setVisibility(GONE);
            return;
        }

        // The header shows if either text is present.
        if(TextUtils.isEmpty(data.title) && TextUtils.isEmpty(data.subtitle)){
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // The base line is tied to the title and is hidden with it.
        if(TextUtils.isEmpty(data.title)){
            titleView.setVisibility(GONE);
            titleBaseLine.setVisibility(GONE);
        }else{
            titleView.setVisibility(VISIBLE);
            titleBaseLine.setVisibility(VISIBLE);
            titleView.setText(data.title);
        }

        if(TextUtils.isEmpty(data.subtitle)){
            subtitleView.setVisibility(GONE);
        }else{
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(data.subtitle);
        }
    }
}
