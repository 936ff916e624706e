/*
 * Wraps an EditText with a counter that shows how many more characters are allowed. setMaxLength
 * clears the input, caps it with a length filter and shows or hides the counter. The inner watcher
 * recomputes the remaining count after every edit, including text set through setInputText.
 */
package com.melrovel.fu.activity.order.apply_refund;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

public class TipSurplusLengthEditText extends FrameLayout {

    private EditText editText;
    private TextView lengthNumberView;

    /**
     * The counter subtracts from this limit; the input itself is capped only once setMaxLength
     * installs a filter.
     */
    private int maxLength = 100;

    public TipSurplusLengthEditText(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tip_surplus_length_edittext, this, true);
        editText = (EditText) findViewById(R.id.editText);
        lengthNumberView = (TextView) findViewById(R.id.lengthNumber);

        editText.addTextChangedListener(new TextWatcher());
    }

    public TipSurplusLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public TipSurplusLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setInputText(String inputText) {
        editText.setText(inputText);
    }

    public void setMaxLength(int maxLength,boolean needTipMark) {
        // Stored before the text is cleared, because setText("") runs the watcher, which reads
        // this field to compute the count.
        this.maxLength = maxLength;
        editText.setText("");
        // Replaces any filters the EditText had with a single cap of maxLength characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        if (needTipMark) {
            lengthNumberView.setVisibility(VISIBLE);
            lengthNumberView.setText(this.maxLength + "字");
        } else {
            lengthNumberView.setVisibility(GONE);
        }
    }

    class TextWatcher implements android.text.TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int inputLength = s.length();
            // Remaining characters: a limit of 100 with 30 typed shows 70 followed by the 字
            // suffix.
            int surplusLength = maxLength - inputLength;
            lengthNumberView.setText(surplusLength + "字");
        }
    }
}
