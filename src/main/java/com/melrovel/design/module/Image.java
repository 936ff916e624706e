/*
 * Image entry with a filter name, source and current image strings, and a type of photo or
 * gallery. fromJson builds it from JSON, and getFilterEffect maps the filter name to a
 * FilterEffect.
 */
package com.melrovel.design.module;

import com.valrovel.skindesigner.FilterEffect;

import org.json.JSONException;
import org.json.JSONObject;

public class Image {

    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_GALLERY = 1;

    public String filter;
    public String srcImage;
    public String image;
    public int type;

    /**
     * Without a "type" key the entry is read as a photo with filter "ftNone"; optString gives ""
     * for any missing string key. Invalid JSON throws before the Image is created, so null is
     * returned.
     */
    public static Image fromJson(String json) {
        Image image = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            image = new Image();
            if (!jsonObject.has("type")) {
                image.type = TYPE_PHOTO;
                image.filter = "ftNone";
                image.image = jsonObject.optString("image");
                image.srcImage = jsonObject.optString("srcImage");
            } else {
                image.type = jsonObject.optInt("type");
                image.filter = jsonObject.optString("filter");
                image.image = jsonObject.optString("image");
                image.srcImage = jsonObject.optString("srcImage");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Matches the exact filter name; a null or unknown name returns null, so callers must check.
     */
    public FilterEffect getFilterEffect() {
        if ("ftNone".equals(filter)) {
            return FilterEffect.ftNone;
        } else if ("ftLycra".equals(filter)) {
            return FilterEffect.ftLycra;
        } else if ("ftSilent".equals(filter)) {
            return FilterEffect.ftSilent;
        } else if ("ftLonging".equals(filter)) {
            return FilterEffect.ftLonging;
        } else if ("ftAroma".equals(filter)) {
            return FilterEffect.ftAroma;
        } else if ("ftPinkLady".equals(filter)) {
            return FilterEffect.ftPinkLady;
        } else if ("ftPortrait".equals(filter)) {
            return FilterEffect.ftPortrait;
        } else if ("ftMexico".equals(filter)) {
            return FilterEffect.ftMexico;
        } else if ("ftIllusion".equals(filter)) {
            return FilterEffect.ftIllusion;
        }
        return null;
    }

    /**
     * srcImage is left null here.
     */
    public Image(String filter, String image, int type) {
        super();
        this.filter = filter;
        this.image = image;
        this.type = type;
    }

    public Image() {}
}
