/*
 * Maps the string codes used for order confirmation types to enum constants and back. Each
 * constant holds its code, and getCode returns it. fromCode compares the given string with the
 * codes in a fixed chain and returns the first match, or UNKNOWN if none matches.
 */
package com.melrovel.fu.activity.order.confirm;

public enum OrderConfirmType {

    /**
     * Fallback for fromCode; its own code "-1" is never tested, yet that code also ends in UNKNOWN
     * through the last branch.
     */
    UNKNOWN("-1"),

    DEFAULT("0"),

    GROUP("1"),

    TOGETHER_GROUP("2"),

    /**
     * The codes have gaps: "4", "8" and "10" have no constant, so fromCode returns UNKNOWN for
     * them.
     */
    RIGHTS("3"),
    /**
     * 抽奖
     */
    LOTTERY("5"),

    LADDER_GROUP("6"),
    /**
     * 新用户专享
     */
    NEW_USER_DISCOUNTS("7"),
    /**
     * 黄金会员
     */
    GOLD_DISCOUNTS("9"),
    /**
     * 每天限量抢
     */
    DAILY_LIMIT_DISCOUNTS("11"),
    /**
     * 口罩
     */
    MASK("12"),
    /**
     * 买2送1
     */
    BUY_TWO_AGAINST_ONE("13"),

    X_BUY("14"),

    ONE_GOODS_N_DISCOUNT_INFO("15"),

    TWO_GOODS_N_DISCOUNT_INFO("16"),
    /**
     * 一起拼-开团
     */
    TOGETHER_GROUP_OPEN("1001"),
    /**
     * 一起拼-参团
     */
    TOGETHER_GROUP_JOIN("1002"),

    /**
     * 抽奖 - 抢返现
     */
    LOTTERY_QIANG_FAN_XIAN("1101");

    /**
     * Codes compare as exact strings, so "05" does not match LOTTERY.
     */
    private String code;

    OrderConfirmType(String code) {
        this.code = code;
    }

    /**
     * A null type fails every equals check and returns UNKNOWN. A new constant also needs its own
     * branch here; without one, its code comes back as UNKNOWN.
     */
    public static OrderConfirmType fromCode(String type) {
        if (OrderConfirmType.DEFAULT.getCode().equals(type)) {
            return OrderConfirmType.DEFAULT;
        } else if (OrderConfirmType.GROUP.getCode().equals(type)) {
            return OrderConfirmType.GROUP;
        } else if (OrderConfirmType.TOGETHER_GROUP.getCode().equals(type)) {
            return OrderConfirmType.TOGETHER_GROUP;
        } else if (OrderConfirmType.RIGHTS.getCode().equals(type)) {
            return OrderConfirmType.RIGHTS;
        } else if (OrderConfirmType.LOTTERY.getCode().equals(type)) {
            return OrderConfirmType.LOTTERY;
        } else if (OrderConfirmType.LADDER_GROUP.getCode().equals(type)) {
            return OrderConfirmType.LADDER_GROUP;
        } else if (OrderConfirmType.NEW_USER_DISCOUNTS.getCode().equals(type)) {
            return OrderConfirmType.NEW_USER_DISCOUNTS;
        } else if (OrderConfirmType.GOLD_DISCOUNTS.getCode().equals(type)) {
            return OrderConfirmType.GOLD_DISCOUNTS;
        } else if (OrderConfirmType.DAILY_LIMIT_DISCOUNTS.getCode().equals(type)) {
            return OrderConfirmType.DAILY_LIMIT_DISCOUNTS;
        } else if (OrderConfirmType.MASK.getCode().equals(type)) {
            return OrderConfirmType.MASK;
        } else if (OrderConfirmType.BUY_TWO_AGAINST_ONE.getCode().equals(type)) {
            return OrderConfirmType.BUY_TWO_AGAINST_ONE;
        } else if (OrderConfirmType.X_BUY.getCode().equals(type)) {
            return OrderConfirmType.X_BUY;
        } else if (OrderConfirmType.ONE_GOODS_N_DISCOUNT_INFO.getCode().equals(type)) {
            return OrderConfirmType.ONE_GOODS_N_DISCOUNT_INFO;
        } else if (OrderConfirmType.TWO_GOODS_N_DISCOUNT_INFO.getCode().equals(type)) {
            return OrderConfirmType.TWO_GOODS_N_DISCOUNT_INFO;
        } else if (OrderConfirmType.TOGETHER_GROUP_OPEN.getCode().equals(type)) {
            return OrderConfirmType.TOGETHER_GROUP_OPEN;
        } else if (OrderConfirmType.TOGETHER_GROUP_JOIN.getCode().equals(type)) {
            return OrderConfirmType.TOGETHER_GROUP_JOIN;
        } else if (OrderConfirmType.LOTTERY_QIANG_FAN_XIAN.getCode().equals(type)) {
            return OrderConfirmType.LOTTERY_QIANG_FAN_XIAN;
        } else {
            return OrderConfirmType.UNKNOWN;
        }
    }

    /**
     * Returns the code exactly as given to the constructor, for example "1001" for
     * TOGETHER_GROUP_OPEN.
     */
    public String getCode() {
        return code;
    }

}
