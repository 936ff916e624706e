/*
 * Two public flags, havePicture and isSelected, both false until set.
 */
package com.valrovel.skindesigner;

public class aeSDPatchInfo {
    public boolean havePicture;
    public boolean isSelected;
}
