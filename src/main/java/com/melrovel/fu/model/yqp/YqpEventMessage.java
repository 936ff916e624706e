/*
 * Event carrying one action string, meant to be matched with equals against the three static
 * action values defined here; the no-argument constructor leaves action null.
 */
package com.melrovel.fu.model.yqp;

public class YqpEventMessage {

    public String action;

    public static String ORDER_YQP_PAY_SUCCESS = "order_yqp_pay_success";

    public static String ORDER_CREATE_SUCCESS = "order_create_success";

    public static String YQP_NO_STORE = "yqp_no_store";

    public YqpEventMessage() {

    }

    public YqpEventMessage(String action) {
        this.action = action;
    }


}
