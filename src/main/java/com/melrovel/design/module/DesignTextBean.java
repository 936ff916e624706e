/*
 * Text item of a design with position, content, size, color, font, rotation and direction.
 * toXGData writes these fields into one JSON string.
 */
package com.melrovel.design.module;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DesignTextBean {

    public int x;
    public int y;
    public String content;
    public int textSize;
    public String color;
    public String fontName;
    public int rotate;
    public boolean vertical;

    /**
     * org.json drops a key whose value is null, so null content, color or fontName are left out of
     * the output; on JSONException the fields already added are still returned.
     */
    public String toXGData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("x", x).put("y", y).put("content", content).put("textSize", textSize).put("color", color)
                    .put("fontName", fontName).put("rotate", rotate).put("vertical", vertical);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(obj);
    }
}
