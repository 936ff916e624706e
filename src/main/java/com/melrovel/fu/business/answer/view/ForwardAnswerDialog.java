/*
 * Bottom-anchored dialog that collects up to 200 characters and passes the trimmed text to an
 * OnEnsureListener when the ensure button is tapped. onCreate sizes the window, then runs
 * findViews before initListeners, so every view field stays null until the dialog is created. Each
 * edit refreshes a length counter, and an input filter rejects insertions that match a character
 * pattern. Closing the dialog hides the soft keyboard and cancels requests under netTag. Ensure
 * does not close the dialog; that is left to the listener.
 */
package com.melrovel.fu.business.answer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 回答转发弹窗
 */
@NBSInstrumented
public class ForwardAnswerDialog extends Dialog implements View.OnClickListener, BackEditText.BackListener {
    /**
     * Tag passed to Net.cancelRequests on dismiss. ForwardAskDialog uses the same string value,
     * and this field is static and non-final, so reassigning it affects every instance.
     */
    public static String netTag = "netTag";

    /**
     * Used only for behavior tracking, and forwarded as the parameter source only when it
     * implements IBiParamSource.
     */
    private Context context;

    private BackEditText editText;
    private TextView numTipView, cancelView, ensureView;
    private OnEnsureListener ensureListener;

    public ForwardAnswerDialog(Context context) {
        super(context, R.style.AnswerDialog);
        this.context = context;
    }

    private void initListeners() {
        cancelView.setOnClickListener(this);
        ensureView.setOnClickListener(this);
        editText.setBackListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including pastes already trimmed by the filters, so the
                // counter follows the real text.
                updateCounter();
            }
        });
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern is searched across the whole inserted source. Any match returns an
                // empty replacement, which drops the entire insertion, so a paste of two letters
                // plus one matching symbol inserts nothing; null keeps the input as typed.
                Matcher emojiMatcher = emoji.matcher(source);

                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // Filters apply in array order, so LengthFilter trims only what the pattern filter lets
        // through. With 195 chars present, a 10-char paste keeps 5.
        editText.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(200)});
        // Initial call so the counter shows the current length before any edit.
        updateCounter();
    }

    private void updateCounter() {
        String link = editText.getText().toString();
        // Counts UTF-16 chars; for example, 37 chars show as "37/200".
        numTipView.setText(link.length() + "/200");
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before super.dismiss while editText still has a window token.
        // This relies on onCreate having assigned editText.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Net.cancelRequests(netTag);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.cancel:
                Utils.getBiUtils().getUbUtils().trackUbUrgent("answers_answer_cancel_button",null,context instanceof IBiParamSource ? (IBiParamSource) context : null);
                dismiss();
                break;
            case R.id.ensure:
                Utils.getBiUtils().getUbUtils().trackUbUrgent("answers_answer_submission_button",null,context instanceof IBiParamSource ? (IBiParamSource) context : null);
                if (null != ensureListener) {
                    // Surrounding whitespace is trimmed, so "  hi " arrives as "hi".
                    // Whitespace-only input arrives empty with no check here.
                    ensureListener.onEnsure(editText.getText().toString().trim());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_answer);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Bottom gravity, full width, wrap height and zero decor padding make the dialog sit edge
        // to edge at the screen bottom.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.lib_share_anim_dialog_bottom);
        findViews();
        initListeners();
    }

    private void findViews() {
        cancelView = (TextView) findViewById(R.id.cancel);
        ensureView = (TextView) findViewById(R.id.ensure);

        editText = (BackEditText) findViewById(R.id.edit);
        numTipView = (TextView) findViewById(R.id.num_tip);

    }

    public void setOnEnsureListener(OnEnsureListener listener) {
        ensureListener = listener;
    }

    @Override
    public void onBack(TextView textView) {
        // Back from BackEditText goes through dismiss, so the keyboard is still hidden and
        // requests are still cancelled.
        dismiss();
    }

    public interface OnEnsureListener {
        void onEnsure(String linkStr);
    }

}
