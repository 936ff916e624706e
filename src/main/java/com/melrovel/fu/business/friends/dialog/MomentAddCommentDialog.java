/*
 * A full-screen dialog for writing a comment on a moment or a reply to a comment, and posting it.
 * The caller sets the target with setCommentTarget, and optionally a listener and a page source,
 * before the dialog is first shown. onCreate then wires the editor and restores any matching
 * draft. Unsent text survives dismissal in static fields shared by every instance, so at most one
 * draft exists at a time. After a successful send the draft is cleared and the dialog closes, and
 * the listener hears of both success and rejection.
 */
package com.melrovel.fu.business.friends.dialog;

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
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.MomentCommentModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

public class MomentAddCommentDialog extends Dialog {

    private View rootView;
    private EditText commentEdit;
    private String momentId;
    private String commentId;
    private String replyName;
    private String groupId;
    private int pageSource;
    private String commentator;
    private String attributableUid;

    private BYLoadingProgressBar loadingBar;
    /**
     * True while a send request is pending; submitComment returns early while it is set, and both
     * request callbacks reset it.
     */
    private boolean submitting;

    private CommentCommitListener commitListener;

    /**
     * Static, so the draft outlives this dialog and is shared by all instances. dismiss keys it by
     * either the comment id or the moment id and blanks the other key, so at most one key is
     * non-empty.
     */
    private static String draftMomentId = "";
    private static String draftCommentId = "";
    private static String draftContent = "";

    /**
     * Set to false before the dialog closes after a successful or rejected send, so the text just
     * sent is not saved back as a draft.
     */
    private boolean saveDraftOnDismiss = true;

    public MomentAddCommentDialog(@NonNull Context context) {
        super(context, R.style.NoDimDialog);
    }

    private void setupEditor(){
        // Tapping the full-screen root around the editor dismisses the dialog, which also runs the
        // draft saving in dismiss.
        rootView.setOnClickListener((view) -> {
            dismiss();
        });

        // Limits the comment to 500 characters.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        commentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        commentEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        commentEdit.setSingleLine(false);

        // Sends on the IME send action or on an Enter key event. Returning true consumes the
        // action, so the editor does not also handle it.
        commentEdit.setOnEditorActionListener((view, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEND){
                submitComment();
                return true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                submitComment();
                return true;
            }
            return false;
        });

