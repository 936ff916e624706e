/*
 * Models a search response: echoed query fields, image filter chips, tips, a top panel with sort
 * and facet options, and result blocks whose templates pair a type string with raw JSON data.
 * isShowResult reads a private flag. The static inflateTitle turns a list of TipItem titles into
 * views. Each item becomes a centred horizontal row, sometimes framed by two decoration images.
 * Its text is built by joining coloured pieces into HTML font tags and parsing them with
 * Html.fromHtml.
 */
package com.melrovel.fu.domain.search;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.melrovel.helper.BYSystemHelper;
import com.google.gson.JsonArray;

import java.util.ArrayList;

/**
 * 描述：搜索返回数据结构
 */

public class SearchResultBean {
    public static final String TYPE_TEMPLATE_IMAGE = "image";
    public static final String TYPE_TEMPLATE_TEXT = "textButton";
    public static final String TYPE_TEMPLATE_SINGLE_PRODUCT = "singleProduct";
    public static final String TYPE_TEMPLATE_YQP_SINGLE_PRODUCT = "groupBuySingleProduct";
    public static final String TYPE_TEMPLATE_DOUBLE_PRODUCT = "doubleProduct";
    public static final String TYPE_TEMPLATE_STORE = "store";

    public String sid;
    public String query;
    public String orderBy;
    public ArrayList<ImageFilter> imageFilters;
    /**
     * Private, so other code reads it only through isShowResult; Gson still fills it by
     * reflection.
     */
    private String isEmpty;
    public ArrayList<TipItem> tips;
    public ArrayList<BlockDataItem> blockData;
    public TopPanelBean topPanel;
    public int bottomHanging;

    public ArrayList<VModel> vmodelList;

    public boolean isShowResult(){
        // True only when isEmpty is the string "0"; null or any other value means no results are
        // shown.
        return "0".equals(isEmpty);
    }

    /**
     * selected is a String here, while FacetItemValue.selected is an int.
     */
    public static class ImageFilter {
        public String selected;
        public String param;
        public String image;
        public String text;
    }

    public static class TopPanelBean {
        public int isShowRedDot;
        public ArrayList<OrderByItem> orderByList;
        public ArrayList<FacetItem> facet;
        public int onOff;
    }

    public static class FacetItem {
        public String title;
        public ArrayList<FacetItemValue> values;
        public String key;
        public String type;
    }

    public static class FacetItemValue {
        public String code;
        public int selected;
        public String desc;
    }

    /**
     * One sort option carries two codes, one for descending and one for ascending order.
     */
    public static class OrderByItem {
        public String descCode;
        public String ascCode;
        public String type;
        public String desc;
    }

    /**
     * Each block carries its own pageIndex and hasMore, separate from any response-level paging.
     */
    public static class BlockDataItem {
        public ArrayList<TipItem> title;
        public int pageIndex;
        public int hasMore;
        public ArrayList<Template> templates;
        public String blockId;
    }

    public static class Template {
        public String type;
        /**
         * Kept as a raw Gson JsonArray, so the items of a template stay unparsed here whatever its
         * type string is.
         */
        public JsonArray data;
    }

    public static class TemplateItemText {
        public ArrayList<TipItem> title;
        public ArrayList<Button> buttons;
    }

    public static class Button {
        public String color;
        public String title;
        public RouteInfo route;
    }

    public static class TemplateItemImage {
        public String imageUrl;
        public RouteInfo route;
    }

    /**
     * TipItem and SubTipItem are inner classes, not static ones, so code outside a
     * SearchResultBean instance must create them through one, for example bean.new TipItem().
     */
    public class TipItem {
        public int picType;
        public ArrayList<SubTipItem> contents;
    }

    public class SubTipItem {
        public String content;
        public String color;
        public int changeable;
    }

    public static class RouteInfo {
        public String query;
        public String routeUrl;
        public String type;
        public String trackParam;
    }

    /**
     * Product card fields added on top of those it inherits from TemplateV25FieldMode.
     */
    public static class TemplateItemProduct extends TemplateV25FieldMode {
        public int position;

        public String suId;
        public String title;
        public String imageWebp;
        public String priceStr;
        public String groupBuyPriceStr;
        public String spuId;
        public int isShowIcon;
        public String redirectUrl;
        public String salePoint;
        public String commentInfo;
        public String privilegeInfo;
        public int customFlag;
        public String trackParam;//埋点参数
        public String liveStatus;
        public ArrayList<Label> labels;
        public String background;
        public SaleAgent saleAgent;
    }

    public static class SaleAgent {
        public String nickName;
        public String portrait;
        public String identityType;
    }

    public static class Label {
        public String color;
        public String textColor;
        public String roundColor;
        public String content;
    }

    /**
     * A store card that nests full TemplateItemProduct entries for its products.
     */
    public static class TemplateItemStore {
        public String imageUrl;
        public String storeName;
        public String storeDesc;
        public RouteInfo route;
        public ArrayList<TemplateItemProduct> products;
    }

