/*
 * Holds one privilege entry on the home list, read from JSON through Gson. It also keeps a
 * transient link to the on-screen item that shows it. The two update methods rewrite the fields in
 * place after a usability check or a successful exchange. updateAttachedView then pushes the
 * current state to the linked item, and generateRemindTimeString formats a countdown for display.
 */
package com.melrovel.fu.business.face.bean;

import androidx.annotation.NonNull;

import com.melrovel.fu.business.face.ui.PrivilegeExchangeScoreItem;
import com.melrovel.fu.model.privilege.PrivilegeBottomClickBean;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * 颜值乐园首页特惠列表信息
 */
public class PrivilegeExchangeInfoBean {
    /**
     * Transient, so Gson neither reads nor writes it; it stays null until some caller attaches an
     * item.
     */
    public transient PrivilegeExchangeScoreItem mPrivilegeExchangeScoreItem;
    /**
     * 一级标题
     */
    @SerializedName("title")
    public String title;
    /**
     * 二级标题
     */
    @SerializedName("subtitle")
    public String subtitle;
    /**
     * 特惠价格
     */
    @SerializedName("priceStr")
    public String priceStr;
    /**
     * 特惠id
     */
    @SerializedName("privilegeId")
    public String privilegeId;
    /**
     * 兑换场景
     */
    @SerializedName("scene")
    public String scene;
    /**
     * 按钮文案
     */
    @SerializedName("btnText")
    public String btnText;
    /**
     * 所需颜值分
     */
    @SerializedName("needFaceScore")
    public String needFaceScore;

    /**
     * 剩余时间信息
     */
    @SerializedName("remindTime")
    public String remindTime;
    /**
     * Prefix placed in front of the hh:mm:ss text by generateRemindTimeString.
     */
    public String REMIND_LABEL = "仅剩 ";

    /**
     * 生成剩余时间字符串
     * @param remainTime 剩余毫秒数
     * @return 剩余时间字符串
     */
    public String generateRemindTimeString(long remainTime) {
        // 计算毫秒数对应的总秒数
        long totalSeconds = remainTime / 1000;
        // Integer division drops leftover milliseconds. For example, 3,725,000 ms gives 3725 s, so
        // seconds is 5, total minutes is 62, minutes is 2 and hours is 1, which formats as "仅剩
        // 01:02:05".
        int seconds = (int) (totalSeconds % 60);
        // 计算秒数对应的总分钟数
        long totalMinutes = totalSeconds / 60;
        int minutes = (int) (totalMinutes % 60);
        // 计算分钟对应的总小时数
        int hours = (int) (totalMinutes / 60);

        // Each part is padded to two digits only when below 10. Hours do not wrap at 24, so
        // 90,000,000 ms gives "25:00:00".
        String secondString;
        if (seconds >= 10) {
            secondString = Integer.toString(seconds);
        } else {
            secondString = String.format(Locale.getDefault(), "0%d", seconds);
        }
        String minuteString;
        if (minutes >= 10) {
            minuteString = Integer.toString(minutes);
        } else {
            minuteString = String.format(Locale.getDefault(), "0%d", minutes);
        }
        String hourString;
        if (hours >= 10) {
            hourString = Integer.toString(hours);
        } else {
            hourString = String.format(Locale.getDefault(), "0%d", hours);
        }

        // This format call uses the default locale, the same as the padding calls above.
        return String.format("%s%s:%s:%s", REMIND_LABEL, hourString, minuteString, secondString);
    }

    /**
     * Does nothing until an item is attached. The update methods below do not call this, so a
     * changed entry appears only after this is called.
     */
    public void updateAttachedView() {
        if (mPrivilegeExchangeScoreItem != null) {
            mPrivilegeExchangeScoreItem.bindInfo(this);
        }
    }

    /**
     * Blanks privilegeId and remindTime to "" and copies the display fields, including btnText,
     * from the click data.
     */
    public void updateDataByCheckPrivilegeCantUsed(@NonNull PrivilegeBottomClickBean obj){
        this.privilegeId = "";
        this.title = obj.title;
        this.subtitle = obj.subTitle;
        this.remindTime = "";
        this.scene = obj.scene;
        this.priceStr = obj.priceStr;
        this.btnText = obj.btnText;
        this.needFaceScore = obj.needFaceScore;
    }

    /**
     * 用兑换后的数据替换兑换前的数据
     * @param obj 兑换成功返回的数据
     */
    public void updateDataByExchangePrivilegeSuccess(@NonNull ExchangePrivilegeResultBean obj) {
        // Only these five fields change; scene, btnText and needFaceScore keep their values from
        // before the exchange.
        this.title = obj.title;
        this.subtitle = obj.subtitle;
        this.privilegeId = obj.privilegeId;
        this.priceStr = obj.priceStr;
        this.remindTime = obj.remindTime;
    }
}
