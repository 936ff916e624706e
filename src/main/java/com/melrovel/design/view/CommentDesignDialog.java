/*
 * Shows a full-screen overlay for writing a comment on a design, or a reply when a comment id is
 * given, and posts it to the server. The constructor adds the view, hidden, to the activity's
 * content frame under a fixed id. showWithAnimation slides the panel in and then opens the
 * keyboard. The hide animation closes the keyboard and removes the view, so each instance is used
 * once, and the static helpers find the overlay by that id. Submitting trims and checks the text,
 * locks the send button during the request, and tells the listener of success before dismissing.
 */
package com.melrovel.design.view;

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
import android.widget.Toast;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.design.R;
import com.melrovel.design.constants.API;
import com.melrovel.design.module.SuccessfulModel;
import com.melrovel.design.util.PhoneBindChecker;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/*
 * 评论弹窗
 */
@NBSInstrumented
public class CommentDesignDialog extends FrameLayout implements View.OnClickListener {

    private View leftButton;
    private View rightButton;
    private EditText contentEditText;
    private TextView titleView;
    private BYLoadingProgressBar loadingProgressBar;

    private String designId;
    /**
     * Also decides, in submitComment, which endpoint is used and whether a commentID parameter is
     * sent.
     */
    private String commentId; // null-发表评论（默认值） ； 非null-回复评论
    private String title;

    private CommentDesignDialogListener listener;
    private FrameLayout rootLayout;

    /**
     * The constructor has already added the overlay to the content frame, so this only starts the
     * slide-in; the returned instance can be dismissed directly or through dismissDialog.
     */
    public static CommentDesignDialog showDialog(Activity activity, String designId, String commentId, String title,
                                                 CommentDesignDialogListener listener) {
        CommentDesignDialog dialog = new CommentDesignDialog(activity, designId, commentId, title, listener);
        dialog.showWithAnimation();
        return dialog;
    }

    /**
     * Searches by R.id.comment_design_dialog, so it returns null once the hide animation has
     * removed the overlay; if several overlays are attached, findViewById returns the first match.
     */
    public static CommentDesignDialog findDialog(Activity activity) {
        FrameLayout rootLayout = getContentLayout(activity);
        return rootLayout.findViewById(R.id.comment_design_dialog);
    }

    /**
     * Returns true when a visible overlay exists and a dismissal was requested, but
     * dismissWithAnimation still ignores the request while an animation is running.
     */
    public static boolean dismissDialog(Activity activity) {
        CommentDesignDialog dialog = findDialog(activity);
        if(dialog != null && dialog.isVisible()) {
            dialog.dismissWithAnimation();
            return true;
        } else {
            return false;
        }
    }

    public static boolean isShowing(Activity activity) {
        CommentDesignDialog dialog = findDialog(activity);
        if(dialog != null && dialog.isVisible()) {
            return true;
        } else {
            return false;
        }
    }