        // The keyboard request is delayed 100 ms so the editor is attached and focused by the time
        // showSoftInput runs.
        commentEdit.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEdit, 0);
        }, 100);

        commentEdit.setMaxHeight(BYSystemHelper.dp2px(getContext(), 60));
    }

    @Override
    public void dismiss() {
        // 保存草稿
        if(saveDraftOnDismiss){
            String text = commentEdit.getText().toString().trim();
            if(!TextUtils.isEmpty(text)){
                // A reply target takes precedence: when commentId is set, the draft is keyed by it
                // and the moment key is blanked. Only without a comment id is it keyed by
                // momentId. Text that is empty after trimming saves nothing and leaves any earlier
                // draft in place.
                if(!TextUtils.isEmpty(commentId)){
                    draftCommentId = commentId;
                    draftMomentId = "";
                    draftContent = text;
                }else if(!TextUtils.isEmpty(momentId)){
                    draftMomentId = momentId;
                    draftCommentId = "";
                    draftContent = text;
                }
            }
        }


        // Hides the keyboard and cancels requests tagged with the dialog's context. This is the
        // same tag submitComment passes to postWithTag.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Net.cancelRequests(getContext());

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_moment_comment);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        rootView = findViewById(R.id.rootView);
        commentEdit = findViewById(R.id.commentEdit);
        loadingBar = findViewById(R.id.loading);

        // The views must be looked up first, because setupEditor and restoreDraft both use them.
        // restoreDraft also reads the target ids, so setCommentTarget has to be called before the
        // first show.
        setupEditor();

        restoreDraft();

    }

    private void restoreDraft(){
        if(!TextUtils.isEmpty(commentId)){
            // Reply hint example: replyName "X" gives "回复X:", and an empty name gives just "回复".
            commentEdit.setHint("回复" + (TextUtils.isEmpty(replyName) ? "" : replyName + ":"));
            // The draft is restored only when its key equals the current target. The cursor is
            // then placed at the end of whatever text the field holds.
            if(commentId.equals(draftCommentId)){
                commentEdit.setText(draftContent);
            }
            commentEdit.setSelection(commentEdit.getText().length());
        }else if(!TextUtils.isEmpty(momentId)){
            commentEdit.setHint("请输入评论");
            if(momentId.equals(draftMomentId)){
                commentEdit.setText(draftContent);
            }
            commentEdit.setSelection(commentEdit.getText().length());
        }
    }

    private void submitComment(){
        // The guards run in order: an in-flight send, the ReClickHelper check, then text that is
        // empty after trimming. Any one of them returns without tracking or sending.
        if(submitting){
            return;
        }

        if(!ReClickHelper.canClick()){
            return;
        }

        if(TextUtils.isEmpty(commentEdit.getText().toString().trim())){
            return;
        }

        // Tracking runs before the request, so it is recorded even when the send later fails.
        trackSend(commentId, momentId, commentator, attributableUid);

        submitting = true;
        loadingBar.setVisibility(View.VISIBLE);

        TextSignParams params = new TextSignParams();
        params.put("momentId", momentId);
        // commentId is added only for a reply; momentId and groupId are always sent.
        if(!TextUtils.isEmpty(commentId)){
            params.put("commentId", commentId);
        }
        params.put("groupId", groupId);
        params.put("content", commentEdit.getText().toString().trim());

        // The dialog's context is the request tag, which lets dismiss cancel the request through
        // Net.cancelRequests.
        Net.postWithTag(API.MOMENT_ADD_COMMENT, params, new GsonCallback2<MomentCommentModel>(MomentCommentModel.class) {
            @Override
            public void onSuccess(MomentCommentModel momentCommentModel) throws Exception {
                BYMyToast.makeShortToast(MomentAddCommentDialog.this.getContext(), "发送成功").show();
                submitting = false;
                loadingBar.setVisibility(View.GONE);
                if(commitListener != null){
                    commitListener.onCommentCommitted(momentCommentModel);
                }

                // Clearing the static draft and turning off saving before dismiss keeps the sent
                // text from being stored again.
                saveDraftOnDismiss = false;
                draftMomentId = "";
                draftCommentId = "";
                draftContent = "";

                dismiss();
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                submitting = false;
                loadingBar.setVisibility(View.GONE);
                if(byError != null && !TextUtils.isEmpty(byError.getMessage())){
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
                }
                // On error code 605032 the listener is told the comment was rejected, and the
                // dialog closes without saving the text as a draft.
                if (byError.getCode() == 605032) {
                    commitListener.onCommentRejected();
                    saveDraftOnDismiss = false;
                    dismiss();
                }
            }
        }, getContext());
    }

    /**
     * commentator and attributableUid are used only by trackSend; momentId, commentId and groupId
     * go into the request.
     */
    public void setCommentTarget(String momentId, String commentId, String replyName, String groupId, String commentator, String attributableUid){
        this.momentId = momentId;
        this.commentId = commentId;
        this.replyName = replyName;
        this.groupId = groupId;
        this.commentator = commentator;
        this.attributableUid = attributableUid;
    }

    public void setCommitListener(CommentCommitListener commitListener) {
        this.commitListener = commitListener;
    }

    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * For a reply, the given commentator is logged as commentator and the logged-in user as
     * replyuid. For a plain comment, the logged-in user is logged as commentator. The event name
     * comes from pageSource: for example, 2 sends "home_send". Any value outside 1 to 4, including
     * the default 0 when setPageSource is never called, logs nothing.
     */
    private void trackSend(String commentId, String momentId, String commentator, String attributableUid) {
        String params = "";
        if (!TextUtils.isEmpty(commentId)) {
            params = "type=reply&dynamic=" + momentId + "&commentator=" + commentator
                    + "&attributableuid=" + attributableUid + "&replyuid=" + LoginUser.getInstance(getContext()).getUserInfo().userID;
        } else {
            params = "type=comment&dynamic=" + momentId + "&commentator=" + LoginUser.getInstance(getContext()).getUserInfo().userID
                    + "&attributableuid=" + attributableUid;
        }
        switch (pageSource){
            case 1:
                Utils.getBiUtils().getUbUtils().trackUbUrgent("feed_send", params, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                break;
            case 2:
                Utils.getBiUtils().getUbUtils().trackUbUrgent("home_send", params, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                break;
            case 3:
                Utils.getBiUtils().getUbUtils().trackUbUrgent("profile_send", params, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                break;
            case 4:
                Utils.getBiUtils().getUbUtils().trackUbUrgent("details_send", params, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                break;
             default:
                 break;
        }
    }

    public interface CommentCommitListener {
        void onCommentCommitted(MomentCommentModel commentModel);
        void onCommentRejected();
    }
}
