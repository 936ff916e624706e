/*
 * Holds a design shop page: intro image and link, share info, and a list of product categories.
 * recombine flattens the categories into one mixed list for display. Each category adds a
 * ProductTitleBean header, then its products packed two per row as DoubleProduct, with a null
 * second slot when a category has an odd count. The result mixes types, so whatever consumes it
 * must tell the element kinds apart.
 */
package com.melrovel.fu.domain.shop;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.fu.domain.category.DoubleProduct;
import com.melrovel.fu.domain.category.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class DesignShopBean {

    private String introduceImageUrl;

    private String introduceRouterUrl;

    private List<ProductListBean> productList;

    private ShareInfoBean shareInfo;

    public static class ProductListBean {
        private String categoryName;

        /**
         * 卖点
         */
        private String salePoint;

        private List<ProductItem> item;

        public String getCategoryName() {
            return categoryName;
        }

        /**
         * Pairs items in order: each odd index i emits (i-1, i), and the last index is handled
         * first so it is never added twice. For 5 items the result is (0,1), (2,3), (4,null); for
         * 4 items it is (0,1), (2,3). A null or empty item list gives an empty result, and a
         * single item gives (0,null).
         */
        public ArrayList<DoubleProduct> getDoubleProduct() {
            ArrayList<DoubleProduct> products = new ArrayList<>();
            if (item == null) {
                return products;
            }
            int size = item.size();
            for (int i = 0; i < size; i++) {
                // The last index is checked before the odd-index case, so an even-sized list's
                // final pair is added here and not again by the branch below.
                if (i == size - 1) {
                    if (size % 2 == 0) {
                        products.add(new DoubleProduct(item.get(i - 1), item.get(i)));
                    } else {
                        products.add(new DoubleProduct(item.get(i), null));
                    }
                } else if (i % 2 == 1) {
                    products.add(new DoubleProduct(item.get(i - 1), item.get(i)));
                }
            }
            return products;
        }

        public List<ProductItem> getItem() {
            return item;
        }

        public String getSalePoint() {
            return salePoint;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setItem(List<ProductItem> item) {
            this.item = item;
        }

        public void setSalePoint(String salePoint) {
            this.salePoint = salePoint;
        }
    }

    public String getIntroduceImageUrl() {
        return introduceImageUrl;
    }

    public String getIntroduceRouterUrl() {
        return introduceRouterUrl;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    /**
     * Appends to the caller's list rather than building a new one, so repeated calls accumulate
     * entries. A null target returns at once. productList must be non-null here, because it is
     * iterated without a check.
     */
    public void recombine(ArrayList<Object> recombineList) {
        if (recombineList == null) {
            return;
        }
        for (ProductListBean bean : productList) {
            // The title header for each category is added before its rows, so each category's rows
            // follow its own header.
            recombineList.add(new ProductTitleBean(bean.getCategoryName(),bean.getSalePoint()));
            recombineList.addAll(bean.getDoubleProduct());
        }
    }

    public void setIntroduceImageUrl(String introduceImageUrl) {
        this.introduceImageUrl = introduceImageUrl;
    }

    public void setIntroduceRouterUrl(String introduceRouterUrl) {
        this.introduceRouterUrl = introduceRouterUrl;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }
}
