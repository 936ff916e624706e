/*
 * An editing panel for one TextBean.Templates.TextArray: an embedded TextInputView for the
 * content, three check-box toggles for keyboard, color and font, and a table area that holds a
 * color table, a font table or a list of preset texts. setData must supply the PlainText first,
 * because show and showNewText return without doing anything when it is missing. Those two methods
 * bind the text array and listener and pick a mode through setType, and updateTypeViews turns the
 * integer mode into check states, table visibility and keyboard handling. Content edits, color
 * picks and font picks are written into the bound text array and passed to the listener, and
 * hiding the panel reports the final text through onTextSaved.
 */
package com.melrovel.fu.design.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.adapter.ViewHolder;
import com.melrovel.fu.design.model.TextBean;
import com.melrovel.fu.utils.BeanUtils;
import com.melrovel.utils.KeyboardUtil;
import com.melrovel.utils.SharedPrefConfig;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TextInputWithColorFontView extends FrameLayout implements View.OnClickListener {

    public interface OnActionListener {
        void onContentChanged(TextBean.Templates.TextArray textArray);

        void onColorChanged(TextBean.Templates.TextArray textArray);

        void onFontChanged(TextBean.Templates.TextArray textArray);

        void onEditorClicked(TextBean.Templates.TextArray textArray);

        void onTextSaved(String text);
    }

    /**
     * Source of the default text and the preset texts; set by setData and required by show and
     * showNewText.
     */
    private TextBean.PlainText plainText;

    public TextInputView textInputView;
    private View transparentView;
    private FrameLayout layoutSoftInput;
    private CheckBox checkBoxSoftInput;
    private FrameLayout layoutColor;
    private CheckBox checkBoxColor;
    private FrameLayout layoutFont;
    private CheckBox checkBoxFont;

    private FrameLayout layoutTables;
    private ColorTableView colorTableView;
    private FontTableView fontTableView;
    private ListView listViewMoreText;
    /**
     * Current mode: 0 keyboard, 1 color table, 2 font table, 3 preset text list; -1 until setType
     * is first called.
     */
    private int type = -1;

    /**
     * The text array being edited; color, font and content changes are written into it in place,
     * so the caller sees them without copying.
     */
    private TextBean.Templates.TextArray textArray;

    private OnActionListener actionListener;

    private CommonAdapter<String> moreTextAdapter;
    private KeyboardUtil keyboardUtil;
    /**
     * Index of the preset text last tapped in the list, or -1 when none is highlighted;
     * initMoreTexts resets it.
     */
    private int selectedMoreTextIndex = -1;

    /**
     * 禁止
     */
    private View disableTouchView;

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

    /**
     * The checked state is added first and the empty state set last, because StateListDrawable
     * uses the first matching entry and the empty set matches every state.
     */
    private StateListDrawable createCheckIcon(int normalId, int selectedId) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                getResources().getDrawable(selectedId));
        stateListDrawable.addState(new int[]{},
                getResources().getDrawable(normalId));
        return stateListDrawable;
    }

    private void init() {
        // The context is cast to Activity, so this view can only be inflated with an Activity
        // context; any other context throws ClassCastException here.
        keyboardUtil = new KeyboardUtil((Activity) getContext());

        LayoutInflater.from(getContext()).inflate(R.layout.view_text_input_with_color_font, this, true);
        transparentView = findViewById(R.id.transparentView);
        textInputView = (TextInputView) findViewById(R.id.textInputView);
        layoutSoftInput = (FrameLayout) findViewById(R.id.layoutSoftInput);
        checkBoxSoftInput = (CheckBox) findViewById(R.id.checkBoxSoftInput);
        layoutColor = (FrameLayout) findViewById(R.id.layoutColor);
        checkBoxColor = (CheckBox) findViewById(R.id.checkBoxColor);
        layoutFont = (FrameLayout) findViewById(R.id.layoutFont);
        checkBoxFont = (CheckBox) findViewById(R.id.checkBoxFont);

        layoutTables = (FrameLayout) findViewById(R.id.LayoutTables);
        listViewMoreText = (ListView) findViewById(R.id.listViewMoreText);
        colorTableView = (ColorTableView) findViewById(R.id.colorTableView);
        fontTableView = (FontTableView) findViewById(R.id.fontTableView);

        checkBoxSoftInput.setCompoundDrawablesWithIntrinsicBounds(
                createCheckIcon(R.drawable.icon_keyboard_design, R.drawable.icon_keyboard_design_sel),
                null, null, null);
        checkBoxColor.setCompoundDrawablesWithIntrinsicBounds(
                createCheckIcon(R.drawable.icon_color_design, R.drawable.icon_color_design_sel),
                null, null, null);
        checkBoxFont.setCompoundDrawablesWithIntrinsicBounds(
                createCheckIcon(R.drawable.icon_font_design, R.drawable.icon_font_design_sel),
                null, null, null);

        InputFilter[] filters = new InputFilter[1];
        // The embedded field is limited to 500 characters.
        filters[0] = new InputFilter.LengthFilter(500);
        textInputView.editText.setFilters(filters);

        disableTouchView = findViewById(R.id.disableTouchView);

        bindTouchListener();
        bindListeners();
    }

    /**
     * A clickable view consumes the touches that land on it, so enabling this turns the
     * disableTouchView area into a touch catcher; passing false lets touches through again.
     */
    public void setTouchDisable(boolean disable){
        if(disable){
            disableTouchView.setClickable(true);
        }else{
            disableTouchView.setClickable(false);
        }
    }


    /**
     * setText fires the content watcher added in bindListeners, which reports only when the panel
     * is visible and a listener is set, so whether this load is reported depends on the order the
     * caller uses.
     */
    private void bindTextArray() {
        textInputView.editText.setText(textArray.content);
        moveCursorToEnd();
        if (textArray != null) {
            colorTableView.selectColor(textArray.color);
            fontTableView.selectFont(textArray.fontName);
        }
    }

    private void moveCursorToEnd() {
        textInputView.editText.setSelection(textInputView.editText.getText().toString().length());
    }

    /**
     * Each call builds a new adapter over plainText.moreText and drops the previous highlight.
     */
    private void initMoreTexts() {
        selectedMoreTextIndex = -1;

        moreTextAdapter = new CommonAdapter<String>(getContext(), R.layout.item_more_text, plainText.moreText) {
            private final int selectedColor = getResources().getColor(R.color.color_7f4395);
            private final int normalColor = getResources().getColor(R.color.color_333333);

            public void bindText(ViewHolder viewHolder, int pos, String data) {
                TextView txt = viewHolder.b(R.id.txt);
                txt.setText(data);
                // A row is drawn in the highlight color only when its position equals
                // selectedMoreTextIndex; with -1 no row matches.
                if (pos == selectedMoreTextIndex) {
                    txt.setTextColor(selectedColor);
                } else {
                    txt.setTextColor(normalColor);
                }
            }

            @Override
            public void freshViews(final ViewHolder viewHolder, int pos, String data) {
                bindText(viewHolder, pos, data);
            }
        };

        listViewMoreText.setAdapter(moreTextAdapter);
        listViewMoreText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The index is stored before notifyDataSetChanged so the redraw highlights the
                // tapped row; setText then goes through the content watcher, which writes the
                // preset into textArray and calls onContentChanged while the panel is visible.
                selectedMoreTextIndex = position;
                moreTextAdapter.notifyDataSetChanged();
                textInputView.editText.setText((String) moreTextAdapter.getItem(position));
                moveCursorToEnd();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // The list height is set in pixels from SharedPrefConfig.a(...).k() by changing the layout
        // params in place.
        listViewMoreText.getLayoutParams().height = SharedPrefConfig.a(getContext()).k();
    }

    private void bindListeners() {
        checkBoxSoftInput.setOnClickListener(this);
        checkBoxColor.setOnClickListener(this);
        checkBoxFont.setOnClickListener(this);

        textInputView.imageView.setOnClickListener(this);

        // A color pick is ignored until show or showNewText has bound a text array and a listener
        // exists.
        colorTableView.setListener(new ColorTableView.OnColorSelectListener() {
            @Override
            public void onColorSelected(String color) {
                if (actionListener == null || textArray == null) {
                    return;
                }
                textArray.color = color;
                actionListener.onColorChanged(textArray);
            }
        });

        fontTableView.setListener(new FontTableView.OnFontSelectListener() {

            @Override
            public void onFontUpdated(String fontName) {
                textArray.fontName = fontName;
            }

            @Override
            public void onFontSelected(String fontName, boolean modifyOriginal) {
                if (actionListener == null || textArray == null) {
                    return;
                }
                // With modifyOriginal the bound text array itself gets the new font; otherwise a
                // copy made by BeanUtils.copyBean gets it, so the listener sees, for example, a
                // copy with fontName set to the new name while textArray keeps the old one.
                TextBean.Templates.TextArray textArray2;
                if (modifyOriginal) {
                    textArray2 = textArray;
                } else {
                    textArray2 = BeanUtils.copyBean(textArray, TextBean.Templates.TextArray.class);
                }
                textArray2.fontName = fontName;
                actionListener.onFontChanged(textArray2);
            }

        });

        // The content watcher mirrors the one in TextInputView: it writes the trimmed text into
        // textArray and skips changes made while the panel is hidden or unbound.
        textInputView.editText.addTextChangedListener(new TextInputView.DelayTextWatcher() {
            @Override
            public void onDelayedTextChanged(String text) {
                if (textArray == null
                        || getVisibility() != View.VISIBLE
                        || actionListener == null) {
                    return;
                }
                textArray.content = text;
                actionListener.onContentChanged(textArray);
            }
        });

        // A tap on the embedded view's icon reports the current textArray to onEditorClicked,
        // which may still be null if neither show nor showNewText has run.
        textInputView.imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(actionListener != null) {
                    actionListener.onEditorClicked(textArray);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each toggle selects its mode; a click from any other view changes nothing.
        switch (v.getId()) {
            case R.id.checkBoxSoftInput:
                setType(0);
                break;
            case R.id.checkBoxColor:
                setType(1);
                break;
            case R.id.checkBoxFont:
                setType(2);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void updateTypeViews() {
        switch (type) {
            case 0:
                checkBoxSoftInput.setChecked(true);
                checkBoxColor.setChecked(false);
                checkBoxFont.setChecked(false);

                layoutTables.setVisibility(View.GONE);

                // Only when keyboardUtil.a() returns false is keyboardUtil.a(editText) called, so
                // selecting keyboard mode again does not repeat that call.
                if (!keyboardUtil.a()) {
                    keyboardUtil.a(textInputView.editText);
                }
                break;
            case 1:
                checkBoxSoftInput.setChecked(false);
                checkBoxColor.setChecked(true);
                checkBoxFont.setChecked(false);

                layoutTables.setVisibility(View.VISIBLE);
                listViewMoreText.setVisibility(View.GONE);
                colorTableView.setVisibility(View.VISIBLE);
                fontTableView.setVisibility(View.GONE);

                // When keyboardUtil.a() is true, the layout is adjusted around keyboardUtil.b so
                // the input does not jump while the tables take the space.
                if (keyboardUtil.a()) {
                    adjustLayoutForKeyboard();
                }
                break;
            case 2:
                checkBoxSoftInput.setChecked(false);
                checkBoxColor.setChecked(false);
                checkBoxFont.setChecked(true);

                layoutTables.setVisibility(View.VISIBLE);
                listViewMoreText.setVisibility(View.GONE);
                colorTableView.setVisibility(View.GONE);
                fontTableView.setVisibility(View.VISIBLE);

                if (keyboardUtil.a()) {
                    adjustLayoutForKeyboard();
                }

                break;
            // Preset mode unchecks all three toggles and leaves the keyboard as it is.
            case 3: //more text
                checkBoxSoftInput.setChecked(false);
                checkBoxColor.setChecked(false);
                checkBoxFont.setChecked(false);

                layoutTables.setVisibility(View.VISIBLE);
                listViewMoreText.setVisibility(View.VISIBLE);
                colorTableView.setVisibility(View.GONE);
                fontTableView.setVisibility(View.GONE);
                break;
        }
    }

    private void bindTouchListener() {
        textInputView.editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false keeps the EditText's own touch handling; on finger-up the caret
                // goes to the end and the panel switches to keyboard mode.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    moveCursorToEnd();
                    setType(0);
                }
                return false;
            }
        });

    }

    /**
     * The order matters: the spacer is pinned to its height before keyboardUtil.b runs and only
     * gets its weight back after a delay, so the layout change caused by that call does not resize
     * it at once.
     */
    private void adjustLayoutForKeyboard() {
        fixInputHeight();

        keyboardUtil.b(textInputView.editText);

        restoreInputWeight();
    }

    /**
     * 收起键盘前将transparentView固定为当前高度
     */
    private void fixInputHeight() {
        // The params object is changed in place without requestLayout; with weight 0 and a fixed
        // pixel height, an 800 px spacer stays 800 px at the next layout pass.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) transparentView.getLayoutParams();
        layoutParams.height = transparentView.getHeight();
        layoutParams.weight = 0;
    }

    private void restoreInputWeight() {
        // After 200 ms, height -1 (MATCH_PARENT) and weight 1 let the spacer fill the free space
        // again, and requestLayout applies the change.
        transparentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) transparentView.getLayoutParams();
                layoutParams.height = -1;
                layoutParams.weight = 1;
                transparentView.requestLayout();
            }
        }, 200);
    }

    /**
     * This does nothing until setData has been called, even when a valid text array is passed.
     */
    public void show(TextBean.Templates.TextArray textArray, OnActionListener listener) {
        if (plainText == null || textArray == null) {
            return;
        }
        this.textArray = textArray;
        // Binding happens before the listener is set and the panel made visible, so for a hidden
        // panel the loaded text is not reported as a change.
        bindTextArray();
        actionListener = listener;
        setVisibility(VISIBLE);
        setType(0);
    }

    /**
     * Starts a new text from an empty text array filled with plainText.defaultText and opens the
     * preset list (mode 3).
     */
    public void showNewText(OnActionListener listener) {
        if (plainText == null) {
            return;
        }
        textArray = TextBean.Templates.getEmptyPalinText();
        textArray.content = plainText.defaultText;
        actionListener = listener;
        // The panel is made visible before bindTextArray, so the default text is reported to the
        // new listener through onContentChanged.
        setVisibility(VISIBLE);
        bindTextArray();
        initMoreTexts();
        setType(3);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also runs when an ancestor becomes GONE; unlike the watcher, it sends the raw,
        // untrimmed field text.
        if (visibility == GONE && actionListener != null) {
            actionListener.onTextSaved(textInputView.editText.getText().toString());
        }
    }

    public void setData(TextBean.PlainText plainText) {
        this.plainText = plainText;
    }

    public void setListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Values outside 0 to 3 are stored, but updateTypeViews then leaves every view unchanged.
     */
    public void setType(int type) {
        this.type = type;
        updateTypeViews();
    }


}
