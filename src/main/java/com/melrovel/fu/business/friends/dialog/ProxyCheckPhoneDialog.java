/*
 * A dialog that cannot be cancelled by back or outside taps and asks for a phone number, sized to
 * 80% of the screen width. Confirm is enabled once the field has text and posts the trimmed
 * number. A response with a routerUrl opens that URL for a result on the host Activity and closes
 * the dialog. A failure shows the error message and keeps the dialog open. The requesting flag,
 * set through setLoading, blocks a second submission while one is pending, and the context must be
 * an Activity because it is cast in onCreate and on success.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.bean.RouterUrlBean;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

public class ProxyCheckPhoneDialog extends Dialog {
    private Context context;
    private EditText phoneInput;
    private BYLoadingProgressBar loadingBar;
    private TextView confirmButton;

    /**
     * True from the start of a request until either callback runs; submitPhone returns early while
     * it is set.
     */
    private boolean requesting;

    public ProxyCheckPhoneDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden after the window is dismissed. phoneInput is assigned in
        // onCreate, so this relies on the dialog having been created.
        super.dismiss();

        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the close button or a successful check closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_proxy_check_phone, null);

        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Example: a display 1080 px wide gives a content width of (int)(1080 * 0.8) = 864 px.
        setContentView(view, new ViewGroup.LayoutParams((int)(size.x * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

        phoneInput = view.findViewById(R.id.edit);
        loadingBar = view.findViewById(R.id.loading);
        confirmButton = view.findViewById(R.id.confirm);
        // The button starts disabled and afterTextChanged enables it once the length is above 0.
        // Whitespace counts toward that length, but it is trimmed at submit, so a single space
        // enables the button and sends "".
        confirmButton.setEnabled(false);

        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }

            dismiss();
        });

        confirmButton.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }

            submitPhone();
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(s.length() > 0);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The keyboard request waits 200 ms so the field is attached and focused when
        // showSoftInput runs.
        phoneInput.postDelayed(()-> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(phoneInput, 0);
        }, 200);
    }

    private void submitPhone(){
        if (requesting) {
            return;
        }

        // The flag is set before the request is built, and both callbacks clear it through
        // setLoading(false).
        setLoading(true);
        TextSignParams params = new TextSignParams();
        params.put("phone", phoneInput.getText().toString().trim());
        Net.post(API.PROXY_CHECK_PHONE, params, new GsonCallback2<RouterUrlBean>(RouterUrlBean.class) {
            @Override
            public void onSuccess(RouterUrlBean routerUrlBean) throws Exception {
                setLoading(false);
                // A success without a routerUrl stops the loading state but leaves the dialog open
                // with no message.
                if (routerUrlBean != null && !TextUtils.isEmpty(routerUrlBean.routerUrl)) {
                    // The URL is opened for a result with request code 105 on the host Activity,
                    // and then the dialog closes.
                    Utils.getRouterUtils().openUrlForResult((Activity) context, routerUrlBean.routerUrl, 105);
                    dismiss();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                setLoading(false);
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(context, byError.getMessage()).show();
                }
            }
        });
    }

    private void setLoading(boolean isLoading){
        requesting = isLoading;
        if(loadingBar != null){
            loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }
}
