/*
 * Singleton that fetches share info for a scene and shows the share sheet, handling the two weiXin
 * channels and SMS itself. shareContact requests the info, hides the progress bar and opens the
 * sheet with a click handler. That handler returns true when it has dealt with the click and false
 * otherwise. requestShareReward passes a fetched ShareHookAward on to its callback, and sendSms
 * builds an SMS compose intent.
 */
package com.melrovel.fu.business.friends.activity.contactshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.business.friends.bean.ShareHookAward;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.share.ShareFactory;
import com.melrovel.share.ShareUtils;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;

import java.util.List;

/**
 * 获取分享信息后，进行分享
 */
public class ContactShareManager {

    /**
     * Holder idiom: INSTANCE is created when ContactShareManagerHolder is first loaded, which the
     * JVM does lazily and only once.
     */
    public static ContactShareManager getInstance() {
        return ContactShareManagerHolder.INSTANCE;
    }

    /**
     * progressBar and channelClick may both be null; tag is passed on with the request.
     */
    public void shareContact(final Activity activity, final BYLoadingProgressBar progressBar,
                             String scene, String shareId, String extJson, Object tag, final IShareChannelClick channelClick) {
        NetApi.getContactShareInfo(scene, shareId, extJson, (Callback) new GsonCallback2<ContactShareRespBean>(ContactShareRespBean.class) {
            @Override
            public void onSuccess(final ContactShareRespBean respBean) throws Exception {
                if (progressBar != null) {
                    progressBar.setVisible(false);
                }

                if (respBean == null) {
                    return;
                }
                // Copies the response's titleContent into the inherited shareTopTitle before the
                // bean is handed to the share sheet.
                respBean.shareTopTitle = respBean.titleContent;

                ShareUtils.getInstance()
                        .showShareListDialogWithTop(activity, respBean.shareInfoList,
                                respBean,
                                (channel, shareContainer, dialog) -> {

                                    // For either weiXin channel, a missing client ends with a
                                    // toast and true and does not notify channelClick; otherwise
                                    // the listener is told and false is returned.
                                    if (ShareUtils.wechatShareId == channel) {
                                        if (!ShareFactory.createShare(activity, "weiXin").isSupport()) {
                                            BYMyToast.makeShortToast(activity, "抱歉，您尚未安装微信客户端").show();
                                            return true;
                                        }
                                        if (channelClick != null) {
                                            channelClick.onChannelClick(channel);
                                        }
                                    } else if (ShareUtils.wechatTimeLineShareId == channel) {
                                        if (!ShareFactory.createShare(activity, "weiXin").isSupport()) {
                                            BYMyToast.makeShortToast(activity, "抱歉，您尚未安装微信客户端").show();
                                            return true;
                                        }
                                        if (channelClick != null) {
                                            channelClick.onChannelClick(channel);
                                        }
                                    } else if (ShareUtils.smsShareId == channel) {
                                        // SMS takes its body and recipients from the entry whose
                                        // shareType is "10"; the listener is notified and true is
                                        // returned even when no such entry exists.
                                        ShareSourceSyntheticImgBean bean = findBeanByType(10, respBean.shareInfoList);
                                        if (bean != null) {
                                            ContactShareManager.this.sendSms(activity, bean.shareContent, bean.recipients);
                                        }
                                        if (channelClick != null) {
                                            channelClick.onChannelClick(channel);
                                        }
                                        return true;
                                    }

                                    return false;
                                }, null, false);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if (channelClick != null) {
                    // A failed request still reaches the listener, with -999999 as the channel,
                    // before the toast is shown.
                    channelClick.onChannelClick(-999999);
                }

                BYMyToast.makeShortToast(activity, "分享信息获取失败").show();
            }
        }, tag);
    }

    /**
     * Failures are ignored, so rewardCallback only ever hears about successes.
     */
    public void requestShareReward(String scene, Object tag, final IShareRewardCallback rewardCallback) {
        NetApi.getShareReward(scene, tag, new GsonCallback2<ShareHookAward>(ShareHookAward.class) {
            @Override
            public void onSuccess(ShareHookAward shareHookAward) throws Exception {
                if (rewardCallback != null) {
                    rewardCallback.onReward(shareHookAward);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {

            }
        });
    }

    public void sendSms(Context context, String content, List<String> recipients) {
        // A case-insensitive manufacturer match joins recipients with a comma and any other device
        // uses a semicolon: two recipients give "smsto:a,b" or "smsto:a;b", and null or empty
        // gives "smsto:".
        String separator = "Samsung".equalsIgnoreCase(Build.MANUFACTURER) ? "," : ";";
        Uri smsToUri = Uri.parse("smsto:"
                        + (recipients != null && !recipients.isEmpty() ? TextUtils.join(separator, recipients) : ""));

        Intent sendIntent = new Intent();
        sendIntent.setData(smsToUri);
        sendIntent.putExtra("sms_body", content);
        sendIntent.setAction(Intent.ACTION_SENDTO);

        // From API 19 on, the intent is restricted to the reported default SMS app when there is
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            if (defaultSmsPackageName != null) {
                sendIntent.setPackage(defaultSmsPackageName);
            }
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Any exception from startActivity, such as no app handling the intent, is swallowed.
        try {
            context.startActivity(sendIntent);
        }catch (Exception e){
        }
    }

    /**
     * Linear search that returns the first non-null entry whose shareType equals type as a string,
     * or null; list must be non-null.
     */
    private ShareSourceSyntheticImgBean findBeanByType(int type, List<ShareSourceSyntheticImgBean> list) {
        ShareSourceSyntheticImgBean bean;
        for (int i = 0; i < list.size(); i++) {
            bean = list.get(i);
            if (bean != null && String.valueOf(type).equals(bean.shareType)) {
                return bean;
            }
        }
        return null;
    }

    private static class ContactShareManagerHolder {
        private static ContactShareManager INSTANCE = new ContactShareManager();
    }

    public interface IShareChannelClick {
        void onChannelClick(int channel);
    }

    public interface IShareRewardCallback {
        void onReward(ShareHookAward shareHookAward);
    }
}
