/*
 * A fragment with one text field for entering up to ten English letters or spaces in a chosen
 * font. The host assigns designHelpUtil and confirmClickListener, then calls resetInput or
 * setInputContent. Each of these loads the typeface, focuses the field and raises the keyboard, or
 * reports onFontUnavailable when no typeface loads. Two input filters and a text watcher enforce
 * the character and length rules, and two timestamps throttle their toasts. The confirm button
 * passes the trimmed text and font name to the listener. Tapping the root hides the keyboard and,
 * when the field is empty, shows the tip label in its place.
 */
package com.melrovel.coffee.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrovel.coffee.R;
import com.melrovel.coffee.activity.design.CoffeeDesignHelpUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.KeyboardUtil;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.regex.Pattern;

/**
 * 输入文字的文字方式
 */
@NBSInstrumented
public class InputTextFragment extends Fragment implements View.OnClickListener {

    private EditText inputText;
    private TextView tipLabel;
    private KeyboardUtil keyboardUtil;
    /**
     * The host must assign this before calling resetInput or setInputContent, because both
     * dereference it without a null check.
     */
    public CoffeeDesignHelpUtil designHelpUtil;
    public OnConfirmClickListener confirmClickListener;
    /**
     * Font name recorded by the last resetInput or setInputContent call and passed to onConfirm.
     * It stays null until one of them runs.
     */
    private String fontName;
    /**
     * Times in epoch milliseconds of the last letter-rule toast and the last length-rule toast.
     * Each kind of toast is shown at most once per 5000 ms.
     */
    long lastLetterToastTime = 0;
    long lastLengthToastTime = 0;

    public static InputTextFragment newInstance() {
        InputTextFragment fragment = new InputTextFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getContext()!= null){
            // The cast assumes the host context is an Activity. Without a context no KeyboardUtil
            // is made, and every keyboard call below is skipped.
            keyboardUtil = new KeyboardUtil((Activity) getContext());
        }

        // When recreated from saved state, the fragment removes itself instead of restoring its
        // input. commitAllowingStateLoss lets the removal go through even after state has been
        // saved.
        if(savedInstanceState!=null){
            FragmentManager fm = getFragmentManager();
            if(fm == null){
                return;
            }
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(InputTextFragment.class.getName(),
                "com.melrovel.coffee.fragment.InputTextFragment", container);
        View view = inflater.inflate(R.layout.fragment_inputtext, container, false);
        // initView must run before resetInput, setInputContent or any click, because those use the
        // views it looks up.
        initView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(InputTextFragment.class.getName(),
                "com.melrovel.coffee.fragment.InputTextFragment");
        return view;
    }

    /**
     * Clears the field and switches to designHelpUtil.selectedFontName. fontName is updated even
     * when loadTypeface returns null; in that case focus, keyboard and tip label are left
     * unchanged and only the listener is told.
     */
    public void resetInput(){
        inputText.setText("");
        fontName = designHelpUtil.selectedFontName;
        if(designHelpUtil.loadTypeface(fontName) != null){
            inputText.setTypeface(designHelpUtil.loadTypeface(designHelpUtil.selectedFontName));
            inputText.setVisibility(View.VISIBLE);
            inputText.setFocusable(true);
            inputText.setFocusableInTouchMode(true);
            if(keyboardUtil!=null && !keyboardUtil.isKeyboardShowing()){
                keyboardUtil.showKeyboard(inputText);
            }
            if (tipLabel.getVisibility() != View.GONE) {
                tipLabel.setVisibility(View.GONE);
            }
        }else {
            if (confirmClickListener != null) {
                confirmClickListener.onFontUnavailable();
            }
        }
    }

    /**
     * Shows existing content in the given font with the cursor placed after it, so content must be
     * non-null. If the typeface does not load, the text is still set, but focus and keyboard are
     * left alone and onFontUnavailable is called.
     */
    public void setInputContent(String content, String fontName) {
        this.fontName = fontName;
        inputText.setText(content);
        if (designHelpUtil.loadTypeface(fontName) != null) {
            inputText.setFocusable(true);
            inputText.setFocusableInTouchMode(true);
            inputText.setTypeface(designHelpUtil.loadTypeface(fontName));
            inputText.setSelection(content.length());
            if (tipLabel.getVisibility() != View.GONE) {
                tipLabel.setVisibility(View.GONE);
            }
            if (keyboardUtil != null && !keyboardUtil.isKeyboardShowing()) {
                keyboardUtil.showKeyboard(inputText);
            }
        } else {
            if (confirmClickListener != null) {
                confirmClickListener.onFontUnavailable();
            }
        }
    }

