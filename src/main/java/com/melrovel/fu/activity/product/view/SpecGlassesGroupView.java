/*
 * Shows one spec type as a title above a left-eye and a right-eye SpecGlassesItemView, both fed
 * from the same SpecModel. setData binds each side with its eye flag and then links the two item
 * views to each other. The link matters because each item reads its partner's selected spec id
 * when it rebuilds its own option list.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.SpecModel;

public class SpecGlassesGroupView extends FrameLayout{

    private TextView typeNameView;

    public SpecGlassesItemView leftView;
    public SpecGlassesItemView rightView;


    public SpecGlassesGroupView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.layout_spec_glasses_group,this,true);
        typeNameView = findViewById(R.id.specTypeName);
        leftView = findViewById(R.id.specLeft);
        rightView = findViewById(R.id.specRight);

    }

    /**
     * A null model returns before anything changes, and an empty type name keeps the title text
     * already shown.
     */
    public void setData(SpecModel model)
    {
        if(model==null)
        {
            return;
        }
        if(!TextUtils.isEmpty(model.specTypeName))
        {
            typeNameView.setText(model.specTypeName);
        }

        leftView.bindData(model,true);
        rightView.bindData(model,false);

        leftView.setAnotherSpecView(rightView);
        rightView.setAnotherSpecView(leftView);

    }

    public SpecGlassesGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecGlassesGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
