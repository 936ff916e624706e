/*
 * Describes a red-packet exchange screen: the delivery address, tips about limits and unsupported
 * regions, and a list of goods groups whose red packets can be redeemed. A group can absorb
 * another through recombine, which sums counts and appends red packets, or be overwritten by copy,
 * which takes over every field. Two boolean helpers turn string values into decisions:
 * supportExpress reads the unsupported-region tip and canChangeSpec reads a "1" code.
 */
package com.melrovel.fu.domain.redpacket;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeBean {
    private AddressBean addressInfo;
    private String addressTip;//收货地址提示

    /**
     * String flag, not a boolean; this class never interprets it and only returns it.
     */
    private String isReachLimit;//是否已达到兑换次数上限
    private String reachLimitTip;//达到兑换次数上限的提示

    private String unSupportExpressTip;//不支持配送的省份

    private List<RedPacketGroupItemBean> redPacketGroupList;

    /**
     * Null-safe shortcut: null when addressInfo is absent, otherwise its id, which may itself be
     * null.
     */
    public String getAddressId() {
        if (addressInfo != null) return addressInfo.getAddressId();
        return null;
    }

    public AddressBean getAddressInfo() {
        return addressInfo;
    }

    public String getAddressTip() {
        return addressTip;
    }

    public String getIsReachLimit() {
        return isReachLimit;
    }

    public String getReachLimitTip() {
        return reachLimitTip;
    }

    /**
     * Returns the held list itself, so changes made through it are seen by this bean.
     */
    public List<RedPacketGroupItemBean> getRedPacketGroupList() {
        return redPacketGroupList;
    }

    public String getUnSupportExpressTip() {
        return unSupportExpressTip;
    }

    public void setAddressInfo(AddressBean addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAddressTip(String addressTip) {
        this.addressTip = addressTip;
    }

    public void setIsReachLimit(String isReachLimit) {
        this.isReachLimit = isReachLimit;
    }

    public void setReachLimitTip(String reachLimitTip) {
        this.reachLimitTip = reachLimitTip;
    }

    public void setRedPacketGroupList(List<RedPacketGroupItemBean> redPacketGroupList) {
        this.redPacketGroupList = redPacketGroupList;
    }

    public void setUnSupportExpressTip(String unSupportExpressTip) {
        this.unSupportExpressTip = unSupportExpressTip;
    }

    /**
     * 是否支持配送
     *
     * @return
     */
    public boolean supportExpress() {
        // Delivery counts as supported exactly when the tip is null or empty; any non-empty tip
        // makes this false.
        return TextUtils.isEmpty(unSupportExpressTip);
    }

    public static class RedPacketGroupItemBean {
        /**
         * Number of red packets in the group; recombine adds the other group's count to it.
         */
        private long count;
        private String canChangeSpec;
        private String goodsName;
        private String imageUrl;

        private String suId;
        private String sizeDes;//品名：颜色尺码 BY212116-YH305-93-S
        private String supplierId;

        /**
         * May be null; recombine creates an empty list before appending, while copy simply takes
         * the other bean's reference.
         */
        private List<RedPacketItem> redPackets;

        /**
         * 是否可更改规格
         *
         * @return
         */
        public boolean canChangeSpec() {
            // Only the exact string "1" allows a spec change; null or any other value gives false.
            return "1".equals(canChangeSpec);
        }

        /**
         * Overwrites all eight fields with the other group's values, count included, so unlike
         * recombine nothing is summed.
         */
        public void copy(RedPacketGroupItemBean redPacketGroupItemBean) {
            this.imageUrl = redPacketGroupItemBean.imageUrl;
            this.goodsName = redPacketGroupItemBean.goodsName;
            this.suId = redPacketGroupItemBean.suId;
            this.sizeDes = redPacketGroupItemBean.sizeDes;
            this.count = redPacketGroupItemBean.count;
            this.canChangeSpec = redPacketGroupItemBean.canChangeSpec;
            this.supplierId = redPacketGroupItemBean.supplierId;
            // Shares the list rather than cloning it, so both beans then point at one list and a
            // later recombine on either changes what the other sees.
            this.redPackets = redPacketGroupItemBean.redPackets;

        }

        public String getCanChangeSpec() {
            return canChangeSpec;
        }

        public long getCount() {
            return count;
        }

        /**
         * 数量的String也就是红包数量
         *
         * @return
         */
        public String getCountString() {
            // Renders the long count as decimal text, e.g. 3 becomes "3".
            return String.valueOf(count);
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<RedPacketItem> getRedPackets() {
            return redPackets;
        }

        public String getSizeDes() {
            return sizeDes;
        }

        public String getSuId() {
            return suId;
        }

        public String getSupplierId() {
            return supplierId;
        }

        /**
         * 组合一下 红包组信息
         *
         * @param redPacketGroupItemBean
         */
        public void recombine(RedPacketGroupItemBean redPacketGroupItemBean) {
            // Display and identity fields always take the other group's values, even when those
            // are null.
            this.imageUrl = redPacketGroupItemBean.imageUrl;
            this.goodsName = redPacketGroupItemBean.goodsName;
            this.suId = redPacketGroupItemBean.suId;
            this.sizeDes = redPacketGroupItemBean.sizeDes;
            // The other flag is copied only while this one is "1": a "1" group merged with a "0"
            // group becomes "0", and once it is "0" later merges leave it at "0".
            if (canChangeSpec()) {
                this.canChangeSpec = redPacketGroupItemBean.canChangeSpec;
            }
            this.supplierId = redPacketGroupItemBean.supplierId;

            // Counts are summed: merging a group of 2 into a group of 3 leaves 5.
            this.count += redPacketGroupItemBean.count;
            // A fresh list gives the append a target; on this path the other group's list is never
            // adopted by reference.
            if (redPackets == null) {
                redPackets = new ArrayList<>();
            }
            // The other group's redPackets is appended only when it is non-null.
            if (redPacketGroupItemBean.redPackets != null) {
                redPackets.addAll(redPacketGroupItemBean.redPackets);
            }
        }

        public void setCanChangeSpec(String canChangeSpec) {
            this.canChangeSpec = canChangeSpec;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRedPackets(List<RedPacketItem> redPackets) {
            this.redPackets = redPackets;
        }

        public void setSizeDes(String sizeDes) {
            this.sizeDes = sizeDes;
        }

        public void setSuId(String suId) {
            this.suId = suId;
        }

        public void setSupplierId(String supplierId) {
            this.supplierId = supplierId;
        }
    }


}
