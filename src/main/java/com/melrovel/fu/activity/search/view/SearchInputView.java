/*
 * Search box made of a search icon, an editable text field and an optional cancel text; styled
 * attributes set cancel visibility, focusability, icon state and background color. Every
 * constructor reads the attributes, inflates the layout from getLayoutId, wires the listeners and
 * calls refreshViews, which writes all state fields into the views. Clicks on the icon or field,
 * the IME search action and cancel are passed to an OnActionListener. Subclasses change the layout
 * and icon by overriding getLayoutId and getSearchImageResource.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import com.melrovel.utils.UBReportUtils;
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
import com.melrovel.fu.business.repurchase.activity.AllowanceChannelActivity;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SearchInputView extends FrameLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    private View container;
    private ImageView searchIcon;
    /**
     * Public so subclasses and callers can add watchers or clear icons after construction.
     */
    public BYDeleteableEditText editText;
    private TextView cancelText;
    private OnActionListener actionListener;

    private boolean showCancel = false;        //显示取消按钮
    private boolean iconSelected = false;      //搜索图标选中状态
    private boolean focusable = true;          //设置是否接收输入
    private int bgColor = Color.WHITE;         //背景颜色
    /**
     * Null until setSearchText is called; refreshViews writes it into the field each time it runs.
     */
    private String searchText;                   //搜索的文字
    private String hintText = "请输入要搜索的商品";

    public SearchInputView(@NonNull Context context) {
        super(context);
        readAttributes(null);
    }

    public SearchInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public SearchInputView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Runs from every constructor, even with null attrs, because it also does the inflation and
     * wiring; without attributes the field defaults stay.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SearchInputView);
            showCancel = array.getBoolean(3, showCancel);
            focusable = array.getBoolean(0, focusable);
            iconSelected = array.getBoolean(2, iconSelected);
            // Read with a fixed white default rather than the current field value.
            bgColor = array.getColor(1, Color.WHITE);
            array.recycle();
        }

        // getLayoutId is overridable and is called here from the constructor, so a subclass
        // override runs before the subclass's own constructor body; the subclasses return
        // constants and look up their own views only after super returns.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        searchIcon = findViewById(R.id.imgSearch);
        editText = findViewById(R.id.edttxtInput);
        cancelText = findViewById(R.id.txtCancel);
        container = findViewById(R.id.searchContainer);

        searchIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.setOnEditorActionListener(this);
        container.setBackgroundColor(bgColor);
        refreshViews();
    }

    /**
     * Re-applies every state field; setText with searchText replaces whatever the user has typed,
     * and the cursor is then placed at the end of the text.
     */
    private void refreshViews() {
        cancelText.setVisibility(showCancel ? VISIBLE : GONE);
        searchIcon.setImageResource(getSearchImageResource());
        editText.setFocusable(focusable);
        editText.setFocusableInTouchMode(focusable);
        editText.setHint(hintText);
        editText.setText(searchText);
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void clearFocus() {
        editText.clearFocus();
    }

    public EditText getEditText() {
        return editText;
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    protected int getLayoutId() {
        return R.layout.view_search_input;
    }

    protected int getSearchImageResource() {
        return iconSelected ? R.drawable.icon_search_sel : R.drawable.icon_search_normal;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Without a listener the click is ignored; the exit call here keeps the instrumentation
        // enter and exit paired.
        if (actionListener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            // Tapping the field or the icon reports the same onInputClick.
            case R.id.edttxtInput:
            case R.id.imgSearch:
                actionListener.onInputClick();
                break;
            case R.id.txtCancel:
                actionListener.onCancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; other actions return false so the editor handles
        // them normally. The keyboard is hidden even when no listener is set.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            if (actionListener != null) {
                //在津贴频道页搜索时上报埋点
                if (ActivityUtils.getActivityByContext(getContext()) instanceof AllowanceChannelActivity) {
                    // The cast requires that activity to implement IBiParamSource.
                    UBReportUtils.reportEvent("jintie_home.event_querensousuo", null, (IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
                }
                actionListener.onSearch(v.getText().toString());
            }
            return true;
        }
        return false;
    }

    public void setClearIcon(int resId) {
        editText.setClearDrawableResId(resId);
    }

    /**
     * An empty or null hint keeps the previous one, but refreshViews still runs and also rewrites
     * the field with searchText.
     */
    public void setHintNotEmpty(String hintText) {
        if (!TextUtils.isEmpty(hintText)) {
            this.hintText = hintText;
        }
        refreshViews();
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Through refreshViews this also moves the cursor to the end of the new text.
     */
    public void setSearchText(String text) {
        searchText = text;
        refreshViews();
    }

    private void hideKeyboard() {
        // Skipped when the view has no window token, for example before it is attached.
        if (getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
    /**
     * Callbacks from this view; onSearch receives the field text when the keyboard's search key is
     * pressed.
     */
    public interface OnActionListener {
        void onInputClick();

        void onSearch(String text);

        void onCancel();
    }

}
