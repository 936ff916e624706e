/*
 * Shows a full-screen, transparent dialog in which a logged-in user edits a suggested nickname,
 * and provides a chain step, Action, that asks the server whether to show it. Action.execute posts
 * a request and calls proceed() to hand control to the next step when the user is logged out, the
 * request fails or the reply does not ask for the dialog. Otherwise showDialog builds the dialog
 * with the name from the reply. Taps on the dialog's buttons reach Action through
 * ModifyNicknameDialogListener. Confirm sends the new nickname to the user service and, on
 * success, refreshes the personal-center fragment, dismisses the dialog and proceeds; cancel
 * proceeds at once.
 */
package com.melrovel.fu.business.avatarAndNick.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.privilege.dialog.BaseDialogForHideFloating;
import com.melrovel.fu.business.avatarAndNick.model.ShowNickDialogModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.fragment.BYPersonalCenterFragment;
import com.melrovel.fu.service.business.BYUserServiceI;
import com.melrovel.fu.service.business.impl.BYUserServiceImpl;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;

/**
 * The nickname is copied into the field only when show() runs, so setNickname must be called
 * before show to take effect. The cursor and the clear button stay hidden until the user first
 * touches the field.
 */
public class ModifyNicknameDialog extends BaseDialogForHideFloating {

    private EditText nicknameEdit;
    private View clearView;
    private TextView cancelView;
    private TextView submitView;
    /**
     * Text put into the field on each show; null shows an empty field, as TextView.setText treats
     * null as empty.
     */
    private String nickname;
    private ModifyNicknameDialogListener listener;
    /**
     * Set on the first touch-down and never reset for this instance, so text placed by show()
     * before any touch never reveals the clear button.
     */
    private boolean editTouched;

