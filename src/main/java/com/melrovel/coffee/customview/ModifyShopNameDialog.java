/*
 * A dialog that cannot be cancelled, centred on screen, for editing a name prefilled from the
 * constructor argument. onCreate sets the content view and window size first, because initViews
 * and initEditText look up views in that content. The field's count listener keeps the counter
 * text and colours in step with the input. The confirm button hands the text to
 * InputCompleteCallback without closing the dialog; only the close and cancel buttons dismiss it.
 */
package com.melrovel.coffee.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.R;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Locale;

@NBSInstrumented
public class ModifyShopNameDialog extends Dialog implements View.OnClickListener, ClearEditText.OnTextCountListener {

    private Context hostContext;
    private ClearEditText nameEditText;
    private String originalName;
    private InputCompleteCallback inputCompleteCallback;
    private TextView countText;

    /**
     * content must not be null, because initEditText reads its length.
     */
    public ModifyShopNameDialog(@NonNull Context context, String content) {
        super(context, R.style.TransparentDialog);
        hostContext = context;
        originalName = content;
    }

    private void initViews() {
        ImageView closeImg = findViewById(com.melrovel.coffee.R.id.img_dialog_close);
        TextView cancelTv = findViewById(com.melrovel.coffee.R.id.tv_modify_cancel);
        TextView sureTv = findViewById(com.melrovel.coffee.R.id.tv_modify_sure);
        nameEditText = findViewById(com.melrovel.coffee.R.id.et_input);
        countText = findViewById(com.melrovel.coffee.R.id.tv_input_count);

        closeImg.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    private void initEditText() {

        // 13 is also the total shown by the first counter update below. After that, onCountChanged
        // shows whatever total the field reports.
        nameEditText.setLimitCount(13);
        nameEditText.setText(originalName);
        nameEditText.setSelection(originalName.length());
        updateCountColor(originalName.length(), 13, false);
        nameEditText.setOnTextCountListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == com.melrovel.coffee.R.id.tv_modify_cancel) {
            dismiss();
        } else if (id == com.melrovel.coffee.R.id.tv_modify_sure) {
            // Empty or whitespace-only text shows a toast instead. Valid text is passed untrimmed,
            // and the dialog stays open, so the callback decides whether to dismiss it.
            if (nameEditText.getText() != null && !TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                if (inputCompleteCallback != null) {
                    inputCompleteCallback.onInputComplete(nameEditText.getText().toString());
                }
            } else {
                BYMyToast.makeShortToast(hostContext, "请至少输入一个汉字或英文字母").show();
            }
        } else if (id == com.melrovel.coffee.R.id.img_dialog_close) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melrovel.coffee.R.layout.dialog_modify_shop_name);

        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            params = window.getAttributes();
        }
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Back presses and outside taps are both disabled, so the cancel and close buttons are the
        // only ways to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();

        initEditText();

    }

    @Override
    public void show() {
        super.show();
    }

    public interface InputCompleteCallback {
        void onInputComplete(String s);
    }

    public void setInputCompleteCallback(InputCompleteCallback action) {
        inputCompleteCallback = action;
    }

    @Override
    public void onCountChanged(int count, int total) {
        // Over limit means strictly more than the total. So 13/13 stays normal, while 14/13
        // switches the counter and text to color_e96767 and turns on the bottom-line state.
        updateCountColor(count, total, count > total);
    }

    private void updateCountColor(int count, int total, boolean isOverLimit) {
        // Locale.CHINA fixes the number formatting of the counter, whatever the device locale is.
        countText.setText(String.format(Locale.CHINA, "%d/%d", count, total));
        countText.setTextColor(hostContext.getResources().getColor(isOverLimit
                ? com.melrovel.coffee.R.color.color_e96767 : com.melrovel.coffee.R.color.color_9b9b9b));
        nameEditText.setTextColor(hostContext.getResources().getColor(isOverLimit
                ? com.melrovel.coffee.R.color.color_e96767 : com.melrovel.coffee.R.color.main_text_color_666));
        // 设置底线状态
        nameEditText.setBottomLine(isOverLimit);
    }

}
