/*
 * Welcome popup content. It holds a show flag as a string, the user's head image and name, and the
 * gift text. It also holds a summary of bill, active days and time, a card with slogan, title,
 * time, link and button text, and a closing button text.
 */
package com.melrovel.fu.business.repurchase.bean;

public class WelcomeAlertBean {

    public String isShow;
    public String headImage;
    public String name;
    public String sendGiftText;
    public SummaryBean summary;
    public CardBean card;
    public String btnText;

    public static class SummaryBean{
        public String bill;
        public String activeDays;
        public String time;
        public String summaryText;
    }

    public static class CardBean{
        public String sloganText;
        public String title;
        public String timeStr;
        public String routerUrl;
        public String btnText;
    }
}
