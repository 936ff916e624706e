/*
 * Holds one page of a product list together with its paging counts. initRelationMap pairs each
 * field with an external key name, such as productList with ContentList, and getProductList never
 * returns null.
 */
package com.melrovel.fu.domain;

import com.melrovel.domain.BYBaseBean;
import java.util.ArrayList;
import java.util.List;

public class BYProductListData extends BYBaseBean {
    /**
     * Boxed Integers start as null after the no-argument constructor, and each int getter unboxes
     * its field, so set a value before reading it.
     */
    private Integer recordCount; // 总记录数
    private Integer pageCount; // 展开页数
    private Integer pageSize; // 页面size
    private Integer currentPage; // 当前第几页
    private List<BYProduct> productList; // 商品列表

    public BYProductListData(int recordCount, int pageCount, int pageSize, int page, List<BYProduct> productList) {
        this.recordCount = recordCount;
        this.pageCount = pageCount;
        this.pageSize = pageSize;
        this.currentPage = page;
        this.productList = productList;
    }

    public BYProductListData() {
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<BYProduct> getProductList() {
        // Creates and keeps an empty list on first access, so items added to the returned list
        // stay in this object.
        if (productList == null) {
            productList = new ArrayList<BYProduct>();
        }
        return productList;
    }

    public void setProductList(List<BYProduct> productList) {
        this.productList = productList;
    }

    @Override
    protected void initRelationMap() {
        relationMap.put("productList", "ContentList");
        relationMap.put("recordCount", "RecordCount");
        relationMap.put("pageCount", "PageCount");
        relationMap.put("pageSize", "PageSize");
        relationMap.put("currentPage", "CurrentPage");
    }

}
