/*
 * A search bar built from an inflated layout holding a search icon, an editable text field and a
 * cancel label. The boolean, hint and text fields hold the bar's state, which updateViews copies
 * onto the child views each time a setter runs. Taps on the children and the keyboard's search
 * action are passed to one OnActionListener, so callers react to cancel, input taps and search
 * submissions without touching the child views.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.design.R;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.view.ExcludeEmojiInputTextWatcher;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SearchInputView extends FrameLayout implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * These start as defaults, and XML attributes read in initFromAttributes may replace the three
     * booleans before updateViews first applies them.
     */
    private boolean showCancel = false;          // 是否显示"取消"按钮
    private boolean inputEnabled = true;         // 输入框是否可以输入
    private boolean searchIconSelected = false;  // 搜索图标是否为选中状态
    private String searchText;                   // 输入框中的文字
    private String hintText = "\u8bf7\u8f93\u5165\u8981\u641c\u7d22\u7684\u5546\u54c1";  // 输入框提示信息

    private ImageView searchIcon;
    private BYDeleteableEditText inputView;
    private TextView cancelView;
    private OnActionListener actionListener;

    public SearchInputView(@NonNull Context context) {
        super(context);
        // With no attributes every field keeps its default value, but the layout is still inflated
        // and wired.
        initFromAttributes(null);
    }

    public SearchInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public SearchInputView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        TypedArray ta;
        if (attrs != null) {
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.SearchInputView);
            // Each lookup passes the current field value as its fallback, so a missing attribute
            // leaves the default unchanged.
            showCancel = ta.getBoolean(R.styleable.SearchInputView_showCancel, showCancel);
            inputEnabled = ta.getBoolean(R.styleable.SearchInputView_inputEnable, inputEnabled);
            searchIconSelected = ta.getBoolean(R.styleable.SearchInputView_searchIconSelect, searchIconSelected);
            // The TypedArray is released before inflation because it is not used again.
            ta.recycle();
        }

        // Inflating with this view as root adds the children to it, so the findViewById calls
        // below work only after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_input_indesign, this);
        searchIcon = ((ImageView) findViewById(R.id.imgSearch));
        inputView = (BYDeleteableEditText) findViewById(R.id.edttxtInput);
        cancelView = (TextView) findViewById(R.id.txtCancel);

        searchIcon.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        inputView.setOnClickListener(this);
        inputView.setOnEditorActionListener(this);
        inputView.addTextChangedListener(new ExcludeEmojiInputTextWatcher(inputView));

        // On the first call searchText is still null, so the field starts empty with the cursor at
        // 0.
        updateViews();
    }

    private void updateViews() {
        cancelView.setVisibility(showCancel ? VISIBLE : GONE);
        searchIcon.setImageResource(searchIconSelected ? R.mipmap.icon_search_sel : R.mipmap.icon_search_normal);
        // A field that cannot take focus shows no keyboard, yet its click listener still fires, so
        // a tap becomes onInputClick only.
        inputView.setFocusable(inputEnabled);
        inputView.setFocusableInTouchMode(inputEnabled);
        inputView.setHint(hintText);
        // This overwrites whatever the user typed with the stored searchText, so any setter call,
        // including setHintNotEmpty, resets the field's text.
        inputView.setText(searchText);
        // Puts the cursor after the last character, e.g. text "abc" leaves it at position 3.
        inputView.setSelection(inputView.getText().length());
    }

    private void hideKeyboard() {
        // The window token is null while the view is detached, and then the keyboard is left
        // alone.
        if (getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void clearFocus() {
        // Only the inner field loses focus, because that is where focus sits.
        inputView.clearFocus();
    }

    public String getInputText() {
        // Reads the live field text, which can differ from the stored searchText after the user
        // types.
        return inputView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Each path out of this method calls the matching exit hook, including the early return
        // below.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (actionListener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if (v.getId() == R.id.txtCancel) {
            actionListener.onCancelClick();
        } else if (v.getId() == R.id.edttxtInput || v.getId() == R.id.imgSearch) {
            actionListener.onInputClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the search action is consumed, and returning false for any other action leaves the
        // default editor handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();

            if (actionListener != null) {
                actionListener.onSearch(textView.getText().toString());
            }
            return true;
        }

        return false;
    }

    /**
     * 若hintText不为空，则设置；若为空，保持原有提示不变
     */
    public void setHintNotEmpty(String hintText) {
        // A null or empty value keeps the previous hint, but the views are still refreshed.
        if (!TextUtils.isEmpty(hintText)) {
            this.hintText = hintText;
        }
        updateViews();
    }

    /**
     * There is a single listener, and each call replaces the one before it.
     */
    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        updateViews();
    }

    public interface OnActionListener {
        /**
         * 点击"取消"按钮
         */
        void onCancelClick();

        /**
         * 点击输入框或搜索图标时
         */
        void onInputClick();

        /**
         * 键盘搜索按钮触发搜索
         */
        void onSearch(String searchText);
    }
}
