/*
 * Groups a second-level category name with SPU entries; the inner SpuList implements
 * MaterialPickAdapter.IMaterial by returning suImgUrl and suName, and because it is non-static,
 * each instance needs an enclosing MoreProduct.
 */
package com.melrovel.fu.domain.goodsdetail;

import com.melrovel.fu.adapter.MaterialPickAdapter;

import java.util.List;

/**
 * @description:    更多商品推荐更多子类
 */
public class MoreProduct {
    public String secCategoryName;
    public List<SpuList> spuList;
    public class SpuList implements MaterialPickAdapter.IMaterial {
        public String suId;//当前为spu Id
        public float suPrice;
        public String suImgUrl;
        public String suName;

        @Override
        public String imageUrl() {
            return suImgUrl;
        }

        @Override
        public String name() {
            return suName;
        }
    }
}
