/*
 * Shows a full-screen preview of a head or cover image, with a back button and a replace button.
 * Everything is built in the constructor. The window is made edge-to-edge with a transparent
 * status bar, the image is sized to a square as wide as the screen and centred in the space left
 * below the status bar and an 88dp band, and the replace label follows the Type. Pressing replace
 * calls the listener and then dismisses.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.blankj.utilcode.util.ScreenUtils;

public class FriendHeadPreviewDialog extends Dialog {

    private String imageUrl;
    private Type type;

    public FriendHeadPreviewDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        // With this constructor imageUrl and type are still null when initViews runs, so the
        // loader receives a null URL and the label falls to the head text.
        initViews(context);
    }

    private onReplaceClickListener replaceListener;

    public void setReplaceClickListener(onReplaceClickListener replaceListener) {
        this.replaceListener = replaceListener;
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_friend_header_preview, null);
        setContentView(view);

        if (getWindow() != null) {
            getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }


        ImageView imgHead = view.findViewById(R.id.iv_friend_head_preview_img);
        ImageView ivClose = view.findViewById(R.id.iv_friend_head_preview_back);
        // The status bar height both pushes the back button below the status bar and shrinks the
        // vertical space used to centre the image.
        int statusHeight = BYSystemHelper.getStatusBarHeight(context, true);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivClose.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        ConstraintLayout.LayoutParams headLayoutParams = (ConstraintLayout.LayoutParams) imgHead.getLayoutParams();
        headLayoutParams.height = ScreenUtils.getScreenWidth();
        // Example: on a 1080 by 2340 screen with an 80px status bar and 88dp equal to 264px, the
        // top margin is (2340 - 1080 - 80 - 264) / 2 = 458px.
        headLayoutParams.topMargin = (ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() - statusHeight - BYSystemHelper.dpToPx(88)) / 2;

        // Passes the mipmap to GlideUtil as the default image for the preview.
        GlideUtil.loadObject(context, (Object) imageUrl, imgHead, R.mipmap.icon_preview_default_img);
        TextView tvReplace = this.findViewById(R.id.tv_friend_head_preview_replace);
        if (type == Type.HEAD) {
            tvReplace.setText("更换头像");
        } else if (type == Type.COVER) {
            tvReplace.setText("更换封面");
        } else {
            tvReplace.setText("更换头像");
        }
        ivClose.setOnClickListener(v -> dismiss());
        this.findViewById(R.id.tv_friend_head_preview_replace).setOnClickListener(v -> {
                if (replaceListener != null) {
                    replaceListener.onClick();
                }
                // The listener runs before the dialog is dismissed.
                dismiss();
        });
    }

    public FriendHeadPreviewDialog(@NonNull Context context, Type type, String imageUrl) {
        super(context, R.style.TransparentDialog);
        this.imageUrl = imageUrl;
        // Both fields are set before initViews because it reads them while building the views.
        this.type = type;
        initViews(context);
    }

    public interface onReplaceClickListener {
        void onClick();
    }

    public enum Type {
        HEAD,
        COVER
    }
}
