/*
 * Shows a bottom sheet with a title and a QR image loaded from a URL, plus a Save button that
 * writes that image to the gallery. The image is loaded through one Glide callback in two modes:
 * mode 1 displays it, and mode 2 downloads it again and saves a mutable copy. Saving goes through
 * a permission check or request, writes a PNG, recycles the copy and then asks the media scanner
 * to index the file. The initial load and the title are applied 200 ms after creation.
 */
package com.melrovel.fu.business.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodeShareDialog extends Dialog {

    private ImageView closeButton;
    private TextView titleView;
    private ImageView qrImage;
    private TextView saveButton;
    private BYLoadingProgressBar loadingBar;

    /**
     * The title text and the QR URL are fixed at construction. Each display or save loads imageUrl
     * afresh.
     */
    String text;
    String imageUrl;

    public QRCodeShareDialog(@NonNull Context context, String text, String imageUrl) {
        super(context, R.style.ThirdLibShareDialog);
        this.text = text;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_qr_save);
        closeButton = findViewById(R.id.close);
        titleView = findViewById(R.id.title);
        qrImage = findViewById(R.id.img_qr);
        saveButton = findViewById(R.id.save);
        loadingBar = findViewById(R.id.loading_bar);
        closeButton.setOnClickListener(view -> {
            dismiss();
        });

        // Saving does not reuse the bitmap already on screen. It starts a new load in mode 2.
        saveButton.setOnClickListener(v -> loadQrImage(2));

        // A full-width sheet at the bottom, only as tall as its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.lib_share_anim_dialog_bottom);

        // The Runnable is posted on the image view's queue, so the first load and the title run
        // after onCreate returns, not during it.
        qrImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadQrImage(1);
                titleView.setText(text);
            }
        }, 200);
    }

    /**
     * Writes to external storage under DCIM/melrovel as "qr_" plus the current millis, so each save
     * gets a new file. Does nothing without storage permission. The bitmap is recycled afterwards
     * on both the success and failure paths.
     */
    private void saveBitmap(final Bitmap bp) {
        if (AndPermissionUtils.getInstance().hasStoragePermission(getContext())){
            String tmpPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File appDir = new File(tmpPath + "/DCIM/melrovel");
            if (!appDir.exists()) {
                // The result of mkdirs is not checked. If the folder is still missing, opening the
                // stream throws and the outer catch recycles the bitmap without a toast.
                appDir.mkdirs();
            }
            try {
                String fileName = "qr_" + System.currentTimeMillis() + ".png";
                File file = new File(appDir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                boolean saved;
                // The inner finally closes the stream even when compress throws. A false result
                // becomes an IOException so it reaches the same recycle-and-no-toast path.
                try {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    saved = bp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                if (!saved) {
                    throw new IOException("Bitmap compression failed");
                }

                // Recycling here is allowed because the scan below needs only the file path, not
                // the pixels.
                bp.recycle();
                //最后通知图库更新
                try {
                    // On API 19 and above the file itself is scanned, and the callback broadcasts
                    // its resulting URI. Older systems get a mounted broadcast for the parent
                    // folder instead.
                    if (Build.VERSION.SDK_INT >= 19) {
                        MediaScannerConnection.scanFile(getContext(), new String[]{
                                        file.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        mediaScanIntent.setData(uri);
                                        getContext().sendBroadcast(mediaScanIntent);
                                    }
                                });
                    } else {
                        //4.4以下用这个方法
                        String relationDir = file.getParent();
                        File file1 = new File(relationDir);
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                BYMyToast.makeShortToast(BYApplication.getAppContext(), "保存成功").show();
            } catch (Exception e) {
                e.printStackTrace();
                bp.recycle();
            }
        }

    }

    /**
     * The save runs only when permission is held or after onGranted fires. If the request is not
     * granted, nothing is written.
     */
    private void saveBitmapWithPermission(final Bitmap bp) {
        if (AndPermissionUtils.getInstance().hasStoragePermission(getContext())){
            saveBitmap(bp);
        }else {
            AndPermissionUtils.getInstance().requestStoragePermission(getContext(), new AndPermissionUtils.NormalPermissionListener() {
                @Override
                public void onGranted() {
                    saveBitmap(bp);
                }
            });
        }
    }

    /**
     * Mode 1 updates the image view or shows a failure toast, and mode 2 saves. Any other value
     * only toggles the loading bar.
     */
    private void loadQrImage(final int type) {
        GlideUtil.loadImageWithCallback(getContext(), imageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                loadingBar.setVisibility(View.GONE);
                if (type == 1) {
                    qrImage.setImageBitmap(bitmap);
                } else if (type == 2) {
                    // saveBitmap recycles what it receives, so it gets a mutable copy rather than
                    // the bitmap from the loader.
                    saveBitmapWithPermission(bitmap.copy(bitmap.getConfig(), true));
                }
            }

            @Override
            public void onLoadFailed() {
                loadingBar.setVisibility(View.GONE);
                // A failed load in save mode only hides the bar, with no message.
                if (type == 1) {
                    BYMyToast.makeShortToast(getContext(), "加载失败").show();
                }
            }
        });
    }

}
