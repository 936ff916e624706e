/*
 * Holds a welfare page's data as a tree of nested plain classes. Most leaves are public strings,
 * flags and amounts included, so callers parse or compare text. ServiceInfo and its items alone
 * use private fields with getters that turn null into an empty string or an empty list. The nested
 * Deduction and DeductionInfo types are also used by MyDeductionBean.
 */
package com.melrovel.fu.model.mine;

import java.util.ArrayList;
import java.util.List;

public class WelfareCollectionBean {
    public String title;
    public ShieldInfo shieldInfo;
    public List<AdInfo> adInfos;
    public AllowanceInfo allowance;
    public Coin coin;//币
    public RedPackage redPackage;//红包
    /**
     * Private, unlike its sibling fields, and reached only through the accessor pair below.
     */
    private ServiceInfo serviceInfos;
    public Deduction deduction;
    public PrivilegeCard privilegeCard;
    public PrivilegeCash privilegeCash;
    public List<PrivilegeEntrance> privilegeEntrances;
    public FeedbackCard feedbackCard;
    /**
     * Returns the field as is, so it can be null even though ServiceInfo's own getters never
     * return null.
     */
    public ServiceInfo getServiceInfos() {
        return serviceInfos;
    }
    public void setServiceInfos(ServiceInfo serviceInfos) {
        this.serviceInfos = serviceInfos;
    }
    /**
     * Holds a title, a background image and an item list, and each getter replaces null with an
     * empty value.
     */
    public static class ServiceInfo {

        private String title;
        private String backgroundImage;
        private List<ServiceItem> data;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBackgroundImage() {
            return backgroundImage == null ? "" : backgroundImage;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        /**
         * Returns a fresh empty list when data is null without storing it, so adding to that list
         * keeps nothing; call setData to store items.
         */
        public List<ServiceItem> getData() {
            return data == null ? new ArrayList<ServiceItem>() : data;
        }

        public void setData(List<ServiceItem> data) {
            this.data = data;
        }

        /**
         * One service entry whose name and content getters return empty text for null.
         */
        public static class ServiceItem {

            private String name;
            private String content;

            public String getName() {
                return name == null ? "" : name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContent() {
                return content == null ? "" : content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * The countdown is kept as a string, so any arithmetic on it needs parsing first.
     */
    public static class ShieldInfo {

        public String status;
        public String content;
        public String btnText;
        public String countdown;
    }

    /**
     * Background image and tips text for one entry of adInfos.
     */
    public static class AdInfo {
        public String backgroundImage;
        public String tipsInfo;
    }

    /**
     * The price and the show flag are both strings, not a number and a boolean.
     */
    public static class AllowanceInfo {

        public String priceStr;
        public String routerUrl;
        public String title;
        public String btnText;
        public String show;

    }

    /**
     * myCoin is a string, so it must be parsed before any math.
     */
    public static class Coin {

        public String myCoin;
        public String routerUrl;
    }

    /**
     * The amount and leftTime are strings, not numbers.
     */
    public static class RedPackage {

        public String redPackageId;
        public String redPackageAmount;
        public String redPackageDesc;
        public String leftTime;

    }

    /**
     * One entry of privilegeEntrances; showRedPoint is a string flag.
     */
    public static class PrivilegeEntrance {
        public String type;
        public String icon;
        public String name;
        public String showRedPoint;
    }

    /**
     * Combines card and deduction lists with a guide, reusing PrivilegeCardInfo and DeductionInfo.
     */
    public static class FeedbackCard {
        public String hasUsableFeedbackCard;
        public List<PrivilegeCardInfo> privilegeCardList;
        public String canBuyFeedbackCard;
        public String showViewDetail;
        public String detailRouterUrl;
        public FeedbackCardGuide feedabckCardGuide;
        public String rewardTypeDesc;
        public List<DeductionInfo> deductionList;
    }

    /**
     * Image and link for the FeedbackCard guide.
     */
    public static class FeedbackCardGuide {
        public String backgroudImage;
        public String routerUrl;
    }
    /**
     * Holds owned cards and guide entries in two lists of the same PrivilegeCardInfo type.
     */
    public static class PrivilegeCard {
        public List<PrivilegeCardInfo> privilegeCardList;
        public List<PrivilegeCardInfo> privilegeCardGuide;
        public String detailRouterUrl;
        public String needPrivilegeCardGuide;
    }

    /**
     * Guide image, type and a description, referenced by Deduction.
     */
    public static class DeductionGuide {

        public String backgroudImage;
        public String guideType;
        public String noDeductionDesc;

    }

    /**
     * One deduction entry, shared by Deduction, FeedbackCard and MyDeductionBean's used tab; the
     * value, expiry and leftTime are all strings.
     */
    public static class DeductionInfo {
        public String cardName;
        public String deductionId;
        public String getScene;
        public String status;
        public String timeText;
        public String expiryDate;
        public String deductionValue;
        public String backgroudImage;
        public String virtualCardId;
        public String welfareBatchId;
        public String activateText;
        public String buttonText;
        public String leftTime;
    }


    /**
     * One card entry shared by FeedbackCard and PrivilegeCard; exchangeCoin and canExchange are
     * strings, not a number and a boolean.
     */
    public static class PrivilegeCardInfo {
        public String cardName;
        public String privilegeCardId;
        public String getScene;
        public String rewardScene;
        public String status;
        public String cardType;
        public String exchangeType;
        public String exchangeCoin;
        public String expiryDate;
        public String virtualCardId;
        public String welfareBatchId;
        public String canExchange;
        public String exchangeDesc;
        public String exchangeButtonText;
        public String leftTime;
        public String routerUrl;
        public String backgroudImage;
    }

    /**
     * Deduction block, also used whole as MyDeductionBean's unused tab; it carries two
     * DeductionInfo lists and a guide.
     */
    public static class Deduction {

        public String hasAvailableDeduction;
        public String showViewDetail;
        public String detailRouterUrl;
        public String needDeductionGuide;
        public String emptyGuideImage;
        public String guideType;
        public DeductionGuide deductionGuide;
        public List<DeductionInfo> xPriceDeductionList;
        public List<DeductionInfo> deductionList;
        public String xPriceValue;
        public String xPriceLabel;
    }


    /**
     * Guide entry for the cash privilege, with exchange and conversion text; its amounts and costs
     * are strings.
     */
    public static class PrivilegeCashGuide {
        public String routerUrl;
        public String backgroudImage;
        public String rewardType;
        public String desc;
        public String source;
        public String exchangeDesc;
        public String exchangeButtonText;

        public String cashAmount;
        public String exchangeCoin;
        public String canExchange;
        public String rewardScene;
        public String privilegeConvertLeftTimeText;
        public String privilegeConvertDialogTips;
        public String privilegeConvertCostCoin;
    }

    /**
     * One owned cash entry with its amount, status and remaining time kept as strings.
     */
    public static class PrivilegeCashInfo {
        public String privilegeCashId;
        public String source;
        public String status;
        public String leftTime;
        public String cashAmount;
        public String desc;
        public String backgroudImage;
    }

    /**
     * Holds guide entries and owned entries in separate lists, with a string flag and a detail
     * link.
     */
    public static class PrivilegeCash {
        public List<PrivilegeCashGuide> privilegeCashGuide;
        public String needPrivilegeCashGuide;
        public List<PrivilegeCashInfo> privilegeCashList;
        public String detailRouterUrl;
    }



}
