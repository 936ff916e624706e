/*
 * Dialog asking for a four-character image verification code. onCreate builds the views and starts
 * the first image load. Each load clears the input, shows a loading view and requests a new image
 * with the last token; on success it stores the returned token and shows the decoded image. Once
 * the input reaches four characters, the listener gets the typed code with the stored token.
 * Requests carry a tag, so they are cancelled when the window is detached.
 */
package com.melrovel.fu.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.login.VerifyCodeImageModel;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;

public class VerifyCodeViewDialog extends Dialog implements TextWatcher {
    /**
     * The simple class name, used as the request tag that onDetachedFromWindow cancels by.
     */
    protected final String tag = VerifyCodeViewDialog.class.getSimpleName();

    private EditText codeInput;
    private ImageView codeImage;
    private View loadingView;
    private View refreshButton;
    /**
     * Null until the first successful load; each later load sends the current value and replaces
     * it with the one returned.
     */
    private String verifyToken;

    private OnVerifyCodeEnterListener enterListener;

    public VerifyCodeViewDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews() {
        // Window features must be requested before setContentView, which is why this is the first
        // step.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_login_verify_code);
        codeInput = findViewById(R.id.verifyCodeView);
        codeInput.addTextChangedListener(this);
        refreshButton = findViewById(R.id.btnChange);
        refreshButton.setOnClickListener(v -> loadVerifyCode());
        codeImage = findViewById(R.id.verifyCodeImage);
        codeImage.setOnClickListener(v -> loadVerifyCode());
        loadingView = findViewById(R.id.loadingView);
        // Hidden before the first load, because loadVerifyCode returns early while this view is
        // visible.
        loadingView.setVisibility(View.GONE);

        loadVerifyCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hiding the loading view as well lets loadVerifyCode run again if the dialog is shown
        // once more.
        Net.cancelRequests(tag);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires only when the length is exactly 4: the setText("") in loadVerifyCode gives length
        // 0 and does not fire, while deleting from 5 characters back to 4 fires again.
        if (s.length() == 4) {
            if (enterListener != null) {
                String code = codeInput.getText().toString();
                enterListener.onCodeEntered(code, verifyToken);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus and the keyboard request run 300 ms after the window gains focus, posted on
            // the input view.
            codeInput.postDelayed(() -> {
                codeInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(codeInput, 0);
            }, 300);
        }
    }

    public void loadVerifyCode() {
        // The loading view doubles as the in-flight flag, so taps on the image or the refresh
        // button during a load are ignored.
        if (loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        codeImage.setImageBitmap(null);
        loadingView.setVisibility(View.VISIBLE);
        codeInput.setText("");
        NetApi.getVerifyCodeImage(verifyToken, (Callback) new GsonCallback2<VerifyCodeImageModel>(VerifyCodeImageModel.class) {
            @Override
            public void onSuccess(VerifyCodeImageModel model) throws Exception {
                loadingView.setVisibility(View.GONE);
                // The loading view is hidden before this check, so a null model still allows
                // another load.
                if (model == null) {
                    return;
                }
                verifyToken = model.verifyToken;
                Bitmap src = StringUtil.base64ToBitmap(model.decodeImage);
                codeImage.setImageBitmap(src);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingView.setVisibility(View.GONE);
                // A toast appears only when the error carries a message.
                if (error != null && error.getMessage() != null) {
                    BYMyToast.makeShortToast(VerifyCodeViewDialog.this.getContext(), error.getMessage()).show();
                }
            }
        }, tag);
    }


    public void setOnVerifyCodeEnterListener(OnVerifyCodeEnterListener listener) {
        this.enterListener = listener;
    }

    public interface OnVerifyCodeEnterListener {
        void onCodeEntered(String code, String token);
    }
}