    public static class VModel{
        /**
         * vtype :
         * videntity : 达人
         * vdesc :
         * vnickName :
         * vhomePageUrl :
         * vdisplayPhotoUrl :
         * vbackgroundImageUrl :
         */
        public String vtype;
        public String videntity;
        public String vdesc;
        public String vnickName;
        public String vhomePageUrl;
        public String vdisplayPhotoUrl;
        public String vbackgroundImageUrl;
    }

    /**
     * 父title，按 picType 依次生成子布局并加入容器
     */
    public static void inflateTitle(ArrayList<TipItem> title, LinearLayout container) {
        // A null container or title list does nothing, and leaves any views already in the
        // container untouched.
        if(container == null || title == null){
            return;
        }
        // Clears the earlier children so binding the same container again does not stack old
        // titles.
        container.removeAllViews();
        Context context = container.getContext();
        container.setGravity(Gravity.CENTER);
        for (TipItem subTitle : title) {
            LinearLayout child = new LinearLayout(context);
            child.setOrientation(LinearLayout.HORIZONTAL);
            child.setGravity(Gravity.CENTER);
            // picType 0 is the only case that passes 12 sp; the other text cases use the 14 sp
            // default.
            if (subTitle.picType == 0) {
                //picType=0  纯文字
                TextView text = inflateText(subTitle.contents, context, 12);
                if (text != null) {
                    child.addView(text);
                }
            } else if (subTitle.picType == 1) {
                //picType=1  包含左右图标的文字
                ImageView left = inflateImage(R.drawable.img_shopcart_title_decorate_left, context);
                if (left != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 12 dp gap between the left decoration and the text, converted to pixels
                    // for the screen density.
                    layoutParams.rightMargin = BYSystemHelper.dp2px(context, 12);
                    child.addView(left,layoutParams);
                }
                TextView text = inflateText(subTitle.contents, context);
                if (text != null) {
                    child.addView(text);
                }
                ImageView right = inflateImage(R.drawable.img_shopcart_title_decorate_right, context);
                if (right != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The same 12 dp gap on the other side, between the text and the right
                    // decoration.
                    layoutParams.leftMargin = BYSystemHelper.dp2px(context, 12);
                    child.addView(right,layoutParams);
                }

            } else if (subTitle.picType == 2) {
                // picType 2 builds the same framed row as picType 1: both decorations, 12 dp gaps
                // and 14 sp text.
                ImageView left = inflateImage(R.drawable.img_shopcart_title_decorate_left, context);
                if (left != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                            .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = BYSystemHelper.dp2px(context, 12);
                    child.addView(left,layoutParams);
                }
                TextView text = inflateText(subTitle.contents, context);
                if (text != null) {
                    child.addView(text);
                }
                ImageView right = inflateImage(R.drawable.img_shopcart_title_decorate_right, context);
                if (right != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = BYSystemHelper.dp2px(context, 12);
                    child.addView(right,layoutParams);
                }
            } else if (subTitle.picType == 3) {
                // picType 3 gives plain 14 sp text without decorations.
                TextView text = inflateText(subTitle.contents, context);
                if (text != null) {
                    child.addView(text);
                }
            }

            // The row is added even when it is empty, as with an unknown picType such as 4, or
            // with a picType of 0 or 3 whose contents is null.
            container.addView(child);
        }
    }

    private static TextView inflateText(ArrayList<SubTipItem> subTitle, Context context) {
        // Default size for every text case except picType 0.
        return inflateText(subTitle, context, 14);
    }

    private static TextView inflateText(ArrayList<SubTipItem> subTitle, Context context, int size) {
        // A null contents list yields no TextView, and inflateTitle then adds no text. An empty
        // list gives a TextView with empty text.
        if (subTitle == null) {
            return null;
        }
        // Joins the pieces into one HTML string: a red "A" followed by a plain "B" gives <font
        // color="red">A</font>B, so a single TextView shows mixed colours.
        StringBuilder builder = new StringBuilder();
        for (SubTipItem item : subTitle) {
            if(!TextUtils.isEmpty(item.color)){
                builder.append("<font color=\"" + item.color + "\">");
                builder.append(item.content);
                builder.append("</font>");
            }else{
                builder.append(item.content);
            }

        }
        // Html.fromHtml turns each font tag into a colour span. Pieces without a colour take the
        // 0xFF333333 default set below.
        Spanned text = Html.fromHtml(builder.toString());
        TextView textView = new TextView(context);
        // The int widens to the float overload, which reads the size in scaled sp units.
        textView.setTextSize(size);
        textView.setTextColor(0xFF333333);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    private static ImageView inflateImage(int res, Context context) {
        // Always returns a new ImageView showing the given drawable resource, never null.
        ImageView image = new ImageView(context);
        image.setImageResource(res);
        return image;
    }
}
