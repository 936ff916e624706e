/*
 * Shows a top-anchored search dialog with a back button and a length-limited input field. The
 * field is prefilled with the keyword passed in, or shows a placeholder hint when that keyword is
 * empty. The soft keyboard is raised shortly after the dialog appears. Submitted searches go to a
 * SearchKeyClickListener if one is set. The textEdited flag stops a tap on the input from putting
 * back the original keyword once any text change has happened.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.SearchInputView;
import com.melrovel.fu.business.repurchase.view.SearchInputViewForMefy;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

public class BuyTwoReturnOneSearchDialog extends Dialog {

    private String keyword;
    /**
     * 搜索框
     */
    private SearchInputViewForMefy searchView;
    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * Set by the text watcher on any change after listeners are bound. It is never reset, so the
     * keyword refill in onInputClick can happen at most once.
     */
    private boolean textEdited;

    private SearchKeyClickListener keyClickListener;

    public BuyTwoReturnOneSearchDialog(@NonNull Context context, String keyword) {
        super(context, R.style.TransparentDialog);
        this.keyword = keyword;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_for_mefy);
        initWindow();
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on first display, so searchView exists here. The 100ms delay
        // lets the window attach before the keyboard is requested.
        searchView.getEditText().postDelayed(()->{
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchView.getEditText(), 0);
        }, 100);
    }

    private void initViews() {
        backButton = findViewById(R.id.dialogSearchBack);
        searchView = findViewById(R.id.dialogSearchView);

        searchView.setImgSearch(R.drawable.icon_search_gray);
        searchView.setSearchBgColor(getContext().getDrawable(R.color.white));
        searchView.setHintColor(R.color.bbbbbb);
        GradientDrawable roundBackground = ByDrawableUtils.createRoundedDrawable(0xfff0f0f0, BYSystemHelper.dpToPx(30.0F));
        searchView.setRoundBackground(roundBackground);
        // Input is capped at 30 characters, which also applies to a longer prefilled keyword.
        searchView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        if (!TextUtils.isEmpty(keyword)) {//展示上页传入的主题词
            // Runs before bindListeners, so this prefill does not trip the text watcher or set
            // textEdited. The selection puts the cursor after the keyword.
            searchView.getEditText().setText(keyword);
            searchView.getEditText().setSelection(keyword.length());
        } else {
            searchView.getEditText().setHint("请输入要搜索的内容");
        }

        bindListeners();
    }

    private void initWindow() {
        getWindow().setGravity(Gravity.TOP);
        // A ColorDrawable built with no color argument is transparent. Together with top gravity
        // and full width with wrapped height, this draws the dialog as a bar across the top of the
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void bindListeners() {
        backButton.setOnClickListener((view)-> {
            dismiss();
        });

        searchView.setOnActionListener(new SearchInputView.OnActionListener() {
            @Override
            public void onSearch(String keyword) {
                // The keyword here is the submitted text, which shadows the field of the same
                // name.
                if (keyClickListener != null) {
                    keyClickListener.onSearchKeyClick(keyword);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onInputClick() {
                // Puts the original keyword back only if it exists, a hint is present and nothing
                // has changed the text yet. This setText itself fires the watcher, so textEdited
                // becomes true.
                if (!TextUtils.isEmpty(keyword)
                        && !TextUtils.isEmpty(searchView.getEditText().getHint().toString())
                        && !textEdited) {//展示主题词，点击一下自动选中。且用户未进行过输入时执行该操作
                    searchView.getEditText().setText(keyword);
                    searchView.getEditText().setSelection(keyword.length());
                }
            }
        });

        searchView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textEdited = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field brings back the placeholder hint, even when the dialog
                // started with a keyword.
                if (TextUtils.isEmpty(editable.toString())) {
                    searchView.getEditText().setHint("请输入要搜索的内容");
                }
            }
        });
    }

    public void setKeyClickListener(SearchKeyClickListener keyClickListener) {
        this.keyClickListener = keyClickListener;
    }

    public interface SearchKeyClickListener{
        public void onSearchKeyClick(String keyword);
    }

}