    private void initView(View view) {
        inputText = view.findViewById(R.id.et_inputContent);
        inputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Rejects a whole insertion unless every character is an ASCII letter or whitespace. For
        // example, pasting "ab1" inserts nothing, while "ab c" is kept. Returning null keeps the
        // source unchanged, and an empty source, as in a deletion, always passes.
        InputFilter englishLetterInputFilter = (source, start, end, dest, dstart, dend) -> {

            if (source.length() > 0) {
                if (!Pattern.compile("[a-zA-Z\\s]+").matcher(source.toString()).matches()) {
                    // One toast per 5000 ms, however many characters are rejected in that time.
                    if(System.currentTimeMillis() - lastLetterToastTime >= 5000){
                        lastLetterToastTime = System.currentTimeMillis();
                        showToast(getContext(), "系统当前仅支持输入英文字母和空格");
                    }
                    return "";
                } else {
                    return null;
                }
            }

            return null;
        };

        // Accepts an insertion only if room remains once the replaced range dest[dstart, dend) is
        // removed. With 9 characters and nothing selected, keep is 10 - 9 = 1, so even a
        // three-letter paste is accepted whole and the text reaches 12. afterTextChanged then
        // trims it.
        InputFilter lengthInputFilter = (source, start, end, dest, dstart, dend) -> {
            int keep = 10 - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                // The extra 1000 ms gap stops a length toast from directly following a letter
                // toast raised by the same edit, since both filters see every edit.
                if(System.currentTimeMillis() - lastLengthToastTime >= 5000 &&  System.currentTimeMillis() - lastLetterToastTime > 1000){
                    showToast(getContext(),  "系统当前仅支持输入10个以内的英文字母或空格");
                    lastLengthToastTime = System.currentTimeMillis();
                }
                return "";
            } else {
                return null;
            }
        };

        TextView confirmBtn = view.findViewById(R.id.tv_confirm);
        confirmBtn.setOnClickListener(this);

        // Filters run in array order, so the length filter receives whatever the letter filter
        // returns.
        inputText.setFilters(new InputFilter[]{englishLetterInputFilter, lengthInputFilter});
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Cuts text longer than 10, such as the 12 characters from an accepted paste, back
                // to its first 10. The nested setText fires this callback again with length 10, so
                // there is no further recursion.
                if(editable !=null && editable.length() > 10){
                    inputText.setText(editable.toString().substring(0,10));
                    if(System.currentTimeMillis() - lastLengthToastTime >= 5000 && System.currentTimeMillis() - lastLetterToastTime > 1000){
                        showToast(getContext(),  "系统当前仅支持输入10个以内的英文字母或空格");
                        lastLengthToastTime = System.currentTimeMillis();
                    }
                    // Place the cursor after the last kept character.
                    inputText.setSelection(10);
                }

            }
        });
        tipLabel =  view.findViewById(R.id.tv_tipLabel);
        // Tapping the field undoes the unfocusable state that a root tap sets on an empty field.
        // It also raises the keyboard and hides the tip.
        inputText.setOnClickListener(v->{
            if(!inputText.isFocusable()){
                inputText.setFocusable(true);
                inputText.setFocusableInTouchMode(true);
            }
            if (keyboardUtil!= null &&!keyboardUtil.isKeyboardShowing()){
                keyboardUtil.showKeyboard(inputText);
            }
            if(tipLabel.getVisibility() != View.GONE){
                tipLabel.setVisibility(View.GONE);
            }
        });

        FrameLayout frameLayout = view.findViewById(R.id.fl_root);
        frameLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Both branches act only when ReClickHelper.canClick() allows the click.
        if(view.getId() == R.id.tv_confirm && ReClickHelper.canClick()){
            if(keyboardUtil!=null &&keyboardUtil.isKeyboardShowing()){
                keyboardUtil.hideKeyboard(inputText);
            }
            if(confirmClickListener!= null){
                // The text is trimmed, so input made only of spaces reaches the listener as an
                // empty string.
                String content = inputText.getText().toString().trim();
                confirmClickListener.onConfirm(content, fontName);
            }
        }else if(view.getId() == R.id.fl_root && ReClickHelper.canClick()){
            // An empty field is made unfocusable and the tip label is shown instead. The keyboard
            // is hidden whether or not there is text.
            if(TextUtils.isEmpty(inputText.getText().toString())){
                inputText.setFocusable(false);
                inputText.setFocusableInTouchMode(false);
                if (tipLabel.getVisibility() != View.VISIBLE) {
                    tipLabel.setVisibility(View.VISIBLE);
                }
            }
            if(keyboardUtil!=null && keyboardUtil.isKeyboardShowing()){
                keyboardUtil.hideKeyboard(inputText);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Here and in the lifecycle overrides below, tracing hooks keyed by the class name wrap
        // the super call.
        NBSTraceEngine.startTracingInFragment(InputTextFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(InputTextFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(InputTextFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(InputTextFragment.class.getName(),
                "com.melrovel.coffee.fragment.InputTextFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(InputTextFragment.class.getName(),
                "com.melrovel.coffee.fragment.InputTextFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(InputTextFragment.class.getName(),
                "com.melrovel.coffee.fragment.InputTextFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(InputTextFragment.class.getName(),
                "com.melrovel.coffee.fragment.InputTextFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, InputTextFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Implemented by the host through confirmClickListener. onConfirm receives the trimmed text
     * and the current fontName; onFontUnavailable fires when the selected font's typeface cannot
     * be loaded.
     */
    public interface OnConfirmClickListener {
        void onConfirm(String input, String fontName);
        void onFontUnavailable();
    }

    /**
     * Builds a custom toast centred horizontally at the bottom, with a vertical offset of 88 and
     * fixed text size, corner radius, padding and background colour.
     */
    private void showToast(Context context, String message) {
        BYMyToast.Builder builder = new BYMyToast.Builder(context);
        builder.setMessage(message);
        builder.setTextSize(14);
        builder.setCornerRadius(2);
        builder.setBackgroundColor("#80000000");
        builder.setPadding(12, 7, 12, 7);
        builder.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        builder.setYOffset(88);
        builder.build().show();
    }
}
