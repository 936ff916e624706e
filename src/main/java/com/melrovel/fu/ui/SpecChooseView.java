/*
 * A selectable spec chip: a text label with a check icon and a framed background, in a selected,
 * unselected or disabled look. The XML constructors read the selected state, the text and an
 * optional label width and height from the SpecChooseView styleable. The code constructors take
 * the text and states as arguments. initView inflates the layout, applies the look and then sizes
 * the label.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

public class SpecChooseView extends RelativeLayout {

    private TextView explainText;
    private ImageView selectIcon;
    /**
     * Filled only from XML attributes, as the starting state; setIsSelect does not change it.
     */
    private boolean isSelected;
    private String specText;
    /**
     * -1 means unset. applyLayoutSize overrides only positive values, so the label otherwise keeps
     * its layout's size.
     */
    private int specWidth = -1;
    private int specHeight = -1;

    public SpecChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView(context, specText, isSelected, false);
    }

    public SpecChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView(context, specText, isSelected, false);
    }

    /**
     * When isUnClick is true the disabled look is used and isSelected is ignored.
     */
    public SpecChooseView(Context context, String specText, boolean isSelected, boolean isUnClick) {
        super(context);
        initView(context, specText, isSelected, isUnClick);
    }

    public SpecChooseView(Context context) {
        super(context);
        initView(context, null, false, false);
    }

    private void initView(Context context, String specText, boolean isSelect, boolean isUnClick) {

        LayoutInflater.from(context).inflate(R.layout.layout_spec_select_view, this);

        explainText = (TextView) findViewById(R.id.tv_goods_detail_spec_explain);
        selectIcon = (ImageView) findViewById(R.id.iv_goods_detail_spec_select);

        explainText.setText(specText == null ? "" : specText);
        // The disabled look hides the icon and uses gray text on a dashed gray frame. A later
        // setIsSelect call would replace it with a normal look.
        if(isUnClick) {
            selectIcon.setVisibility(View.GONE);
            explainText.setTextColor(context.getResources().getColor(R.color.cccccc));
            setBackgroundResource(R.drawable.bg_button_cccccc_frame_dash);
        }else {
            setIsSelect(isSelect);
        }

        applyLayoutSize();
    }

    private void applyLayoutSize() {
        ViewGroup.LayoutParams params = explainText.getLayoutParams();
        if(specWidth > 0) {
            params.width = specWidth;
        }
        if(specHeight > 0) {
            params.height = specHeight;
        }
        explainText.setLayoutParams(params);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SpecChooseView);
        // Styleable indices as used here: 2 is the selected flag, 3 the text, 1 the width and 0
        // the height.
        isSelected = array.getBoolean(2, false);
        specText = array.getString(3);
        readDimensions(array);
        array.recycle();
    }

    private void readDimensions(TypedArray array) {
        // A resource reference gives an id of 0 or more, and its dimension is cast to int, which
        // truncates (10.6 px becomes 10). A literal dimension goes through getDimensionPixelSize,
        // which rounds, and falls back to the current -1 when the attribute is absent.
        int widthId = array.getResourceId(1, -1);
        if(widthId >= 0) {
            specWidth = (int) getResources().getDimension(widthId);
        }else {
            specWidth = array.getDimensionPixelSize(1, specWidth);
        }
        int heightId = array.getResourceId(0, -1);
        if(heightId >= 0) {
            specHeight = (int) getResources().getDimension(heightId);
        }else {
            specHeight = array.getDimensionPixelSize(0, specHeight);
        }
    }

    /**
     * Selected means purple text, a visible icon and a purple frame. Unselected means dark text, a
     * hidden icon and a gray frame.
     */
    public void setIsSelect(boolean isSelect) {
        explainText.setTextColor(isSelect ? getResources().getColor(R.color.b768a5):getResources().getColor(R.color.color_333333));
        selectIcon.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        setBackgroundResource(isSelect ? R.drawable.bg_button_b768a5_frame : R.drawable.bg_button_cccccc_frame);
    }
}
