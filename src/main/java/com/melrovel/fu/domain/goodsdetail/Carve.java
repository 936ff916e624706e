package com.melrovel.fu.domain.goodsdetail;

/**
 * Holds one carve option: id, content text, description, image, price, duration.
 */
public class Carve {
    public long carveId;
    public String carve_content;
    public String des;
    public String img;
    public long price;
    public long duration;
}
