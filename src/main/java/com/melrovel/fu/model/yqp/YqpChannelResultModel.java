/*
 * Gson-mapped group channel page: title, close flag, banners, a menu panel, four product zones
 * built from ZoneInfo and ZoneListInfo, and a privilege zone. On its first getRemainderTime call,
 * PrivilegeZone converts countDownTime seconds to milliseconds and caches them. Each call then
 * subtracts the wall-clock time passed since the object was constructed.
 */
package com.melrovel.fu.model.yqp;

import com.melrovel.fu.model.home.ClickInfoModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YqpChannelResultModel implements Serializable {

    @SerializedName("titleStr")
    public String title;
    @SerializedName("isClose")
    public String isClose;
    @SerializedName("productTplType")
    public String productTplType;//02-万人团普通/瀑布流

    /**
     * Banners reuse ClickInfoModel from the home model package.
     */
    @SerializedName("banners")
    public List<ClickInfoModel> banners;
    @SerializedName("menuPanel")
    public MenuPanel menuPanel;
    @SerializedName("todayZone")
    public ZoneInfo todayZone;
    @SerializedName("newGuyZone")
    public ZoneInfo newGuyZone;
    @SerializedName("groupZone")
    public ZoneInfo groupZone;
    @SerializedName("weekZone")
    public ZoneInfo weekZone;
    @SerializedName("privilegeZone")
    public PrivilegeZone privilegeZone;


    /**
     * 精选拼团区
     */
    public static class ZoneInfo {
        public String show;//是否显示当前区块 1-显示，0-不显示 (必要字段，如果为空或0不显示)
        public String title;
        public String subtitle;
        public String moreRouterUrl;

        public List<ZoneListInfo> list;

    }

    /**
     * Prices come both as display strings and as cent values, all kept as strings.
     */
    public static class ZoneListInfo {
        public String manufacturer;
        public String image;
        public String title;
        public String beforePriceStr;
        public String afterPriceStr;
        public String suId;
        public String routerUrl;
        public String priceStrBeforeGroupText;
        public String priceStrAfterGroupText;
        public String privilegeDes;
        public String afterPriceCent;
        public String beforePriceCent;
    }


    /**
     * 菜单区
     */
    public static class MenuPanel {
        public String show;//是否显示当前菜单区块 1-显示，0-不显示 (必要字段，如果为空或0不显示)
        public String title;
        public List<MenuPanelInfo> list;
    }

    /**
     * One menu entry with its sort codes and category list. visiable is a plain boolean field, so
     * Gson sets it when the JSON carries that key and otherwise leaves it false.
     */
    public static class MenuPanelInfo {
        public String type;
        public String title;
        public String defaultCode;
        public String ascCode;
        public String descCode;
        public String searchCode;
        public List<CategoryInfo> categoryList;//分类
        public boolean visiable;//客户端自定义属性，用作是否显示菜单：true 选中，false 不选中
    }

    public static class CategoryInfo {
        public String code;
        public String title;
    }

    /**
     * 大牌立减区
     */
    public static class PrivilegeZone {
        public String number;//number 大于1  显示x号特权urs可使用  number在一条的时候  显示本号立减urs可使用
        public String unusedPrivilegeAmount;//可使用数值
        public String countDownTime;//单位-秒


        /**
         * Long.MIN_VALUE means not yet converted; once set, this field holds milliseconds, unlike
         * the seconds in countDownTime.
         */
        @Expose(deserialize = false, serialize = false)
        public transient long countDownTimeLong = Long.MIN_VALUE;
        /**
         * Taken from System.currentTimeMillis when the object is constructed, so the countdown is
         * measured on the wall clock.
         */
        @Expose(deserialize = false, serialize = false)
        public final transient long receivedClientTime = System.currentTimeMillis();//接收到的网络时间

        /**
         * Returns the seconds as parsed, or 0 for null or non-numeric text; nothing is cached.
         */
        public long getCountDownTime() {
            long time = 0;
            try {
                time = Long.valueOf(countDownTime);
            } catch (Exception e) {
            }
            return time;
        }

        /**
         * 获取剩余剩余时间，单位毫秒
         *
         * @return
         */
        public long getRemainderTime() {
            // Converted only once. A parse failure caches 0, after which calls return only the
            // negative elapsed time. Example: "60" read 15000 ms after construction gives 60000 -
            // 15000 = 45000.
            if (countDownTimeLong == Long.MIN_VALUE) {
                try {
                    countDownTimeLong = Long.valueOf(countDownTime) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                    countDownTimeLong = 0;
                }
            }
            // Not clamped: "5" read 1200 ms after construction gives 3800, and the result goes
            // negative once time runs out.
            return countDownTimeLong - (System.currentTimeMillis() - receivedClientTime);
        }
    }


}
