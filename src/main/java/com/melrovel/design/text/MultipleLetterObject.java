package com.melrovel.design.text;

public class MultipleLetterObject extends LetterObject {

    /**
     * Takes a value but does nothing with it; no state is kept.
     */
    public static void setValue(int val) {
    }
}
