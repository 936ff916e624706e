/*
 * Builds a text entry panel that accepts letters and whitespace only, at most five characters, and
 * shows the typed text in two preview labels, each drawn in its own bundled font; the two labels
 * work as a font picker. Callers first hand over the plain text data with setData, then open the
 * panel with showTextArray or showEmptyText. Each of these binds the text, swaps in the listener,
 * makes the panel visible and asks for the soft keyboard. Two input filters and a text watcher
 * limit the text, mirror it into both labels and report each change. Tapping a label marks it as
 * chosen and reports a font change, and setType drives showing or hiding the keyboard.
 */
package com.melrovel.design.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.design.R;
import com.melrovel.design.fragment.TextDesignFragment;
import com.melrovel.design.module.TextBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.KeyboardUtil;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.regex.Pattern;

@NBSInstrumented
public class TextInputWithColorFontView extends FrameLayout implements View.OnClickListener {
    /**
     * Set by setData; both show methods do nothing while it is null, and showEmptyText takes its
     * default text from it.
     */
    private TextBean.PlainText plainText;
    /**
     * The item being edited. The text watcher writes typed content into it, label taps write its
     * font name, and this same object is passed to every listener callback.
     */
    private TextBean.Templates.TextArray textArray;
    public TextInputView inputView;
    private LinearLayout contentLabelLayout;//含义为文字的预览
    private TextView leftLabel;
    private TextView rightLabel;
    /**
     * Replaced by each show call; onClearClick does nothing while it is null, and the watcher
     * reports content only when it is set.
     */
    private OnActionListener listener;
    private KeyboardUtil keyboardUtil;
    private View transparentView;
    private int type = -1;//-1不处理键盘；0显示输入键盘；1、2收起输入键盘
    /**
     * Each callback receives the shared textArray after it has been updated, except onClear, which
     * gets it before the text is cleared.
     */
    public interface OnActionListener {
        void onContentChanged(TextBean.Templates.TextArray text);
        void onClear(TextBean.Templates.TextArray text);
        void onFontChanged(TextBean.Templates.TextArray text);
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public TextInputWithColorFontView(Context context) {
        super(context);
        init();
    }

    public TextInputWithColorFontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextInputWithColorFontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void showToast(Context context, String text) {
        new BYMyToast.Builder(context).setMessage(text).setTextSize(14).setCornerRadius(2).setBackgroundColor("#80000000").setPadding(12, 7, 12, 7).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setYOffset(88).build().show();
    }

    long lastInvalidCharToastTime = 0;//上次禁止输入非法字符弹框提示的时间，限制15秒弹一次
    long lastLengthToastTime = 0;//上次由于适应文字长度导致截取的弹框提示时间，限制15秒弹一次

    /**
     * Marks one label as the chosen font: true enlarges the left label to 19sp in the accent color
     * and shrinks the right one to 14sp black; false does the reverse.
     */
    private void updateLabelStyle(boolean isLeftCheck) {
        if (isLeftCheck) {
            leftLabel.setTextSize(19);
            rightLabel.setTextSize(14);
            leftLabel.setTextColor(Color.parseColor("#7f4395"));
            rightLabel.setTextColor(Color.parseColor("#000000"));
        } else {
            leftLabel.setTextSize(14);
            rightLabel.setTextSize(19);
            leftLabel.setTextColor(Color.parseColor("#000000"));
            rightLabel.setTextColor(Color.parseColor("#7f4395"));
        }
    }

