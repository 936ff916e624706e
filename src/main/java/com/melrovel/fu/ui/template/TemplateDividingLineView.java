/*
 * Shows a fixed horizontal line from its layout; binding reads no data and never changes
 * visibility.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

/**
 * 横线
 */
public class TemplateDividingLineView extends TemplateBaseView {
    // <editor-fold defaultstate="collapsed" desc="公开函数区">
    public TemplateDividingLineView(@NonNull Context context) {
        super(context);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="私有函数区">

    @Override
    protected int getLayoutResId() {
        return R.layout.template_dividing_line_view;
    }

    @Override
    protected void bindData() {
        // Returns early when data is missing, and the line stays shown either way.
        if (templateModel == null || templateModel.data == null) {
            return;
        }
    }
    // </editor-fold>
}
