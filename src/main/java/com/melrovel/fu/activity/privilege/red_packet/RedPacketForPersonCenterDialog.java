/*
 * A compact, wrap-content red packet dialog for the personal center page, together with an
 * ActionChain step that decides whether to show it. Action.execute posts to the dialog endpoint.
 * When needToShow is "1" it builds the dialog with the stored dismiss listener and shows it unless
 * the fragment is hidden, in which case showDialog can show it later. Otherwise, or on failure, it
 * calls proceed(). Inside the dialog, a tap on the packet area opens the share list and reports
 * the click, and the close image dismisses.
 */
package com.melrovel.fu.activity.privilege.red_packet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.privilege.dialog.BaseDialogForHideFloating;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.fragment.BYPersonalCenterFragment;
import com.melrovel.fu.model.privilege.red_packet.RedPacketPersonCenterDialogModel;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * Like the popup dialog, this one turns off back-key and outside-touch cancelling, so only its own
 * listeners or the share cancel callback close it.
 */
public class RedPacketForPersonCenterDialog extends BaseDialogForHideFloating {
    private RedPacketPersonCenterDialogModel dialogModel;
    private Context context;

    public RedPacketForPersonCenterDialog(@NonNull Context context, RedPacketPersonCenterDialogModel dialogModel) {
        super(context, R.style.TransparentDialog);
        this.dialogModel = dialogModel;
        this.context = context;
    }

    /**
     * With a null model the price and background keep their layout defaults; the image loads with
     * placeholder 0.
     */
    private void fillContent() {
        if (dialogModel == null) {
            return;
        }
        ((TextView)findViewById(R.id.tvPrice)).setText(dialogModel.priceStr);
        ImageView imgBg = findViewById(R.id.imageBg);
        GlideUtil.loadImageWithPlaceholder(context,dialogModel.imgUrlStr,imgBg,0);
    }

    private void bindListeners() {
        findViewById(R.id.imageClose).setOnClickListener(view -> {
            dismiss();
        });

        findViewById(R.id.flRedPacket).setOnClickListener(view -> {
            onShareClick();
        });
    }

    /**
     * The click report and tracking are sent right after the share list is opened, not after a
     * share finishes. The cancel callback dismisses this dialog, and the cast needs context to be
     * an Activity.
     */
    private void onShareClick() {
        if (dialogModel == null) {
            return;
        }

        ShareUtils.getInstance().showShareListWithCancel(((Activity) context), dialogModel.shareInfoList, () -> {
            dismiss();
        },false);

        NetApi.reportRedPacketClicked(dialogModel.redPacketId, null);
        Utils.getBiUtils().getUbUtils().trackUbUrgent("hb_center_share_entry", "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet_for_person_center);

        Window windows = getWindow();
        if (windows != null) {
            WindowManager.LayoutParams layoutParams = windows.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            windows.setAttributes(layoutParams);
            windows.setDimAmount(0.6f);
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, since fillContent and bindListeners look up views by id.
        fillContent();
        bindListeners();
    }

    /**
     * One step in an ActionChain. It shows the dialog when the server asks for it and otherwise
     * passes control on with proceed().
     */
    public static class Action extends ActionChain {
        private RedPacketForPersonCenterDialog dialog;
        private BYPersonalCenterFragment personalCenterFragment;
        private DialogInterface.OnDismissListener dismissListener;
        private String tag;

        public Action(BYPersonalCenterFragment myOrderV33Fragment,String tag) {
            this.personalCenterFragment = myOrderV33Fragment;
            this.tag = tag;
        }

        /**
         * proceed() is called only when the model is null, needToShow is not "1", or the request
         * fails; the showing path does not call it.
         */
        @Override
        public void execute() {
            Net.postWithTag(API.redPacketPersonCenterDialog, new TextSignParams(), new GsonCallback2<RedPacketPersonCenterDialogModel>(RedPacketPersonCenterDialogModel.class) {
                @Override
                public void onSuccess(RedPacketPersonCenterDialogModel redPacketDialogModel) throws Exception {
                    if (redPacketDialogModel != null && "1".equals(redPacketDialogModel.needToShow)) {
                        dialog = new RedPacketForPersonCenterDialog(personalCenterFragment.getActivity(), redPacketDialogModel);
                        // The listener is read when the dialog is built, so setDismissListener has
                        // to be called before the response arrives to take effect.
                        dialog.setOnDismissListener(dismissListener);
                        // The refresh flag is raised for the dialog and lowered again only if the
                        // dialog is shown right away; while the fragment is hidden it stays true.
                        personalCenterFragment.setShouldRefreshOnResume(true);
                        if (!personalCenterFragment.isHidden()) {
                            dialog.show();
                            personalCenterFragment.setShouldRefreshOnResume(false);
                        }
                    } else {
                        proceed();
                    }
                }

                @Override
                public void onFail(BYError byError) throws Exception {
                    proceed();
                }
            },tag);
        }

        /**
         * Shows the dialog built by execute, for example once a hidden fragment becomes visible;
         * it does nothing if no dialog was created.
         */
        public void showDialog() {
            if (dialog != null) {
                dialog.show();
            }
        }

        /**
         * Returns this so the listener can be set in the same expression that creates the Action.
         */
        public Action setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }
    }
}
