/*
 * Non-cancelable, fixed-width message popup with a title and a content text, in two button layouts
 * chosen by type. Type 0 shows one confirm button; any other value shows a second confirm button
 * plus a close action. The close action posts an EarthquakeStatusEvent of type 1. Confirm and
 * close-action taps log tracking events with an eqalarm_open parameter built from the current
 * permissions. The context serves as the tracking source when it implements IBiParamSource.
 */
package com.melrovel.fu.business.earthquake.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.earthquake.model.EarthquakeStatusEvent;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.Utils;

public class EarthquakeStatusDialog extends Dialog {
    // 0信息弹窗 1关闭弹窗
    private int type;

    private TextView titleView;

    private TextView ensureButton;

    private TextView ensure2Button;
    private TextView contentView;

    private TextView closeActionView;

    private Context context;

    private String titleText;

    private String contentText;

    public EarthquakeStatusDialog(@NonNull Context context, int type, String titleText, String contentText) {
        super(context, R.style.TransparentDialog);

        this.context = context;
        this.type = type;
        this.titleText = titleText;
        this.contentText = contentText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_earthquake_status, null);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 295 dp is converted to pixels for the screen density and used as the window width.
        params.width = BYSystemHelper.dp2px(context, 295.0F);
        window.setAttributes(params);

        // Found through the dialog rather than the view; both work because setContentView has
        // already run.
        contentView = (TextView) this.findViewById(R.id.content);
        titleView = (TextView) view.findViewById(R.id.title);
        ensureButton = (TextView) view.findViewById(R.id.ensure);
        ensure2Button = (TextView) view.findViewById(R.id.ensure2);
        closeActionView = (TextView) view.findViewById(R.id.close_action);
        // The close event is posted before tracking and dismissal, so subscribers hear of it even
        // if tracking fails.
        closeActionView.setOnClickListener(v -> {
            postCloseEvent();
            Utils.getBiUtils().getUbUtils().trackUbUrgent("earthquake_home.event_close_dialog_close", buildBiParam(), context instanceof IBiParamSource ? (IBiParamSource) context : null);
            dismiss();
        });

        // Both confirm buttons log the same event name, so tracking cannot tell the two layouts
        // apart.
        ensureButton.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUbUrgent("earthquake_home.event_close_dialog_ok", buildBiParam(), context instanceof IBiParamSource ? (IBiParamSource) context : null);
            dismiss();
        });

        ensure2Button.setOnClickListener(v -> {
            Utils.getBiUtils().getUbUtils().trackUbUrgent("earthquake_home.event_close_dialog_ok", buildBiParam(), context instanceof IBiParamSource ? (IBiParamSource) context : null);
            dismiss();
        });

        // The plain close icon neither tracks nor posts an event.
        view.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });

        // Every type other than 0 gets the close-action layout.
        if (type == 0) {
            ensureButton.setVisibility(View.VISIBLE);
            ensure2Button.setVisibility(View.GONE);
            closeActionView.setVisibility(View.GONE);
        } else {
            ensureButton.setVisibility(View.GONE);
            ensure2Button.setVisibility(View.VISIBLE);
            closeActionView.setVisibility(View.VISIBLE);
        }

        titleView.setText(titleText);

        contentView.setText(contentText);
    }

    /**
     * Gives "eqalarm_open=1" only when notification and location permission are both granted, and
     * "eqalarm_open=2" in every other case.
     */
    private String buildBiParam() {
        if (AndPermissionUtils.getInstance().hasNotificationPermission(context.getApplicationContext()) && AndPermissionUtils.getInstance().hasLocationPermission()) {
            return "eqalarm_open=1";
        } else {
            return "eqalarm_open=2";
        }
    }

    /**
     * Type 1 marks the close action; type 2 comes from the permission dialog after a successful
     * report.
     */
    private void postCloseEvent() {
        EarthquakeStatusEvent event = new EarthquakeStatusEvent();
        event.type = 1;
        EventBusUtil.post(event);
    }
}
