/*
 * Gson result of an image check, holding two lists of image entries.
 */
package com.melrovel.design.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckImageAndTextBean {

    @SerializedName("illegalImage")
    public ArrayList<String> illegalImage;
    public ArrayList<String> notQualityImage;

    /**
     * Returns true when either list has at least one entry; null and empty lists both count as
     * none.
     */
    public boolean isHaveNoIllegalOrText() {
        return (notQualityImage != null && notQualityImage.size() > 0)
                || (illegalImage != null && illegalImage.size() > 0);
    }

}
