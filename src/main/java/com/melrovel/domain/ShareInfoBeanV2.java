/*
 * Gson model of per-channel share settings, where each JSON key fills the bean for one channel,
 * such as WeChat, Weibo, SMS, copy, QR code or long image. A key missing from the JSON leaves its
 * field null, so callers must check each channel before using it.
 */
package com.melrovel.domain;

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
import com.google.gson.annotations.SerializedName;

public class ShareInfoBeanV2 {
   @SerializedName("command")
   public CommandShareBean command;

   @SerializedName("copy")
   public CopyBean copy;

   /**
    * qrCode, miniCode and friend share the ShareStatisticsBean type, and copy and miniCodeCopy
    * share CopyBean, so only the field tells these entries apart.
    */
   @SerializedName("qrCode")
   public ShareStatisticsBean qrCode;

   @SerializedName("miniCode")
   public ShareStatisticsBean miniCode;

   @SerializedName("miniCodeCopy")
   public CopyBean miniCodeCopy;

   @SerializedName("friend")
   public ShareStatisticsBean friend;

   @SerializedName("qrScan")
   public QrScanBean qrScan;

   @SerializedName("longImg")
   public LongImgBean longImg;

   @SerializedName("other")
   public OtherBean other;

   @SerializedName("sms")
   public SmsBean sms;

    @SerializedName("weChat")
    public WeChatShareBean weChat;

    @SerializedName("weChatTimeLine")
    public WeChatTimeLineShareBean weChatTimeLine;

    @SerializedName("weChatMini")
    public WeChatMiniShareBean weChatMini;

    @SerializedName("weibo")
    public WeiboShareBean weibo;

    /**
     * The JSON key is wweChat, with a doubled w, and it matches the field name.
     */
    @SerializedName("wweChat")
    public WWeChatShareBean wweChat;
}
