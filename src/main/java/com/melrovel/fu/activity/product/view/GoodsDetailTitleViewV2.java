/*
 * Builds a product-detail title bar that shows either a row of radio-button tabs or a single text
 * title, inflated from its layout. Every constructor ends in initViews, which gathers the radio
 * group's children into an array whose indices are the tab positions. Clicks on those buttons are
 * mapped back to their index and sent to the registered listener. The checked state switches each
 * tab between medium and regular text style. showTitle and showTabs swap which of the two is
 * visible.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 主标题栏
 */

@NBSInstrumented
public class GoodsDetailTitleViewV2 extends FrameLayout implements View.OnClickListener{
    private RadioGroup radioGroup;
    private RadioButton[] radioButtons;
    private TextView titleView;
    public GoodsDetailTitleViewV2(Context context) {
        this(context,null);
    }

    public GoodsDetailTitleViewV2(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodsDetailTitleViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    private OnTitleItemClickListener listener;
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_product_title_v2,this,true);
        radioGroup = (RadioGroup)findViewById(R.id.vpt_rdogp);
        // Every child of the radio group is cast to RadioButton, so the layout must hold only
        // RadioButtons there or the cast throws.
        radioButtons = new RadioButton[radioGroup.getChildCount()];
        for (int i=0;i<radioGroup.getChildCount();i++){
            radioButtons[i]=(RadioButton)radioGroup.getChildAt(i);
            radioButtons[i].setOnClickListener(this);
            // This fires for programmatic checks too, such as setSelectedTitleItem, so the
            // selected tab always renders in the medium style.
            radioButtons[i].setOnCheckedChangeListener((buttonView, isChecked) -> {
                buttonView.setTextAppearance(getContext(),isChecked?
                        R.style.MediumStyle:R.style.RegularStyle);
            });
        }
        titleView= (TextView)findViewById(R.id.vpt_txt_title);
    }

    @Override
    public void onClick(View v) {
        // Each exit path pairs the enter call with onClickEventExit; a new early return must call
        // it as well.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(listener==null){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The match is by identity, and i is the button's position in the group, so tapping the
        // second tab reports index 1.
        for (int i=0;i<radioButtons.length;i++){
            if(radioButtons[i]==v){
                listener.onTitleItemClick(v,i);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setItemClickable(boolean clickable){
        // Only user taps are blocked; setSelectedTitleItem can still check a tab while clickable
        // is false.
        for (RadioButton vptRdobtn : radioButtons) {
            vptRdobtn.setClickable(clickable);
        }
    }
    public interface OnTitleItemClickListener{
        void onTitleItemClick(View view,int index);
    }
    public void setOnTitleItemClickListener(OnTitleItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedTitleItem(int position){
        // Out-of-range positions such as -1 or radioButtons.length are ignored silently.
        if(position>=0&&position<radioButtons.length){
            radioButtons[position].setChecked(true);
        }
    }

    /**
     * 显示标题
     * */
    public void showTitle(String title){
        // The tabs are hidden with GONE so the title text takes their space.
        radioGroup.setVisibility(GONE);
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    /**
     * 显示tab
     * */
    public void showTabs(){
        radioGroup.setVisibility(VISIBLE);
        titleView.setVisibility(GONE);
    }
}
