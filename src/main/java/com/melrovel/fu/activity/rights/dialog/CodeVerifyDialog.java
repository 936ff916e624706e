/*
 * Shows a server-issued image code, lets the user type what it reads, and checks the entry with
 * the server, passing the returned code to a listener. onCreate builds the view, requests the
 * first image and wires the controls, so the dialog must be created from an Activity.
 * fetchVerifyImage and verifyCode share the loading flag, which lets only one request run at a
 * time; each callback clears it. A successful image fetch stores codeKey, which verifyCode later
 * sends with the typed text. A successful check calls the listener before the dialog dismisses
 * itself.
 */
package com.melrovel.fu.activity.rights.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.rights.VerifyCodeResult;
import com.melrovel.fu.model.rights.VerifyImageCode;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;

public class CodeVerifyDialog extends Dialog {

    Context context;

    View closeLayout;
    ImageView refreshImage;
    ImageView codeImage;
    EditText codeInput;

    TextView submitButton;

    /**
     * Server key that belongs to the image on screen. verifyCode sends it with the typed text, so
     * the answer is checked against the image the user saw.
     */
    public String codeKey;
    public String codeImageData;

    VerifyListener listener;

    /**
     * One flag covers both the image fetch and the code check, so while either request runs,
     * refresh and submit taps return at once.
     */
    boolean loading = false;

    public CodeVerifyDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    public interface VerifyListener{
        void onVerified(String code);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_verify_code, null);
        closeLayout = dialogView.findViewById(R.id.closeLayout);
        refreshImage = dialogView.findViewById(R.id.refreshImage);
        codeImage = dialogView.findViewById(R.id.codeImage);
        codeInput = dialogView.findViewById(R.id.editText);
        submitButton = dialogView.findViewById(R.id.btn);

        // Submit stays disabled until the text watcher sees at least four characters.
        submitButton.setEnabled(false);

        // The context is cast to Activity to read the screen size. A plain non-Activity Context
        // would fail here with a ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The dialog is 80% of the screen width. For example, a 1080 px wide screen gives 864 px.
        int width = (int) (point.x * 0.80);
        setContentView(dialogView, new ViewGroup.LayoutParams(
                width, //width
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        fetchVerifyImage();

        bindListeners();

        // Back presses and outside touches cannot close the dialog. It closes only through the
        // close control or a successful check.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindListeners() {
        closeLayout.setOnClickListener(v -> onCloseClick(v));
        refreshImage.setOnClickListener(v -> onRefreshClick(v));
        codeImage.setOnClickListener(v -> onCodeImageClick(v));
        submitButton.setOnClickListener(v -> onSubmitClick(v));

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is "greater than 3", so "abc" keeps submit disabled and "abcd" enables
                // it. Deleting back to three characters disables it again.
                if(s.length() > 3){
                    submitButton.setEnabled(true);
                }else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    public void setVerifyListener(VerifyListener listener){
        this.listener = listener;
    }

    public void fetchVerifyImage(){
        if(loading){
            return;
        }
        loading = true;
        NetApi.getRightsVerifyImage(new GsonCallback(VerifyImageCode.class) {
            @Override
            public void onSuccess(Object object) throws Exception {
                handleImageResult((VerifyImageCode) object);
            }

            @Override
            public void onFail(BYError error) {
                loading = false;

                if(!TextUtils.isEmpty(error.getMessage())){
                    BYMyToast.makeShortToast(context,error.getMessage()).show();
                }

            }
        }, "");
    }

    private void handleImageResult(VerifyImageCode result) {

        // The flag is cleared before the content check, so a response missing either field still
        // allows another refresh.
        loading = false;

        // codeKey and codeImageData are only replaced when both are present. When either is empty, the
        // previously shown image and its key stay.
        if(!TextUtils.isEmpty(result.s) && !TextUtils.isEmpty(result.codeImage)){
            codeKey = result.s;
            codeImageData = result.codeImage;
            Bitmap bitmap = StringUtil.base64ToBitmap(codeImageData);
            codeImage.setImageBitmap(bitmap);
        }
    }

    public void verifyCode(){
        if(loading){
            return;
        }

        loading = true;
        NetApi.verifyRightsCode(new GsonCallback(VerifyCodeResult.class) {
            @Override
            public void onSuccess(Object object) throws Exception {
                handleVerifyResult((VerifyCodeResult) object);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // The flag is cleared on failure too, so the user can submit again; focus returns
                // to the input for a retry.
                loading = false;
                if(codeInput != null){
                    codeInput.requestFocus();
                }

                if(!TextUtils.isEmpty(error.getMessage())){
                    BYMyToast.makeShortToast(context,error.getMessage()).show();
                }
            }
        }, codeKey,codeInput.getText().toString(),"");
    }

    private void handleVerifyResult(VerifyCodeResult result) throws Exception{
        loading = false;

        // The listener runs before dismiss, so it receives the code while the dialog is still
        // showing. Without a listener the dialog simply closes.
        if(listener != null){
            listener.onVerified(result.verifyCode);
        }

        dismiss();
    }

    final void onCloseClick(View v){
        dismiss();
    }

    final void onRefreshClick(View v){
        // The request is made only when ReClickHelper.canClick() allows it, so rapid repeated taps
        // do not each start a fetch.
        if(ReClickHelper.canClick()){
            fetchVerifyImage();
        }
    }

    /**
     * Tapping the image itself reloads it, just like the refresh icon.
     */
    final void onCodeImageClick(View v){
        if(ReClickHelper.canClick()){
            fetchVerifyImage();
        }
    }

    final void onSubmitClick(View v){
        if(ReClickHelper.canClick()){
            verifyCode();
        }
    }

}
