/*
 * Provides a search bar for the order list. init reads the SearchInputView styleable attributes,
 * inflates the layout from getLayoutId into this view and routes clicks and editor actions to
 * itself. refreshViews then copies the stored fields onto the child views: cancel visibility,
 * icon, focusability, hint and text. Callers change that state through setHintNotEmpty and
 * setSearchText, which each rerun refreshViews. User actions leave through one OnActionListener. A
 * tap on the input or icon becomes onInputClick, the cancel text becomes onCancel, and the
 * keyboard search key hides the keyboard and passes the typed text to onSearch.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import com.melrovel.utils.UBReportUtils;
import android.content.res.TypedArray;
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

/**
 * 订单列表的搜索框（可显示取消按钮）
 */
@NBSInstrumented
public class SearchInputViewForOrderList extends FrameLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Public so outside code can reach the field directly; getEditText returns the same instance.
     */
    public BYDeleteableEditText editText;
    private ImageView searchIcon;
    private TextView cancelView;

    /**
     * These are the defaults when no attributes are given; init overwrites them from XML and
     * refreshViews applies them.
     */
    private boolean showCancel = false;
    private boolean searchIconActive = false;
    private boolean inputFocusable = true;
    /**
     * Applied once in init to searchContainer; no method here changes it afterwards.
     */
    private int backgroundColor = 0xFFF2F2F2;
    private String hintText ="请输入要搜索的商品";
    /**
     * Null until setSearchText is called. refreshViews writes it into the input every time, and
     * TextView treats null as empty text.
     */
    private String searchText;
    private View searchContainer;

    /**
     * Null until setOnActionListener is called; while null, clicks and search actions are not
     * forwarded.
     */
    private OnActionListener actionListener;

    public SearchInputViewForOrderList(@NonNull Context context) {
        super(context);
        init(null);
    }

    public SearchInputViewForOrderList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SearchInputViewForOrderList(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by raw index into the SearchInputView styleable, so the indices
            // must follow that styleable's declared order. recycle must come after the last read.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchInputView);
            showCancel = typedArray.getBoolean(3, showCancel);
            inputFocusable = typedArray.getBoolean(0, inputFocusable);
            searchIconActive = typedArray.getBoolean(2, searchIconActive);
            // If the attribute is missing, opaque 0xFFF2F2F2 is used, the same as the field's
            // initial value.
            backgroundColor = typedArray.getColor(1, 0xFFF2F2F2);
            typedArray.recycle();
        }

        // Inflating with this as root attaches the layout here, so the findViewById lookups below
        // only work after this line. Any layout a subclass returns from getLayoutId must contain
        // all four ids.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

        searchIcon = findViewById(R.id.imgSearch);
        editText = findViewById(R.id.edttxtInput);
        cancelView = findViewById(R.id.txtCancel);
        searchContainer = findViewById(R.id.searchContainer);

        searchIcon.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.setOnEditorActionListener(this);

        searchContainer.setBackgroundColor(backgroundColor);

        refreshViews();
    }

    private void refreshViews() {
        cancelView.setVisibility(showCancel ? VISIBLE : GONE);
        searchIcon.setImageResource(getSearchImageResource());

        editText.setFocusable(inputFocusable);
        editText.setFocusableInTouchMode(inputFocusable);
        editText.setHint(hintText);
        // Rewriting the text on every refresh means a hint change also replaces whatever was typed
        // with searchText. The selection then puts the cursor at the end, e.g. index 3 for "abc".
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

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Subclasses override this to use their own icon; here searchIconActive chooses between the
     * selected and the normal drawable.
     */
    protected int getSearchImageResource() {
        return searchIconActive ? R.drawable.icon_search_sel : R.drawable.icon_search_normal;
    }

    protected int getLayoutId() {
        return R.layout.view_search_input_for_order_list;
    }


    @Override
    public void onClick(View v) {
        // Every return path pairs onClickEventEnter with onClickEventExit, including the early
        // return.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (actionListener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        int vId = v.getId();
        // The input and the search icon trigger the same callback.
        if (vId == R.id.edttxtInput || vId == R.id.imgSearch) {
            actionListener.onInputClick();
        } else if (vId == R.id.txtCancel) {
            actionListener.onCancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. It is consumed with true even when no listener is
        // set; other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            if (actionListener != null) {
                // The analytics event is sent only when the host activity is
                // AllowanceChannelActivity, which is then cast to IBiParamSource for the report
                // parameters.
                if (ActivityUtils.getActivityByContext(getContext()) instanceof AllowanceChannelActivity) {
                    UBReportUtils.reportEvent("jintie_home.event_querensousuo",
                            null, (IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
                }
                // Passes the editor's current text, which may be empty.
                actionListener.onSearch(v.getText().toString());
            }
            return true;
        }
        return false;
    }


    private void hideKeyboard() {
        // The window token is null while the view is detached, and then nothing is hidden.
        if (getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public interface OnActionListener {
        void onInputClick();

        void onCancel();

        void onSearch(String queryStr);
    }

    /**
     * @param id 图片资源id
     */
    public void setClearIcon(int id) {
        editText.setClearDrawableResId(id);
    }

    /**
     * 设置输入框提示文字，如果为空，则不设置（与系统不同）
     */
    public void setHintNotEmpty(String hintText) {
        // A null or empty hint keeps the previous hint, but the refresh still runs and resets the
        // text to searchText.
        if (!TextUtils.isEmpty(hintText)) {
            this.hintText = hintText;
        }
        refreshViews();
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        refreshViews();
    }
}
