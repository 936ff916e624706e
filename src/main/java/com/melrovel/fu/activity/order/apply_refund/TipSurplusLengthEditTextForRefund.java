/*
 * Wraps an EditText with a counter in the form used/max and an optional callback fired after each
 * edit. setMaxLength clears the input, caps it with a length filter and resets the counter to
 * 0/max. After that, every change, whether typed or set through setInputText, updates the counter
 * and notifies the registered TextChangeListener.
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

public class TipSurplusLengthEditTextForRefund extends FrameLayout {

    private EditText editText;
    private TextView lengthTextView;

    private int maxLength = 100;
    /**
     * Optional; when null the watcher only updates the counter.
     */
    private TextChangeListener textChangeListener;

    public TipSurplusLengthEditTextForRefund(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tip_surplus_length_edittext_for_refund, this, true);
        editText = (EditText) findViewById(R.id.editText);
        lengthTextView = (TextView) findViewById(R.id.lengthNumber);

        editText.addTextChangedListener(new TextWatcher());
    }

    public TipSurplusLengthEditTextForRefund(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public TipSurplusLengthEditTextForRefund(Context context, AttributeSet attrs, int defStyleAttr) {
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

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setMaxLength(int maxLength,boolean needTipMark) {
        // Set before the text is cleared, since setText("") runs the watcher, which reads this
        // limit and also calls the listener.
        this.maxLength = maxLength;
        editText.setText("");
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        if (needTipMark) {
            lengthTextView.setVisibility(VISIBLE);
            // Overwrites the count the watcher just wrote, which for the cleared field is the same
            // 0/max.
            lengthTextView.setText(0+"/" + this.maxLength);
        } else {
            lengthTextView.setVisibility(GONE);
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
            // Counts the trimmed text, so leading and trailing spaces are not counted: "  ab "
            // with a limit of 100 shows 2/100, while the filter still caps the untrimmed length.
            int inputLength = editText.getText().toString().trim().length();

            lengthTextView.setText(inputLength + "/" + maxLength);

            if (textChangeListener != null) {
                textChangeListener.onTextChange();
            }
        }
    }

    /**
     * Takes no arguments; a listener reads the new text through getInputText.
     */
    public interface TextChangeListener {
        void onTextChange();
    }
}
