/*
 * A dialog that asks the user to turn on push notifications. The static show method requests the
 * prompt text; on success it builds the dialog, fills it through bindData and shows it, and it
 * hides the optional loading bar on both outcomes. The open button goes to the push settings page
 * and closes the dialog, while the close button only closes it. However the dialog closes, the
 * dismiss listener clears the stored flag that matches its type, so that prompt is not offered
 * again.
 */
package com.melrovel.fu.push;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.PushSettingActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.OpenPushBean;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.SharedPrefInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 提示开启推送Dialog
 */
public class PushOpenDialog extends Dialog {

    /**
     * type picks which stored flag is cleared on dismiss: 1 for the app-launch prompt, 2 for the
     * daily-update prompt, and any other value clears nothing.
     */
    private int type;

    private LinearLayout layoutDialog;
    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private Button openButton;
    private ImageButton closeButton;

    public PushOpenDialog(Context context, int type) {
        super(context, R.style.TransparentDialog);
        this.type = type;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_push_open);

        layoutDialog = findViewById(R.id.layoutDialog);
        imageView = findViewById(R.id.img);
        titleView = findViewById(R.id.txtTitle);
        contentView = findViewById(R.id.txtContent);
        openButton = findViewById(R.id.btnOpen);

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PushOpenDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Settings open before the dialog is dismissed, and dismissing still runs the
                // dismiss listener, so choosing open also clears the flag.
                openPushSettings();
                PushOpenDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The flag is cleared in a dismiss listener rather than in the buttons, so either button
        // clears it. It is also cleared when the dialog is cancelled, because cancelling dismisses
        // it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                switch (type) {
                    case 1:
                        SharedPrefInfo.getInstance(getContext()).setShowPushOpenDialogWhenOpenApp(false);
                        break;
                    case 2:
                        SharedPrefInfo.getInstance(getContext()).setShowPushOpenDialogWhenOpenDailyUpdatePage(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void openPushSettings() {
        PushSettingActivity.start(getContext());
    }

    public void bindData(OpenPushBean openPushBean) {
        if (openPushBean == null) {
            return;
        }

        // The title is set whenever the bean is non-null. The content view is written only when
        // text has entries; otherwise it keeps what the layout gave it.
        titleView.setText(openPushBean.title);

        if (openPushBean.text != null && !openPushBean.text.isEmpty()) {
            StringBuilder contentBuilder = new StringBuilder();
            // Joins the lines with newlines and adds none at the end, so ["A", "B"] becomes
            // "A\nB".
            for (int i = 0; i < openPushBean.text.size(); i++) {
                contentBuilder.append(openPushBean.text.get(i));
                if (i < openPushBean.text.size() - 1) {
                    contentBuilder.append("\n");
                }
            }
            contentView.setText(contentBuilder.toString());
        }
    }

    public static boolean isPushEnabled(Context context) {
        return SharedPrefInfo.getInstance(context).getPushEnable();
    }

    /**
     * Reads the same flag that dismissing a type 2 dialog clears.
     */
    public static boolean isDailyUpdateDialogEnabled(Context context) {
        return SharedPrefInfo.getInstance(context).getShowPushOpenDialogWhenOpenDailyUpdatePage();
    }

    /**
     * 开启推送
     *
     * @param openType 1：【 第一次打开APP时】 2：【 首页每日更新点击时 】
     */
    public static void show(final Context context, final int openType, final BYLoadingProgressBar loadingBar, final String tag) {
        // The loading bar is optional. When one is given, it is shown here and hidden in both
        // callbacks, and a null response hides it without showing a dialog.
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        NetApi.getOpenPushInfo(new GsonCallback<OpenPushBean>(OpenPushBean.class) {

            @Override
            public void onSuccess(OpenPushBean response) throws Exception {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                if (response == null) {
                    return;
                }

                PushOpenDialog dialog = new PushOpenDialog(context, openType);
                dialog.bindData(response);
                dialog.show();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }, tag);
    }
}
