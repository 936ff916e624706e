/*
 * Search bar built from an inflated layout: a search icon, an input with
 * ExcludeEmojiInputTextWatcher attached, and an optional cancel label. Styled attributes set
 * cancel visibility, editability, icon state and background color. refreshViews then pushes the
 * stored state into the child views. The hint and search-text setters update their fields and call
 * refreshViews again. Taps on the input or icon, taps on cancel, and the keyboard search action
 * all go to a single OnActionListener.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.view.ExcludeEmojiInputTextWatcher;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * This annotation pairs with the NBSActionInstrumentation enter and exit calls in onClick.
 */
@NBSInstrumented
public class CashbackBaseSearchInputView extends FrameLayout implements View.OnClickListener, TextView.OnEditorActionListener {

   /**
    * Callbacks for the three user actions. onSearch receives the raw text, including any
    * surrounding spaces.
    */
   public interface OnActionListener {
        void onCancel();

        void onSearch(String inputText);

        void onInputClick();
    }

    private TextView cancelView;
    private ImageView searchImage;
    /**
     * Public so callers can reach the input directly; getEditText returns the same object.
     */
    public BYCashBackDeleteableEditText inputEditText;
    private OnActionListener actionListener;
    private View searchContainer;

    private boolean showCancelButton = false;
    private boolean searchIconActive = false;
    private boolean editable = true;
    private int backgroundColorValue = Color.WHITE;
    /**
     * Default hint. setHintNotEmpty replaces it only with non-empty text.
     */
    private String hintText = "请输入你要搜索的商品名称";
    /**
     * Starts as null, so the first refreshViews sets empty text and puts the selection at 0.
     */
    private String searchText;

    public CashbackBaseSearchInputView(@NonNull Context context) {
        super(context);
        // All constructors share applyAttributes, so the layout is inflated whichever one is used.
        // Null attrs keep the field defaults.
        applyAttributes(null);
    }

    public CashbackBaseSearchInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CashbackBaseSearchInputView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    /**
     * A subclass may return another layout, but it must still contain imgSearch, edttxtInput (as a
     * BYCashBackDeleteableEditText), txtCancel and searchContainer. Otherwise the lookups and
     * casts below fail.
     */
    protected int getLayoutId() {
        return R.layout.view_cash_back_search_input;
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SearchInputView);
            // Each default is the current field value, so a missing attribute keeps the initial
            // setting; the background falls back to white.
            showCancelButton = ta.getBoolean(3, showCancelButton);
            editable = ta.getBoolean(0, editable);
            searchIconActive = ta.getBoolean(2, searchIconActive);
            backgroundColorValue = ta.getColor(1, Color.WHITE);

            ta.recycle();
        }

        // Inflation must happen after the attributes are read and before the child views are
        // looked up.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        searchImage = (ImageView) findViewById(R.id.imgSearch);
        inputEditText = (BYCashBackDeleteableEditText) findViewById(R.id.edttxtInput);
        cancelView = (TextView) findViewById(R.id.txtCancel);
        searchContainer = findViewById(R.id.searchContainer);

        searchImage.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        inputEditText.setOnEditorActionListener(this);
        // This watcher is added after the edit text's own watcher from initAttributes, so both run
        // on each change.
        ExcludeEmojiInputTextWatcher excludeEmojiInputTextWatcher = new ExcludeEmojiInputTextWatcher(inputEditText);
        inputEditText.addTextChangedListener(excludeEmojiInputTextWatcher);

        searchContainer.setBackgroundColor(backgroundColorValue);

        refreshViews();
    }

    /**
     * Rewrites the hint and the text from the fields on every call, so any call replaces whatever
     * the user typed with searchText.
     */
    private void refreshViews() {
        cancelView.setVisibility(showCancelButton ? VISIBLE : GONE);
        searchImage.setImageResource(getSearchImageResource());

        // In non-editable mode the field stays clickable but cannot take focus, so taps still
        // reach onClick.
        inputEditText.setFocusable(editable);
        inputEditText.setFocusableInTouchMode(editable);
        inputEditText.setHint(hintText);
        inputEditText.setText(searchText);

        // Places the cursor after the last character.
        inputEditText.setSelection(inputEditText.getText().length());
    }

    @Override
    public void clearFocus() {

        inputEditText.clearFocus();
    }

    public EditText getEditText() {
        return inputEditText;
    }

    protected int getSearchImageResource() {
        return searchIconActive ? R.drawable.icon_search_sel : R.drawable.icon_search_normal;
    }

    @Override
    public void onClick(View v) {
        // Every exit path must call onClickEventExit to balance this enter call, which is why
        // there is a call before the early return.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        if (actionListener == null) {

            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        int id = v.getId();
        // Tapping the icon behaves like tapping the input: both report onInputClick.
        if (id == R.id.edttxtInput || id == R.id.imgSearch) {
            actionListener.onInputClick();
        } else if (id == R.id.txtCancel) {
            actionListener.onCancel();
        }


        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is handled. Returning false for any other action lets the
        // default editor behavior run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 搜索，自定义操作
            if (!TextUtils.isEmpty(v.getText().toString()) && !TextUtils.isEmpty(v.getText().toString().trim())) {
                hideKeyboard();
            }
            // onSearch is still called for empty or blank text, so the listener must handle that
            // case.
            if (actionListener != null) {
                actionListener.onSearch(v.getText().toString());
            }
            // Returning true marks the search action as consumed.
            return true;
        }
        return false;
    }

    // 隐藏键盘
    private void hideKeyboard() {
        // A view with no window token, such as one that is detached, has no keyboard to hide.
        if (getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * padding is in dp. Icon visibility then follows the input's focus and text.
     */
    public void setClearDrawable(int drawableId, int padding) {
        inputEditText.setClearDrawableWithPadding(drawableId, padding);
    }

    public void setClearIconVisible(boolean visible) {
        inputEditText.setClearIconVisible(visible);
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A null or empty hint keeps the previous one, but refreshViews still runs and resets the
     * input text to searchText.
     */
    public void setHintNotEmpty(String hintText) {
        if (!TextUtils.isEmpty(hintText)) {
            this.hintText = hintText;
        }
        refreshViews();
    }

    /**
     * Also moves the cursor to the end of the new text.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
        refreshViews();
    }

    public String getInputText(){
        return inputEditText.getText().toString();
    }
}
