/*
 * Full-screen dialog where the user writes a comment on an answer, or a reply to another comment,
 * and sends it to the server. setTarget must be called before the first show, because onCreate
 * reads the target once to pick the hint. Sending starts from the keyboard's send action or the
 * enter key. submitComment blocks duplicate sends, trims the text and posts it; success shows a
 * toast and closes the dialog, while failure re-enables sending. Every way of closing (tapping
 * outside, back from the edit field, success) goes through dismiss, which hides the keyboard and
 * cancels requests tagged with the dialog's context.
 */
package com.melrovel.fu.business.answer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.model.AnswerBaseModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;

/**
 * Implementing the edit field's back listener lets a back press while typing close the dialog.
 */
public class AnswerAddCommentDialog extends Dialog implements BackEditText.BackListener {

    private View rootView;
    private BackEditText commentEdit;
    private BYLoadingProgressBar loadingBar;

    /**
     * True from the moment a request is posted until its callback runs; while true, further sends
     * are ignored.
     */
    private boolean submitting;

    private String answerId;
    private String questionId;
    /**
     * A non-empty value switches the dialog into reply mode: it sends qaCommentType "4" and uses a
     * reply hint.
     */
    private String toCommentId;
    private String toCommentName;

    public AnswerAddCommentDialog(@NonNull Context context) {
        super(context, R.style.AnswerDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_answer_comment);

        // The window is stretched to fill the screen so rootView covers it; a tap on rootView
        // closes the dialog.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        rootView = findViewById(R.id.rootView);
        commentEdit = (BackEditText) findViewById(R.id.commentEdit);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loading);

        setupViews();
        updateHint();
    }

    /**
     * The hint is set only in onCreate, so calling this after the first show changes the sent
     * fields but not the hint.
     */
    public void setTarget(String answerId, String questionId, String toCommentId, String toCommentName) {
        this.answerId = answerId;
        this.questionId = questionId;
        this.toCommentId = toCommentId;
        this.toCommentName = toCommentName;
    }

    private void setupViews() {
        rootView.setOnClickListener(v -> dismiss());

        commentEdit.setBackListener(this);

        // Caps input at 500 characters.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        commentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Multi-line input with single-line mode off lets the text wrap while the keyboard still
        // reports the send action.
        commentEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentEdit.setSingleLine(false);
        // Returns true to consume the send or enter action; anything else returns false and is
        // handled normally.
        commentEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                submitComment();
                return true;
            }

            // 回车键也发送
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                submitComment();
                return true;
            }

            return false;
        });

        // The 100 ms delay asks for the soft keyboard after the dialog's views have been shown; an
        // immediate request may be ignored.
        commentEdit.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(commentEdit, 0);
        }, 100);
        // Caps the field's height at 60dp, however many lines the text wraps to.
        commentEdit.setMaxHeight(BYSystemHelper.dp2px(getContext(), 60));
    }

    private void updateHint() {
        // Reply mode: a name "abc" gives the hint "回复abc:", and an empty name gives just "回复".
        // With neither id set, the layout's own hint stays.
        if (!TextUtils.isEmpty(toCommentId)) {
            commentEdit.setHint("回复" + (TextUtils.isEmpty(toCommentName) ? "" : (toCommentName + ":")));
            commentEdit.setSelection(commentEdit.getText().length());
        } else if (!TextUtils.isEmpty(answerId)) {
            commentEdit.setHint("添加评论");
            commentEdit.setSelection(commentEdit.getText().length());
        }
    }

    private void submitComment() {
        // Guard order: an in-flight request, then the tap throttle, then whitespace-only text,
        // which gets a toast.
        if (submitting) {
            return;
        }
        if (!ReClickHelper.canClick()) {
            return;
        }
        if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
            BYMyToast.makeShortToast(getContext(), "请输入有效字符").show();
            return;
        }
        submitting = true;
        loadingBar.setVisibility(View.VISIBLE);
        TextSignParams params = new TextSignParams();
        // Both ids are sent as given, in either mode.
        params.put("questionId", questionId);
        params.put("answerId", answerId);
        //4是回复评论，3是评论回答的
        if (!TextUtils.isEmpty(toCommentId)) {
            params.put("toCommentId", toCommentId);
            params.put("qaCommentType", "4");
        } else {
            params.put("qaCommentType", "3");
        }
        params.put("commentContent", commentEdit.getText().toString().trim());
        Net.postWithTag(API.ANSWER_ADD_COMMENT, params, new GsonCallback2<AnswerBaseModel>(AnswerBaseModel.class){
            @Override
            public void onSuccess(AnswerBaseModel response) throws Exception {
                // The toast is shown for any successful response; its text says the comment
                // appears only after approval.
                BYMyToast.makeShortToast(AnswerAddCommentDialog.this.getContext(), "发送成功，审核通过后显示").show();
                submitting = false;
                loadingBar.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Resetting the flag and keeping the typed text lets the user retry after a
                // failure.
                submitting = false;
                loadingBar.setVisibility(View.GONE);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                }
            }
        }, getContext());
    }

    @Override
    public void dismiss() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // submitComment tags its request with this same context, so an unfinished send is
        // cancelled when the dialog closes.
        Net.cancelRequests(getContext());
        super.dismiss();
    }

    @Override
    public void onBack(TextView textView) {
        dismiss();
    }
}
