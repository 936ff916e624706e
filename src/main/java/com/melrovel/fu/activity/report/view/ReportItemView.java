/*
 * Shows a labelled form row that is either editable or read-only, chosen once from XML attributes.
 * initAttributes reads the styleable values, inflates the row layout into this view and calls
 * updateViews. updateViews shows either the edit field or the value text, depending on required.
 * Callers then read typed text with getInputText, or fill the read-only text with setValueText.
 */
package com.melrovel.fu.activity.report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.ui.BYDeleteableEditText;

public class ReportItemView extends FrameLayout {

    private TextView labelView;
    private TextView valueView;
    private BYDeleteableEditText editView;

    private boolean required = false;
    private String hint;
    private String label;
    private boolean numberInput = false;
    private int maxLength = 20;

    public ReportItemView(@NonNull Context context) {
        super(context);
        // Without attributes the defaults stay: required is false, so the read-only text shows,
        // and the label is null.
        initAttributes(null);
    }

    public ReportItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ReportItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ReportItemView);
            // Attributes are read by index into R.styleable.ReportItemView, so each index must
            // follow that array's order; missing values keep the field defaults, and missing
            // strings come back null.
            required = typedArray.getBoolean(2, required);
            hint = typedArray.getString(0);
            label = typedArray.getString(3);
            maxLength = typedArray.getInt(4, maxLength);
            numberInput = typedArray.getBoolean(1, numberInput);

            typedArray.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.report_item_view, this);

        labelView = (TextView)findViewById(R.id.txtLabel);
        valueView = (TextView)findViewById(R.id.txtValue);
        editView = (BYDeleteableEditText)findViewById(R.id.edtValue);

        updateViews();
    }

    private void updateViews() {
        labelView.setText(label);

        if (required) {
            valueView.setVisibility(GONE);
            editView.setVisibility(VISIBLE);
            // Input is capped at maxLength characters, which is 20 unless set in XML; setFilters
            // replaces any filters that the layout gave the field.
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
    }

    public String getInputText() {
        // Reads the edit field even when it is hidden, which is the case when required is false.
        return editView.getText().toString();
    }

    public void setValueText(String valueText) {
        valueView.setText(valueText);
    }
}
