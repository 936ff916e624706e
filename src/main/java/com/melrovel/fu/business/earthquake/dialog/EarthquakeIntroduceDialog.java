/*
 * Shows one remote image in a fixed-width popup that only its close button dismisses. The URL is
 * passed at construction because the views are built and loaded in onCreate, which runs on the
 * first show().
 */
package com.melrovel.fu.business.earthquake.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class EarthquakeIntroduceDialog extends Dialog {
    private ImageView imageView;

    private String imageUrl;

    private Context context;

    public EarthquakeIntroduceDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.TransparentDialog);

        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps are ignored, so the close button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_earthquake_introduce, null);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 295 dp is converted to pixels for the screen density and used as the window width.
        params.width = BYSystemHelper.dp2px(context, 295.0F);
        window.setAttributes(params);

        imageView = (ImageView) view.findViewById(R.id.image);
        // An empty or null URL leaves the layout's own image; otherwise the same drawable serves
        // as placeholder and as fallback on load errors.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtil.loadImageWithPlaceholderAndError(context, imageUrl, imageView, R.drawable.img_earthquake_function_information, R.drawable.img_earthquake_function_information);
        }
        view.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
    }
}
