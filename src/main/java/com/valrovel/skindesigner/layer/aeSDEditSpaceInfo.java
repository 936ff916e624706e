/*
 * Holds two public, mutable flags, enabled and selected, with no behavior.
 */
package com.valrovel.skindesigner.layer;

public class aeSDEditSpaceInfo {
    public boolean isEnabled;
    public boolean isSelected;
}
