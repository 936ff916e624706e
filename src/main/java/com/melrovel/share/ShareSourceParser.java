/*
 * Converts share source beans into a ShareInfoBeanV2 holding one field per share channel, and maps
 * share types to channel view ids. toShareInfo feeds each bean to fillShareInfo, which parses the
 * numeric shareType and converts the bean into that channel's model. buildDefaultShareInfo instead
 * fills the weChat and weChatTimeLine fields from static texts and the app icon. Both toChannelId
 * methods return -1 whenever a type cannot be resolved.
 */
package com.melrovel.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.domain.ShareInfoBeanV2;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.share.model.CommandShareBean;
import com.melrovel.share.model.CopyBean;
import com.melrovel.share.model.LongImgBean;
import com.melrovel.share.model.OtherBean;
import com.melrovel.share.model.QrScanBean;
import com.melrovel.share.model.ShareStatisticsBean;
import com.melrovel.share.model.SmsBean;
import com.melrovel.share.model.WWeChatShareBean;
import com.melrovel.share.model.WeChatMiniShareBean;
import com.melrovel.share.model.WeChatShareBean;
import com.melrovel.share.model.WeChatTimeLineShareBean;
import com.melrovel.share.model.WeiboShareBean;
import com.melrovel.share.util.ModelConvertUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 分享内容解析工具
 */
@NBSInstrumented
public class ShareSourceParser {

    /**
     * These static defaults are used only by buildDefaultShareInfo.
     */
    private static String title = "优品商城APP：" + ShareInfoBean.MELROVEL_SLOGAN;
    private static String description = "整合中国顶级制造，用最好的质量，最优的性价比重塑网民信任度。";
    private static String shareUrl = "https://m.shop.example";


    /**
     * 将 ShareSourceBean 转 ShareInfoBeanV2
     */
    public static ShareInfoBeanV2 toShareInfo(List<? extends ShareSourceBean> shareSources) {
        // Beans are applied in list order, so a later bean of the same type, or of types 7 and 8
        // which share one field, overwrites the earlier one; null entries are skipped, and an
        // empty list returns an unfilled ShareInfoBeanV2.
        ShareInfoBeanV2 shareInfoBeanV2 = new ShareInfoBeanV2();
        for (int i = 0; i < shareSources.size(); i++) {
            fillShareInfo(shareSources.get(i), shareInfoBeanV2);
        }

        return shareInfoBeanV2;
    }


    public static ShareInfoBeanV2 buildDefaultShareInfo(Context context) {
        // The decoded icon is copied as a mutable ARGB_8888 bitmap before both beans are built
        // from it.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), ShareClient.getResources().getAppIconRes());
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Only weChat and weChatTimeLine are set; every other channel field is left as a new
        // ShareInfoBeanV2 has it.
        ShareInfoBeanV2 shareInfoBeanV2 = new ShareInfoBeanV2();
        shareInfoBeanV2.weChat = new WeChatShareBean(title, description, bitmap, shareUrl);
        shareInfoBeanV2.weChatTimeLine = new WeChatTimeLineShareBean(title, description, bitmap, shareUrl);

        bitmap.recycle();
        return shareInfoBeanV2;
    }



