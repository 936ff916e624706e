/*
 * Shows a full-screen red packet popup after payment that cannot be cancelled, filled with the
 * price, hint, button label and two remote images from the RedPacketInfoBean passed to the
 * constructor. onCreate sets the layout, looks up the views, fills them and then attaches the
 * click handler, so fillData has to come after bindViews. The action button has two modes, held in
 * canShare. At first it asks the server whether the packet can be opened and, on status "1", opens
 * the share dialog. Otherwise it switches to a browse mode that opens the product home. Each show
 * reports an impression, and closes, shares and browses are tracked as events.
 */
package com.melrovel.fu.activity.privilege.red_packet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.privilege.red_packet.RedPacketInfoBean;
import com.melrovel.fu.model.privilege.red_packet.RedPacketValidInfoBean;
import com.melrovel.share.IShareContainer;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Util;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class RedPacketStaticDialog extends Dialog implements View.OnClickListener {
    public String orderId;
    private Context context;
    private ImageView closeButton;
    private ImageView bgImage;
    private ImageView btnBgImage;
    private TextView priceText;
    private TextView btnText;
    private TextView hintText;

    private RedPacketInfoBean redPacketInfo;

    /**
     * True until the server answers with a status other than "1". After that the same button opens
     * the product home instead of sharing, and nothing sets it back to true.
     */
    private boolean canShare = true;

    public RedPacketStaticDialog(@NonNull Context context, @NonNull RedPacketInfoBean info, String orderId) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.redPacketInfo = info;
        this.orderId=orderId;

    }

    /**
     * Called from onCreate after bindViews, so the views are non-null here. With no info bean the
     * layout keeps its inflated defaults. An empty guide string hides the hint rather than leaving
     * a blank line.
     */
    private void fillData() {
        if (redPacketInfo == null) {
            return;
        }
        priceText.setText(redPacketInfo.redPacketPrice);
        if (TextUtils.isEmpty(redPacketInfo.redPacketGuideStr)) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(redPacketInfo.redPacketGuideStr);
        }
        btnText.setText(redPacketInfo.redPacketAlertBtnStr);
        // The local mipmap is passed as the error image, so it is shown if the remote background
        // image fails to load.
        GlideUtil.loadImageWithPlaceholderAndError(context, redPacketInfo.redPacketAlertBgImgUrl, bgImage, 0, R.mipmap.img_redpacket);
        GlideUtil.loadImageWithPlaceholderAndError(context, redPacketInfo.redPacketAlertBtnBgImgUrl, btnBgImage, 0, R.mipmap.img_redpacket_button);
    }

    /**
     * Guards dismiss so the close path does nothing more if the dialog is already gone.
     */
    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Drops rapid repeat taps. The exit hook still runs before returning, so each enter hook
        // has a matching exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.imgClose:
                Utils.getBiUtils().getUbUtils().trackUb("hb_pay success_close",null,getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                dismissIfShowing();
                break;
            case R.id.tvBtn:
                if (canShare) {//分享红包
                    Utils.getBiUtils().getUbUtils().trackUb("hb_pay success_share", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                    // Asks the server whether this packet can still be opened, passing the
                    // literals "4" and "TAG" through unchanged. A failed request leaves the dialog
                    // and the button as they are.
                    NetApi.openRedPacket(new GsonCallback2<RedPacketValidInfoBean>(RedPacketValidInfoBean.class) {
                        @Override
                        public void onSuccess(RedPacketValidInfoBean responseBean) throws Exception {
                            if (responseBean == null) {
                                return;
                            }
                            if ("1".equals(responseBean.redPacketStatus)) {
                                // Status "1" opens the share sheet for this packet. The hooker
                                // runs when a channel is picked: it reports the click, closes this
                                // dialog and tracks the chosen channel.
                                RedPacketManager.getInstance().showShareDialog((Activity) context, redPacketInfo.redPacketId, "0", new ShareDataLoaderV2.LoadDataHooker() {
                                    @Override
                                    public boolean interceptShare(int shareType, IShareContainer container, ShareDataLoaderV2 loader) {
                                        NetApi.reportRedPacketClicked(redPacketInfo.redPacketId, "TAG");
                                        //新三级跟踪域分享场景分享渠道追踪
                                        String p = null;
                                        // Maps the three known share channel ids to p=1, p=2 and
                                        // p=3. Any other channel leaves p null, so the tier event
                                        // is sent without a parameter.
                                        if (ShareUtils.wechatMiniShareId == shareType) {
                                            p = "p=1";
                                        } else if (ShareUtils.wechatTimeLineShareId == shareType) {
                                            p = "p=2";
                                        } else if (ShareUtils.qrLongShareId == shareType) {
                                            p = "p=3";
                                        }
                                        dismiss();
                                        Utils.getBiUtils().getUbUtils().trackUb("hb_pay success_share_tier", p, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                                        return false;
                                    }
                                }, "TAG");
                            } else {
                                // Any other status switches the button to browse mode with a fixed
                                // label. The server's toast text is shown only when it is
                                // non-empty.
                                canShare = false;
                                btnText.setText("去逛逛");
                                if (!TextUtils.isEmpty(responseBean.toastStr)) {
                                    BYMyToast.makeShortToast(context, responseBean.toastStr).show();
                                }
                            }
                        }

                        @Override
                        public void onFail(BYError error) throws Exception {

                        }
                    }, redPacketInfo.redPacketId, "4", "TAG");
                } else {
                    // Browse mode: a tap after a refused open goes to the product home with an
                    // empty argument and closes the popup.
                    Utils.getBiUtils().getUbUtils().trackUb("hb_pay success_stroll",null,getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                    Utils.getRouterUtils().openProductHome(context,"");
                    dismiss();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet_static);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setDimAmount(0.6f);
        }
        // Both flags are off, so back presses and outside taps cannot close the dialog. Only the
        // close icon, a share choice or the browse action dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindViews();
        fillData();
        bindListeners();
        // The impression event carries the order id after passing it through Util.decodeBase64;
        // the rest of the parameter string is fixed.
        Utils.getBiUtils().getUbUtils().trackUb("paysuc_oldcustomerr_eject", "sendreward=4&orderid=" + Util.decodeBase64(orderId),getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the shown report is sent on every call to show, not once per
        // dialog instance.
        NetApi.reportRedPacketShown(redPacketInfo.redPacketId, "TAG");
    }

    private void bindViews() {
        closeButton = findViewById(R.id.imgClose);
        bgImage = findViewById(R.id.imgBg);
        btnBgImage = findViewById(R.id.imgBtnBg);
        priceText = findViewById(R.id.tvPrice);
        btnText = findViewById(R.id.tvBtn);
        hintText = findViewById(R.id.tvHint);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        btnText.setOnClickListener(this);
    }
}
