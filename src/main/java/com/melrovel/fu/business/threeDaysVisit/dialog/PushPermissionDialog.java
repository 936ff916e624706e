/*
 * Dialog asking the user to turn on push notifications, shown on the home page or an order detail
 * page. The caller sets the image URL and scene, then calls showWithCallback; the first show runs
 * onCreate, which inflates the layout and loads the image, so setImageUrl must come before that
 * first show. Tapping the image marks AlertPrivilegeManager ready, starts the permission request
 * through PushPermissionManager, records an "open" event and dismisses; the close button records
 * "close" and dismisses. The scene chooses which event names are tracked.
 */
package com.melrovel.fu.business.threeDaysVisit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.AlertPrivilegeManager;
import com.melrovel.fu.business.threeDaysVisit.util.PushPermissionManager;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * 开启推送通知弹窗
 * 进入首页、订单详情页调用，若scene=1【进入首页获取】、scene=2【，订单详情页】
 */
public class PushPermissionDialog extends Dialog {

    private ImageView closeView;
    private ImageView pushImageView;
    private String imageUrl;
    /**
     * 1 for the home page, 2 for order details; the default 0, or any other value, tracks no
     * events.
     */
    private int scene;


    public PushPermissionDialog(Context context) {
        // The TransparentDialog style lets the layout's own image define the visible popup.
        super(context, R.style.TransparentDialog);
    }

    private void initViews() {
        setContentView(R.layout.dialog_push_permission);
        closeView = findViewById(R.id.iv_close);
        pushImageView = findViewById(R.id.iv_push_permission_dialog);
        // With a null or empty URL the layout's default image stays; otherwise
        // R.mipmap.img_popup_push is shown while loading.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtil.loadImageWithPlaceholder(getContext(), imageUrl, pushImageView, R.mipmap.img_popup_push);
        }
        closeView.setOnClickListener(v -> {
            trackClose();
            dismiss();
        });

        pushImageView.setOnClickListener(v -> {
            //打开系统通知设置界面，启动开启通知栏的弹框
            AlertPrivilegeManager.getInstance().ready = true;
            PushPermissionManager.getInstance().requestPermission(getContext());
            trackOpen();
            dismiss();
        });
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    private void trackShow() {
        if (scene == 1) {
            track("srff_enterhome_showout");
        } else if (scene == 2) {
            track("srff_orderdetails_showout");
        }
    }

    private void trackOpen() {
        if (scene == 1) {
            track("srff_enterhome_open");
        } else if (scene == 2) {
            track("srff_orderdetails_open");
        }
    }

    private void trackClose() {
        if (scene == 1) {
            track("srff_enterhome_close");
        } else if (scene == 2) {
            track("srff_orderdetails_close");
        }
    }

    private void track(String event) {
        // The context is passed as the parameter source only when it implements IBiParamSource;
        // otherwise null is sent.
        Utils.getBiUtils().getUbUtils().trackUb(event, null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void showWithCallback(ShowCallBack showCallBack) {
        // show runs onCreate on first use, so views exist before the callback and the show event
        // fire.
        show();
        if (showCallBack != null) {
            showCallBack.show();
        }
        // The show event is tracked after the caller's callback, so its report is sent first.
        trackShow();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public interface ShowCallBack {
        void show();
    }
}