    public ModifyNicknameDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    @Override
    public void show() {
        // Returning early keeps a second show() call from overwriting what the user has typed.
        if (isShowing()) {
            return;
        }
        // The watcher sees this change, but editTouched is still false on a fresh dialog, so the
        // clear button stays hidden.
        nicknameEdit.setText(nickname);
        super.show();
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setListener(ModifyNicknameDialogListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        getWindow().setGravity(Gravity.CENTER);
        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        // Zero decor padding plus MATCH_PARENT width and height make the layout fill the window
        // edge to edge.
        frameLayout.setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_modify_nickname);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Clearing the dim flag and using a transparent background leave the screen behind
        // undarkened, so the layout alone draws what the user sees.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.windowAnimations = -1;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        nicknameEdit = (EditText) findViewById(R.id.etNickname);
        cancelView = (TextView) findViewById(R.id.tvCancel);
        submitView = (TextView) findViewById(R.id.tvSubmit);
        clearView = findViewById(R.id.clearLayout);
        clearView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (null != nicknameEdit) {
                    // Emptying the text fires onTextChanged with length 0, which hides this clear
                    // button again.
                    nicknameEdit.setText("");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        nicknameEdit.setCursorVisible(false);
        // Returning false lets the EditText still handle the touch, so focus and the keyboard work
        // as usual.
        nicknameEdit.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                nicknameEdit.setCursorVisible(true);
                editTouched = true;
                if (editTouched && !TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                    // onTextChanged fires only on edits, so text already in the field has to
                    // reveal the clear button here, at the moment of the touch.
                    clearView.setVisibility(View.VISIBLE);
                }
            }
            return false;
        });
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button shows only after a touch and while text is present. Clearing the
                // field or deleting the last character hides it.
                if (editTouched && s.length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener is told before the dialog closes, and the dismiss listener set by Action
        // then fires as well.
        cancelView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onCancel();
            }
            dismiss();
        });

        // Submit does not close the dialog; the listener decides. In Action it closes only after a
        // successful update, so after a failure the user can edit and try again. Surrounding
        // spaces are trimmed, e.g. "  Tom " is sent as "Tom". An empty string is passed on as is.
        submitView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onConfirm(nicknameEdit.getText().toString().trim());
            }
        });
    }

    /**
     * A chain step that may put the nickname dialog in front of the personal-center page. bind
     * must be called before execute, because without a fragment isFragmentVisible is false and the
     * dialog is never shown.
     */
    public static class Action extends ActionChain {

        /**
         * Activity and fragment are held weakly, so each callback checks them again before use.
         */
        private WeakReference<Activity> activity;
        /**
         * Created on the first confirm and reused for later confirms.
         */
        private BYUserServiceI userService;
        private WeakReference<BYPersonalCenterFragment> fragment;
        /**
         * Shown while the update request runs. It stays null if bind was not called, and every use
         * checks for that.
         */
        private BYLoadingProgressBar loadingBar;
        /**
         * At most one dialog at a time: one still showing is dismissed before a new one replaces
         * it.
         */
        private ModifyNicknameDialog nicknameDialog;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Passed to Net with both requests this class sends.
         */
        private String tag;

        public Action(Activity activity, String tag) {
            this.activity = new WeakReference<>(activity);
            this.tag = tag;
        }

        /**
         * The result is ignored either way, so this report never affects the chain or the dialog.
         */
        private void reportDialogShown() {
            Net.postWithTag(API.NICK_DIALOG_SHOWN, new TextSignParams(), new GsonCallback2<ShowNickDialogModel>(ShowNickDialogModel.class) {

                @Override
                public void onSuccess(ShowNickDialogModel showNickDialogModel) throws Exception {

                }

                @Override
                public void onFail(BYError byError) throws Exception {

                }
            }, tag);
        }

        @Override
        public void execute() {
            // A logged-out user skips the server check and goes straight to the next step.
            if (!LoginUser.getInstance(activity.get()).isLoggedIn()) {
                proceed();
                return;
            }
            Net.postWithTag(API.SHOW_NICK_DIALOG, new TextSignParams(), new GsonCallback2<ShowNickDialogModel>(ShowNickDialogModel.class) {

                @Override
                public void onSuccess(ShowNickDialogModel showNickDialogModel) throws Exception {
                    // Only the exact string "1" shows the dialog. A null reply, a null field, "0"
                    // or "true" all proceed.
                    if (null == showNickDialogModel || !"1".equals(showNickDialogModel.isShowDialog)) {
                        proceed();
                        return;
                    }
                    showDialog(showNickDialogModel.firstReceiverName);
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    // A failed check also proceeds, so the chain is not stalled by the network.
                    proceed();
                }
            }, tag);
        }

        /**
         * False when bind was never called, when the fragment has been collected, or when it is
         * not both resumed and visible.
         */
        public boolean isFragmentVisible() {
            return null != fragment && null != fragment.get() && fragment.get().isResumed() &&
                    fragment.get().isVisible();
        }

        /**
         * Returns this so setup calls can be chained. The listener is attached to each dialog
         * built later in showDialog.
         */
        public Action setOnDismissListener(final DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Action bind(BYLoadingProgressBar loadingBar, BYPersonalCenterFragment fragment) {
            this.loadingBar = loadingBar;
            this.fragment = new WeakReference<>(fragment);
            return this;
        }

        private void showDialog(String name) {
            if (null == activity || null == activity.get() || activity.get().isFinishing()) {
                return;
            }
            // The dialog is put only over a fragment the user can currently see.
            if(!isFragmentVisible()) {
                return;
            }
            if(null != nicknameDialog && nicknameDialog.isShowing()) {
                nicknameDialog.dismiss();
            }
            nicknameDialog = new ModifyNicknameDialog(activity.get());
            nicknameDialog.setNickname(name);
            if (null != dismissListener) {
                // This listener fires on every dismissal: cancel, a successful update, or a
                // replacement by a newer dialog.
                nicknameDialog.setOnDismissListener(dismissListener);
            }
            nicknameDialog.setListener(new ModifyNicknameDialogListener() {

                @Override
                public void onCancel() {
                    // The chain moves on before the click is tracked. The tracking source stays
                    // null when the fragment is gone or is not an IBiParamSource.
                    proceed();
                    IBiParamSource source = null;
                    if (null != fragment && fragment.get() instanceof IBiParamSource) {
                        source = (IBiParamSource) fragment.get();
                    }
                    Utils.getBiUtils().getUbUtils().trackUb("guide_nickname_click_cancel_button", null, source);
                }

                @Override
                public void onConfirm(String nickname) {
                    IBiParamSource source = null;
                    if (null != fragment && fragment.get() instanceof IBiParamSource) {
                        source = (IBiParamSource) fragment.get();
                    }
                    Utils.getBiUtils().getUbUtils().trackUb("guide_nickname_click_confirm_button", null, source);
                    // The update call needs a BYBaseActivity. Without one, only the click is
                    // tracked, and the dialog stays open.
                    if (null == activity || !(activity.get() instanceof BYBaseActivity)) {
                        return;
                    }
                    // The keyboard is hidden before the loading bar appears.
                    BYSystemHelper.hideSoftInput(activity.get());
                    if (null == userService) {
                        userService = new BYUserServiceImpl();
                    }
                    if (null != loadingBar) {
                        loadingBar.setVisible(true);
                    }
                    // The user's stored gender is sent unchanged alongside the new nickname.
                    userService.updateUserInfo(((BYBaseActivity) activity.get()),
                            nickname, LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().gender,
                            new BYBaseService.OnServiceRespListener<Void>() {
                                @Override
                                public void onSuccess(Void data) {
                                    if (null != loadingBar) {
                                        loadingBar.setVisible(false);
                                    }
                                    if (null != activity && null != activity.get()) {
                                        BYMyToast.makeToastFromResource(activity.get(), R.string
                                                .personal_alert_nickname_modify_suc).show();
                                    }
                                    if (null != fragment && null != fragment.get()) {
                                        //刷新个人中心页
                                        ((BYPersonalCenterFragment) fragment.get()).requestPersonalCenterInfo();
                                    }
                                    // Dismissing first and then proceeding hands control to the
                                    // next step only after this dialog is gone.
                                    if (null != nicknameDialog) {
                                        nicknameDialog.dismiss();
                                        proceed();
                                    }
                                }

                                @Override
                                public void onFail(BYError byError) {
                                    if (null != loadingBar) {
                                        loadingBar.setVisible(false);
                                    }
                                    // On failure the server's message is toasted when it is
                                    // non-empty. The chain does not proceed, and the dialog stays
                                    // open for another try.
                                    if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                                        BYMyToast.makeShortToast(activity.get(), byError.getMessage()).show();
                                    }
                                }
                            });
                }
            });
            // Back and outside taps cannot close the dialog, so the user leaves only by cancelling
            // or by a successful submit.
            nicknameDialog.setCancelable(false);
            nicknameDialog.show();
            // The server hears about the dialog only once it is actually on screen.
            reportDialogShown();
            Utils.getBiUtils().getUbUtils().trackUb("guide_nickname_layer_success", null, fragment.get());
        }
    }

    /**
     * Callbacks from the dialog's two buttons. onConfirm receives the trimmed text of the field.
     */
    public interface ModifyNicknameDialogListener {

        void onCancel();

        void onConfirm(String nickname);
    }
}
