/*
 * Fills the footer of the red packet detail screen from a RedPacketDetailBean: a status button,
 * the sender's message, a received/unreceived count and an invoice link. The constructor casts its
 * Context to RedPacketDetailActivity, so the view can be created only from that activity. bindData
 * is the single entry point. It wires the invoice link to open invoice creation with the packet's
 * supplier and order ids. It sets the status button from redPacketType, and for type "1" a click
 * posts a share-info request and hands the result to a share from ShareFactory. The activity shows
 * a loading state before the request and hides it in both callbacks.
 */
package com.melrovel.fu.view.redpacket;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.redpacket.RedPacketDetailActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.ShareInfoBean;
import com.melrovel.fu.domain.redpacket.RedPacketDetailBean;
import com.melrovel.share.IShare;
import com.melrovel.share.ShareFactory;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Description:红包详情footer view
 */
public class RedPacketDetailFooterView extends LinearLayout {

    private TextView typeText;

    private TextView messageText;

    private TextView applyNumText;

    private TextView applyInvoiceText;

    /**
     * Needed so the request callbacks can show and hide the loading state and show error text. Any
     * other context type throws on the cast in the constructor.
     */
    private RedPacketDetailActivity activity;

    private Context context;

    public RedPacketDetailFooterView(Context context) {
        super(context);
        this.context = context;
        activity = (RedPacketDetailActivity) context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_detail_footer, this);
        typeText = findViewById(R.id.redPackeType);
        messageText = findViewById(R.id.redPackeMessage);
        applyNumText = findViewById(R.id.applyNum);
        applyInvoiceText = findViewById(R.id.applyInvoice);
    }

    private String getReceivedText(RedPacketDetailBean detailBean) {
        // When sendType is "2", the stored counts are used directly. Any other sendType is treated
        // as a single-recipient packet. There, notReceiveNum "0" means the one share was claimed,
        // so sendType "1" with notReceiveNum "0" shows "1人已领".
        if("2".equals(detailBean.sendType)){
            return detailBean.receiveNum+"人已领";
        }else {
            if("0".equals(detailBean.notReceiveNum)){
                return "1人已领";
            }else {
                return "0人已领";
            }
        }
    }

    private String getUnreceivedText(RedPacketDetailBean detailBean) {
        // Mirrors getReceivedText. For single-recipient packets the same notReceiveNum test flips
        // the result, so the two counts always add up to one.
        if("2".equals(detailBean.sendType)){
            return detailBean.notReceiveNum+"人未领";
        }else {
            if("0".equals(detailBean.notReceiveNum)){
                return "0人未领";
            }else {
                return "1人未领";
            }
        }
    }

    public void bindData(RedPacketDetailBean detailBean, String giftId) {
        // A null bean does nothing, and the views keep whatever an earlier call set.
        if (detailBean != null) {
            // The invoice listener is attached even when the link is hidden below, and the click
            // reads the bean captured by this call.
            applyInvoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    //supplierId 商家Id，redPacketOrderId 主单id
                    Utils.getRouterUtils().openCreateInvoice(
                            getContext(), detailBean.supplierId, detailBean.redPacketOrderId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Only types "1", "2" and "3" change the button. Any other non-empty value, or an
            // empty one, leaves its text, enabled state and listener as they were.
            if (!TextUtils.isEmpty(detailBean.redPacketType)) {
                switch (detailBean.redPacketType) {
                    case "1":
                        typeText.setText("发红包");
                        typeText.setEnabled(true);
                        typeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // Loading is shown before the request, and each callback hides it
                                // again. That is why onSuccess hides it even when the result is
                                // null.
                                activity.showLoading3();
                                BaseParams params = new MelrovelTextParams();
                                params.put("redPacketGiftId", giftId);
                                params.put("sendType", detailBean.sendType);
                                // The request is tagged with this view's getTag() value, and the
                                // packet is identified by the giftId and sendType passed into
                                // bindData.
                                Net.postWithTag(API.redPacketShareInfo, params, new GsonCallback<ShareInfoBean>(ShareInfoBean
                                        .class) {
                                    @Override
                                    public void onFail(BYError error) throws Exception {
                                        if (activity != null) {
                                            try {
                                                activity.hideLoading();
                                                activity.showMessage(error.getMessage());
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSuccess(ShareInfoBean result) throws Exception {
                                        // A null result skips sharing and only clears the loading
                                        // state.
                                        if(result != null){
                                            IShare share = ShareFactory.createShare(context, "weiXin");
                                            ShareInfoBean.ShareInfo shareInfo = result.shareInfo;
                                            share.shareLink(shareInfo.shareTitle, shareInfo.shareContent,shareInfo.shareImageUrl,shareInfo.shareUrl);
                                        }
                                        if (activity != null) {
                                            try {
                                                activity.hideLoading();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }, getTag());
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        break;
                    case "2":
                        typeText.setText("领光啦！");
                        typeText.setEnabled(false);
                        break;
                    case "3":
                        typeText.setText("已过期！");
                        typeText.setEnabled(false);
                        break;
                }
            }

            // Each line is a gray label followed by a dark value. The color is written as the
            // decimal int that Color.parseColor returns, and Html.fromHtml turns the markup into
            // styled text.
            StringBuffer stringBuffer = new StringBuffer()
                    .append("<font color = "+ Color.parseColor("#808080") + ">"+"赠言：" + "</font>")
                    .append("<font color = "+ Color.parseColor("#333333") + ">"+detailBean.redPacketMessage + " "+ "</font>");
            messageText.setText(Html.fromHtml(stringBuffer.toString()));
            StringBuffer appliedNum = new StringBuffer()
                    .append("<font color = "+ Color.parseColor("#808080") + ">"+"已领：" + "</font>")
                    .append("<font color = "+ Color.parseColor("#333333") + ">"+ getReceivedText(detailBean) + " / " + getUnreceivedText(detailBean)+ " "+"</font>");
            applyNumText.setText(Html.fromHtml(appliedNum.toString()));
            // Only the exact string "1" shows the invoice link. Null or any other value hides it.
            if ("1".equals(detailBean.canApplyInvoice)) {
                applyInvoiceText.setVisibility(VISIBLE);
            } else {
                applyInvoiceText.setVisibility(GONE);
            }
        }
    }

}
