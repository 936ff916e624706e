/*
 * Comment input panel that lives as a full-screen child of the activity's content FrameLayout
 * rather than as a separate window. The Activity constructor inflates it and attaches it hidden,
 * and show2 slides its container up from the bottom. Confirming posts the text as a new comment or
 * a reply; on success the listener is told and the panel slides out, after which the view removes
 * itself from the layout. The animating flag keeps one slide from starting while another runs, and
 * the static helpers locate the attached instance by its view id.
 */
package com.melrovel.fu.design.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.fu.utils.net.MelrovelTextParams;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 评论作品对话框
 */
@NBSInstrumented
public class CommentDesignDialog extends FrameLayout implements View.OnClickListener {

    /**
     * Building the dialog already attaches it hidden; slideIn then makes it visible and starts the
     * entry animation.
     */
    public static CommentDesignDialog show2(Activity activity, String designId, String commentId, String title,
                                            CommentDesignDialogListener listener) {

        CommentDesignDialog dialog = new CommentDesignDialog(activity, designId, commentId, title, listener);
        dialog.slideIn();

        return dialog;
    }

    private View container;
    private TextView titleView;
    private View leftView;
    private View rightView;
    private FrameLayout parentLayout;
    private String designId;
    private String commentId;
    private String titleText;
    /**
     * Milliseconds; overrides whatever duration the two anim resources declare.
     */
    private int animDuration = 300;     //动画时长
    private Animation showAnimation;    //显示动画
    private Animation hideAnimation;    //隐藏动画
    private EditText contentEditText;   //输入区域
    private BYLoadingProgressBar loadingBar;   //加载器
    private CommentDesignDialogListener listener;
    /**
     * True from the start to the end of either slide; while set, slideIn and slideOut start no new
     * animation.
     */
    private boolean animating = false;  //动画状态

