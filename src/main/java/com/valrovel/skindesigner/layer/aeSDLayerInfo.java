/*
 * Holds one layer's public fields: index, JSON text, layer type, flags and a filter name. toString
 * lists every field except filterName.
 */
package com.valrovel.skindesigner.layer;

public class aeSDLayerInfo {
    public int index;
    public String json;
    public aeSDLayerType type;
    public boolean dpiValue;
    public int intType;
    public String filterName;
    @Override
    public String toString() {
        // The closing brace is appended on return, after intType.
        String infoText = "aeSDLayerInfo{"
                + "index="
                + index
                + ", json='"
                + json
                + '\''
                + ", type="
                + type
                + ", dpiValue="
                + dpiValue
                + ", intType="
                + intType;
        return infoText +'}';
    }
}
