/*
 * Carries the supplier's address, name, postcode and phone for sending an item back oneself, plus
 * a mailing tip text.
 */
package com.melrovel.fu.domain.replaceproduct;

public class ReplaceBySelf {
    public ProducerInfo producerInfo;
    public String mailTip;

    public static class ProducerInfo{
        /**
         * 供应商地址
         */
        public String producerAddress;
        /**
         * 供应商名称
         */
        public String producerName;
        /**
         * 供应商邮编
         */
        public String producerPostcodes;
        /**
         * 供应商电话
         */
        public String producerPhone;
    }


}