    private View containerView;
    /**
     * Duration in milliseconds given to both animations, replacing what the animation resources
     * declare; at 300 the keyboard opens about 0.3 s after showWithAnimation.
     */
    private int animationDuration = 300;

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Set between an animation's start and end callbacks; showWithAnimation and
     * dismissWithAnimation do not start a slide while it is true, so one slide never interrupts
     * the other.
     */
    private boolean animating = false;

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        showAnimation.setDuration(animationDuration);
        hideAnimation.setDuration(animationDuration);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The keyboard is requested only after the slide-in ends, once the EditText has
                // reached its final position.
                showKeyboard(contentEditText);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                // Closing the keyboard at the start of the slide-out lets it leave together with
                // the panel.
                hideKeyboard(contentEditText);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                setVisibility(View.GONE);
                // Removing the view ends this instance: findDialog no longer finds it, and a new
                // overlay must be made through showDialog.
                rootLayout.removeView(CommentDesignDialog.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 带动画显示
    public void showWithAnimation() {
        // Visibility is set before the animating check, so a call made during an animation still
        // makes the overlay visible without restarting the slide.
        setVisibility(View.VISIBLE);
        if(animating) {
            return;
        }

        // Only the inner container slides; the full-screen frame around it appears at once.
        containerView.startAnimation(showAnimation);
    }

    // 带动画隐藏
    protected void dismissWithAnimation() {
        if(animating) {
            return;
        }

        containerView.startAnimation(hideAnimation);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter is paired with an exit on every return path of this method.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Cancelling sends nothing, and the typed text is lost because the view is removed after
        // the slide-out.
        if(v.getId() == R.id.commentDesignLeftView) {
            dismissWithAnimation();
        } else if(v.getId() == R.id.commentDesignRightView) {
            // 避免重复点击处理
            if (!ReClickHelper.canClick()) {
                // Exit is called here as well, so the enter above stays balanced on this early
                // return.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // The text is trimmed first, so input made only of spaces or newlines counts as empty
            // and shows the toast instead of sending a request.
            String content = contentEditText.getText().toString().trim();
            if(TextUtils.isEmpty(content)) {
                BYMyToast.makeToast(getContext(),"评论内容不能为空",Toast.LENGTH_SHORT).show();
            } else {
                // Tags are stripped after the emptiness check, and this stripped text is what both
                // the request and the listener receive.
                String finalContent = BYStringUtils.stripTags(content);
                submitComment(finalContent);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    protected void setLoading(boolean loading) {
        // The send button stays disabled for the whole request, so a second tap cannot post twice;
        // INVISIBLE keeps the progress bar's space in the layout.
        rightButton.setEnabled(!loading);
        if(loading) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch stops taps on the overlay from reaching the views beneath it.
        return true;
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public CommentDesignDialog(Context context) {
        super(context);
    }

    /**
     * Fields are assigned before initView because initView reads title. GONE keeps the overlay
     * hidden until showWithAnimation, and the id set before addView is the one findDialog searches
     * for.
     */
    public CommentDesignDialog(Activity activity, String designId, String commentId, String title, CommentDesignDialogListener listener) {
        super(activity);

        this.designId = designId;
        this.commentId = commentId;
        this.title = title;
        this.listener = listener;

        initView(activity);

        initAnimations();

        setVisibility(View.GONE);

        rootLayout = getContentLayout(activity);

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        setId(R.id.comment_design_dialog);

        rootLayout.addView(this);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.comment_design_dialog_indesign, this, true);

        containerView = findViewById(R.id.container);

        leftButton = findViewById(R.id.commentDesignLeftView);
        rightButton = findViewById(R.id.commentDesignRightView);
        contentEditText  = findViewById(R.id.contentEditText);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        titleView = findViewById(R.id.title);

        // A null or empty title falls back to the default label.
        if(TextUtils.isEmpty(title)) {
            titleView.setText("评论");
        } else {
            titleView.setText(title);
        }

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void showKeyboard(View editText) {
        InputMethodManager manager = (InputMethodManager)getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the soft input has a focused view to attach to.
        editText.requestFocus();
        manager.showSoftInput(editText, 0);
    }

    public void hideKeyboard(View editText) {
        InputMethodManager manager = (InputMethodManager)getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static FrameLayout getContentLayout(Activity activity) {
        // android.R.id.content is the frame holding the activity's layout, so an overlay added
        // here covers the whole screen content.
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    private void submitComment(final String content) {
        setLoading(true);

        BaseParams params = new MelrovelTextParams();
        params.put("designID", designId);
        params.put("content", content);

        // 此时为发表评论
        String url;
        // For example, a commentId of "c1" adds commentID=c1 and posts to addReplyCommentUrl,
        // while null posts only designID and content to addCommentUrl.
        if(commentId == null) {
            url = API.addCommentUrl;
        } else {
            params.put("commentID", commentId);
            url = API.addReplyCommentUrl;
        }

        Net.postWithTag(
                url,
                params,
                new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                    @Override
                    public void onSuccess(SuccessfulModel model) {
                        // This local hides the field and holds the id the server returns for the
                        // new comment, which the listener gets together with the submitted text.
                        String commentId = model.commentID;

                        if(listener != null) {
                            listener.onCommentPosted(commentId, content);
                        }

                        if(!TextUtils.isEmpty(model.toast)) {
                            BYMyToast.makeToast(getContext(), model.toast, Toast.LENGTH_SHORT).show();
                        }

                        // The slide-out starts before loading is cleared, so the button is
                        // re-enabled while the panel is already leaving.
                        dismissWithAnimation();

                        setLoading(false);
                    }

                    @Override
                    public void onFail(BYError error) {
                        // Loading is cleared first so the user can retry; the overlay stays open
                        // and keeps the typed text.
                        setLoading(false);

                        // That one error code opens PhoneBindChecker's prompt with the server
                        // message; any other failure shows the message as a short toast.
                        if(error.getCode() == 282027) {
                            PhoneBindChecker.showPrompt(getContext(), error.getMessage());
                        } else {
                            BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                        }
                    }

                    @Override
                    protected SuccessfulModel parseJson(String json) {
                        try {
                            // Any parse exception is caught here and yields null instead of
                            // propagating out of the callback.
                            return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }, getContext()
        );
    }

    /**
     * Called once per successful post, before the overlay slides away.
     */
    public interface CommentDesignDialogListener {
        void onCommentPosted(String commentId, String content);
    }
}
