/*
 * Models the privilege-issue popup response: price text, countdown, sort and tag lists, card-type
 * codes, and postage and exchange cards. Two generations of sort and tag data sit side by side.
 * Both V2 classes implement Parcelable by writing a fixed sequence of strings and reading it back
 * in the same order, so their constructors and writeToParcel must change together. The constants
 * name the string codes held by the type fields.
 */
package com.melrovel.fu.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrivilegeIssueBean {
    public final static String PRIVILEGETYPE_NEW="1";//新特权卡
    public final static String PRIVILEGETYPE_COMMON="0";//普通特权卡

    public static final String PRIVILEGECOMMONTYPE_NEW_MAN = "1";//新用户专享文案
    public static final String PRIVILEGECOMMONTYPE_OLD_MAN = "2";//任享好物文案

    public LayerBean getSuccessPop;
    public String privilegePriceStr;//"恭喜获得30元特权"
    public String privilegeLeftTime;//"1518591873989"//特权倒计时
    public String routerUrl;//特权页路由

    public ArrayList<SortedTag> sortList;//特权弹窗排序
    /**
     * Reuses PrivilegeObtainSucBean.Tag, so a change to that class also changes what this list
     * holds.
     */
    public ArrayList<PrivilegeObtainSucBean.Tag> tagList;//特权弹窗标签
    public String privilegeType;//"1"//1为新特权卡 0为普通特权卡
    public String privilegeCommonType;//"1"//当privilegeType值为0时，才能使用，1为新用户专享文案，2为任享好物文案
    public String newManPrivilegeDes;//"特权卡会自动叠加使用，3个月内至少购买1次"
    public String commonPrivilegeDes;//普通特权卡文案
    public String jumpRouter;//特权引导路由
    public String shouldJump;//"1"//是否展示特权引导，1展示，0不展示
    public String orderSource; //1:购物车结算页（TCO2100）2:商详页（P1010）5:商品收藏
    public PostageFreeCard postageFreeCard; //包邮卡
    public ExchangeFreeCard exchangeFreeCard; //换享卡
    public ArrayList<TipBean> friendTipList; //您的好友
    public String isShowPostageAndExchangeCard; //是否显示换享卡、包邮卡 0：不显示 1：显示

    public ArrayList<SortV2Bean> sortListV2;
    public ArrayList<TagV2Bean> tagListV2;
    public String firstTagId;
    public String firstTagName;

    public static class SortedTag{
        public String sortName;
        public String sortId;
        public String isShowPrivilegeIcon;
    }
    /**
     * Both Serializable and Parcelable, so either mechanism can carry it.
     */
    public static class SortV2Bean implements Serializable, Parcelable {
        public String name;
        public String type;
        public String ascCode;
        public String descCode;
        public String defaultCode;
        public String isShowPrivilegeIcon;//0不展示特权小icon 1展示特权小icon

        /**
         * Reads the six strings in the order writeToParcel writes them. All of them are strings,
         * so swapping two reads would quietly move one field's value into another.
         */
        protected SortV2Bean(Parcel in) {
            name = in.readString();
            type = in.readString();
            ascCode = in.readString();
            descCode = in.readString();
            defaultCode = in.readString();
            isShowPrivilegeIcon = in.readString();

        }

        /**
         * Android looks up this static field by name to rebuild instances from a Parcel.
         */
        public static final Creator<SortV2Bean> CREATOR = new Creator<SortV2Bean>() {
            @Override
            public SortV2Bean createFromParcel(Parcel parcel) {
                return new SortV2Bean(parcel);
            }

            @Override
            public SortV2Bean[] newArray(int i) {
                return new SortV2Bean[i];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(type);
            parcel.writeString(ascCode);
            parcel.writeString(descCode);
            parcel.writeString(defaultCode);
            parcel.writeString(isShowPrivilegeIcon);

        }
    }

    public static class TagV2Bean implements Parcelable {
        public String isSelected;//0未选中 1选中
        public String isWntj;//0不为系统推荐标签 1为系统推荐标签
        public String name;
        public String code;
        public String pclk;

        /**
         * Reads name, code, isSelected and pclk, the same four values in the same order as
         * writeToParcel. isWntj is not written, so it is null after a round trip through a Parcel.
         */
        protected TagV2Bean(Parcel in) {
            name = in.readString();
            code = in.readString();
            isSelected = in.readString();
            pclk = in.readString();
        }

        public static final Creator<TagV2Bean> CREATOR = new Creator<TagV2Bean>() {
            @Override
            public TagV2Bean createFromParcel(Parcel parcel) {
                return new TagV2Bean(parcel);
            }

            @Override
            public TagV2Bean[] newArray(int i) {
                return new TagV2Bean[i];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(code);
            parcel.writeString(isSelected);
            parcel.writeString(pclk);
        }

        /**
         * True only for the exact string "1"; null or "0" give false.
         */
        public boolean isSelected(){
            return "1".equals(isSelected);
        }

        /**
         * True only for "1". After a Parcel round trip the field is null, so this returns false.
         */
        public boolean isWntj(){
            return "1".equals(isWntj);
        }
    }

    public static class LayerBean {//恭喜获得弹层数据

        public String bgImageUrl;//背景图
        public String priceStr;//"恭喜获得30元特权"//
        public String leftTime;//"1518591873989"//特权倒计时
        public String routerUrl;//特权引导路由

    }

    public static class PostageFreeCard {//包邮卡
        public String bgImageUrl; //图片链接
        public String tipsInfo; //小字文案
    }

    public static class ExchangeFreeCard {//换享卡
        public String bgImageUrl; //图片链接
        public String tipsInfo; //小字文案
    }

    public static class TipBean {//好友列表
        public static final String TYPE_EXPRESS = "1";//系统文案
        public static final String TYPE_FREND = "2";//你的好友文案
        public static final String TYPE_MAYKNOW = "3";//你可能认识文案
        public String content;
        public String routerUrl;
        public String type; // 1:表示系统文案 2:表示你的好友文案 3:表示你可能认识文案
        public List<String> imgList;
    }

}
