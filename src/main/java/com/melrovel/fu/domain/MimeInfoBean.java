/*
 * Collects the data for the personal-center page in one object. It holds entry points reduced to
 * router URLs, show flags and red dots kept as strings, a message count, supplier and
 * custom-design entries, red-packet details and collection counts. userInfo stays a raw Gson
 * JsonObject, so its values are read by key rather than mapped onto a class. ConsumerService here
 * is a nested type of its own, separate from CustomerServiceBean.ConsumerService even though the
 * two have the same shape.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.user.UserMsgCount;
import com.google.gson.JsonObject;

public class MimeInfoBean {
    public PrivilegeActivity privilegeActivity;
    public String privilegeRedDot;
    public ConsumerService consumerService;
    public LotteryInfo lottery;
    public ExperienceTicketInfo experienceTicket;
    /**
     * walkChannel, optometry, coffee and designChannel all use the DesignChannel type, which
     * carries only a router URL.
     */
    public DesignChannel walkChannel;
    public DesignChannel optometry;
    public DesignChannel coffee;
    public CustomCoffee customCoffee;
    public DesignChannel designChannel;
    public FaceEntryChannel face;
    public UserMsgCount message;
    public Supplier supplier;
    public DesignInfo myCustom;
    public RedPacketInfo redPacketInfo;
    public CollectAndFollowBean collectAndFollow;
    public String serviceTip;

    /**
     * Kept as a raw JsonObject, so a change in the server's field names only shows up where keys
     * are read.
     */
    public JsonObject userInfo;

    public static class Supplier {
        public String supplierTip;
        public String isShowSupplier;
        public String routerUrl;
    }

    public static class ConsumerService {
        public String consumerServiceAvailable;

        public ServiceBean service;
    }

    public static class PrivilegeActivity {
        public String msg;
        public String privilegeType;
        public String routerUrl;
    }

    public static class LotteryInfo {
        public String routerUrl;
    }

    public static class ExperienceTicketInfo {
        public String experienceRedDot;
        public String routerUrl;
    }

    public static class DesignChannel {
        public String routerUrl;
    }

    public static class FaceEntryChannel {
        public String routerUrl;
    }

    /**
     * Both has-flags are strings, so checks on them compare text.
     */
    public static class CustomCoffee {
        public String hasCoffeeSpu;
        public String hasCoffeeShop;
        public String routerUrl;

    }

    public static class DesignInfo {
        public String hasOpenCustom;
        public String routerUrl;
    }


    /**
     * Amount, remaining time and share text are all kept as display strings, with no numeric
     * parsing here.
     */
    public static class RedPacketInfo {
        public String redPacketId;//红包Id
        public String redPacketPriceStr;
        public String redPacketLeftTime;//还剩多久到期
        public String redPacketShareStr;
    }

    /**
     * One rights entry of the personal center: where it leads, and whether a red dot shows on it
     * ("1" shows).
     */
    public static class RightsInfoBean {
        public String routerUrl;
        public String showRightsRedDot;
        public String showRedDot;
    }
}