    private void init() {
        // The context must be an Activity, otherwise this cast throws a ClassCastException during
        // construction.
        keyboardUtil = new KeyboardUtil((Activity) getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_input_with_color_font_indesign, this, true);
        transparentView = findViewById(R.id.transparentView);
        inputView = findViewById(R.id.textInputView);
        contentLabelLayout = findViewById(R.id.ll_contentLabel);
        leftLabel = findViewById(R.id.tv_leftLabel);
        rightLabel = findViewById(R.id.tv_rightLabel);
        inputView.editText.setHint("输入1到5个字母即可自动生成logo");
        inputView.editText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//不能前后联想
        // Rejects any insertion that is not made up entirely of letters or whitespace by returning
        // an empty string, so pasting "ab1" drops all three characters, not just the digit.
        // Deletions have an empty source and pass. The warning toast is limited to one every 15
        // seconds.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (source.length() > 0 && !Pattern.compile("[a-zA-Z\\s]+").matcher(source.toString()).matches()) {
                if (System.currentTimeMillis() - lastInvalidCharToastTime >= 15 * 1000) {
                    lastInvalidCharToastTime = System.currentTimeMillis();
                    showToast(getContext(), "系统当前仅支持输入英文字母和空格");
                }
                return "";
            }
            return null;
        };
        // Blocks an insertion once the text outside the replaced range already has five
        // characters. With "abcde" and the cursor at the end, destExclude is 5 and remain is 0, so
        // typing is refused. With "de" selected, destExclude is 3 and remain is 2, so the
        // insertion passes. The source is not cut to remain, so a longer paste into shorter text
        // gets through and the text watcher trims it.
        InputFilter filter1 = (source, start, end, dest, dstart, dend) -> {
            int destExclude = dest.length() - (dend - dstart);
            int remain = 5 - destExclude;
            if (remain <= 0) {
                // The length toast is also held back within one second of an invalid-character
                // toast, so a single keystroke does not show both.
                if (System.currentTimeMillis() - lastLengthToastTime >= 15 * 1000 && (System.currentTimeMillis() - lastInvalidCharToastTime) > 1000) {
                    showToast(getContext(), "系统当前仅支持输入5个以内的字母");
                    lastLengthToastTime = System.currentTimeMillis();
                }
                return "";
            }
            return null;
        };
        // The character filter runs first, and whatever it returns becomes the source the length
        // filter sees.
        inputView.editText.setFilters(new InputFilter[]{filter, filter1});
        disableTouchView = findViewById(R.id.disableTouchView);
        // Each label previews the text in one of the two fonts whose asset file names onClick
        // stores in textArray.fontName.
        Typeface typefaceLeft = Typeface.createFromAsset(getResources().getAssets(), "font/Frozen.ttf");
        Typeface typefaceRight = Typeface.createFromAsset(getResources().getAssets(), "font/sk-modernist-bold-webfont.ttf");
        leftLabel.setTypeface(typefaceLeft);
        rightLabel.setTypeface(typefaceRight);
        initTouchListener();
        bindListeners();
    }

    private void bindText() {
        // setText runs the filters and fires the text watcher, which fills the labels and reports
        // the content to whichever listener was set before this call.
        inputView.editText.setText(textArray.content);
        // A null font name leaves the label styles as they were; any name other than Frozen.ttf
        // selects the right label.
        if (textArray.fontName != null) {
            updateLabelStyle(textArray.fontName.equals("Frozen.ttf"));
        }
        moveCursorToEnd();
    }


    /**
     * Places the cursor after the last character; called after programmatic text changes and when
     * a tap is released.
     */
    private void moveCursorToEnd() {
        inputView.editText.setSelection(inputView.editText.getText().toString().length());
    }

    private void bindListeners() {
        leftLabel.setOnClickListener(this);
        rightLabel.setOnClickListener(this);
        inputView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Content is reported only while the panel is visible. Text set by a show method
                // before it calls setVisibility(VISIBLE) reaches a listener only if the panel was
                // already showing.
                if (textArray != null && getVisibility() == View.VISIBLE && listener != null) {
                    textArray.content = s.toString();
                    listener.onContentChanged(textArray);
                }
                // Empty text hides the preview row, clears both labels and disables the clear
                // button.
                if (s.toString().length() == 0) {
                    inputView.clearButton.setEnabled(false);
                    contentLabelLayout.setVisibility(View.GONE);
                    leftLabel.setText("");
                    rightLabel.setText("");
                } else {
                    if (contentLabelLayout.getVisibility() != View.VISIBLE) {
                        contentLabelLayout.setVisibility(View.VISIBLE);
                    }
                    inputView.clearButton.setEnabled(true);
                    // Text longer than five characters only arrives through a multi-character
                    // insertion such as a paste or setText. setText(limit5) re-enters this method
                    // with five characters, takes the else branch, stores the trimmed content and
                    // reports it again. For example, pasting "abcdefg" into empty text reports
                    // "abcdefg" first and then "abcde".
                    if (s.toString().length() > 5) {
                        String limit5 = s.toString().substring(0, 5);
                        leftLabel.setText(limit5);
                        rightLabel.setText(limit5);
                        inputView.editText.setText(limit5);
                        inputView.editText.setSelection(5);
                        if (System.currentTimeMillis() - lastLengthToastTime >= 15 * 1000 && (System.currentTimeMillis() - lastInvalidCharToastTime) > 1000) {
                            showToast(getContext(), "系统当前仅支持输入5个以内的字母");
                            lastLengthToastTime = System.currentTimeMillis();
                        }
                    } else {
                        leftLabel.setText(s.toString());
                        rightLabel.setText(s.toString());
                    }
                }
                TextDesignFragment.lastClickTime = System.currentTimeMillis();
            }
        });
        inputView.clearButton.setOnClickListener(v -> onClearClick(v));
    }

    /**
     * Acts on the current type. 0 opens the keyboard on the edit field when it is hidden. 1 and 2
     * both run showKeyboard, which hides it, when it is shown. -1 and any other value do nothing.
     */
    private void updateKeyboard() {
        switch (type) {
            case 0:
                if (!keyboardUtil.isKeyboardShown()) {
                    keyboardUtil.showKeyboard(inputView.editText);
                }
                break;
            case 1:
                if (keyboardUtil.isKeyboardShown()) {
                    showKeyboard();
                }
                break;
            case 2:
                if (keyboardUtil.isKeyboardShown()) {
                    showKeyboard();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Found in init. setTouchDisable toggles whether it is clickable, and a clickable view
     * consumes the touch events dispatched to it.
     */
    private View disableTouchView;

    private void initTouchListener() {
        // On finger release the cursor jumps to the end and the keyboard is requested. Returning
        // false lets the EditText still handle the touch itself.
        inputView.editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                moveCursorToEnd();
                setType(0);
            }
            return false;
        });
    }

    /**
     * Pins transparentView's height, hides the keyboard, then restores the weighted height 200 ms
     * later, so transparentView keeps its pixel size while the keyboard closes.
     */
    private void showKeyboard() {
        lockContainerHeight();
        keyboardUtil.hideKeyboard(inputView.editText);
        restoreContainerHeight();
    }

    private void lockContainerHeight() {
        // Freezes transparentView at its current pixel height with no weight; the cast requires
        // its parent to be a LinearLayout. The change is only written to the params, without
        // requestLayout, so it applies on the next layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) transparentView.getLayoutParams();
        params.height = transparentView.getHeight();
        params.weight = 0.0f;
    }

    private void restoreContainerHeight() {
        // After 200 ms transparentView goes back to MATCH_PARENT with weight 1, filling the
        // remaining space again, and requestLayout applies the change.
        transparentView.postDelayed(() -> {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) transparentView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.weight = 1.0f;
            transparentView.requestLayout();
        }, 200);
    }


    final void onClearClick(View view) {
        // The listener sees the text array before clearing. The following setText("") runs the
        // watcher, which reports empty content through onContentChanged when the panel is visible.
        if (listener != null) {
            listener.onClear(textArray);
            inputView.editText.setText("");
        }
    }

    public void showTextArray(TextBean.Templates.TextArray textArray, OnActionListener listener) {
        // Requires setData to have been called first. The listener is swapped after bindText, so
        // any content reported while binding goes to the previous listener.
        if (plainText != null && textArray != null) {
            this.textArray = textArray;
            bindText();
            this.listener = listener;
            this.setVisibility(VISIBLE);
            setType(0);
        }
    }

    public void showEmptyText(OnActionListener listener) {
        if (plainText != null) {
            // Starts from a fresh empty text array filled with plainText.defaultText and selects
            // the left label style, without touching the array's font name.
            this.textArray = TextBean.Templates.getEmptyPalinText();
            this.textArray.content = plainText.defaultText;
            inputView.editText.setText(this.textArray.content);
            moveCursorToEnd();
            updateLabelStyle(true);
            this.listener = listener;
            this.setVisibility(VISIBLE);
            setType(0);
        }
    }


    /**
     * Returns textArray, the item being edited, not plainText.
     */
    public TextBean.Templates.TextArray getmPlainText() {
        return textArray;
    }



    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_leftLabel) {
            if (ReClickHelper.canClick()) {
                updateLabelStyle(true);
                // The left label always takes the chosen style, but onFontChanged fires only when
                // there is a listener and the current font name is non-empty and not already
                // Frozen.ttf; an empty or null name is left unchanged. ReClickHelper.canClick
                // gates both labels.
                if (listener != null && !TextUtils.isEmpty(textArray.fontName) && !textArray.fontName.equals("Frozen.ttf")) {
                    textArray.fontName = "Frozen.ttf";
                    listener.onFontChanged(textArray);
                }
            }
        } else if (v.getId() == R.id.tv_rightLabel) {
            if (ReClickHelper.canClick()) {
                updateLabelStyle(false);
                // The same rule applies to the right label with sk-modernist-bold-webfont.ttf.
                if (listener != null && !TextUtils.isEmpty(textArray.fontName) && !textArray.fontName.equals("sk-modernist-bold-webfont.ttf")) {
                    textArray.fontName = "sk-modernist-bold-webfont.ttf";
                    listener.onFontChanged(textArray);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(TextBean.PlainText data) {
        this.plainText = data;
    }

    public void setTouchDisable(boolean disable) {
        if (disable) {
            disableTouchView.setClickable(true);
        } else {
            disableTouchView.setClickable(false);
        }
    }

    /**
     * Stores the mode and applies it at once; setType(0) while the keyboard is already up does
     * nothing.
     */
    public void setType(int type) {
        this.type = type;
        updateKeyboard();
    }
}
