/*
 * A titled invoice form field configured from XML attributes. In edit mode it shows an EditText
 * whose hint is the content attribute; when readOnly is set it shows a plain TextView holding that
 * text instead. The constructor reads the attributes into fields and only then inflates, because
 * initView depends on those fields. setMaxLength, setAlign and setContent adjust the field
 * afterward, and getContent always reads the EditText.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

/**
 * 开具发票自定义EditText，支持显示提示内容
 * 支持布局配置标题、提示内容等属性
 */
public class InvoiceEditText extends FrameLayout {

    /***属性**/
    private String content;
    private String title;
    /**
     * Only the value 1 has an effect (numeric input); any other value keeps the layout's input
     * type.
     */
    private int inputType;
    /**
     * Used directly as a View visibility value for the align view.
     */
    private int align;
    private boolean readOnly;
    /**
     * -1 means no length limit.
     */
    private int maxLength;
    private TextView titleView;
    private TextView titleAlignView;
    private EditText contentEdit;
    /**
     * One shared empty array, used to remove every input filter.
     */
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];

    public InvoiceEditText(@NonNull Context context) {
        this(context, null);
    }

    public InvoiceEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceEditText(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getIndexCount covers only the attributes set in XML, so unset ones keep the defaults set
        // here or by Java: inputType 0, maxLength -1, readOnly false, and align 0, which equals
        // View.VISIBLE.
        TypedArray tv = getContext().obtainStyledAttributes(attrs, R.styleable.InvoiceEditText);
        int attrCount = tv.getIndexCount();
        inputType = 0;
        maxLength = -1;
        for (int i = 0; i < attrCount; i++) {
            int attr = tv.getIndex(i);
            // 属性下标对应 R.styleable.InvoiceEditText 中的顺序
            switch (attr) {
                case 0:
                    content = tv.getString(attr);
                    break;
                case 1:
                    inputType = tv.getInt(attr, 0);
                    break;
                case 2:
                    maxLength = tv.getInt(attr, -1);
                    break;
                case 3:
                    readOnly = tv.getBoolean(attr, false);
                    break;
                case 4:
                    align = tv.getInt(attr, View.GONE);
                    break;
                case 5:
                    title = tv.getString(attr);
                    break;
                default:
                    break;
            }
        }
        tv.recycle();
        // Runs after the attributes are read, so the inflated views see the final field values.
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_invoice_edittext, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        titleAlignView = (TextView) findViewById(R.id.tv_title_align);
        TextView _contentView =  (TextView) findViewById(R.id.tv_content);
        titleView.setText(title);
        // align must be a visibility constant such as VISIBLE 0, INVISIBLE 4 or GONE 8.
        titleAlignView.setVisibility(align);
        if (readOnly) {
            contentEdit.setVisibility(View.GONE);
            _contentView.setVisibility(View.VISIBLE);
            _contentView.setText(content);
        } else {
            contentEdit.setVisibility(View.VISIBLE);
            _contentView.setVisibility(View.GONE);

            // In edit mode the content attribute becomes only a hint, so getContent returns an
            // empty string until the user types.
            if (!TextUtils.isEmpty(content)) {
                contentEdit.setHint(content);
            }

            // Applying -1 here clears all filters instead of adding a limit.
            setMaxLength(maxLength);

            if (inputType == 1) {
                contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

        }
    }

    public String getContent() {
        return contentEdit.getText().toString();
    }

    public void setAlign(int align) {
        this.align = align;
        titleAlignView.setVisibility(align);
    }

    public void setContent(CharSequence content) {
        // A null or empty value leaves the current text unchanged, so this method cannot clear the
        // field.
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
        }
    }

    public void setMaxLength(int maxLength) {
        // A limit of 0 is accepted and blocks all input; either branch replaces all existing
        // filters, including any set in the layout.
        if (maxLength >= 0) {
            contentEdit.setFilters(new InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
        } else {
            contentEdit.setFilters(EMPTY_FILTERS);
        }
    }

}
