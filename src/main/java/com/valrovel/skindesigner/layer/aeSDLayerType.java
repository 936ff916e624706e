/*
 * Enumerates layer kinds. Each constant carries a fixed integer code from 0 to 4, which getValue
 * returns.
 */
package com.valrovel.skindesigner.layer;

public enum aeSDLayerType {
    ltNone(0),
    ltMask(1),
    ltImage(2),
    ltText(3),
    ltTemplateText(4);
    int value = 0;
    aeSDLayerType(int value){
        this.value = value;
    }
    public int getValue(){
        return this.value;
    }
}
