/*
 * Row showing one lens: a type label plus degree, astigmatism and axis text. Styled attributes
 * give the label and an optional text size, and setData fills the three values from a Glass using
 * its list formatting.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.model.MeasureBean;

public class GlassItemView extends FrameLayout {
    private TextView typeNameView;
    private TextView degreeView;
    private TextView axtigmiaView;
    private TextView axisalView;

    public GlassItemView(@NonNull Context context) {
        this(context, null);
    }

    public GlassItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlassItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before the attributes are read because the text views it finds are written just
        // below.
        initViews();
        String typeName = "";
        int textSize = 0;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GlassItemView);
            // Reads by index, so the GlassItemView styleable must list the label string first and
            // the size dimension second.
            typeName = typedArray.getString(0);
            textSize = typedArray.getDimensionPixelSize(1, 0);
            typedArray.recycle();
        }
        typeNameView.setText(typeName);
        // 0 is both the default and "not set", so a size of 0 keeps the text sizes from the
        // layout. The label view keeps its layout size either way.
        if (textSize != 0) {
            degreeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            axtigmiaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            axisalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_optometry_item_measure, this);
        typeNameView = (TextView) findViewById(R.id.tv_type_name);
        degreeView = (TextView) findViewById(R.id.tv_degree);
        axtigmiaView = (TextView) findViewById(R.id.tv_axtigmia);
        axisalView = (TextView) findViewById(R.id.tv_axisal);
    }

    public void setData(MeasureBean.Glass glass) {
        if (glass == null) {
            // A null Glass puts "-" in all three fields, the same text the Glass getters give for
            // an empty value.
            degreeView.setText("-");
            axtigmiaView.setText("-");
            axisalView.setText("-");
        }else {
            // Degree and astigmatism get the bracketed list form; the axis uses the plain
            // degree-sign form.
            degreeView.setText(glass.getListDegree());
            axtigmiaView.setText(glass.getListAxtigmia());
            axisalView.setText(glass.getListAxisal());
        }
    }
}
