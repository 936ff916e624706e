/*
 * One received red-packet group in a selectable list: goods, packet count, an editable exchange
 * amount, sharer, route and days to expiry. Getters format text for display, and isSelect holds
 * selection state set by callers.
 */
package com.melrovel.fu.domain.redpacket;

/**
 * @Description 已领取红包
 */
public class ReceiveItemBean {
    private String redPacketGroupId;
    private String imageUrl;
    private int count;
    private String goodsName;
    private int editNum;//可兑换数量
    private String sharerName;//分享者
    private String routerUrl;//红包详情路由
    private int expirationTime;//红包过期时间

    /**
     * Starts false and changes only through setSelect.
     */
    private boolean isSelect;

    public int getCount() {
        return count;
    }

    public String getCountString() {
        return String.valueOf(count);
    }

    public int getEditNum() {
        // Zero means not chosen yet, so it defaults to the full count and stores it; with count 5
        // the first call returns 5, and a later setCount no longer changes it unless editNum is
        // set back to 0.
        if (editNum == 0) {
            editNum = count;
        }
        return editNum;
    }

    public String getExpirationTime() {
        // Days left: 0 or less reads as expiring today, otherwise e.g. 3 gives "3天到期".
        if (expirationTime < 1) {
            return "今天到期";
        }
        return expirationTime + "天到期";
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRedPacketGroupId() {
        return redPacketGroupId;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    public String getSharerName() {
        // The prefix is added on every call; no getter returns the raw name.
        return "来自：" + sharerName;
    }

    /**
     * 这个如果是 adapter 外面的，就只有一个，那么 select 也只有一个
     *
     * @return
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The only one packet
     */
    public boolean onlyOnePacket() {
        // True only when the group holds exactly one packet.
        return 1 == count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEditNum(int editNum) {
        this.editNum = editNum;
    }

    public void setExpirationTime(int expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRedPacketGroupId(String redPacketGroupId) {
        this.redPacketGroupId = redPacketGroupId;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSharerName(String sharerName) {
        this.sharerName = sharerName;
    }


}
