package com.melrovel.fu.business.gift.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Dialog shown after a gift payment succeeds. Only isShow "1" shows it, and null or any other
 * value hides it.
 */
public class GiftPaySucAfterDialogBean {
    public String isShow; // 是否显示弹窗	1 显示 其他 不显示
    public String titleContent; // 主标题
    public String btnContent;
    public String giftPackageId; //  礼包 id
    @SerializedName("routerUrl")
    public String routerUrl; // 去按钮跳转地址
    @SerializedName("giftPackageCoverImgUrl")
    public String giftPackageCoverImgUrl; // 礼包封面图 URL
    @SerializedName("giftPackageOkuruKotoba")
    public String giftPackageOkuruKotoba; //	赠言寄语
}
