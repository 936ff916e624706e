/*
 * Option item with a text label that can be shown as enabled or disabled. The constructors first
 * read the label text from XML, then inflate the layout, which applies that text. setEnable
 * changes the label colour and the enabled state of the inner root.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

/**
 * 带文字的可选项组件，可设置是否可用
 */
public class DegreePickView extends FrameLayout {
    private TextView titleView;
    private LinearLayout root;
    private String text;

    public DegreePickView(Context context) {
        this(context, null);
    }

    public DegreePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DegreePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonAttrs);
        // Reads index 0 of the CommonAttrs styleable; if the attribute is missing, text stays null
        // and no label is set.
        text = a.getString(0);
        a.recycle();
    }

    public void setEnable(boolean enable) {
        int color = enable ? getResources().getColor(R.color.black) : getResources().getColor(R.color.color_999999);
        titleView.setTextColor(color);
        // Only the inner root changes enabled state; this view itself is unchanged.
        root.setEnabled(enable);
    }

    public void setText(String text) {
        // Updates the label only; the text field keeps the value read from XML.
        titleView.setText(text);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_degree_pick, this);
        root = findViewById(R.id.root);
        titleView = findViewById(R.id.vdp_txt);
        if(!TextUtils.isEmpty(text)){
            setText(text);
        }
    }
}
