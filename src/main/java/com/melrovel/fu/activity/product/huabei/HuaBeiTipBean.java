package com.melrovel.fu.activity.product.huabei;

/**
 * Response of the HUABEI_TIP request; both fields arrive as strings.
 */
public final class HuaBeiTipBean {
   /**
    * 是否展示花呗提示 1：展示 0：不展示
    */
   public String show;
   /**
    * 花呗提示语
    */
   public String huaBeiHint;
}
