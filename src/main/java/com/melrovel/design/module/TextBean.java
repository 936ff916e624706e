/*
 * Describes text templates read through Gson: plain default text, margin and width settings,
 * templates, and a font list. Each template places single-character items on a background.
 * Templates join and split their text across those items and write themselves to JSON through
 * toXGData. The numeric settings stay strings and are parsed on demand, with fallback values.
 */
package com.melrovel.design.module;

import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextBean {

    @SerializedName("plainText")
    public PlainText plainText;
    @SerializedName("textMargin")
    public String textMargin;

    @SerializedName("textMaxWidth")
    public String textMaxWidth;
    @SerializedName("templates")
    public List<Templates> templates;

    @SerializedName("fontList")
    public List<FontList> fontList;

    /**
     * Parses textMargin on every call. Null or non-numeric text falls back to 400.
     */
    public float getTextMargin() {
        try {
            return Float.parseFloat(textMargin);
        } catch (Exception e) {
        }
        return 400f;
    }

    /**
     * Only whole numbers parse: "1200.5", null or junk all give 2400.
     */
    public int getTextMaxWidth() {
        try {
            return Integer.parseInt(textMaxWidth);
        } catch (Exception e) {
        }
        return 2400;
    }

    /**
     * True when the plain text is missing or there are no templates. A null or empty fontList does
     * not count.
     */
    public boolean isEmpty() {
        return plainText == null || templates == null || templates.isEmpty();
    }

    public static class PlainText {

        @SerializedName("defaultText")
        public String defaultText;
        @SerializedName("moreText")
        public List<String> moreText;
    }

    @NBSInstrumented
    public static class Templates {

        @SerializedName("id")
        public String id;
        @SerializedName("thumb")
        public String thumb;
        @SerializedName("backGround")
        public BackGround backGround;
        @SerializedName("textArray")
        public List<TextArray> textArray;

        /**
         * Joins each item's content in list order. StringBuffer appends a null content as the text
         * "null", and a null list gives "".
         */
        public String getText() {

            StringBuffer sb = new StringBuffer();
            if (textArray != null) {

                for (TextArray item : textArray) {
                    sb.append(item.content);
                }
            }
            return sb.toString();
        }


        // one character per text item; items beyond the text's length are cleared
        public void setText(String text) {
            // Item i gets character i of the text. When the text is shorter, charAt throws and the
            // item is cleared to "". A null text clears every item. Characters beyond the item
            // count are dropped. Example: four items and "AB" give "A", "B", "", "".
            if (textArray != null) {

                for (int i = 0; i < textArray.size(); i++) {
                    String t = "";
                    try {
                        t = String.valueOf(text.charAt(i));
                    } catch (Exception e) {

                    }
                    textArray.get(i).content = t;
                }
            }
        }

        public static class BackGround {

            @SerializedName("image")
            public String image;
            @SerializedName("width")
            public int width;
            @SerializedName("height")
            public int height;
        }

        @NBSInstrumented
        public static class TextArray {

            @SerializedName("x")
            public int x;
            @SerializedName("y")
            public int y;
            @SerializedName("content")
            public String content;
            @SerializedName("textSize")
            public int textSize;
            @SerializedName("color")
            public String color;
            @SerializedName("fontName")
            public String fontName;
            @SerializedName("rotate")
            public int rotate;

            /**
             * Builds one item's JSON. If a put fails, the partly filled object is still returned,
             * not null.
             */
            public String toXGData() {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("x", x)
                            .put("y", y)
                            .put("content", content)
                            .put("textSize", textSize)
                            .put("color", color)
                            .put("fontName", fontName)
                            .put("rotate", rotate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return NBSJSONObjectInstrumentation.toString(jsonObject);
            }
        }


        /**
         * Writes every text item plus only the background's image URL, not its width or height. A
         * JSONException returns null. textArray and backGround are read without null checks, so
         * both must be set before calling.
         */
        public String toXGData() {
            JSONObject jsonObject = new JSONObject();

            try {

                JSONArray jsonArray = new JSONArray();

                for (TextBean.Templates.TextArray textItem : textArray) {
                    JSONObject textObject = new JSONObject();
                    textObject.put("x", textItem.x)
                            .put("y", textItem.y)
                            .put("content", textItem.content)
                            .put("textSize", textItem.textSize)
                            .put("color", textItem.color)
                            .put("fontName", textItem.fontName)
                            .put("rotate", textItem.rotate);

                    jsonArray.put(textObject);

                }

                jsonObject.put("textArray", jsonArray);

                JSONObject backgroundObject = new JSONObject();

                backgroundObject.put("image", backGround.image);

                jsonObject.put("backGround", backgroundObject);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }


            return NBSJSONObjectInstrumentation.toString(jsonObject);

        }
    }


    public static class FontList {

        @SerializedName("fontName")
        public String fontName;
        @SerializedName("fontUrl")
        public String fontUrl;
    }
}
