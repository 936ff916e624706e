/*
 * Full-screen transparent dialog for changing a header image. Tapping the background closes it;
 * the button opens a three-item portrait picker and then closes this dialog. The picker is built
 * once and reused. Its first item takes a camera photo into bigVHead.jpg in the app's external
 * files directory, its second picks from the gallery, and any item closes the picker.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.view.BYPortraitDialog;
import com.melrovel.utils.AndPermissionUtils;

import java.io.File;

/**
 * 设置背景图弹层
 */
public class BigVHeaderBgDialog extends Dialog {

    private BYPortraitDialog portraitDialog;

    public BigVHeaderBgDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_big_v_header_bg, null);

        setContentView(view);
        // The layout is inflated without a parent, so the window itself is sized to fill the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        view.setOnClickListener(v -> dismiss());

        findViewById(R.id.tv_set_big_v_header).setOnClickListener(v -> {
            if (portraitDialog == null) {
                portraitDialog = new BYPortraitDialog(context, "修改头图",
                        (parent, view1, position, id) -> {
                            switch (position) {
                                case 0:
                                    // 拍照修改
                                    File file = new File(context.getExternalFilesDir(null), "bigVHead.jpg");
                                    // The cast requires the dialog's context to be an Activity; 15
                                    // and 16 are the request codes passed for camera and gallery.
                                    AndPermissionUtils
                                            .getInstance()
                                            .chooseImageFromCamera((Activity) context, file, 15);
                                    break;
                                case 1:
                                    // 从手机相册中选择
                                    AndPermissionUtils
                                            .getInstance()
                                            .chooseImageFromGallery((Activity) context, 16);
                                    break;
                                case 2:
                                default:
                                    break;
                            }
                            portraitDialog.dismiss();
                        });
            }
            portraitDialog.show();

            // Closed right after the picker is shown, so only the picker stays on screen.
            dismiss();

        });


    }
}
