/*
 * Shows a modal dialog of fixed width with one image loaded from a URL, and a close button as the
 * only way to dismiss it.
 */
package com.melrovel.fu.business.friends.dialog;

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

/**
 * 描述 ：好友中心，排行弹框
 */

public class RankExplainDialog extends Dialog {

    private Context context;
    private ImageView imageView;
    private String imageUrl;

    public RankExplainDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    /**
     * The views are built here rather than in the constructor, so they exist only once the dialog
     * is created for showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor a tap outside closes the dialog; only the close button does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View firstView = LayoutInflater.from(context).inflate(R.layout.dialog_rank_explain, null);
        setContentView(firstView);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The width is 295dp converted to pixels for the device density; the other window
        // attributes stay as they were.
        lp.width = (int) (BYSystemHelper.dp2px(context, 295));
        win.setAttributes(lp);
        imageView = (ImageView) firstView.findViewById(R.id.image);
        // With an empty URL no load starts and the image keeps what the layout gives it; bg_nopic
        // serves both as placeholder and as error image.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtil.loadImageWithPlaceholderAndError(context, imageUrl, imageView, R.drawable.bg_nopic, R.drawable.bg_nopic);
        }
        firstView.findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
