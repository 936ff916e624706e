/*
 * Shows one product image, loaded by URL, in a dialog as wide as the screen. The constructor keeps
 * the URL. onCreate then sets up the window, inflates the layout, wires the close icon to cancel,
 * and starts the image load into a square view whose side is the screen width.
 */
package com.melrovel.fu.business.friends.activity.distribute;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.view.ZoomImageView;
import com.blankj.utilcode.util.ScreenUtils;

public class DesignProductImageDialog extends Dialog {

    private ZoomImageView productImageView;
    private String imageUrl;

    public DesignProductImageDialog(@NonNull String imageUrl, @NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.imageUrl = imageUrl;
    }

    private void setupViews() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // Touching outside the dialog does not dismiss it, but the close icon's cancel does.
        setCanceledOnTouchOutside(false);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_design_product_image, null));
        productImageView = findViewById(R.id.iv_design_product);
        findViewById(R.id.iv_close).setOnClickListener(v -> cancel());

        GlideUtil.loadImage(getContext(), imageUrl, productImageView);
        // Square image sized to the screen dimension
        ViewGroup.LayoutParams params = productImageView.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        // Width and height both take the screen width, so on a 1080-pixel-wide screen the view
        // becomes 1080 by 1080.
        params.height = ScreenUtils.getScreenWidth();
        productImageView.setLayoutParams(params);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}
