/*
 * Renders a list of strings as a horizontal row of equal-width, single-line labels inside an
 * inflated layout. Every constructor inflates the layout and caches its LinearLayout container.
 * setData rebuilds that container's children from scratch, or hides the whole view when the list
 * is null or empty.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class HomeGlobelGuaranteeView extends FrameLayout {

    /**
     * setData clears and refills this container, so it must be set before setData runs; each
     * constructor sets it through initView.
     */
    private LinearLayout guaranteeLayout;

    public HomeGlobelGuaranteeView(Context context) {
        super(context);
        initView(context);
    }

    public HomeGlobelGuaranteeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeGlobelGuaranteeView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this FrameLayout, and the
        // findViewById call that follows can search them.
        LayoutInflater.from(context).inflate(R.layout.home_globle_guarantee_view, this, true);
        guaranteeLayout = (LinearLayout) findViewById(R.id.guaranteeLL);
    }

    public void setData(List<String> datas) {
        // A null or empty list only hides the view, so the old labels stay until a later call with
        // a non-empty list.
        if(datas == null || datas.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Clearing first makes repeated calls replace the labels instead of appending to them.
        guaranteeLayout.removeAllViews();
        setVisibility(VISIBLE);
        for(int i = 0; i < datas.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(datas.get(i));
            textView.setTextSize(12);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(getResources().getColor(R.color.color_7e4395));
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_gou_small), null, null, null);
            textView.setCompoundDrawablePadding(BYSystemHelper.dp2px(getContext(), 10));
            // A width of 0 with weight 1 splits the row equally, so three items each get about a
            // third of the width minus the margins; long text is cut with an ellipsis.
            LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT); //创建LinearLayout容器
            linearParams.weight = 1;
            // Only the gaps between labels get a 10dp right margin, so the last label ends flush
            // with the container, and a single item gets no margin.
            if(i != datas.size() - 1) {
                linearParams.rightMargin = BYSystemHelper.dp2px(getContext(), 10);
            }
            guaranteeLayout.addView(textView, linearParams);
        }
    }
}
