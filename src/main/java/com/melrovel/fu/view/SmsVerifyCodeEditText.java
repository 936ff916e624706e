/*
 * Six-box entry field for a verification code. The boxes fill in order, and the frame sends every
 * touch to its own click handler, which focuses the first empty box and shows the soft keyboard. A
 * delayed text watcher checks after each edit whether all boxes together hold six characters. If
 * so, it reports the code to the listener and drops focus; if not, it refocuses and clears any
 * boxes after the first empty one. The delete key removes the last filled box instead of editing
 * the focused one. Programmatic edits go through setBoxText so they don't re-trigger the watcher.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.text.TextInputView;
import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe  输入验证码
 */
@NBSInstrumented
public class SmsVerifyCodeEditText extends FrameLayout implements View.OnClickListener {

    /**
     * Boxes in reading order; every method walks this list, so its order defines the order of the
     * code.
     */
    private List<EditText> editTexts;
    private EditText codeBox1;
    private EditText codeBox2;
    private EditText codeBox3;
    private EditText codeBox4;
    private EditText codeBox5;
    private EditText codeBox6;

    /**
     * Without a listener, checkComplete never reports a code and only moves focus.
     */
    private OnEnterListener listener;

    public SmsVerifyCodeEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_verify_code_edittext, this);
        editTexts = new ArrayList<>();
        codeBox1 = (EditText)findViewById(R.id.verifyCode1);
        codeBox2 = (EditText)findViewById(R.id.verifyCode2);
        codeBox3 = (EditText)findViewById(R.id.verifyCode3);
        codeBox4 = (EditText)findViewById(R.id.verifyCode4);
        codeBox5 = (EditText)findViewById(R.id.verifyCode5);
        codeBox6 = (EditText)findViewById(R.id.verifyCode6);

        editTexts.add(codeBox1);
        editTexts.add(codeBox2);
        editTexts.add(codeBox3);
        editTexts.add(codeBox4);
        editTexts.add(codeBox5);
        editTexts.add(codeBox6);

        this.setOnClickListener(this);
        for (EditText editText : editTexts) {
            // Consumes both the down and the up event of the delete key but deletes on up only, so
            // one press removes exactly one character. Because it returns true, the box's own
            // deletion never runs.
            editText.setOnKeyListener((v, keyCode, event) -> {
                int action = event.getKeyCode();
                if (action == KeyEvent.KEYCODE_DEL) {
                    //回退删除
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        deleteLast();
                    }
                    return true;
                }
                return false;
            });

            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Shared by all six boxes; setBoxText detaches it around its own setText calls so clearing a
     * box doesn't cause another completeness check.
     */
    private TextWatcher textWatcher = new TextInputView.DelayTextWatcher() {
        @Override
        public void onDelayedTextChanged(String text) {
            checkComplete();
        }
    };

    /**
     * Focuses the first empty box, or the last box when all are filled, and clears every box after
     * it. This keeps the filled boxes contiguous from the start. Example: contents 1, 2, empty, 5,
     * 6, 7 focus the third box and clear the last three.
     */
    private void focusFirstEmpty() {
        EditText firstEmpty = null;
        int refreshIndex = editTexts.size();
        for (int i = 0 ; i < editTexts.size(); i++) {
            EditText editText = editTexts.get(i);
            if (TextUtils.isEmpty(editText.getText().toString()) || i == editTexts.size() -1) {
                firstEmpty = editText;
                firstEmpty.requestFocus();
                refreshIndex = i + 1;
                InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(firstEmpty, 0);
                break;
            }
        }
        for (int i = refreshIndex; i < editTexts.size(); i++) {
            setBoxText(editTexts.get(i), "");
        }

    }

    private void clearAllFocus() {
        for (int i = 0 ; i < editTexts.size(); i++) {
            EditText editText = editTexts.get(i);
            editText.clearFocus();
        }
    }

    /**
     * Empties the last non-empty box, scanning from the end, then refocuses so the cursor lands on
     * the box just cleared.
     */
    public void deleteLast() {
        for (int i = editTexts.size() - 1 ; i >= 0; i--) {
            EditText editText = editTexts.get(i);
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                setBoxText(editText, "");
                break;
            }
        }
        focusFirstEmpty();
    }

    /**
     * The length test counts characters across all boxes, not filled boxes; the code is reported
     * once the concatenation is exactly six long.
     */
    public void checkComplete() {
        String verifyCode = getVerifyCode();
        if (listener == null || TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            focusFirstEmpty();
        } else {
            listener.onCodeComplete(getVerifyCode());
            clearAllFocus();
        }
    }

    /**
     * Joins the boxes' text in list order; empty boxes contribute nothing.
     */
    public String getVerifyCode() {
        StringBuilder stringBuilder = new StringBuilder();
        for (EditText editText : editTexts) {
            stringBuilder.append(editText.getText().toString());
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Every click on the frame, wherever it lands, only moves focus to the first empty box;
        // the instrumentation calls around it just bracket the handler.
        focusFirstEmpty();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // The delay lets the window finish gaining focus before the keyboard is requested.
            postDelayed(() -> focusFirstEmpty(), 300);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //拦截全部触摸事件，点击统一交给 onClick 处理焦点
        return true;
    }

    public void setListener(OnEnterListener listener) {
        this.listener = listener;
    }

    public interface OnEnterListener{
        void onCodeComplete(String verifyCode);
    }

    /**
     * Clears through setBoxText, so no check fires, then focusFirstEmpty puts the cursor back on
     * the first box.
     */
    public void clearAll(){
        for(int i=editTexts.size()-1;i>=0;i--){
            setBoxText(editTexts.get(i),"");
        }
        focusFirstEmpty();
    }

    private void setBoxText(EditText editText, String text) {
        editText.removeTextChangedListener(textWatcher);
        editText.setText(text);
        editText.addTextChangedListener(textWatcher);
    }
}
