package com.valrovel.skindesigner;

/**
 * Print technologies the renderer knows, each with the code the server sends as a design's
 * technologyType. An empty code means 3D printing; "8" is the stitchwork (loop) technology that
 * also takes a line colour and needle count.
 */
public enum PrintTechnologyType {
    TT3D("1"),
    TTLASER("2"),
    TTDIGITAL("3"),
    TTLASERINVERTION("4"),
    TTLASER_2("5"),
    TTLASER_2_INVERTION("6"),
    TTLLOOP("8");

    private final String technologyType;

    PrintTechnologyType(String technologyType) {
        this.technologyType = technologyType;
    }

    public String getTechnologyType() {
        return technologyType;
    }
}
