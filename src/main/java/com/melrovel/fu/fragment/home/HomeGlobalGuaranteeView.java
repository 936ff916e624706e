/*
 * Fills a container with up to five equal-weight, single-line grey labels from a list of strings,
 * and hides itself when fewer than three strings are given.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrovel.fu.R;

import java.util.List;

public class HomeGlobalGuaranteeView extends FrameLayout {
    private LinearLayout container;

    public HomeGlobalGuaranteeView(Context context) {
        super(context);
        initView(context);
    }

    public HomeGlobalGuaranteeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeGlobalGuaranteeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.home_globle_guarantee_view,this,true);
        container = findViewById(R.id.container);
    }

    public void setData(List<String> dataList){
        // Fewer than three strings hides the view and returns before clearing, so earlier labels
        // stay attached.
        if(dataList == null || dataList.size() < 3){
            setVisibility(GONE);
            return;
        }
        container.removeAllViews();
        setVisibility(VISIBLE);
        int i = 0;
        // Extra strings are dropped: 7 strings show 5, and 4 strings show 4.
        int max = Math.min(5,dataList.size());
        while (i < max){
            String s = dataList.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(s);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
            // setTextSize with a bare float is in sp, so the labels follow the font-size setting.
            textView.setTextSize(10);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every label splits the container's spare space equally among them.
            param.weight = 1;

            textView.setLayoutParams(param);
            container.addView(textView);

            i ++;
        }
    }
}
