/*
 * A rounded search box built on CashbackBaseSearchInputView. As the user types, it strips the
 * input down to letters, digits, CJK ideographs and whitespace, caps it at 30 characters, and
 * shows the clear icon only while the field has focus and holds text.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * description: 返现搜索 圆角的input view
 */
public class CashbackSearchInputView extends CashbackBaseSearchInputView {

    /**
     * Optional rounded container; setRoundBackground skips it when the layout has no llRound view,
     * since findViewById then returns null.
     */
    private LinearLayout roundLayout;

    public CashbackSearchInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setClearDrawable(R.drawable.icon_search_input_clear, BYSystemHelper.dp2px(getContext(), 3.0F));

        roundLayout = findViewById(R.id.llRound);

        // The length filter caps the content at 30 characters, and it also applies to text written
        // back through setText.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchStr = inputEditText.getText().toString();
                String oldText = searchStr;
                searchStr = filterInput(searchStr.toString());//对搜索框的输入内容满足需求的替换
                // Only changed text is written back; setText fires this watcher again, and that
                // second pass finds nothing to strip, which ends the loop.
                if (!oldText.equals(searchStr)) {
                    inputEditText.setText(searchStr);
                    inputEditText.setSelection(searchStr.length());//光标跳到末尾
                }

                // The clear icon needs both focus and non-empty filtered text; losing focus hides
                // it even when text remains.
                if (hasFocus()) {
                    setClearIconVisible(searchStr.length() > 0);
                } else {
                    setClearIconVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getSearchImageResource() {
        return R.mipmap.icon_search_gray_999_3x;
    }

    /**
     * Removes every character outside the kept classes, e.g. "ab-c 中!" returns "abc 中". The
     * pattern is compiled on each call, and a null input throws.
     */
    public static String filterInput(String input) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\\s]";//去除字母、数字、中文文字和空白以外的一切字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(input);
        return m.replaceAll("");
    }

    public void setRoundBackground(Drawable drawable) {
        if (roundLayout != null) {
            roundLayout.setBackground(drawable);
        }
    }
}
