package com.melrovel.fu.model.mine;

import com.melrovel.fu.domain.category.DoubleProduct;
import com.melrovel.fu.domain.category.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of products of a design channel category, shown two per row.
 */
public class ChannelProductBean {

    public int pageIndex;
    public int pageCount;
    public List<ProductItem> productList;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Groups products two per row and never returns null; a null list gives an empty list.
     * With 5 products the rows are (0,1), (2,3), (4,null).
     */
    public ArrayList<DoubleProduct> getDoubleProduct() {
        ArrayList<DoubleProduct> products = new ArrayList<>();
        if (productList == null) {
            return products;
        }
        int size = productList.size();
        for (int i = 1; i < size; i += 2) {
            products.add(new DoubleProduct(productList.get(i - 1), productList.get(i)));
        }
        if (size % 2 == 1) {
            products.add(new DoubleProduct(productList.get(size - 1), null));
        }
        return products;
    }
}
