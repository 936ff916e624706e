/*
 * Serializable evaluation tag with an id, a text value and a selected flag; toString prints all
 * three.
 */
package com.melrovel.fu.domain.comment;

import java.io.Serializable;

public class EvaluateModel implements Serializable {
    /**
     * id : 1
     * value : 漂亮
     */
    public String id;
    public String value;
    public boolean selected;

    @Override
    public String toString() {
        return "EvaluateModel{" +
                "id='" + id + '\'' +
                ", value='" + value + '\'' +
                ", selected=" + selected +
                '}';
    }
}
