/*
 * One image placed on a design: its source string, a filter name, and a type that is TYPE_PHOTO or
 * TYPE_GALLERY. fromJson builds an instance from JSON text. getFilterEffect maps the stored filter
 * name to a FilterEffect value.
 */
package com.melrovel.fu.design.model;

import com.valrovel.skindesigner.FilterEffect;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class Image {
    /**
     * Values for the type field; fromJson picks TYPE_PHOTO when the JSON has no type key.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_GALLERY = 1;

    public String filter;
    public String image;
    public int type;

    public Image(){

    }
    public  Image(String filter, String image,int type){
        this.filter = filter;
        this.image = image;
        this.type = type;
    }

    /**
     * JSON without a type key becomes TYPE_PHOTO with filter ftNone, so only image is required;
     * for example {"image":"a.png"} gives type 0, ftNone and a.png. With a type key, type, filter
     * and image must all be present. Malformed JSON or a missing required key returns null, so
     * callers must check the result.
     */
    public static Image fromJson(String s) {
        try {
            //json没有type时只读取图片，滤镜为ftNone
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
            Image image = new Image();
            if(jsonObject.has("type")) {
                image.type = jsonObject.getInt("type");
                image.filter = jsonObject.getString("filter");
                image.image = jsonObject.getString("image");
            } else {
                image.type = TYPE_PHOTO;
                image.filter = "ftNone";
                image.image = jsonObject.getString("image");
            }
            return image;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Names are matched exactly and are case-sensitive. A null or unrecognised name returns null
     * rather than ftNone, so callers must handle null.
     */
    public FilterEffect getFilterEffect(){
        FilterEffect filterEffect = null;
        if ("ftNone".equals(filter)){
            filterEffect = FilterEffect.ftNone;
        }else if ("ftLycra".equals(filter)){
            filterEffect = FilterEffect.ftLycra;
        }else if ("ftSilent".equals(filter)){
            filterEffect = FilterEffect.ftSilent;
        }else if ("ftLonging".equals(filter)){
            filterEffect = FilterEffect.ftLonging;
        }else if ("ftAroma".equals(filter)){
            filterEffect = FilterEffect.ftAroma;
        }else if ("ftPinkLady".equals(filter)){
            filterEffect = FilterEffect.ftPinkLady;
        }else if ("ftPortrait".equals(filter)){
            filterEffect = FilterEffect.ftPortrait;
        }else if ("ftMexico".equals(filter)){
            filterEffect = FilterEffect.ftMexico;
        }else if ("ftIllusion".equals(filter)){
            filterEffect = FilterEffect.ftIllusion;
        }
        return filterEffect;
    }
}
