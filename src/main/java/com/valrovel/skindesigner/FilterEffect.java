package com.valrovel.skindesigner;

/**
 * Image filters of the renderer. The value is the filter number passed to the native filter; the
 * names are the ones stored in a design's image "filter" field.
 */
public enum FilterEffect {
    ftNone(0),
    ftLycra(1),
    ftSilent(2),
    ftLonging(3),
    ftAroma(4),
    ftPinkLady(5),
    ftPortrait(6),
    ftMexico(7),
    ftIllusion(8);

    private final int value;

    FilterEffect(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