    /**
     * Generic so any object can be passed, but only ShareSourceBean instances get a type; anything
     * else keeps type 0, which matches no case and leaves the info unchanged.
     */
    private static <T> void fillShareInfo(T bean, ShareInfoBeanV2 shareInfoBean) {
        if (bean == null) {
            return;
        }

        int type = 0;
        // A null or non-numeric shareType makes Integer.valueOf throw NumberFormatException,
        // caught here so that bean is dropped without effect.
        try {
            if (bean instanceof ShareSourceBean) {
                type = Integer.valueOf(((ShareSourceBean) bean).shareType);
            }
        } catch (Exception e) {
            return;
        }

        // Each case converts the whole bean into that channel's model through ModelConvertUtils.
        // Types 13, 14 and 15 all use ShareStatisticsBean, and 16 reuses CopyBean but writes the
        // separate miniCodeCopy field; unknown types set nothing.
        switch (type) {
            case 1:
                shareInfoBean.weChat = ModelConvertUtils.getInstance().convert(bean, WeChatShareBean.class);
                break;
            case 2: // 微信小程序
                shareInfoBean.weChatMini = ModelConvertUtils.getInstance().convert(bean, WeChatMiniShareBean.class);
                break;
            case 3:
                shareInfoBean.weChatTimeLine = ModelConvertUtils.getInstance().convert(bean, WeChatTimeLineShareBean.class);
                break;
            case 4:
                shareInfoBean.wweChat = ModelConvertUtils.getInstance().convert(bean, WWeChatShareBean.class);
                break;
            case 5:
                shareInfoBean.weibo = ModelConvertUtils.getInstance().convert(bean, WeiboShareBean.class);
                break;
            case 6:
                shareInfoBean.command = ModelConvertUtils.getInstance().convert(bean, CommandShareBean.class);
                break;
            case 7:
                shareInfoBean.longImg = ModelConvertUtils.getInstance().convert(bean, LongImgBean.class);
                break;
            case 8:
                shareInfoBean.longImg = ModelConvertUtils.getInstance().convert(bean, LongImgBean.class);
                break;
            case 9:
                shareInfoBean.qrScan = ModelConvertUtils.getInstance().convert(bean, QrScanBean.class);
                break;
            case 10:
                shareInfoBean.sms = ModelConvertUtils.getInstance().convert(bean, SmsBean.class);
                break;
            case 11:
                shareInfoBean.copy = ModelConvertUtils.getInstance().convert(bean, CopyBean.class);
                break;
            case 12:
                shareInfoBean.other = ModelConvertUtils.getInstance().convert(bean, OtherBean.class);
                break;
            case 13:
                shareInfoBean.friend = ModelConvertUtils.getInstance().convert(bean, ShareStatisticsBean.class);
                break;
            case 14:
                shareInfoBean.qrCode = ModelConvertUtils.getInstance().convert(bean, ShareStatisticsBean.class);
                break;
            case 15:
                shareInfoBean.miniCode = ModelConvertUtils.getInstance().convert(bean, ShareStatisticsBean.class);
                break;
            case 16:
                shareInfoBean.miniCodeCopy = ModelConvertUtils.getInstance().convert(bean, CopyBean.class);
                break;
        }

    }


    /**
     * Returns -1 for a null bean or an unparseable shareType, otherwise the id from the int
     * overload, e.g. shareType "3" gives ShareUtils.wechatTimeLineShareId.
     */
    public static int toChannelId(ShareSourceBean shareSource) {
        int id = -1;
        if (shareSource == null) {
            return id;
        }
        try {
            id = Integer.valueOf(shareSource.shareType);
        } catch (Exception e) {
            return id;
        }

        return toChannelId(id);
    }


    /**
     * Types 7 and 8 both map to qrLongShareId; 14, 15 and any unlisted type return -1.
     */
    private static int toChannelId(int type) {
        switch (type) {
            case 1:
                return ShareUtils.wechatShareId;
            case 2:
                return ShareUtils.wechatMiniShareId;
            case 3:
                return ShareUtils.wechatTimeLineShareId;
            case 4:
                return ShareUtils.wwechatShareId;
            case 5:
                return ShareUtils.weiboShareId;
            case 6:
                return ShareUtils.commandShareId;
            case 7:
                return ShareUtils.qrLongShareId;
            case 8:
                return ShareUtils.qrLongShareId;
            case 9:
                return ShareUtils.qrScanShareId;
            case 10:
                return ShareUtils.smsShareId;
            case 11:
                return ShareUtils.copyShareId;
            case 12:
                return ShareUtils.otherShareId;
            case 13:
                return ShareUtils.friendShareId;
            case 16:
                return ShareUtils.miniCodePathShareId;

            default:
                return -1;
        }
    }
}
