/*
 * Gson fills this model of the share-privilege dialog from JSON. It holds parent-layer images and
 * texts, button styling, close-prompt switches, share data and post-share tip texts. Its one
 * method, isSnValid, reports whether the server sent a non-empty sn. Switches, times and counts
 * are kept as strings, so callers parse them.
 */
package com.melrovel.fu.model.privilege;

import android.text.TextUtils;

import com.melrovel.domain.ShareSourceBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//分享小b帮我省
public class PrivilegeDialogBean {
    @SerializedName("imgUrl")
    public String imgUrl;//父层展示，上层图片
    @SerializedName("topDesc1")
    public String topDesc1;//父层展示，权益文案1
    @SerializedName("topDesc2")
    public String topDesc2;//父层展示，权益文案2
    @SerializedName("btnContent")
    public String btnContent;//父层展示，上层按钮文案
    @SerializedName("bottomDesc")
    public String bottomDesc;//父层展示，底层文案
    @SerializedName("policyUrl")
    public String policyUrl;//父层展示，条款说明地址
    @SerializedName("btnBgImg")
    public String btnBgImg;//按钮背景图
    @SerializedName("btnTextColor")
    public String btnTextColor;//按钮颜色
    /**
     * Held as a string, so callers compare it to "0" or "1" rather than testing a number.
     */
    @SerializedName("closeBouncedSwitch")
    public String closeBouncedSwitch;//关闭弹框控制开关：0 底层弹出关闭提示：不弹窗，直接关闭，1 底层弹出关闭提示：弹窗
    @SerializedName("closeBouncedTipContent")
    public String closeBouncedTipContent;//关闭弹框弹窗文案，closeBouncedSwitch为1时展示
    @SerializedName("shareInfo")
    public ShareInfo shareInfo;//分享需要的字段，也是桯层弹窗
    @SerializedName("shareInfoList")
    public List<ShareSourceBean> shareInfoList;//分享弹框需要的字段
    /**
     * Seconds as text, which callers must parse; the class sets no default itself, so a missing
     * key leaves null.
     */
    @SerializedName("alertShareLifeTime")
    public String  alertShareLifeTime;//分享成功后展示弹窗展示停留时间,单位秒，1为1秒，默认3s
    /**
     * Tip entries keyed by share count; each shareCount is text and must be parsed before matching
     * it against a count.
     */
    @SerializedName("shareAfterTipContent")
    public List<ShareAfterTipContents> shareAfterTipContent;//分享弹框文案
    @SerializedName("currentTime")
    public String currentTime;//活动现在的时间，us
    @SerializedName("sn")
    public String sn;//从下单页分享时，为此sn, 分享结束再次打开时，需要传入此sn标记之前分享结束
    @SerializedName("leastGetPrivilegeAmountPrice")
    public String leastGetPrivilegeAmountPrice;//最少送出多少元的小b帮我省

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing or empty sn gives false. Any other
     * text, even whitespace, gives true.
     */
    public boolean isSnValid() {
        return !TextUtils.isEmpty(sn);
    }

    /**
     * Static nested, so it has no link to an enclosing dialog object.
     */
    public static class ShareInfo{
        @SerializedName("shareTitle")
        public String shareTitle;
        @SerializedName("shareContent")
        public String shareContent;
        @SerializedName("shareImageUrl")
        public String shareImageUrl;
        @SerializedName("shareWebUrl")
        public String shareWebUrl;
        @SerializedName("shareMiniUrl")
        public String shareMiniUrl;
    }

    /**
     * One post-share tip; match its parsed shareCount against the number of shares to choose which
     * tipContent to show.
     */
    public static class ShareAfterTipContents{
        @SerializedName("shareCount")
        public String shareCount;//第一(1为正整数)
        @SerializedName("tipContent")
        public String tipContent;//父层弹窗土话标题"第1位朋友已领取"
    }

}
