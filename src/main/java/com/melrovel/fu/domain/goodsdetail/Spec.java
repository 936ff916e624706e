/*
 * Describes one size option by goods_size and name, with optional small and large image URLs and
 * two UI flags, isSelect and isNotCanBuy. equals and hashCode use only goods_size and name, so the
 * flags and images never affect matching, and a selected and an unselected copy compare equal.
 */
package com.melrovel.fu.domain.goodsdetail;

public class Spec {

    // 尺码ID, 111=小号 222=中号
    public String goods_size;
    public String name;  // 尺码名称 如S
    public boolean isSelect;  // 是否被选中
    public boolean isNotCanBuy = false;  // 当前SpuId是否可购买，用于选择规格时的置灰使用，并非后台传递
    public String img_s;  //spu图片 small
    public String img_l;  //spu图片 large

    public Spec () {}

    public Spec(String goods_size, String name) {
        this.goods_size = goods_size;
        this.name = name;
    }

    public Spec (String goods_size, String name, String img_l, String img_s) {
        this.goods_size = goods_size;
        this.name = name;
        this.img_l = img_l;
        this.img_s = img_s;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Spec spec = (Spec) o;
        // Both goods_size and name must be non-null before equals or hashCode is called, since
        // either one being null throws NullPointerException, as with a Spec built by the
        // no-argument constructor.
        return goods_size.equals(spec.goods_size) && name.equals(spec.name);
    }

    @Override
    public int hashCode() {
        int result = goods_size.hashCode();
        result = 31 * result + name.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Spec{" +
          "goods_size='" + goods_size + '\'' +
          ", name='" + name + '\'' +
          ", isSelect=" + isSelect +
          ", isNotCanBuy=" + isNotCanBuy +
          '}';
    }
}
