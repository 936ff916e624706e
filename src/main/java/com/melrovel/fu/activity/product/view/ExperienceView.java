/*
 * Shows up to two spend-threshold discount offers for a product, with an optional divider above
 * them. bindExperiences hides the whole view when there are no offers, otherwise fills the first
 * line, shows or hides the second line, and sets the divider from its flag.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;

import java.util.List;

/**
 * 体验券展示
 */
public class ExperienceView extends FrameLayout {


    private View divideLine;
    private TextView text1;
    private TextView text2;

    public ExperienceView(Context context) {
        super(context);
        initView(context);
    }

    public ExperienceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExperienceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_product_detail_experience,this,true);
        divideLine = findViewById(R.id.experience_divide_line);
        text1 = findViewById(R.id.tv_experience_text1);
        text2  = findViewById(R.id.tv_experience_text2);
    }


    /**
     * Each line reads "满" + threshold + "减" + discount, so a threshold of "100" and a discount of
     * "10" give "满100减10". Entries after the second are ignored.
     */
    public void bindExperiences(List<ExperienceInfo> experiences, boolean needDivideLine){
        if (experiences == null  || experiences.size() == 0){
            //数据为空，不展示view
            setVisibility(GONE);
            return ;
        }
        setVisibility(VISIBLE);


        if (experiences.size() > 0) {
            // 设置第一个体验券
            text1.setText("满" + experiences.get(0).conditionPriceStr + "减" + experiences.get(0).priceStr);
        }

        // With exactly one offer the second line is hidden, so it does not keep text from an
        // earlier bind.
        if (experiences.size() > 1) {
            // 设置第二个体验券
            text2.setVisibility(VISIBLE);
            text2.setText("满" + experiences.get(1).conditionPriceStr + "减" + experiences.get(1).priceStr);
        } else {
            text2.setVisibility(GONE);
        }
        // The divider is set on every non-empty bind, so a reused view always matches the flag
        // passed this time.
        if (needDivideLine){
            divideLine.setVisibility(VISIBLE);
        }else{
            divideLine.setVisibility(GONE);
        }

    }


}
