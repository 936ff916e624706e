/*
 * Holds one home-page template entry: its numeric type, a flag marking the last item of the
 * self-built waterfall, and the raw items as a Gson JsonArray. The constants name the values
 * templateType is compared with; for example, TemplateDataProcessor checks for 14. Custom
 * writeObject and readObject methods carry data through Java serialization as JSON text.
 */
package com.melrovel.fu.model.template;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

/**
 * 描述： 首页的数据类
 */
public class TemplateModel implements Serializable {


    public static final int TEMPLATE_WORDS = 1;//八个汉字以内，用以标题和描述。文字模板

    public static final int TEMPLATE_SINGLE_ROWS_TOP_TITLE = 2; //单列图片加文字

    public static final int TEMPLATE_SINGLE_ROWS_BOTTOM_TITLE = 3; //单列图片加文字，标题放在图片下方

    public static final int TEMPLATE_DOUBLE_ROWS_LEFT_ONE_RIGHT_ONE = 4;  //左1右1

    public static final int TEMPLATE_DOUBLE_ROWS_LEFT_TWO_RIGHT_TWO = 5;  //左2右2

    public static final int TEMPLATE_DOUBLE_ROWS_LEFT_ONE_RIGHT_TWO = 6;  //左1右2

    public static final int TEMPLATE_DOUBLE_ROWS_LEFT_TWO_RIGHT_ONE = 7;  //左2右1

    public static final int TEMPLATE_THREE_ROWS_WITHOUT_SPACE = 8;  //三列无空隙

    public static final int TEMPLATE_THREE_ROWS_WITH_SPACE = 9;  //三列有空隙

    public static final int TEMPLATE_FOUR_ROWS = 10;  //四列，标题放下方

    public static final int TEMPLATE_SPACE = 11;  //空间 ，用于处理横条区域。间隔

    public static final int TEMPLATE_DIVIDING_LINE = 12;  //分割线

    public static final int TEMPLATE_SINGLE_ROWS_FOR_FEED_BIG_PIC = 13;  //单列信息流模版

    public static final int TEMPLATE_DOUBLE_ROWS_FOR_FEED = 14;  //双列信息流模版

    public static final int TEMPLATE_SINGLE_ROWS_FOR_FEED_BIG_PIC_WITH_SELLING_POINT = 16;  //单列信息流,含卖点 带有卖点信息图片模板

    public static final int TEMPLATE_SINGLE_ROWS_FOR_SINGLE_STYLE = 17;  //单列信息流,单择 单选 模板-类似banner

    public static final int TEMPLATE_BANNER_VIEW = 19; //通用图片banner

    public static final int TEMPLATE_DOUBLE_ROWS_WITH_PRIVILEGE_RED_BAG_FOR_FEED = 26; //特权红包标识双列信息流

    public static final int TEMPLATE_SINGLE_ROWS_FOR_NEWUSER = 27; //新人专享单列商品

    public static final int TEMPLATE_DOUBLE_ROWS_FOR_NEWUSER = 24; //新人专享双列商品

    public static final int TEMPLATE_SINGLE_ROWS_FOR_SUPPLIER = 25; //店铺单列商品
    public static final int TEMPLATE_DOUBLE_ROWS_FOR_LIMITED_TIME_OFFER = 29; //限时折扣双列商品
    public static final int TEMPLATE_SINGLE_ROWS_FOR_LIMITED_TIME_OFFER = 28; //限时折扣单列商品
    public static final int TEMPLATE_DOUBLE_ROWS_FOR_ADVERTISEMENT = 31; //广告商品双列（特权价）
    public static final int TEMPLATE_NEW_USER_FOR_ADVERTISEMENT = 32; //广告商品双列（新人价）
    public static final int TEMPLATE_MODElL_21=21; //多图banner曝光
    public static final int TEMPLATE_MODEL_22=22; //4连拼图曝光
    public static final int TEMPLATE_SINGLE_ROWS_FOR_YQP = 23;//优券拼
    public static final int TEMPLATE_MODElL_15=15;//中图banner曝光

    /**
     * This field is compared against the constants above. The no-arg constructor leaves it at 0,
     * which matches no constant.
     */
    public int templateType;   //模板类型
    public boolean isLastItem; //自己实现瀑布流是，否是最后item，范围：true，false 。true表示是，false表示否，默认为false

    /**
     * May be null; writeObject then stores a null string, and readObject restores null.
     */
    public JsonArray data;

    // Java serialization writes data as its JSON text in writeObject, so only these fields go
    // the default way; Gson still reads and writes data.
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("templateType", int.class),
            new ObjectStreamField("isLastItem", boolean.class)
    };


    /**
     * Equals the largest type constant, 32.
     */
    public static final int TEMPLATE_NUM = 32; // 模板总数


    public TemplateModel() {

    }

    /**
     * Keeps the given JsonArray by reference, so later changes to that array show in this model.
     */
    public TemplateModel(int type, JsonArray data) {
        templateType = type;
        this.data = data;
    }

    /**
     * Writes the two declared serial fields first, then data as one String object. readObject must
     * read them back in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(data == null ? null : data.toString());
    }

    /**
     * Reads the serial fields, then the JSON text. Because writeObject stores an array's toString,
     * getAsJsonArray gets an array back.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        data = json == null ? null : new JsonParser().parse(json).getAsJsonArray();
    }

    @Override
    public String toString() {
        return "TemplateModel{" +
                "templateType=" + templateType +
                ", data=" + data +
                ", isLastItem=" + isLastItem +
                '}';
    }
}
