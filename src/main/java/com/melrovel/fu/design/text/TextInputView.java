/*
 * A single-line text field that edits the text of one TextBean.Templates object and reports each
 * edit and each tap on the clear icon to a listener. Layout attributes choose whether a
 * transparent overlay and a bottom line are shown and set the bottom padding of the input area.
 * bind is the entry point: it limits the length to the template's text array size, loads the
 * current text, makes the view visible and only then attaches the watcher and click listener.
 * Edits reach the listener through a DelayTextWatcher, which passes on the trimmed text after each
 * change.
 */
package com.melrovel.fu.design.text;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.fu.R;
import com.melrovel.fu.design.model.TextBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.KeyboardUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TextInputView extends FrameLayout {

    /**
     * Callbacks for bind's listener; onTextInputChanged gets the same templates object whose text
     * has already been set to the new value.
     */
    public interface OnTextInputActionListener {
        void onTextInputChanged(String text, TextBean.Templates templates);

        void onClearClicked(TextBean.Templates templates);
    }

    public View transparentView;
    public EditText editText;
    public ImageView imageView;
    public View bottomLine;
    public View layoutInput;


    /**
     * These are read from XML in initViews; a view built in code without attributes keeps false,
     * false and 0, so both extra views are hidden and the bottom padding becomes 0.
     */
    private boolean showTransparentView;
    private boolean showBottomLine;
    private int paddingBottom;

    private TextWatcher textWatcher;
    private TextBean.Templates templates;

    private OnTextInputActionListener actionListener;

    public TextInputView(Context context) {
        super(context);
        initViews(null);
    }

    public TextInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public TextInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Places the caret after the last character, for example at index 3 for "abc", so that loaded
     * text is extended rather than overwritten.
     */
    private void moveCursorToEnd() {
        editText.setSelection(editText.getText().toString().length());
    }

    private void initViews(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_input, this, true);
        layoutInput = findViewById(R.id.layoutInput);
        transparentView = findViewById(R.id.TextInputTransparentView);
        editText = (EditText) findViewById(R.id.edt);
        imageView = (ImageView) findViewById(R.id.img);
        bottomLine = findViewById(R.id.bottomLine);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextInputView);
            // Styleable indices are read directly: index 2 is the transparent-view flag, 1 the
            // bottom-line flag and 0 the bottom padding, which falls back to the d3_36px dimension
            // when not set.
            showTransparentView = typedArray.getBoolean(2, false);
            showBottomLine = typedArray.getBoolean(1, false);
            paddingBottom = typedArray.getDimensionPixelOffset(0,
                    getResources().getDimensionPixelOffset(R.dimen.d3_36px));
            typedArray.recycle();
        }

        if (showTransparentView) {
            transparentView.setVisibility(VISIBLE);
        } else {
            transparentView.setVisibility(GONE);
        }
        if (showBottomLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }
        // Only the bottom padding is changed; the padding the layout already gives the other three
        // sides is kept.
        layoutInput.setPadding(layoutInput.getPaddingLeft(), layoutInput.getPaddingTop(), layoutInput.getPaddingRight(), paddingBottom);

        // The watcher is created once and kept in a field, so bind can remove this exact instance
        // and add it back without stacking duplicates.
        textWatcher = new DelayTextWatcher() {
            @Override
            public void onDelayedTextChanged(String text) {
                if (actionListener == null || templates == null) {
                    return;
                }
                // Text set while the view is hidden is not reported.
                if(getVisibility() != View.VISIBLE) {
                    return;
                }
                // The new text is written into the caller's templates object before the callback,
                // so the caller sees the change in place as well.
                templates.setText(text);
                actionListener.onTextInputChanged(text, templates);
            }
        };
    }

    /**
     * Call on each reuse; the templates object and listener replace any earlier pair.
     */
    public void bind(TextBean.Templates templates, OnTextInputActionListener listener) {
        this.templates = templates;
        // The watcher is detached before setText so that loading the stored text is not reported
        // as a user edit; it is attached again in setOnTextInputActionListener.
        editText.removeTextChangedListener(textWatcher);

        // One character is allowed per text array entry: with 4 entries the hint shows a limit of
        // 4 and the LengthFilter cuts longer input to 4 characters.
        int textLength = templates.textArray.size();
        editText.setHint("最多输入" + textLength + "个字");
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(textLength);
        // setFilters replaces every filter the field had, including any limit set by the enclosing
        // view.
        editText.setFilters(filters);

        editText.setText(this.templates.getText());
        moveCursorToEnd();

        setVisibility(VISIBLE);

        KeyboardUtil.a(getContext(), editText);

        // This has to come after setText, because attaching the watcher earlier would report the
        // loaded text through onTextInputChanged.
        setOnTextInputActionListener(listener);
    }

    private void setOnTextInputActionListener(OnTextInputActionListener listener) {
        actionListener = listener;
        editText.addTextChangedListener(textWatcher);
        // A new click listener is installed on each bind and replaces the previous one; it reads
        // the templates field when clicked, so it always passes the most recently bound object.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                actionListener.onClearClicked(templates);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // This runs when this view or one of its ancestors changes visibility; on GONE the changed
        // view is passed to BYSystemHelper.hideSoftInput before the default handling.
        if (visibility == GONE) {
            BYSystemHelper.hideSoftInput(changedView);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Despite its name there is no timer: only afterTextChanged is used, and it forwards the
     * trimmed text as soon as each change is made.
     */
    public static abstract class DelayTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Surrounding whitespace is dropped, so "  hi " arrives as "hi", and text made only of
            // spaces arrives as an empty string.
            onDelayedTextChanged(s.toString().trim());
        }

        public abstract void onDelayedTextChanged(String text);
    }

}
