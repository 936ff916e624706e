/*
 * Builds a configurable labelled form row made of a label, a read-only value text, an editable
 * field and a required marker. initAttributes sets defaults, overrides them from XML attributes,
 * inflates the row layout into this view and then calls updateViews. updateViews applies text,
 * color, typefaces and sizes, and picks which field is visible. editMode chooses between the edit
 * field and the value text, while required only toggles the marker. The getters hand out the child
 * views so that callers can adjust them after construction.
 */
package com.melrovel.fu.activity.report.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYDeleteableEditText;

public class ReportItemViewV2 extends FrameLayout {

    private TextView labelView;
    private TextView valueView;
    private TextView requiredView;
    private BYDeleteableEditText editView;

    private boolean required = false;
    private String hint;
    private String label;
    private boolean numberInput = false;
    private int maxLength = 20;
    private int labelColor;
    private boolean editMode = false;

    private String labelFontFamily;
    private String valueFontFamily;
    private String editFontFamily;
    private int labelTextSize;
    private int valueTextSize;
    private int editTextSize;
    private Resources resources;


    public ReportItemViewV2(@NonNull Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ReportItemViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ReportItemViewV2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        resources = context.getResources();


        // Without attributes, labelColor and the three text sizes keep these defaults, and
        // the font names stay null.
        labelColor = resources.getColor(R.color.color_808080);
        labelTextSize = BYSystemHelper.dpToPx(14f);
        valueTextSize = BYSystemHelper.dpToPx(13f);
        editTextSize = BYSystemHelper.dpToPx(13f);
        if (attributeSet != null) {
            // Attributes are read by index into R.styleable.ReportItemViewV2, so each index must
            // match that array's order; string attributes that are absent come back null.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ReportItemViewV2);
            editMode = typedArray.getBoolean(4, editMode);
            hint = typedArray.getString(2);
            label = typedArray.getString(8);
            maxLength = typedArray.getInt(9, maxLength);
            numberInput = typedArray.getBoolean(3, numberInput);
            // The fallback repeats the default set above, so an absent color attribute leaves
            // labelColor as it was.
            labelColor = typedArray.getColor(5, resources.getColor(R.color.color_808080));
            required = typedArray.getBoolean(10, required);

            // 三个字体共用同一属性值
            labelFontFamily = typedArray.getString(7);
            valueFontFamily = typedArray.getString(7);
            editFontFamily = typedArray.getString(7);

            // getDimensionPixelSize returns pixels, and each fallback repeats the default assigned
            // before the attribute check.
            labelTextSize = typedArray.getDimensionPixelSize(6, BYSystemHelper.dpToPx(14f));
            valueTextSize = typedArray.getDimensionPixelSize(11, BYSystemHelper.dpToPx(13f));
            editTextSize = typedArray.getDimensionPixelSize(0, BYSystemHelper.dpToPx(13f));
            typedArray.recycle();
        }


        LayoutInflater.from(getContext()).inflate(R.layout.report_item_view_v2, this);

        labelView = (TextView) findViewById(R.id.txtLabel);
        valueView = (TextView) findViewById(R.id.txtValue);
        editView = (BYDeleteableEditText) findViewById(R.id.edtValue);
        requiredView = (TextView)findViewById(R.id.requiredView);


        // updateViews runs only here, after the child views are found; no setters change the
        // fields afterwards, so the look is fixed at construction.
        updateViews();
    }

    private void updateViews() {
        labelView.setText(label);
        labelView.setTextColor(labelColor);

        // A null family name, which is the case when no font attribute is given, yields the
        // default typeface.
        Typeface labelTypeface = Typeface.create(labelFontFamily, Typeface.NORMAL);
        Typeface valueTypeface = Typeface.create(valueFontFamily, Typeface.NORMAL);
        Typeface editTypeface = Typeface.create(editFontFamily,Typeface.NORMAL);

        labelView.setTypeface(labelTypeface);
        valueView.setTypeface(valueTypeface);
        editView.setTypeface(editTypeface);

        // The sizes are already in pixels, so the PX unit keeps setTextSize from scaling them
        // again as sp.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);


        // Edit mode caps input at maxLength characters, 20 by default, and applies number input
        // and the hint only when they are set; setFilters replaces any filters the layout gave the
        // field.
        if (editMode) {
            valueView.setVisibility(GONE);
            editView.setVisibility(VISIBLE);
            InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};

            editView.setFilters(inputFilters);

            if (numberInput) {
                editView.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            if (!TextUtils.isEmpty(hint)) {
                editView.setHint(hint);
            }
        } else {
            valueView.setVisibility(VISIBLE);
            editView.setVisibility(GONE);
        }

        // required drives only the marker and is independent of editMode, so a read-only row can
        // still show the marker.
        if(required){
            requiredView.setVisibility(VISIBLE);
        }else{
            requiredView.setVisibility(GONE);
        }
    }


    public BYDeleteableEditText getEdit() {
        return editView;
    }

    public String getInputText() {
        // Returns the edit field's text whether or not the field is visible.
        return editView.getText().toString();
    }

    public TextView getLabelTxv() {
        return labelView;
    }

    public TextView getValueTxv() {
        return valueView;
    }

    public void setEditValueText(String valueText) {
        // This sets the edit field; setLableValueText below sets the read-only value text instead.
        editView.setText(valueText);
    }

    public void setLableValueText(String valueText) {
        valueView.setText(valueText);
    }



}
