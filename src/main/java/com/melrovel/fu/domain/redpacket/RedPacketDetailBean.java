/*
 * Holds a red-packet detail: a list of packet entries, share info, and string-valued counts, ids
 * and flags. Each entry's refund time text is turned into an int by time().
 */
package com.melrovel.fu.domain.redpacket;

import com.melrovel.fu.domain.ShareInfoBean;

import java.util.List;

public class RedPacketDetailBean {

    public List<RedPacketInfo> redPacketList;
    public ShareInfoBean.ShareInfo shareInfo;
    public String canApplyInvoice;
    public String notReceiveNum;
    public String receiveNum;
    public String redPacketMessage;
    public String supplierId;
    public String sendType;
    public String redPacketOrderId;
    public String redPacketType;

    public class RedPacketInfo {
        public String title;
        public String num;
        public String spec;
        public String image;
        public String hadRefund;  //1:已退款，0:未退款
        public String time;   // 退款剩余时间 单位：h

        /**
         * Parses the time text. For null, empty or non-numeric text such as "2.5", it prints the
         * stack trace and returns -1, so a negative result means no usable time.
         */
        public int time(){
            try {
                return Integer.parseInt(time);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

}
