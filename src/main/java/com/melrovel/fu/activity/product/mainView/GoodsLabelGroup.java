/*
 * Shows a list of strings as small bordered chips in a flow layout, and hides itself when the list
 * is empty. setLabels stores the list and rebuilds every chip from scratch on each call.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.FlowLayout;

import java.util.List;

public class GoodsLabelGroup extends FlowLayout {

    private List<String> labels;

    public GoodsLabelGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // Passes 10dp, converted to pixels for the current density, to setHorMargin and
        // setVerMargin.
        setHorMargin(BYSystemHelper.dp2px(getContext(),10));
        setVerMargin(BYSystemHelper.dp2px(getContext(),10));
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void refreshLabels(){
        // A null or empty list hides the group and returns before removeAllViews, so the previous
        // chips stay attached but are not seen.
        if(labels==null||labels.isEmpty()){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            addView(createLabelView(labels.get(i)));
        }
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
        refreshLabels();
    }

    private TextView createLabelView(String labelContent){
        TextView labelView = new TextView(getContext());
        labelView.setText(labelContent);
        labelView.setTextSize(10);
        labelView.setTextColor(getResources().getColor(R.color.color_4f93e2));
        labelView.setBackgroundResource(R.drawable.shape_round_stroke_4f93e2);
        // Text size 10 is in sp. Padding is 6dp left and right and 2dp top and bottom, each
        // converted to pixels.
        labelView.setPadding(BYSystemHelper.dp2px(getContext(),6),BYSystemHelper.dp2px(getContext(),2),BYSystemHelper.dp2px(getContext(),6),BYSystemHelper.dp2px(getContext(),2));
        labelView.setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return labelView;
    }
}
