/*
 * Shows a title-less, cancelable tip dialog that holds one image and a close button. The context
 * and tip type are stored by the constructor and read only in onCreate. That method inflates the
 * layout, fixes the window width in dp, picks the image from the type and wires the close button
 * to dismiss.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class GoodsInvalidTipDialog extends Dialog{
    private Context context;
    private String tipType;
    private ImageView tipImage;

    public GoodsInvalidTipDialog(@NonNull Context context, String tipType) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.tipType = tipType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rank_explain, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 295 dp is converted to pixels for the current screen density; the window height is left
        // at its default.
        lp.width = BYSystemHelper.dp2px(context, 295);
        dialogWindow.setAttributes(lp);

        tipImage = view.findViewById(R.id.image);
        // Only the exact string "5" selects the second image. Any other value, including null,
        // gets the default image, because equals is called on the literal and not on tipType.
        if("5".equals(tipType)) {
            tipImage.setImageResource(R.drawable.proxy_distribute_tip2);
        } else {
            tipImage.setImageResource(R.drawable.proxy_distribute_tip);
        }

        view.findViewById(R.id.close).setOnClickListener(l -> {
                dismiss();
        });
    }
}