    /**
     * Disables the confirm view while a request runs so it cannot be sent twice; INVISIBLE keeps
     * the spinner's space in the layout.
     */
    protected void setLoading(boolean loading) {
        rightView.setEnabled(!loading);
        if (loading) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds no child views or animations; only the Activity constructor yields a usable dialog.
     */
    public CommentDesignDialog(Context context) {
        super(context);
    }

    public CommentDesignDialog(Activity activity, String designId, String commentId, String title,
                               CommentDesignDialogListener listener) {
        super(activity);

        // Fields are set before initViews because it reads titleText for the header.
        this.designId = designId;
        this.commentId = commentId;
        this.titleText = title;
        this.listener = listener;

        initViews(activity);
        initAnimations();

        // Starts GONE so nothing shows between attaching and slideIn.
        setVisibility(View.GONE);

        /** 获取parentView */
        this.parentLayout = getContentLayout(activity);
        // -1 is MATCH_PARENT, so the overlay covers the whole content area and, through
        // onTouchEvent, takes every touch on it.
        this.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.setId(R.id.comment_design_dialog);

        /** 将自身添加到 parentLayout 中 */
        this.parentLayout.addView(this);
    }

    /**
     * Starts the exit slide when an attached dialog is visible and returns true; otherwise does
     * nothing and returns false.
     */
    public static boolean hideIfShown(Activity activity) {
        CommentDesignDialog dialog = findDialog(activity);
        if ((dialog != null) && (dialog.isDialogShown())) {
            dialog.slideOut();
            return true;
        }

        return false;
    }

    private static FrameLayout getContentLayout(Activity activity) {
        // Requires the activity's content root to be a FrameLayout for the cast to succeed.
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public static CommentDesignDialog findDialog(Activity activity) {
        // Returns null when no dialog is attached, which is the case once one has finished sliding
        // out.
        return (CommentDesignDialog) getContentLayout(activity).findViewById(R.id.comment_design_dialog);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comment_design_dialog, this, true);
        this.container = findViewById(R.id.container);
        this.leftView = findViewById(R.id.commentDesignLeftView);
        this.rightView = findViewById(R.id.commentDesignRightView);
        this.contentEditText = ((EditText) findViewById(R.id.contentEditText));
        this.loadingBar = ((BYLoadingProgressBar) findViewById(R.id.loadingProgressBar));

        this.titleView = ((TextView) findViewById(R.id.title));
        this.titleView.setText(TextUtils.isEmpty(titleText) ? "评论" : titleText);

        this.leftView.setOnClickListener(this);
        this.rightView.setOnClickListener(this);
    }

    public boolean isDialogShown() {
        return getVisibility() == VISIBLE;
    }

    private void initAnimations() {
        this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        this.showAnimation.setDuration(animDuration);
        this.hideAnimation.setDuration(animDuration);

        // The keyboard opens only after the panel has finished sliding in, with focus moved to the
        // input.
        this.showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                //显示输入法
                showKeyboard(contentEditText);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The keyboard is hidden as soon as the exit starts, while the input still has a window
        // token; at the end the view goes GONE and detaches itself, so reopening takes a new
        // dialog from show2.
        this.hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                hideKeyboard(contentEditText);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                setVisibility(View.GONE);
                parentLayout.removeView(CommentDesignDialog.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void showKeyboard(View targetView) {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        targetView.requestFocus();
        inputManager.showSoftInput(targetView, 0);
    }

    public void hideKeyboard(View targetView) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }

    /**
     * Visibility is set even if a slide is running; only the container animates, so the
     * full-screen overlay appears at once.
     */
    public void slideIn() {
        setVisibility(View.VISIBLE);
        if (!animating) {
            this.container.startAnimation(this.showAnimation);
        }
    }

    /**
     * Ignored while any slide runs, so a cancel tap during the entry slide has no effect.
     */
    protected void slideOut() {
        if (!animating) {
            this.container.startAnimation(this.hideAnimation);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the overlay so views underneath never receive it.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Every return path below calls onClickEventExit to close the trace opened here.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.commentDesignLeftView:
                //取消事件
                slideOut();
                break;
            case R.id.commentDesignRightView:
                //确定
                if (!ReClickHelper.canClick()) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Trimmed first, so text made only of spaces counts as empty and gets the toast
                // instead of a request.
                String content = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    BYMyToast.makeToast(getContext(), "评论内容不能为空", 0).show();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    // The text sent to the server, and later handed to the listener, is the result
                    // of BYStringUtils.b, not the raw input.
                    submitComment(BYStringUtils.b(content));
                }
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void submitComment(final String content) {
        setLoading(true);
        MelrovelTextParams params = new MelrovelTextParams();
        params.put("designID", designId);
        params.put("content", content);
        String apiUrl = "";
        // Without a commentId the request goes to API.DESIGN_COMMENT_ADD. With one it goes to API.DESIGN_COMMENT_REPLY and also
        // carries commentID.
        if (commentId == null) {
            apiUrl = API.DESIGN_COMMENT_ADD;
        } else {
            apiUrl = API.DESIGN_COMMENT_REPLY;
            params.put("commentID", commentId);
        }
        Net.postWithTag(apiUrl, params, new GsonCallback(SuccessfulModel.class) {
            protected SuccessfulModel parseModel(String json) {
                SuccessfulModel model = null;
                try {
                    Gson gson = new Gson();
                    Class modelClass = this.mClazz;
                    // The instanceof test always holds for this fresh Gson, so parsing goes
                    // through NBSGsonInstrumentation.fromJson with the callback's mClazz.
                    model = (SuccessfulModel) (!(gson instanceof Gson) ? gson.fromJson(json, modelClass)
                            : NBSGsonInstrumentation.fromJson((Gson) gson, json, modelClass));
                } catch (Exception e) {
                    // a parse failure yields a null model
                }
                return model;
            }

            // The listener receives the server's comment id and the submitted text; a server toast
            // shows only when non-empty, then the panel slides out and loading ends.
            public void onModelSuccess(SuccessfulModel successfulModel) {
                if (listener != null) {
                    listener.onCommentSubmitted(successfulModel.commentID, content);
                }
                if (!TextUtils.isEmpty(successfulModel.toast)) {
                    BYMyToast.makeToast(CommentDesignDialog.this.getContext(), successfulModel.toast, 0).show();
                }
                slideOut();
                setLoading(false);
            }

            @Override
            public void onFail(BYError error) {
                // Loading is cleared first so the user can edit and resend. Error code 282027
                // hands its message to PhoneBindChecker.a; any other code shows the message as a
                // short toast.
                setLoading(false);
                if (error.a() == 282027L) {
                    PhoneBindChecker.a(CommentDesignDialog.this.getContext(), error.b());
                } else {
                    BYMyToast.makeShortToast(CommentDesignDialog.this.getContext(), error.b()).show();
                }
            }

            @Override
            public void onSuccess(Object result) throws Exception {
                onModelSuccess((SuccessfulModel) result);
            }

            @Override
            protected Object parseJson(String json) throws Exception {
                return parseModel(json);
            }
        }, getContext());
    }

    /**
     * False when no dialog is attached; otherwise true only while the attached one is VISIBLE.
     */
    public static boolean isDialogShowing(Activity activity) {
        CommentDesignDialog dialog = findDialog(activity);
        if (dialog == null) {
            return false;
        }
        return dialog.isDialogShown();
    }

    /**
     * Called after a successful submit with the server's comment id and the submitted text.
     */
    public interface CommentDesignDialogListener {
        void onCommentSubmitted(String commentId, String comment);
    }
}
